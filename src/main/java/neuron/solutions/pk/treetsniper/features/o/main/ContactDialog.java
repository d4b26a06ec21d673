/*
 * Contact dialog: it reads the helpline from the AppPref preferences, shows it, and on Call opens
 * the dialer with that number filled in.
 */
package neuron.solutions.pk.treetsniper.features.o.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import neuron.solutions.pk.treetsniper.R;

/**
 * Contact us: the helpline, with a button that dials it.
 */
public class ContactDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the number string resource when no Helpline has been stored.
        String helpline = requireActivity().getSharedPreferences("AppPref", Context.MODE_PRIVATE).getString("Helpline", getString(R.string.number));
        // ACTION_DIAL only prefills the dialer, so no call permission is needed. For helpline
        // 12345 the URI is tel:12345.
        return new AlertDialog.Builder(getActivity())
                .setTitle("Contact Us")
                .setMessage(String.format("Helpline %s", helpline))
                .setPositiveButton("Call", (dialog, which) -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + helpline))))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .create();
    }
}
