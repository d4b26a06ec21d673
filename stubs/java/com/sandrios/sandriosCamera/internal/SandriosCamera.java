// Stand-in for the camera library's SandriosCamera builder. The library's camera screens are not
// rebuilt here: launchCamera starts the stand-in CaptureActivity, which returns a Media under
// MEDIA to onActivityResult with request code RESULT_CODE.
package com.sandrios.sandriosCamera.internal;

import android.app.Activity;
import android.content.Intent;

public class SandriosCamera {

    /** Request code of the capture; below 0xFFFF, as FragmentActivity requires. */
    public static final int RESULT_CODE = 0x3A1;
    /** Name of the result extra that holds the Media. */
    public static final String MEDIA = "com.sandrios.sandriosCamera.media";
    static final String EXTRA_MEDIA_ACTION = "com.sandrios.sandriosCamera.mediaAction";

    private int mediaAction;

    public static SandriosCamera with() {
        return new SandriosCamera();
    }

    public SandriosCamera setShowPicker(boolean showPicker) {
        return this;
    }

    public SandriosCamera setMediaAction(int mediaAction) {
        this.mediaAction = mediaAction;
        return this;
    }

    public SandriosCamera enableImageCropping(boolean enable) {
        return this;
    }

    public void launchCamera(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class)
                .putExtra(EXTRA_MEDIA_ACTION, mediaAction), RESULT_CODE);
    }
}
