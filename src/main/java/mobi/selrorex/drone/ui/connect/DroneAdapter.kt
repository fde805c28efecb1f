/*
 * Binds a list of Drone entries to RecyclerView rows and turns a row tap into an action. Each new
 * ViewHolder gets this adapter as its handler. A tap logs an event with the drone's name and
 * builds a "select_drone" intent that carries the row position. The adapter then passes that
 * intent unchanged to the handler it was constructed with.
 */
package mobi.selrorex.drone.ui.connect

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import java.util.HashMap

import mobi.selrorex.drone.R
import mobi.selrorex.drone.ui.action.IActionHandler
import mobi.selrorex.drone.util.EventUtil

class DroneAdapter(
    val mContext: Context,
    val mDroneList: List<Drone>,
    val mAction: IActionHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IActionHandler {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_drone, parent, false)
        val holder = ViewHolder(view)

        // The holder points back to this adapter, so taps go through onAction below and not
        // straight to mAction.
        holder.setIAction(this)

        return holder
    }

    override fun getItemCount(): Int {
        return mDroneList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the nested ViewHolder type is bound; any other holder is left untouched.
        if (holder is ViewHolder)
            holder.update(mDroneList[position])
    }

    class ViewHolder(val mItemView: View) : RecyclerView.ViewHolder(mItemView) {

        @BindView(R.id.drone_icon)
        lateinit var mIconView: ImageView

        @BindView(R.id.drone_name)
        lateinit var mName: TextView

        @BindView(R.id.check)
        lateinit var mCheck: ImageView

        private lateinit var mDrone: Drone
        private var mAction: IActionHandler? = null

        init {
            ButterKnife.bind(this, mItemView)
        }

        fun update(drone: Drone) {
            // Kept so onClick can read the name; update must run before any tap, since mDrone is
            // lateinit.
            mDrone = drone

            mIconView.setImageResource(drone.icon)
            mName.text = drone.name
            if (drone.isSelect) {
                mCheck.visibility = View.VISIBLE
            } else {
                // INVISIBLE, not GONE, keeps the check's space reserved, so selected and
                // unselected rows share one layout.
                mCheck.visibility = View.INVISIBLE
            }
        }

        fun setIAction(iActionHandler: IActionHandler) {
            mAction = iActionHandler
        }

        @OnClick(R.id.drone_row)
        fun onClick() {
            val args = HashMap<String, Any>()
            args["Product"] = mDrone.name
            EventUtil.logAtEvent("Select drone", args)

            val intent = Intent("select_drone")
            // The holder's position in the adapter serves as an index into mDroneList.
            intent.putExtra("item_position", position)
            // With no handler set, the tap is only logged.
            mAction?.onAction(intent, null, null)
        }
    }

    override fun onAction(intent: Intent?, view: View?, payload: Any?): Boolean {
        // The handler's Boolean result is returned as is.
        return mAction.onAction(intent, view, payload)
    }
}
