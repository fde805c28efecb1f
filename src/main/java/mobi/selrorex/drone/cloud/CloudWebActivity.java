/*
 * Hosts a WebView that loads a route-planning page built from the launching intent's extras, and
 * connects the page's file inputs to the system content picker. onCreate configures the WebView
 * and installs a chrome client whose onShowFileChooser stores the page's callback in
 * filePathCallback and starts a picker under fileChooserRequestCode. onActivityResult later hands
 * the picked URIs, or null, back through that stored callback. onDestroy tears the WebView down
 * before the activity's own destroy runs.
 */
package mobi.selrorex.drone.cloud;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.rainbow.drone.R;

import java.util.HashMap;
import java.util.Map;

import mobi.selrorex.drone.RainbowApp;

public class CloudWebActivity extends Activity {
    public WebView webView;
    /**
     * Pending answer for the page's current file chooser, set in onShowFileChooser and consumed in
     * onActivityResult.
     */
    public ValueCallback filePathCallback;
    public final int fileChooserRequestCode = 1200;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results of the picker request matter, and only while a page callback is still
        // waiting.
        if (requestCode == fileChooserRequestCode && filePathCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                // A single pick comes back as the intent's data URI, while multiple picks arrive
                // as ClipData; for example, three images become a three-element array in pick
                // order.
                if (intent.getData() != null) {
                    Uri imageUri = intent.getData();
                    filePathCallback.onReceiveValue(new Uri[]{imageUri});
                } else if (intent.getClipData() != null && intent.getClipData().getItemCount() > 0) {
                    ClipData clipData = intent.getClipData();
                    Uri[] uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        uris[i] = uri;
                    }
                    filePathCallback.onReceiveValue(uris);
                } else {
                    // Delivering null tells the WebView that no file was chosen, and clearing the
                    // field makes later results be ignored.
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            } else if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rainbow_cloud);
        webView = findViewById(R.id.rainbow_cloud_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
                // Stored so onActivityResult can answer later; returning true tells the WebView
                // that the app handles the chooser and will invoke the callback.
                CloudWebActivity.this.filePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, fileChooserRequestCode);
                return true;
            }
        });

        String uuid = getIntent().getStringExtra("uuid");
        String target = getIntent().getStringExtra("target");
        String modelUuid = getIntent().getStringExtra("modelUuid");
        String missionType = getIntent().getStringExtra("missionType");
        // Only the NewTask target forces landscape.
        if ("NewTask".equals(target)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // All four extras go into the query parameters, including null values for extras that are
        // absent.
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("target", target);
        params.put("modelUuid", modelUuid);
        params.put("missionType", missionType);
        String urlWithParams = RainbowApp.buildRoutePlanUrlWithParams(uuid, params);
        webView.loadUrl(urlWithParams);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The current page is replaced with an empty one and the history is cleared before the
            // view is detached from its parent and destroyed; the field is then nulled so the
            // destroyed view is not reused.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
