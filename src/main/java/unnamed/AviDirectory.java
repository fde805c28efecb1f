/*
 * Tag directory for AVI values that maps numeric tag ids to display names and labels itself "AVI".
 * One static name map is shared by every instance.
 */
package unnamed;

import java.util.HashMap;

public class AviDirectory extends TagDirectory
{
    public static final int TAG_FRAMES_PER_SECOND = 1;
    public static final int TAG_SAMPLES_PER_SECOND = 2;
    public static final int TAG_DURATION = 3;
    public static final int TAG_VIDEO_CODEC = 4;
    public static final int TAG_AUDIO_CODEC = 5;
    public static final int TAG_WIDTH = 6;
    public static final int TAG_HEIGHT = 7;
    public static final int TAG_STREAM_COUNT = 8;

    /**
     * Id 320 sits apart from the 1 to 8 block.
     */
    public static final int TAG_DATETIME_ORIGINAL = 320;

    /**
     * getTagNames returns this same map rather than a copy, so a change made through it is seen by
     * every instance.
     */
    public static final HashMap TAG_NAMES = new HashMap();

    static
    {
        TAG_NAMES.put(TAG_FRAMES_PER_SECOND, "Frames Per Second");
        TAG_NAMES.put(TAG_SAMPLES_PER_SECOND, "Samples Per Second");
        TAG_NAMES.put(TAG_DURATION, "Duration");
        TAG_NAMES.put(TAG_VIDEO_CODEC, "Video Codec");
        TAG_NAMES.put(TAG_AUDIO_CODEC, "Audio Codec");
        TAG_NAMES.put(TAG_WIDTH, "Width");
        TAG_NAMES.put(TAG_HEIGHT, "Height");
        TAG_NAMES.put(TAG_STREAM_COUNT, "Stream Count");

        TAG_NAMES.put(TAG_DATETIME_ORIGINAL, "Date/Time Original");
    }

    @Override
    public String getName()
    {
        return "AVI";
    }

    /**
     * The descriptor gets this directory so that it can look up tags and names here.
     */
    public AviDirectory()
    {
        this.setDescriptor(new PixelLabelFormatter(this));
    }

    @Override
    public HashMap getTagNames()
    {
        return TAG_NAMES;
    }
}
