/*
 * Shows a list of drone models in a RecyclerView and turns a tap on a row into a selection
 * request. Each view holder gets this adapter as its action handler, and the adapter passes every
 * action on to the handler given to its constructor. A click therefore travels from holder to
 * adapter to outer handler. Binding fills in the icon, the name, the selection check and a
 * not-supported label, using the item and a few build and model checks.
 */
package unnamed

import mobi.selrorex.drone.ui.action.IActionHandler

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.rainbow.drone.R
import com.example.base.dataModel.RainbowModel
import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment

internal class DroneListAdapter(val context: Context,
                                private val droneList: List<DroneListItem>,
                                private val action: IActionHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IActionHandler {

    override fun getItemCount(): Int = droneList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception thrown while binding is printed and swallowed, so the row keeps whatever
        // its views showed before.
        try {
            if (holder is DroneViewHolder) {
                holder.bind(droneList[position], context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only forwards to the constructor's handler; the adapter adds no handling of its own.
     */
    override fun onAction(intent: Intent?, view: View?, args: Any?): Boolean {
        return action.onAction(intent, view, args)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = DroneItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The handler must be set after construction, because the actionHandler initializer runs
        // after the init block and would reset to null anything assigned there.
        return DroneViewHolder(itemBinding).apply { setActionHandler(this@DroneListAdapter) }
    }

    /**
     * Drone List View Holder
     */
    class DroneViewHolder(val binding: DroneItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            bindViews(binding)
            setClickListener()
        }

        /**
         * The init block runs before these declarations, but lateinit fields have no initializer,
         * so the views that bindViews assigns stay in place.
         */
        lateinit var iconView: ImageView
        lateinit var nameView: TextView
        lateinit var checkView: ImageView
        lateinit var notSupportedView: TextView
        private var actionHandler: IActionHandler? = null

        lateinit var drone: DroneListItem
        lateinit var context: Context

        fun bindViews(binding: DroneItemBinding) {
            iconView = binding.icon
            nameView = binding.name
            checkView = binding.check
            notSupportedView = binding.notSupported
        }

        /**
         * Needs bind to have run first, since drone and context are lateinit and a click before
         * that throws. Unknown models open the model-support help page. Any other model logs an
         * analytics event and sends a "select_drone" intent that carries the holder's position to
         * the adapter.
         */
        fun handleItemClick() {
            if (drone.model == RainbowModel.UNKNOWN_AIRCRAFT) {
                HelpSettingFragment.openUrlOfType(context, HelpSettingFragment.UrlType.MODEL_SUPPORT)
            } else {
                Analytics.logEvent("Select drone", hashMapOf(("Product" to drone.model)))
                val intent = Intent("select_drone")
                intent.putExtra("item_position", this.position)
                actionHandler?.onAction(intent, null, null)
            }
        }

        fun setActionHandler(handler: IActionHandler) {
            actionHandler = handler
        }

        fun setClickListener() {
            binding.itemLayout.setOnClickListener {
                handleItemClick()
            }
        }

        fun bind(drone: DroneListItem, context: Context) {
            this.drone = drone
            this.context = context

            iconView.setImageResource(drone.icon)
            nameView.text = drone.model.toString()

            // INVISIBLE still reserves the check's space, unlike the GONE used for the
            // not-supported label below.
            if (drone.isSelected) {
                checkView.visibility = View.VISIBLE
            } else {
                checkView.visibility = View.INVISIBLE
            }

            // && binds tighter than ||, so the label shows for any new-generation model, or for a
            // Mini 3 series model when the build is not V5. For example, a Mini 3 model that is
            // not new-generation, on a V5 build, hides it.
            if (RainbowApp.isNewGenModel(drone.model) || !RainbowApp.isV5Build() && RainbowApp.isMini3Series(drone.model)) {
                notSupportedView.visibility = View.VISIBLE
            } else {
                notSupportedView.visibility = View.GONE
            }
            // Runs after the plain name is set above and replaces it with the name followed by the
            // series string.
            if (drone.model == RainbowModel.MAVIC3) {
                nameView.text = drone.model.toString() + context.getString(R.string.series)
            }
        }

    }

}
