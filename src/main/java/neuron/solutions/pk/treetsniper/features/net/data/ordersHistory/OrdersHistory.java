package neuron.solutions.pk.treetsniper.features.net.data.ordersHistory;

import java.util.List;

import neuron.solutions.pk.treetsniper.features.net.data.Reply;

/**
 * Reply of Get_Orders_Booker: one entry for the booker, holding the booker's orders.
 */
public class OrdersHistory extends Reply<List<Response>> {
}
