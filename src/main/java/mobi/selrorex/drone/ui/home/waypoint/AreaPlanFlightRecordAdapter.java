/*
 * Shows a list of area-plan flight records in a RecyclerView, with the last list entry at the top.
 * Each row holder fills its four text views from one record. A row tap sends a "select_fly_record"
 * intent carrying that record to the adapter, which passes it to the listener given through
 * setListener. That listener must be set before any row can be tapped.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import java.util.List;

import mobi.selrorex.drone.ui.action.IActionHandler;

import org.jetbrains.annotations.NotNull;

public class AreaPlanFlightRecordAdapter extends RecyclerView.Adapter<AreaPlanFlightRecordAdapter
        .ViewHolder> implements IActionHandler {

    private Context context;
    private IActionHandler listener;
    private List<AreaPlanFlightRecord> records;

    public AreaPlanFlightRecordAdapter(Context context, List<AreaPlanFlightRecord> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * Positions are mirrored: with 5 records, position 0 reads index 4 and position 4 reads index
     * 0.
     */
    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, int i) {
        // Records are shown newest first
        holder.bindRecord(records.get(records.size() - 1 - i));
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_area_plan_flight_record,
                viewGroup, false);
        // The adapter itself is the holder's action handler, so row clicks pass through onAction
        // below.
        return new ViewHolder(v, this, context);
    }

    public void setListener(IActionHandler listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference and then redraws every row, since no changed range is
     * computed.
     */
    public void updateRecords(List<AreaPlanFlightRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Returns whatever the external listener returns for the action.
     */
    @Override
    public boolean onAction(Intent intent, View view, Object data) {
        return listener.onAction(intent, view, data);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.finish_time)
        TextView mFinishTime;
        @BindView(R.id.finish_point)
        TextView mFinishPoint;
        @BindView(R.id.finish_route)
        TextView mFinishRoute;
        @BindView(R.id.finish_route_list)
        TextView mFinishRouteList;

        /**
         * The record last bound, sent as the click action's data; it stays null until a non-null
         * record is bound.
         */
        private AreaPlanFlightRecord record;
        private Context context;
        private IActionHandler listener;

        public ViewHolder(@NonNull View itemView, IActionHandler listener, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            this.context = context;
        }

        @OnClick(R.id.fly_record_item)
        public void onItemClick(View view) {
            listener.onAction(new Intent("select_fly_record"), view, record);
        }

        /**
         * A null record leaves the row's earlier text and record in place. Route numbers are shown
         * one-based: a finish route of 0 shows as 1, and a route array {0, 2, 3} becomes "1 3 4 "
         * after the route label.
         */
        private void bindRecord(AreaPlanFlightRecord record) {
            if(record == null) {
                return;
            }
            this.record = record;
            mFinishTime.setText(context.getText(R.string.mission_time) + record.getStartTime() + " ~ " +
                    record.getFinishTime());
            mFinishPoint.setText(context.getText(R.string.waypoint_aborted) +
                    String.valueOf(record.getFinishPoint()));
            // With a missing or empty route array, both route lines are blanked so a recycled row
            // keeps no text from an earlier record.
            if(record.getRouteArray() == null || record.getRouteArray().length == 0) {
                mFinishRoute.setText("");
                mFinishRouteList.setText("");
                return;
            }
            mFinishRoute.setText("" + context.getText(R.string.route_aborted) + (record.getFinishRoute() + 1));
            if(record.getRouteArray() == null) {
                return;
            }
            String routeList = "";
            int[] writes = record.getRouteArray();
            for(int i : writes) {
                // Each index is made one-based and followed by a space, so the list ends with a
                // trailing space.
                routeList = routeList + (i + 1) + " ";
            }
            mFinishRouteList.setText(context.getString(R.string.route) + routeList);
        }
    }
}
