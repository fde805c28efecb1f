/*
 * Shows area-plan flight records in a RecyclerView in reverse list order, so the last record in
 * the list appears at the top. A row click reaches its holder, which sends a select_fly_record
 * intent with its record to the adapter. The adapter hands that on to the listener from
 * setListener, so setListener must be called before rows are clicked. setData swaps in a new list
 * and redraws every row.
 */
package unnamed;

import mobi.selrorex.drone.ui.action.IActionHandler;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import java.util.List;

import mobi.selrorex.drone.ui.home.waypoint.AreaPlanFlightRecord;

public class MissionHistoryAdapter extends RecyclerView.Adapter
        implements IActionHandler {
    public Context context;
    /**
     * Kept by reference and not copied.
     */
    public List records;
    public IActionHandler listener;

    public MissionHistoryAdapter(Context context, List records) {
        this.context = context;
        this.records = records;
    }

    public void setData(List records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public void setListener(IActionHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        bindRecord((ViewHolder) holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // The adapter passes itself as the holder's listener, so every row click goes through
        // onAction below.
        return new ViewHolder(
                ItemAreaPlanFlightRecordBinding.inflate(LayoutInflater.from(context),
                        parent, false),
                this, context);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void bindRecord(ViewHolder holder, int position) {
        ViewHolder.bind(holder,
                (AreaPlanFlightRecord) records.get(records.size() - 1 - position));
    }

    @Override
    public boolean onAction(Intent intent, View view, Object param) {
        // Throws NullPointerException if setListener was never called.
        return listener.onAction(intent, view, param);
    }

    public static class ViewHolder
            extends RecyclerView.ViewHolder {

        public final ItemAreaPlanFlightRecordBinding binding;
        public Context context;
        public IActionHandler listener;
        public TextView timeView;
        public TextView abortPointView;
        public TextView abortRouteView;
        public TextView routeView;

        public AreaPlanFlightRecord record;

        public ViewHolder(ItemAreaPlanFlightRecordBinding binding,
                          IActionHandler listener,
                          Context context) {
            super(binding.getRoot());

            this.binding = binding;

            this.listener = listener;
            this.context = context;
            this.timeView = binding.finishTimeText;
            this.abortPointView = binding.finishPointText;
            this.abortRouteView = binding.finishRouteText;
            this.routeView = binding.finishRouteListText;
            binding.container.setOnClickListener(this::onItemClick);
        }


        public static void bind(ViewHolder holder, AreaPlanFlightRecord record) {
            holder.fillRecord(record);
        }

        public void onItemClick(View view) {
            // Sends whatever record fillRecord last stored; a holder never bound to a non-null
            // record sends null.
            listener.onAction(new Intent("select_fly_record"), view, record);

        }

        public final void fillRecord(AreaPlanFlightRecord record) {
            // A null record leaves the views and the stored record from the previous bind in
            // place.
            if (record == null)
                return;
            this.record = record;

            // The time line joins the localized label with the start and finish times around " ~
            // ".
            timeView.setText(context.getText(R.string.mission_time) + this.record.getStartTime() + " ~ " + this.record.getFinishTime());
            abortPointView.setText(context.getText(R.string.waypoint_aborted) + "" + this.record.getFinishPoint());

            // Without routes, the abort-route and route views are cleared.
            if (this.record.getRouteArray() == null || this.record.getRouteArray().length == 0) {
                abortRouteView.setText("");
                routeView.setText("");
                return;
            }
            // finishRoute is shown plus one, so a stored 0 reads as 1.
            abortRouteView.setText("" + context.getText(R.string.route_aborted) + "" + (this.record.getFinishRoute() + 1));

            if (this.record.getRouteArray() == null) {
                return;
            }
            String routeStr = "";
            // Route numbers are shown plus one and separated by spaces: routes {0, 2} become "1 3
            // ", trailing space included.
            for (int route : this.record.getRouteArray()) {
                routeStr += (route + 1) + " ";
            }
            routeView.setText(context.getString(R.string.route) + routeStr);
        }
    }

}
