/*
 * Connects a ModelUploadDialog to the views of an inflated layout and later undoes that link. The
 * constructor looks up each view by id in source, checks its class and stores it in the dialog's
 * field. For the five clickable controls it also installs a debouncing listener that forwards to
 * target.OnClick, and it keeps those views in fields of its own. unbind clears the dialog's fields
 * and removes those listeners, and it can succeed only once.
 */
package mobi.selrorex.drone.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class ModelUploadDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ModelUploadDialog target;

  /**
   * These five fields keep the clickable views so that unbind can still reach them to remove their
   * listeners after the dialog's own fields are cleared.
   */
  private View viewImageClose;

  private View viewSelectPicture;

  private View viewBuy;

  private View viewLayoutClose;

  private View viewLayoutOk;

  /**
   * Marked for the UI thread; a missing id or a view of the wrong class throws during construction
   * with the quoted field name in the message, so a layout that drops a view fails at bind time.
   */
  @UiThread
  public ModelUploadDialog_ViewBinding(final ModelUploadDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_button_model_close, "field 'mImageViewClose' and method 'OnClick'");
    target.mImageViewClose = Utils.castView(view, R.id.image_button_model_close, "field 'mImageViewClose'", ImageView.class);
    viewImageClose = view;
    // The debouncing listener drops a click that arrives before the previous one has finished, so
    // a quick double tap calls OnClick once; the view itself is passed on so that OnClick can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Views without click handlers are found and cast in one step and get no listener.
    target.mEditTextModelName = Utils.findRequiredViewAsType(source, R.id.editText_model_name, "field 'mEditTextModelName'", EditText.class);
    target.mRadioGroupProject = Utils.findRequiredViewAsType(source, R.id.radio_project, "field 'mRadioGroupProject'", RadioGroup.class);
    target.mRadioGroupQuality = Utils.findRequiredViewAsType(source, R.id.radio_quality, "field 'mRadioGroupQuality'", RadioGroup.class);
    target.mTextViewSelectCount = Utils.findRequiredViewAsType(source, R.id.textview_select_count, "field 'mTextViewSelectCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_select_picture, "field 'mButtonSelectPicture' and method 'OnClick'");
    target.mButtonSelectPicture = Utils.castView(view, R.id.button_select_picture, "field 'mButtonSelectPicture'", Button.class);
    viewSelectPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mTextViewResidueNumber = Utils.findRequiredViewAsType(source, R.id.textview_residue_number, "field 'mTextViewResidueNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_buy, "field 'mButtonBuy' and method 'OnClick'");
    target.mButtonBuy = Utils.castView(view, R.id.button_buy, "field 'mButtonBuy'", Button.class);
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mProgressBarUpload = Utils.findRequiredViewAsType(source, R.id.progress_upload, "field 'mProgressBarUpload'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.linearlayout_model_close, "field 'mLinearLayoutClose' and method 'OnClick'");
    target.mLinearLayoutClose = Utils.castView(view, R.id.linearlayout_model_close, "field 'mLinearLayoutClose'", LinearLayout.class);
    viewLayoutClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearlayout_model_ok, "field 'mLinearLayoutOk' and method 'OnClick'");
    target.mLinearLayoutOk = Utils.castView(view, R.id.linearlayout_model_ok, "field 'mLinearLayoutOk'", LinearLayout.class);
    viewLayoutOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModelUploadDialog target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's fields are null, so any later use of them in the dialog sees null.
    target.mImageViewClose = null;
    target.mEditTextModelName = null;
    target.mRadioGroupProject = null;
    target.mRadioGroupQuality = null;
    target.mTextViewSelectCount = null;
    target.mButtonSelectPicture = null;
    target.mTextViewResidueNumber = null;
    target.mButtonBuy = null;
    target.mProgressBarUpload = null;
    target.mLinearLayoutClose = null;
    target.mLinearLayoutOk = null;

    // The listeners are removed through the saved views, because the dialog's fields were just
    // cleared.
    viewImageClose.setOnClickListener(null);
    viewImageClose = null;
    viewSelectPicture.setOnClickListener(null);
    viewSelectPicture = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewLayoutClose.setOnClickListener(null);
    viewLayoutClose = null;
    viewLayoutOk.setOnClickListener(null);
    viewLayoutOk = null;
  }
}
