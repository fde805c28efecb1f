/*
 * A confirmation dialog that inflates its own layout. Pressing continue may write a setting, then
 * runs a stored callback before closing, while close only dismisses it. The callback comes from
 * setFunction, and init must bind the views before any click arrives, since checkBox is lateinit.
 */
package mobi.selrorex.drone.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import cn.rainbow.drone.R
import unnamed.SettingsStore

/**
 * @Description 紧急制动弹窗
 */
class EmergencyStopDialog : BaseDialog {

    /**
     * Both shorter constructors chain to the three-argument one, passing null attributes where
     * absent and -1 as defStyleAttr.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @BindView(R.id.emergency_checkbox)
    lateinit var checkBox: CheckBox

    private var function: (() -> Void)? = null

    fun setFunction(function: Function<Void>?) {
        this.function = function as (() -> Void)?
    }

    @OnClick(R.id.emergency_close, R.id.emergency_continue)
    fun onClick(view: View) {
        when (view.id) {
            R.id.emergency_close -> dismiss(false)
            R.id.emergency_continue -> dismiss(true)
            else -> {}
        }
    }

    private fun dismiss(isStop: Boolean) {
        if (isStop) {
            // The flag is written as false only when the box is ticked, and it is written before
            // the callback runs.
            if (checkBox.isChecked) {
                SettingsStore.putBoolean("f4ed11a144637f012d9e1db267a31a3aa36e1996c58acc0b323baa944c6346988a00e6f6b5ac1fe6", false)
            }
            function?.invoke()
        }
        dismiss()
    }

    override fun init() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_emergency_stop, this)
        ButterKnife.bind(this, view)
    }
}
