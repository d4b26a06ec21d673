/*
 * Single callback taking group and item positions, a flag, views and a string.
 */
package neuron.solutions.pk.treetsniper.features.order.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface Ixpandablelist {

    public void onClickIconaModifica(int gruppo, int elem, boolean check,View v,ViewGroup p,String naz);

}
