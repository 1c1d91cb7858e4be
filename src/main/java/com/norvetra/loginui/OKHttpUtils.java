/*
 * Wraps one shared OkHttpClient whose TLS trust comes from a certificate in the app's raw
 * resources, and whose requests all have their origin rewritten by serverUrl. init must run first:
 * it builds the client and stores it in mOkHttpClient, and enqueue, execute and
 * getStringFromServer throw a RuntimeException while that field is null. getStringFromServer
 * builds a GET request, sends it through execute and returns the body as text. The query-string
 * helpers only build url strings and need no client.
 */
package com.norvetra.loginui;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class OKHttpUtils {
    private static final String CHARSET_NAME = "UTF-8";
    /**
     * Set only by init; calling init again replaces the client for all later calls.
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Joins key and value as given, with no percent-encoding, while attachHttpGetParams encodes
     * through formatParams. Both expect a url with no query yet, since each appends '?'.
     */
    public static String attachHttpGetParam(String url, String key, String value) {
        return url + "?" + key + "=" + value;
    }

    public static String attachHttpGetParams(String url, List<BasicNameValuePair> param) {
        return url + "?" + formatParams(param);
    }


    private static KeyStore buildKeyStore(Context context,int certificate) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with a null stream creates an empty key store; setCertificateEntry would throw
        // on a store that was never loaded.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", readCert(context, certificate));

        return keyStore;
    }

    public static void enqueue(Request request, Callback callback) {
        if (mOkHttpClient == null) {
            throw new RuntimeException("okhttpclient没有初始化！");
        }

        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Sends in the background and drops both the response and any failure.
     */
    public static void enqueue(Request request) {
        if (mOkHttpClient == null) {
            throw new RuntimeException("okhttpclient没有初始化！");
        }

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }

    /**
     * Blocks the calling thread until the response arrives, so on Android it has to run off the
     * main thread.
     */
    public static Response execute(Request request) throws IOException {
        if (mOkHttpClient == null) {
            throw new RuntimeException("okhttpclient没有初始化！");
        }

        return mOkHttpClient.newCall(request).execute();
    }

    public static String formatParams(List<BasicNameValuePair> params) {
        return URLEncodedUtils.format(params, CHARSET_NAME);
    }

    public static String getStringFromServer(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();

        Response response = execute(request);
        if (response.isSuccessful()) {
            return response.body().string();
        } else {
            throw new IOException("Unexpected code " + response);
        }
    }

    public static void init(final Context context, final int certificate) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Trust the bundled certificate; keep the system defaults if it cannot be used
        try {
            // If a step of buildSSLSocketFactory left its SSLContext or factory null, the
            // resulting NullPointerException is caught here and the builder keeps its default
            // socket factory.
            builder.sslSocketFactory(buildSSLSocketFactory(context, certificate));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // The interceptor calls serverUrl as each request is sent, so the renyu.server property is
        // read per request rather than once at init.
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(serverUrl(chain.request().url().toString())).build()));
        mOkHttpClient = builder.build();
    }

    /**
     * With the system property "renyu.server" set (e.g. http://127.0.0.1:18080), a url keeps its
     * path and goes to that origin; unset, the url stands.
     */
    public static String serverUrl(String url) {
        String origin = System.getProperty("renyu.server");
        // The pattern matches the scheme, "://" and the host with any port up to the first "/", so
        // only the origin is swapped and any query string stays as well.
        return origin == null || url == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", origin);
    }

    private static Certificate readCert(Context context, int certificate) {
        Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource(certificate);

        // Stays null when the bytes cannot be parsed as an X.509 certificate.
        Certificate ca = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ca = cf.generateCertificate(inputStream);
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        return ca;
    }

    private static SSLSocketFactory buildSSLSocketFactory(Context context, int certificate) {
        SSLContext sslContext;

        KeyStore keyStore;
        try {
            keyStore = buildKeyStore(context, certificate);
        } catch (KeyStoreException e) {
            e.printStackTrace();
            // A null key store makes trustManagerFactory.init fall back to the platform's default
            // trusted certificates.
            keyStore = null;
        } catch (CertificateException e) {
            e.printStackTrace();
            keyStore = null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            keyStore = null;
        } catch (IOException e) {
            e.printStackTrace();
            keyStore = null;
        }

        TrustManagerFactory trustManagerFactory = null;
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        try {
            trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            trustManagerFactory.init(keyStore);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        sslContext = null;

        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            // Null key managers mean no client certificate is offered; the trust managers come
            // from the key store built above.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return sslContext.getSocketFactory();
    }
}
