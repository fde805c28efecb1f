/*
 * Shows a list of drone diagnostic messages in a dialog. init inflates the layout into the dialog,
 * binds the views and builds the adapter over whatever list setErrorList stored before it ran.
 * After that, updateErrorList swaps a new list into the existing adapter and redraws it. An empty
 * list dismisses the dialog, and the close button dismisses it too.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowDiagnosticsMessage;

import java.util.List;

import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.ui.home.DroneErrorReportAdapter;

public class DroneErrorReportDialog extends BaseDialog {
    @BindView(R.id.drone_err_list)
    RecyclerView mRecyclerView;
    protected Context mContext;
    protected List<RainbowDiagnosticsMessage> mErrorList;

    public DroneErrorReportDialog(Context context) {
        this(context, null);
    }

    public DroneErrorReportDialog(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DroneErrorReportDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_drone_error_info, this);
        ButterKnife.bind(this, view);
        // The adapter starts with the list held in mErrorList at this moment, so setErrorList has
        // to be called before init for the first contents to appear.
        DroneErrorReportAdapter adapter = new DroneErrorReportAdapter(mErrorList);
        mRecyclerView.setAdapter(adapter);
        // A grid with one column lays the items out as a single vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        mRecyclerView.setItemAnimator(null);
    }

    @OnClick(R.id.close)
    public void onClickClose() {
        dismiss();
    }

    public void setErrorList(List<RainbowDiagnosticsMessage> list) {
        this.mErrorList = list;
    }

    public void updateErrorList(List<RainbowDiagnosticsMessage> list) {
        // dismiss does not return from the method, so the adapter still gets the empty list below.
        if (list.size() == 0) {
            dismiss();
        }
        this.mErrorList = list;
        // This cast needs init to have run; before that mRecyclerView is unbound and has no
        // adapter.
        DroneErrorReportAdapter adapter = (DroneErrorReportAdapter) mRecyclerView.getAdapter();
        adapter.setItems(list);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
