/*
 * Builds and holds the pages of quick-sale shortcut buttons for one tab of a PosWindow, optionally
 * filled from a config file that FlatConfigReader reads with a ShortcutTabLoadListener bound to
 * this tab. Pages grow through addPage and addButton, which append to the current page, or through
 * addEntry, which starts a new page when pageIndex changes. A button without an icon may get a
 * product image, fetched by barcode into a static cache shared by all tabs. getKeys gathers the
 * keys bound to buttons and clickKey dispatches them; describeEntry and describePage render
 * settings as one line of text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ShortcutTab {

    boolean enabled = true;
    private ArrayList pages = new ArrayList();
    /**
     * Page that receives new buttons; addPage replaces it, and so does addEntry when pageIndex
     * changes.
     */
    private ShortcutPage currentPage = null;
    /**
     * addEntry compares this with the current page's index to decide when a new page starts.
     */
    int pageIndex = 0;
    /**
     * Read, like panelListener and mouseListener, when a page builds its panel, so set these
     * before any getPanel call.
     */
    Dimension buttonSize = new Dimension(80, 80);
    ActionHandler3 panelListener = null;
    String title = "";
    /**
     * Null turns off product image fetching in addButton.
     */
    private String imageBaseUrl = null;
    private String imageExtension = "";
    boolean compact = false;
    int iconSize = 75;
    final PosWindow dialogHost;
    /**
     * Static, so icons fetched by one tab serve all tabs; nothing in this class removes entries.
     */
    private static HashMap iconCache = new java.util.HashMap();
    ImageCache buttonRegistry = null;
    MouseListener mouseListener = null;

    /**
     * addButton passes the image URL as both parts, so the key is the URL, a slash, then the URL
     * again.
     */
    private static ImageIcon getCachedIcon(String s, String s1) {
        String s2 = s + "/" + s1;
        return (ImageIcon) ShortcutTab.iconCache.get(s2);
    }

    static void cacheIcon(String s, String s1, ImageIcon imageicon) {
        String s2 = s + "/" + s1;
        ShortcutTab.iconCache.put(s2, imageicon);
    }

    /**
     * The registry must not be null. Loading runs before compact and the image URL are set, so any
     * addButton call made while loading sees compact false and imageBaseUrl null. The settings
     * array supplies the base at index 0 and the extension at index 1; b2 false or missing
     * settings leave product images off.
     */
    ShortcutTab(final PosWindow dialogHost, final String s, final String s1, final ImageCache buttonRegistry, final int n, final boolean b, final boolean b2) {
        this.buttonRegistry = buttonRegistry;
        this.buttonRegistry.setGroup("ShcutBtn");
        this.dialogHost = dialogHost;
        this.title = new String(s1);
        this.iconSize = n;
        this.loadFromFile(s);
        this.compact = b;
        final ApplicationSettings sessionManager = MainApplication.getSessionManager();
        final String[] productImageUrl = (sessionManager == null) ? null : sessionManager.getProductImageUrl();
        if (productImageUrl != null && b2) {
            this.imageBaseUrl = productImageUrl[0];
            this.imageExtension = productImageUrl[1];
        } else {
            this.imageBaseUrl = null;
        }
    }

    ShortcutTab(final PosWindow dialogHost, final String title, final ImageCache buttonRegistry, final int iconSize, final boolean compact, final boolean b) {
        this.dialogHost = dialogHost;
        this.title = new String(title);
        this.iconSize = iconSize;
        this.compact = compact;
        this.buttonRegistry = buttonRegistry;
        this.buttonRegistry.setGroup("ShcutBtn");
        final ApplicationSettings sessionManager = MainApplication.getSessionManager();
        final String[] productImageUrl = (sessionManager == null) ? null : sessionManager.getProductImageUrl();
        if (productImageUrl != null && b) {
            this.imageBaseUrl = productImageUrl[0];
            this.imageExtension = productImageUrl[1];
        } else {
            this.imageBaseUrl = null;
        }
    }

    /**
     * An empty path shows an error dialog and loads nothing; a null path throws
     * NullPointerException.
     */
    private void loadFromFile(final String s) {
        if (s.length() > 0) {
            new FlatConfigReader().readFile(s, new ShortcutTabLoadListener(this));
        } else {
            this.dialogHost.showError("B\u0142\u0105d", "B\u0142\u0105d podczas tworzenia zak\u0142adki z klawiszami szybkiej sprzeda\u017cy. \u0141adowanie z pliku");
        }
    }

    void setPanelListener(final ActionHandler3 panelListener) {
        this.panelListener = panelListener;
    }

    void setButtonSize(final Dimension buttonSize) {
        this.buttonSize = buttonSize;
    }

    ImageIcon getIcon(final int n) {
        return ((ShortcutPage) this.pages.get(n)).getIcon();
    }

    String getName(final int n) {
        return ((ShortcutPage) this.pages.get(n)).getName2();
    }

    int getPageCount() {
        return this.pages.size();
    }

    JPanel getPanel(final int n) {
        return ((ShortcutPage) this.pages.get(n)).getPanel();
    }

    ButtonPanelLayout[] getPages() {
        final ButtonPanelLayout[] array = new ButtonPanelLayout[this.pages.size()];
        for (int i = 0; i < this.pages.size(); ++i) {
            array[i] = (ButtonPanelLayout) this.pages.get(i);
        }
        return array;
    }

    /**
     * The new page becomes current, so the addButton calls that follow fill it.
     */
    void addPage(final String s, final int n) {
        final ShortcutEntryData shortcutEntryData = new ShortcutEntryData(this, s, true);
        this.currentPage = new ShortcutPage(this, shortcutEntryData.name, n, shortcutEntryData.icon, shortcutEntryData.iconName, this.iconSize);
        this.pages.add(this.currentPage);
    }

    void addButton(final String s) {
        // With no page yet, an unnamed page with index -1 is created to hold the button.
        if (this.currentPage == null) {
            final ShortcutEntryData shortcutEntryData = new ShortcutEntryData(this, "", true);
            this.currentPage = new ShortcutPage(this, "", -1, shortcutEntryData.icon, shortcutEntryData.iconName, this.iconSize);
            this.pages.add(this.currentPage);
        }
        final ShortcutEntryData shortcutEntryData2 = new ShortcutEntryData(this, s, false);
        // Without an own icon, the product image is fetched by barcode from the configured address and cached
        if (this.imageBaseUrl != null && shortcutEntryData2.icon == null) {
            try {
                // For example, base B/, barcode 123 and extension png give B/123.png.
                shortcutEntryData2.iconName = this.imageBaseUrl + shortcutEntryData2.barcode + "." + this.imageExtension;
                shortcutEntryData2.icon = getCachedIcon(shortcutEntryData2.iconName, shortcutEntryData2.iconName);
                if (shortcutEntryData2.icon == null) {
                    // ImageIO.read returns null when no reader fits the data; then, as after URL
                    // and IO errors, the button keeps a null icon.
                    final BufferedImage read = ImageIO.read(new URL(shortcutEntryData2.iconName));
                    if (read != null) {
                        // Scaled to 64 by 64 with hint 1 (Image.SCALE_DEFAULT) whatever iconSize
                        // is. Only successful reads are cached, so a barcode that failed is
                        // fetched again the next time.
                        shortcutEntryData2.icon = new ImageIcon(read.getScaledInstance(64, 64, 1));
                        cacheIcon(shortcutEntryData2.iconName, shortcutEntryData2.iconName, shortcutEntryData2.icon);
                    }
                }
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
        final ShortcutButton shortcutButton = new ShortcutButton(this, shortcutEntryData2.name, shortcutEntryData2.description, shortcutEntryData2.icon, shortcutEntryData2.barcode, shortcutEntryData2.background, shortcutEntryData2.foreground, shortcutEntryData2.iconName, shortcutEntryData2.virtualKey);
        this.currentPage.addEntry(shortcutButton);
    }

    /**
     * Collects keys page by page in button order and skips buttons without one; duplicates are
     * kept.
     */
    Key2[] getKeys() {
        final ArrayList<Key2> list = new ArrayList<Key2>();
        final Iterator<ShortcutPage> iterator = this.pages.iterator();
        while (iterator.hasNext()) {
            for (final ShortcutButton shortcutButton : (ArrayList<ShortcutButton>) iterator.next().buttons) {
                final Key2 key = shortcutButton.getKey();
                if (key != null) {
                    list.add(key);
                }
            }
        }
        final Key2[] array = new Key2[list.size()];
        for (int i = 0; i < array.length; ++i) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * Stops at the first page that reports a match. Each page must already have built its panel,
     * because clickMatchingKey uses it directly.
     */
    void clickKey(final Key2 key) {
        final Iterator<ShortcutPage> iterator = this.pages.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().clickMatchingKey(key)) {
                break;
            }
        }
    }

    /**
     * A new page starts only when none exists or the current index differs from pageIndex. For
     * example, entries made with pageIndex 0, 0, 1, 0 produce three pages, the last one again with
     * index 0. s, imageIcon and s2 are used only when a page is created.
     */
    final void addEntry(final ShortcutButton shortcutButton, final String s, final ImageIcon imageIcon, final String s2) {
        if (this.currentPage == null || this.currentPage.getIndex() != this.pageIndex) {
            this.currentPage = new ShortcutPage(this, s, this.pageIndex, imageIcon, s2, this.iconSize);
            this.pages.add(this.currentPage);
        }
        this.currentPage.addEntry(shortcutButton);
    }

    /**
     * Empty text gives null, and one of the thirteen names in any case gives that constant.
     * Anything else is parsed as hexadecimal RGB, e.g. FF8000 gives opaque red 255, green 128,
     * blue 0. Unparsable text such as xyz throws ValidationException6 wrapping the parse error;
     * null throws NullPointerException before the try.
     */
    Color parseColor(final String s) throws ValidationException6 {
        final String[] array = {"BLACK", "BLUE", "CYAN", "DARK_GRAY", "GRAY", "GREEN", "LIGHT_GRAY", "MAGENTA", "ORANGE", "PINK", "RED", "WHITE", "YELLOW"};
        final Color[] array2 = {Color.BLACK, Color.BLUE, Color.CYAN, Color.DARK_GRAY, Color.GRAY, Color.GREEN, Color.LIGHT_GRAY, Color.MAGENTA, Color.ORANGE, Color.PINK, Color.RED, Color.WHITE, Color.YELLOW};
        assert array.length == array2.length;
        if (s.length() == 0) {
            return null;
        }
        for (int i = 0; i < array.length; ++i) {
            if (s.compareToIgnoreCase(array[i]) == 0) {
                return array2[i];
            }
        }
        try {
            return new Color(Integer.parseInt(s, 16));
        } catch (Exception ex) {
            throw new ValidationException6("Nieprawid\u0142owa nazwa koloru: " + s, ex);
        }
    }

    /**
     * Drops alpha and prints six hex digits, e.g. Color.ORANGE (255, 200, 0) gives FFC800, which
     * parseColor reads back.
     */
    private static String colorToHex(final Color color) {
        return String.format("%06X", color.getRGB() & 0xFFFFFF);
    }

    /**
     * The Background label shows getForeground and the Foreground label shows getBackground; in
     * ShortcutButton these return the background and foreground fields. A button with no colors
     * and no key ends with "Icon: I |  | ".
     */
    static String describeEntry(final ShortcutButtonSettings shortcutButtonSettings) {
        String s = " | ";
        String s2 = "";
        String s3 = "";
        if (shortcutButtonSettings.getForeground() != null) {
            s = "Background: " + colorToHex(shortcutButtonSettings.getForeground()) + " | ";
        }
        if (shortcutButtonSettings.getBackground() != null) {
            s2 = "Foreground: " + colorToHex(shortcutButtonSettings.getBackground()) + " | ";
        }
        if (shortcutButtonSettings.getKey() != null) {
            s3 = "VirtualKey: " + shortcutButtonSettings.getKey().getCode();
        }
        return "Name: " + shortcutButtonSettings.getTitle() + " | Description: " + shortcutButtonSettings.getSubtitle() + " | Barcode: " + shortcutButtonSettings.getLabel() + " | Icon: " + shortcutButtonSettings.getText() + " | " + s + s2 + s3;
    }

    /**
     * The Icon part shows getCode, which ShortcutPage answers with its description.
     */
    static String describePage(final ButtonPanelLayout buttonPanelLayout) {
        return "Name: " + buttonPanelLayout.getName() + " | Icon: " + buttonPanelLayout.getCode();
    }

    /**
     * Must be set before pages build their panels, or those panels never receive it.
     */
    public void setMouseListener(final MouseListener mouseListener) {
        this.mouseListener = mouseListener;
    }
}
