/*
 * Stand-in for the channel's login server, a sign-in service: it refuses a login whose token or
 * uid is empty, answers any other with its uid and its record in realname.properties (none for an
 * account not there), and prints each event report. Run from the project's root (see README).
 */
package loginserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginServer {

    // The event reports received, as "event:msg".
    public static final List<String> reports = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /** Starts the server on this machine's loopback address; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        Properties realNames = new Properties();
        realNames.load(new InputStreamReader(new FileInputStream("stubs/loginserver/realname.properties"), "UTF-8"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/validate", exchange -> {
            Map<String, String> query = query(exchange);
            String uid = query.get("channelUid");
            if ("".equals(query.get("sessionId")) || "".equals(uid)) {
                answer(exchange, 403, "token or uid is empty");
                return;
            }
            JSONObject account = new JSONObject();
            account.put("channelUid", uid);
            if (realNames.containsKey(uid)) {
                account.put("extendInfo", Collections.singletonMap("content", realNames.getProperty(uid)));
            }
            answer(exchange, 200, account.toJSONString());
        });
        server.createContext("/report", exchange -> {
            Map<String, String> query = query(exchange);
            String report = query.get("event") + ":" + query.get("msg");
            System.out.println("report " + report);
            reports.add(report);
            answer(exchange, 200, "ok");
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
