// Stand-in for the runtime's HTTP client (used by the app's HTTP job service), written from the app's needs; hands on to OkHttp.
package anywheresoftware.b4h.okhttp;

import java.io.IOException;
import java.nio.charset.Charset;

import anywheresoftware.b4a.BA;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientWrapper {
    private static OkHttpClient client;
    private String eventName;

    /** the shared client; with system property stubs.server set, every request goes to that server instead */
    public static synchronized OkHttpClient client() {
        if (client == null)
            client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request r = chain.request();
                    // The public OkHttp client has no such interceptor and sends each request to
                    // the URL it was given.
                    return chain.proceed(r.newBuilder().url(toServer(r.url())).build());
                }
            }).build();
        return client;
    }

    /** the address with its scheme, host and port taken from system property stubs.server, when that is set */
    public static HttpUrl toServer(HttpUrl url) {
        String server = System.getProperty("stubs.server");
        if (server == null || server.isEmpty())
            return url;
        HttpUrl to = HttpUrl.get(server);
        return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public void Execute(final BA ba, OkHttpRequest request, final int taskId) {
        Request r = new Request.Builder().url(request.url)
                .post(RequestBody.create(request.data, MediaType.get(request.contentType))).build();
        client().newCall(r).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                raise(ba, "_responseerror", new OkHttpResponse(), String.valueOf(e.getMessage()), -1, taskId);
            }

            public void onResponse(Call call, Response response) {
                OkHttpResponse res = new OkHttpResponse();
                try {
                    res.body = response.body().bytes();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful())
                    raise(ba, "_responsesuccess", res, taskId);
                else
                    raise(ba, "_responseerror", res, res.GetString("UTF-8"), response.code(), taskId);
            }
        });
    }

    private void raise(final BA ba, String suffix, final Object... args) {
        final String event = eventName + suffix;
        BA.handler.post(new Runnable() {
            public void run() {
                if (ba.subExists(event))
                    ba.raiseEvent(OkHttpClientWrapper.this, event, args);
            }
        });
    }

    public static class OkHttpRequest {
        String url;
        byte[] data;
        String contentType = "application/x-www-form-urlencoded";

        public void InitializePost2(String url, byte[] data) {
            this.url = url;
            this.data = data;
        }

        public void SetContentType(String type) {
            contentType = type;
        }
    }

    public static class OkHttpResponse {
        byte[] body = new byte[0];

        public String GetString(String charset) {
            return new String(body, Charset.forName("UTF8".equalsIgnoreCase(charset) ? "UTF-8" : charset));
        }
    }
}
