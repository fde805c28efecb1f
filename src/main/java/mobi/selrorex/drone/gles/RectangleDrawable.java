package mobi.selrorex.drone.gles;

import java.nio.FloatBuffer;

/**
 * A Drawable2d whose texture coordinates are scaled around the texture's centre: a scale below 1
 * shows a zoomed-in part of the picture, 1 the whole picture.
 */
public class RectangleDrawable extends Drawable2d {
    private float scale = 1f;

    public RectangleDrawable(Prefab shape) {
        super(shape);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public FloatBuffer getTexCoordArray() {
        float[] scaled = new float[texCoords.length];
        for (int i = 0; i < texCoords.length; i++) {
            scaled[i] = 0.5f + (texCoords[i] - 0.5f) * scale;
        }
        return toBuffer(scaled);
    }
}
