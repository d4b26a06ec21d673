package neuron.solutions.pk.treetsniper.utils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public final class ImeHelper {

    private ImeHelper() {
    }

    public interface DonePressedListener {
        void onDonePressed();
    }

    /**
     * Calls the listener when the keyboard's Done action or the Enter key is pressed in the field.
     */
    public static void setImeOnDoneListener(EditText doneEditText, final DonePressedListener listener) {
        doneEditText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
                listener.onDonePressed();
                return true;
            }
            return false;
        });
    }
}
