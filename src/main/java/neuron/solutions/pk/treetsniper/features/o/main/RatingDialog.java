/*
 * Bottom sheet that takes a written review and a star rating and pushes them as a new entry under
 * Ratings, keyed by the "android_id" stored in the AppPref preferences. The view fields are bound
 * in onCreateView and wired in onViewCreated. The overridden dismiss ignores calls until
 * shouldDismiss is set, and only the completed database write sets it, so the sheet stays up while
 * a submission is pending. The cancel icon bypasses this by calling the parent dismiss directly.
 */
package neuron.solutions.pk.treetsniper.features.o.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Objects;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.utils.ImeHelper;
import neuron.solutions.pk.treetsniper.utils.ViewUtil;

public class RatingDialog extends BottomSheetDialogFragment {

    private EditText rtEditText;
    private Button submit;
    private TextView heading;
    private TextView characters;
    private ImageView cancel_action;
    private RatingBar ratingBar;

    Activity activity;

    private SharedPreferences pref;
    private int limit = 0;
    private boolean posted = false;
    boolean shouldDismiss = false;


    @Override
    public void dismiss() {
        if (shouldDismiss)
            super.dismiss();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_rate_dialog, container, false);
        heading = v.findViewById(R.id.heading);
        rtEditText = v.findViewById(R.id.rtEditText);
        characters = v.findViewById(R.id.characters);
        submit = v.findViewById(R.id.submit);
        cancel_action = v.findViewById(R.id.cancel_action);
        ratingBar = v.findViewById(R.id.ratingBar);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImeHelper.setImeOnDoneListener(rtEditText, () -> {
            ViewUtil.hideKeyboard(activity);

        });

        rtEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // The counter shows 280 minus the current length: 15 characters shows 265. Nothing
                // here caps input, so 300 characters would show -20.
                characters.setText(String.valueOf(280 - rtEditText.getText().length()));
                limit = 280 - rtEditText.getText().length();

                // Above 200 characters, such as 201 with 79 left, the counter turns the accent
                // colour and is made visible if it was gone; it is never hidden again here.
                if (rtEditText.getText().length() > 200) {
                    characters.setTextColor(getResources().getColor(R.color.accent));
                    if (characters.getVisibility() == View.GONE) {
                        characters.setVisibility(View.VISIBLE);
                    }
                } else {
                    characters.setTextColor(getResources().getColor(R.color.primary_dark));
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        submit.setOnClickListener(v -> {

            // The target path is Ratings/<android_id preference>, and both preference reads go
            // through the lazily created AppPref instance.
            DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference()
                    .child("Ratings").child(getPref().getString("android_id", ""));

            HashMap<String, Object> rateHashMap = new HashMap<>();

            rateHashMap.put("userid", getPref().getString("userid", ""));
            rateHashMap.put("rating", Objects.requireNonNull(rtEditText.getText()).toString());
            // ServerValue.TIMESTAMP is a placeholder that the database replaces with its own time
            // on write.
            rateHashMap.put("time", ServerValue.TIMESTAMP);
            rateHashMap.put("stars", ratingBar.getRating());

            // push() adds a child with a freshly generated key, so each submit stores a separate
            // entry instead of replacing the previous one.
            rootRef.push().setValue(rateHashMap).addOnCompleteListener(task -> {
                // Set before either dismiss call so the override actually closes the sheet, on
                // success and on failure alike.
                shouldDismiss = true;

                if (task.isSuccessful()) {
                    dismiss();
                    // The snackbar goes on the activity's content view, so it stays visible after
                    // the sheet closes; makeSnackbar does nothing once the fragment is detached.
                    makeSnackbar("Rating submitted!");

                    posted = true;
                } else {
                    dismiss();
                    posted = false;

                    makeSnackbar("Error. Rating not submitted!");
                }

            });

        });

        cancel_action.setOnClickListener(v -> super.dismiss());

    }


    /**
     * Created on first use; requireNonNull throws if the fragment has no activity at that moment.
     */
    private SharedPreferences getPref() {
        if (pref == null)
            pref = Objects.requireNonNull(getActivity()).getSharedPreferences("AppPref", Context.MODE_PRIVATE);

        return pref;
    }


    protected void makeSnackbar(String msg) {
        if (getActivity() != null)
            Snackbar.make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The activity is kept for hiding the keyboard when the IME done action fires.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

}
