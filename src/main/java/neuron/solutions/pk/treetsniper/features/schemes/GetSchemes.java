/*
 * Schemes screen. On create it shows progress and asks the service for the signed-in user's
 * schemes. When the reply arrives, it hides the progress and either fills the list with one row
 * per scheme or shows a toast. The drawer marks the schemes item on every resume.
 */
package neuron.solutions.pk.treetsniper.features.schemes;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseActivity;
import neuron.solutions.pk.treetsniper.features.net.ApiUtils;
import neuron.solutions.pk.treetsniper.features.o.retrofit.model.getScheme.Response;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Lists the schemes offered to the signed-in user.
 */
public class GetSchemes extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the inherited onCreate already runs with
        // this screen's views in place.
        setContentView(R.layout.activity_get_schemes);
        super.onCreate(savedInstanceState);
        ListView schemes_list = findViewById(R.id.schemes_list);
        showProgress(true);
        // enqueue runs the request in the background, and Retrofit delivers both callbacks on the
        // main thread, so they can touch views directly.
        ApiUtils.getServiceManager(this).getScheme(user.get("id")).enqueue(new Callback<neuron.solutions.pk.treetsniper.features.o.retrofit.model.getScheme.GetSchemes>() {
            @Override
            public void onResponse(@NonNull Call<neuron.solutions.pk.treetsniper.features.o.retrofit.model.getScheme.GetSchemes> call, @NonNull retrofit2.Response<neuron.solutions.pk.treetsniper.features.o.retrofit.model.getScheme.GetSchemes> response) {
                showProgress(false);
                // A null body means a non-2xx reply; then only the progress is hidden and nothing
                // is shown.
                if (response.body() != null && response.body().getStatus()) {
                    List<String> schemes = new ArrayList<>();
                    for (Response scheme : response.body().getResponse())
                        schemes.add(String.format("%s\n%s", scheme.getTitle(), scheme.getDescription()));
                    schemes_list.setAdapter(new ArrayAdapter<>(GetSchemes.this, R.layout.simple_list_item, schemes));
                } else if (response.body() != null) {
                    Toast.makeText(GetSchemes.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<neuron.solutions.pk.treetsniper.features.o.retrofit.model.getScheme.GetSchemes> call, @NonNull Throwable t) {
                showProgress(false);
                // Network errors and unparseable replies both end here.
                Toast.makeText(GetSchemes.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar behaves like back.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer may be null here; the check runs on every resume, so returning to this screen
        // reselects schemes.
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.nav_schemes);
        }
    }
}
