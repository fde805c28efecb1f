package unnamed;

/** Receives the raw video stream of a media file played back on the aircraft. */
public interface RawDataListener {
    void onReceive(byte[] data, int size);
}
