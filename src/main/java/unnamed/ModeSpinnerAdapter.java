/*
 * Binds each RainbowModeEntry to a spinner row that shows an icon, a title and a selection mark.
 * Rows are recycled through a ViewHolder kept in the view's tag. setSelectedPosition decides which
 * row keeps the layout's own text colors and gets a selected container. Every other row gets white
 * text and an unselected container.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rainbow.drone.R;

import java.util.List;

import mobi.selrorex.drone.ui.home.RainbowMode;

/**
 * Adapter for the mode spinner over a list of RainbowModeEntry; selectedPosition picks the row drawn as
 * selected. The list is used directly rather than copied, so clear() empties the caller's list.
 */
public class ModeSpinnerAdapter extends BaseAdapter {
    public Context context;
    public List items;
    /**
     * Starts at 0, so the first row is drawn as selected until setSelectedPosition is called. No
     * bounds check is made against the list.
     */
    public int selectedPosition;

    public ModeSpinnerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is offered. The holder caches the child
        // views so that a reused row skips the findViewById lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_mode_sppiner, viewGroup, false);
            viewHolder.setIcon((ImageView) view.findViewById(R.id.mode_icon));
            viewHolder.setName((TextView) view.findViewById(R.id.mode_name));
            // These colors are captured from the freshly inflated layout before any setTextColor
            // call, so they are the layout's own colors. The selected row restores them later.
            viewHolder.nameColors = viewHolder.getName().getTextColors();
            viewHolder.setContainer(view.findViewById(R.id.mode_container));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The entry's getPosition value is used as the drawable resource id for the icon.
        viewHolder.getIcon().setImageResource(((RainbowModeEntry) items.get(i)).getPosition());
        viewHolder.getName().setText(((RainbowModeEntry) items.get(i)).getTitle());

        // The selection mark is looked up on every bind instead of through the holder, and every
        // row gets the same image.
        ImageView modeSelectedImg = ((ImageView) view.findViewById(R.id.mode_select));
        modeSelectedImg.setImageResource(R.mipmap.ic_mode_selected);
        // Example: with selectedPosition 2, row 2 gets the captured colors and a selected
        // container, while rows 0 and 1 get white text and an unselected container. Both branches
        // set both properties, so a recycled row never keeps the previous row's state.
        if (selectedPosition == (i)) {
            viewHolder.getName().setTextColor(viewHolder.nameColors);
            viewHolder.getContainer().setSelected(true);
        } else {
            viewHolder.getName().setTextColor(Color.WHITE);
            viewHolder.getContainer().setSelected(false);
        }
        return view;
    }

    public RainbowMode getMode(int i) {
        return ((RainbowModeEntry) items.get(i)).mode;
    }

    public void setSelectedPosition(int i) {
        selectedPosition = i;
    }

    /**
     * Per-row cache of child views. nameColors is filled only once, when the row is inflated.
     */
    public class ViewHolder {
        public ImageView icon;
        public TextView name;
        public View container;
        private ColorStateList nameColors;

        public ImageView getIcon() {
            return this.icon;
        }

        public void setIcon(ImageView imageView) {
            this.icon = imageView;
        }

        public TextView getName() {
            return this.name;
        }

        public void setName(TextView textView) {
            this.name = textView;
        }

        public View getContainer() {
            return this.container;
        }

        public void setContainer(View view) {
            this.container = view;
        }
    }
}
