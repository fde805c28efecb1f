/*
 * Inflates activity_connect with no parent and wraps its root FrameLayout. The constructor looks
 * up each view by id through require, which is imported from FlyRecordListBinding, and keeps it in
 * a public final field. Callers use inflate, then getRoot to get the view to show.
 */
package unnamed;

import static unnamed.FlyRecordListBinding.require;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.rainbow.drone.R;

/**
 * Binds the connect screen: top bar with menu and notice, the chosen aircraft, the connection
 * state, the enter button and the privacy links.
 */
public final class ActivityConnectBinding implements ViewBinding {
    /**
     * Kept private and handed out only through getRoot.
     */
    private final FrameLayout rootView;
    public final View connectTopBar;
    public final View menuButton;
    public final TextView noticeTitle;
    public final TextView cloudLink;
    public final ImageView droneImage;
    public final TextView droneType;
    public final View selectDrone;
    public final View deviceStatusLayout;
    public final LinearLayout deviceConnection;
    public final ImageView connectIcon;
    public final TextView connectTitle;
    public final TextView connectText;
    public final View enterLayout;
    public final View enterCameraView;
    public final TextView enterText;
    public final ImageView enterIcon;
    public final View privacyLayout;
    public final TextView privacyPolicy;
    public final TextView userText;

    /**
     * Private, so inflate is the only way to build a binding. Every lookup runs against the
     * freshly inflated root.
     */
    private ActivityConnectBinding(FrameLayout rootView) {
        this.rootView = rootView;
        connectTopBar = require(rootView, R.id.connect_top_bar);
        // The field name differs from its id, which is menu.
        menuButton = require(rootView, R.id.menu);
        noticeTitle = require(rootView, R.id.notice_title);
        cloudLink = require(rootView, R.id.cloud_link);
        droneImage = require(rootView, R.id.drone_image);
        droneType = require(rootView, R.id.drone_type);
        selectDrone = require(rootView, R.id.select_drone);
        deviceStatusLayout = require(rootView, R.id.device_status_layout);
        deviceConnection = require(rootView, R.id.device_connection);
        connectIcon = require(rootView, R.id.connect_icon);
        connectTitle = require(rootView, R.id.connect_title);
        connectText = require(rootView, R.id.connect_text);
        enterLayout = require(rootView, R.id.enter_layout);
        enterCameraView = require(rootView, R.id.enter_camera_view);
        enterText = require(rootView, R.id.enter_text);
        enterIcon = require(rootView, R.id.enter_icon);
        privacyLayout = require(rootView, R.id.privacy_layout);
        privacyPolicy = require(rootView, R.id.privacy_policy);
        // The field name differs from its id, which is user.
        userText = require(rootView, R.id.user);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityConnectBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false, so the root is not attached
        // anywhere. The cast requires the layout's root to be a FrameLayout and throws
        // ClassCastException otherwise.
        return new ActivityConnectBinding((FrameLayout) inflater.inflate(R.layout.activity_connect, null, false));
    }
}
