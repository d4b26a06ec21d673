package neuron.solutions.pk.treetsniper.features.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * The progress dialog that BaseActivity and BaseDialogFragment show while a request runs.
 */
public class ProgressFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
