/*
 * Signs a booker in. The sign-in button reads the trimmed email and password, and when both are
 * non-empty, logIn sends them to the server through an asynchronous Retrofit call while a progress
 * dialog shows. A successful reply that carries a user record saves the user's details to
 * preferences, opens a login session, and moves to the splash screen, finishing this activity. A
 * reply without a record but with a message shows that message as a toast; every other outcome,
 * failed calls included, shows the same wrong-credentials dialog.
 */
package neuron.solutions.pk.treetsniper.features.authentication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

import neuron.solutions.pk.treetsniper.Constants;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseActivity;
import neuron.solutions.pk.treetsniper.features.net.ApiUtils;
import neuron.solutions.pk.treetsniper.features.net.data.login.booker.Login;
import neuron.solutions.pk.treetsniper.features.o.utils.SessionManager;
import neuron.solutions.pk.treetsniper.features.splash.SplashActivity;
import neuron.solutions.pk.treetsniper.utils.ViewUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    TextInputLayout inputEmail;

    TextInputLayout inputPass;

    /**
     * True only between onStart and onStop.
     */
    boolean active = false;

    SessionManager sessionManager;


    /**
     * Android calls this overload only for activities declared with persistableMode
     * persistAcrossReboots; the hideKeyboard call at the end of onCreate covers a normal start.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        ViewUtil.hideKeyboard(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the content view already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);

        // init all views
        inputEmail = findViewById(R.id.input_email);
        inputPass = findViewById(R.id.input_pass);
        Button signBtn = findViewById(R.id.email_sign_in_button);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // on sign-in click, log in when both email and password are filled in
        signBtn.setOnClickListener(v -> {
            // requireNonNull throws if a TextInputLayout has no EditText child. Because input is
            // trimmed, a field holding only spaces counts as empty, and an empty field makes the
            // click do nothing, with no message shown.
            String email = Objects.requireNonNull(inputEmail.getEditText()).getText().toString().trim();
            String pass = Objects.requireNonNull(inputPass.getEditText()).getText().toString().trim();
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pass))
                logIn(email, pass);
        });
        ViewUtil.hideKeyboard(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }
    private void logIn(String email, String pass) {
        ViewUtil.hideKeyboard(this);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Logging in, please wait...");
        progressDialog.show();
        // Both callbacks capture progressDialog and close it.
        ApiUtils.getServiceManager(this).Login_Booker(email,pass).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(@NonNull Call<Login> call, @NonNull Response<Login> response) {
                // Skipped once the activity is destroyed, because the dialog's window went with it
                // and dismissing it then can throw.
                if (!isDestroyed())
                    progressDialog.dismiss();
                // Success needs a non-null body, a true status and a non-null user record; a true
                // status without a record falls through to the message branch.
                if (response.body( )!= null && response.body().getStatus()) {
                    if (response.body( ).getResponse() != null){
                        // Seven separate edits, each written asynchronously by its own apply,
                        // using the Constants names as keys; active=true records the signed-in
                        // state.
                        getPref( ).edit( ).putBoolean( Constants.active, true).apply();
                        getPref( ).edit( ).putString( Constants.email, email).apply();
                        getPref( ).edit( ).putString( Constants.userid, response.body().getResponse().getId()).apply();
                        getPref( ).edit( ).putString( Constants.username, response.body().getResponse().getUsername()).apply();
                        getPref( ).edit( ).putString( Constants.region_id, response.body().getResponse().getRegion_id()).apply();
                        getPref( ).edit( ).putString( Constants.sector_id, response.body().getResponse().getSector_id()).apply();
                        getPref( ).edit( ).putString( Constants.phone_number, response.body().getResponse().getPhoneNo()).apply();


                        // The session gets the same id and username that were just saved to
                        // preferences, so the two stores agree.
                        sessionManager = new SessionManager(getApplicationContext());
                        sessionManager.createLoginSession(response.body().getResponse().getId(), response.body().getResponse().getUsername());
                        splash();
                    }else if (response.body().getMessage( )!=null){
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                        builder.setTitle("Please enter correct username and password.")
                                .setPositiveButton("Ok", (dialog, id) -> {
                                });
                        builder.setNegativeButton("Back", (dialogInterface, i) -> dialogInterface.dismiss());
                        AlertDialog alertDialog = builder.create();
                        // getButton returns null until the dialog is shown, so the button colors
                        // are set in the show listener.
                        alertDialog.setOnShowListener(dialog -> {
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary));
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(getResources().getColor(R.color.white));
                        });
                        alertDialog.show();
                    }
                } else {
                    // Reached on a null body or a false status, so a server rejection shows the
                    // same dialog as bad credentials.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setTitle("Please enter correct username and password.")
                            .setPositiveButton("Ok", (dialog, id) -> {
                            });
                    builder.setNegativeButton("Back", (dialogInterface, i) -> dialogInterface.dismiss());
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setOnShowListener(dialog -> {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary));
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(getResources().getColor(R.color.white));
                    });
                    alertDialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Login> call, @NonNull Throwable t) {
                // Transport failures, such as having no network, also show the wrong-credentials
                // dialog; the progress dialog is closed after that dialog appears.
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setTitle("Please enter correct username and password.")
                        .setPositiveButton("Ok", (dialog, id) -> {
                        });
                builder.setNegativeButton("Back", (dialogInterface, i) -> dialogInterface.dismiss());
                AlertDialog alertDialog = builder.create();
                alertDialog.setOnShowListener(dialog -> {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary));
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(getResources().getColor(R.color.white));
                });
                alertDialog.show();
                if (!isDestroyed())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing SplashActivity in the task,
     * and finish drops this screen, so Back does not return to the login form.
     */
    private void splash() {
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Applies to every startActivity call on this activity, including the one in splash, so each
     * start plays the move_right_in_activity and move_left_out_activity animations.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.move_right_in_activity,R.anim.move_left_out_activity);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
