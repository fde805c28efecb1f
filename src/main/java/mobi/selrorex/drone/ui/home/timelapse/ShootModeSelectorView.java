/*
 * Shows an overlay where the user picks one of four time-lapse shoot modes or closes the chooser.
 * show builds the content through initContent, which inflates the layout, keeps the card views and
 * wires their clicks, then adds the view full size to parentView. Every click funnels into
 * onClick, which maps the view id to a ShootMode and hands it to the callback, with null standing
 * for close. setCallback has to be called before a click can arrive, because onClick uses the
 * callback directly.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.dialog.OverlayDialogView;

import unnamed.TimeLapseModeDialogBinding;

public class ShootModeSelectorView extends OverlayDialogView {
    /**
     * The card fields are filled by bindViews and stay null until initContent has run.
     */
    public LinearLayout freeCardView;
    public LinearLayout specifyDirectionCardView;
    public LinearLayout waypointCardView;

    public LinearLayout surroundCardView;
    public ShootModeCallback callback;

    /**
     * Each of the five click handlers adds nothing of its own and forwards to onClick, which
     * decides by view id.
     */
    private void onFreeCardClick(View view) {
        onClick(view);
    }

    private void onSpecifyDirectionCardClick(View view) {
        onClick(view);
    }

    private void onWaypointCardClick(View view) {
        onClick(view);
    }

    private void onSurroundCardClick(View view) {
        onClick(view);
    }

    private void onCloseButtonClick(View view) {
        onClick(view);
    }

    private void bindCardClicks() {
        freeCardView.setOnClickListener(v -> onFreeCardClick(v));
        specifyDirectionCardView.setOnClickListener(v -> onSpecifyDirectionCardClick(v));
        waypointCardView.setOnClickListener(v -> onWaypointCardClick(v));
        surroundCardView.setOnClickListener(v -> onSurroundCardClick(v));
        // The close button is looked up by id rather than taken from the binding, and it is wired
        // only if the inflated layout contains it.
        View closeBtn = findViewById(R.id.close_choose_btn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> onCloseButtonClick(v));
        }
    }

    public final void bindViews(TimeLapseModeDialogBinding timeLapseModeDialogBinding) {
        // Only the four cards are kept as fields. This must run before bindCardClicks, which
        // dereferences them.
        freeCardView = timeLapseModeDialogBinding.freeCard;
        specifyDirectionCardView = timeLapseModeDialogBinding.specifyDirectionCard;
        waypointCardView = timeLapseModeDialogBinding.waypointCard;
        surroundCardView = timeLapseModeDialogBinding.surroundCard;
    }

    public ShootModeSelectorView(Context context) {
        super(context);
    }


    public void onClick(View view) {
        // Close reports null instead of a mode, so callbacks see null as a cancel. Ids other than
        // the five handled here are ignored.
        switch (view.getId()) {
            case R.id.close_choose_btn:
                callback.onShootModeSelected(null);
                return;
            case R.id.free_card:
                callback.onShootModeSelected(TimeLapseMode.ShootMode.Free);
                return;
            case R.id.specify_direction_card:
                callback.onShootModeSelected(TimeLapseMode.ShootMode.SpecifyDirection);
                return;
            case R.id.surround_card:
                callback.onShootModeSelected(TimeLapseMode.ShootMode.Surround);
                return;
            case R.id.waypoint_card:
                callback.onShootModeSelected(TimeLapseMode.ShootMode.Waypoint);
                return;
            default:
                return;
        }
    }

    @Override
    public void initContent() {
        // Inflating with attachToParent set to true makes the layout a child of this view.
        // bindCardClicks depends on the fields that bindViews has just stored.
        bindViews(TimeLapseModeDialogBinding.inflate(LayoutInflater.from(context), this, true));
        bindCardClicks();
    }

    public void setCallback(ShootModeCallback shootModeCallback) {
        callback = shootModeCallback;
    }

    @Override
    public void show() {
        // Every call to show builds the content again before the view is added, so the cards and
        // their listeners are set up afresh each time.
        initContent();
        // The chooser covers and centres in parentView.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentView.addView(this, layoutParams);
        isShowing = true;
    }

    /**
     * Receives the chosen ShootMode, or null when the close button was pressed.
     */
    public interface ShootModeCallback {
        void onShootModeSelected(TimeLapseMode.ShootMode shootMode);
    }
}
