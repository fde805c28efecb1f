/*
 * Passes the given Mp4SoundInfo straight to the BaseRequest constructor and adds nothing else.
 */
package unnamed;

public class DefaultTaskController extends BaseRequest {
    public DefaultTaskController(Mp4SoundInfo mp4SoundInfo) {
        super(mp4SoundInfo);
    }
}
