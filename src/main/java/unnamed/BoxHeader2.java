/*
 * Reads one box header from a RandomAccessReader: a 32-bit size, a four-character type, then a
 * 64-bit size or a 16-character uuid when needed, plus a field-by-field copy constructor.
 */
package unnamed;

import java.io.IOException;

public class BoxHeader2
{
    public long size;
    public String boxType;
    public String uuid;

    public BoxHeader2(RandomAccessReader file) throws IOException
    {
        size = file.readUInt32();
        boxType = file.readString(4);

        // A stored size of 1 means the real size follows the type as 64 bits, and a stored size of
        // 0 is kept as -1.
        if (size == 1) {
            size = file.readUInt64();
        } else if (size == 0) {
            size = -1;
        }

        if (boxType.equals("uuid")) {
            uuid = file.readString(16);
        }
    }

    // 拷贝构造函数
    public BoxHeader2(BoxHeader2 other)
    {
        this.size = other.size;
        this.boxType = other.boxType;
        this.uuid = other.uuid;
    }
}
