/*
 * Links an AMapProxyMap to its map view: the constructor looks up R.id.amap under the source view
 * and stores it as a MapView in the target's field, and unbind clears that field and the target
 * reference.
 */
package mobi.selrorex.drone.map;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

import com.amap.api.maps.MapView;

public class AMapProxyMap_ViewBinding implements Unbinder {
    private AMapProxyMap target;

    @UiThread
    public AMapProxyMap_ViewBinding(AMapProxyMap target, View source) {
        this.target = target;

        target.mAMap = Utils.findRequiredViewAsType(source, R.id.amap, "field 'mAMap'", MapView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AMapProxyMap target = this.target;
        // A second unbind call throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAMap = null;
    }
}
