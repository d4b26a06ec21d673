package neuron.solutions.pk.treetsniper.features.net.data.companies;

import java.util.List;

import neuron.solutions.pk.treetsniper.features.net.data.Reply;

/**
 * Reply of Get_Companies: the companies the booker orders from.
 */
public class Get_Companies extends Reply<List<Response>> {
}
