/*
 * Confirmation dialog for a panorama mission: init inflates and binds the layout, picks the
 * warning text and start button colour from isAllowStart, fills width and picture count from the
 * mission, then calls showFreeTime. Because mPanoramaMission is lateinit, setMission must run
 * before init reads it.
 */
package mobi.selrorex.drone.ui.home.panorama

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import mobi.selrorex.drone.R
import mobi.selrorex.drone.ui.dialog.ConfirmBaseDialog

class PanoramaMissionTaskDialog @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null,
        defStyleAttr: Int = -1
) : ConfirmBaseDialog(context, attributeSet, defStyleAttr) {

    private lateinit var mPanoramaMission: PanoramaMission

    @BindView(R.id.task_width)
    lateinit var mWidthTextView: TextView
    @BindView(R.id.task_picture_count)
    lateinit var mPictureTextView: TextView
    @BindView(R.id.start_button)
    lateinit var mStartButton:View
    @BindView(R.id.task_warn_text)
    lateinit var mWarnTextVew:TextView

    override fun init(){
        // Inflating with this as root attaches the layout to the dialog, and binding fills the
        // @BindView fields, so this must come before any of them are touched.
        ButterKnife.bind(LayoutInflater.from(mContext).inflate(R.layout.dialog_panorama_mission_confirm, this), this)
        if(isAllowStart()){
            mWarnTextVew.text = "Everything is ok, can take off"
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_color))
        }else{
            mWarnTextVew.text = "No GPS or weak GPS signal, can't take off"
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_button_not_press))
        }
        if(null != mPanoramaMission){
            mWidthTextView.text = mPanoramaMission.width.toString()
            mPictureTextView.text = mPanoramaMission.totalPictures.toString()
        }
        showFreeTime()
    }

    fun setMission(mission : PanoramaMission){
        mPanoramaMission = mission
    }
    /**
     * One handler serves all three ids; cancel and close take the same path, and both branches
     * pass the same "panorama_" prefix to the base class.
     */
    @OnClick(R.id.cancel_button, R.id.close, R.id.start_button)
    fun onClick(view: View) {
        when (view.id) {
            R.id.cancel_button, R.id.close ->
                cancel("panorama_")

            R.id.start_button -> {
                start("panorama_")
            }
        }
    }
}
