/*
 * Shows a list of diagnostics messages in a RecyclerView with one row per message. Each row's text
 * joins the message's description and its code.
 */
package mobi.selrorex.drone.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowDiagnosticsMessage;

import java.util.List;

public class DroneErrorReportAdapter extends RecyclerView.Adapter<DroneErrorReportAdapter.ViewHolder> {

    private List<RainbowDiagnosticsMessage> items;

    public DroneErrorReportAdapter(List<RainbowDiagnosticsMessage> items) {
        // The list reference is kept as given and read on every bind and count. A null list reads
        // as empty.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drone_error_info, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public int getItemCount() {

        return items == null ? 0 : items.size();
    }

    public void setItems(List<RainbowDiagnosticsMessage> items) {
        // Replacing the list does not notify the RecyclerView, so the caller must trigger a
        // refresh before new rows appear.
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.drone_err_text)
        TextView mFlyErrorText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(RainbowDiagnosticsMessage item) {
            // The code goes in parentheses with no space before it: description "Low battery" with
            // code 12 gives "Low battery(12)".
            mFlyErrorText.setText(item.getDescription() +"("+item.getCode()+")");
        }
    }

}
