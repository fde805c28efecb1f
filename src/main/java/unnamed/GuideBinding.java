/*
 * Gives typed access to the activity_guide layout's views. inflate creates the layout with no
 * parent and passes its root to the private constructor. The constructor resolves each child once
 * through FlyRecordListBinding.require, so a missing view throws NullPointerException naming its
 * id before any field is used. A view of the wrong type, such as a guide_progress that isn't a
 * GuideProgressView, throws ClassCastException at its assignment.
 */
package unnamed;

import static unnamed.FlyRecordListBinding.require;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewbinding.ViewBinding;

import cn.rainbow.drone.R;
import mobi.selrorex.drone.ui.connect.GuideProgressView;

/**
 * Binds the connect guide screen: top bar, step video with its mask, step title, text and
 * progress, and the next button.
 */
public final class GuideBinding implements ViewBinding {
    private final View rootView;
    public final View guideTopBar;
    public final View topBack;
    public final View topExit;
    public final TextView titleView;
    public final VideoView videoView;
    public final View maskView;
    public final GuideProgressView progressView;
    public final TextView guideText;
    public final Button nextButton;

    private GuideBinding(View rootView) {
        this.rootView = rootView;
        guideTopBar = require(rootView, R.id.guide_top_bar);
        topBack = require(rootView, R.id.top_back);
        topExit = require(rootView, R.id.top_exit);
        // titleView is the view with id connect_guide_title, guideText is guide_context and
        // maskView is video_view_mask.
        titleView = require(rootView, R.id.connect_guide_title);
        videoView = require(rootView, R.id.guide_video);
        maskView = require(rootView, R.id.video_view_mask);
        progressView = require(rootView, R.id.guide_progress);
        guideText = require(rootView, R.id.guide_context);
        nextButton = require(rootView, R.id.next_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static GuideBinding inflate(LayoutInflater inflater) {
        // Because there is no parent, the root's XML layout params are not applied here; the
        // container it is later added to sets them.
        return new GuideBinding(inflater.inflate(R.layout.activity_guide, null, false));
    }
}
