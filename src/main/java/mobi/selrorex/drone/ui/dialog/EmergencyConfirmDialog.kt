/*
 * Confirmation overlay with close and continue buttons and a checkbox. initContent inflates the
 * binding into this view, caches the checkbox and sends both button clicks to onClick, which maps
 * each button id to complete. Continuing writes false to a stored boolean setting when the box is
 * checked, then runs the callback given to setFunction. Both buttons close the dialog.
 */
package mobi.selrorex.drone.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox

import cn.rainbow.drone.R

import unnamed.DialogEmergencyStopBinding
import unnamed.SettingsStore

class EmergencyConfirmDialog @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = -1
) : OverlayDialogView(context, attributeSet, defStyleAttr) {

    /**
     * Set only through setFunction; while it is null, continue just closes the dialog.
     */
    private var callback: (() -> Void)? = null
    /**
     * Assigned in initContent; complete reads it, so calling complete before initContent throws.
     */
    lateinit var checkBox: CheckBox

    private lateinit var mBinding: DialogEmergencyStopBinding

    override fun initContent() {
        mBinding = DialogEmergencyStopBinding.inflate(LayoutInflater.from(mContext), this, true)
        initCheckBox()
        setupListeners()
    }

    private fun initCheckBox(){
        checkBox = mBinding.checkBox
    }

    private fun setupListeners() {
        mBinding.emergencyClose.setOnClickListener {
            onClick(it)
        }

        mBinding.emergencyContinue.setOnClickListener {
            onClick(it)
        }
    }

    fun onClick(view: View) {
        // Views with any other id are ignored.
        when (view.id) {
            R.id.emergency_close -> {
                complete(false)
            }

            R.id.emergency_continue -> {
                complete(true)
            }

            else -> {}
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setFunction(function: Function<Void>?) {
        // Passing null clears any earlier callback.
        callback = function as (() -> Void)?
    }

    fun complete(onContinue: Boolean) {
        if (onContinue) {
            // The checkbox is read only on continue; close leaves the setting unchanged.
            if (checkBox.isChecked) {
                SettingsStore.putBoolean("", false)
            }
            callback?.invoke()
        }
        dismiss()
    }



}
