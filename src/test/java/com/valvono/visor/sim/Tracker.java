/*
 * Simulates the tracking server on one MockWebServer kept for the whole JVM: start() resets the
 * recorded state and points stubs.server at its port, and shutdown() only closes the app's
 * connection. dispatch keeps a WebSocket upgrade open for send() and collects the app's messages
 * in received. Other requests are logged in forms, and login gets loginReply. The query handler
 * decodes its Base64 SQL into queries and answers by the table the SQL names.
 */
package com.valvono.visor.sim;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * The tracking server as the app meets it, on a local MockWebServer that the app reaches through
 * the stubs.server setting: sign-in, the SQL query handler (answers by the table the SQL reads)
 * and the WebSocket.
 */
public class Tracker extends Dispatcher {
    /**
     * Reply for any SQL naming mw2_eventdatalast. The second device has digit-only timestamps, and
     * a modeloGPS that holds a single backslash (gt\06) once Java and JSON unescaping are both
     * applied.
     */
    public static final String DEVICES = "[{\"idUser\":\"101\",\"idIMEI\":\"359710000000001\",\"nameDevice\":\"Camioneta 1\","
            + "\"idGroup\":\"1\",\"lat\":\"19.4326\",\"lon\":\"-99.1332\",\"street\":\"Av. Juarez 10\",\"speed\":\"45\","
            + "\"message\":\"\",\"timestamp\":\"2026-12-16 10:00:00\",\"timestampRecibido\":\"2026-12-16 10:00:05\","
            + "\"iconType\":\"3\",\"modeloGPS\":\"gt06\",\"numTelefono\":\"5512345678\"},"
            + "{\"idUser\":\"102\",\"idIMEI\":\"359710000000002\",\"nameDevice\":\"Moto 2\",\"idGroup\":\"1\","
            + "\"lat\":\"19.4400\",\"lon\":\"-99.1400\",\"street\":\"Reforma 222\",\"speed\":\"0\",\"message\":\"\","
            + "\"timestamp\":\"1765879200\",\"timestampRecibido\":\"1765879205\",\"iconType\":\"15\","
            + "\"modeloGPS\":\"gt\\\\06\",\"numTelefono\":\"5587654321\"}]";
    public static final String COMMANDS = "[{\"id\":\"1\",\"model\":\"GT06\",\"commandType\":\"Reiniciar\",\"command\":\"RESET#\"},"
            + "{\"id\":\"2\",\"model\":\"GT06\",\"commandType\":\"Intervalo\",\"command\":\"TIMER,|[segundos]|#\"}]";

    final MockWebServer server = new MockWebServer();
    /**
     * Body of every login reply. Null makes login answer 500 with fallo instead; start() restores
     * the default.
     */
    public volatile String loginReply = "1|7";
    /**
     * The password query answers TRUE only if its SQL contains the literal = '<pin>', which with
     * the default is = '4321'.
     */
    public volatile String pin = "4321";
    /**
     * These lists are filled by MockWebServer threads and read by the test thread, hence
     * synchronized. forms holds one path?body entry per non-upgrade request, in arrival order.
     */
    public final List<String> forms = Collections.synchronizedList(new ArrayList<>());
    public final List<String> queries = Collections.synchronizedList(new ArrayList<>());
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Path of the latest upgrade request; it stays null until the app opens a socket after
     * start().
     */
    public volatile String socketPath;
    /**
     * Set by onOpen and cleared by onClosed or onFailure; connected() and shutdown() poll it.
     */
    volatile WebSocket socket;

    private static Tracker running;

    /** the server, fresh for a test */
    public static Tracker start() {
        // Created on first use only, so the port, and with it stubs.server, stays the same across
        // tests.
        if (running == null)
            running = new Tracker();
        running.loginReply = "1|7";
        running.pin = "4321";
        running.forms.clear();
        running.queries.clear();
        running.received.clear();
        running.socketPath = null;
        System.setProperty("stubs.server", "http://127.0.0.1:" + running.server.getPort());
        return running;
    }

    private Tracker() {
        // The dispatcher is set before start so that even the first request reaches dispatch.
        server.setDispatcher(this);
        try {
            server.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest r) {
        String path = r.getPath();
        if ("websocket".equalsIgnoreCase(r.getHeader("Upgrade"))) {
            socketPath = path;
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                public void onOpen(WebSocket ws, Response response) {
                    socket = ws;
                }

                public void onMessage(WebSocket ws, String text) {
                    received.add(text);
                }

                public void onClosing(WebSocket ws, int code, String reason) {
                    ws.close(code, null);
                }

                public void onClosed(WebSocket ws, int code, String reason) {
                    socket = null;
                }

                public void onFailure(WebSocket ws, Throwable t, Response response) {
                    socket = null;
                }
            });
        }
        // Upgrade requests return above before this point, so they never appear in forms.
        String body = r.getBody().readUtf8();
        forms.add(path + "?" + body);
        if (path.endsWith("/movil/login_request.php"))
            return loginReply == null ? new MockResponse().setResponseCode(500).setBody("fallo") : new MockResponse().setBody(loginReply);
        if (path.endsWith("/movil/query_handler.php")) {
            // Takes the query form field: a=1&query=XYZ&b=2 gives XYZ. With several query fields
            // the greedy prefix picks the last one, and without any the whole body is decoded.
            String sql = new String(Base64.getDecoder().decode(body.replaceAll(".*query=([^&]*).*", "$1")), StandardCharsets.US_ASCII);
            queries.add(sql);
            // The first match wins, so SQL naming several tables gets the device list.
            if (sql.contains("mw2_eventdatalast"))
                return new MockResponse().setBody(DEVICES);
            if (sql.contains("pwParoMotor"))
                return new MockResponse().setBody("[{\"password\":\"" + (sql.contains("= '" + pin + "'") ? "TRUE" : "FALSE") + "\"}]");
            if (sql.contains("smscommands"))
                return new MockResponse().setBody(COMMANDS);
        }
        // Also reached for query handler SQL that names none of the three tables.
        return new MockResponse().setResponseCode(404);
    }

    public boolean connected() {
        return socket != null;
    }

    /** a line from the server to the app */
    public void send(String line) {
        // Throws NullPointerException if the app has no open socket, so check connected() first.
        socket.send(line);
    }

    /** ends the test's connection; the server itself stays up for the next test (one per JVM) */
    public void shutdown() {
        if (controller._wsocket != null && controller._wsocket._ws != null)
            controller._wsocket._ws.Close();
        // Waits at most 100 × 20 ms = 2 s for the server side to see the close, then returns even
        // if socket is still set.
        for (int i = 0; i < 100 && socket != null; i++)
            android.os.SystemClock.sleep(20);
    }
}
