/*
 * Callback contract for a start signal, string and int value pairs, and result messages.
 */
package unnamed;

public interface MapEventListener {
    void onStart();
    void onStringPair(String latitude, String longitude);

    void onMessage(String result);
    void onIntPair(int drawingMode, int drawingSubMode);
}
