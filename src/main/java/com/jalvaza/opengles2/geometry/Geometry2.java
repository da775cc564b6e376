/*
 * Bundles what one draw needs. getRenderMode and obtainMaterial read the RenderStateHolder, or
 * create it lazily. setTextureRegion puts the region's texture into that holder and its
 * coordinates into the mesh. Uniforms sit in a ConcurrentHashMap, so they can be written while
 * another thread iterates them without a ConcurrentModificationException.
 */
package com.jalvaza.opengles2.geometry;

import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.RenderStateHolder;
import com.jalvaza.opengles2.ShaderProgram;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.gl2.Geometry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One drawable item: a mesh, its render state (texture and blending), the program and its uniform
 * values, and the view whose world matrix places it.
 */
public class Geometry2 {
    private Geometry geometry;
    private RenderStateHolder renderState;
    private ShaderProgram shaderProgram;
    private final Map<String, Object> uniforms = new ConcurrentHashMap<String, Object>();
    private GLView owner;

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public RenderStateHolder getRenderState() {
        return renderState;
    }

    public void setRenderState(RenderStateHolder renderState) {
        this.renderState = renderState;
    }

    /** The blending to draw with: the render state's, else the default. */
    public RenderMode getRenderMode() {
        RenderMode mode = renderState != null ? renderState.getMaterial() : null;
        // A render state without a material also falls back to RenderStateHolder.defaultMaterial.
        return mode != null ? mode : RenderStateHolder.defaultMaterial;
    }

    /** The render state, made first when create is true and there is none. */
    public RenderStateHolder obtainMaterial(boolean create) {
        // With create false this returns null when there is no render state yet.
        if (renderState == null && create) {
            renderState = new RenderStateHolder();
        }
        return renderState;
    }

    /** Shows the region: its texture, and its part of the texture on the mesh. */
    public void setTextureRegion(TextureRegion region) {
        obtainMaterial(true).setTexture(region.getTexture());
        // Without a mesh only the texture is set, and a mesh set later does not get the region's
        // coordinates.
        if (geometry != null) {
            geometry.applyTextureRegion(region);
        }
    }

    public ShaderProgram getShaderProgram() {
        return shaderProgram;
    }

    public void setShaderProgram(ShaderProgram shaderProgram) {
        this.shaderProgram = shaderProgram;
    }

    /** value is a float[] (kept by reference, so later writes to it show) or an Integer. */
    public void setUniform(String name, Object value) {
        // ConcurrentHashMap rejects null values, so a null value throws NullPointerException here.
        uniforms.put(name, value);
    }

    public Map<String, Object> getUniforms() {
        // The live map, not a copy; later setUniform calls show through it.
        return uniforms;
    }

    public GLView getOwner() {
        return owner;
    }

    public void setOwner(GLView owner) {
        this.owner = owner;
    }
}
