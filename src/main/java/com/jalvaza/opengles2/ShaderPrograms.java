/*
 * Builds each program once, as a shared static instance. create joins the common HEADER with a
 * fragment body, pairs it with the one VERTEX shader and gives every program a u_alpha of 1 as a
 * default. Further withDefault calls choose the uniforms each program resets before a draw, so a
 * shape that sets none of them draws with neutral values.
 */
package com.jalvaza.opengles2;

/**
 * The engine's shader programs. All output premultiplied colour (Android uploads bitmaps premultiplied)
 * and are scaled by u_alpha.
 */
public final class ShaderPrograms {
    /**
     * u_sprite_offset is added to every texture coordinate; only SPRITE resets it to zero before
     * each draw.
     */
    private static final String VERTEX = "uniform mat4 u_mvp;\n"
            + "uniform vec2 u_sprite_offset;\n"
            + "attribute vec4 a_position;\n"
            + "attribute vec2 a_texcoord;\n"
            + "varying vec2 v_texcoord;\n"
            + "void main() {\n"
            + "  v_texcoord = a_texcoord + u_sprite_offset;\n"
            + "  gl_Position = u_mvp * a_position;\n"
            + "}\n";
    /**
     * The shared prefix of every fragment shader, so each body can use these names.
     */
    private static final String HEADER = "precision mediump float;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform float u_alpha;\n"
            + "uniform vec4 u_color;\n"
            + "varying vec2 v_texcoord;\n";

    private static final float[] ONE = {1f};
    private static final float[] WHITE = {1f, 1f, 1f, 1f};

    private static final ShaderProgram TEXTURED = create("textured",
            "void main() { gl_FragColor = texture2D(u_texture, v_texcoord) * u_alpha; }");
    /**
     * u_color is given unpremultiplied and is multiplied here by its own alpha: (1, 0, 0, 0.5)
     * draws as (0.5, 0, 0, 0.5) before u_alpha is applied.
     */
    private static final ShaderProgram SOLID_COLOR = create("solidColor",
            "void main() { gl_FragColor = vec4(u_color.rgb * u_color.a, u_color.a) * u_alpha; }")
            .withDefault("u_color", WHITE);
    /**
     * The texture is already premultiplied, so its rgb is tinted by u_color.rgb and the whole
     * result is scaled by u_color.a, which keeps it premultiplied.
     */
    private static final ShaderProgram TEXTURE_COLOR = create("textureColor",
            "void main() { gl_FragColor = texture2D(u_texture, v_texcoord) * vec4(u_color.rgb, 1.0) * u_color.a * u_alpha; }")
            .withDefault("u_color", WHITE);
    /** u_color_delta.x brightens, u_color_delta.y is added to the alpha factor (0 = unchanged). */
    private static final ShaderProgram COLOR_DELTA = create("colorDelta",
            "uniform vec2 u_color_delta;\n"
            + "void main() {\n"
            + "  vec4 c = texture2D(u_texture, v_texcoord);\n"
            + "  c.rgb += c.a * 0.25 * u_color_delta.x;\n"
            + "  gl_FragColor = c * clamp(1.0 + u_color_delta.y, 0.0, 1.0) * u_alpha;\n"
            + "}").withDefault("u_color_delta", new float[2]);
    /** The texture coordinates are shifted by u_sprite_offset to pick the frame of a sprite sheet. */
    private static final ShaderProgram SPRITE = create("spriteTexture",
            "void main() { gl_FragColor = texture2D(u_texture, v_texcoord) * u_alpha; }")
            .withDefault("u_sprite_offset", new float[2]);
    /**
     * A light spot over u_color: u_light_info.xy is its centre in 0..1 of the plane (y up), z narrows it
     * and w is its strength.
     */
    private static final ShaderProgram LIGHT = create("light",
            "uniform vec4 u_light_info;\n"
            + "void main() {\n"
            + "  vec2 p = vec2(v_texcoord.x, 1.0 - v_texcoord.y);\n"
            + "  float light = 0.1 * u_light_info.w * max(0.0, 1.0 - distance(p, u_light_info.xy) * u_light_info.z);\n"
            + "  vec4 c = clamp(u_color + vec4(light), 0.0, 1.0);\n"
            + "  gl_FragColor = vec4(c.rgb * c.a, c.a) * u_alpha;\n"
            + "}").withDefault("u_color", new float[4]).withDefault("u_light_info", new float[4]);

    private static ShaderProgram create(String name, String fragmentBody) {
        // A u_alpha of {1} means a shape that never sets alpha draws at full strength.
        return new ShaderProgram(VERTEX, HEADER + fragmentBody, name).withDefault("u_alpha", ONE);
    }

    /** Texture times u_alpha. */
    public static ShaderProgram textured() {
        return TEXTURED;
    }

    /** Flat u_color. */
    public static ShaderProgram solidColor() {
        return SOLID_COLOR;
    }

    /** Texture tinted by u_color. */
    public static ShaderProgram textureColor() {
        return TEXTURE_COLOR;
    }

    public static ShaderProgram colorDelta() {
        return COLOR_DELTA;
    }

    public static ShaderProgram spriteTexture() {
        return SPRITE;
    }

    public static ShaderProgram getLightShader() {
        return LIGHT;
    }
}
