/*
 * Looks up the MapView with id google_map inside the given view and stores it in ProxyMap's
 * mGoogleMap, then clears that field again on unbind.
 */
package mobi.selrorex.drone.ui.home.view.mapview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import mobi.selrorex.drone.R;

public class ProxyMap_ViewBinding implements Unbinder {
    private ProxyMap target;

    public ProxyMap_ViewBinding(ProxyMap target, View source) {
        this.target = target;

        target.mGoogleMap = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mGoogleMap'", MapView.class);
    }

    @Override
    public void unbind() {
        ProxyMap target = this.target;
        // A second unbind throws because the first one nulled target, so unbind must run at most
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoogleMap = null;
    }
}
