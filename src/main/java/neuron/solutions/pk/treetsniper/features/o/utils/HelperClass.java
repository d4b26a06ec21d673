package neuron.solutions.pk.treetsniper.features.o.utils;

import android.app.ProgressDialog;
import android.content.Context;

public final class HelperClass {

    private HelperClass() {
    }

    /**
     * Shows a progress dialog with the message that the user can't cancel; the caller dismisses it.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }
}
