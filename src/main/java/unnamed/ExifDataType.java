/*
 * Type descriptor with a numeric code, a display name and a per-value byte width. Twelve shared
 * constants cover codes 1 to 12, and fromCode maps a code back to one of those constants.
 */
package unnamed;

public class ExifDataType {

    /**
     * Codes outside 1 to 12, including 0 and negatives, return null, so callers must check the
     * result. Known codes return the shared constants, so == comparison with them holds.
     */
    public static ExifDataType fromCode( int code )
    {
        switch ( code )
        {
            case 1: return ExifDataType.BYTE;
            case 2: return ExifDataType.STRING;
            case 3: return ExifDataType.USHORT;
            case 4: return ExifDataType.ULONG;
            case 5: return ExifDataType.URATIONAL;
            case 6: return ExifDataType.SBYTE;
            case 7: return ExifDataType.UNDEFINED;
            case 8: return ExifDataType.SSHORT;
            case 9: return ExifDataType.SLONG;
            case 10: return ExifDataType.SRATIONAL;
            case 11: return ExifDataType.SINGLE;
            case 12: return ExifDataType.DOUBLE;
            default: return null;
        }
    }

    public final int code;
    public final String name;
    /**
     * Width in bytes of one value as passed to the constructor, for example 2 for USHORT and 8 for
     * URATIONAL.
     */
    public final int byteCount;

    /**
     * The argument order is name, code, byteCount, which differs from the field order.
     */
    public ExifDataType(String name, int code, int byteCount)
    {
        this.name = name;
        this.code = code;
        this.byteCount = byteCount;
    }

    public int getByteCount()
    {
        return byteCount;
    }

    @Override
    public String toString()
    {
        return name;
    }

    /**
     * These constants are created during class initialization, so they exist before any outside
     * call to fromCode.
     */
    public static final ExifDataType BYTE     = new ExifDataType( "BYTE",       1, 1 );
    public static final ExifDataType STRING   = new ExifDataType("STRING",     2, 1 );
    public static final ExifDataType USHORT   = new ExifDataType( "USHORT",     3, 2 );
    public static final ExifDataType ULONG    = new ExifDataType( "ULONG",      4, 4 );
    public static final ExifDataType URATIONAL = new ExifDataType("URATIONAL", 5, 8 );
    public static final ExifDataType SBYTE    = new ExifDataType("SBYTE",      6, 1 );
    public static final ExifDataType UNDEFINED= new ExifDataType("UNDEFINED",  7, 1 );
    public static final ExifDataType SSHORT   = new ExifDataType("SSHORT",     8, 2 );
    public static final ExifDataType SLONG    = new ExifDataType("SLONG",      9, 4 );
    public static final ExifDataType SRATIONAL= new ExifDataType("SRATIONAL",  10,8 );
    public static final ExifDataType SINGLE   = new ExifDataType("SINGLE",     11,4 );
    public static final ExifDataType DOUBLE   = new ExifDataType("DOUBLE",     12,8 );


}
