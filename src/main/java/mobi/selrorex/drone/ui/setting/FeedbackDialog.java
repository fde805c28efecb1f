/*
 * Collects feedback text and an optional email in a dialog and posts them as JSON to a webhook
 * URL. The constructor builds an HTTP client with 10-second connect, read and write timeouts and
 * creates the dialog once, so show only opens it. On submit, reportFeedback formats the text, and
 * sendToSlack adds the device locale and sends the request asynchronously. The result is only
 * logged.
 */
package mobi.selrorex.drone.ui.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.util.OkHttps;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDialog {

    private static final String SLACK_FEEDBACK_URL = "https://hooks.slack.com/services/<SLACK_WEBHOOK_PATH>";
    private static final String SLACK_FEEDBACK_HW_URL = "https://hooks.slack.com/services/<SLACK_HW_WEBHOOK_PATH>";
    private static final String TAG = FeedbackDialog.class.getSimpleName();
    /**
     * Preference key read from the default shared preferences; when it is unset, the hardware
     * webhook URL is used.
     */
    public static final String FEEDBACK_URL_KEY = "feedback_url";
    private Context mContext;
    private MaterialDialog mDialog;

    private OkHttpClient mOkHttpClient;

    public FeedbackDialog(Context context) {
        mContext = context;

        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_feedback, null, false);
        final EditText feedback = view.findViewById(R.id.feedback);
        final EditText email = view.findViewById(R.id.email);
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(view, true)
                .title(R.string.feedback)
                .positiveText(R.string.submit)
                .negativeText(android.R.string.cancel)
                .cancelable(false)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                String emailText = email.getText().toString();
                                // Empty feedback sends nothing but still shows the thank-you toast
                                // below; the email may be empty.
                                if (feedback != null && !TextUtils.isEmpty(feedback.getText().toString())) {
                                    reportFeedback(emailText, feedback.getText().toString());
                                }
                                Toast.makeText(mContext, R.string.thank, Toast.LENGTH_SHORT).show();
                                break;
                            case NEGATIVE:
                            default:
                        }
                        dialog.dismiss();
                    }
                })
                .build();
    }

    private void reportFeedback(String email, String feedbackText) {
        String username;
        // The formatted email serves both as the payload's username field and as the first line of
        // the message.
        if (TextUtils.isEmpty(email)) {
            username = " : no email \n";
        } else {
            username = " : " + email + " \n";
        }

        // For email "me" and text "hi", username is " : me \n" and feedback is " : me \n content :
        // hi".
        String feedback = username +
                " content : " +
                feedbackText;
        try {
            sendToSlack(mOkHttpClient, username, feedback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendToSlack(OkHttpClient httpClient, String username, String feedback) throws JSONException {
        Log.d(TAG, "start to feedback");
        // With a default locale of en_US, the posted text starts "[Locale] en_US\n[Feedback]\n"
        // followed by the feedback string.
        String text = "[Locale] "+Locale.getDefault().toString()+"\n[Feedback]\n" + feedback;
        JSONObject payload = new JSONObject();
        payload.put("text", text);
        payload.put("username", username);
        RequestBody body = RequestBody.create(OkHttps.JSON, payload.toString());

        // The "feedback_url" setting points the upload at another server, such as a local one.
        String url = PreferenceManager.getDefaultSharedPreferences(mContext).getString(FEEDBACK_URL_KEY, SLACK_FEEDBACK_HW_URL);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // enqueue returns at once and runs the callbacks on an OkHttp worker thread; they only log
        // and do not touch the UI.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to feedback: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, "feedback finished");
                // Closing the response releases its connection; the status code is not checked, so
                // a request the server refuses is also logged as finished.
                response.close();
            }
        });
    }

    public void show() {
        // Calling show while the dialog is already visible does nothing.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
