// Stand-in for GPUImageFilter of GPUImage for Android 1.x (jp.co.cyberagent.android.gpuimage),
// which is not served here. The host has no OpenGL: the shaders are kept, never compiled.
package jp.co.cyberagent.android.gpuimage;

/**
 * One filter: a vertex and a fragment shader.
 */
public class GPUImageFilter {

    protected final String vertexShader;
    protected final String fragmentShader;

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }
}
