/*
 * A stateless marker; all shapes share the single DEFAULT instance.
 */
package com.jalvaza.opengles2;

/**
 * The vertex attributes a shape feeds its program: every mesh has positions and texture coordinates.
 */
public class ShaderAttrib {
    public static final ShaderAttrib DEFAULT = new ShaderAttrib();
}
