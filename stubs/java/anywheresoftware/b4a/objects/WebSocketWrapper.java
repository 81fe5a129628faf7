// Stand-in for the runtime's WebSocketWrapper, written from the app's calls; hands on to OkHttp.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketWrapper {
    private BA ba;
    private String eventName;
    private WebSocket socket;
    private boolean connected;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public void Connect(String url) {
        // This goes through the shared client, so stubs.server also redirects the socket; the
        // library's WebSocket would connect to the URL as given.
        socket = OkHttpClientWrapper.client().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            public void onOpen(WebSocket ws, Response response) {
                raise(ws, Boolean.TRUE, "_connected");
            }

            public void onMessage(WebSocket ws, String text) {
                raise(ws, null, "_textmessage", text);
            }

            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(code, null);
            }

            public void onClosed(WebSocket ws, int code, String reason) {
                raise(ws, Boolean.FALSE, "_closed", reason);
            }

            public void onFailure(WebSocket ws, Throwable t, Response response) {
                raise(ws, Boolean.FALSE, "_closed", String.valueOf(t.getMessage()));
            }
        });
    }

    /** raises the event on the main thread; state (if not null) is the new connected state of the current socket */
    private void raise(final WebSocket ws, final Boolean state, String suffix, final Object... args) {
        final String event = eventName + suffix;
        BA.handler.post(new Runnable() {
            public void run() {
                if (state != null && ws == socket)
                    connected = state;
                if (ba.subExists(event))
                    ba.raiseEvent(WebSocketWrapper.this, event, args);
            }
        });
    }

    public boolean getConnected() {
        return connected;
    }

    public void SendText(String text) {
        if (socket != null)
            socket.send(text);
    }

    public void Close() {
        if (socket != null)
            socket.close(1000, null);
        connected = false;
    }
}
