/*
 * Stand-in for the places web service that de.evrirel.sdk.userinterface.widget.autocomplete.PlacesAutocompleteAdapter
 * asks, on loopback. It answers GET <base>/autocomplete/json?...&input=TEXT with {"predictions": [{"description": ...}]},
 * the places of its small list whose description contains TEXT (ignoring case), and "status" OK or ZERO_RESULTS.
 * Runs alone: java -cp target/classes placesserver.PlacesServer [port]   (21002 by default); point the adapter at it
 * with -Dde.evrirel.sdk.places.url=http://127.0.0.1:21002/maps/api/place
 */
package placesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Serves autocomplete answers on loopback from a fixed list and reads only the input parameter, so
 * no key is checked and each prediction carries just a description, unlike the public places
 * service.
 */
public class PlacesServer implements Closeable {

    public static final int DEFAULT_PORT = 21002;
    public static final List<String> PLACES = List.of(
            "Marienplatz, Munich, Germany",
            "Munich Airport, Freising, Germany",
            "Ingolstadt, Germany",
            "Brandenburger Tor, Berlin, Germany",
            "Alexanderplatz, Berlin, Germany",
            "Hauptbahnhof, Hamburg, Germany");

    private final HttpServer server;

    public PlacesServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/maps/api/place/autocomplete/json", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String input = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("input=")) {
                input = URLDecoder.decode(parameter.substring(6), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
            }
        }
        // A missing or empty input matches every place, whereas the public service answers a
        // missing input with INVALID_REQUEST.
        String match = input;
        List<String> found = PLACES.stream().filter(place -> place.toLowerCase(Locale.ROOT).contains(match)).collect(Collectors.toList());
        String predictions = found.stream().map(place -> "{\"description\": \"" + place + "\"}").collect(Collectors.joining(", "));
        byte[] body = ("{\"predictions\": [" + predictions + "], \"status\": \"" + (found.isEmpty() ? "ZERO_RESULTS" : "OK") + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new PlacesServer(port);
        System.out.println("Places service listening on http://127.0.0.1:" + port + "/maps/api/place");
    }
}
