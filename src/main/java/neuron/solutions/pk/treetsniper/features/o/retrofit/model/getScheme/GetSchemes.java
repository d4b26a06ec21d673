package neuron.solutions.pk.treetsniper.features.o.retrofit.model.getScheme;

import java.util.List;

import neuron.solutions.pk.treetsniper.features.net.data.Reply;

/**
 * Reply of Get_Schemes: the schemes offered to the booker.
 */
public class GetSchemes extends Reply<List<Response>> {
}
