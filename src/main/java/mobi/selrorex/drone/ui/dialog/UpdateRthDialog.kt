/*
 * Shows a non-cancelable dialog from a custom layout on a transparent window. It can replace the
 * description and button text with string resource IDs that were set before show. After show,
 * ButterKnife binds the login and close buttons to onClick. Both buttons dismiss the dialog, and
 * only the login button calls the callback.
 */
package mobi.selrorex.drone.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.afollestad.materialdialogs.MaterialDialog
import mobi.selrorex.drone.R

class UpdateRthDialog(var mContext: Context) {

    private lateinit var mDialog: MaterialDialog

    /**
     * 0 keeps the layout's own text, since only positive IDs are applied in show.
     */
    private var mDescId: Int = 0

    private var mOkBtnId: Int = 0

    /**
     * This must be set before the login button is tapped, or reading the lateinit field throws.
     */
    private lateinit var mLoginCallback: () -> Unit

    fun setLoginCallback(loginCallback: () -> Unit) {
        mLoginCallback = loginCallback
    }

    fun show() {
        val inflater: LayoutInflater = LayoutInflater.from(mContext)
        val v: View = inflater.inflate(R.layout.dialog_rth_update, null)
        if (mDescId > 0) {
            val tv: TextView = v.findViewById<TextView>(R.id.desc)!!
            tv.setText(mDescId)
        }
        if (mOkBtnId > 0) {
            val btn: Button = v.findViewById<Button>(R.id.login_button)!!
            btn.setText(mOkBtnId)
        }
        mDialog = MaterialDialog.Builder(mContext).customView(v, false).cancelable(false)
            .canceledOnTouchOutside(false).build()
        val window: Window = mDialog.window!!
        // The transparent window background lets the layout's own background show at its edges.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog.show()
        // Each show inflates a new view and binds the click handlers to it again.
        ButterKnife.bind(this, v)
    }

    fun setDesc(id: Int) {
        mDescId = id
    }

    fun setOkButtonTextId(id: Int) {
        mOkBtnId = id
    }

    @OnClick(R.id.login_button, R.id.close_button)
    fun onClick(v: View) {
        mDialog.dismiss()
        when(v.id){
            R.id.login_button->{
                mLoginCallback()
            }
        }
    }
}
