/*
 * Binds one item_media_info cell and fills six typed fields through the require helper shared with
 * FlyRecordListBinding. The constructor is private, so cells come only from inflate, which
 * inflates the view detached and adds it to the parent only when attachToParent is true.
 */
package unnamed;

import static unnamed.FlyRecordListBinding.require;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.rainbow.drone.R;

/** Binds one media file cell of the media list: thumbnail, name, type, duration, check marks. */
public final class ItemMediaBinding implements ViewBinding {
    /**
     * Kept private and exposed only as a plain View through getRoot.
     */
    private final View rootView;
    public final ImageView itemMediaPreview;
    public final TextView nameText;
    public final TextView durationText;
    public final ImageView typeIcon;
    public final ImageView checkIcon;
    public final ImageView uncheckIcon;

    private ItemMediaBinding(View rootView) {
        this.rootView = rootView;
        itemMediaPreview = require(rootView, R.id.item_media_preview);
        nameText = require(rootView, R.id.item_media_name);
        durationText = require(rootView, R.id.item_media_duration);
        typeIcon = require(rootView, R.id.item_media_type);
        checkIcon = require(rootView, R.id.item_media_check);
        uncheckIcon = require(rootView, R.id.item_media_uncheck);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ItemMediaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters. It must be non-null when attachToParent is true,
        // because addView is then called on it.
        View view = inflater.inflate(R.layout.item_media_info, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new ItemMediaBinding(view);
    }
}
