package neuron.solutions.pk.treetsniper.features.net.data.categories;

import java.util.List;

import neuron.solutions.pk.treetsniper.features.net.data.Reply;

/**
 * Reply of Get_Categories: one company's categories.
 */
public class Categories extends Reply<List<Response>> {
}
