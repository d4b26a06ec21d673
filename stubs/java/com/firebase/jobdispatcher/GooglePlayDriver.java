// Stand-in for the Firebase JobDispatcher library's GooglePlayDriver. There is no scheduler to
// hand jobs to here, so it starts the job's service at once, with the job's tag in the intent.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver implements Driver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    /** Returns 0 when the service was started, 1 when it is not in the manifest. */
    @Override
    public int schedule(Job job) {
        Intent intent = new Intent(context, job.getService()).putExtra(JobService.EXTRA_TAG, job.getTag());
        return context.startService(intent) != null ? 0 : 1;
    }
}
