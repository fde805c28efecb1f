/*
 * Wraps one item_error row whose root is itself the TextView, so rootView and text refer to the
 * same view and no child lookup is done.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.rainbow.drone.R;

/** Binding for the item_error layout: one row of ItemAdapter, its text alone. */
public final class ItemErrorBinding implements ViewBinding {
    public final TextView rootView;
    public final TextView text;

    public ItemErrorBinding(TextView rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static ItemErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then adding the view by hand means the returned view is the row,
        // not the parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemErrorBinding bind(View rootView) {
        // the row is the text view itself
        return new ItemErrorBinding((TextView) rootView, (TextView) rootView);
    }
}
