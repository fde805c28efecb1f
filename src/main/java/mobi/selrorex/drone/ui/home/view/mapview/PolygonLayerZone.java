/*
 * Derives the source, fill-layer and stroke-layer ids of one polygon zone from a single base id by
 * appending fixed suffixes, so base id zone1 gives zone1_source, zone1_fill and zone1_stroke.
 */
package mobi.selrorex.drone.ui.home.view.mapview;

/** Polygon zone layer ID container */
public class PolygonLayerZone {
    public final String sourceId;
    public final String fillLayerId;
    public final String strokeLayerId;

    public PolygonLayerZone(String baseId) {
        this.sourceId = baseId + "_source";
        this.fillLayerId = baseId + "_fill";
        this.strokeLayerId = baseId + "_stroke";
    }
}
