/*
 * Builds the main Form after the network test: a(boolean) appends a result line and a hyperlink
 * item, then makes the form current. The link's default command and the form's menu carry the same
 * open command, and commandAction(Command, Item) forwards to the form handler so both paths act
 * alike. Opening only switches the display to the browser form, so whatever its load thread has
 * shown so far appears. r() stops the browser's load through the client.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

/**
 * The main screen: the network test's result, the link to the start page and Exit.
 */
public class am extends Form implements CommandListener, ItemCommandListener {
    /**
     * The start page's address, read from the configuration by ag.a(WebClient).
     */
    public static String f_8;
    private final WebClient client;
    private final Command open = new Command(WebClient.mainMenuItems[6], Command.ITEM, 1);
    private final Command exit = new Command(WebClient.mainMenuItems[5], Command.EXIT, 1);

    public am(WebClient client) {
        super(WebClient.aboutTexts[1]);
        this.client = client;
        addCommand(this.exit);
        // Also on the screen's menu, for hosts where a link item cannot take focus.
        addCommand(this.open);
        setCommandListener(this);
    }

    /**
     * Shows the screen with the network test's result and the link to the homepage.
     */
    public void a(boolean networkFlag) {
        // Uses aboutTexts index 11 when the flag is true and 17 when false; a second call appends
        // another line and link rather than replacing them.
        append(WebClient.aboutTexts[networkFlag ? 11 : 17] + "\n");
        StringItem link = new StringItem(null, WebClient.aboutTexts[22], Item.HYPERLINK);
        link.setDefaultCommand(this.open);
        link.setItemCommandListener(this);
        append(link);
        this.client.display.setCurrent(this);
    }

    /**
     * The teardown: ends a page load that is still running.
     */
    public void r() {
        this.client.browser.stop();
    }

    /**
     * The link shows the browser with what it loaded or is still loading; Exit ends the app the
     * MIDP way.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == this.open) {
            this.client.display.setCurrent(this.client.browser);
        } else {
            // destroyApp is called here because MIDP does not call it after notifyDestroyed.
            this.client.destroyApp(true);
            this.client.notifyDestroyed();
        }
    }

    public void commandAction(Command c, Item item) {
        commandAction(c, this);
    }
}
