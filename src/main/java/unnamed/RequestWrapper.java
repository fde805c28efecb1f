/*
 * Wraps an Mp4MetadataDirectory by handing it unchanged to BaseRequest.
 */
package unnamed;

public class RequestWrapper extends BaseRequest {
    public RequestWrapper(Mp4MetadataDirectory metadata) {
        super(metadata);
    }
}
