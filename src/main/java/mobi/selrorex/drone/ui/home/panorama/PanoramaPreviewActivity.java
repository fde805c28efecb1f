/*
 * Shows a single panorama image full screen in a VrPanoramaView, read from the URI string passed
 * in the "image_path" intent extra. The view is limited to touch-driven looking around, with its
 * fullscreen, info and stereo buttons hidden. The lifecycle callbacks forward pause, resume and
 * destroy to the view, and each resume re-enters immersive full screen. A close button finishes
 * the activity.
 */
package mobi.selrorex.drone.ui.home.panorama;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.rainbow.drone.R;

import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import mobi.selrorex.drone.ui.BaseActivity;
import mobi.selrorex.drone.util.MediaStoreUtil;

public class PanoramaPreviewActivity extends BaseActivity {

    public VrPanoramaView panoramaView;
    public VrPanoramaView.Options panoramaOptions;
    public ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panorama_preview);

        panoramaView = findViewById(R.id.panorama_view);
        // May be null or empty. In that case nothing is loaded and the panorama view stays blank.
        String imagePath = getIntent().getStringExtra("image_path");

        panoramaView.setEventListener(new PanoramaEventListener());

        panoramaOptions = new VrPanoramaView.Options();

        // Hides the view's own controls and turns on pure touch tracking, so the image pans with
        // finger drags.
        panoramaView.setFullscreenButtonEnabled(false);
        panoramaView.setInfoButtonEnabled(false);
        panoramaView.setStereoModeButtonEnabled(false);
        panoramaView.setTouchTrackingEnabled(true);
        panoramaView.setPureTouchTracking(true);

        panoramaView.setEventListener(new PanoramaEventListener());

        if (!TextUtils.isEmpty(imagePath)) {
            // TYPE_MONO treats the bitmap as one non-stereo equirectangular image.
            panoramaOptions.inputType = VrPanoramaView.Options.TYPE_MONO;
            panoramaView.loadImageFromBitmap(MediaStoreUtil.Companion.loadBitmap(this, Uri.parse(imagePath)), panoramaOptions);
        }

        closeButton = findViewById(R.id.panorama_spherical_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Shuts the view down before the base class tears down the activity, releasing its
        // rendering resources.
        panoramaView.shutdown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops rendering while the activity is in the background. onResume restarts it.
        panoramaView.pauseRendering();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full screen and the immersive flags are applied on every resume rather than once in
        // onCreate. This puts the screen back into full screen when the user returns to the
        // activity.
        View decorView = getWindow().getDecorView();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyImmersiveMode(decorView);
        panoramaView.resumeRendering();
    }

    /**
     * Hides the status and navigation bars and lays the content out behind them. The sticky flag
     * lets a swipe show the bars briefly, after which they hide again.
     */
    public final void applyImmersiveMode(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Ignores load success and load errors, so a failed load leaves the view blank with no
     * message. Clicks and display-mode changes go to the default handling.
     */
    public class PanoramaEventListener extends VrPanoramaEventListener {
        @Override
        public void onLoadSuccess() {
        }

        @Override
        public void onLoadError(String errorMessage) {
        }

        @Override
        public void onClick() {
            super.onClick();
        }

        @Override
        public void onDisplayModeChanged(int newDisplayMode) {
            super.onDisplayModeChanged(newDisplayMode);
        }
    }
}
