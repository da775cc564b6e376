/*
 * Holds a static name-to-texture map; clearTextures only drops the map's references.
 */
package com.jalvaza.opengles2.util;

import com.jalvaza.opengles2.Texture;

import java.util.HashMap;

public class TextureCache {
	private static HashMap<String, Texture> textures = new HashMap<String, Texture>();
	
	public static void clearTextures(){
		textures.clear();
	}

}
