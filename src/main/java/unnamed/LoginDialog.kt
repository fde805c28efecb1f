/*
 * Shows a non-cancelable login prompt built from a view binding; show inflates it, applies
 * optional text overrides, wires both buttons and keeps the dialog so a click can dismiss it
 * before running loginCallback for the login button.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import cn.rainbow.drone.R
import com.afollestad.materialdialogs.MaterialDialog

class LoginDialog(var context: Context) {
    lateinit var dialog: MaterialDialog
    /**
     * Must be set before the login button is clicked, or the lateinit access throws.
     */
    lateinit var loginCallback: Function0<Unit>

    var contentResId: Int = 0
    var buttonResId: Int = 0
    var titleResId: Int = 0

    fun handleButtonClick(view: View) {
        dialog.dismiss()
        if (view.id == R.id.login_button) {
            loginCallback.invoke()
        }
    }

    fun bindListeners(binding: MiniLoginDialogBinding) {
        binding.skipButton.setOnClickListener { view -> handleButtonClick(view) }
        binding.loginButton.setOnClickListener { view -> handleButtonClick(view) }
    }

    fun show() {
        val layoutInflater = LayoutInflater.from(context)
        val binding = MiniLoginDialogBinding.inflate(layoutInflater)

        // A resource id of 0 or below keeps the layout's own text; each override is applied
        // independently.
        if (titleResId > 0) {
            binding.titleText.setText(titleResId)
        }

        if (contentResId > 0) {
            binding.descriptionText.setText(contentResId)
        }

        if (buttonResId > 0) {
            binding.loginButton.setText(buttonResId)
        }

        bindListeners(binding)

        dialog = MaterialDialog.Builder(context)
            .customView(binding.root, false)
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .build()

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }
}
