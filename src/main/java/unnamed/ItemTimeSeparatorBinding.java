/*
 * Binds one item_media_time_separate header row and finds its date text and multiple-choice text
 * through FlyRecordListBinding.require. The constructor is private, so rows come only from
 * inflate.
 */
package unnamed;

import static unnamed.FlyRecordListBinding.require;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.rainbow.drone.R;

/** Binds the media list's date header, with its select-all button. */
public final class ItemTimeSeparatorBinding implements ViewBinding {
    private final View rootView;
    public final TextView dateText;
    public final TextView mediaTimeMultipleChoose;

    private ItemTimeSeparatorBinding(View rootView) {
        this.rootView = rootView;
        dateText = require(rootView, R.id.media_time_date);
        mediaTimeMultipleChoose = require(rootView, R.id.media_time_multiple_choose);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ItemTimeSeparatorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the row itself. It joins the parent only when
        // attachToParent is true, and that case needs a non-null parent.
        View view = inflater.inflate(R.layout.item_media_time_separate, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new ItemTimeSeparatorBinding(view);
    }
}
