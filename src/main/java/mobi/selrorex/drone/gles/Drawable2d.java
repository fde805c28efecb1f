package mobi.selrorex.drone.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A flat shape for GLES 2: its vertex positions and texture coordinates, two floats each, in
 * direct buffers that glVertexAttribPointer reads.
 */
public class Drawable2d {
    public static final int COORDS_PER_VERTEX = 2;
    public static final int VERTEX_STRIDE = COORDS_PER_VERTEX * 4;

    /** The shapes this class can build. */
    public enum Prefab {
        /** A unit square around the origin, drawn as a triangle strip. */
        RECTANGLE
    }

    private static final float[] RECTANGLE_COORDS = {-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f};
    private static final float[] RECTANGLE_TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer vertexArray;
    private final int vertexCount;
    protected final float[] texCoords;

    public Drawable2d(Prefab shape) {
        // RECTANGLE is the only shape
        vertexArray = toBuffer(RECTANGLE_COORDS);
        texCoords = RECTANGLE_TEX_COORDS;
        vertexCount = RECTANGLE_COORDS.length / COORDS_PER_VERTEX;
    }

    public static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return toBuffer(texCoords);
    }

    public int getVertexCount() {
        return vertexCount;
    }
}
