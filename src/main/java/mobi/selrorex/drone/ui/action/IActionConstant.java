/*
 * String constants shared by the UI: Action values are Intent action strings passed to
 * IActionHandler.onAction, and Extra values are keys for the extras those intents carry.
 */
package mobi.selrorex.drone.ui.action;

public interface IActionConstant {
    /**
     * The adapters in this package send PANORAMA_ITEM_CLICK and DELETE_LOCAL_MISSION as the action
     * of a new Intent.
     */
    interface Action {
        String START_FLY = "start_fly";
        String EXIT = "exit";
        String SELECT_FLY_RECORD = "select_fly_record";
        String GOTO_PERSON_LOCATION = "goto_person_location";
        String MAP_HYBRID = "map_hybrid";
        String MAP_SATELLITE = "map_satellite";
        String MAP_PLAIN = "map_plain";
        String IMPORT_LOCAL_MISSION = "import_local_mission";
        String DELETE_LOCAL_MISSION = "delete_local_mission";
        String SUBSCRIPTION = "subscription";
        String SELECT_DRONE = "select_drone";
        String PANORAMA_ITEM_CLICK = "panorama_item_click";
    }

    interface Extra {
        String DRONE_NAME = "drone_name";
        String LOCAL_MISSION = "local_mission";
        String ITEM_POSITION = "item_position";
    }
}
