/*
 * Shows a login prompt that can't be cancelled, built from a custom layout on a transparent
 * window. show must be called before any click, because it creates mDialog and binds onClick to
 * the inflated view. Either button closes the dialog, and only the login button runs the callback.
 */
package mobi.selrorex.drone.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View

import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog

import mobi.selrorex.drone.R

class ConfirmNotLoginDialog(val context: Context) {
    private lateinit var mDialog: MaterialDialog

    /**
     * This lateinit field must be set before the login button is tapped, or reading it throws.
     */
    private lateinit var mLoginCallback: () -> Unit

    fun setLoginCallback(loginCallback: () -> Unit) {
        this.mLoginCallback = loginCallback
    }

    fun show() {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_confirm_not_login, null)

        mDialog = MaterialDialog.Builder(context)
                .customView(view, false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build()

        mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        mDialog.show()

        ButterKnife.bind(this, view)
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
