/*
 * Descriptor that adds nothing of its own; every tag description comes straight from the base
 * class.
 */
package unnamed;

public class PsdHeaderDescriptor extends BaseRequest {
    public PsdHeaderDescriptor(MetadataDirectory directory) {
        super(directory);
    }

    @Override
    public String getDescription(final int tagType) {
        return super.getDescription(tagType);
    }
}
