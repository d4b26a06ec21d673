// Stand-in for the searchable spinner library's SearchableSpinner: a plain Spinner that takes a
// title and positive button text and keeps neither; it shows no search dialog.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
    }

    public void setPositiveButton(String text) {
    }
}
