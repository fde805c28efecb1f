/*
 * Box handler with the type name "text" whose read and apply overrides are empty, so it reads
 * nothing from the reader. Its only output is the new TextDirectory that createValue returns.
 */
package unnamed;

public class TextHandler extends BoxHandler {
    public TextHandler(MetadataContainer metadata, BoxMetadata boxMetadata) {
        super(metadata, boxMetadata);
    }

    @Override
    public String getTypeName() {
        return "text";
    }

    @Override
    public void readEntry(ByteReader br) {
    }

    @Override
    public void readValue(ByteReader br) {
    }

    @Override
    public void applyValue(ByteReader reader, BoxMetadata metadata) {
    }

    @Override
    public TextDirectory createValue() {
        return new TextDirectory();
    }
}
