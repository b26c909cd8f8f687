// Plays the device's network for the start and the tests: every https request of the app goes to
// the server stand-in on this machine, at http://127.0.0.1:<port> with the same path and query.
package server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public final class Routing implements URLStreamHandlerFactory {

    private static final String PORT = "server.port";

    /** Points https at the given port; the JVM takes one factory, later calls only move the port. */
    public static void install(int port) {
        System.setProperty(PORT, String.valueOf(port));
        try {
            URL.setURLStreamHandlerFactory(new Routing());
        } catch (Error alreadySet) {
            // A factory is in place already; it reads the port on each request.
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!"https".equals(protocol)) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", Integer.getInteger(PORT), url.getFile()).openConnection();
            }
        };
    }
}
