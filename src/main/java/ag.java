/*
 * Reads the start page's address into am.f_8 and probes an address with an HTTP HEAD request,
 * where any answer, even an error status, counts as a working network. The probe always closes its
 * connection through a.close.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Configuration and network test.
 */
public class ag {
    /**
     * Reads the configuration: the start page's address comes from the descriptor's Start-Page.
     */
    static void a(WebClient client) {
        // getAppProperty gives null when the attribute is absent, which a(String) then reports as
        // no network.
        am.f_8 = client.getAppProperty("Start-Page");
    }

    /**
     * The network test: true when a server at the address answered with any HTTP status, false
     * when none could be reached or there is no address.
     */
    static boolean a(String address) {
        if (address == null) {
            return false;
        }
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(address);
            connection.setRequestMethod(HttpConnection.HEAD);
            connection.getResponseCode();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            a.close(connection);
        }
    }
}
