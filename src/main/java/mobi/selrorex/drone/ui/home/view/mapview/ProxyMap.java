/*
 * Finds a Google Maps MapView and, when the layout defines one, a Mapbox MapView in the hosting
 * activity, then forwards each lifecycle event to whichever of the two was found, the Google view
 * first. Both map views rely on receiving these events, so the host must call each method from its
 * own matching lifecycle callback. getMap hands out only the Google view.
 */
package mobi.selrorex.drone.ui.home.view.mapview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.rainbow.drone.R;

import com.google.android.gms.maps.MapView;

public class ProxyMap implements IProxyMap {
    com.mapbox.mapboxsdk.maps.MapView mMapBox;
    MapView mGoogleMap;

    @Override
    public View getMap() {
        // Returns null when the constructor found no Google view.
        return mGoogleMap;
    }

    public ProxyMap(Context activity) {
        // With a Context that is not an Activity neither field is set, and every forwarding method
        // then does nothing.
        if (activity instanceof Activity) {
            mGoogleMap = ((Activity) activity).findViewById(R.id.google_map);
            // getIdentifier returns 0 when no resource matches, so the Mapbox lookup and cast run
            // only for a positive id; a view of another type under that id would fail the cast.
            int viewId = activity.getResources().getIdentifier("mapbox_map", "", activity.getPackageName());
            if (viewId > 0) {
                View view = ((Activity) activity).findViewById(viewId);
                mMapBox = (com.mapbox.mapboxsdk.maps.MapView) view;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (mGoogleMap != null) {
            mGoogleMap.onCreate(bundle);
        }
        if (mMapBox != null) {
            mMapBox.onCreate(bundle);
        }
    }

    @Override
    public void onDestroy() {
        if (mGoogleMap != null) {
            mGoogleMap.onDestroy();
        }
        if (mMapBox != null) {
            mMapBox.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        if (mGoogleMap != null) {
            mGoogleMap.onLowMemory();
        }
        if (mMapBox != null) {
            mMapBox.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        if (mGoogleMap != null) {
            mGoogleMap.onPause();
        }
        if (mMapBox != null) {
            mMapBox.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mGoogleMap != null) {
            mGoogleMap.onResume();
        }
        if (mMapBox != null) {
            mMapBox.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (mGoogleMap != null) {
            mGoogleMap.onSaveInstanceState(bundle);
        }
        if (mMapBox != null) {
            mMapBox.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onStart() {
        if (mGoogleMap != null) {
            mGoogleMap.onStart();
        }
        if (mMapBox != null) {
            mMapBox.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mGoogleMap != null) {
            mGoogleMap.onStop();
        }
        if (mMapBox != null) {
            mMapBox.onStop();
        }
    }

}
