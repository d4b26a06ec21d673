/*
 * Builds the Retrofit instance behind NetAppService, using an OkHttp client that logs each request
 * line and gives up after a 7-second connect or read wait. getClient clears its cached instance
 * before the null check, so every call builds a new client and reads the base URL afresh from the
 * AppPref preferences.
 */
package neuron.solutions.pk.treetsniper.features.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({"unused", "SameReturnValue"})
class RetrofitClient {

    private static Retrofit retrofit = null;
    protected static SharedPreferences pref;

    static Retrofit getClient(Context context) {
        retrofit = null;
        if (retrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Request bodies carry passwords, so only the request line and status are logged
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

            httpClient.connectTimeout(7, TimeUnit.SECONDS);
            httpClient.readTimeout(7, TimeUnit.SECONDS);

            httpClient.interceptors().add(logging);

            OkHttpClient client = httpClient
                    .build();


            // The second baseUrl replaces the first, so the literal matters only as the fallback
            // when base_url is unset. Retrofit throws IllegalArgumentException if the stored URL
            // does not end in a slash.
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl("https://api.example/API/")
                    .baseUrl(getPref(context).getString("base_url", "https://api.example/API/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    // Keeps the preferences in a static field after the first call, so later calls ignore the
    // context they pass.
    public static SharedPreferences getPref(Context context) {
        if (pref == null) {
            pref = context.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        }
        return pref;
    }

}
