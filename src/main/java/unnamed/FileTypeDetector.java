/*
 * Contract that reports a byte count and maps a byte array to a FileType.
 */
package unnamed;

import com.drew.imaging.FileType;

public interface FileTypeDetector
{
  int getByteCount();

  FileType detectFileType(byte[] bytes);
}
