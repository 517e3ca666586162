// Stand-in for WorkManager's WorkerParameters (not served here): nothing is carried.
package androidx.work;

public class WorkerParameters {
}
