/*
 * Full-screen image viewer. It loads the address in the "image" extra with Picasso, fitted and
 * with a spinner placeholder, and Loupe handles zoom and drag within the container. Swiping the
 * image away, tapping it, or tapping the cancel view each finish the activity.
 */
package neuron.solutions.pk.treetsniper.features.base;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.igreenwood.loupe.Loupe;
import com.squareup.picasso.Picasso;

import neuron.solutions.pk.treetsniper.R;

public class ImagePreview extends AppCompatActivity {

    ImageView image_preview, image_preview_cancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is being created.

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_image_preview);
        image_preview = findViewById(R.id.image_preview);
        FrameLayout container = findViewById(R.id.container);
        // Without an "image" extra nothing is loaded, but zooming and closing still work.
        if (getIntent().hasExtra("image")) {
            Picasso.get().load(getIntent().getStringExtra("image")).placeholder(R.drawable.spinner).fit().into(image_preview);
        }
        // Loupe needs both the image and its container to handle the gestures.
        Loupe loupe = new Loupe(image_preview, container);
        loupe.setOnViewTranslateListener(new Loupe.OnViewTranslateListener() {

            @Override
            public void onStart(ImageView view) {
                // Called when view's translated to x / y-axis (before translating).
            }

            @Override
            public void onViewTranslate(ImageView view, float amount) {
                // Called when view's translating to x / y-axis.
            }

            @Override
            public void onRestore(ImageView view) {
                // Called when view's translations are restored/returned.
            }

            // Loupe calls this when the image is dragged far enough to dismiss it, so the preview
            // closes.
            @Override
            public void onDismiss(ImageView view) {
                ImagePreview.this.finish();
            }
        });

        image_preview_cancel = findViewById(R.id.image_preview_cancel);
        image_preview_cancel.setOnClickListener(v -> finish());
        // A single tap on the image also closes the preview.
        image_preview.setOnClickListener(v -> {
            finish();
        });
    }
}
