/*
 * Shows a ShowcaseView popup that points at one view with a title and text from resource ids, and
 * keeps the latest popup for getPopup. The stored context must be an Activity, because showPopup
 * casts it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class PopupController {
    public Context context;
    public ShowcaseView popup;

    public PopupController(Context context){
        this.context = context;
    }

    public ShowcaseView getPopup(){
        return popup;
    }

    /**
     * Each call builds and shows a new popup and replaces the stored reference. The popup hides
     * when the user touches outside it.
     */
    public void showPopup(View v, int titleId, int textId, int styleId){
        ViewTarget viewTarget = new ViewTarget(v);
        popup = new ShowcaseView.Builder((Activity) context).setTarget(viewTarget).hideOnTouchOutside().setContentTitle(titleId).setContentText(textId).setStyle(styleId).build();
        popup.show();
    }
}
