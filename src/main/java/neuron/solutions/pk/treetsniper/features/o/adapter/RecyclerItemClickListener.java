/*
 * Adapts RecyclerTouchListener to OnItemClickListener: the constructor wraps the given listener in
 * a ClickListener that forwards each tap and long press with the same view and position.
 */
package neuron.solutions.pk.treetsniper.features.o.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import neuron.solutions.pk.treetsniper.features.o.utils.RecyclerTouchListener;

/**
 * The dashboard's name for RecyclerTouchListener, with its own listener interface.
 */
public class RecyclerItemClickListener extends RecyclerTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        // The listener is only dereferenced when a gesture arrives, so a null one fails on the
        // first tap, not here.
        super(context, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                listener.onItemClick(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                listener.onLongItemClick(view, position);
            }
        });
    }
}
