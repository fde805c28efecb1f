/*
 * Shows a swipeable, looping row of help tips in a ViewPager and opens the modeling dialog when
 * the modeling tip is tapped. initView builds the tip list, inflates the layout into this view,
 * wires a HelpTipAdapter and starts on a random page. A page-change listener records the selected
 * page and, once scrolling settles on an end page, jumps without animation to a page inside the
 * list so swiping can go on in the same direction.
 */
package mobi.selrorex.drone.ui.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.rainbow.drone.R;

import java.util.ArrayList;
import java.util.Random;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;

import unnamed.MissionDialogHelper;

public class HelpTipView extends RelativeLayout {
    /**
     * position
     */
    public int current_page = 1;

    /**
     * ViewPager
     */
    public ViewPager viewPager;

    /**
     * Tip texts
     */
    public ArrayList<String> tips;

    /**
     * adapter
     */
    public HelpTipAdapter adapter;

    public HelpTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * initView Of HelpTipView
     *
     * @param context this context
     */
    public final void initView(Context context) {
        // The first tip, and the modeling tip when modeling is needed, are repeated at the end so
        // the end pages can stand in for inner pages; the texts come from HelperApp rather than
        // the passed context.
        tips = new ArrayList<String>() {
            {
                add(HelperApp.getInstance().getString(R.string.tip_the_plane_is_out_of_control));
                if (RainbowApp.isNeedModeling()) {
                    add(HelperApp.getInstance().getString(R.string.need_to_model));
                }
                add(HelperApp.getInstance().getString(R.string.tip_support_continued_flight));
                add(HelperApp.getInstance().getString(R.string.tip_automatic_return));
                add(HelperApp.getInstance().getString(R.string.tip_save_file_save_flight_progress));
                add(HelperApp.getInstance().getString(R.string.save_flight_progress_prompt));
                add(HelperApp.getInstance().getString(R.string.tip_the_plane_is_out_of_control));
                if (RainbowApp.isNeedModeling()) {
                    add(HelperApp.getInstance().getString(R.string.need_to_model));
                }
            }
        };

        //Randomly obtain a prompt
        Random rand = new Random();
        // Any index, including an end page, can become the start page.
        int position = rand.nextInt(tips.size());

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children here, so findViewById
        // searches them.
        View view = inflater.inflate(R.layout.item_help_tips_view, this);

        viewPager = view.findViewById(R.id.help_tips_viewpager);

        adapter = new HelpTipAdapter(context, tips);
        adapter.setListener(new HelpTipAdapter.OnTipClickListener() {
            @Override
            public void onTipClick(String tip) {
                // Tips are matched by their text, the same test HelpTipAdapter uses to style this
                // tip.
                if (TextUtils.equals(tip, context.getString(R.string.need_to_model))) {
                    MissionDialogHelper.INSTANCE.showModelingDialog(context,context.getString(R.string.photo_modeling));
                }
            }
        });
        viewPager.setAdapter(adapter);

        // The page-change listener is added after this call, so the random start page is not
        // written to current_page, which stays 1 until the user selects a page.
        viewPager.setCurrentItem(position, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             *
             * @param position Position of currently checked page
             * @param positionOffset Offset values([0,1))
             * @param positionOffsetPixels Valued in pixels(int)
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            /**
             * @param position The current position page
             */
            @Override
            public void onPageSelected(int position) {
                current_page = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Jump between the ends so the tips loop around
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (current_page == 0) {
                        // With the modeling tip the list has eight entries: settling on 0 jumps to
                        // 6 and settling on 7 jumps to 1, each showing the same text. Without it
                        // there are six, and 0 jumps to 4 while 5 jumps to 1.
                        viewPager.setCurrentItem(tips.size() - 2, false);
                    } else if (current_page == tips.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }
}
