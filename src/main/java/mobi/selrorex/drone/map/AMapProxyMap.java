/*
 * Wraps an AMap MapView found in the host Activity's layout and forwards the host's lifecycle
 * callbacks to it. The constructor binds the view through ButterKnife only when given an Activity;
 * otherwise mAMap stays null and each forwarding method does nothing. onDestroy destroys the map
 * before unbinding, because unbinding sets mAMap to null.
 */
package mobi.selrorex.drone.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.rainbow.drone.R;

import com.amap.api.maps.MapView;

import mobi.selrorex.drone.ui.home.view.mapview.IProxyMap;

public class AMapProxyMap implements IProxyMap {
    private Unbinder mUnbinder;
    //地图view
    @BindView(R.id.amap)
    MapView mAMap;

    public AMapProxyMap(Context context) {
        if (context instanceof Activity) {
            mUnbinder = ButterKnife.bind(this, (Activity) context);
        }
    }

    @Override
    public View getMap() {
        return mAMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mAMap != null) {
            mAMap.onCreate(savedInstanceState);
        }
    }

    /**
     * onStart and onStop pass nothing to the map; only the other callbacks reach it.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    //为了管理好MapView的生命周期，我们必须将它托管于宿主的生命周期：
    //使用MapView管理周期
    @Override
    public void onDestroy() {
        if (mAMap != null) {
            mAMap.onDestroy();
        }
        // mUnbinder is null when the constructor received a context that was not an Activity.
        if(mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onLowMemory() {
        if (mAMap != null) {
            mAMap.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        if (mAMap != null) {
            mAMap.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mAMap != null) {
            mAMap.onResume();
        }
    }

    //保存地图当前的状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mAMap != null) {
            mAMap.onSaveInstanceState(outState);
        }
    }
}
