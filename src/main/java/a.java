/*
 * Fetches one page over HTTP on a background thread and turns its HTML into a plain title and text
 * on this Form, or builds an error page from fixed texts. b(int) shows a loading message and
 * starts run() on a new thread. run() reads the whole response, then, holding the form's lock,
 * shows the result only if its thread is still the one recorded in loader. stop() clears loader
 * and closes the recorded connection, so a load it cuts short never reaches the screen. title()
 * reuses text() to strip tags from the title.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The browser screen: loads the start page on a thread of its own and shows its title and text.
 */
public class a extends Form implements CommandListener, Runnable {
    /**
     * Network available.
     */
    public boolean a_9;
    /**
     * No network: a load connects to nothing and shows the error page.
     */
    public boolean b;
    private final WebClient client;
    private final Command back = new Command(WebClient.commonLabels[4], Command.BACK, 1);
    /**
     * The thread of the load that may still show its page; stop() clears it.
     */
    private Thread loader;
    /**
     * The running load's open connection, closed by stop().
     */
    private HttpConnection connection;

    public a(WebClient client) {
        super(WebClient.generalTexts[19]);
        this.client = client;
        addCommand(this.back);
        setCommandListener(this);
    }

    /**
     * Starts loading the start page, showing loadingMessages[n] until it arrives.
     */
    public void b(int n) {
        show(WebClient.generalTexts[19], WebClient.loadingMessages[n]);
        // When b is set no thread starts: the error page goes up at once with status -1, which
        // leaves out the status line.
        if (this.b) {
            showError(-1);
            return;
        }
        // loader is set under the lock before the thread runs, so run() can compare against it; a
        // later call replaces loader, and an older load still running then drops its result.
        synchronized (this) {
            this.loader = new Thread(this);
            this.loader.start();
        }
    }

    /**
     * Loads the start page and shows it, or the error page; shows nothing once stop() has run.
     */
    public void run() {
        HttpConnection c = null;
        int status = -1;
        String page = null;
        try {
            // Opening happens outside the lock because it can block; a thread that was replaced or
            // stopped meanwhile returns here, and the finally still closes c.
            c = (HttpConnection) Connector.open(am.f_8);
            synchronized (this) {
                if (this.loader != Thread.currentThread()) {
                    return;
                }
                this.connection = c;
            }
            // Any status but 200 leaves page null, so the error page shows that status; an
            // exception before a status is read leaves it at -1.
            status = c.getResponseCode();
            if (status == HttpConnection.HTTP_OK) {
                InputStream in = c.openInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Reads 1024-byte chunks until end of stream, collecting the whole page in memory
                // before decoding it as UTF-8.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    data.write(buffer, 0, read);
                }
                in.close();
                page = new String(data.toByteArray(), "UTF-8");
            }
        } catch (Exception e) {
        } finally {
            // Runs on every path, including the early return; stop() may close the same
            // connection, and close() drops any exception from that.
            close(c);
        }
        // The check and the show hold the same lock as stop(), so once stop() returns no page from
        // this thread can appear.
        synchronized (this) {
            if (this.loader != Thread.currentThread()) {
                return;
            }
            if (page != null) {
                show(title(page), text(page));
            } else {
                showError(status);
            }
        }
    }

    /**
     * Ends a load that is still running: its connection is closed and its page is never shown.
     */
    synchronized void stop() {
        // Clearing loader is what silences run(); closing the connection can make a blocked read
        // fail sooner, and that failure is dropped by the same check.
        this.loader = null;
        close(this.connection);
        this.connection = null;
    }

    /**
     * Back shows the main screen.
     */
    public void commandAction(Command c, Displayable d) {
        // Only back is added to this form, so the command is not checked.
        this.client.display.setCurrent(WebClient.mainScreen);
    }

    /**
     * The error page, with the HTTP status where there was one (status >= 0).
     */
    private void showError(int status) {
        String[] t = WebClient.errorPageTexts;
        // Example: status 404 gives t[0], t[1] followed by 404, t[5], t[2], t[3] and t[4] on
        // separate lines; status -1 drops the second line.
        show(t[10], t[0] + "\n" + (status >= 0 ? t[1] + status + "\n" : "") + t[5] + "\n" + t[2]
                + "\n" + t[3] + "\n" + t[4]);
    }

    private void show(String title, String text) {
        setTitle(title);
        deleteAll();
        append(text);
    }

    /**
     * The page's title, or generalTexts[19] where it has none.
     */
    static String title(String page) {
        // Tags are found case-insensitively in the lowercased copy, but the title is cut from the
        // original page so it keeps its case.
        String lower = page.toLowerCase();
        int start = lower.indexOf("<title");
        int end = lower.indexOf("</title", start);
        if (start >= 0 && end >= 0) {
            // Skips the rest of the opening tag, such as attributes; a missing '>' gives -1 + 1 =
            // 0, which the next test rejects. For <title>Test Title</title>, start lands on T and
            // end on the following <.
            start = page.indexOf('>', start) + 1;
            if (start > 0 && start <= end) {
                // Passing the title through text() collapses nested tags and white space; an empty
                // result falls back to the default title.
                String title = text(page.substring(start, end));
                if (title.length() > 0) {
                    return title;
                }
            }
        }
        return WebClient.generalTexts[19];
    }

    /**
     * The page's text with the markup taken out: the body where there is one, each run of white
     * space and tags made one space, or one line break where it held one.
     */
    static String text(String page) {
        // Without <body the index is -1 and the scan starts at 0, so head content such as the
        // title text is included.
        int body = page.toLowerCase().indexOf("<body");
        StringBuffer out = new StringBuffer();
        // tag is true between < and >; gap holds the pending separator, 0 for none, and a line
        // break replaces a pending space but never the reverse.
        boolean tag = false;
        char gap = 0;
        for (int i = Math.max(body, 0); i < page.length(); i++) {
            char ch = page.charAt(i);
            if (ch == '<') {
                tag = true;
            } else if (ch == '>' && tag) {
                tag = false;
                gap = gap == 0 ? ' ' : gap;
            } else if (!tag) {
                if (ch == '\n') {
                    gap = '\n';
                } else if (ch <= ' ') {
                    gap = gap == 0 ? ' ' : gap;
                } else {
                    // The separator is written only before the next visible character and never at
                    // the start, so leading and trailing white space vanish. Example: </h1>, a
                    // newline and <p> between Hello and plain give a space, then a break, yielding
                    // Hello, a line break, then plain text.
                    if (gap != 0 && out.length() > 0) {
                        out.append(gap);
                    }
                    gap = 0;
                    out.append(ch);
                }
            }
        }
        return out.toString();
    }

    /**
     * Null is ignored and any exception from close is dropped, so a connection already closed
     * elsewhere can be passed.
     */
    static void close(Connection c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
        }
    }
}
