// Stand-in for WorkManager's ListenableWorker (not served here): a unit of background work on a
// Context, ending in a Result.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context context;

    public ListenableWorker(Context context, WorkerParameters workerParams) {
        this.context = context;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public static class Result {
        public static Result success() {
            return new Result();
        }
    }
}
