// Stand-in for Fabric's AsyncTask (io.fabric.sdk.android:fabric), because Fabric is not served. Like
// it, doInBackground runs off the main thread and onPostExecute on the main looper: a thin wrapper
// over android.os.AsyncTask.
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
