package unnamed;

import java.io.IOException;

public class FixedPointBox extends BaseBox {
    public int value;

    public FixedPointBox(ByteReader reader, BoxHeader header) throws IOException {
        super(reader, header);
        value = reader.readInt();
        // The two bytes after the int are read past and not kept.
        reader.skip(2L);
    }

    public void writeValue(DataWriter writer) {
        int value = this.value;
        // high 16 bits as the integer part, low 16 bits scaled down as the fraction
        writer.write(773, (value >> 16) + (value & 0xFFFF) / Math.pow(2.0D, 16.0D));
    }
}
