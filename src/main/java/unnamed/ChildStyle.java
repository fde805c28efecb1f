/*
 * Wraps a GifCommentDirectory in a BaseRequest subclass and adds no behaviour of its own.
 */
package unnamed;

public class ChildStyle extends BaseRequest {

    public ChildStyle(GifCommentDirectory directory) {
        super(directory);
    }
}
