/*
 * Blocking dialog for an enforced update. Its only way out is the Update button, which calls the
 * hosting BaseActivity's openStore.
 */
package neuron.solutions.pk.treetsniper.features.neurons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import neuron.solutions.pk.treetsniper.features.base.BaseActivity;

/**
 * Shown when an update is enforced: it says so and opens the app's store page.
 */
public class UpdateDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and taps outside can't dismiss it. The host must be a BaseActivity, or the
        // cast in the click handler throws.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Update required")
                .setMessage("A new version of the app is available. Please update to continue.")
                .setPositiveButton("Update", (dialog, which) -> ((BaseActivity) requireActivity()).openStore())
                .create();
    }
}
