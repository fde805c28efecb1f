/*
 * Binds a date separator row: the date label and the batch selection button are found in the row
 * view, and clicks on the button go to the holder's onClick. unbind clears both fields and the
 * listener, and throws if run a second time.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class RainbowMediaManagerAdapter$TimeSeparate_ViewBinding implements Unbinder {
    private RainbowMediaManagerAdapter.TimeSeparate target;

    /**
     * The button view is held separately so its listener can be removed in unbind after the holder
     * field is nulled.
     */
    private View viewMediaTimeMultipleChoose;

    @UiThread
    public RainbowMediaManagerAdapter$TimeSeparate_ViewBinding(RainbowMediaManagerAdapter.TimeSeparate target, View source) {
        this.target = target;

        target.mMediaTimeSeparate = Utils.findRequiredViewAsType(source, R.id.media_time_separate, "field 'mMediaTimeSeparate'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.media_time_multiple_choose, "field 'mMediaTimeMultipleChoose' and method 'onClick'");
        target.mMediaTimeMultipleChoose = Utils.castView(view, R.id.media_time_multiple_choose, "field 'mMediaTimeMultipleChoose'", TextView.class);
        viewMediaTimeMultipleChoose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RainbowMediaManagerAdapter.TimeSeparate ac = target;
        if (ac == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means a repeated unbind throws instead of calling
        // setOnClickListener on a field that is already null.
        target = null;

        ac.mMediaTimeSeparate = null;
        ac.mMediaTimeMultipleChoose = null;

        viewMediaTimeMultipleChoose.setOnClickListener(null);
        viewMediaTimeMultipleChoose = null;
    }
}
