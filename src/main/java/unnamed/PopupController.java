package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class PopupController {
    public Context context;
    public Popup popup;

    public PopupController(Context context){
        this.context = context;
    }

    public Popup getPopup(){
        return popup;
    }

    public void showPopup(View v, int hOffset, int vOffset, int gravity){
        ViewTarget viewTarget = new ViewTarget(v);
        popup = new Popup.PopupBuilder((Activity) context).setTarget(viewTarget).dismissOnOutsideTouch().setHorizontalOffset(hOffset).setVerticalOffset(vOffset).setGravity(gravity).build();
        popup.show();
    }
}
