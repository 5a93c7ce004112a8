/*
 * A MIDlet entry point that holds the program's fixed display text in static string arrays and
 * drives startup, pause and resume. Callers read each array by position, so a text is identified
 * by its index and not by its content. The first startApp call runs setup once: it gets the
 * Display, builds an `a` from this MIDlet, passes this to ag.a, reads one network flag and builds
 * the main screen from it. pauseApp only records that a pause happened. The next startApp uses
 * that record to choose what to put back on screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The application manager builds this class and then calls startApp, pauseApp and destroyApp on
 * it. Shared state sits in static fields, so other code can reach the running MIDlet and its main
 * screen through the class alone.
 */
public class WebClient extends MIDlet {
    /**
     * Each array below is a fixed, position-indexed table. Inserting or removing an entry moves
     * every later index and changes which text each lookup returns. Repeated texts sit at separate
     * indexes on purpose: "Forward" is at 15 and 21 here, and "Cancel" is at 1 and 6 in
     * commonLabels.
     */
    public static final String[] mainMenuItems;          /* Main menu (Menu) */
    public static final String[] commonLabels;           /* Common labels */
    public static final String[] inputLabels;            /* Input screen labels */
    public static final String[] loadingMessages;        /* Loading status messages */
    /**
     * Entries 1 to 3 are empty strings. A lookup at those indexes yields blank text and raises no
     * error.
     */
    public static final String[] errorMessages;          /* Error descriptions */
    public static final String[] errorPageTexts;         /* Error page content */
    /**
     * The last five entries and index 21 are empty strings. Indexes 44 to 49 still exist, so
     * lookups at them stay in range.
     */
    public static final String[] settingsLabels;         /* Settings related labels */
    public static final String[] generalTexts;           /* General text labels */
    public static final String[] bookmarkLabels;         /* Bookmark related labels */
    public static final String[] restoreLabels;          /* Restore related labels */
    public static final String[] omaLabels;              /* OMA related labels */
    public static final String[] fileExplorerLabels;     /* File explorer labels */
    public static final String[] downloadLabels;         /* Download related labels */
    public static final String[] skinNames;              /* Skin name labels */
    /**
     * Index 0 holds a single escaped symbol and not a word. Code that expects readable text there
     * will not get it.
     */
    public static final String[] aboutTexts;             /* Startup screen texts */
    public static final String[] pageMenuItems;          /* Input menu */

    static {
        // The trailing comments give each index from 0 to 64, 65 entries in total. When an entry
        // changes, its neighbours' numbers show which index callers use. Two pairs have identical
        // text: "New Window" at 26 and 29, and "Close Current " with its trailing space at 27 and
        // 58.
        mainMenuItems = new String[] {
            "Open",                    /* 0 */
            "Navigation",             /* 1 */
            "Tools",                 /* 2 */
            "Phone",              /* 3 */
            "Settings",             /* 4 */
            "Exit",                 /* 5 */
            "Start Page",          /* 6 */
            "Enter Address",                /* 7 */
            "Quick Search",                 /* 8 */
            "Bookmarks",                 /* 9 */
            "Search",                /* 10 */
            "UZone",            /* 11 */
            "Help",             /* 12 */
            "Reload",           /* 13 */
            "Back",             /* 14 */
            "Forward",          /* 15 */
            "Save As",          /* 16 */
            "General Settings",                /* 17 */
            "Display",              /* 18 */
            "Network",             /* 19 */
            "Browser",            /* 20 */
            "Forward",               /* 21 */
            "Back",               /* 22 */
            "Window",                 /* 23 */
            "Next",               /* 24 */
            "Prev",               /* 25 */
            "New Window",            /* 26 */
            "Close Current ",            /* 27 */
            "Open in background",            /* 28 */
            "New Window",         /* 29 */
            "Open",                  /* 30 */
            "Add Bookmark",            /* 31 */
            "Reload",        /* 32 */
            "Send SMS",      /* 33 */
            "Personal Settings",            /* 34 */
            "Copy",              /* 35 */
            "Selected Text",                /* 36 */
            "Selected Link",             /* 37 */
            "Current Screen",    /* 38 */
            "File Explorer",               /* 39 */
            "File",               /* 40 */
            "Download Manager",            /* 41 */
            "Save As…",         /* 42 */
            "Shortcuts",               /* 43 */
            "Restore",               /* 44 */
            "Clear",               /* 45 */
            "Find",               /* 46 */
            "Image Zoom",        /* 47 */
            "Whole Page",        /* 48 */
            "Save To NetDisk",     /* 49 */
            "Call",                   /* 50 */
            "Skin",                 /* 51 */
            "Switch",               /* 52 */
            "Screen Rotate",               /* 53 */
            "Network Checking",         /* 54 */
            "Minimize",                /* 55 */
            "Close Others",               /* 56 */
            "Save Image",           /* 57 */
            "Close Current ",              /* 58 */
            "History",                /* 59 */
            "Context Menu",                /* 60 */
            "Font Size",      /*61*/
            "Large",          /*62*/
            "Medium",         /*63*/
            "Small"          /*64*/
        };

        /* Common labels */
        commonLabels = new String[] {
            "Menu",
            "Cancel",
            "Save",
            "Forward",
            "Back",
            "Ok",
            "Cancel",
            "Return",
            "Switch",
            "Select"
        };

        /* Input screen labels */
        inputLabels = new String[] {
            "OK",
            "Return",
            "Clear",
            "Paste",
            "Input History"
        };

        /* Loading status messages */
        loadingMessages = new String[] {
            "Connecting ",
            "Loading Data ",
            "Loading Data ",
            "Loading Complete",
            "Re-Layout ",
            "Loading Images ",
            "Connecting[2] ",
            "Connection Failed ",
            "Sending Request ",
            "Processing[WAP] ",
            "Loading Data[WAP] ",
            "Reload ",
            "Waiting ",
            "Loading...",
            "Loading "
        };

        /* Error descriptions */
        errorMessages = new String[] {
            "Runtime Exception",
            "",
            "",
            "",
            "Out of memory,Please clear cache or close unused window.",
            "Lack of RMS space"
        };

        /* Error page content */
        errorPageTexts = new String[] {
            "Error openning page!",
            "Error code:",
            " *Check network configuration settings",
            " *Check if the URL entered is correct",
            " *This site is temporarily unavailable or too busy, please try again later",
            "Please try the following steps:",
            "Back",
            "Refresh",
            "Start Page",
            "Search",
            "UCWEB error"
        };

        /* Settings related labels */
        settingsLabels = new String[] {
            "Font Size",
            "Small",
            "Medium",
            "Large",
            "Image Quality",
            "No Image",
            "Micro",
            "Low",
            "Normal",
            "High",
            "Network",
            "WAP Proxy",
            "Direct",
            "Cache Page Numbers",
            "Page Segmentation",
            "Download Type",
            "Built-In Browser",
            "File Transfer Resuming",
            "Pre-load Type",
            "Close",
            "Open",
            "",
            "Smooth Scrolling",
            "Full Screen",
            "General Settings",
            "Save Ok",
            "Twi-Request",
            "Save Login Info",
            "Auto-Login",
            "Browser Type",
            "User-Agent",
            "WAP access via server",
            "Browser",
            "Page Optimization",
            "Content-Folding",
            "Off",
            "Empty",
            "User-Agent",
            "Shadow Connection",
            "BackLight Setting",
            "Rotate Setting",
            "Left",
            "Right",
            "Scroll Width",
            "Close",
            "",
            "",
            "",
            "",
            ""
        };

        /* General text labels */
        generalTexts = new String[] {
            "Button",
            "Reset",
            "Enter Address",
            "Search",
            "Wap Site",
            "Please Select",
            "Network Test Complete",
            "Network Test Failure ",
            "Please restart your UCWEB.",
            "Bookmarks",
            "History",
            "More",
            "Empty",
            "Tip: free some disk-space!",
            "",
            "",
            "",
            "",
            "UCWEB will open built-in browser to install the application,then close it when finished. Please press \"OK\" to continue.",
            "Untitled",
            "Enter Keywords",
            "Stat",
            "Image",
            "Phone Numbers",
            "Body",
            "Send",
            "Recommend To Friend",
            "Try the new modified edition of UCWEB6.3 mobile browser by Bluefinch. It was made to bypass network restrictions so we could surf the net for FREE and at blazing speed. Download music, pictures, videos ,etc., you can send and receive email,everythings free. For more info,contact him via mail or messenger at \nmodder@mail.example",
            "Send SMS",
            "Tips",
            "Close UCWEB ?",
            " Pixels",
            "Tips",
            "Copy Failed",
            "No Content!",
            "Clipboard",
            "Ok",
            "Edit",
            "Delete",
            "Delete All",
            "Return",
            "Register",
            "Page Information",
            "URL",
            "Link",
            "Image",
            "Free Memory",
            "Total Memory",
            "Operation Successful!",
            "Proceed?",
            "Operation Failed",
            "Browse...",
            "No Items!",
            "Page URL: ",
            "Image URL: ",
            "Link URL: ",
            "Title",
            "Image Total",
            "Object Total",
            "JAVA HEAP Size",
            "Free Memory",
            "Upload",
            "Download",
            "Cache",
            "Input History",
            "Browse History",
            "Traffic",
            "Cookies",
            "Cleared!",
            "Edit",
            "Error",
            "Search Engine",
            "Windows have exceeded maximum number! ",
            "UCWEB will open built-in browser to install the application,then close it when finished. Please press \"OK\" to continue.",
            "Try the new modified edition of UCWEB6.3 mobile browser by Bluefinch. It was made to bypass network restrictions so we could surf the net for FREE and at blazing speed. Download music, pictures, videos ,etc., you can send and receive email,everythings free. For more info,contact him via mail or messenger at \nmodder@mail.example",
            "Original Image",
            "Fit to Screen",
            "File Name",
            "Install",
            "Open",
            "Save",
            "Cancel",
            ": Launch the phone built-in browser to download and install (for jad/jar files)",
            ": Launch the phone built-in browser to download and open the file",
            ": Download the file and save it to your phone by UCWEB",
            "Tips",
            ": UCWEB will be closed and the phone built-in browser will be activated to download the file,then automatically install it (only for jar/jad files)",
            ": UCWEB will be closed and the phone built-in browser will be activated to download the file",
            "Preview: You can directly view the file contents",
            ": Not recommended choice for advanced users",
            "(Recommended)",
            "(Not recommended)"
        };

        /* Bookmark related labels */
        bookmarkLabels = new String[] {
            "Bookmark",
            "Menu",
            "Return",
            "Open",
            "New",
            "Add Bookmark",
            "Add Folder",
            "Manage",
            "Edit",
            "Move Up",
            "Move Down",
            "Move To",
            "Sync",
            "Delete",
            "Delete All",
            "Export",
            "Import",
            "Add Bookmark",
            "Add Folder",
            "Title",
            "Path",
            "Save",
            "Edit Bookmark",
            "Edit Folder",
            "OK",
            "Delete?",
            "Folder",
            "/",
            "Remove all?",
            "Content incomplete, please fill out to continue!",
            "",
            "Open in background",
            "Bookmark with the same name already exist,overwrite the existing bookmark?"
        };
        
        /* Restore related labels */
        restoreLabels = new String[] {
        		"Restore",
        		"Empty",
        		"Can't modify!",
        		"Save Ok!"
        	};

        /* OMA related labels */
        omaLabels = new String[] {
            "OMA Download",
            "Download by oma?",
            "Type",
            "Name",
            "Size",
            "Vendor",
            "ObjectURI",
            "InstallNotifyURI",
            "NextURI",
            "InstallParam",
            "OMA Error"
        };

        /* File explorer labels */
        fileExplorerLabels = new String[] {
            "File Explorer",
            "Return",
            "Menu",
            "Open",
            "Delete",
            "Copy",
            "Paste",
            "Rename",
            "Operation",
            "Property",
            "Path",
            "Size",
            "Modify Time",
            "Readable",
            "Writable",
            "Hide",
            "Name",
            "Copy file to? (Please select a directory to store)",
            "Copy first!",
            "Select folder",
            "Exit",
            "Select",
            "File operation failed!",
            "Download",
            "File Name",
            "Enter the file name.",
            "Path",
            "Select the Path.",
            "Download",
            "*Please check the filename!",
            " >Too long or contains invalid characters.",
            "File already exist! Please modify the filename to save it.",
            "Operation Failed!",
            "Please try to modify the file permissions.",
            "*Or try another path."
        };

        /* Download related labels */
        downloadLabels =  new String[] {
            "Switch",
            "Exit",
            "Download Manager",
            "Stop",
            "Resume",
            "Restart",
            "Delete Task",
            "Waiting",
            "Cancel",
            "Done!",
            "Error",
            "Delete Source File",
            "Task",
            "Done!",
            "Wating",
            "Task Detail",
            "Target Path",
            "Size",
            "Downloaded",
            "Speed",
            "File Explorer",
            "File Transfer Resuming",
            "Delete All",
            "File creation failed",
            "Uploading..",
            "Not enough disk-space!",
            "Remain",
            "New Task",
            "Downloading",
            "Downloaded"
        };

        /* Skin name labels */
        skinNames =  new String[] {
            "Skin",
            "Black",
            "Pink",
            "Classic",
            "Night"
        };

        /* Startup screen texts */
        aboutTexts = new String[] {
            "\u00a4",
            " UCWEB ",
            " Configuration",
            " Dynamic Data",
            " Checking",
            " Initializing",
            " Loading Complete",
            " Cancel",
            " Network Test",
            " UCWEB by Bluefinch ",
            " [ Loading ] ",
            " Network Test Complete",
            "",
            "Multi-windows, Multi-downloads, File Explorer",
            "Modified Edition by Bluefinch",
            "Exclusively made for Pinoy",
            "FREE browsing and downloading",
            " Network failure",
            "",
            "",
            "",
            "",
            "Click here to open the homepage"
        };

        /* Input menu */
        pageMenuItems = new String[] {
            "Go to",
            "Open in new window",
            "Insert symbol",
            "Clear",
            "Return",
            "Delete"
        };

}
    
    /**
     * Set by pauseApp and cleared at the end of startApp. It tells startApp whether it is resuming
     * or launching: on first launch it is false, so the resume branch is skipped.
     */
    private boolean paused;
    /**
     * Starts true and is cleared before setup runs. The application manager calls startApp again
     * after every pause, so without this flag each resume would rebuild the browser field and the
     * main screen.
     */
    private boolean firstStart = true;
    /**
     * When true, a resume leaves the current screen in place instead of switching to the browser
     * field. Because it is public, other code decides which screen survives a pause.
     */
    public boolean keepCurrentScreen = false;
    /**
     * Copy of the network flag read once during setup. Nothing in this class updates it
     * afterwards.
     */
    public boolean networkAvailable = false;
    /**
     * Assigned in the constructor, so it is non-null before startApp runs. If more than one
     * instance were built, it would point at the last one.
     */
    public static WebClient instance;
    /**
     * Static so that destroyApp, and anything holding only the class, can reach the main screen.
     * It stays null until the first startApp builds the main screen.
     */
    public static am mainScreen = null;
    /**
     * Null until the first startApp reaches Display.getDisplay. Every later use in startApp
     * depends on that call having succeeded.
     */
    public Display display;
    /**
     * Built during the first startApp and passed this MIDlet. On resume it is preferred as the
     * screen to show, unless it is still null or keepCurrentScreen is set.
     */
    public a browser;

    /**
     * Publishing the instance here lets static code reach the MIDlet before any lifecycle method
     * has run.
     */
    public WebClient() {
        instance = this; 
    }

    /**
     * Called at launch and again after each pause. The first call runs setup, guarded by
     * firstStart. Any call that follows a pauseApp restores a screen. The two parts are
     * independent, so the first call does setup and skips the restore, since paused starts false.
     */
    protected void startApp() {
        if (this.firstStart) {
            this.firstStart = false;
            try {
                // The Display is fetched first because the catch block and the resume branch both
                // call setCurrent on it.
                this.display = Display.getDisplay(this);
                this.browser = new a(this);
                // ag.a receives this MIDlet after the browser field exists, and before the network
                // flag is read through the other ag.a overload.
                ag.a(this);
                // The single network flag fans out to browser.a_9, networkAvailable and
                // mainScreen, and its negation goes to browser.b. Every copy is taken from
                // this one call, so the four values always agree right after startup.
                boolean networkFlag = ag.a(am.f_8);
                this.browser.a_9 = networkFlag;
                this.networkAvailable = networkFlag;
                this.browser.b = !this.browser.a_9;
                // Called with 1 after both of its flags, a_9 and b, are set, so it sees the final
                // network values.
                this.browser.b(1);
                try {
                    // The 500 ms wait happens only when browser.b is false, which means the
                    // network flag was true. For example, a true flag gives b false and then the
                    // sleep. Any exception from sleep is swallowed, so an interrupt just shortens
                    // the wait.
                    if (!this.browser.b) {
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                }
                // Assigned to the static before a(networkFlag) is called. If that call throws, the
                // catch below shows this new screen rather than an older or null value.
                mainScreen = new am(this);
                mainScreen.a(networkFlag);
            } catch (Throwable t) {
                // Any Throwable during setup ends up here, so startApp never throws. Whatever has
                // been assigned to mainScreen at that point is shown. If the failure came before
                // mainScreen was built, that is the static's previous value.
                this.display.setCurrent(mainScreen);
            }
        }
        // Resume path, with choices in priority order. First comes the browser field, unless
        // keepCurrentScreen is set or the field is null. Next comes whatever the Display already
        // holds. Last comes the main screen. For example, with keepCurrentScreen false and the
        // browser field built, the browser field is shown whatever was on screen before the pause.
        if (this.paused) {
            if (!this.keepCurrentScreen && this.browser != null) {
                this.display.setCurrent(this.browser);
            } else if (this.display.getCurrent() != null) {
                // Passing the Display's own current screen back to setCurrent brings it forward
                // again after the pause, without changing which screen it is.
                this.display.setCurrent(this.display.getCurrent());
            } else {
                // Reached only when nothing is on the Display. mainScreen may be null here if
                // setup never got as far as building it.
                this.display.setCurrent(mainScreen);
            }
        }
        // Cleared on every call. A later startApp that is not preceded by pauseApp then skips the
        // restore and leaves the screen as it is.
        this.paused = false;
    }

    /**
     * Only the flag is set. No threads, connections or screens are touched here, so all resume
     * work happens in startApp.
     */
    protected void pauseApp() {
        this.paused = true;
    }

    /**
     * The unconditional argument is never read, and no exception is thrown to refuse shutdown. The
     * only work is to call r() on the static main screen that the first startApp built.
     */
    protected void destroyApp(boolean unconditional) {
        WebClient.mainScreen.r();
    }
}
