/*
 * Stand-in for the VK SDK's request (stubs/). It runs one API method over HTTP against the VK
 * stand-in server, whose address is the system property "vk.server", off the calling thread, and
 * calls the listener on the main looper. Error 14 goes to the session listener's captcha callback,
 * error 5 to its token-expired callback.
 */
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.api.model.VKList;
import com.vk.sdk.VKSdk;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VKRequest {
    /**
     * How a request is sent: a GET, the only one the app asks for.
     */
    public enum HttpMethod {
        /**
         * The VK SDK's enum also has POST.
         */
        GET
    }

    /**
     * Gets the request's answer or its error, on the main looper.
     */
    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** The full method name, such as "photos.get". */
    public final String methodName;
    public final VKParameters methodParameters;
    /** How many times the request is tried when the server cannot be reached. */
    public int attempts = 1;
    /** A VKList class, or the users parser. */
    private final Object model;

    /**
     * httpMethod is ignored and every call is sent as a GET URL, whereas the VK SDK sends the
     * request with the given method.
     */
    public VKRequest(String method, VKParameters params, HttpMethod httpMethod, Object model) {
        this.methodName = method;
        this.methodParameters = params;
        this.model = model;
    }

    public static String server() {
        return System.getProperty("vk.server", "");
    }

    public void executeWithListener(final VKRequestListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = execute(listener);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(listener, result);
                    }
                });
            }
        });
    }

    private void deliver(VKRequestListener listener, Object result) {
        if (result instanceof VKResponse) {
            listener.onComplete((VKResponse) result);
            return;
        }
        VKError error = (VKError) result;
        if (error.errorCode == VKError.CAPTCHA_NEEDED && VKSdk.listener() != null) {
            VKSdk.listener().onCaptchaError(error);
            return;
        }
        if (error.errorCode == VKError.AUTHORIZATION_FAILED) {
            VKSdk.tokenExpired();
        }
        listener.onError(error);
    }

    private Object execute(VKRequestListener listener) {
        String message = null;
        // An attempts value of 0 or below still means one try here, whereas in the VK SDK 0 means
        // retrying without end.
        for (int attempt = 0; attempt < Math.max(1, attempts); attempt++) {
            try {
                JSONObject answer = new JSONObject(call());
                JSONObject error = answer.optJSONObject("error");
                if (error != null) {
                    return new VKError(this, listener, error.optInt("error_code"),
                            error.optString("error_msg"), error.optString("captcha_sid", null),
                            error.optString("captcha_img", null));
                }
                Object response = answer.get("response");
                VKList<?> list = model instanceof Class
                        ? (VKList<?>) ((Class<?>) model).getDeclaredConstructor().newInstance()
                        : ((com.vk.sdk.api.methods.UsersParser) model).createList();
                return new VKResponse(list.parse(response));
            } catch (IOException ex) {
                message = ex.toString();
            } catch (Exception ex) {
                return new VKError(this, listener, -1, ex.toString(), null, null);
            }
        }
        return new VKError(this, listener, -1, message, null, null);
    }

    private String call() throws IOException {
        // Only the token and the method's parameters are sent; the VK SDK also adds the API
        // version and language.
        StringBuilder query = new StringBuilder("access_token=")
                .append(URLEncoder.encode(VKSdk.token(), "UTF-8"));
        synchronized (methodParameters) {
            for (Map.Entry<String, Object> entry : methodParameters.entrySet()) {
                query.append('&').append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server() + "/method/" + methodName
                + "?" + query).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return read(in);
        } finally {
            connection.disconnect();
        }
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }
}
