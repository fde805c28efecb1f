/*
 * Receives parsed KML points and hands them to the WaypointMode. Import mode 0 imports at once,
 * while any other mode opens the route mode dialog with a WaypointKmlImportSupplier, so the import
 * runs only after the user chooses. Empty results and errors do nothing.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.net.Uri;
import android.widget.Toast;

import cn.rainbow.drone.R;

import java.util.List;

public class WaypointKmlImportListener implements KmlParser.ResultCallback {
    public final WaypointMode mode;
    public final int importMode;
    public final Uri uri;
    public final String name;

    public WaypointKmlImportListener(WaypointMode mode, int importMode, Uri uri, String name) {
        this.mode = mode;
        this.importMode = importMode;
        this.uri = uri;
        this.name = name;
    }

    @Override
    public void onSuccess(List list) {
        if (!list.isEmpty()) {
            if (importMode == 0) {
                mode.importKmlPoints(uri, list, name);
                // The route mode dialog is skipped when the mission host is a LandPatchEditor.
                if (!(mode.missionHost instanceof WaypointMode.LandPatchEditor)) {
                    mode.showRouteModeDialog();
                }
            } else {
                // Import is deferred until the user picks an import mode
                mode.showRouteModeDialog(new WaypointKmlImportSupplier(this, list));
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(mode.activity, mode.activity.getResources().getString(R.string.please_select_kml_import_mode), 0).show();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
