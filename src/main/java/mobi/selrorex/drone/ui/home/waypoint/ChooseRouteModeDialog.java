/*
 * Overlay view that offers route-mode cards in a grid. On the first show it builds a fixed list of
 * eight cards and a grid adapter over it, and every show then adds the view to the root view. A
 * card tap goes to the callback given through setCallback. Cards with a route mode report that
 * mode, and the two cards without one are told apart by their name resource to request more modes
 * or model building. The close button reports onClose, and a callback must be set before the user
 * can tap anything.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.ui.dialog.BaseDialog;

/**
 * 选择航线模式的对话框
 */
public class ChooseRouteModeDialog extends BaseDialog {

    @BindView(R.id.route_card_grid_view)
    GridView mRouteCardGridView;
    /**
     * Also marks whether init has run, because show calls init only while this is still null.
     */
    private BaseAdapter mAdapter;

    /**
     * List order is the grid order, and grid positions index straight into this list.
     */
    private List<RouteCard> mRouteCardList = new ArrayList<>();
    private RouteModeCallback mCallback;

    public ChooseRouteModeDialog(Context context) {
        super(context);
    }

    public ChooseRouteModeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseRouteModeDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs mRouteCardGridView, so it can run only after init has bound the layout.
     */
    private void initGridView() {
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mRouteCardList.size();
            }

            @Override
            public Object getItem(int position) {
                return mRouteCardList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when the grid offers one and inflates a new cell only
                // otherwise. Text, image and badge are set on every call, so no values from an
                // earlier card remain.
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.route_card_item, null);
                }

                RouteCard card = mRouteCardList.get(position);
                TextView title = (TextView) view.findViewById(R.id.route_card_name);
                ImageView image = (ImageView) view.findViewById(R.id.route_card_image);
                ImageView proLogo = (ImageView) view.findViewById(R.id.pro_logo);
                title.setText(mContext.getResources().getText(card.getNameRes()));
                image.setImageResource(card.getIconRes());

                if (card.isPro()) {
                    proLogo.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the badge's layout space whether or not it shows.
                    proLogo.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        };

        // The route mode is checked first, and only cards without one reach the name checks. A
        // card that matches neither name does nothing.
        mRouteCardGridView.setOnItemClickListener((parent, view, position, id) -> {
            RouteCard card = mRouteCardList.get(position);
            if (card.getRouteMode() != null) {
                mCallback.onRouteModeSelected(card.getRouteMode());
            } else if (card.nameRes == R.string.more_modes) {
                mCallback.onMoreModes();
            } else if (card.nameRes == R.string.build_model) {
                mCallback.onBuildModel();
            }
        });
        mRouteCardGridView.setAdapter(mAdapter);
    }

    /**
     * Inflates the layout into this view and binds it, then fills the card list before the grid is
     * set up. Each call appends another full set of cards, which is why show runs it only once.
     */
    @Override
    public void init() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_route_mode, this);
        ButterKnife.bind(this, root);

        mRouteCardList.add(new RouteCard(WaypointMode.RouteMode.WayPoint, R.drawable.ic_waypoint,
                R.string.waypoint, false));
        mRouteCardList.add(new RouteCard(WaypointMode.RouteMode.AreaPlan, R.drawable.ic_area_plan,
                R.string.mapping, true));
        mRouteCardList.add(new RouteCard(WaypointMode.RouteMode.Oblique, R.drawable.ic_oblique,
                R.string.oblique, true));
        mRouteCardList.add(new RouteCard(WaypointMode.RouteMode.Surround, R.drawable.ic_surround,
                R.string.surround, true));
        mRouteCardList.add(new RouteCard(WaypointMode.RouteMode.CrossOblique,
                R.drawable.ic_double_grid, R.string.double_grid, true));
        mRouteCardList.add(new RouteCard(WaypointMode.RouteMode.LinearArea,
                R.drawable.ic_linear_area, R.string.linear_area, true));
        // These two cards have no route mode; the click handler identifies them by their name
        // resource.
        mRouteCardList.add(new RouteCard(null, R.drawable.ic_model, R.string.build_model, false));
        mRouteCardList.add(new RouteCard(null, R.drawable.ic_more_modes, R.string.more_modes,
                false));
        initGridView();
    }

    /**
     * Only the close button id is acted on; any other id falls through to default and is ignored.
     */
    @OnClick(R.id.close_choose_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_choose_btn:
                mCallback.onClose();
                break;
            default:
                break;
        }
    }

    public void setCallback(RouteModeCallback callback) {
        mCallback = callback;
    }

    @Override
    public void show() {
        // Builds the content on the first show, then adds this view to fill the root view, centered.
        if (mAdapter == null) {
            init();
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Android rejects adding a view that already has a parent, so show must not be called
        // again while this view is attached.
        mRootView.addView(this, layoutParams);
        mIsShow = true;
    }

    /**
     * Display data for one grid cell; a null routeMode marks an action card rather than a flight
     * mode.
     */
    private class RouteCard {
        private WaypointMode.RouteMode routeMode;
        private int iconRes;
        private int nameRes;
        private boolean pro;

        public RouteCard(WaypointMode.RouteMode routeMode, int icon, int nameResId, boolean pro) {
            this.iconRes = icon;
            this.nameRes = nameResId;
            this.routeMode = routeMode;
            this.pro = pro;
        }

        public int getIconRes() {
            return iconRes;
        }

        public WaypointMode.RouteMode getRouteMode() {
            return routeMode;
        }

        public int getNameRes() {
            return nameRes;
        }

        public boolean isPro() {
            return pro;
        }
    }

    /**
     * Receives the dialog's choices, each one called from a click handler on the UI thread.
     */
    public interface RouteModeCallback {
        void onRouteModeSelected(WaypointMode.RouteMode routeMode);

        void onClose();

        void onMoreModes();

        void onBuildModel();
    }
}
