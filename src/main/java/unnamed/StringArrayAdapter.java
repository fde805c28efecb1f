package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.rainbow.drone.R;

/**
 * Spinner adapter over a string array. Each row is a TextView with id textView; in the drop-down
 * the row whose text is the one shown in the spinner is drawn in the highlight colour, unless the
 * highlight is turned off.
 */
public class StringArrayAdapter extends ArrayAdapter<String> {
    private boolean highlightEnabled = true;
    private String displayText;

    public StringArrayAdapter(String[] items, Context context) {
        super(context, R.layout.item_string_array, R.id.textView, items);
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** The text the spinner shows now; the drop-down marks the row that has it. */
    public void setDisplayText(String text) {
        displayText = text;
    }

    public void setSelectedText(String text) {
        setDisplayText(text);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView textView = view.findViewById(R.id.textView);
        boolean marked = highlightEnabled && getItem(position).equals(displayText);
        textView.setTextColor(getContext().getResources().getColor(marked ? R.color.dialog_color : R.color.white));
        return view;
    }
}
