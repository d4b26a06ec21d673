package neuron.solutions.pk.treetsniper.features.net.data.retailers;

import java.util.List;

import neuron.solutions.pk.treetsniper.features.net.data.Reply;

/**
 * Reply of Get_All_Retailers, as the order screen's retailer picker reads it.
 */
public class GetAllRetailers extends Reply<List<Response>> {
}
