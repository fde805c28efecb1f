package mobi.selrorex.drone.ui.home.mediaManager;

import com.example.sdk.mediaManager.RainbowMediaFile;

import java.util.List;

/**
 * What the media list of RainbowMediaManagerActivity hands on to its screen: a tapped file, and
 * the files whose selection changed together.
 */
interface MediaManagerListener {
    void onFileClicked(RainbowMediaFile file);

    void onSelectionChanged(List<RainbowMediaFile> files, boolean selected);
}
