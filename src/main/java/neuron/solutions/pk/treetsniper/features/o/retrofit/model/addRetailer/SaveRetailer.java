package neuron.solutions.pk.treetsniper.features.o.retrofit.model.addRetailer;

import com.google.gson.JsonElement;

import neuron.solutions.pk.treetsniper.features.net.data.Reply;

/**
 * Reply of Save_Retailer.
 */
public class SaveRetailer extends Reply<JsonElement> {
}
