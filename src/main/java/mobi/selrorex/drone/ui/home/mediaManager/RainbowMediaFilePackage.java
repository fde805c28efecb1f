/*
 * One row of the media list: either a file row holding a MediaItem and the key of its group, or a
 * header row with no file, whose group key is its label. The enum's int values double as
 * RecyclerView view types.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import unnamed.MediaItem;

public class RainbowMediaFilePackage {
    /**
     * Null for header rows; MediaAdapter relies on this to skip headers.
     */
    public MediaItem mediaFile;
    public MediaFileType type;
    public String groupKey; // 根据分组类型使用航点名称/日期

    public RainbowMediaFilePackage(
            MediaItem mediaFile,
            MediaFileType type,
            String groupKey
    ) {
        this.mediaFile = mediaFile;
        this.type = type;
        this.groupKey = groupKey;
    }

    public MediaItem getMediaFile() {
        return mediaFile;
    }

    public MediaFileType getType() {
        return type;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public enum MediaFileType {
        MEDIA_FILE(0),
        TIME_SEPARATE(1);

        private int value;
        public static MediaFileType[] allTypes() {
            return new MediaFileType[] {
                    MediaFileType.MEDIA_FILE,
                    MediaFileType.TIME_SEPARATE
            };
        }
        MediaFileType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a view type back to its constant; any other number returns null.
         */
        public static MediaFileType valueOf(int i) {
            switch (i) {
                case 0:
                    return MEDIA_FILE;
                case 1:
                    return TIME_SEPARATE;
            }
            return null;
        }
    }
}
