/*
 * Callback contract that a TIFF reader drives while walking directories. The reader can ask
 * whether a tag is already present or whether handling is enabled, push each decoded value through
 * a typed setter keyed by tag id, hand sub-directories to processSubDirectory, and close each
 * directory with endDirectory. Problems are reported through error and warn; only skipTag and
 * processSubDirectory declare checked exceptions.
 */
package unnamed;

import com.drew.imaging.tiff.TiffProcessingException;
import com.drew.lang.Rational;

import java.io.IOException;
import java.util.Set;

/**
 * A sink for the objects created by the TIFF reader.
 *
 */
public interface TiffDirectoryHandler {
  void setTagInt(int tagType, int tagValue);
  
  boolean hasTag(int tagType);
  
  boolean isEnabled();

  void setByte(int tagId, byte value);

  void setShort(int tagId, short value);

  void setInt(int tagId, int value);

  void setUnsignedInt(int tagId, int value);

  void setLong(int tagId, long value);

  void setDouble(int tagId, double value);

  void setFloat(int tagId, float value);

  void setReaderSource(int tagId, ReaderSource object);

  void setByteArray(int tagId, byte[] bytes);

  void setUnsignedByteArray(int tagId, byte[] bytes);
  
  void setUnsignedShortArray(int tagId, short[] shorts);
  
  void setUnsignedIntArray(int tagId, int[] ints);

  void setShortArray(int tagId, short[] array);

  void setIntArray(int tagId, int[] array);

  void setFloatArray(int tagId, float[] array);

  void setDoubleArray(int tagId, double[] array);

  void setLongArray(int tagId, long[] array);

  void setRational(int tagId, Rational rational);

  void setRationalArray(int tagId, Rational[] array);

  /**
   * Returns a boxed Long, so an implementation may return null as well as the given default.
   */
  Long getLongOrDefault(int tagId, int index, long defaultValue);

  /**
   * The Set parameter is raw, so implementations must cast its elements themselves.
   */
  boolean processSubDirectory(int subDirTiffMarker, Set processedDirOffsets, int tagId, DataReader reader, int offset, int byteCount) throws IOException;

  void endDirectory();

  void skipTag(int tagType) throws TiffProcessingException;
  
  public void error(String message);
  
  public void warn(String message);
}
