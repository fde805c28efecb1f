/*
 * Declares one callback that receives a slice of a byte buffer, an end flag and position counters.
 */
package unnamed;

public interface ChunkCallback {
  public void onChunk(byte[] buffer, int offset, int available, boolean end, int chunkOffset, int totalLength);
}
