/*
 * Box handler whose model is a new LayerDirectory. It hands marker and label writing to
 * MarkerWriter and LabelWriter, reports an empty type name, and does nothing for empty entries.
 */
package unnamed;

import java.io.IOException;

public class MarkerLayer extends BoxHandler {
    public MarkerLayer(Metadata metadata, BoxContext descriptor) {
        super(metadata, descriptor);
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public void writeMarkers(ByteReader reader, BoxHeader ibc) throws IOException {
        // The cast depends on the model being the LayerDirectory that createModel returns.
        new MarkerWriter(reader, ibc).write((LayerDirectory) model);
    }

    @Override
    public void writeLabels(ByteReader reader, BoxHeader ibc) throws IOException {
        new LabelWriter(reader, ibc).write((LayerDirectory) model);
    }

    @Override
    public void writeEmpty(ByteReader reader, BoxHeader ibc, BoxContext descriptor) {
    }

    @Override
    public LayerDirectory createModel() {
        return new LayerDirectory();
    }
}
