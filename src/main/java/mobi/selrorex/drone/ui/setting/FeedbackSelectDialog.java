/*
 * Offers two ways to send feedback: an email through a chosen mail app, or the in-app
 * FeedbackDialog. show builds a new dialog on each call and attaches both click listeners to its
 * custom view after showing it. Each listener dismisses the dialog before starting its option.
 */
package mobi.selrorex.drone.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.R;

public class FeedbackSelectDialog {

    private Context mContext;
    private MaterialDialog mDialog;

    public FeedbackSelectDialog(Context context) {
        mContext = context;

    }

    public void show() {
        mDialog = new MaterialDialog.Builder(mContext)
                .title(R.string.dialog_feedback_select_title)
                .customView(R.layout.dialog_feedback_select, false)
                .negativeText(R.string.cancel)
                .build();
        mDialog.show();

        // The layout must contain both ids, or findViewById returns null and setOnClickListener
        // throws.
        mDialog.getCustomView().findViewById(R.id.email_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ mContext.getResources().getString(R.string.email_address)});
                intent.putExtra(Intent.EXTRA_SUBJECT,"feedback");
                // The message/rfc822 type limits the chooser to apps that handle email; the
                // recipient comes from the email_address string resource.
                intent.setType("message/rfc822");
                mContext.startActivity(Intent.createChooser(intent, "Choose email client to send your feedback !"));
            }
        });


        mDialog.getCustomView().findViewById(R.id.message_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                FeedbackDialog dialog = new FeedbackDialog(mContext);
                dialog.show();
            }
        });
    }
}
