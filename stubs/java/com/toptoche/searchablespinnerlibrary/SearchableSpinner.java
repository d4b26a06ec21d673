// Stand-in for the searchable spinner library's SearchableSpinner: a plain Spinner that keeps the
// title and positive button text it is given; it shows no search dialog.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        positiveButton = text;
    }
}
