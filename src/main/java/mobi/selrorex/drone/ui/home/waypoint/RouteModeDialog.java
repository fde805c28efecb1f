/*
 * Shows a full-size overlay with a grid of route-mode cards and passes the user's choice to a
 * RouteModeCallback. show builds the card list and adapter, then adds the dialog centered to
 * parentView. A card with a route mode reports that mode; a card without one is told apart by its
 * name resource and reports building a model or more modes. dismiss detaches the adapter and drops
 * the callback before the base dismiss runs.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rainbow.drone.R;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMode.RouteMode;

import unnamed.StringDecoder;

public class RouteModeDialog extends OverlayDialogView {
    /**
     * Must be set before any card or the close button is clicked, since both call it without a
     * null check; dismiss sets it back to null.
     */
    public RouteModeCallback callback;
    /**
     * List order is grid order: adapter positions and click positions index straight into this
     * list.
     */
    public List<RouteModeItem> routeModes = new ArrayList<>();
    public GridView routeGridView;
    public BaseAdapter adapter;

    public RouteModeDialog(Context context) {
        super(context);
    }

    public void setCallback(RouteModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        initContent();
        // FILL_PARENT makes the overlay cover the whole parent view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentView.addView(this, params);
        isShowing = true;
    }

    @Override
    public void initContent() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_choose_route_mode, this);
        routeGridView = root.findViewById(R.id.route_card_grid_view);
        root.findViewById(R.id.close_choose_btn).setOnClickListener(this::onClick);
        // Each card gets a route mode, icon, name and pro flag; the last cards have no mode and
        // are recognized on click by their name resource.
        routeModes.add(new RouteModeItem(RouteMode.WayPoint, R.drawable.ic_waypoint, R.string.waypoint, false));
        routeModes.add(new RouteModeItem(RouteMode.AreaPlan, R.drawable.ic_area_plan, R.string.mapping, true));
        routeModes.add(new RouteModeItem(RouteMode.Oblique, R.drawable.ic_oblique, R.string.oblique, true));
        routeModes.add(new RouteModeItem(RouteMode.Surround, R.drawable.ic_surround, R.string.surround, true));
        routeModes.add(new RouteModeItem(RouteMode.CrossOblique, R.drawable.ic_double_grid, R.string.double_grid, true));
        routeModes.add(new RouteModeItem(RouteMode.LinearArea, R.drawable.ic_linear_area, R.string.linear_area, true));
        routeModes.add(new RouteModeItem(RouteMode.LandPatch, R.drawable.ic_landpatch, R.string.land_patch, true));
        routeModes.add(new RouteModeItem(null, R.drawable.ic_model, R.string.build_model, false));
        // The more-modes card is shown only when RainbowApp.needsSetup() returns true.
        if (RainbowApp.needsSetup()) {
            routeModes.add(new RouteModeItem(null, R.drawable.ic_more_modes, R.string.more_modes, false));
        }
        setupAdapter();
    }

    @Override
    public void dismiss() {
        // Any Throwable while detaching is logged and swallowed so super.dismiss still runs.
        try {
            if (routeGridView != null) {
                routeGridView.setOnItemClickListener(null);
                routeGridView.setAdapter(null);
            }
            adapter = null;
            callback = null;
        } catch (Throwable t) {
            Log.w("", StringDecoder.decode("", 89), t);
        }
        super.dismiss();
    }

    public final void setupAdapter() {
	    // The adapter reads routeModes on each call instead of copying it, and uses the position
	    // as the item id.
	    adapter = new BaseAdapter() {
		    @Override
            public int getCount() {
                return routeModes.size();
            }

            @Override
            public Object getItem(int position) {
                return routeModes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                try {
                    // Out-of-range positions get the recycled view or an empty placeholder
                    if (position < 0 || position >= getCount()) {
                        if (convertView != null) {
                            return convertView;
                        }
                        return new View(resolveContext(parent));
                    }

                    // The cards are inflated with the grid's own context when there is one; see
                    // resolveContext.
                    final Context renderCtx = resolveContext(parent);
                    View view = convertView;
                    // A recycled view is reused and rebound; a new one is inflated with
                    // attachToRoot false because the GridView adds it itself.
                    if (view == null) {
                        view = LayoutInflater.from(renderCtx).inflate(
                                R.layout.route_card_item,
                                parent,
                                false);
                    }
                    RouteModeItem item = routeModes.get(position);
                    TextView cardName = view.findViewById(R.id.route_card_name);
                    ImageView icon = view.findViewById(R.id.route_card_image);
                    ImageView pro = view.findViewById(R.id.pro_logo);
                    Resources res = renderCtx.getResources();
                    // Each child view is null-checked, so a layout without one of them still
                    // renders the rest.
                    if (cardName != null && res != null) {
                        cardName.setText(res.getText(item.getNameRes()));
                    }
                    if (icon != null) {
                        icon.setImageResource(item.getIconRes());
                    }
                    if (pro != null) {
                        if (item.isPro()) {
                            pro.setVisibility(VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the logo's space, so cards with and
                            // without it keep the same layout.
                            pro.setVisibility(INVISIBLE);
                        }
                    }
                    return view;
                } catch (Throwable t) {
                    Log.w("", "getView failed pos=" + position, t);
                    return convertView != null ? convertView : new View(resolveContext(parent));
                }
            }
        };
	    // The click listener is attached before the adapter, and dismiss removes both again.
	    routeGridView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        routeGridView.setAdapter(adapter);
    }

    /**
     * Tries the parent's context, then the dialog's own, then the application context, so a
     * context is found even when the parent is null.
     */
    public final Context resolveContext(ViewGroup parent) {
        Context ctx = parent != null ? parent.getContext() : null;
        if (ctx == null) {
            ctx = getContext();
        }
        return ctx == null ? HelperApp.getAppContext() : ctx;
    }

    public void onClick(View view) {
        // Clicks from any other view are ignored.
        if (view.getId() == R.id.close_choose_btn) {
            callback.onClose();
        }
    }

    public interface RouteModeCallback {
        void onRouteModeSelected(RouteMode mode);

        void onMoreModes();

        void onBuildModel();

        void onClose();
    }

    /**
     * Passes a grid item click on to the callback
     */
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes routeModes directly; a card whose mode is null and whose name
        // matches neither resource triggers nothing.
        RouteModeItem item = routeModes.get(position);
        if (item.getRouteMode() != null) {
            callback.onRouteModeSelected(item.getRouteMode());
        } else if (item.nameRes == R.string.more_modes) {
            callback.onMoreModes();
        } else if (item.nameRes == R.string.build_model) {
            callback.onBuildModel();
        }
    }


    /**
     * A non-static inner class, so each item holds a reference to its enclosing dialog.
     */
    public class RouteModeItem {
        // Image resource ID
        public int iconRes;
        // Name resource ID
        public int nameRes;
        // Route mode
        public RouteMode routeMode;
        // Whether it is Pro version
        public boolean pro;

        /**
         * A null mode marks an action card rather than a route mode.
         */
        public RouteModeItem(RouteMode mode, int iconRes, int nameRes, boolean pro) {
            this.iconRes = iconRes;
            this.nameRes = nameRes;
            this.routeMode = mode;
            this.pro = pro;
        }

        public int getIconRes() {
            return iconRes;
        }

        public RouteMode getRouteMode() {
            return routeMode;
        }

        public int getNameRes() {
            return nameRes;
        }

        public boolean isPro() {
            return pro;
        }
    }
}
