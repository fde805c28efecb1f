/*
 * Extends the base binding for MissionOpenDialog with the import, source, search, kmz, synthesis
 * and model views. The super constructor runs first and already binds the base layout's views,
 * including listeners for delete and share, so here those two are only stored as ImageView fields.
 * Eight more views each get a debouncing listener calling target.onButtonClick on the
 * MissionOpenDialog. unbind() clears this class's fields and listeners, then calls super.unbind()
 * for the base ones.
 */
package mobi.selrorex.drone.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class MissionOpenDialog_ViewBinding extends MissionBaseDialog_ViewBinding {
  /**
   * Separate from the base class's private target, so each level tracks its own bound state.
   */
  private MissionOpenDialog target;

  private View viewMissionKmlImportEnter;

  private View viewMissionFileImportEnter;

  private View viewMissionLocal;

  private View viewMissionWeb;

  private View viewImageSearch;

  private View viewMissionKmz;

  private View viewMissionSynthesis;

  private View viewMissionModel;

  @UiThread
  public MissionOpenDialog_ViewBinding(MissionOpenDialog target, View source) {
    // Must come first: the base binding assigns the shared views and their click listeners before
    // the ones below.
    super(target, source);

    this.target = target;

    View view;
    // Delete and share are already wired to onButtonClick by the base binding, so they are only
    // looked up here as ImageView, with no second listener.
    target.mMissionMultipleChooseDelete = Utils.findRequiredViewAsType(source, R.id.mission_multiple_choose_delete, "field 'mMissionMultipleChooseDelete'", ImageView.class);
    target.mMissionMultipleChooseShare = Utils.findRequiredViewAsType(source, R.id.mission_multiple_choose_share, "field 'mMissionMultipleChooseShare'", ImageView.class);
    // Each of the following views is fetched once, cast to its field type and kept in a private
    // field so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.mission_kml_import_enter, "field 'mMissionKmlImportEnter' and method 'onButtonClick'");
    target.mMissionKmlImportEnter = Utils.castView(view, R.id.mission_kml_import_enter, "field 'mMissionKmlImportEnter'", TextView.class);
    viewMissionKmlImportEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_file_import_enter, "field 'mMissionFileImportEnter' and method 'onButtonClick'");
    target.mMissionFileImportEnter = Utils.castView(view, R.id.mission_file_import_enter, "field 'mMissionFileImportEnter'", TextView.class);
    viewMissionFileImportEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // The linear layout is a field only and gets no listener, so unbind nulls it but has no
    // listener to remove.
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.mission_linearlayout, "field 'mLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mission_local, "field 'mMissionLocal' and method 'onButtonClick'");
    target.mMissionLocal = Utils.castView(view, R.id.mission_local, "field 'mMissionLocal'", TextView.class);
    viewMissionLocal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_web, "field 'mMissionWeb' and method 'onButtonClick'");
    target.mMissionWeb = Utils.castView(view, R.id.mission_web, "field 'mMissionWeb'", TextView.class);
    viewMissionWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // The search icon is an ImageView, unlike the TextViews around it; if the layout's view type
    // differs, castView fails at bind time.
    view = Utils.findRequiredView(source, R.id.image_search, "field 'mImageViewSearch' and method 'onButtonClick'");
    target.mImageViewSearch = Utils.castView(view, R.id.image_search, "field 'mImageViewSearch'", ImageView.class);
    viewImageSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_kmz, "field 'mMissionKmz' and method 'onButtonClick'");
    target.mMissionKmz = Utils.castView(view, R.id.mission_kmz, "field 'mMissionKmz'", TextView.class);
    viewMissionKmz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_synthesis, "field 'mTextViewSynthesis' and method 'onButtonClick'");
    target.mTextViewSynthesis = Utils.castView(view, R.id.mission_synthesis, "field 'mTextViewSynthesis'", TextView.class);
    viewMissionSynthesis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_model, "field 'mMissionModel' and method 'onButtonClick'");
    target.mMissionModel = Utils.castView(view, R.id.mission_model, "field 'mMissionModel'", TextView.class);
    viewMissionModel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MissionOpenDialog target = this.target;
    // Checked before anything is cleared, so a second unbind throws here without reaching
    // super.unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the dialog holds no view references after unbinding.
    target.mMissionMultipleChooseDelete = null;
    target.mMissionMultipleChooseShare = null;
    target.mMissionKmlImportEnter = null;
    target.mMissionFileImportEnter = null;
    target.mLinearLayout = null;
    target.mMissionLocal = null;
    target.mMissionWeb = null;
    target.mImageViewSearch = null;
    target.mMissionKmz = null;
    target.mTextViewSynthesis = null;
    target.mMissionModel = null;

    // Listeners are removed from the stored views, which releases the anonymous classes' reference
    // to the dialog.
    viewMissionKmlImportEnter.setOnClickListener(null);
    viewMissionKmlImportEnter = null;
    viewMissionFileImportEnter.setOnClickListener(null);
    viewMissionFileImportEnter = null;
    viewMissionLocal.setOnClickListener(null);
    viewMissionLocal = null;
    viewMissionWeb.setOnClickListener(null);
    viewMissionWeb = null;
    viewImageSearch.setOnClickListener(null);
    viewImageSearch = null;
    viewMissionKmz.setOnClickListener(null);
    viewMissionKmz = null;
    viewMissionSynthesis.setOnClickListener(null);
    viewMissionSynthesis = null;
    viewMissionModel.setOnClickListener(null);
    viewMissionModel = null;

    // Last, so the base clears its own fields and listeners after the subclass ones; leaving it
    // out would keep the base views wired to the dialog.
    super.unbind();
  }
}
