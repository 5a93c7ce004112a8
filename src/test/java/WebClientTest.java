/*
 * Runs WebClient end to end in MicroEmulator without a window: each test writes a temporary JAD
 * whose Start-Page points at a local JDK HttpServer or at a closed port, starts the emulator and
 * waits for the main screen. Tests then drive commands and check the forms' titles and text. The
 * status field and hold flag set how the server answers; hold blocks GET replies on the release
 * latch, which @After also counts down so no handler stays blocked. waitFor polling replaces fixed
 * delays wherever a screen change or title is awaited.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import org.junit.After;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Starts WebClient in MicroEmulator, headless, against a page served on 127.0.0.1. */
public class WebClientTest {
    /**
     * a.text() turns this into Hello, a line break, then plain text: the newline between h1 and p
     * becomes the break, and the tags around text become a space.
     */
    static final String PAGE = "<html><head><title>Test Title</title></head>"
            + "<body><h1>Hello</h1>\n<p>plain <b>text</b></p></body></html>";

    HttpServer server;
    /**
     * The handler answers both HEAD and GET with this, so a test sets it before launch and the
     * network test sees it too.
     */
    int status = 200;
    final CountDownLatch release = new CountDownLatch(1);
    boolean hold;

    @After
    public void stopServer() {
        release.countDown();
        if (server != null) {
            server.stop(0);
        }
    }

    String serve() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into the returned address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // HEAD gets headers only (-1 means no body) and is never held, so the network test
                // finishes even while hold delays the page.
                if (exchange.getRequestMethod().equals("HEAD")) {
                    exchange.sendResponseHeaders(status, -1);
                    return;
                }
                if (hold) {
                    // Keeps the GET waiting until release is counted down, holding the browser's
                    // load open as long as a test needs.
                    release.await();
                }
                byte[] body = PAGE.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            } catch (Exception e) {
            } finally {
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static WebClient launch(String address) throws Exception {
        File jad = File.createTempFile("WebClient", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        w.write("MIDlet-1: WebClient, , WebClient\nMIDlet-Name: WebClient\nMIDlet-Vendor: WebClient\n"
                + "MIDlet-Version: 1.0\nMicroEdition-Profile: MIDP-2.0\n"
                + "MicroEdition-Configuration: CLDC-1.1\nStart-Page: " + address + "\n");
        w.close();
        // The previous instance is recorded first so the wait cannot be met by a client left from
        // an earlier test in the same JVM.
        final WebClient before = WebClient.instance;
        Headless.main(new String[] {"--appclassloader", "system", "WebClient", "--propertiesjad",
                jad.getPath()});
        waitFor(() -> WebClient.instance != before && WebClient.instance.display != null
                && WebClient.instance.display.getCurrent() == WebClient.mainScreen);
        return WebClient.instance;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms and fails the test after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static String text(Form form) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            // Casts every item to StringItem, which holds for both forms these tests read.
            out.append(((StringItem) form.get(i)).getText());
        }
        return out.toString();
    }

    /** Presses the soft key labelled label, as the emulator does. */
    static void press(String label) {
        // Sends the command through the emulator's display access so it reaches the listener as a
        // key press would; fails when the current screen has no command with that label.
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        Vector commands = display.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            CommandUI command = (CommandUI) commands.elementAt(i);
            if (command.getCommand().getLabel().equals(label)) {
                display.commandAction(command.getCommand(), display.getCurrent());
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    static void waitForTitle(final String title) throws Exception {
        waitFor(() -> title.equals(WebClient.instance.browser.getTitle()));
    }

    @Test
    public void launchShowsNetworkTestAndLoadsStartPage() throws Exception {
        WebClient client = launch(serve());
        String main = text(WebClient.mainScreen);
        assertEquals(WebClient.aboutTexts[1], WebClient.mainScreen.getTitle());
        assertTrue(main.contains(WebClient.aboutTexts[11]));
        assertTrue(main.contains(WebClient.aboutTexts[22]));
        assertTrue(client.networkAvailable);
        waitForTitle("Test Title");
        assertEquals("Hello\nplain text", text(client.browser));
    }

    @Test
    public void launchWithNobodyListeningShowsNetworkFailureAndErrorPage() throws Exception {
        // Binding port 0 and closing the socket yields a port with nothing listening, so
        // connecting fails.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        WebClient client = launch("http://127.0.0.1:" + port + "/");
        assertTrue(text(WebClient.mainScreen).contains(WebClient.aboutTexts[17]));
        // The failed network test is expected to set b, so the browser shows the error page
        // without a status line.
        assertTrue(client.browser.b);
        waitForTitle(WebClient.errorPageTexts[10]);
        String page = text(client.browser);
        assertTrue(page.startsWith(WebClient.errorPageTexts[0]));
        assertFalse(page.contains(WebClient.errorPageTexts[1]));
        assertTrue(page.endsWith(WebClient.errorPageTexts[4]));
    }

    @Test
    public void serverAnswering404ShowsErrorPageWithStatus() throws Exception {
        status = 404;
        WebClient client = launch(serve());
        assertTrue(text(WebClient.mainScreen).contains(WebClient.aboutTexts[11]));
        waitForTitle(WebClient.errorPageTexts[10]);
        assertTrue(text(client.browser).contains(WebClient.errorPageTexts[1] + "404"));
    }

    @Test
    public void linkShowsBrowserAndBackReturns() throws Exception {
        WebClient client = launch(serve());
        // The link is the last item that am.a(boolean) appended.
        StringItem link = (StringItem) WebClient.mainScreen.get(WebClient.mainScreen.size() - 1);
        assertEquals(WebClient.aboutTexts[22], link.getText());
        // The emulator's select on a focused item: its default command.
        Method select = Item.class.getDeclaredMethod("select");
        select.setAccessible(true);
        assertTrue((Boolean) select.invoke(link));
        waitFor(() -> client.display.getCurrent() == client.browser);
        // Back leads to the main screen whatever the browser shows.
        press(WebClient.commonLabels[4]);
        waitFor(() -> client.display.getCurrent() == WebClient.mainScreen);
    }

    @Test
    public void resumeShowsBrowserOrKeepsCurrentScreen() throws Exception {
        WebClient client = launch(serve());
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        // A first pause and resume must bring up the browser; with keepCurrentScreen set, a second
        // cycle must leave the main screen current.
        access.pauseApp();
        access.startApp();
        waitFor(() -> client.display.getCurrent() == client.browser);
        client.keepCurrentScreen = true;
        client.display.setCurrent(WebClient.mainScreen);
        waitFor(() -> client.display.getCurrent() == WebClient.mainScreen);
        access.pauseApp();
        access.startApp();
        // Nothing is awaited when the screen must stay the same, so a fixed pause gives a wrong
        // switch time to happen before the check.
        Thread.sleep(300);
        assertSame(WebClient.mainScreen, client.display.getCurrent());
    }

    @Test
    public void exitWhileLoadingEndsAppAndNeverShowsPage() throws Exception {
        // hold keeps the page load blocked in the server while Exit is pressed.
        hold = true;
        WebClient client = launch(serve());
        press(WebClient.mainMenuItems[5]);
        // The wait ends once the emulator has no context left for the client.
        waitFor(() -> MIDletBridge.getMIDletContext(client) == null);
        // Releasing the server lets the stopped load get its answer; the browser must still show
        // its initial title and loadingMessages[1], so the result was dropped.
        release.countDown();
        Thread.sleep(500);
        assertEquals(WebClient.generalTexts[19], client.browser.getTitle());
        assertEquals(WebClient.loadingMessages[1], text(client.browser));
    }
}
