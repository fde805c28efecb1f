/*
 * Shows a list of ErrorDetail in a RecyclerView. onCreateViewHolder inflates one ItemErrorBinding
 * per holder. onBindViewHolder casts the holder and writes the error at that position into its
 * text view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {
    public List<ErrorDetail> items;

    public ItemAdapter(List<ErrorDetail> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemErrorBinding binding = ItemErrorBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    /**
     * Replaces the list reference only. Nothing here notifies the RecyclerView, so the caller
     * triggers any redraw.
     */
    public void setItems(List<ErrorDetail> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data is set.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ItemErrorBinding binding;

        public ItemViewHolder(ItemErrorBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        public void bind(final ErrorDetail error) {
            // Shows the description followed by the code in parentheses, e.g. "Timeout" with code
            // 7 becomes "Timeout(7)".
            binding.text.setText(error.getDescription() + "(" + error.getCode() + ")");
        }
    }
}
