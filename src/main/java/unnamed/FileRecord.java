/*
 * Mutable holder whose public fields describe one file: type, name, size, path, bytes, offset and
 * MIME type.
 */
package unnamed;

public final class FileRecord {

	  public FileRecord() {
	  }

	  public int type;

	  public String name;

	  public long size;

	  public String path;

	  public byte[] data;

	  public long offset;

	  public String mimeType;
  
}
