/*
 * Records an "edit_limit" analytics event with the flight mode, an error message and the aircraft
 * name, which is read from the shared DataReceiver at call time.
 */
package mobi.selrorex.drone.event

import mobi.selrorex.drone.data.receiver.DataReceiver
import mobi.selrorex.drone.event.base.EventMap
import mobi.selrorex.drone.util.EventUtil

class EditLimitEvent {

    companion object {
        fun log(mode: String, msg: String) {
            val aircraftName = DataReceiver.getInstance().aircraftName
            val eventMap = EventMap().addParameter("flight_mode", mode)
                .addParameter("error_msg", msg)
                .addParameter("product", aircraftName)
            EventUtil.logEvent("edit_limit", eventMap)
        }
    }
}
