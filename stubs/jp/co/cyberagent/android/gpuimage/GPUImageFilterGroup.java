// Stand-in for GPUImageFilterGroup of GPUImage for Android 1.x (jp.co.cyberagent.android.gpuimage),
// which is not served here. The host has no OpenGL: the filters are kept, never run.
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

/**
 * Filters applied one after another, in list order.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    protected final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        // A group draws through its filters' shaders and has none of its own.
        super(null, null);
        this.filters = filters;
    }
}
