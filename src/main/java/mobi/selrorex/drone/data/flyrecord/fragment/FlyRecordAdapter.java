/*
 * Shows fly records in a RecyclerView, one row each with time, mileage, altitude and duration.
 * Each holder gets the adapter as its action handler, so a row click goes from the holder to the
 * adapter and on to the handler set by setActionHandler, carrying a select_fly_record intent and
 * that row's record. The adapter holds the list passed to it rather than a copy, so clear()
 * empties the caller's list too.
 */
package mobi.selrorex.drone.data.flyrecord.fragment;

import android.annotation.SuppressLint;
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

import java.util.List;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.ui.action.IActionHandler;

public class FlyRecordAdapter extends RecyclerView.Adapter<FlyRecordAdapter.ViewHolder> implements IActionHandler {

    private Context mContext;

    private List<FlyRecord> mFlyRecords;

    /**
     * Must be set before any row is clicked, because onAction calls it without a null check.
     */
    private IActionHandler mActionHandler;


    public FlyRecordAdapter(Context context, List<FlyRecord> flyRecordList) {
        mContext = context;
        mFlyRecords = flyRecordList;
    }


    public void setActionHandler(IActionHandler actionHandler) {
        mActionHandler = actionHandler;
    }

    @NonNull
    @Override
    public FlyRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fly_record, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setFlyRecord(mFlyRecords.get(position));
    }

    @Override
    public int getItemCount() {
        return mFlyRecords.size();
    }

    @Override
    public boolean onAction(Intent action, View view, Object args) {
        return mActionHandler.onAction(action, view, args);
    }

    public void clear() {
        mFlyRecords.clear();
        // notifyDataSetChanged redraws all rows, since no item range is given.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.time)
        TextView mTimeTv;

        @BindView(R.id.mileage)
        TextView mMileageTv;

        @BindView(R.id.altitude)
        TextView mAltitude;

        @BindView(R.id.duration)
        TextView mDurationTv;

        private FlyRecord mFlyRecord;

        private IActionHandler mActionHandler;

        /**
         * ButterKnife.bind fills the annotated views through the generated binding before the
         * handler is stored.
         */
        public ViewHolder(@NonNull View itemView, IActionHandler actionHandler) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mActionHandler = actionHandler;
        }

        @SuppressLint("SetTextI18n")
        private void setFlyRecord(FlyRecord flyRecord) {
            // A null record leaves the holder's views and mFlyRecord as they were.
            if (flyRecord == null) {
                return;
            }
            mFlyRecord = flyRecord;
            mTimeTv.setText(flyRecord.getTime());
            // Mileage and altitude are whole metres taken from the record, and the duration gets
            // an "s" suffix.
            mMileageTv.setText(mFlyRecord.getMileage() + "m");
            mAltitude.setText(mFlyRecord.getAltitude() + "m");
            mDurationTv.setText(mFlyRecord.getDuration()+"s");
        }

        @OnClick(R.id.fly_record_item)
        public void onItemClick(View view) {
            // Sends the record last bound to this holder, so a recycled holder reports its current
            // row.
            mActionHandler.onAction(new Intent("select_fly_record"), view, mFlyRecord);
        }
    }
}
