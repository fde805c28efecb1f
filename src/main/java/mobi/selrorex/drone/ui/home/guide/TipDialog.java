/*
 * Builds one MaterialDialog in the constructor, titled TIPS with content from a string resource,
 * and shows that same instance on every show call.
 */
package mobi.selrorex.drone.ui.home.guide;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.R;

public class TipDialog {
    private Context mContext;
    private MaterialDialog mDialog;

    public TipDialog(Context context) {
        mContext = context;
        build();
    }

    private void build() {
        mDialog = new MaterialDialog.Builder(mContext)
                .title("TIPS")
                .content(R.string.dialog_tip_content, true)
                .build();
    }

    public void show() {
        mDialog.show();
    }

}
