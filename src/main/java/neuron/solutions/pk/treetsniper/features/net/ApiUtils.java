/*
 * Hands out a NetAppService implementation, built on the new Retrofit instance that RetrofitClient
 * returns on each call.
 */
package neuron.solutions.pk.treetsniper.features.net;

import android.content.Context;

public class ApiUtils {

    private ApiUtils() {
    }

    @SuppressWarnings(value = "SameReturnValue")
    public static NetAppService getServiceManager(Context context) {
        return RetrofitClient.getClient(context).create(NetAppService.class);
    }
}
