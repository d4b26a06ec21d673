package neuron.solutions.pk.treetsniper.features.net.data.login;

import com.google.gson.JsonObject;

import neuron.solutions.pk.treetsniper.features.net.data.Reply;

/**
 * Reply of Login_Retailer.
 */
public class Login extends Reply<JsonObject> {
}
