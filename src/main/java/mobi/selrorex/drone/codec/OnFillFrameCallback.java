/*
 * Frame-filling callback; EncodeOnSubscribe implements it and returns false to end encoding.
 */
package mobi.selrorex.drone.codec;

public interface OnFillFrameCallback {
    boolean onFillFrame(int[] pixels, int stride, int stopX, int stopY);
}
