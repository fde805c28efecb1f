/*
 * Shows a simple warning with a title, a message and an OK button. A caller fills a Builder with a
 * context, title and content, and build() creates the MaterialDialog immediately in the private
 * constructor. show then displays that same dialog on every call. No button handler is attached.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.R;

/**
 * 警告提示框
 * Package:mobi.selrorex.drone.ui.dialog
 */
public class WarnDialog {

    private Context mContext;
    private String mTitle;
    private String mContent;
    private MaterialDialog mDialog;

    /**
     * constructor
     * @param builder
     */
    private WarnDialog(Builder builder) {
        mContext = builder.mContext;
        mTitle = builder.mTitle;
        mContent = builder.mContent;
        // Title and content are read once here, so changing the Builder after build does not
        // affect this dialog.
        mDialog = new MaterialDialog.Builder(mContext)
                .title(mTitle)
                .content(mContent)
                .positiveText(R.string.ok)
                .build();
        // The window does not take key input focus, so key events keep going to the window behind
        // the warning.
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }


    /**
     * 显示
     */
    public void show(){
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * 警告框
     */
    public static class Builder {
        private String mTitle;
        private String mContent;
        private Context mContext;

        /**
         * constructor
         * @param context
         */
        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Returns the builder for chaining; if called twice, the last value wins.
         */
        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder content(String content) {
            mContent = content;
            return this;
        }

        /**
         * Each build call creates a separate WarnDialog with its own MaterialDialog.
         */
        public WarnDialog build() {
            return new WarnDialog(this);
        }
    }
}
