package unnamed;

/** Hears the playback state of a video played back on the aircraft. */
public interface DecoderStateListener {
    void onDecoderState(VideoPlaybackStateHolder state);
}
