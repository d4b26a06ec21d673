// Stand-in for the auto image slider library's SliderView: an empty FrameLayout, since the app
// only finds the view and calls nothing on it.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
