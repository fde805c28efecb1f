/*
 * Gives typed access to the views of the fragment_fly_record_list layout. It also holds require,
 * the lookup helper that FlyRecordBinding and GuideBinding import statically. inflate inflates the
 * layout, adds it to the parent if asked, and hands the root, cast to LinearLayout, to the
 * constructor. The constructor resolves every child view once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

/**
 * Binds the fly record list layout. The import button is the toolbar's import view.
 */
public final class FlyRecordListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View closeView;
    public final View importView;
    public final View exportView;
    public final Button importButton;
    public final LinearLayout emptyLayout;
    public final TextView countText;
    public final TextView distanceText;
    public final TextView durationText;
    public final RecyclerView recordList;

    private FlyRecordListBinding(LinearLayout rootView) {
        this.rootView = rootView;
        closeView = require(rootView, R.id.close);
        importButton = require(rootView, R.id.import_fly_record);
        // Same object as importButton, not a second lookup, so a listener set through either field
        // is set on the one Button.
        importView = importButton;
        exportView = require(rootView, R.id.export_fly_record);
        // emptyLayout is the view with id fly_record_stats.
        emptyLayout = require(rootView, R.id.fly_record_stats);
        countText = require(rootView, R.id.fly_record_count);
        distanceText = require(rootView, R.id.fly_record_distance);
        durationText = require(rootView, R.id.fly_record_duration);
        recordList = require(rootView, R.id.fly_record_list);
    }

    /**
     * Shared lookup for the bindings. T is inferred from the assignment target, so a view of the
     * wrong type surfaces at the caller's assignment as ClassCastException. Only descendants of
     * rootView are searched. When none has the id, the message carries the full package:type/name
     * form that getResourceName returns.
     */
    static <T extends View> T require(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FlyRecordListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_fly_record_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The cast assumes the layout's root is a LinearLayout; any other root type throws
        // ClassCastException here.
        return new FlyRecordListBinding((LinearLayout) view);
    }
}
