/*
 * Describes a rectangle of a texture in UV coordinates, together with its pixel size and an
 * arbitrary tag object. The pixel size is derived from the UV span and the texture's dimensions
 * whenever bounds are set, and toString reports the tag and texture.
 */
package com.jalvaza.opengles2.texture;

import com.jalvaza.opengles2.Texture;

public class TextureRegion {
	Texture texture; 
	float uMin;
	float vMin;
	float uMax;
	float vMax;

	int width;
	int height;
	
	Object tag;

    public TextureRegion() { 
    }

    public TextureRegion(Texture texture, float u1, float v1, float u2, float v2) {
        this.texture = texture;
        setBounds(u1, v1, u2, v2);
    }

    public Texture getTexture() { 
        return texture;
    }

    /**
     * Needs texture set first, since it reads the texture's size. Width and height use the
     * absolute UV span, so reversed bounds work too; e.g. u from 0 to 0.25 on a 256-wide texture
     * gives width 64.
     */
    public void setBounds(float u1, float v1, float u2, float v2) {
        int width = texture.getWidth();
        int height = texture.getHeight();

        this.width = Math.round(Math.abs(u2 - u1) * width);
        this.height = Math.round(Math.abs(v2 - v1) * height);

        // For a 1x1 region, pull the UVs a quarter pixel inward toward the pixel center.
        if (this.width == 1 && this.height == 1) {
            // The width here is the texture's, so the shift is a quarter texel; the stored pixel
            // size was computed above and stays 1.
            float textureFix = 0.25F / width;
            u1 += textureFix;
            u2 -= textureFix;
            textureFix = 0.25F / height;
            v1 += textureFix;
            v2 -= textureFix;
        }

        this.uMin = u1;
        this.vMin = v1;
        this.uMax = u2;
        this.vMax = v2;
    } 
    
    public void setTag(Object tag){
    	this.tag=tag;
    } 
    public float getUMin() {
        return uMin;
    }

    public float getVMin() {
        return vMin;
    }

    public float getUMax() {
        return uMax;
    }

    public float getVMax() {
        return vMax;
    }
    
    public Object getTag(){
    	return tag;
    }
    
    public int getWidth(){
    	return width;
    }
    public int getHeight(){
    	return height;
    }
    
    public String toString(){
    	return "tag:"+tag+" texture="+texture;
    }
}
