/*
 * Hosts a WebView that loads a route-planning page and lets that page pick images from the device.
 * onCreate sets up the WebView, builds the page URL from four intent extras, and installs a chrome
 * client. When the page asks for files, the client stores the page's callback in filePathCallback
 * and opens an image picker under fileChooserRequestCode. onActivityResult then hands the picked
 * URIs, or null, back through that callback. onDestroy empties, detaches and destroys the WebView
 * before the activity goes.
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

import androidx.annotation.Nullable;

import cn.rainbow.drone.R;

import java.util.HashMap;

import mobi.selrorex.drone.RainbowApp;

public class RainbowCloudActivity extends Activity {
    private WebView webView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker opened from onShowFileChooser is handled here; any other request code
        // stops after the super call.
        if (requestCode == fileChooserRequestCode) {
            if (filePathCallback == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                // A single pick arrives as data.getData(). Several picks, allowed by
                // EXTRA_ALLOW_MULTIPLE, arrive as ClipData, so getData is checked first.
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                } else if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                    // several images were picked
                    ClipData clipData = data.getClipData();
                    // The array has one slot per clip item: three images give indexes 0, 1 and 2.
                    Uri[] uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uris[i] = clipData.getItemAt(i).getUri();
                    }
                    filePathCallback.onReceiveValue(uris);
                } else {
                    // Neither form carries a URI, so the page is told that no file was chosen.
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            } else {
                if (filePathCallback != null) {
                    // On cancel or any non-OK result, null reports to the page that the chooser
                    // closed without a selection.
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rainbow_cloud);
        webView = findViewById(R.id.rainbow_cloud_web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        // LOAD_NO_CACHE makes the page load from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Stored so onActivityResult can answer this request; a later chooser request
                // overwrites it.
                RainbowCloudActivity.this.filePathCallback = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, fileChooserRequestCode);

                // Returning true tells the WebView that this activity handles the chooser and will
                // call the callback.
                return true;
            }
        });

        // Any missing extra is null and is passed on unchanged into the parameter map.
        String uuid = getIntent().getStringExtra("uuid");
        String target = getIntent().getStringExtra("target");
        String modelUuid = getIntent().getStringExtra("modelUuid");
        String missionType = getIntent().getStringExtra("missionType");

        // Only the "NewTask" target forces landscape orientation.
        if ("NewTask".equals(target)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("target", target);
        params.put("modelUuid", modelUuid);
        params.put("missionType", missionType);
        // The uuid is passed on its own as well as inside the parameter map.
        webView.loadUrl(RainbowApp.buildRoutePlanUrlWithParams(uuid, params));
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView first loads an empty page and drops its history. It is then taken out of
            // its parent view before destroy is called.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Set while a page file request is pending, and cleared when no file was picked.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Request code 1200 links the picker's result back to the pending page request.
     */
    private final int fileChooserRequestCode = 1200;
}
