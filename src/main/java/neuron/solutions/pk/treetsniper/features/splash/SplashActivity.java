package neuron.solutions.pk.treetsniper.features.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import neuron.solutions.pk.treetsniper.features.authentication.LoginActivity;
import neuron.solutions.pk.treetsniper.features.o.main.MainActivity;
import neuron.solutions.pk.treetsniper.features.o.utils.SessionManager;

/**
 * The launcher. A logged-in session goes on to the dashboard, anyone else to the login screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new SessionManager(this).isLoggedIn())
            startActivity(new Intent(this, MainActivity.class));
        else
            startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
