/*
 * Connects DownloadListDialog's annotated fields and click handler to views in the inflated
 * layout, and undoes those links on unbind. The constructor looks up the list and title views and
 * assigns them to the dialog's fields. It also wraps both close views in debounced listeners that
 * call the dialog's onClick. unbind clears the fields and listeners and may run only once.
 */
package mobi.selrorex.drone.data.mission;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

public class DownloadListDialog_ViewBinding implements Unbinder {
  private DownloadListDialog target;

  /**
   * Keeps the close view so that unbind can remove its listener.
   */
  private View view2131230957;

  private View view2131230959;

  public DownloadListDialog_ViewBinding(DownloadListDialog target) {
    // Uses the dialog itself as the root to search, which works because init inflates the layout
    // into the dialog.
    this(target, target);
  }

  public DownloadListDialog_ViewBinding(final DownloadListDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has the wrong type, naming
    // the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'mTitleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    view2131230957 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // triggers onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onClick'");
    view2131230959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadListDialog target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleTV = null;

    view2131230957.setOnClickListener(null);
    view2131230957 = null;
    view2131230959.setOnClickListener(null);
    view2131230959 = null;
  }
}
