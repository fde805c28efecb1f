/*
 * Binds one media preview row. It finds the preview image, time label, both selection icons, type
 * icon and video length label in the row view and stores them in the holder. Clicks on the preview
 * image go to the holder's onClick. unbind reverses this once, nulling the holder's fields and
 * removing the click listener; a repeated call throws.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class RainbowMediaManagerAdapter$MediaPreview_ViewBinding implements Unbinder {
    private RainbowMediaManagerAdapter.MediaPreview target;

    /**
     * Kept so the listener can still be removed after unbind has nulled the holder's own reference
     * to the same view.
     */
    private View viewItemMediaPreview;

    @UiThread
    public RainbowMediaManagerAdapter$MediaPreview_ViewBinding(RainbowMediaManagerAdapter.MediaPreview target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.item_media_preview, "field 'mItemMediaPreview' and method 'onClick'");
        target.mItemMediaPreview = Utils.castView(view, R.id.item_media_preview, "field 'mItemMediaPreview'", ImageView.class);
        viewItemMediaPreview = view;
        // The debounced listener passes the clicked view through, and the holder switches on its
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mItemMediaTime = Utils.findRequiredViewAsType(source, R.id.item_media_time, "field 'mItemMediaTime'", TextView.class);
        target.mItemMediaHasChoose = Utils.findRequiredViewAsType(source, R.id.item_media_has_choose, "field 'mItemMediaHasChoose'", ImageView.class);
        target.mItemMediaNotChoose = Utils.findRequiredViewAsType(source, R.id.item_media_not_choose, "field 'mItemMediaNotChoose'", ImageView.class);
        target.mImageType = Utils.findRequiredViewAsType(source, R.id.image_type, "field 'mImageType'", ImageView.class);
        target.mVideoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'mVideoTime'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RainbowMediaManagerAdapter.MediaPreview ac = target;
        if (ac == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes a second unbind fail fast instead of touching
        // views that are already released.
        target = null;

        ac.mItemMediaPreview = null;
        ac.mItemMediaTime = null;
        ac.mItemMediaHasChoose = null;
        ac.mItemMediaNotChoose = null;
        ac.mImageType = null;
        ac.mVideoTime = null;

        viewItemMediaPreview.setOnClickListener(null);
        viewItemMediaPreview = null;
    }
}
