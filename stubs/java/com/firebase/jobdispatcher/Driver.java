// Stand-in for the Firebase JobDispatcher library's Driver: what hands a job over to be run.
package com.firebase.jobdispatcher;

public interface Driver {

    /** Returns 0 when the job was handed over. */
    int schedule(Job job);
}
