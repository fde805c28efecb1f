/*
 * Highlights one view with a material-style ShowcaseView, taking its title, text and style from
 * resource ids. Each showCase call builds and shows a new overlay and replaces the stored one.
 * getShowCaseView returns the latest overlay, or null before any call.
 */
package mobi.selrorex.drone.ui.home.guide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class ShowCase {
    private ShowcaseView mShowCaseView;
    private Context mContext;

    public ShowCase(Context c) {
        this.mContext = c;
    }

    public void showCase(View view, int titleId, int titleDesId, int styleId) {
        ViewTarget target = new ViewTarget(view);
        // The context must be an Activity, or this cast throws.
        mShowCaseView = new ShowcaseView.Builder((Activity) mContext)
                .setTarget(target)
                .withMaterialShowcase()
                .setContentTitle(titleId)
                .setContentText(titleDesId)
                .setStyle(styleId)
                .build();
        mShowCaseView.show();
    }

    public ShowcaseView getShowCaseView() {
        return mShowCaseView;
    }
}
