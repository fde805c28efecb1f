/*
 * Base for dialogs built as views: a subclass fills itself in initContent and is attached to a
 * parent layout inside the window. Construction registers the overlay with its context when that
 * context is a CameraActivity. dismiss unregisters it, detaches the view and drops the parent and
 * context references. The class also offers a speed check against the current aircraft's limit and
 * a touch lock that blocks taps on child views while missionExecuting is true.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.rainbow.drone.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.ui.home.CameraActivity;

import unnamed.AppRepository;
import unnamed.ProductHelper;
import unnamed.ViewHost;
import unnamed.AircraftInfo;

public abstract class OverlayDialogView extends FrameLayout implements ViewHost {


    public boolean isShowing;
    public Context context;
    /**
     * Must be set through setRootView or setFrameLayoutRootView before show, or before a subclass
     * initContent, because both add this view to it.
     */
    public ViewGroup parentView;
    public boolean missionExecuting = false;

    /** The context the overlay was made with; null once dismissed. */
    public Context getDialogContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRootView(RelativeLayout RootView) {
        parentView = RootView;
    }
    public void setFrameLayoutRootView(FrameLayout RootView) {
        parentView = RootView;
    }
    public abstract void initContent() throws IOException;

    public void setMissionExecute(boolean missionExecuting) {
        this.missionExecuting = missionExecuting;
    }
    public OverlayDialogView(Context context) {
        this(context,null);
    }

    public OverlayDialogView(Context context, AttributeSet attrs) {
        this(context,attrs,-1);
    }

    /**
     * The one- and two-argument constructors end here with defStyle -1. context is assigned before
     * registerHost because registration tests it.
     */
    public OverlayDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        this.context = context;
        this.registerHost();
    }

    public boolean isDismissible() {
        return true;
    }
    public final void notifyDismiss() {
        // When isDismissible returns false, the overlay stays registered with the activity even
        // though dismiss still detaches it.
        if(context instanceof CameraActivity && isDismissible()) {
            ((CameraActivity) context).unregisterOverlay(this);
        }
    }
    public void dismiss() {
        // Runs first because it needs context, which is cleared below. A second dismiss finds
        // context and parentView null and does nothing.
        notifyDismiss();
        if(parentView!=null){
            // Removes the view and requests a layout pass.
            parentView.removeView(this);
            isShowing = false;
            parentView = null;
            context = null;
        }
    }
    public final void registerHost() {
        if(context instanceof CameraActivity) {
            ((CameraActivity) context).registerOverlay(this);
        }
    }
    public void show(){

        // An IOException from initContent is only printed, and the view is still attached.
        try {
            this.initContent();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (parentView instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            parentView.addView(this, params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            parentView.addView(this, params);
        }
        isShowing = true;
    }
    public boolean isShowingState(){
        return isShowing;
    }
    @Override
    public void onBackPressed(){
        dismiss();
    }

    public boolean isSpeedAcceptable(float proposal) {
        ProductHelper productHelper = ProductHelper.instance;
        // With no current model, any speed is accepted.
        if (productHelper.getCurrentModel()==null)
            return true;

        String model = productHelper.getModelDisplayName(productHelper.getCurrentModel());
        AircraftInfo aircraftInfo = (AircraftInfo) AppRepository.getInstance().getAircraftInfoMap().get(model);
        // The limit is the aircraft entry's getAltitude value, or 15 when the display name has no
        // entry.
        double highest = aircraftInfo==null?15d:aircraftInfo.getAltitude();
        // A proposal passes when it is at or below the limit. With the default 15, a proposal of
        // 15 passes and 15.5 is rejected with a toast. A NaN proposal passes because any
        // comparison with NaN is false.
        boolean acceptable = !(highest<proposal);
        if (!acceptable) {
            Toast.makeText(context, context.getResources().getString(R.string.fly_speed_fast_tips), Toast.LENGTH_LONG).show();
        }
        return acceptable;
    }

    /**
     * Walks depth-first and lists each child before its own descendants. The root itself is left
     * out, and a view that is not a ViewGroup gives an empty list.
     */
    public List<View> collectChildViews(View view) {
        List<View> views = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                views.add(child);
                views.addAll(collectChildViews(child));
            }
        }
        return views;
    }

    public void setChildrenTouchLock(View rootView, ArrayList<View> allowedViews) {
        List<View> allViews = collectChildViews(rootView);
        for (View child : allViews) {
            // Views in allowedViews keep their listeners. Every other descendant is enabled and
            // has its touch listener replaced.
            if (!allowedViews.contains(child)) {
                child.setEnabled(true);
                child.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // missionExecuting is read at touch time, so setMissionExecute takes
                            // effect without reinstalling the listeners.
                            if(child.getId()!= View.NO_ID && missionExecuting){
                                Toast.makeText(HelperApp.getAppContext(), context.getString(R.string.task_in_progress),Toast.LENGTH_SHORT).show();
                            }
                            // The enabled state changes only when the finger lifts, so it follows
                            // the flag as it stood at the last touch.
                            child.setEnabled(!missionExecuting);
                        }
                       // Returning true while a mission runs consumes every event of the gesture,
                       // so the child's own click handling never sees it. When the flag is false,
                       // events pass on.
                       return missionExecuting;
                    }
                });
            }
        }
    }
}
