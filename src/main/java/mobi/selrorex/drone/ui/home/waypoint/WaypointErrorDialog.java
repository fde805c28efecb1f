/*
 * Overlay dialog that lists error details in a single-column RecyclerView and closes from its
 * close button or when an update brings an empty list. The error list must be given to
 * setErrorList before initContent runs, because initContent builds the ItemAdapter from the errors
 * field. Later changes go through updateErrors, which pushes the new list into that same adapter.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import java.util.List;

import mobi.selrorex.drone.ui.dialog.OverlayDialogView;

import unnamed.ErrorDetail;
import unnamed.ErrorDialogBinding;
import unnamed.ItemAdapter;

public class WaypointErrorDialog extends OverlayDialogView {

    public Context context;

    public RecyclerView recyclerView;

    /**
     * Holds whatever setErrorList or updateErrors last passed in; initContent hands it to the
     * adapter.
     */
    public List errors;

    public WaypointErrorDialog(Context context) {
        this(context, (AttributeSet) null);
    }

    public WaypointErrorDialog(Context context, AttributeSet attributeSet) {
        // Chains to the three-argument constructor with -1 as the default style attribute.
        this(context, attributeSet, -1);
    }

    public WaypointErrorDialog(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
    }

    public void setErrorList(List<ErrorDetail> errors) {
        this.errors = errors;
    }

    public final void bindRecyclerView(ErrorDialogBinding binding) {
        this.recyclerView = binding.recyclerView;
    }

    private void bindCloseButton() {
        // The lookup finds the view only after the binding has been inflated into this view, so
        // this must run after inflate in initContent.
        View button = findViewById(R.id.close);
        if (button != null) {
            button.setOnClickListener(view -> this.onCloseClicked(view));
        }
    }

    private void onCloseClicked(View view) {
        this.closeDialog();
    }

    public void closeDialog() {
        this.dismiss();
    }

    /**
     * An empty list dismisses the dialog, yet the list is still handed to the adapter;
     * recyclerView stays null until initContent has run.
     */
    public void updateErrors(List list) {
        if (list.size() == 0) {
            this.dismiss();
        }
        this.errors = list;
        ((ItemAdapter) this.recyclerView.getAdapter()).setItems(list);
        this.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initContent() {
        LayoutInflater inflater = LayoutInflater.from(context);
        ErrorDialogBinding binding = ErrorDialogBinding.inflate(inflater, this, true);
        bindRecyclerView(binding);
        bindCloseButton();
        ItemAdapter adapter = new ItemAdapter(this.errors);

        recyclerView.setAdapter(adapter);
        // A span count of 1 makes the grid a plain list with one item per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        recyclerView.setItemAnimator(null);
    }

}
