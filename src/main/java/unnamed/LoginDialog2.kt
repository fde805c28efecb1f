/*
 * Shows a non-cancelable login prompt built from MiniLoginDialogBinding inside a MaterialDialog.
 * Both buttons close it through handleClick, and only the login button runs the callback. That
 * callback must be set with setLoginCallback before a login click.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import cn.rainbow.drone.R
import com.afollestad.materialdialogs.MaterialDialog

class LoginDialog2(private val context: Context) {
    private lateinit var mDialog: MaterialDialog
    private lateinit var mLoginCallback: () -> Unit

    fun bindClickListeners(binding: MiniLoginDialogBinding) {
        binding.loginButton.setOnClickListener(this::handleClick)
        binding.skipButton.setOnClickListener(this::handleClick)
    }

    fun handleClick(view: View) {
        this.mDialog.dismiss()
        if (view.id == R.id.login_button) {
            this.mLoginCallback.invoke()
        }
    }

    fun setLoginCallback(loginCallback: () -> Unit) {
        this.mLoginCallback = loginCallback
    }

    fun show() {
        showDialog(false)
    }

    fun showDialog(skipContent: Boolean) {
        val binding: MiniLoginDialogBinding = MiniLoginDialogBinding.inflate(LayoutInflater.from(this.context))
        if (skipContent) {
            // Swaps in the skip-confirmation text; otherwise the layout's own text stays.
            binding.descriptionText.setText(R.string.dialog_confirm_skip_content_cloud_id)
        }
        bindClickListeners(binding)
        // With autoDismiss off, closing is left to handleClick, and cancelable(false) keeps back
        // presses and outside taps from closing it.
        val dialog = MaterialDialog.Builder(this.context)
            .customView(binding.root, false)
            .cancelable(false)
            .autoDismiss(false)
            .build()
        // Stored before show so that handleClick dismisses this instance; each showDialog call
        // replaces it.
        this.mDialog = dialog
        // Color 0 is fully transparent, so only the custom layout shows.
        mDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        mDialog.show()
    }
}
