package unnamed;

import android.opengl.Matrix;

import mobi.selrorex.drone.gles.Drawable2d;
import mobi.selrorex.drone.gles.Texture2dProgram;

/**
 * Draws a textured shape at a size and a centre given in surface pixels: the shape's unit square
 * is scaled to the size, moved to the centre and drawn through the projection.
 */
public class SceneRenderer {
    private final Drawable2d drawable;
    private final float[] modelViewMatrix = new float[16];
    private final float[] scratchMatrix = new float[16];
    private float translationX;
    private float translationY;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private int textureId = -1;

    public SceneRenderer(Drawable2d drawable) {
        this.drawable = drawable;
    }

    /** Width and height of the drawn shape, in pixels. */
    public void setScale(float width, float height) {
        scaleX = width;
        scaleY = height;
    }

    /** Centre of the drawn shape, in pixels. */
    public void setTranslation(float x, float y) {
        translationX = x;
        translationY = y;
    }

    public float getCenterOffset() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void draw(Texture2dProgram program, float[] projectionMatrix) {
        Matrix.setIdentityM(modelViewMatrix, 0);
        Matrix.translateM(modelViewMatrix, 0, translationX, translationY, 0f);
        Matrix.scaleM(modelViewMatrix, 0, scaleX, scaleY, 1f);
        Matrix.multiplyMM(scratchMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
        program.draw(scratchMatrix, drawable, textureId);
    }
}
