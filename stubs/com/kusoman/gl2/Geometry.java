// Stand-in for the unserved com.kusoman.gl2 library: a vertex mesh (positions and texture coordinates in
// direct buffers) drawn as one GL primitive.
package com.kusoman.gl2;

import android.opengl.GLES20;

import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.util.BufferUtils;
import com.kusoman.math.BoundingBox;
import com.kusoman.math.Vector3f;

import java.nio.FloatBuffer;

public class Geometry {
    private final int primitiveMode;
    private final int vertexCount;
    private final FloatBuffer positions;
    private final FloatBuffer texCoords;
    /** Texture coordinates as set, before the region is applied. */
    private final float[] baseUv;
    private TextureRegion region;
    private BoundingBox cachedBounds;

    /** primitiveMode is a GL primitive, e.g. GL_TRIANGLE_STRIP (5) or GL_LINE_LOOP (2). */
    public Geometry(int primitiveMode, int vertexCount) {
        this.primitiveMode = primitiveMode;
        this.vertexCount = vertexCount;
        positions = BufferUtils.allocateBuffer(vertexCount * 12).asFloatBuffer();
        texCoords = BufferUtils.allocateBuffer(vertexCount * 8).asFloatBuffer();
        baseUv = new float[vertexCount * 2];
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public void setCoordinate(int i, float x, float y, float z) {
        positions.put(i * 3, x).put(i * 3 + 1, y).put(i * 3 + 2, z);
    }

    public void setCoordinate(int i, Vector3f v) {
        setCoordinate(i, v.getX(), v.getY(), v.getZ());
    }

    public void getCoordinate(int i, Vector3f out) {
        out.setValues(positions.get(i * 3), positions.get(i * 3 + 1), positions.get(i * 3 + 2));
    }

    public void setTextureCoordinate(int i, float u, float v) {
        baseUv[i * 2] = u;
        baseUv[i * 2 + 1] = v;
        writeUv(i);
    }

    /** Maps the texture coordinates into the region's u/v range. */
    public void applyTextureRegion(TextureRegion region) {
        this.region = region;
        for (int i = 0; i < vertexCount; i++) {
            writeUv(i);
        }
    }

    private void writeUv(int i) {
        float u = baseUv[i * 2], v = baseUv[i * 2 + 1];
        if (region != null) {
            u = region.getUMin() + u * (region.getUMax() - region.getUMin());
            v = region.getVMin() + v * (region.getVMax() - region.getVMin());
        }
        texCoords.put(i * 2, u).put(i * 2 + 1, v);
    }

    public void computeBounds(BoundingBox out) {
        float[] lo = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] hi = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < vertexCount * 3; i++) {
            lo[i % 3] = Math.min(lo[i % 3], positions.get(i));
            hi[i % 3] = Math.max(hi[i % 3], positions.get(i));
        }
        out.setLower(lo[0], lo[1], lo[2]);
        out.setUpper(hi[0], hi[1], hi[2]);
    }

    public void setCachedBounds(BoundingBox bounds) {
        cachedBounds = bounds;
    }

    public BoundingBox getCachedBounds(boolean computeIfMissing) {
        if (cachedBounds == null && computeIfMissing) {
            cachedBounds = new BoundingBox();
            computeBounds(cachedBounds);
        }
        return cachedBounds;
    }

    /** Draws with the given attribute locations; a location of -1 is skipped. */
    public void draw(int positionLocation, int texCoordLocation) {
        positions.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(positionLocation);
        if (texCoordLocation >= 0) {
            texCoords.position(0);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
        }
        GLES20.glDrawArrays(primitiveMode, 0, vertexCount);
    }
}
