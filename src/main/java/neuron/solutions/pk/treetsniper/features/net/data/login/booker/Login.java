package neuron.solutions.pk.treetsniper.features.net.data.login.booker;

import neuron.solutions.pk.treetsniper.features.net.data.Reply;

/**
 * Reply of Login_Booker. On a false status the response is an empty object.
 */
public class Login extends Reply<Response> {
}
