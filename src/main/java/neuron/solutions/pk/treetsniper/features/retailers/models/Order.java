package neuron.solutions.pk.treetsniper.features.retailers.models;

/**
 * One row of a retailer's order history: the same fields as a row of the booker's history.
 */
public class Order extends neuron.solutions.pk.treetsniper.features.net.data.ordersHistory.Order {
}
