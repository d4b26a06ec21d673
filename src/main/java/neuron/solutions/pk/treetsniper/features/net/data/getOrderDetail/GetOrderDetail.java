package neuron.solutions.pk.treetsniper.features.net.data.getOrderDetail;

import neuron.solutions.pk.treetsniper.features.net.data.Reply;

/**
 * Reply of Get_Order_Detail. On a false status the response is an empty object, so getOrder()
 * is null.
 */
public class GetOrderDetail extends Reply<Response> {
}
