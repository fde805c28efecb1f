/*
 * Reads a list of record entries, each parsed field by field after its base sample-entry data, and
 * writes the first entry's fields to a TagWriter under numeric keys. The superclass collects the
 * entries through readEntry. writeTo only reads what was gathered and writes nothing when the list
 * is empty.
 */
package unnamed;

import java.io.IOException;

/**
 * 记录条目的读取，并写出第一个条目的各字段
 */
public class RecordCodec extends EntryListBox {
    public RecordCodec(RandomAccessReader source, BoxHeader header) throws IOException {
        super(source, header);
    }

    @Override
    public Entry readEntry(RandomAccessReader source) throws IOException {
        return new Entry(source);
    }

    public void writeTo(TagWriter writer) {
        int count = entries.size();
        if (count == 0) {
            return;
        }

        // 只写出第一个条目
        Entry entry = (Entry) entries.get(0);

        // Each field below goes under its own key number; the label is written under 8 only when
        // it is non-blank after trimming.
        TagWriterUtils.writeText(1, entry.tag, writer);

        TagWriterUtils.writeText(10, entry.type, writer);

        writer.writeLong(2, entry.startTime);

        writer.writeLong(3, entry.endTime);

        writer.writeInt(4, entry.width);

        writer.writeInt(5, entry.height);

        String label = entry.label.trim();
        if (!label.isEmpty()) {
            writer.writeString(8, label);
        }

        writer.writeInt(9, entry.priority);

        writer.writeInt(13, entry.checksum);

        // 高16位为整数部分，低16位除以65536后累加
        long speedFix16_16 = entry.speedFixed;
        long rateFix12_20 = entry.rateFixed;
        // Example: 0x00018000 has integer part 1 and fraction 0x8000 / 65536 = 0.5, giving 1.5;
        // rateFixed is decoded by the same formula.
        writer.writeDouble(6, (double) ((speedFix16_16 & 0xFFFF0000)>>16) + (double) (speedFix16_16 & 0x0000FFFF) / Math.pow(2, 16));
        writer.writeDouble(7, (double) ((rateFix12_20 & 0xFFFF0000)>>16) + (double) (rateFix12_20 & 0x0000FFFF) / Math.pow(2, 16));
    }

    public static class Entry extends Mp4SampleEntry {
        public int majorVersion;
        public int minorVersion;

        public String tag;

        public long startTime;

        public long endTime;

        public int width;

        public int height;

        public long speedFixed;

        public long rateFixed;

        public long timestamp;

        public int count;

        public String label;

        public int priority;

        public int checksum;

        /**
         * Fields must be read in exactly this order, since each read advances the source; 32-bit
         * unsigned values are held in long because int cannot hold their full range.
         */
        public Entry(RandomAccessReader source) throws IOException {
            super(source);
            majorVersion = source.readUInt16();
            minorVersion = source.readUInt16();
            tag = source.readString(4);
            startTime = source.readUInt32();
            endTime = source.readUInt32();
            width = source.readUInt16();
            height = source.readUInt16();
            speedFixed = source.readUInt32();
            rateFixed = source.readUInt32();
            timestamp = source.readUInt32();
            count = source.readUInt16();
            label = source.readString(32);
            priority = source.readUInt16();
            checksum = source.readUInt8();
        }
    }

}
