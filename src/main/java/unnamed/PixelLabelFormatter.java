/*
 * Formats tag labels for an AviDirectory. Tags 6 and 7 become the directory's string plus "
 * pixels", e.g. "640 pixels"; all other tags go to the superclass formatter.
 */
package unnamed;

public class PixelLabelFormatter extends BaseRequest {

    public PixelLabelFormatter(AviDirectory directory) {
        super(directory);
    }

    @Override
    public String formatLabel(int tagType) {
        // tags 6 and 7 are shown as pixel sizes
        switch (tagType) {
            case 6:
            case 7:
                return formatPixels(tagType);
            default:
                return super.formatLabel(tagType);
        }
    }

    public String formatPixels(int i) {
        return ((AviDirectory) directory).getString(i) + " pixels";
    }
}
