/*
 * Raw-typed AsyncTask base; the package-private constructor limits subclasses to this package.
 */
package com.drabenix.step.util;

import android.os.AsyncTask;

public abstract class AsyncLoadTask extends AsyncTask {
    AsyncLoadTask() {
    }
}
