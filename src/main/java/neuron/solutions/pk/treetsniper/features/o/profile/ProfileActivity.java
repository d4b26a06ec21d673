/*
 * Profile screen that shows the username, email, phone number, city and role_id entries of the
 * inherited user map. Each value has a label and a divider view, and a value that is null or empty
 * hides all three of its views. On each resume it also marks the profile item in the inherited
 * navigation view, and it treats the up arrow as back.
 */
package neuron.solutions.pk.treetsniper.features.o.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseActivity;

public class ProfileActivity extends BaseActivity {
    TextView city, emailLabel, name, email, contactNumber, nameLabel, cityLabel, roleLabel, contactLabel, role;
    ImageView nameLine, emailLine, contactLine, cityLine, roleLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is inflated before super.onCreate runs, so the inherited onCreate sees these
        // views.
        setContentView(R.layout.activity_profile);
        super.onCreate(savedInstanceState);

        name = findViewById(R.id.profile_username);
        email = findViewById(R.id.profile_email);
        contactNumber = findViewById(R.id.profile_phone);
        city = findViewById(R.id.profile_city);
        role = findViewById(R.id.profile_address);
        // Each row's label and divider are bound here so they can be hidden along with its value.
        nameLabel = findViewById(R.id.shopT);
        nameLine = findViewById(R.id.lineS);
        emailLabel = findViewById(R.id.Email);
        emailLine = findViewById(R.id.lineT);
        contactLabel = findViewById(R.id.nameT);
        contactLine = findViewById(R.id.lineFo);
        cityLabel = findViewById(R.id.CN);
        cityLine = findViewById(R.id.lineFf);
        roleLabel = findViewById(R.id.CNIC);
        roleLine = findViewById(R.id.lineSs);

        // These locals shadow the fields city and role. The "this." forms below refer to
        // the views.
        String Name = user.get("username");
        String Email = user.get("email");
        String contactNo = user.get("phone_number");
        String city = user.get("city");
        // The role row is filled from the "role_id" entry.
        String role = user.get("role_id");

        if (Name != null && !Name.isEmpty()) {
            name.setText(Name);
        } else {
            name.setVisibility(View.GONE);
            nameLabel.setVisibility(View.GONE);
            nameLine.setVisibility(View.GONE);
        }
        // For example, an empty email hides email, emailLabel and emailLine; GONE takes them out
        // of the layout, so the rows below move up instead of leaving a gap.
        if (Email != null && !Email.isEmpty()) {
            email.setText(Email);
        } else {
            email.setVisibility(View.GONE);
            emailLabel.setVisibility(View.GONE);
            emailLine.setVisibility(View.GONE);
        }
        if (contactNo != null && !contactNo.isEmpty()) {
            contactNumber.setText(contactNo);
        } else {
            contactNumber.setVisibility(View.GONE);
            contactLabel.setVisibility(View.GONE);
            contactLine.setVisibility(View.GONE);
        }

        if (city != null && !city.isEmpty()) {
            this.city.setText(city);
        } else {
            this.city.setVisibility(View.GONE);
            cityLabel.setVisibility(View.GONE);
            cityLine.setVisibility(View.GONE);
        }

        if (role != null && !role.isEmpty()) {
            this.role.setText(role);
        } else {
            this.role.setVisibility(View.GONE);
            roleLabel.setVisibility(View.GONE);
            roleLine.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like the back button, and returning true marks it handled.
        onBackPressed();
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Marks nav_profile as checked each time the screen resumes, so it is correct again after
        // returning from another screen; this is skipped when navigationView is null.
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.nav_profile);
        }
    }
}
