package neuron.solutions.pk.treetsniper.features.retailers.models;

import java.util.List;

import neuron.solutions.pk.treetsniper.features.net.data.Reply;

/**
 * Reply of Get_Orders_Retailer: one entry holding the retailer's orders.
 */
public class RetailersOrdersHistory extends Reply<List<Response>> {
}
