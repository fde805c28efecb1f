/*
 * Lists KMZ paths as numbered rows under one shared title. A tap reports the row's shown name and
 * its path through OnKmzClickListener. The holder is an inner class, so it reads the adapter's
 * current title and callback at bind time and at click time.
 */
package mobi.selrorex.drone.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import java.util.List;

public class KmzGroupingAdapter extends RecyclerView.Adapter<KmzGroupingAdapter.ViewHolder> {

    private List<String> items;
    private OnKmzClickListener callback;
    private String title;

    @Override
    @NonNull
    public KmzGroupingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kmz, parent, false);
        return new KmzGroupingAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull KmzGroupingAdapter.ViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The list is stored without notifying the RecyclerView, and getItemCount treats a null list
     * as empty.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    /**
     * The title is read during bind, so a later change only shows on rows bound after it.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setCallback(OnKmzClickListener callback) {
        this.callback = callback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.linearlayout_kmz)
        LinearLayout mLinearLayout;

        @BindView(R.id.textview_kmz_name)
        TextView mTextViewName;

        @BindView(R.id.textview_kmz_time)
        TextView mTextViewTime;

        private String kmzPath;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(String path, int position) {
            // The label is the title plus the 1-based position: title "Route" at position 2 gives
            // "Route (3)". The path is never displayed, and a null title prints as "null".
            mTextViewName.setText(title + " (" + (position + 1) + ")");
            mTextViewTime.setVisibility(View.GONE);
            kmzPath = path;
        }

        @OnClick(R.id.linearlayout_kmz)
        public void onButtonClick(View v) {
            // setCallback must be called before the first tap. The name is read back from the
            // TextView, so it is the label as last bound.
            callback.onKmzClick(mTextViewName.getText().toString(), kmzPath);
        }

    }

    public interface OnKmzClickListener {
        void onKmzClick(String name, String path);
    }

}
