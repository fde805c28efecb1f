/*
 * Shows a login page in a full-screen WebView and closes with an activity result once login is
 * detected or the user leaves. After the page loads, and on each resume, a main-thread handler
 * runs tryLogin every 5 seconds. tryLogin asks RainbowApp to resolve the current token and
 * schedules a success close when it gets a non-empty answer. Every exit path goes through
 * finishWithDelay and then finishWithResult. That last step sets RESULT_OK or RESULT_CANCELED from
 * the success flag and the saved address. The polling and handler fields are shared by the page
 * callbacks, the lifecycle methods and the polling loop.
 */
package mobi.selrorex.drone.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import cn.rainbow.drone.R;

import kotlin.jvm.functions.Function1;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.hwiap.subscription.WechatSubscriptionActivity;

import unnamed.ToastHelper;

/**
 * Login page shown in an in-app WebView.
 *
 * - Loads the login page given by the caller, or a default one.
 * - Polls tryLogin() every 5 seconds to detect login completion.
 * - Closes with the login result.
 */
public class WebLoginActivity extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public ImageView closeButton;

    public Handler handler;
    public Runnable pollRunnable;
    public boolean polling = false;

    public static void start(Context context, String loginUrl) {
        Intent intent = new Intent(context, WebLoginActivity.class);
        intent.putExtra("login_url", loginUrl);
        
        // Only an Activity can receive the result for request code 1001. Any other Context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity, and no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1001);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        
        applyOrientation();
        setContentView(R.layout.activity_webview_login);
        // The order matters: the views must be bound before configureWebView uses webView, and the
        // WebView must be configured before loadLoginUrl starts a load.
        bindViews();
        configureWebView();
        loadLoginUrl();
    }

    public final void applyOrientation() {
        String callingClassName = getCallingClassName();
        
        // getCallingActivity is non-null only when the activity was started for a result.
        // Otherwise no orientation is forced.
        if (callingClassName != null) {
            if (callingClassName.contains("")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (callingClassName.contains("")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public final void bindViews() {
        webView = findViewById(R.id.webview_login);
        progressBar = findViewById(R.id.progress_bar);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(v -> onCloseClicked(v));
    }

    public final void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                startPolling();
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A completion URL closes the page after a short delay.
                if (url != null && (url.contains("") || url.contains("success") || url.contains("callback"))) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> cancel(), 1000);
                    return true; // Intercept navigation.
                }
                
                // Close on close/exit/cancel URLs.
                if (url != null && (url.contains("close") || url.contains("exit") || url.contains("cancel"))) {
                    cancel();
                    return true;
                }
                
                return false;
            }
            
        });
        
        // Close when the page closes its window.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                cancel();
            }
            
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Both this and onPageFinished can call startPolling for the same load, and its
                // polling guard turns the second call into a no-op.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    // Start polling after page load completes.
                    startPolling();
                }
            }
        });
    }
    
    public final void startPolling() {
        // This guard keeps one loop running at most. onResume runs right after onCreate, so
        // polling usually starts before the page has finished loading, and the page callbacks then
        // do nothing.
        if (polling) return;
        
        polling = true;
        // A new Handler is created on each start. stopPolling removes callbacks only from the
        // current one.
        handler = new Handler(Looper.getMainLooper());
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // The check runs before each tick. Clearing polling ends the loop at the next tick
                // even if a post was already queued.
                if (polling && webView != null) {
                    // Poll tryLogin() automatically.
                    tryLogin();
                    // The next tick is scheduled after tryLogin returns. The first tick runs at
                    // once through handler.post, and later ticks come every 5000 ms.
                    handler.postDelayed(this, 5000);
                }
            }
        };
        
        // Start the polling cycle.
        handler.post(pollRunnable);
    }
    
    public final void stopPolling() {
        // The flag is cleared first, so a tick that runs anyway will not reschedule itself.
        // removeCallbacks then drops the pending tick.
        polling = false;
        if (handler != null && pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    public final void loadLoginUrl() {
        try {
            String loginUrl = getIntent().getStringExtra("login_url");
            if (TextUtils.isEmpty(loginUrl)) {
                String encodedToken = RainbowApp.getEncodedToken();
                // The fallback URL is the WechatSubscriptionActivity.wechatPayDesc prefix followed
                // by the encoded token, or the bare prefix when there is no token.
                loginUrl = WechatSubscriptionActivity.wechatPayDesc + (encodedToken != null ? encodedToken : "");
            }
            if (!TextUtils.isEmpty(loginUrl)) {
                webView.loadUrl(loginUrl);
            } else {
                // This branch is reached only if the URL is still empty. The activity then
                // finishes at once with RESULT_CANCELED, skipping the delayed close.
                ToastHelper.instance.showText(getString(R.string.loading));
                setResult(RESULT_CANCELED);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.instance.showText(getString(R.string.data_loading_failed));
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public final void onCloseClicked(View view) {
        cancel();
    }
    
    /**
     * Checks whether login has completed and closes on success.
     */
    public final void tryLogin() {
        try {
            String encodedToken = RainbowApp.getEncodedToken();
            if (TextUtils.isEmpty(encodedToken)) {
                // When there is no encoded token, the Android ID lookup is used as the value to
                // resolve.
                encodedToken = WechatSubscriptionActivity.getAndroidId(null);
            }
            
            if (!TextUtils.isEmpty(encodedToken)) {
                // The lambda must return null to satisfy Function1<String, Void>. An empty result
                // just leaves polling running for the next tick.
                RainbowApp.resolveAddress(encodedToken, (Function1<String, Void>) result -> {
                    if (!TextUtils.isEmpty(result)) {
                        // Login successful; stop polling and close after a short delay.
                        stopPolling();
                        // The 2500 ms wait here and the 500 ms in finishWithDelay close the page
                        // about 3 s after success is detected.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> finishSuccess(), 2500);
                    }
                    return null;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void finishSuccess() {
        finishWithDelay(true);
    }
    public final void cancel() {
        finishWithDelay(false);
    }
    
    public final void finishWithDelay(boolean success) {
        try {
            // All exits are delayed 500 ms on the main looper. If posting throws, the activity
            // finishes at once as cancelled.
            new Handler(Looper.getMainLooper()).postDelayed(() -> finishWithResult(success), 500);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.instance.showText(getString(R.string.operation_failed));
            setResult(RESULT_CANCELED);
            finish();
        }
    }
    
    public final void finishWithResult(boolean success) {
        String address = RainbowApp.getSavedAddress();
        // A cancel still gives RESULT_OK when an address is already saved. For example, cancel()
        // with a saved non-empty address shows the success toast. Only a failed or cancelled close
        // with no saved address reports RESULT_CANCELED.
        if ((address == null || address.isEmpty()) && !success) {
            ToastHelper.instance.showText(getString(R.string.login_cancelled_or_failed));
            setResult(RESULT_CANCELED);
        } else {
            ToastHelper.instance.showText(getString(R.string.login_successful));
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops polling so tryLogin does not run while the page is hidden.
        stopPolling();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The webView check keeps polling from starting if onCreate finished before bindViews ran.
        if (webView != null) {
            startPolling();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's page history and closes the activity only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Polling stops before the WebView is destroyed, so no queued tick runs afterwards. The
        // runnable's null check does not detect a destroyed view.
        stopPolling();
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    public final String getCallingClassName() {
        try {
            // Any exception from the lookup is printed and treated as having no caller, which
            // falls back to an unspecified orientation.
            return getCallingActivity() != null ? getCallingActivity().getClassName() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
