/*
 * Wraps one GLSL program that is rebuilt whenever GlRenderUtils.generation shows a new GL context.
 * use compiles, links and looks up the attribute locations, then makes the program current through
 * the OpenGLStatesCache. applyUniforms and setUniform write to the current program, so use must
 * come first in each draw. Uniform locations are cached per name, including -1 for names the
 * program lacks. The cache is emptied on each rebuild because locations belong to one link.
 */
package com.jalvaza.opengles2;

import android.opengl.GLES20;
import android.util.Log;

import com.kusoman.gl2.OpenGLStatesCache;

import java.util.HashMap;
import java.util.Map;

/**
 * A GLSL program with the attributes a_position and a_texcoord and the matrix u_mvp. It is compiled on
 * first use in each GL context. Uniform values are float arrays (1 to 4 components, 16 for a matrix) or
 * Integers; the defaults are applied before each draw so values do not leak between shapes.
 */
public class ShaderProgram {
    private static final String TAG = "ShaderProgram";
    private final String vertexSource;
    private final String fragmentSource;
    private final String name;
    private final Map<String, Object> defaults = new HashMap<String, Object>();
    private final HashMap<String, Integer> locations = new HashMap<String, Integer>();
    protected int programHandle;
    private int generation;
    private final boolean needsTexture;
    public int positionLocation = -1;
    public int texCoordLocation = -1;

    public ShaderProgram(String vertexSource, String fragmentSource, String name) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        this.name = name;
        // A plain text search of the fragment source, so any occurrence of texture2D counts.
        this.needsTexture = fragmentSource.contains("texture2D");
    }

    /** Whether the fragment shader samples a texture, so a shape without one cannot be drawn. */
    public boolean needsTexture() {
        return needsTexture;
    }

    /**
     * Returns this for chaining; a later call for the same uniform replaces the earlier default.
     */
    ShaderProgram withDefault(String uniform, Object value) {
        defaults.put(uniform, value);
        return this;
    }

    /** Builds the program if this GL context has not got it yet, then makes it current. */
    public void use(OpenGLStatesCache cache) {
        if (programHandle == 0 || generation != GlRenderUtils.generation) {
            programHandle = GLES20.glCreateProgram();
            GLES20.glAttachShader(programHandle, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
            GLES20.glAttachShader(programHandle, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
            GLES20.glLinkProgram(programHandle);
            int[] status = new int[1];
            GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, status, 0);
            // A failed link, like a failed compile, is only logged; the handle is still stored and
            // made current.
            if (status[0] == 0) {
                Log.e(TAG, name + ": " + GLES20.glGetProgramInfoLog(programHandle));
            }
            // Recorded after building, so the program is rebuilt only once per context.
            generation = GlRenderUtils.generation;
            // Locations from an earlier link may not hold for the new program.
            locations.clear();
            bindAttributes();
        }
        cache.useProgram(programHandle);
    }

    private int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, name + ": " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /** Looks up the attribute locations after linking. */
    protected void bindAttributes() {
        positionLocation = GLES20.glGetAttribLocation(programHandle, "a_position");
        texCoordLocation = GLES20.glGetAttribLocation(programHandle, "a_texcoord");
    }

    /** Sets the defaults, then the given values; names the program lacks are skipped. */
    public void applyUniforms(Map<String, Object> values) {
        // Defaults go first, so a shape's own value wins. A default u_alpha of {1} is overwritten
        // by a shape's {0.5}, and a shape with no u_alpha gets 1 rather than the previous shape's
        // value.
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            setUniform(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, Object> e : values.entrySet()) {
            setUniform(e.getKey(), e.getValue());
        }
    }

    public void setUniform(String uniform, Object value) {
        Integer location = locations.get(uniform);
        if (location == null) {
            location = GLES20.glGetUniformLocation(programHandle, uniform);
            // Misses are cached too, as -1, so a name the program lacks is looked up only once per
            // link.
            locations.put(uniform, location);
        }
        // Null values and absent names are ignored, which leaves the program's previous value in
        // place.
        if (location < 0 || value == null) {
            return;
        }
        if (value instanceof Integer) {
            GLES20.glUniform1i(location, (Integer) value);
            return;
        }
        // Any type other than Integer or float[] throws ClassCastException here.
        float[] v = (float[]) value;
        // The length picks the call: {0.5} sets a float, 16 values set an untransposed 4×4 matrix,
        // and length 4 or any other unlisted length goes to glUniform4fv.
        switch (v.length) {
            case 1: GLES20.glUniform1fv(location, 1, v, 0); break;
            case 2: GLES20.glUniform2fv(location, 1, v, 0); break;
            case 3: GLES20.glUniform3fv(location, 1, v, 0); break;
            case 16: GLES20.glUniformMatrix4fv(location, 1, false, v, 0); break;
            default: GLES20.glUniform4fv(location, 1, v, 0); break;
        }
    }

    @Override
    public String toString() {
        return "ShaderProgram(" + name + ")";
    }
}
