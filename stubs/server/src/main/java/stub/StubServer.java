// Local stand-in for the tracking server, for development and trying the app.
// One port: the query handler and sign-in over HTTP (backed by MariaDB), and a WebSocket
// relay on any other path (stdin lines go to every app; app messages are printed on stdout).
package stub;

import io.javalin.Javalin;
import io.javalin.http.Context;
import io.javalin.websocket.WsContext;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    static final String DB_URL = env("DB_URL", "jdbc:mariadb://127.0.0.1:3306/visor");
    static final String DB_USER = env("DB_USER", "visor");
    static final String DB_PASS = env("DB_PASS", "visor");
    static final Set<WsContext> clients = ConcurrentHashMap.newKeySet();

    static String env(String name, String def) {
        String v = System.getenv(name);
        return v == null || v.isEmpty() ? def : v;
    }

    static String path(WsContext c) {
        return c.session.getUpgradeRequest().getRequestURI().getPath();
    }

    static Connection db() throws SQLException {
        return DriverManager.getConnection(DB_URL, DB_USER, DB_PASS);
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : env("PORT", "8080"));
        // a tracking server keeps an idle socket open: reports come whenever a device sends one
        Javalin app = Javalin.create(config -> config.jetty.modifyWebSocketServletFactory(f -> f.setIdleTimeout(Duration.ZERO)));
        app.post("/visor_web/movil/query_handler.php", StubServer::query);
        app.post("/visor_web/movil/login_request.php", StubServer::login);
        app.ws("/*", ws -> {
            ws.onConnect(c -> { clients.add(c); System.out.println("connect " + path(c)); });
            ws.onMessage(c -> System.out.println(path(c) + " " + c.message()));
            ws.onClose(c -> { clients.remove(c); System.out.println("close " + path(c) + " " + c.status()); });
            ws.onError(c -> clients.remove(c));
        });
        app.start(port);
        System.out.println("stub server on port " + port + "; type a line to send it to every connected app");

        Thread stdin = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    for (WsContext c : clients) {
                        if (c.session.isOpen()) c.send(line);
                    }
                    System.out.println("sent to " + clients.size() + " app(s): " + line);
                }
            } catch (Exception e) {
                System.out.println("stdin closed: " + e);
            }
        });
        stdin.setDaemon(true);
        stdin.start();
    }

    // The app posts the Base64 text without URL-encoding it, so a '+' arrives as a space.
    static void query(Context ctx) {
        String b64 = String.valueOf(ctx.formParam("query")).replace(' ', '+');
        String sql = new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
        String mode = ctx.formParam("mode");
        try (Connection con = db(); Statement st = con.createStatement()) {
            if ("Fetch".equalsIgnoreCase(mode)) {
                List<Map<String, String>> rows = new ArrayList<>();
                try (ResultSet rs = st.executeQuery(sql)) {
                    ResultSetMetaData md = rs.getMetaData();
                    while (rs.next()) {
                        Map<String, String> row = new LinkedHashMap<>();
                        for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), rs.getString(i));
                        rows.add(row);
                    }
                }
                ctx.json(rows);
            } else {
                st.executeUpdate(sql);
                ctx.json(List.of());
            }
        } catch (SQLException e) {
            System.out.println("SQL error: " + e.getMessage() + " in: " + sql);
            ctx.status(500).result(e.getMessage());
        }
    }

    static void login(Context ctx) {
        String sql = "SELECT iduser FROM mw2_usermovil WHERE cuenta=? AND usuario=? AND password=?";
        try (Connection con = db(); PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setString(1, ctx.formParam("cta"));
            ps.setString(2, ctx.formParam("usr"));
            ps.setString(3, ctx.formParam("pw"));
            try (ResultSet rs = ps.executeQuery()) {
                ctx.contentType("text/plain; charset=utf-8");
                ctx.result(rs.next() ? "1|" + rs.getString(1) : "0|Usuario o contraseña incorrectos");
            }
        } catch (SQLException e) {
            ctx.status(500).result(e.getMessage());
        }
    }
}
