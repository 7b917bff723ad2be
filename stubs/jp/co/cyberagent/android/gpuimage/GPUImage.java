// Stand-in for GPUImage of GPUImage for Android 1.x (jp.co.cyberagent.android.gpuimage), which is
// not served here. The host has no OpenGL, so no filter is drawn: the image comes back as given.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Off-screen renderer of one image through one filter.
 */
public class GPUImage {

    private Bitmap image;
    private GPUImageFilter filter;

    /**
     * The context is ignored here, while the library's constructor throws when OpenGL ES 2.0 is
     * missing.
     */
    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * A new bitmap, as the renderer's output is, holding the image unfiltered.
     */
    public Bitmap getBitmapWithFilterApplied() {
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
