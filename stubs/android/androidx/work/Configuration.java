// Stand-in for WorkManager's Configuration (not served here): the id range WorkManager would keep
// in JobScheduler is only asked for; there is no WorkManager here to keep it.
package androidx.work;

public class Configuration {
    public static class Builder {
        public Builder setJobSchedulerJobIdRange(int minJobSchedulerId, int maxJobSchedulerId) {
            return this;
        }
    }
}
