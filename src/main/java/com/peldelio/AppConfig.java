package com.peldelio;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The Application: one Volley queue for every screen, and the preferences they share.
 */
public class AppConfig extends Application {

    private static AppConfig mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppConfig getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        if (mRequestQueue == null) {
            // When the system property peldelio.server is set, https://HOST/PATH goes to
            // <peldelio.server>/HOST/PATH instead; unset, every URL stays as it is.
            final String server = System.getProperty("peldelio.server");
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), server == null ? null : new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return originalUrl.startsWith("https://") ? server + "/" + originalUrl.substring(8) : originalUrl;
                }
            }));
        }
        req.setTag(tag);
        mRequestQueue.add(req);
    }

    public static String preferenceGetString(String key, String defValue) {
        return mInstance.getSharedPreferences("PeldeLio", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void preferencePutString(String key, String value) {
        mInstance.getSharedPreferences("PeldeLio", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
