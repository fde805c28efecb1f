/*
 * Callbacks that carry a URL, fence XML text, or a zone name with a GeoPoint.
 */
package unnamed;

public interface ViewEventSink {
    void onVisible(String url);

    void onExit(String url);

    void onPick(String fenceXml);

    void onCallback(String zoneName, GeoPoint loc);


}
