package neuron.solutions.pk.treetsniper.features.o.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseActivity;

public class ProfileActivity extends BaseActivity {
    TextView city, Email, name, email, contactNumber, shopT, CN, CNIC, nameT, address;
    ImageView lineS, lineT, lineFo, lineFf, lineSs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate, the same order as MainActivity.
        setContentView(R.layout.activity_profile);
        super.onCreate(savedInstanceState);

        name = findViewById(R.id.profile_username);
        email = findViewById(R.id.profile_email);
        contactNumber = findViewById(R.id.profile_phone);
        city = findViewById(R.id.profile_city);
        address = findViewById(R.id.profile_address);
        shopT = findViewById(R.id.shopT);
        lineS = findViewById(R.id.lineS);
        Email = findViewById(R.id.Email);
        lineT = findViewById(R.id.lineT);
        nameT = findViewById(R.id.nameT);
        lineFo = findViewById(R.id.lineFo);
        CN = findViewById(R.id.CN);
        lineFf = findViewById(R.id.lineFf);
        CNIC = findViewById(R.id.CNIC);
        lineSs = findViewById(R.id.lineSs);

        // These locals shadow the fields city, Email and address. The "this." forms below refer to
        // the views.
        String Name = user.get("username");
        String Email = user.get("email");
        String contactNo = user.get("phone_number");
        String city = user.get("city");
        // The address row is filled from the "role_id" entry.
        String address = user.get("role_id");

        // A null or empty value hides its value view, label and divider together, so each trio
        // stays consistent.
        if (Name != null && !Name.isEmpty()) {
            name.setText(Name);
        } else {
            name.setVisibility(View.GONE);
            shopT.setVisibility(View.GONE);
            lineS.setVisibility(View.GONE);
        }
        if (Email != null && !Email.isEmpty()) {
            email.setText(Email);
        } else {
            email.setVisibility(View.GONE);
            this.Email.setVisibility(View.GONE);
            lineT.setVisibility(View.GONE);
        }
        if (contactNo != null && !contactNo.isEmpty()) {
            contactNumber.setText(contactNo);
        } else {
            contactNumber.setVisibility(View.GONE);
            nameT.setVisibility(View.GONE);
            lineFo.setVisibility(View.GONE);
        }

        if (city != null && !city.isEmpty()) {
            this.city.setText(city);
        } else {
            this.city.setVisibility(View.GONE);
            CN.setVisibility(View.GONE);
            lineFf.setVisibility(View.GONE);
        }

        if (address != null && !address.isEmpty()) {
            this.address.setText(address);
        } else {
            this.address.setVisibility(View.GONE);
            CNIC.setVisibility(View.GONE);
            lineSs.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Marks the profile entry as current whenever this screen returns, if a navigation view
        // exists.
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.nav_profile);
        }
    }
}
