/*
 * View binding for the layout_kmz_list layout, holding typed references to its root RelativeLayout
 * and ten child views. inflate builds the view tree, attaches it to the parent if asked, and
 * passes it to bind. bind looks up each required child by id and builds the binding, or throws a
 * NullPointerException naming the first id it can't find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class KmzListBinding implements ViewBinding {

    /**
     * Cast from the view given to bind, so the layout's root must be a RelativeLayout or bind
     * throws ClassCastException.
     */
    public final RelativeLayout root;

    public final ImageButton imageButtonKmzClose;

    public final LinearLayout linearLayoutKmzClose;

    /**
     * Found under the id linearlayout_kmz_name; the view under that id must be a RelativeLayout.
     */
    public final RelativeLayout relativeLayoutKmzName;

    public final LinearLayout linearLayoutKmzOk;

    public final LinearLayout linearLayoutKmzOption;

    public final RecyclerView recyclerViewKmzList;

    public final TextView textViewKmzName;

    public final TextView textViewKmzNull;

    public final TextView textViewKmzTip;

    public final TextView textViewKmzTitle;

    public KmzListBinding(RelativeLayout rootView, ImageButton imageButtonKmzClose,
        LinearLayout linearLayoutKmzClose, RelativeLayout relativeLayoutKmzName,
        LinearLayout linearLayoutKmzOk, LinearLayout linearLayoutKmzOption,
        RecyclerView recyclerViewKmzList, TextView textViewKmzName, TextView textViewKmzNull,
        TextView textViewKmzTip, TextView textViewKmzTitle) {
        this.root = rootView;
        this.imageButtonKmzClose = imageButtonKmzClose;
        this.linearLayoutKmzClose = linearLayoutKmzClose;
        this.relativeLayoutKmzName = relativeLayoutKmzName;
        this.linearLayoutKmzOk = linearLayoutKmzOk;
        this.linearLayoutKmzOption = linearLayoutKmzOption;
        this.recyclerViewKmzList = recyclerViewKmzList;
        this.textViewKmzName = textViewKmzName;
        this.textViewKmzNull = textViewKmzNull;
        this.textViewKmzTip = textViewKmzTip;
        this.textViewKmzTitle = textViewKmzTitle;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static KmzListBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // With attachToRoot false, inflate returns the inflated view itself and not the parent,
        // while the parent still supplies its layout params; adding the view by hand keeps that
        // return value. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_kmz_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static KmzListBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id that
        // failed, so the code after the block reports that view; on success the method returns
        // from inside the block.
        missingId: {
            id = R.id.image_button_kmz_close;
            // Lookups run in declaration order, so only the first missing view is reported.
            ImageButton imageButtonKmzClose = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonKmzClose == null) {
                break missingId;
            }

            id = R.id.linearlayout_kmz_close;
            LinearLayout linearLayoutKmzClose = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutKmzClose == null) {
                break missingId;
            }

            id = R.id.linearlayout_kmz_name;
            RelativeLayout relativeLayoutKmzName = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutKmzName == null) {
                break missingId;
            }

            id = R.id.linearlayout_kmz_ok;
            LinearLayout linearLayoutKmzOk = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutKmzOk == null) {
                break missingId;
            }

            id = R.id.linearlayout_kmz_option;
            LinearLayout linearLayoutKmzOption = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutKmzOption == null) {
                break missingId;
            }

            id = R.id.recyclerview_kmz_list;
            RecyclerView recyclerViewKmzList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewKmzList == null) {
                break missingId;
            }

            id = R.id.textview_kmz_name;
            TextView textViewKmzName = ViewBindings.findChildViewById(rootView, id);
            if (textViewKmzName == null) {
                break missingId;
            }

            id = R.id.textview_kmz_null;
            TextView textViewKmzNull = ViewBindings.findChildViewById(rootView, id);
            if (textViewKmzNull == null) {
                break missingId;
            }

            id = R.id.textview_kmz_tip;
            TextView textViewKmzTip = ViewBindings.findChildViewById(rootView, id);
            if (textViewKmzTip == null) {
                break missingId;
            }

            id = R.id.textview_kmz_title;
            TextView textViewKmzTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewKmzTitle == null) {
                break missingId;
            }

            return new KmzListBinding((RelativeLayout) rootView, imageButtonKmzClose,
                linearLayoutKmzClose, relativeLayoutKmzName, linearLayoutKmzOk,
                linearLayoutKmzOption, recyclerViewKmzList, textViewKmzName, textViewKmzNull,
                textViewKmzTip, textViewKmzTitle);
        }
        // getResourceName gives the full package:type/name form of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get an exception and never a binding with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
