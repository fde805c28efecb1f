/*
 * Builds the content view of a popup listing drones and closes that popup from the close button or
 * when a drone is picked. The view is inflated and bound in the constructor, but the PopupWindow
 * arrives later through setPopupWindow. Until then, close and select dismiss nothing. A pick comes
 * from DroneAdapter as a "select_drone" intent, which first dismisses the popup and then goes on
 * to the outer handler.
 */
package mobi.selrorex.drone.ui.connect

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import mobi.selrorex.drone.R
import mobi.selrorex.drone.ui.action.IActionHandler
import mobi.selrorex.drone.util.DroneUtil

class DroneListView(val mContext: Context, val mAction: IActionHandler) : IActionHandler {

    /**
     * Inflated with no parent, because the popup that will host it is handed in from outside.
     */
    private val mView: View = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_drone, null)

    private var mPopupWindow: PopupWindow? = null

    @BindView(R.id.list)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.close)
    lateinit var mClose: ImageView

    val view: View
        get() = mView

    init {
        // Binding must come before initRecyclerView and the tint below, since both read the bound
        // lateinit views.
        ButterKnife.bind(this, mView)

        initRecyclerView()

        //tint close button
        val imgDrawable = mClose.drawable
        // A single-color ColorStateList applies the same black to every state.
        val tintColorHint = ColorStateList.valueOf(mContext.resources.getColor(R.color.black))
        mClose.setImageDrawable(tintDrawable(imgDrawable, tintColorHint))
    }

    fun initRecyclerView() {
        // Passing this as the handler routes row taps back through onAction here.
        val droneAdapter = DroneAdapter(mContext, DroneUtil.initDroneList(), this)
        mRecyclerView.adapter = droneAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
    }

    private fun tintDrawable(drawable: Drawable, colors: ColorStateList): Drawable {
        // The wrapped drawable accepts a tint through DrawableCompat on older API levels too.
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTintList(wrappedDrawable, colors)
        return wrappedDrawable
    }

    @OnClick(R.id.close)
    fun onClick(view: View) {
        when (view.id) {
            R.id.close -> mPopupWindow?.dismiss()
        }
    }

    override fun onAction(intent: Intent?, view: View?, payload: Any?): Boolean {
        // The popup is dismissed before forwarding; any other action is forwarded without closing
        // it.
        when (intent?.action) {
            "select_drone" -> mPopupWindow?.dismiss()
        }
        return mAction.onAction(intent, view, payload)
    }

    fun setPopupWindow(popupWindow: PopupWindow) {
        // Must be called before the close button or a selection can dismiss anything.
        mPopupWindow = popupWindow
    }
}
