/*
 * A RecyclerView adapter with one plain TextView row per entry in groups. setData copies any list
 * into strings and setTitle sets the label prefix; both refresh the whole list. onBindViewHolder
 * labels each row with the title and its 1-based number. On a click, it passes title as the first
 * argument and that row's string as the second to the listener set through
 * setOnGroupSelectedListener.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts a route too long for one KMZ is split into, one row each; picking a row hands on the
 * mission name and that part's content.
 */
public class GroupingAdapter extends RecyclerView.Adapter<GroupingAdapter.GroupViewHolder> {

    public interface OnGroupSelectedListener {
        void onGroupSelected(String kmzPath, String groupName);
    }

    private final List<String> groups = new ArrayList<>();
    private String title = "";
    private OnGroupSelectedListener listener;

    /**
     * Each element is stored as String.valueOf(element), so a null entry becomes the text null. A
     * null list throws NullPointerException after the old rows have already been cleared.
     */
    public void setData(List data) {
        groups.clear();
        for (Object group : data) {
            groups.add(String.valueOf(group));
        }
        notifyDataSetChanged();
    }

    public void setTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // Padding is in pixels, not dp.
        row.setPadding(24, 24, 24, 24);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GroupViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        // The row text comes from title and position, not from groups. For example, title Route at
        // position 0 reads Route 1.
        row.setText(title + " " + (position + 1));
        row.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, not captured at bind, so after updates a row
                // still maps to its current entry.
                listener.onGroupSelected(title, groups.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public GroupViewHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
