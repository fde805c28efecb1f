/*
 * Binds the views of the KML import dialog layout to typed fields so callers reach them without
 * their own lookups. The static inflate method builds the view tree from the layout resource and
 * hands it to bind, which finds each required child by id and passes them all to the constructor.
 * bind can also be called on a tree inflated elsewhere. A missing child makes bind throw instead
 * of returning a partly filled binding, so every field is non-null once an instance exists.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class DialogKmlImportManagerBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts the tree's root to LinearLayout,
   * so the layout's root must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton backKmlFileButton;

  @NonNull
  public final ImageButton closeKmlImportDialog;

  @NonNull
  public final TextView emptyResultText;

  @NonNull
  public final FrameLayout kmlFramelayout;

  @NonNull
  public final TextView kmlImportButton;

  @NonNull
  public final TextView kmlImportDialogTitle;

  @NonNull
  public final LinearLayout kmlLinearlayoutPolygon;

  @NonNull
  public final LinearLayout kmlLinearlayoutSwitch;

  @NonNull
  public final RecyclerView kmlShowList;

  @NonNull
  public final SwitchCompat kmlSwitchCoordinate;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageButton searchKmlButton;

  @NonNull
  public final SwitchCompat showPolygonSwitch;

  /**
   * Only stores views that were already found and does no lookup or null check itself, so a caller
   * other than bind must supply all fourteen views.
   */
  public DialogKmlImportManagerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backKmlFileButton, @NonNull ImageButton closeKmlImportDialog,
      @NonNull TextView emptyResultText, @NonNull FrameLayout kmlFramelayout,
      @NonNull TextView kmlImportButton, @NonNull TextView kmlImportDialogTitle,
      @NonNull LinearLayout kmlLinearlayoutPolygon, @NonNull LinearLayout kmlLinearlayoutSwitch,
      @NonNull RecyclerView kmlShowList, @NonNull SwitchCompat kmlSwitchCoordinate,
      @NonNull EditText searchEditText, @NonNull ImageButton searchKmlButton,
      @NonNull SwitchCompat showPolygonSwitch) {
    this.rootView = rootView;
    this.backKmlFileButton = backKmlFileButton;
    this.closeKmlImportDialog = closeKmlImportDialog;
    this.emptyResultText = emptyResultText;
    this.kmlFramelayout = kmlFramelayout;
    this.kmlImportButton = kmlImportButton;
    this.kmlImportDialogTitle = kmlImportDialogTitle;
    this.kmlLinearlayoutPolygon = kmlLinearlayoutPolygon;
    this.kmlLinearlayoutSwitch = kmlLinearlayoutSwitch;
    this.kmlShowList = kmlShowList;
    this.kmlSwitchCoordinate = kmlSwitchCoordinate;
    this.searchEditText = searchEditText;
    this.searchKmlButton = searchKmlButton;
    this.showPolygonSwitch = showPolygonSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKmlImportManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, so the returned view is the layout's own
    // root rather than the parent; attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.dialog_kml_import_manager, parent, false);
    // With attachToParent true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKmlImportManagerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a lookup fails, the break leaves it set to that
    // id, so the error message names the view that was missing.
    int id;
    // Labeled block: each failed lookup breaks out to the exception below, and the return inside
    // runs only when all thirteen children are found.
    missingId: {
      // Lookups run in this fixed order, so if several views are missing, only the first one in
      // this order is reported.
      id = R.id.back_kml_file_button;
      ImageButton backKmlFileButton = ViewBindings.findChildViewById(rootView, id);
      if (backKmlFileButton == null) {
        break missingId;
      }

      id = R.id.close_kml_import_dialog;
      ImageButton closeKmlImportDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeKmlImportDialog == null) {
        break missingId;
      }

      id = R.id.empty_result_text;
      TextView emptyResultText = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultText == null) {
        break missingId;
      }

      id = R.id.kml_framelayout;
      FrameLayout kmlFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (kmlFramelayout == null) {
        break missingId;
      }

      id = R.id.kml_import_button;
      TextView kmlImportButton = ViewBindings.findChildViewById(rootView, id);
      if (kmlImportButton == null) {
        break missingId;
      }

      id = R.id.kml_import_dialog_title;
      TextView kmlImportDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (kmlImportDialogTitle == null) {
        break missingId;
      }

      id = R.id.kml_linearlayout_polygon;
      LinearLayout kmlLinearlayoutPolygon = ViewBindings.findChildViewById(rootView, id);
      if (kmlLinearlayoutPolygon == null) {
        break missingId;
      }

      id = R.id.kml_linearlayout_switch;
      LinearLayout kmlLinearlayoutSwitch = ViewBindings.findChildViewById(rootView, id);
      if (kmlLinearlayoutSwitch == null) {
        break missingId;
      }

      id = R.id.kml_show_list;
      RecyclerView kmlShowList = ViewBindings.findChildViewById(rootView, id);
      if (kmlShowList == null) {
        break missingId;
      }

      id = R.id.kml_switch_coordinate;
      SwitchCompat kmlSwitchCoordinate = ViewBindings.findChildViewById(rootView, id);
      if (kmlSwitchCoordinate == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_kml_button;
      ImageButton searchKmlButton = ViewBindings.findChildViewById(rootView, id);
      if (searchKmlButton == null) {
        break missingId;
      }

      id = R.id.show_polygon_switch;
      SwitchCompat showPolygonSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showPolygonSwitch == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound tree's root is not a LinearLayout.
      return new DialogKmlImportManagerBinding((LinearLayout) rootView, backKmlFileButton,
          closeKmlImportDialog, emptyResultText, kmlFramelayout, kmlImportButton,
          kmlImportDialogTitle, kmlLinearlayoutPolygon, kmlLinearlayoutSwitch, kmlShowList,
          kmlSwitchCoordinate, searchEditText, searchKmlButton, showPolygonSwitch);
    }
    // Reached only through a break, since a full match returns from inside the block;
    // getResourceName turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
