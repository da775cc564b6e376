/*
 * Groups the texture, material and shader used for one render pass. Each field starts null and
 * changes only through its setter; the static defaults are shared instances kept separately for
 * callers to assign.
 */
package com.jalvaza.opengles2;

public class RenderStateHolder {
	public static final ShaderAttrib defaultShader = new ShaderAttrib();
	public static final RenderMode defaultMaterial = new RenderMode(false);
	private Texture texture ;
	private RenderMode material ;
	private ShaderAttrib shader;
	/**
	 * @return the shader
	 */
	public ShaderAttrib getShader() {
		return shader;
	}
	/**
	 * @param shader the shader to set
	 */
	public void setShader(ShaderAttrib shader) {
		this.shader = shader;
	}
	public void setTexture(Texture tex){
		this.texture = tex;
	}
	
	public void setMaterial(RenderMode material){
		this.material = material;
	}

	public RenderMode getMaterial(){
		return material;
	}
	/**
	 * @return the texture
	 */
	public Texture getTexture() {
		return texture;
	}
}
