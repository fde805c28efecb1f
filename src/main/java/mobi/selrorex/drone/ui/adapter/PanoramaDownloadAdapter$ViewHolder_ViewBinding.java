/*
 * Binds a PanoramaDownloadAdapter.ViewHolder to its row layout. The constructor finds the name,
 * download, image and progress views by id and assigns them to the holder's fields. It also routes
 * clicks on the download button and on the whole item to the holder's onClick. unbind reverses
 * this by clearing those fields and listeners, and it may run only once.
 */
package mobi.selrorex.drone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

public class PanoramaDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PanoramaDownloadAdapter.ViewHolder target;

  private View itemView;

  private View downloadView;

  public PanoramaDownloadAdapter$ViewHolder_ViewBinding(final PanoramaDownloadAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
    // Fetched as a plain View because it both fills mDownloadBtn and gets a click listener.
    view = Utils.findRequiredView(source, R.id.download, "field 'mDownloadBtn' and method 'onClick'");
    target.mDownloadBtn = Utils.castView(view, R.id.download, "field 'mDownloadBtn'", ImageView.class);
    downloadView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.download_progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.item, "method 'onClick'");
    itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PanoramaDownloadAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of touching references that
    // were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mDownloadBtn = null;
    target.imageView = null;
    target.progressBar = null;

    downloadView.setOnClickListener(null);
    downloadView = null;
    itemView.setOnClickListener(null);
    itemView = null;
  }
}
