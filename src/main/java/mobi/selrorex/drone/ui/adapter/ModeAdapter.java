/*
 * Adapter over ModeItem entries that draws each row with an icon and a name and highlights one
 * selected position. getView inflates a row only when no recycled view is given, caching its views
 * in a ViewHolder kept as the view's tag. It then rebinds the icon, the name and the selection on
 * every call. setSelectedItem only stores the index; rows show it the next time getView runs for
 * them.
 */
package mobi.selrorex.drone.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.data.ModeItem;

public class ModeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ModeItem> mModeList;
    /**
     * Defaults to 0, so the first item shows as selected until setSelectedItem is called.
     */
    private int mSelectedItem;

    public ModeAdapter(Context context, List<ModeItem> modeList) {
        this.mContext = context;
        this.mModeList = modeList;
    }

    @Override
    public int getCount() {
        return mModeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mModeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mode_sppiner, parent, false);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.mode_icon);
            holder.mTextView = (TextView) convertView.findViewById(R.id.mode_name);
            // Read right after inflation, before any color is set, so the layout's own text colors
            // can be restored on a recycled row that was painted white.
            holder.nameColors = holder.mTextView.getTextColors();
            holder.row = convertView.findViewById(R.id.mode_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mImageView.setImageResource(mModeList.get(position).getIcon());
        holder.mTextView.setText(mModeList.get(position).getModeName());
        ImageView selectImageView = (ImageView) convertView.findViewById(R.id.mode_select);
        selectImageView.setImageResource(R.mipmap.ic_mode_selected);
        // Both branches set the color and the selection, since a recycled row keeps whatever
        // styling its previous position gave it.
        if (mSelectedItem == position) {
            holder.mTextView.setTextColor(holder.nameColors);
            holder.row.setSelected(true);
        } else {
            holder.mTextView.setTextColor(Color.WHITE);
            holder.row.setSelected(false);
        }
        return convertView;
    }

    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
    }


    class ViewHolder {
        private View row;
        private TextView mTextView;
        private ImageView mImageView;
        private ColorStateList nameColors;
    }
}
