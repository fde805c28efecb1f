/*
 * Shows a dialog where the user toggles oblique routes 0 to 4 and then starts the chosen set. init
 * inflates and binds the layout, preselects every route from the mission config's start route
 * onward, paints those buttons, schedules a one-time help showcase and renders the label. Each
 * route button adds or removes its index in the shared routes list, then repaints that button and
 * the label. The start button sorts the selection, resets each route's start point when the lowest
 * chosen route is not the configured start route, and hands the array to the callback. init reads
 * the config, so setObliqueConfig has to run before it.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.selrorex.drone.logging.Logger;
import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.ui.home.guide.ShowCaseHelper;
import unnamed.SettingsStore;

public class ObliqueChooseRouteDialog extends BaseDialog {
    /**
     * Supplies the start route that init and onButtonClick read, and the per-route configs whose
     * start points are reset on start.
     */
    private ObliqueMissionConfig mObliqueMissionConfig;
    @BindView(R.id.choose_oblique_line_1)
    ImageButton mObliqueLine1;
    @BindView(R.id.choose_oblique_line_2)
    ImageButton mObliqueLine2;
    @BindView(R.id.choose_oblique_line_3)
    ImageButton mObliqueLine3;
    @BindView(R.id.choose_oblique_line_4)
    ImageButton mObliqueLine4;
    @BindView(R.id.choose_oblique_line_5)
    ImageButton mObliqueLine5;
    @BindView(R.id.choose_line_text)
    TextView mChooseLineText;
    private RouteSelectListener mCallback;
    /**
     * Selected route indices in toggle order, not sorted; updateChooseLineText and onButtonClick
     * sort their own copies.
     */
    List<Integer> routes = new ArrayList();
    /**
     * Posts the delayed showcase runnable in showHelpCase.
     */
    protected Handler mHandler = new Handler();
    private ShowCaseHelper mShowCase;

    /**
     * Receives the selected route indices sorted ascending, possibly an empty array.
     */
    public interface RouteSelectListener {
        void onRoutesSelected(int[] iArr);
    }

    public ObliqueChooseRouteDialog(Context context) {
        super(context);
    }

    public ObliqueChooseRouteDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObliqueChooseRouteDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        // Binding must come before updateBoxStatus and showHelpCase, which use the bound buttons.
        ButterKnife.bind(this, LayoutInflater.from(this.mContext).inflate(R.layout.dialog_start_oblique_confirm, this));
        List<Integer> temp = new ArrayList();
        // Selects every index at or above the start route, e.g. start route 2 gives [2, 3, 4],
        // start route 0 gives all five, and 5 or more gives none.
        for (int i = 0; i < 5; i++) {
            if (getStartRoute() <= i) {
                Logger.INSTANCE.log("init getStartRoute " + getStartRoute() + " i = " + i, "log");
                temp.add(Integer.valueOf(i));
            }
        }
        this.routes = temp;
        // Only paints selected buttons pressed; unselected ones keep the background from the
        // layout.
        updateBoxStatus();
        this.mShowCase = new ShowCaseHelper(this.mContext);
        // Guides on the first route button unless the flag under this key is already set; a wait
        // of 0 still defers the check to a later handler pass.
        showHelpCase(this.mObliqueLine1, R.string.oblique_choose_line_guide_title, R.string.oblique_choose_line_guide_text, "aedf8dd55aeacce5be6f567ab7eecc5d65129d767859c9ff20b907a918dbb8247864718b018b244f", 0, null);
        updateChooseLineText();
    }

    private int getStartRoute() {
        return this.mObliqueMissionConfig.getStartRoute();
    }

    @OnClick({R.id.choose_oblique_line_1, R.id.choose_oblique_line_2, R.id.choose_oblique_line_3, R.id.choose_oblique_line_4, R.id.choose_oblique_line_5})
    public void onObliqueLineClick(View view) {
        int[] buttonIds = new int[]{R.id.choose_oblique_line_1, R.id.choose_oblique_line_2, R.id.choose_oblique_line_3, R.id.choose_oblique_line_4, R.id.choose_oblique_line_5};
        for (int i = 0; i < 5; i++) {
            if (buttonIds[i] == view.getId()) {
                // Toggles off: removes the entry equal to i; add only runs when i is absent, so
                // the list holds at most one copy.
                if (this.routes.indexOf(Integer.valueOf(i)) != -1) {
                    for (int j = 0; j < this.routes.size(); j++) {
                        if (((Integer) this.routes.get(j)).intValue() == i) {
                            this.routes.remove(j);
                        }
                    }
                    findViewById(buttonIds[i]).setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_bg_default));
                } else {
                    // Toggles on: appends i, so the list stays in click order.
                    this.routes.add(Integer.valueOf(i));
                    findViewById(buttonIds[i]).setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_bg_pressed));
                }
            }
        }
        updateChooseLineText();
    }

    /**
     * Paints pressed for each selected index; values outside 0 to 4 are ignored and nothing is
     * reset to default.
     */
    private void updateBoxStatus() {
        for (Integer index : this.routes) {
            switch (index.intValue()) {
                case 0:
                    this.mObliqueLine1.setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_bg_pressed));
                    break;
                case 1:
                    this.mObliqueLine2.setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_bg_pressed));
                    break;
                case 2:
                    this.mObliqueLine3.setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_bg_pressed));
                    break;
                case 3:
                    this.mObliqueLine4.setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_bg_pressed));
                    break;
                case 4:
                    this.mObliqueLine5.setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_bg_pressed));
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.close, R.id.cancel_button, R.id.start_button})
    public void onButtonClick(View view) {
        dismiss();
        if (view.getId() == R.id.start_button) {
            int[] temp = new int[this.routes.size()];
            for (int i = 0; i < this.routes.size(); i++) {
                temp[i] = ((Integer) this.routes.get(i)).intValue();
            }
            // Sorting puts the lowest selected route in temp[0], e.g. routes [3, 1] become [1, 3].
            Arrays.sort(temp);
            // The first selected route differs from the configured start route: restart every route from its first point
            if (temp.length != 0 && getStartRoute() != temp[0]) {
                // Example: start route 0 and selection [1, 3] sets startPointIndex to 1 on all
                // five routes and start index to 0; selection [0, 2] leaves them as they are.
                for (int j = 0; j < 5; j++) {
                    this.mObliqueMissionConfig.getRouteConfig(j).startPointIndex = 1;
                }
                this.mObliqueMissionConfig.setStartIndex(0);
            }
            // An empty selection skips the reset above but still calls back with an empty array.
            this.mCallback.onRoutesSelected(temp);
        }
    }

    private void updateChooseLineText() {
        // Builds the prefix plus sorted 1-based routes, e.g. routes [3, 0] give "<prefix> 1 4 ".
        String value = this.mContext.getString(R.string.oblique_choose_route) + " ";
        List<Integer> routesList = new ArrayList();
        routesList.addAll(this.routes);
        Collections.sort(routesList);
        for (Integer i : routesList) {
            value = value + ((i.intValue() + 1) + " ");
        }
        this.mChooseLineText.setText(value);
    }

    public void setCallback(RouteSelectListener callback) {
        this.mCallback = callback;
    }

    public void setObliqueConfig(ObliqueMissionConfig config) {
        this.mObliqueMissionConfig = config;
    }

    /**
     * Does nothing if the key's flag is already true; otherwise waits wait ms and shows only if
     * the target has a visible rect. The flag is stored only when shown, so a hidden target gets
     * another try on a later call. The listener is attached after show.
     */
    protected void showHelpCase(final View target, final int title, final int text, final String key, int wait, final OnShowcaseEventListener listener) {
        if (this.mHandler != null && !SettingsStore.getBoolean(key, false)) {
            // Makes the target visible first so the later getLocalVisibleRect check can pass.
            target.setVisibility(VISIBLE);
            this.mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (target.getLocalVisibleRect(new Rect())) {
                        ObliqueChooseRouteDialog.this.mShowCase.show(target, title, text, R.style.CustomShowcaseTheme1);
                        SettingsStore.putBoolean(key, true);
                        if (listener != null) {
                            ObliqueChooseRouteDialog.this.mShowCase.getShowcaseView().setOnShowcaseEventListener(listener);
                        }
                    }
                }
            }, (long) wait);
        }
    }
}
