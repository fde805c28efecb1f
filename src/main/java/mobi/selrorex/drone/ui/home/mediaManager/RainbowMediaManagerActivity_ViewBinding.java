/*
 * Wires the media manager activity to its layout. The constructor looks up each required view in
 * the given root view and assigns it to the matching field of the activity. Clickable views also
 * get a debouncing listener that forwards the clicked view to the activity's single onClick
 * handler. Those clickable views are kept in this object's own fields so unbind can detach their
 * listeners later. Construction is marked for the UI thread, and unbind works once: a second call
 * throws because target has already been cleared.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class RainbowMediaManagerActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    private RainbowMediaManagerActivity target;

    /**
     * The clickable views are held here, not only in the activity, so that unbind can still reach
     * them after it has nulled the activity's fields.
     */
    private View viewMediaMultipleChooseEnter;
    private View viewMediaMultipleChooseDelete;
    private View viewMediaMultipleChooseDownload;
    private View viewMediaRefreshFileList;
    private View viewMediaMultipleChooseOut;
    /**
     * The close button has no activity field, so this is the only reference through which its
     * listener can be removed.
     */
    private View viewCloseBtn;
    private View viewMediaSynthesis;

    /**
     * Each required lookup fails with an exception naming the quoted field or method if the id is
     * absent from source or the view has another type. A layout change that drops or retypes one
     * of these views therefore fails here rather than at first use.
     */
    @UiThread
    public RainbowMediaManagerActivity_ViewBinding(RainbowMediaManagerActivity target, View source) {
        this.target = target;

        // Reused for every view that needs both a typed field and a click listener.
        View view;
        target.mMediaRecyclerView = Utils.findRequiredViewAsType(source, R.id.media_recycler_view, "field 'mMediaRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.media_multiple_choose_enter, "field 'mMediaMultipleChooseEnter' and method 'onClick'");
        target.mMediaMultipleChooseEnter = Utils.castView(view, R.id.media_multiple_choose_enter, "field 'mMediaMultipleChooseEnter'", ImageView.class);
        viewMediaMultipleChooseEnter = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled on the main thread. The activity's onClick receives the clicked view and must
        // tell buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.media_refresh_file_list, "field 'mMediaRefreshFileList' and method 'onClick'");
        target.mMediaRefreshFileList = Utils.castView(view, R.id.media_refresh_file_list, "field 'mMediaRefreshFileList'", ImageView.class);
        viewMediaRefreshFileList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.media_multiple_choose_out, "field 'mMediaMultipleChooseOut' and method 'onClick'");
        target.mMediaMultipleChooseOut = Utils.castView(view, R.id.media_multiple_choose_out, "field 'mMediaMultipleChooseOut'", TextView.class);
        viewMediaMultipleChooseOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.media_multiple_choose_delete, "field 'mMediaMultipleChooseDelete' and method 'onClick'");
        target.mMediaMultipleChooseDelete = Utils.castView(view, R.id.media_multiple_choose_delete, "field 'mMediaMultipleChooseDelete'", ImageView.class);
        viewMediaMultipleChooseDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.media_multiple_choose_download, "field 'mMediaMultipleChooseDownload' and method 'onClick'");
        target.mMediaMultipleChooseDownload = Utils.castView(view, R.id.media_multiple_choose_download, "field 'mMediaMultipleChooseDownload'", ImageView.class);
        viewMediaMultipleChooseDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These views are only read by the activity and take no clicks, so they are found and
        // type-checked in one step and are not kept here.
        target.mMediaManagerTitle = Utils.findRequiredViewAsType(source, R.id.media_manager_title, "field 'mMediaManagerTitle'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fetch_progress, "field 'mProgressBar'", ProgressBar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.media_synthesis, "field 'mTextViewSynthesis' and method 'onClick'");
        target.mTextViewSynthesis = Utils.castView(view, R.id.media_synthesis, "field 'mTextViewSynthesis'", TextView.class);
        viewMediaSynthesis = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // This id comes from another package's resources. The view is bound only for its click,
        // and the activity gets no field for it.
        view = Utils.findRequiredView(source, dji.midware.R.id.close_btn, "method 'onClick'");
        viewCloseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Clears target first, so a second call hits the exception, then nulls every activity field
     * the constructor set. Finally it removes each listener so the layout no longer holds
     * callbacks into the activity.
     */
    @CallSuper
    @Override
    public void unbind() {
        RainbowMediaManagerActivity ac = target;
        if (ac == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        ac.mMediaRecyclerView = null;
        ac.mMediaMultipleChooseEnter = null;
        ac.mMediaRefreshFileList = null;
        ac.mMediaMultipleChooseOut = null;
        ac.mMediaMultipleChooseDelete = null;
        ac.mMediaMultipleChooseDownload = null;
        ac.mMediaManagerTitle = null;
        ac.mProgressBar = null;
        ac.mRefreshLayout = null;
        ac.mTextViewSynthesis = null;

        // Listeners are removed through the views stored in this object, because the activity's
        // fields were nulled just above.
        viewMediaMultipleChooseEnter.setOnClickListener(null);
        viewMediaMultipleChooseEnter = null;
        viewMediaRefreshFileList.setOnClickListener(null);
        viewMediaRefreshFileList = null;
        viewMediaMultipleChooseOut.setOnClickListener(null);
        viewMediaMultipleChooseOut = null;
        viewMediaMultipleChooseDelete.setOnClickListener(null);
        viewMediaMultipleChooseDelete = null;
        viewMediaMultipleChooseDownload.setOnClickListener(null);
        viewMediaMultipleChooseDownload = null;
        viewMediaSynthesis.setOnClickListener(null);
        viewMediaSynthesis = null;
        viewCloseBtn.setOnClickListener(null);
        viewCloseBtn = null;
    }
}
