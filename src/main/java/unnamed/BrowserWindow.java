/*
 * Shows an embedded web browser inside a panel supplied by the POS window framework, with refresh
 * and close buttons bound to keypad keys. The constructor substitutes the URL placeholders, starts
 * the native-swing layer and creates the browser. addListener then builds the layout in the given
 * panel and starts loading the page, refresh hands the buttons' key bindings to the keypad, and
 * setModal tears everything down. A static counter of open windows decides when the shared native
 * interface is closed.
 */
package unnamed;

import chrriis.dj.nativeswing.NativeSwing;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class BrowserWindow implements WindowHandle {

    /**
     * Number of windows constructed and not yet closed through setModal. It is shared by all
     * instances and read and changed without locking.
     */
    private static int openCount = 0;
    private PanelView host = null;
    private final PosWindow context;
    private Dimension size;
    private ReceiptKeyBindings buttonState;
    /**
     * Target address after placeholder substitution; BrowserRefreshListener reads it to reload the
     * page.
     */
    String url = "";
    private String title = "";
    JWebBrowser browser = null;
    static boolean initialized = false;
    private KeyboardButton refreshButton = null;
    private Key2 closeKeys = null;
    private Key2 refreshKeys = null;
    private MemoryReporter callback = null;

    public static BrowserWindow create(PosWindow context,
            Key2 aButtonKeys,
            Key2 bButtonKeys,
            Dimension size,
            String url,
            String title,
            String urlParam0,
            String urlParam1,
            MemoryReporter callback,
            boolean useXULrunner,
            String wPanelTitle) {

        return new BrowserWindow(context, aButtonKeys, bButtonKeys, size, url, title, urlParam0, urlParam1, callback, useXULrunner, wPanelTitle);
    }

    /**
     * The panel title shown later comes from wPanelTitle, which the constructor stores in the
     * title field.
     */
    private BrowserWindow(PosWindow context,
            Key2 aButtonKeys,
            Key2 bButtonKeys,
            Dimension size,
            String url,
            String title,
            String urlParam0,
            String urlParam1,
            MemoryReporter callback,
            boolean useXULrunner,
            String wPanelTitle) {

        this.title = wPanelTitle;
        this.url = url;
        // Placeholders are plain text replacements: "page?id={0}&u={1}" with the parameters "42"
        // and "ab" becomes "page?id=42&u=ab". A null parameter makes String.replace throw.
        this.url = this.url.replace("{0}", urlParam0);
        this.url = this.url.replace("{1}", urlParam1);
        // Native-swing must be initialized and its native interface opened before any JWebBrowser
        // is created; every window repeats both calls.
        NativeSwing.initialize();
        NativeInterface.open();
        if (useXULrunner) {
            // Passes the library's XULRunner runtime option instead of its default engine.
            browser = new JWebBrowser(JWebBrowser.useXULRunnerRuntime());
        } else {
            browser = new JWebBrowser();
        }
        closeKeys = aButtonKeys;
        refreshKeys = bButtonKeys;
        initialized = true;
        this.size = size;
        this.context = context;
        this.callback = callback;
        // The window counts as open only after the browser has been created, so a constructor that
        // throws earlier leaves the counter unchanged.
        openCount++;
    }

    /**
     * Closes the browser window. The native interface is closed when this was
     * the last open browser window.
     *
     * @param value unused
     */
    @Override
    public void setModal(boolean value) throws ProcessingException {

        if (host != null) {
            // The hosting panel is closed first; close() below then resets the keypad.
            host.close();
        }
        host = null;
        close();

        // The native interface is shared, so only the last open window closes it. With two windows
        // open, the first close sees 2 and leaves it open, and the second sees 1 and closes it.
        if (openCount == 1) {
            NativeInterface.close();
        }

        openCount--;
        context.getLogger().log(Level.INFO, "WWW - stop");
        // Logs the stop and triggers a memory log, matching the start logging in addListener.
        callback.triggerMemoryLog();
    }

    /**
     *
     * @param panel to be hosted by the window
     */
    @Override
    public void addListener(PanelView panel) {
        context.getLogger().log(Level.INFO, "WWW - start");
        callback.triggerMemoryLog();
        // New key-binding set for this window's two buttons; refresh later installs it as the
        // keypad dispatcher.
        buttonState = new ReceiptKeyBindings();

        host = panel;
        // The host container gets a BorderLayout, with the button row in the north and the browser
        // in the centre.
        host.getContainer().setLayout(new BorderLayout());

        JPanel pnlForBrowser = new JPanel(new BorderLayout(0, 0));
        // Hides the browser's own toolbars and status bar, so that only the page and this window's
        // buttons are visible.
        browser.setBarsVisible(false);
        browser.setStatusBarVisible(false);
        // Loading starts when the window is attached to a panel, not in the constructor.
        browser.navigate(url);
        pnlForBrowser.add(browser, BorderLayout.CENTER);

        JPanel pnlForButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        refreshButton = context.createButtonForSize(IconRegistry.bubble, IconPosition.ICON_ON_LEFT, 50);
        // Registers the configured refresh keys for this button within buttonState; the keys'
        // label is passed along with them.
        refreshButton.bindKeys(refreshKeys.getKeys(), buttonState, refreshKeys.getLabel());
        refreshButton.setText(NonFoodMessages.getInstance().getString("TBrowserWindow.Odswiez"));
        refreshButton.addActionListener(new BrowserRefreshListener(this));
        pnlForButtons.add(refreshButton);

        KeyboardButton closeButton = context.createButtonForSize(IconRegistry.close, IconPosition.ICON_ON_LEFT, 50);
        closeButton.bindKeys(closeKeys.getKeys(), buttonState, closeKeys.getLabel());
        closeButton.setText(NonFoodMessages.getInstance().getString("TBrowserWindow.Zamknij"));
        closeButton.addActionListener(new BrowserCloseListener(this));
        pnlForButtons.add(closeButton);

        JPanel pnlForButtonsContainer = new JPanel(new BorderLayout());
        // Putting the button row in the EAST slot of an outer BorderLayout aligns it to the right.
        pnlForButtonsContainer.add(pnlForButtons, BorderLayout.EAST);

        host.getContainer().add(pnlForButtonsContainer, BorderLayout.NORTH);
        host.getContainer().add(pnlForBrowser, BorderLayout.CENTER);

        host.setTitle(title);
    }

    @Override
    public Component getContentComponent() {
        // Returns null; the content is placed in the host panel instead.
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public Dimension getSize2() {
        // Reports the size that was passed at construction.
        return size;
    }

    @Override
    public void setResizable2(boolean value) {
    }

    @Override
    public boolean isEnabled2() {
        return true;
    }


    @Override
    public void refresh() {
        // Does nothing before addListener has created the bindings.
        if (buttonState != null) {
            MainApplication.getKeypad().setDispatcher(buttonState);
        }
    }

    @Override
    public void close() {
        // Clears the keypad state; setModal calls this during teardown.
        MainApplication.getKeypad().reset();
    }

}
