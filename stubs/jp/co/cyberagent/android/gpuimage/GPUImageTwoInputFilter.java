// Stand-in for GPUImageTwoInputFilter of GPUImage for Android 1.x
// (jp.co.cyberagent.android.gpuimage), which is not served here. The host has no OpenGL: the
// second texture is kept, never uploaded.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * A filter that also samples a second image.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {

    protected Bitmap bitmap;

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
