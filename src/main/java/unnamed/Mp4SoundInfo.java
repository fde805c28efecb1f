/*
 * MP4 sound-track directory. Its label table holds the shared media labels plus tags 301 to 305
 * for audio properties, and each instance gets an Mp4SoundDescriber bound to itself for text
 * rendering.
 */
package unnamed;

import java.util.HashMap;

public class Mp4SoundInfo extends Mp4MediaInfo {

    /**
     * Filled once in the static block and shared by every instance. getLabels returns this same
     * map object.
     */
    public static final HashMap labelMap = new HashMap();

    static {
        Mp4MediaInfo.addMediaLabels(labelMap);
        labelMap.put(301, "Format");
        labelMap.put(302, "Number of Channels");
        labelMap.put(303, "Sample Size");
        labelMap.put(304, "Sample Rate");
        labelMap.put(305, "Balance");
    }

    public Mp4SoundInfo() {
        setDescriber(new Mp4SoundDescriber(this));
    }

    @Override
    public String getName() {
        return "MP4 Sound";
    }

    @Override
    public HashMap getLabels() {
        return labelMap;
    }
}
