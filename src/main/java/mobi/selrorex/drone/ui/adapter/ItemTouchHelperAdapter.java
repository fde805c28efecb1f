/*
 * Callback given the adapter position of an item to dismiss.
 */
package mobi.selrorex.drone.ui.adapter;

public interface ItemTouchHelperAdapter {

    void onItemDismiss(int position);
}
