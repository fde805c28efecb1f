/*
 * Shows a MaterialDialog with download progress that cannot be cancelled. It is built from an
 * inflated DialogBinding whose views are copied into fields. update fills in the count, size and
 * speed text, setProgress drives the bar, and setFinished swaps between the running and finished
 * layouts. reset dismisses the current dialog and builds a fresh one. release dismisses it and
 * drops both dialog and context, so methods that use them must not be called afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

public class DownloadProgressDialog {

    public Context context;
    public MaterialDialog dialog;

    public TextView messageView;
    public TextView progressCountView;
    public ProgressBar progressBar;
    public TextView sizeView;
    public TextView speedView;
    public LinearLayout runningLayout;
    public LinearLayout finishedLayout;

    public boolean finished;

    /**
     * Replaced by each createDialog call; the view fields always point at the latest binding.
     */
    public DialogBinding binding;

    /**
     * The dialog is built here, so the views exist before any setter is called.
     */
    public DownloadProgressDialog(Context context) {
        this.context = context;
        createDialog();
    }

    public final void bindViews() {
        if (binding != null) {
            messageView = binding.messageView;
            progressCountView = binding.progressCountView;
            progressBar = binding.progressBar;
            sizeView = binding.sizeView;
            speedView = binding.speedView;
            runningLayout = binding.runningLayout;
            finishedLayout = binding.finishedLayout;
        }
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
        context = null;
    }

    /**
     * A failure while dismissing is swallowed, so a new dialog and new views are always built
     * afterwards.
     */
    public void reset() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
        createDialog();
    }

    /**
     * Integer division truncates: 1536 bytes gives 1, and 1023 gives 0.
     */
    public final long toKb(long size) {
        return size / 1024;
    }

    public final void createDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DialogBinding.inflate(inflater, null, false);
        bindViews();
        // cancelable(false) keeps back presses and outside taps from closing the dialog; only
        // dismiss removes it.
        dialog = new MaterialDialog.Builder(context).cancelable(false).customView(binding.getRoot(), false).build();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        if (finished) {
            runningLayout.setVisibility(View.GONE);
            finishedLayout.setVisibility(View.VISIBLE);
        } else {
            runningLayout.setVisibility(View.VISIBLE);
            finishedLayout.setVisibility(View.GONE);
        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * The max is set before the progress, so the count is checked against the new total.
     */
    public void setProgress(int total, int count) {
        progressBar.setMax(total);
        progressBar.setProgress(count);
    }

    public void update(int total, int count, long downloadSize, long totalSize, long speed) {
        progressCountView.setText(count + "/" + total);
        // The size line hides when nothing has downloaded or no item is counted; for example,
        // downloadSize 2048, totalSize 10240 and count 1 show 2Kb/10Kb.
        if (downloadSize == 0 || count == 0) {
            sizeView.setVisibility(View.GONE);
        } else {
            sizeView.setVisibility(View.VISIBLE);
            sizeView
                    .setText(toKb(downloadSize) + "Kb/" + toKb(totalSize) + "Kb");
        }

        // A speed of 0 hides the line; 5120 shows 5Kb/s.
        if (speed == 0) {
            speedView.setVisibility(View.GONE);
        } else {
            speedView.setVisibility(View.VISIBLE);
            speedView.setText(toKb(speed) + "Kb/s");
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

}
