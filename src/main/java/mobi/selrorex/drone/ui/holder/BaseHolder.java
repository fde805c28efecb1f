/*
 * A RecyclerView row holder that passes every onAction call on to a handler supplied through
 * setActionHandler.
 */
package mobi.selrorex.drone.ui.holder;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.selrorex.drone.ui.action.IActionHandler;

public class BaseHolder extends RecyclerView.ViewHolder implements IActionHandler {

    private IActionHandler mActionHandler;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void setActionHandler(IActionHandler handler) {
        mActionHandler = handler;
    }

    @Override
    public boolean onAction(Intent action, View sender, Object extra) {
        // Throws NullPointerException if setActionHandler was not called before the first action.
        return mActionHandler.onAction(action, sender, extra);
    }

}
