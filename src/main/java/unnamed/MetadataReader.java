/*
 * Turns three tag values of a DirectoryWriter into display strings and leaves every other tag to
 * BaseRequest. Tag 4096 holds bytes that are mapped through TagValueLookup. Tag 4098 holds a
 * string array whose entries are each mapped and then joined. Tag 260 holds a rational number of
 * seconds, which is formatted as a clock time. Each reader returns null when its tag is absent.
 */
package unnamed;

import com.drew.lang.Rational;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MetadataReader extends BaseRequest {
    public MetadataReader(DirectoryWriter directoryWriter) {
        super(directoryWriter);
    }

    /**
     * 处理特殊标签的字符串值, 其他标签交给父类
     *
     * @param tagType int 表示特殊的标签,将会转化出对应的字符串值.
     */
    @Override
    public String getTagString(int tagType) {
        // Only these three tag ids are handled here; any other id falls through to the parent.
        switch (tagType) {
            case 4096:
                return readBytesString();
            case 4098:
                return readStringArray();
            case 260:
                return formatTime();
        }

        return super.getTagString(tagType);
    }

    /**
     * 获取字符串的数组 并拼接
     */
    public final String readStringArray() {
        String[] stringArray = ((DirectoryWriter) directory).getStringArray(4098);
        if (stringArray == null) {
            return null;
        } else {
            List<String> listGifFrams = new ArrayList<>();
            for (String f : stringArray) {
                // Each entry is looked up under tag 4096, not 4098, and the raw text is kept
                // whenever the lookup gives null.
                String d = TagValueLookup.find(4096, f);
                if (d != null) {
                    f = d;
                }
                listGifFrams.add(f);
            }
            // Arrays.toString wraps the entries as "[a, b]", and an empty array gives "[]".
            return Arrays.toString(listGifFrams.toArray());
        }
    }

    /**
     * 将秒数拆分为小时、分钟、秒
     */
    public final String formatTime() {
        Rational rational = ((DirectoryWriter) directory).getRational(260);
        if (rational == null) {
            return null;
        } else {
            // Worked example for 3725.4 seconds: hour = (int)(3725.4/3600) = 1, min = (int)(62.09
            // - 60) = 2, sec = ceil(5.4) = 6, so the result is "01:02:06".
            double second = rational.doubleValue();
            int hour = (int) (second / Math.pow(60, 2));
            int min = (int) (second / Math.pow(60, 1) - hour * 60);
            int secNew = (int) Math.ceil(second / Math.pow(60, 0) - hour * 3600 - min * 60); // 向上取整
            // %02d pads to at least two digits, so 100 or more hours prints all of its digits.
            return String.format("%1$02d:%2$02d:%3$02d", hour, min, secNew);
        }
    }

    public final String readBytesString() {
        byte[] bytes = ((DirectoryWriter) directory).getByteArray(4096);
        if (bytes == null) {
            return null;
        } else {
            // The bytes are decoded with the platform default charset before the lookup.
            String stringFormat = new String(bytes);
            String result = TagValueLookup.find(4096, stringFormat);
            return result;
        }
    }
}
