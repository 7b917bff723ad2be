/*
 * Wraps GPUImage's two-input filter with one generic shader pair. The vertex shader passes both
 * texture coordinates through. The fragment shader blends the second texture over the first by
 * intensity times the overlay's alpha and keeps the base alpha. The name-based lookups return that
 * same pair for any name, including null. The strength is held in a field with a getter and a
 * setter.
 */
package com.drabenix.step.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * One effect or basic adjustment as a GPU filter: the shader pair for its filter name, an optional
 * second texture, and the strength by which that texture is mixed into the image.
 */
public class EffectFilter extends GPUImageTwoInputFilter
{

    // One generic shader pair serves every filter name: the second texture mixed into the image by
    // the strength.
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "}\n";

    /**
     * mix(a, b, t) gives a + (b - a) * t. With intensity 0.5 and an opaque overlay, a base red of
     * 0.2 and an overlay red of 0.8 give 0.5. Intensity 0 leaves the base unchanged.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float intensity;\n"
            + "void main() {\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    lowp vec3 mixed = mix(base.rgb, overlay.rgb, intensity * overlay.a);\n"
            + "    gl_FragColor = vec4(mixed, base.a);\n"
            + "}\n";

    private float intensity;

    /**
     * The neutral filter that holds the effect's place in a chain before an effect is chosen; its
     * users set the strength to 0.
     */
    public EffectFilter() {
        this(vertexShaderFor(null), fragmentShaderFor(null));
    }

    public EffectFilter(String vertexShader, String fragmentShader) {
        // The second texture's attribute and sampler names in the shaders match those
        // GPUImageTwoInputFilter binds, so any custom shader pair passed here must use them too.
        super(vertexShader, fragmentShader);
    }

    /**
     * Vertex shader source for the filter name.
     */
    public static String vertexShaderFor(String name) {
        return VERTEX_SHADER;
    }

    /**
     * Fragment shader source for the filter name.
     */
    public static String fragmentShaderFor(String name) {
        return FRAGMENT_SHADER;
    }

    /**
     * The strength, the value of the shader's intensity uniform.
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }
}
