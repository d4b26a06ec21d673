/*
 * Shows the orders layout and prints each element of the static suborders list to standard output;
 * the list must be assigned before the activity is created, and a null list prints nothing.
 */
package neuron.solutions.pk.treetsniper.features.retailers;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.retailers.models.Suborder;

public class OrdersAcctivity extends AppCompatActivity {

    public static List<Suborder> suborders = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_acctivity);
        if (suborders != null) {
            for (Suborder item : suborders) {
                System.out.println(item);
            }
        }
    }
}
