package neuron.solutions.pk.treetsniper.features.o.retrofit.model.getRetailer;

import java.util.List;

import neuron.solutions.pk.treetsniper.features.net.data.Reply;

/**
 * Reply of Get_All_Retailers, as the retailer list reads it.
 */
public class GetRetailersModel extends Reply<List<Response>> {
}
