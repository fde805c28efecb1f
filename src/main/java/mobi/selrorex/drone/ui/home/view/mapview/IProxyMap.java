/*
 * Declares activity-style lifecycle callbacks for a map to receive, plus getMap exposing its View.
 */
package mobi.selrorex.drone.ui.home.view.mapview;

import android.os.Bundle;
import android.view.View;

public interface IProxyMap {
    void onResume();
    void onPause();
    void onDestroy();
    void onCreate(Bundle savedInstanceState);
    void onSaveInstanceState(Bundle outState);
    void onStart();
    void onStop();
    void onLowMemory();
    View getMap();
}
