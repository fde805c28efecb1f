package mobi.selrorex.drone.ui.home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.rainbow.drone.R;

import java.util.List;

public class HelpTipAdapter extends PagerAdapter {

    public OnTipClickListener listener;

    public Context context;

    /**
     * Array of scenes for tips display
     */
    public List list;

    public LayoutInflater inflater;

    public HelpTipAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Removes the view of an item that is no longer needed
     *
     * @param container (ViewPager) this is para1
     * @param position the position of item in adapter
     * @param object the object of item
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * @return number of tips
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     *
     * @param container the ViewPager
     * @param position position
     * @return the inflated item view
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.layout_help_tip, null);
        TextView tv = itemView.findViewById(R.id.help_tip_textview);
        bindTip(position,tv);

        container.addView(itemView);
        bindClick(tv, (String) list.get(position));

        return itemView;
    }

    /**
     * Judge whether a particular item() corresponds to an object in instantiateItem
     *
     * @param view item view
     * @param object object
     * @return true if the view belongs to the object
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void bindClick(View view, final String tip) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTipClick(tip);
                }
            }
        });
    }

    public void setListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    public final void bindTip(int position, TextView view) {

        String tip = (String) list.get(position);

        if(TextUtils.equals(tip,context.getString(R.string.need_to_model))){
            try {
                SpannableStringBuilder styled = new SpannableStringBuilder();
                SpannableString builder = new SpannableString(tip);
                String key = "Rainbow Cloud";
                int index = tip.indexOf(key);
                if (index != -1) {
                    builder.setSpan(new ForegroundColorSpan(Color.BLUE), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new UnderlineSpan(), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                styled.append(builder);
                view.setText(styled);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }else{
            view.setText(tip);
        }
    }

    public interface OnTipClickListener {
        void onTipClick(String text);
    }
}
