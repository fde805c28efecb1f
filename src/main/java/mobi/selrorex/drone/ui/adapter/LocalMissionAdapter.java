/*
 * RecyclerView adapter that shows LocalMission entries and routes every holder action outward
 * through one IActionHandler. Each created LocalMissionHolder gets this adapter as its handler,
 * and onAction forwards to the handler set by setActionHandler. That setter must be called before
 * any holder action or dismissal, because the field is used without a null check. Dismissing an
 * item does not remove it from the list; it only emits a DELETE_LOCAL_MISSION intent for the
 * handler to act on.
 */
package mobi.selrorex.drone.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.ui.action.IActionConstant.Action;
import mobi.selrorex.drone.ui.action.IActionConstant.Extra;
import mobi.selrorex.drone.ui.action.IActionHandler;
import mobi.selrorex.drone.ui.holder.LocalMissionHolder;

public class LocalMissionAdapter extends RecyclerView.Adapter<LocalMissionHolder> implements IActionHandler, ItemTouchHelperAdapter {
    private IActionHandler mActionHandler;
    private Context mContext;
    private List<LocalMission> mDataList;

    public LocalMissionAdapter(Context context, List<LocalMission> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setActionHandler(IActionHandler actionHandler) {
        this.mActionHandler = actionHandler;
    }

    @Override
    public LocalMissionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_mission, parent,false);
        LocalMissionHolder holder = new LocalMissionHolder(view);
        holder.setActionHandler(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(LocalMissionHolder holder, int position) {
        holder.update(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public boolean onAction(Intent intent, View view, Object object) {
        return mActionHandler.onAction(intent, view, object);
    }

    @Override
    public void onItemDismiss(int position) {
        // A position at or past the end of the list is ignored, so no intent is sent for it.
        if (mDataList.size() > position) {
            Intent intent = new Intent(Action.DELETE_LOCAL_MISSION);
            intent.putExtra(Extra.ITEM_POSITION, mDataList.get(position));
            onAction(intent, null, null);
        }
    }
}
