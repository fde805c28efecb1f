/*
 * Recognizes RIFF containers by their 4-byte "RIFF" tag and picks the format from the 4-byte form
 * type that starts at offset 8.
 */
package unnamed;

import com.drew.imaging.FileType;

/**
 * Detects RIFF based file types from the first 12 bytes of a file.
 */
public class RiffFileTypeDetector implements FileTypeChecker {
    @Override
    public FileType detectFileType(byte[] fileHeaderBytes)
    {
        // The header must hold at least 12 bytes, as getByteCount reports; bytes 4 to 7 are never
        // read.
        final String section1 = new String(fileHeaderBytes, 0, 4);
        if (!section1.equals("RIFF"))
            return FileType.Unknown;

        final String section3 = new String(fileHeaderBytes, 8, 4);
        if (section3.equals("WAVE"))
            return FileType.Wav;
        if (section3.equals("AVI "))
            return FileType.Avi;
        if (section3.equals("WEBP"))
            return FileType.WebP;
        // Any other form type after "RIFF" is reported as generic Riff.
        return FileType.Riff;
    }

    @Override
    public int getByteCount()
    {
        return 12;
    }
}
