/*
 * Base dialog fragment that lets subclasses show one progress dialog in the host activity's
 * fragment manager and hide it again. Nothing happens while the fragment is detached or while
 * applicationInForeground reports false, and that includes the timed hide.
 */
package neuron.solutions.pk.treetsniper.features.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.DialogFragment;

import java.util.List;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Created on the first show and reused afterwards.
     */
    private ProgressFragment progressFragment;

    protected void showProgress(boolean show) {
        if (applicationInForeground()) {
            try {
                if (show && getActivity() != null) {
                    // Pending host transactions are committed before the dialog is shown.
                    getActivity().getSupportFragmentManager().executePendingTransactions();

                    if (progressFragment == null) {
                        progressFragment = new ProgressFragment();
                        if (progressFragment.getDialog() != null)
                            progressFragment.getDialog().setCanceledOnTouchOutside(false);
                    }

                    if (!progressFragment.isAdded())
                        progressFragment.show(getActivity().getSupportFragmentManager(), "");

                        // Hide the progress again after a timeout
                        Handler handler = new Handler();
                        // A timer is posted on every show, whether or not the dialog was already
                        // added, and earlier timers are not cancelled. Example: shows at t=0 s and
                        // t=10 s hide the dialog at t=14.5 s.
                        handler.postDelayed(() -> {
                            showProgress(false);
                        }, 14500);
                } else if (!show && getActivity() != null) {
                    // Hiding only dismisses the instance when it is actually added.
                    if (progressFragment != null)
                        if (progressFragment.isAdded())
                            progressFragment.dismiss();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false while detached. Otherwise the first running process is taken as the foreground
     * one when its importance is foreground, as in BaseActivity.
     */
    public boolean applicationInForeground() {
        boolean isInForeground = false;
        if (getActivity() != null) {
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
            if (activityManager != null)
                runningProcesses = activityManager.getRunningAppProcesses();

            if (runningProcesses != null) {
                ActivityManager.RunningAppProcessInfo topAppProcess = runningProcesses.get(0);

                if (topAppProcess.processName.equalsIgnoreCase(getActivity().getPackageName())
                        && topAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    isInForeground = true;
            }
        }
        return isInForeground;
    }
}
