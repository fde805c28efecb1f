/*
 * Callback that receives the previous and the new value when a value changes.
 */
package unnamed;

public interface ValueChangeListener {
    void onValueChange(Object oldValue, Object newValue);
}
