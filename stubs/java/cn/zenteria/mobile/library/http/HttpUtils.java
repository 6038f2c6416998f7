// Replaces the maker's HTTP client library (cn.zenteria.mobile.library.http), not served by any registry.
package cn.zenteria.mobile.library.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    private static final Gson GSON = new Gson();

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });

    public static class Config {

        private static String apiKey;
        private static String secretKey;
        private static List<NameValuePair> headers = new ArrayList<NameValuePair>();
        private static int timeout = 30000;
        private static boolean enableLogging;

        public static void setApiKey(String key) {
            apiKey = key;
        }

        public static void setSecretKey(String key) {
            secretKey = key;
        }

        public static void setHeader(List<NameValuePair> header) {
            headers = nonNull(header);
        }

        public static void setTimeout(int millis) {
            timeout = millis;
        }

        public static void setEnableLogging(boolean enable) {
            enableLogging = enable;
        }
    }

    public static <T> void post(Context context, String url, List<NameValuePair> params,
                                TypeToken<T> typeToken, BaseResponseCallback<T> callback) {
        request(url, nonNull(params), typeToken, callback);
    }

    public static <T> void postWithSign(Context context, String url, List<NameValuePair> params,
                                        TypeToken<T> typeToken, BaseResponseCallback<T> callback) {
        List<NameValuePair> signed = nonNull(params);
        if (Config.apiKey != null) {
            signed.add(new BasicNameValuePair("apiKey", Config.apiKey));
        }
        signed.add(new BasicNameValuePair("sign", sign(signed)));
        request(url, signed, typeToken, callback);
    }

    private static List<NameValuePair> nonNull(List<NameValuePair> params) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (params != null) {
            for (NameValuePair p : params) {
                if (p != null && p.getName() != null && p.getValue() != null) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /** MD5 of the params sorted by name then value, joined as k=v&..., followed by the secret key. */
    private static String sign(List<NameValuePair> params) {
        List<String> pairs = new ArrayList<String>();
        for (NameValuePair p : params) {
            pairs.add(p.getName() + "=" + p.getValue());
        }
        Collections.sort(pairs);
        String text = String.join("&", pairs) + (Config.secretKey == null ? "" : Config.secretKey);
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> void request(String requestUrl, final List<NameValuePair> params,
                                    final TypeToken<T> typeToken, final BaseResponseCallback<T> callback) {
        final String url = target(requestUrl);
        EXECUTOR.execute(() -> {
            T result = null;
            HttpUtilsException error = null;
            try {
                result = execute(url, params, typeToken);
            } catch (HttpUtilsException e) {
                error = e;
            } catch (RuntimeException e) {
                error = new HttpUtilsException("数据解析失败", "PARSE", e);
            }
            final T r = result;
            final HttpUtilsException ex = error;
            if (ex != null && Config.enableLogging) {
                Log.w(TAG, "failed " + url + ": " + ex.getCode() + " " + ex.getMessage(), ex.getCause());
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(ex, r));
        });
    }

    private static String target(String url) {
        String base = System.getProperty("mserver.url");
        int i = url.indexOf("/mserver");
        return base == null || base.isEmpty() || i < 0 ? url : base + url.substring(i + "/mserver".length());
    }

    private static <T> T execute(String url, List<NameValuePair> params, TypeToken<T> typeToken)
            throws HttpUtilsException {
        StringBuilder body = new StringBuilder();
        String reply;
        try {
            for (NameValuePair p : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
            if (Config.enableLogging) {
                Log.d(TAG, "POST " + url + " " + body);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(Config.timeout);
                conn.setReadTimeout(Config.timeout);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                for (NameValuePair h : Config.headers) {
                    conn.setRequestProperty(h.getName(), h.getValue());
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = conn.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new HttpUtilsException("服务器繁忙，请稍后再试（HTTP " + status + "）", "HTTP_" + status);
                }
                try (InputStream in = conn.getInputStream()) {
                    reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            throw new HttpUtilsException("网络连接失败，请检查网络后重试", "NETWORK", e);
        }
        if (Config.enableLogging) {
            Log.d(TAG, "reply " + reply);
        }
        JsonObject envelope = JsonParser.parseString(reply).getAsJsonObject();
        String code = text(envelope.get("code"));
        if (!"0".equals(code)) {
            String message = text(envelope.get("message"));
            throw new HttpUtilsException(message == null || message.isEmpty() ? "请求失败" : message,
                    code == null ? "PARSE" : code);
        }
        return GSON.fromJson(envelope, typeToken.getType());
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
