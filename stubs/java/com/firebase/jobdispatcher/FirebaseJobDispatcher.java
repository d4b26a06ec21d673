// Stand-in for the Firebase JobDispatcher library's FirebaseJobDispatcher.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Hands the job to the driver; 0 on success. */
    public int schedule(Job job) {
        return driver.schedule(job);
    }
}
