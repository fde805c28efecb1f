/*
 * Compiles a vertex shader and an external-texture fragment shader into one GLES 2 program at
 * construction, and looks up the uniform and attribute locations once, so each draw only binds and
 * uploads. getTextureId makes the external texture that a SurfaceTexture fills, and draw then
 * renders any Drawable2d with that texture under a given matrix. Every call needs the GL context
 * to be current on the calling thread.
 */
package mobi.selrorex.drone.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

/**
 * A GLES 2 shader program that draws a textured Drawable2d. TEXTURE_EXT samples an external
 * texture, the kind a SurfaceTexture fills from the camera or the video decoder.
 */
public class Texture2dProgram {
    private static final String TAG = "Texture2dProgram";

    public enum ProgramType {
        TEXTURE_EXT
    }

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = aTextureCoord;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    /**
     * External OES textures are bound to this target rather than to GL_TEXTURE_2D, both when they
     * are created and when they are drawn.
     */
    private final int textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    private final int program;
    private final int mvpMatrixLocation;
    private final int positionLocation;
    private final int textureCoordLocation;

    public Texture2dProgram(ProgramType programType) {
        // A compile or link error is only logged and the handle is kept, so a failed build shows
        // up only in the log.
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXT);
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
    }

    /** Creates the external texture that a SurfaceTexture writes into, and returns its name. */
    public int getTextureId() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(textureTarget, textures[0]);
        // External textures allow no mipmaps, so only NEAREST or LINEAR filters and CLAMP_TO_EDGE
        // wrapping apply here.
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /** Draws the shape with the texture, placed by the model-view-projection matrix. */
    public void draw(float[] mvpMatrix, Drawable2d drawable, int textureId) {
        GLES20.glUseProgram(program);
        // sTexture is never set, and a sampler uniform starts at 0, so the texture must be bound
        // on unit 0 to be the one that is sampled.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // The stride is 8 bytes, two floats of 4 bytes each, so the positions are read tightly
        // packed; the texture coordinates below use the same stride because they also hold two
        // floats per vertex.
        GLES20.glVertexAttribPointer(positionLocation, Drawable2d.COORDS_PER_VERTEX, GLES20.GL_FLOAT, false,
                Drawable2d.VERTEX_STRIDE, drawable.getVertexArray());
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        // getTexCoordArray is read on every draw, so a change to a RectangleDrawable's scale
        // between frames takes effect on the next draw.
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false,
                Drawable2d.VERTEX_STRIDE, drawable.getTexCoordArray());
        // For the rectangle, 8 coordinates give 4 vertices, which a triangle strip turns into two
        // triangles that cover the square.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, drawable.getVertexCount());
        // Disabling the arrays and unbinding the texture and the program leaves no state behind
        // for other GL code on the same context.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
