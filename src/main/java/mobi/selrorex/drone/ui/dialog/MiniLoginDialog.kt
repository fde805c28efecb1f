/*
 * Shows a login prompt that can't be cancelled, with an optional description and login button
 * label given as string resource ids. The ids are read only inside show, so setDesc and
 * setOkButtonTextId must be called first. show then builds the dialog and binds onClick, where
 * either button dismisses it and only login invokes the callback.
 */
package mobi.selrorex.drone.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog

import mobi.selrorex.drone.R

class MiniLoginDialog(var mContext: Context) {
    private lateinit var mDialog: MaterialDialog
    /**
     * Zero, the default, keeps the layout's text, and only a positive id replaces it.
     */
    private var mOkBtnId: Int = 0
    private var mDescId: Int = 0
    /**
     * This field is lateinit, so tapping login before setLoginCallback throws.
     */
    private lateinit var mLoginCallback: () -> Unit

    fun setLoginCallback(loginCallback: () -> Unit) {
        this.mLoginCallback = loginCallback
    }

    fun show() {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.dialog_mini_login, null)
        if (mDescId > 0) {
            view.findViewById<TextView>(R.id.desc)!!.setText(mDescId)
        }
        if( mOkBtnId > 0 ){
            view.findViewById<Button>(R.id.login_button)!!.setText(mOkBtnId)
        }

        mDialog = MaterialDialog.Builder(mContext)
                .customView(view, false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build()

        mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        mDialog.show()

        ButterKnife.bind(this, view)
    }

    fun setDesc( id: Int){
        mDescId = id
    }

    fun setOkButtonTextId( id: Int ){
        mOkBtnId = id
    }

    @OnClick(R.id.login_button, R.id.cancel_button)
    fun onClick(view: View) {
        mDialog.dismiss()
        when (view.id) {
            R.id.login_button -> {
                mLoginCallback.invoke()
            }
        }
    }
}
