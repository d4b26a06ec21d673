package neuron.solutions.pk.treetsniper.features.net.data.products;

import java.util.List;

import neuron.solutions.pk.treetsniper.features.net.data.Reply;

/**
 * Reply of Get_Products: the products of one company and category.
 */
public class Products extends Reply<List<Response>> {
}
