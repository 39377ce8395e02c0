/*
 * Runs a modal editor dialog for a list of button panels held by a GroupHolder. The constructor
 * copies the holder's groups into a working list and every edit changes only those copies; they
 * are written back to the holder only when the user confirms OK. Edits go through the current
 * panel: almost every mutator ends with refreshView, which rebuilds the canvas from that panel,
 * and with refreshTree, which rebuilds the panel tree from the main panel by following manual
 * sub-panel buttons whose title matches a panel name. Export writes the panels through PanelFile
 * and then appends an "[images]" section of Base64 PNGs, which import splits off again before
 * loading. The editor mode only picks which message texts are shown.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class CardPanelsManager
{
    /**
     * Source of the panels on open and target of savePanels on OK; its root is also the image
     * store used by canvas, import and export.
     */
    private final GroupHolder config;
    private final JFileChooser fileChooser;
    /**
     * Working copies of the panels; all editing, naming checks and tree building act on this list
     * and not on the config.
     */
    private final ArrayList<CardPanel> panels;
    private final PatternReader itemSource;
    /**
     * Panel shown on the canvas; every refresh, rename, delete and button operation acts on it, so
     * it must be non-null once construction has finished.
     */
    CardPanel currentPanel;
    /**
     * Button the user has selected; matched by identity against the views' items in
     * getSelectedView.
     */
    private PanelButton2 selectedButton;
    /**
     * Most recently added button, the fallback template for addButton when nothing is selected.
     */
    private PanelButton2 lastButton;
    private JDialog dialog;
    private ConfigLeftPanel panelList;
    final DesignCanvas canvas;
    /**
     * One view per button of the current panel, cleared and refilled by each refreshView.
     */
    private final ArrayList<CardPanelButton2> buttonViews;
    /**
     * Popup shown for panels in automatic sort mode; refreshView keeps exactly one of this and
     * manualPopupMenu attached to the canvas.
     */
    PopupMenuHandler autoPopupMenu;
    private PopupMenuHandler manualPopupMenu;
    /**
     * The four counters are recomputed from scratch by updatePanelStats and shown in the panel
     * list.
     */
    private int backgroundImageCount;
    int textBackgroundCount;
    private int databaseImageCount;
    int fileImageCount;
    private String imageDir;
    PanelType editorMode;
    private Dimension dialogSize;
    private ButtonTheme context;
    final int panelLimit;
    /**
     * Stays null until getTreeModel is first called; refreshTree dereferences it, so getTreeModel
     * must run before any method that rebuilds the tree.
     */
    private DefaultTreeModel treeModel;
    
    /**
     * Builds the panel list and the dialog but does not show it; the caller shows the modal
     * dialog. Throws PanelConfigException when the holder has no panels, after the dialog has
     * already been built.
     */
    public CardPanelsManager(final GroupHolder data, final String imageDir, final PanelType mode, final ButtonTheme context, final int panelLimit) throws PanelConfigException {
        this.panels = new ArrayList<CardPanel>();
        this.itemSource = new SampleItemsProvider(this);
        this.currentPanel = null;
        this.selectedButton = null;
        this.lastButton = null;
        this.autoPopupMenu = null;
        this.manualPopupMenu = null;
        this.backgroundImageCount = 0;
        this.textBackgroundCount = 0;
        this.databaseImageCount = 0;
        this.fileImageCount = 0;
        this.editorMode = PanelType.CardPanels;
        this.dialogSize = new Dimension(1024, 768);
        this.context = null;
        this.treeModel = null;
        this.config = data;
        this.context = context;
        this.editorMode = mode;
        this.panelLimit = panelLimit;
        this.canvas = new DesignCanvas(Color.WHITE, Color.BLACK, true);
        this.buttonViews = new ArrayList<CardPanelButton2>(30);
        // Panels are loaded before initDialog so the panel list created there can be filled by the
        // first refresh.
        this.loadPanels(this.config);
        this.initDialog();
        if (this.panels.size() == 0) {
            throw new PanelConfigException("W konfiguracji brak zaprojektowanych paneli");
        }
        // The loop does not stop at the first match, so the last active panel wins; with none
        // active the first panel stays current.
        this.currentPanel = this.panels.get(0);
        for (final CardPanel pp : this.panels) {
            if (pp.isActive()) {
                this.currentPanel = pp;
            }
        }
        this.canvas.setImageStore(data.getRoot());
        this.canvas.setLayout(new CellGridLayout(this.currentPanel));
        this.canvas.setTransferHandler(new DropTransferHandler(this));
        final LayoutMouseHandler mouseListener = new LayoutMouseHandler(this);
        this.canvas.addMouseWheelListener(mouseListener);
        this.canvas.addMouseMotionListener(mouseListener);
        this.canvas.addMouseListener(mouseListener);
        // Both popup menus must exist before refreshView, which attaches one of them to the
        // canvas.
        this.autoPopupMenu = new PopupMenuHandler(this.createPanelMenu(new JMenuItem[0]));
        this.manualPopupMenu = new PopupMenuHandler(this.createKeyMenu(new JMenuItem[0]));
        this.refreshView();
        this.dialog.pack();
        // dialogSize still holds its initial 1024 x 768 here, so both branches give the same size
        // until setDialogSize changes it.
        switch (this.editorMode) {
            case GastroRoom: {
                this.dialog.setSize(this.dialogSize);
                break;
            }
            default: {
                this.dialog.setSize(1024, 768);
                break;
            }
        }
        this.dialog.setLocationRelativeTo(null);
        // One chooser is shared by import, export and image picking, so each use sets its own
        // title and accessory.
        this.fileChooser = new JFileChooser(imageDir);
        this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        this.fileChooser.setMultiSelectionEnabled(false);
        this.imageDir = imageDir;
    }
    
    /**
     * Builds the canvas popup for panels in automatic mode: rename, set as main, properties, then
     * the caller's extra items after a separator, then a delete entry after another separator.
     * Each item's listener is given this manager. A mode outside the three listed leaves the title
     * null.
     */
    JPopupMenu createPanelMenu(final JMenuItem[] extraItems) {
        final JPopupMenu menu = new JPopupMenu();
        JMenuItem item = new JMenuItem(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Zmien_nazwe"));
        item.addActionListener(new DialogOwnerListener(this));
        menu.add(item);
        item = new JMenuItem(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Ustaw_jako_glowny"));
        item.addActionListener(new RefreshActionListener13(this));
        menu.add(item);
        String title = null;
        switch (this.editorMode) {
            case GastroRoom: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Walsciwosci_sali");
                break;
            }
            case CardPanels: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Wlasciwosci_panelu_automatycznego");
                break;
            }
            case Canteen: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Wlasciwosci_panelu_automatycznego");
                break;
            }
        }
        item = new JMenuItem(title);
        item.addActionListener(new PanelPropertiesAction(this));
        menu.add(item);
        if (extraItems.length != 0) {
            menu.addSeparator();
            for (final JMenuItem extraItem : extraItems) {
                menu.add(extraItem);
            }
        }
        menu.addSeparator();
        title = null;
        switch (this.editorMode) {
            case GastroRoom: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Usun_sale");
                break;
            }
            case CardPanels: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Usun_panel");
                break;
            }
            case Canteen: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Usun_panel");
                break;
            }
        }
        item = new JMenuItem(title);
        item.addActionListener(new ReloadListener7(this));
        menu.add(item);
        return menu;
    }
    
    /**
     * Builds the canvas popup for panels in manual mode: add key first, then rename and set as
     * main, then the caller's extra items and a separator before the delete entry. Same layout
     * rules as createPanelMenu, with different listeners.
     */
    JPopupMenu createKeyMenu(final JMenuItem[] extraItems) {
        final JPopupMenu menu = new JPopupMenu();
        String title = null;
        switch (this.editorMode) {
            case GastroRoom: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Dodaj_stolik");
                break;
            }
            case CardPanels: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Dodaj_klawisz");
                break;
            }
            case Canteen: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Dodaj_klawisz");
                break;
            }
        }
        JMenuItem item = new JMenuItem(title);
        item.addActionListener(new SaveListener13(this));
        menu.add(item);
        item = new JMenuItem(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Zmien_nazwe"));
        item.addActionListener(new InitListener(this));
        menu.add(item);
        item = new JMenuItem(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Ustaw_jako_glowny"));
        item.addActionListener(new RefreshListener16(this));
        menu.add(item);
        if (extraItems.length != 0) {
            menu.addSeparator();
            for (final JMenuItem extraItem : extraItems) {
                menu.add(extraItem);
            }
        }
        menu.addSeparator();
        title = null;
        switch (this.editorMode) {
            case GastroRoom: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Usun_sale2");
                break;
            }
            case CardPanels: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Usun_panel2");
                break;
            }
            case Canteen: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Usun_panel2");
                break;
            }
        }
        item = new JMenuItem(title);
        item.addActionListener(new FlushListener(this));
        menu.add(item);
        return menu;
    }
    
    /**
     * Asks for a new name for the current panel and applies it only after the checks pass in
     * order: unchanged name ends silently, empty name, characters outside the allowed set plus
     * space, then a name another panel already uses. Sub-panel links are matched by button title
     * against panel name, so renaming a panel changes which buttons link to it in the tree.
     */
    void renamePanel() {
        final NameInputDialog dlg = new NameInputDialog();
        String msg = null;
        switch (this.editorMode) {
            case GastroRoom: {
                msg = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Nazwa_sali");
                break;
            }
            case CardPanels: {
                msg = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Nazwa_panelu");
                break;
            }
            case Canteen: {
                msg = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Nazwa_panelu");
                break;
            }
        }
        final String value = dlg.editCode(this.currentPanel.getName(), msg, this);
        if (value.equals(this.currentPanel.getName())) {
            return;
        }
        if (value.length() == 0) {
            this.showError(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Musisz_wpisac_jakas_nazwe"));
            return;
        }
        // allowed characters plus a space
        final char[] fc = new char[TextUtils2.allowedChars.length + 1];
        for (int i = 0; i < TextUtils2.allowedChars.length; ++i) {
            fc[i] = TextUtils2.allowedChars[i];
        }
        fc[fc.length - 1] = ' ';
        if (TextUtils2.hasForbiddenChars(value, fc)) {
            String errorMsg = null;
            switch (this.editorMode) {
                case GastroRoom: {
                    errorMsg = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Nazwa_sali_moze_sie_skladac_tylko_z_liter_cyfr_i_spacji");
                    break;
                }
                case CardPanels: {
                    errorMsg = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Nazwa_panelu_moze_sie_skladac_tylko_z_liter_cyfr_i_spacji");
                    break;
                }
                case Canteen: {
                    errorMsg = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Nazwa_panelu_moze_sie_skladac_tylko_z_liter_cyfr_i_spacji");
                    break;
                }
            }
            this.showError(errorMsg);
            return;
        }
        // The current panel is skipped, so among panels "A" and "B" with "A" current, renaming "A"
        // to "B" is rejected while renaming "A" to "a" passes this check.
        for (final CardPanel pp : this.panels) {
            if (pp != this.currentPanel && pp.getName().equals(value)) {
                final String[] xtrMsg = new String[2];
                switch (this.editorMode) {
                    case GastroRoom: {
                        xtrMsg[0] = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Istnieje_sala_o_nazwie");
                        xtrMsg[1] = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Nazwy_sal_musza_byc_unikalne");
                        break;
                    }
                    case CardPanels: {
                        xtrMsg[0] = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Istnieje_inny_panel_o_nazwie");
                        xtrMsg[1] = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Nazwy_paneli_musza_byc_unikalne");
                        break;
                    }
                    case Canteen: {
                        xtrMsg[0] = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Istnieje_inny_panel_o_nazwie");
                        xtrMsg[1] = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Nazwy_paneli_musza_byc_unikalne");
                        break;
                    }
                }
                this.showError(xtrMsg[0] + value + xtrMsg[1], null);
                return;
            }
        }
        this.currentPanel.setName(value);
        this.refreshTree();
        this.updatePanelStats();
    }
    
    /**
     * addButton always leaves lastButton set, so it is never null here; the tree is rebuilt only
     * for a manual sub-panel button, because only those add tree edges.
     */
    final void addButtonAndRefresh() {
        this.addButton();
        if (this.lastButton.getPanelMode() == PanelMode.SubPanelManual) {
            this.refreshTree();
        }
        this.refreshView();
    }
    
    /**
     * Moves the dialog left and up so that its right and bottom edges lie inside the bounds of
     * the screen it is on; a dialog already inside is not moved.
     */
    static void keepOnScreen(final Window dlg) {
        // Only the right and bottom edges are checked; on a screen from x 0 to 1920, a 300 px
        // dialog at x 1800 moves to x 1620. A dialog wider than the screen ends up left of the
        // screen's left edge.
        final Rectangle sbounds = dlg.getGraphicsConfiguration().getBounds();
        final Rectangle xbounds = dlg.getBounds();
        int x = xbounds.x;
        int y = xbounds.y;
        if (xbounds.x + xbounds.width > sbounds.x + sbounds.width) {
            x = sbounds.x + sbounds.width - xbounds.width;
        }
        if (xbounds.y + xbounds.height > sbounds.y + sbounds.height) {
            y = sbounds.y + sbounds.height - xbounds.height;
        }
        if (x != xbounds.x || y != xbounds.y) {
            dlg.setLocation(x, y);
        }
    }

    /**
     * Opens a modal, non-resizable dialog with the panel settings editor; setVisible blocks until
     * it is closed. A null location centres it over the main dialog, otherwise it is placed at
     * that point and pulled back inside the screen.
     */
    void showPanelDialog(final Point location) {
        final JDialog dlg = new JDialog(this.dialog);
        String title = null;
        switch (this.editorMode) {
            case GastroRoom: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Sala");
                break;
            }
            case CardPanels: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Panel_automatyczny");
                break;
            }
            case Canteen: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Panel_automatyczny");
                break;
            }
        }
        dlg.setTitle(title);
        dlg.setResizable(false);
        dlg.setModal(true);
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dlg.add(new AutoGuidPanel(this, new DialogCloseListener(this, dlg)));
        dlg.pack();
        if (location != null) {
            dlg.setLocation(location);
            // keep the dialog inside the screen
            keepOnScreen(dlg);
        }
        else {
            dlg.setLocationRelativeTo(this.dialog);
        }
        dlg.setVisible(true);
    }
    
    /**
     * Same as showPanelDialog but with the automatic keys editor and its own close listener.
     */
    void showKeysDialog(final Point location) {
        final JDialog dlg = new JDialog(this.dialog);
        String title = null;
        switch (this.editorMode) {
            case GastroRoom: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Stoliki");
                break;
            }
            case CardPanels: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Klawisze_automatyczne");
                break;
            }
            case Canteen: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Klawisze_automatyczne");
                break;
            }
        }
        dlg.setTitle(title);
        dlg.setResizable(false);
        dlg.setModal(true);
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dlg.add(new AutoKeysPanel(this, new DialogCloseListener2(this, dlg)));
        dlg.pack();
        if (location != null) {
            dlg.setLocation(location);
            keepOnScreen(dlg);
        }
        else {
            dlg.setLocationRelativeTo(this.dialog);
        }
        dlg.setVisible(true);
    }
    
    /**
     * Refills the panel list with the names in list order, shows the current panel's settings and
     * recounts images over all panels, not just the current one. A background code starting with
     * "?" counts as a store image; a non-empty code not starting with "/" counts as a text
     * background. For buttons, Database sources count as database images and ManualByFile sources
     * not starting with "/" count as file images; buttons with empty code or no source are
     * skipped.
     */
    private void updatePanelStats() {
        final String[] names = new String[this.panels.size()];
        for (int i = 0; i < names.length; ++i) {
            names[i] = this.panels.get(i).getName();
        }
        this.panelList.refillPanelList(names);
        this.panelList.updateFromSettings(this.currentPanel);
        this.backgroundImageCount = 0;
        this.textBackgroundCount = 0;
        this.databaseImageCount = 0;
        this.fileImageCount = 0;
        for (final CardPanel pp : this.panels) {
            // codes starting with "?" refer to images in the store, "/" to bundled resources
            final String code = pp.getCode();
            if (code != null && !code.isEmpty()) {
                if (code.startsWith("?")) {
                    ++this.backgroundImageCount;
                }
                else if (!code.startsWith("/")) {
                    ++this.textBackgroundCount;
                }
            }
            for (final ButtonLayout item : pp.getButtons()) {
                final ImageSource2 src = item.getImageSource();
                final String source = item.getCode();
                if (source == null || source.isEmpty() || src == null) {
                    continue;
                }
                if (src == ImageSource2.Database) {
                    ++this.databaseImageCount;
                }
                else {
                    if (src != ImageSource2.ManualByFile || source.startsWith("/")) {
                        continue;
                    }
                    ++this.fileImageCount;
                }
            }
        }
        this.panelList.setCounts(this.fileImageCount, this.textBackgroundCount, this.databaseImageCount, this.backgroundImageCount);
    }
    
    /**
     * Rebuilds the canvas from the current panel: the grid layout is reloaded, automatic panels
     * regenerate their buttons from the item pattern (dropping the previous ones), a view is
     * created per button, the selected button regains focus, stats are recounted and the popup for
     * the sort mode is attached. A sort mode other than Auto or Manual leaves the popups as they
     * were.
     */
    void refreshView() {
        this.canvas.removeAll();
        this.canvas.setCurrentPanel(this.currentPanel);
        final LayoutManager layout = this.canvas.getLayout();
        if (layout instanceof CellGridLayout) {
            ((CellGridLayout)layout).load(this.currentPanel);
        }
        if (this.currentPanel.getSortMode() == SortMode2.Auto) {
            this.generateAutoButtons(this.currentPanel);
        }
        this.buttonViews.clear();
        for (final ButtonLayout b : this.currentPanel.getButtons()) {
            PanelButton2 bx;
            if (b instanceof PanelButton2) {
                bx = (PanelButton2)b;
            }
            else {
                // Elements that are not PanelButton2 are wrapped by PanelButton2.copyOf so each
                // view holds a PanelButton2.
                bx = PanelButton2.copyOf(b);
            }
            final CardPanelButton2 v = new CardPanelButton2(bx, null, this, false);
            this.buttonViews.add(v);
            this.canvas.add(v.getButton(), v.getBounds2());
        }
        this.focusSelected();
        this.updatePanelStats();
        // Exactly one of the two popup menus stays attached to the canvas. Both are removed
        // first, so repeated refreshes do not stack listeners.
        if (this.currentPanel.getSortMode() == SortMode2.Auto) {
            this.canvas.removeMouseListener(this.manualPopupMenu);
            this.canvas.removeMouseListener(this.autoPopupMenu);
            this.canvas.addMouseListener(this.autoPopupMenu);
        }
        else if (this.currentPanel.getSortMode() == SortMode2.Manual) {
            this.canvas.removeMouseListener(this.autoPopupMenu);
            this.canvas.removeMouseListener(this.manualPopupMenu);
            this.canvas.addMouseListener(this.manualPopupMenu);
        }
        this.canvas.invalidate();
        this.canvas.repaint();
    }
    
    private void focusSelected() {
        final CardPanelButton2 v = this.getSelectedView();
        if (v != null) {
            v.getButton().grabFocus();
        }
    }
    
    /**
     * Replaces the panel's buttons with one per item read from the pattern in the panel settings.
     * Item kinds map to an item type chosen by the back mode, anything else becomes an automatic
     * sub-panel. Style, size and image source come from the settings. On PatternException only the
     * stack trace is printed: buttons added before the failure stay, without the placement step.
     */
    private void generateAutoButtons(final CardPanel panel) {
        panel.clearButtons();
        try {
            final ButtonSpec settings = panel.getSettings();
            final Pattern3 label = settings.getPattern();
            for (final AutoItem item : (Iterable<AutoItem>) this.itemSource.readItems(label)) {
                PanelMode type;
                if (item.getKind() == AutoItemType.Item) {
                    switch (settings.getBackMode()) {
                        case PanelBack: {
                            type = PanelMode.ItemAndBack;
                            break;
                        }
                        case PanelBackToTop: {
                            type = PanelMode.ItemAndBackToTop;
                            break;
                        }
                        default: {
                            type = PanelMode.Item;
                            break;
                        }
                    }
                }
                else {
                    type = PanelMode.SubPanelAuto;
                }
                String value;
                // A pattern value is stored by its text form; any other value must be a String or
                // the cast fails.
                if (item.getValue() instanceof Pattern3) {
                    value = item.getValue().toString();
                }
                else {
                    value = (String) item.getValue();
                }
                String code;
                // Sub-panel buttons keep the item's own code as label; other items get text from
                // the label template.
                if (item.getKind() == AutoItemType.SubPanelAuto) {
                    code = item.getCode();
                }
                else {
                    code = this.buildButtonText(settings, item);
                }
                final ButtonLayout b = PanelButton2.create(type, null, settings.getSize(), settings.getBackground(), settings.getForeground(), settings.getFont(), code, value, settings.getGap(), settings.getSizeMode(), settings.getWidth(), settings.getHeight(), settings.getImageSource(), "", false, false, settings.getParent());
                panel.addButton(b);
            }
            this.placeButtons(panel, settings);
        }
        catch (PatternException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Fills the settings' label template by replacing each placeholder with the item value named
     * in that line; numbers use the "0.00" format. Template "_name_ x" with item code "Tea" gives
     * "Tea x". No placeholder is a prefix of another, so the replacement order does not change the
     * result.
     */
    private String buildButtonText(final ButtonSpec settings, final AutoItem item) {
        final String value = settings.getLabelTemplate();
        String result = value.replace("_name_", item.getCode());
        result = result.replace("_price_", item.getPrice().toStringFormatted("0.00"));
        result = result.replace("_price1_", item.getTax().toStringFormatted("0.00"));
        result = result.replace("_price2_", item.getDiscount().toStringFormatted("0.00"));
        result = result.replace("_price3_", item.getQuantity().toStringFormatted("0.00"));
        result = result.replace("_price4_", item.getTotal().toStringFormatted("0.00"));
        result = result.replace("_unit_", item.getUnit());
        result = result.replace("_barcode_", item.getName());
        result = result.replace("_nameShort_", item.getDescription());
        result = result.replace("_amount_", item.getStock().toStringFormatted("0.00"));
        return result;
    }
    
    // Places the buttons that have no location yet on a grid, filled in the configured direction.
    private void placeButtons(final CardPanel panel, final ButtonSpec settings) {
        // Panel size bounds the grid; the settings size is the button size and padding is the gap
        // between buttons.
        Dimension panelSize = panel.getSize();
        final int maxWidth = panelSize.width;
        final int maxHeight = panelSize.height;
        final int gap = settings.getPadding();
        panelSize = settings.getSize();
        final int wd = panelSize.height;
        final int wr = panelSize.width;
        // Counts only buttons placed by this call; it finishes once that reaches the button count.
        // With no buttons it returns after the first pass of the inner loop.
        int counter = 0;
        if (settings.getDirection() == TextDirection.LeftToRight) {
            int yPos = 0;
            while (true) {
                // Each row holds as many buttons as fit completely, at least one. Example: width
                // 300, button 100, gap 10 gives x = 0 and 110, because 220 is not below 201.
                for (int xPos = 0; xPos == 0 || xPos < maxWidth - wr + 1; xPos += wr + gap) {
                    for (final ButtonLayout item : panel.getButtons()) {
                        if (item.getLocation() == null) {
                            ((PanelButton2)item).setLocation(new Point(xPos, yPos));
                            ++counter;
                            break;
                        }
                    }
                    if (counter >= panel.getButtons().length) {
                        return;
                    }
                }
                // Next row starts one button height plus gap lower, for example 0 then 110 with
                // height 100 and gap 10.
                yPos += wd + gap;
            }
        }
        // Column-wise version: xPos steps down the height and yPos moves right by width plus gap,
        // so the point is built as (yPos, xPos). A direction other than these two places nothing.
        if (settings.getDirection() == TextDirection.UpToDown) {
            int yPos = 0;
            while (true) {
                for (int xPos = 0; xPos == 0 || xPos < maxHeight - wd + 1; xPos += wd + gap) {
                    for (final ButtonLayout item : panel.getButtons()) {
                        if (item.getLocation() == null) {
                            ((PanelButton2)item).setLocation(new Point(yPos, xPos));
                            ++counter;
                            break;
                        }
                    }
                    if (counter >= panel.getButtons().length) {
                        return;
                    }
                }
                yPos += wr + gap;
            }
        }
    }
    
    /**
     * Lays out the dialog: canvas in the centre, panel list on the left, buttons at the bottom in
     * the order images, import, export, OK, cancel. The dialog is modal, so showing it blocks the
     * caller until it is hidden.
     */
    private void initDialog() {
        final LayoutPanel p = new LayoutPanel(this, new BorderLayout(0, 0));
        final JScrollPane cp = new JScrollPane(this.canvas);
        cp.getVerticalScrollBar().setPreferredSize(new Dimension(30, 0));
        cp.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 30));
        // The 30 px bars are wider than the default.
        cp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        cp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        cp.setBorder(BorderFactory.createEmptyBorder());
        p.add(cp, "Center");
        this.panelList = new ConfigLeftPanel(this);
        final JScrollPane ps = new JScrollPane(this.panelList);
        ps.getVerticalScrollBar().setPreferredSize(new Dimension(30, 0));
        ps.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The list always shows its vertical bar.
        ps.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        ps.setBorder(BorderFactory.createEmptyBorder());
        p.add(ps, "West");
        String lbl1 = null;
        String lbl2 = null;
        String lbl3 = null;
        String lbl4 = null;
        switch (this.editorMode) {
            case GastroRoom: {
                lbl1 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Zapamietuje_te_liste_sal_jako_obowiazujaca_w_programie");
                lbl2 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Importuje_liste_sal_ze_wskazanego_pliku_do_edytora");
                lbl3 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Eksportuje_edytowana_liste_sal_do_pliku");
                lbl4 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Konfiguracja_sali_i_stolikow");
                break;
            }
            case CardPanels: {
                lbl1 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Zapamietuje_liste_paneli_jako_obowiazujaca_w_programie");
                lbl2 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Importuje_liste_paneli_ze_wskazanego_pliku_do_edytora");
                lbl3 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Eksportuje_edytowana_liste_paneli_do_pliku");
                lbl4 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Konfiguracja_paneli_z_klawiszami");
                break;
            }
            case Canteen: {
                lbl1 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Zapamietuje_liste_paneli_jako_obowiazujaca_w_programie");
                lbl2 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Importuje_liste_paneli_ze_wskazanego_pliku_do_edytora");
                lbl3 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Eksportuje_edytowana_liste_paneli_do_pliku");
                lbl4 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Konfiguracja_paneli_z_klawiszami");
                break;
            }
        }
        final JPanel pb = new JPanel(new FlowLayout(FlowLayout.CENTER));
        p.add(pb, "South");
        final JButton b1 = new JButton(Messages11.getInstance().getString("TCpConfigCardPanelsManager.OK"));
        b1.setToolTipText(lbl1);
        b1.addActionListener(new SaveAndCloseListener(this));
        final JButton b2 = new JButton(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Anuluj"));
        b2.setToolTipText(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Zamyka_okno_i_porzuca_zmiany"));
        b2.addActionListener(new CancelAndCloseListener(this));
        final JButton b3 = new JButton(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Importuj_z_pliku"));
        b3.setToolTipText(lbl2);
        b3.addActionListener(new FirstActionListener(this));
        final JButton b4 = new JButton(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Eksportuj_do_pliku"));
        b4.setToolTipText(lbl3);
        b4.addActionListener(new SecondActionListener(this));
        final JButton b5 = new JButton(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Obrazki"));
        b5.setToolTipText(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Uruchamia_menedzer_obrazkow"));
        b5.addActionListener(new ImagesAction(this));
        pb.add(b5);
        pb.add(b3);
        pb.add(b4);
        pb.add(b1);
        pb.add(b2);
        this.dialog = new JDialog();
        this.dialog.add(p);
        this.dialog.setModal(true);
        this.dialog.setTitle(lbl4);
    }
    
    /**
     * Only a Yes saves into the config and hides the dialog; a save error is reported but the
     * dialog still hides.
     */
    final void saveAndClose() {
        if (this.confirm(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Czy_chcesz_zapisac_zmiany_i_zamknac_okno"))) {
            this.savePanels(this.config);
            this.dialog.setVisible(false);
        }
    }
    
    /**
     * Hiding without saving drops every edit, because the config is written only in savePanels.
     */
    final void cancelAndClose() {
        if (this.confirm(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Czy_chcesz_zrezygnowac_ze_zmian_i_zamknac_okno"))) {
            this.dialog.setVisible(false);
        }
    }
    
    /**
     * Loads panels from a chosen file into the editor. An "[images]" section is first split off
     * into a temporary file, which is loaded instead and then deleted. On a load error the panels
     * are reloaded from the config. Images split off have already replaced the store before the
     * panels load, even if loading fails. After import the first panel becomes current and tree
     * and view are rebuilt.
     */
    final void importFromFile() {
        String title = null;
        String msg1 = null;
        String msg2 = null;
        switch (this.editorMode) {
            case GastroRoom: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Odczyt_konfiguracji_sal_z_pliku");
                msg1 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Blad_podczas_odczytu_konfiguracji_sal");
                msg2 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Blad_podczas_odczytu_biezacej_konfiguracji_sali");
                break;
            }
            case CardPanels: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Odczyt_konfiguracji_paneli_z_pliku");
                msg1 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Blad_podczas_odczytu_konfiguracji_paneli");
                msg2 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Blad_podczas_odczytu_biezacej_konfiguracji_paneli");
                break;
            }
            case Canteen: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Odczyt_konfiguracji_paneli_z_pliku");
                msg1 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Blad_podczas_odczytu_konfiguracji_paneli");
                msg2 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Blad_podczas_odczytu_biezacej_konfiguracji_paneli");
                break;
            }
        }
        this.fileChooser.setDialogTitle(title);
        if (this.fileChooser.showOpenDialog(this.dialog) == JFileChooser.APPROVE_OPTION) {
            String path = this.fileChooser.getSelectedFile().getPath();
            String tmpPath;
            if ((tmpPath = this.importImagesFromFile(path)) != null) {
                path = tmpPath;
            }
            // PanelFile is used here as a GroupHolder, so loadPanels reads the file the same way
            // it reads the config.
            final PanelFile lib = new PanelFile(path, this.context);
            try {
                this.loadPanels(lib);
            }
            catch (PanelConfigException ex) {
                this.showError(msg1, ex);
                try {
                    this.loadPanels(this.config);
                }
                catch (PanelConfigException reloadEx) {
                    this.showError(msg2, ex);
                }
            }
            if (tmpPath != null) {
                new File(tmpPath).delete();
            }
            if (this.panels.size() != 0) {
                this.currentPanel = this.panels.get(0);
                this.refreshTree();
                this.refreshView();
            }
        }
    }
    
    /**
     * Writes the working panels to a chosen file, adding ".xml" when missing, then appends the
     * image section. The order matters: writeImagesToFile opens the file in append mode, so the
     * XML must already be written.
     */
    final void exportToFile() {
        String title = null;
        switch (this.editorMode) {
            case GastroRoom: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Zapis_konfiguracji_sal_do_pliku");
                break;
            }
            case CardPanels: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Zapis_konfiguracji_paneli_do_pliku");
                break;
            }
            case Canteen: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Zapis_konfiguracji_paneli_do_pliku");
                break;
            }
        }
        this.fileChooser.setDialogTitle(title);
        if (this.fileChooser.showSaveDialog(this.dialog) == JFileChooser.APPROVE_OPTION) {
            final File f = this.fileChooser.getSelectedFile();
            if (f.exists() && !this.confirm(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Plik_istnieje_czy_zapisac"))) {
                return;
            }
            String path = f.getPath();
            if (!path.endsWith(".xml")) {
                path += ".xml";
            }
            this.savePanels(new PanelFile(path, this.context));
            this.writeImagesToFile(path);
        }
    }
    
    /**
     * Opens the image manager on the store; the directory it returns is kept for the next image
     * dialog.
     */
    void browseImage(final int index) {
        final ImageCache store = this.config.getRoot();
        this.fileChooser.getCurrentDirectory();
        this.imageDir = ImageManagerDialogs.showChoice(store, this.dialog, this.imageDir, index);
    }
    
    /**
     * The list is cleared before copying, so an exception from the holder or a copy leaves it
     * partly filled; callers reload from the config in that case.
     */
    private void loadPanels(final GroupHolder cfg) throws PanelConfigException {
        final GroupDescriptor[] all = cfg.getGroups();
        this.panels.clear();
        for (final GroupDescriptor p : all) {
            this.panels.add(CardPanel.copyOf(p));
        }
    }
    
    /**
     * Records a monitoring entry before writing; the holder receives the working panels as an
     * array in list order.
     */
    private void savePanels(final GroupHolder cfg) {
        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.userPanels, PanelOperationTypes.editedType, "");
        try {
            cfg.setGroups(this.panels.toArray(new GroupDescriptor[this.panels.size()]));
        }
        catch (PanelConfigException ex) {
            this.showError(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Blad_podczas_zapisu_konfiguracji"), ex);
        }
    }
    
    // Splits off an appended "[images]" section: the part before it is written to a
    // temporary file whose path is returned, the images go to the store.
    private String importImagesFromFile(final String path) {
        final ImageCache store = this.config.getRoot();
        if (store == null) {
            return null;
        }
        String fname = null;
        try {
            final BufferedReader reader = new BufferedReader(new FileReader(new File(path)));
            try {
                final StringBuilder contents = new StringBuilder("");
                BufferedImage img = null;
                boolean reading = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    if ("[images]".equals(line)) {
                        reading = true;
                        final File newFile = new File(path + ".tmp");
                        fname = newFile.getPath();
                        final PrintWriter writer = new PrintWriter(new FileWriter(newFile));
                        try {
                            writer.write(contents.toString());
                        }
                        finally {
                            writer.close();
                        }
                        break;
                    }
                    contents.append(line);
                }
                if (reading) {
                    final HashMap<String, BufferedImage> images = this.readEmbeddedImages(reader);
                    store.clear();
                    for (final String name : images.keySet()) {
                        img = images.get(name);
                        store.put(img, name);
                    }
                }
            }
            finally {
                reader.close();
            }
        }
        catch (Exception ex) {
            this.showError(ex.getMessage(), ex);
        }
        return fname;
    }
    
    /**
     * Reads entries of the form "name = {", then Base64 lines until one ends with "}" whose brace
     * is dropped. Lines "logo = {", "abc", "def}" give key "logo" with data "abcdef". Lines
     * between entries that do not end with " = {" are skipped; a read error is shown and the
     * images read so far are returned.
     */
    private HashMap<String, BufferedImage> readEmbeddedImages(final BufferedReader reader) {
        final HashMap<String, BufferedImage> result = new HashMap<String, BufferedImage>();
        String line;
        try {
            line = reader.readLine();
            while (line != null) {
                BufferedImage img = null;
                if (line.endsWith(" = {")) {
                    final String name = line.substring(0, line.indexOf(" = {"));
                    final StringBuilder b = new StringBuilder("");
                    line = reader.readLine();
                    while (line != null) {
                        if (line.endsWith("}")) {
                            b.append(line.substring(0, line.length() - 1));
                            break;
                        }
                        b.append(line);
                        line = reader.readLine();
                    }
                    img = ImageIO.read(new ByteArrayInputStream(Base64Codec.decode(b.toString())));
                    result.put(name, img);
                }
                line = reader.readLine();
            }
        }
        catch (IOException ex) {
            this.showError(ex.getMessage(), ex);
        }
        return result;
    }
    
    // Appends the images used by the panels to the file as an "[images]" section.
    private void writeImagesToFile(final String path) {
        final ImageCache store = this.config.getRoot();
        if (store == null) {
            return;
        }
        try (PrintWriter writer = new PrintWriter(new FileWriter(path, true))) {
            final GroupDescriptor[] panels = this.panels.toArray(new GroupDescriptor[this.panels.size()]);
            final ArrayList written = new ArrayList();
            boolean start = false;
            for (final GroupDescriptor p : panels) {
                final String code = p.getCode();
                if (code != null && !code.isEmpty() && code.startsWith("?")) {
                    if (!start) {
                        writer.println("[images]");
                        start = true;
                    }
                    this.writeImage(written, code.substring(1), store, writer);
                }
                final ButtonLayout[] buttons = p.getButtons();
                for (final ButtonLayout b : buttons) {
                    final PanelButton2 bx = (PanelButton2)b;
                    String source = null;
                    if (bx.getImageSource() == ImageSource2.Database) {
                        final File f = new File(bx.getCode());
                        source = f.getName();
                    }
                    else if (bx.getImageSource() == ImageSource2.AutoByBarcodeFromDb) {
                        final File f = new File(bx.getTitle());
                        source = f.getName();
                    }
                    if (source == null || source.isEmpty()) {
                        continue;
                    }
                    if (!start) {
                        writer.println("[images]");
                        start = true;
                    }
                    this.writeImage(written, source, store, writer);
                }
            }
        }
        catch (Exception ex) {
            this.showError(ex.getMessage(), ex);
        }
    }
    
    /**
     * The name is recorded before the store lookup, so a name is handled once per export even when
     * it has no image. The PNG bytes are Base64-encoded, wrapped into lines of up to 255
     * characters, and the closing brace is appended to the last line to match readEmbeddedImages.
     */
    private void writeImage(final ArrayList reference, final String source, final ImageCache store, final PrintWriter writer) {
        if (reference.contains(source)) {
            return;
        }
        reference.add(source);
        final BufferedImage img = (BufferedImage)store.get(source, true);
        if (img == null) {
            return;
        }
        try {
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            ImageIO.write(img, "PNG", buffer);
            final String[] lines = TextUtils2.wrapLines(Base64Codec.encode(buffer.toByteArray()), 255);
            writer.println(source + " = {");
            for (int i = 0; i < lines.length - 1; ++i) {
                writer.println(lines[i]);
            }
            writer.println(lines[lines.length - 1] + '}');
        }
        catch (IOException ex) {
            this.showError(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Blad_podczas_osadzania_obrazka") + source + Messages11.getInstance().getString("TCpConfigCardPanelsManager.w_pliku_xml"), ex);
        }
    }
    
    /**
     * Runs the image import task on a single worker thread while the progress dialog reports.
     * shutdown accepts no new tasks but lets the running one finish; stats are recounted once
     * startReport returns.
     */
    private void importImagesAsync(final ArrayList panels, final ImageCache store) {
        final ProgressDialog dlg = new ProgressDialog(null, Messages11.getInstance().getString("TCpConfigCardPanelsManager.Importowanie_obrazkow"), Messages11.getInstance().getString("TCpConfigCardPanelsManager.Importowanie"), "");
        dlg.setMessage("...");
        dlg.setBusy(true);
        final ExecutorService es = Executors.newSingleThreadExecutor();
        es.execute(new ImageImportTask(this, dlg, panels, store));
        dlg.startReport();
        es.shutdown();
        this.updatePanelStats();
    }
    
    /**
     * Caption is empty for both error variants.
     */
    void showError(final String msg, final Throwable ex) {
        final String caption = "";
        // The throwable is not shown.
        JOptionPane.showMessageDialog(this.dialog, msg, caption, JOptionPane.ERROR_MESSAGE);
    }
    
    void showError(final String msg) {
        final String caption = "";
        JOptionPane.showMessageDialog(this.dialog, msg, caption, JOptionPane.ERROR_MESSAGE);
    }
    
    boolean confirm(final String question) {
        final String caption = "";
        // Only the Yes button, result 0, counts as consent. Closing the dialog counts as No.
        final int result = JOptionPane.showConfirmDialog(this.dialog, question, caption, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        return result == 0;
    }
    
    public JDialog getDialog() {
        return this.dialog;
    }
    
    /**
     * Switches to the first panel with exactly that name; no match leaves the current panel and
     * view unchanged.
     */
    void selectPanelByName(final String name) {
        for (final CardPanel cp : this.panels) {
            if (cp.getName().equals(name)) {
                this.currentPanel = cp;
                this.refreshView();
                return;
            }
        }
    }
    
    /**
     * Removes from child the first manual sub-panel button whose title equals the parent's name,
     * then rebuilds the tree and shows child; if no button matches nothing changes.
     */
    void linkSubPanel(final CardPanel parent, final CardPanel child) {
        for (final ButtonLayout b : child.getButtons()) {
            if (b.getPanelMode() == PanelMode.SubPanelManual && b.getTitle().equals(parent.getName())) {
                child.removeButton((PanelButton2)b);
                this.refreshTree();
                this.setCurrentPanel(child);
                this.refreshView();
                break;
            }
        }
    }
    
    void setCurrentPanel(final CardPanel panel) {
        this.currentPanel = panel;
        this.refreshView();
    }
    
    /**
     * With no exclusions every view gets the flag; with one excluded view, that view alone keeps
     * its current drag state.
     */
    void setViewsEnabled(final boolean enabled, final CardPanelButton2... excludedViews) {
        for (final CardPanelButton2 v : this.buttonViews) {
            if (excludedViews.length == 0) {
                v.setDragEnabled(enabled);
            }
            else {
                for (CardPanelButton2 lv : excludedViews) {
                    if (v != lv) {
                        v.setDragEnabled(enabled);
                    }
                }
            }
        }
    }
    
    CardPanel getCurrentPanel() {
        return this.currentPanel;
    }
    
    /**
     * Finds the view whose item is the selected button by identity; null when nothing is selected
     * or that button has no view on the canvas.
     */
    CardPanelButton2 getSelectedView() {
        if (this.selectedButton == null) {
            return null;
        }
        for (final CardPanelButton2 v : this.buttonViews) {
            if (v.getItem() == this.selectedButton) {
                return v;
            }
        }
        return null;
    }
    
    /**
     * The finally block also runs when deletion is refused or declined: the tree is rebuilt and
     * the current panel is reset to the last active panel, or the first panel when none is active.
     * The last remaining panel is never removed, so the list stays non-empty for that fallback.
     */
    void deletePanel() {
        String dlgConfirm1 = null;
        String dlgConfirm2 = null;
        switch (this.editorMode) {
            case GastroRoom: {
                dlgConfirm1 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Nie_mozna_usunac_jedynej_sali");
                dlgConfirm2 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Czy_na_pewno_usunac_biezaca_sale");
                break;
            }
            case CardPanels: {
                dlgConfirm1 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Nie_mozna_usunac_jedynego_panelu");
                dlgConfirm2 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Czy_na_pewno_usunac_biezacy_panel");
                break;
            }
            case Canteen: {
                dlgConfirm1 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Nie_mozna_usunac_jedynego_panelu");
                dlgConfirm2 = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Czy_na_pewno_usunac_biezacy_panel");
                break;
            }
        }
        try {
            if (this.panels.size() <= 1) {
                this.showError(dlgConfirm1, null);
                return;
            }
            if (!this.confirm(dlgConfirm2)) {
                return;
            }
            this.panels.remove(this.currentPanel);
        }
        finally {
            this.refreshTree();
            this.currentPanel = null;
            for (final CardPanel lp : this.panels) {
                if (lp.isActive()) {
                    this.currentPanel = lp;
                }
            }
            if (this.currentPanel == null) {
                this.currentPanel = this.panels.get(0);
            }
            this.refreshView();
        }
    }
    
    /**
     * Leaves the current panel with no buttons; the view changes only on the next refresh.
     */
    void prepareCurrentPanel() {
        this.currentPanel.clearButtons();
    }
    
    /**
     * Clearing both references keeps addButton from copying a button no longer in the panel.
     */
    void removeButton(final PanelButton2 ee) {
        if (this.selectedButton == ee) {
            this.selectedButton = null;
        }
        if (this.lastButton == ee) {
            this.lastButton = null;
        }
        this.currentPanel.removeButton(ee);
    }
    
    /**
     * Copies the selected button, or else the last added one, shifted by one pixel right and down
     * so it does not cover the original: location (10, 20) gives (11, 21). With neither, a default
     * button for the mode is created. The new button becomes both selected and last.
     */
    void addButton() {
        if (this.selectedButton != null) {
            final PanelButton2 butt = PanelButton2.copyOf(this.selectedButton);
            final Point pt = butt.getLocation();
            pt.translate(1, 1);
            butt.setLocation(pt);
            this.getCurrentPanel().addButton(butt);
            this.selectedButton = butt;
            this.lastButton = butt;
        }
        else if (this.lastButton != null) {
            final PanelButton2 butt = PanelButton2.copyOf(this.lastButton);
            final Point pt = butt.getLocation();
            pt.translate(1, 1);
            butt.setLocation(pt);
            this.getCurrentPanel().addButton(butt);
            this.selectedButton = butt;
            this.lastButton = butt;
        }
        else {
            final PanelButton2 butt = PanelButton2.createDefault(this.editorMode, this.context);
            this.getCurrentPanel().addButton(butt);
            this.selectedButton = butt;
            this.lastButton = butt;
        }
    }
    
    /**
     * Creates a default panel named by the mode's prefix plus the lowest free number and makes it
     * current. With prefix P and panels P1 and P2 present, it creates P3. The loop runs until a
     * free name is found.
     */
    void addPanel() {
        String xtrText = null;
        switch (this.editorMode) {
            case GastroRoom: {
                xtrText = Messages11.getInstance().getString("TCpConfigCardPanelsManager.NewRoom");
                break;
            }
            case CardPanels: {
                xtrText = Messages11.getInstance().getString("TCpConfigCardPanelsManager.NewPanel");
                break;
            }
            case Canteen: {
                xtrText = Messages11.getInstance().getString("TCpConfigCardPanelsManager.NewPanel");
                break;
            }
        }
        // first numbered name not used by another panel
        for (int i = 1;; ++i) {
            String code = "";
            code = String.format(xtrText + "%d", i);
            // Breaking out of this labeled block means the name is taken and the for loop tries
            // the next number; the inner break ends the search after adding.
            nameTaken: {
                for (final CardPanel pp : this.panels) {
                    if (pp.getName().equals(code)) {
                        break nameTaken;
                    }
                }
                final CardPanel cp = CardPanel.createDefault(this.editorMode, this.context);
                cp.setName(code);
                this.currentPanel = cp;
                this.panels.add(cp);
                this.refreshTree();
                this.refreshView();
                break;
            }
        }
    }
    
    /**
     * Stores the pattern returned by the editor dialog in the current panel's settings, which must
     * be ButtonSettings for the cast; the canvas is not rebuilt until the next refreshView.
     */
    void editPanelItems() {
        final PatternConfigPanel editor = new PatternConfigPanel();
        final Pattern3 l = editor.showDialog(this.currentPanel.getSettings().getPattern(), this);
        ((ButtonSettings)this.currentPanel.getSettings()).setPattern(l);
        this.updatePanelStats();
    }
    
    /**
     * Does nothing when the config has no image store.
     */
    void importImages() {
        final ArrayList panels = this.panels;
        final ImageCache store = this.config.getRoot();
        if (store != null) {
            this.importImagesAsync(panels, store);
        }
    }
    
    /**
     * For a Database source the key comes from the image manager, which is opened on the current
     * panel's code; otherwise a file is chosen with a preview accessory. Cancelling either way
     * leaves the button's image path unchanged; the view is rebuilt in both cases.
     */
    void setButtonImage(final PanelButton2 b) {
        if (b.getImageSource() == ImageSource2.Database) {
            final ImageCache store = this.config.getRoot();
            final String key = ImageManagerDialogs.showText(store, this.dialog, this.currentPanel.getCode(), this.imageDir);
            if (key != null) {
                b.setImagePath(key);
            }
        }
        else {
            String xtrMsg = null;
            switch (this.editorMode) {
                case GastroRoom: {
                    xtrMsg = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Wybierz_wyglad_stolika");
                    break;
                }
                case CardPanels: {
                    xtrMsg = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Wybierz_obrazek_na_klawisz");
                    break;
                }
                case Canteen: {
                    xtrMsg = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Wybierz_obrazek_na_klawisz");
                    break;
                }
            }
            this.fileChooser.setDialogTitle(xtrMsg);
            final FileChooserAccessory acc = new FileChooserAccessory();
            try {
                this.fileChooser.setAccessory(acc);
                this.fileChooser.addPropertyChangeListener(acc);
                if (this.fileChooser.showOpenDialog(this.dialog) == JFileChooser.APPROVE_OPTION) {
                    b.setImagePath(this.fileChooser.getSelectedFile().getPath());
                }
            }
            finally {
                this.fileChooser.removePropertyChangeListener(acc);
                this.fileChooser.setAccessory(null);
            }
        }
        this.refreshView();
    }
    
    /**
     * Marks the current panel as default and clears the flag on every other panel except the
     * argument; called with the current panel, it leaves that panel as the only default.
     */
    void activatePanel(final CardPanel panel) {
        this.getCurrentPanel().setDefault(true);
        for (final CardPanel pp : this.panels) {
            if (pp != panel) {
                pp.setDefault(false);
            }
        }
        this.refreshTree();
        this.refreshView();
    }
    
    /**
     * The chooser's result loses the starting alpha, so it is reapplied: initial alpha 128 with
     * red chosen gives red at alpha 128. The selected button is restored and refocused after the
     * dialog; cancelling returns the initial color.
     */
    Color pickColor(final Color initcolor, final String inittitle) {
        final PanelButton2 sb = this.selectedButton;
        final int alpha = initcolor.getAlpha();
        final Color c = JColorChooser.showDialog(this.dialog, inittitle, initcolor);
        this.selectedButton = sb;
        this.focusSelected();
        return (c == null) ? initcolor : new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
    }
    
    /**
     * Same save-and-restore of the selection as pickColor; cancelling returns the initial font.
     */
    Font pickFont(final Font initfont, final String inittitle) {
        final PanelButton2 sb = this.selectedButton;
        final Font f = FontChooser.showDialog(this.getDialog(), inittitle, initfont);
        this.selectedButton = sb;
        this.focusSelected();
        return (f == null) ? initfont : f;
    }
    
    /**
     * A store image is saved as "?" plus its key, the form updatePanelStats and writeImagesToFile
     * recognise as a store background; a chosen file is saved as its full path.
     */
    void setBackgroundImage() {
        if (this.panelList.isBackgroundFromDb()) {
            final ImageCache store = this.config.getRoot();
            final String key = ImageManagerDialogs.showText(store, this.dialog, this.currentPanel.getCode(), this.imageDir);
            if (key != null) {
                this.currentPanel.setImageFile("?" + key);
            }
        }
        else {
            this.fileChooser.setDialogTitle(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Wybierz_obrazek_tla"));
            final FileChooserAccessory acc = new FileChooserAccessory();
            try {
                this.fileChooser.setAccessory(acc);
                this.fileChooser.addPropertyChangeListener(acc);
                if (this.fileChooser.showOpenDialog(this.dialog) == JFileChooser.APPROVE_OPTION) {
                    this.currentPanel.setImageFile(this.fileChooser.getSelectedFile().getPath());
                }
            }
            finally {
                this.fileChooser.removePropertyChangeListener(acc);
                this.fileChooser.setAccessory(null);
            }
        }
        this.refreshView();
    }
    
    String[] getPanelNames() {
        final String[] nameList = new String[this.panels.size()];
        for (int i = 0; i < nameList.length; ++i) {
            nameList[i] = this.panels.get(i).getName();
        }
        return nameList;
    }
    
    /**
     * None gives no icon; both barcode sources show a bundled sample icon. Database looks up the
     * store by the path's file name only, so "a/b/x.png" uses key "x.png". Other sources read a
     * classpath resource when the path starts with "/" and a file otherwise; any failure,
     * including a missing resource, yields null.
     */
    ImageIcon loadIcon(final ImageSource2 source, final String pname, final String path) {
        if (source == ImageSource2.None) {
            return null;
        }
        ImageIcon icon;
        if (source == ImageSource2.AutoByBarcode || source == ImageSource2.AutoByBarcodeFromDb) {
            final URL url = this.getClass().getResource("/pl/com/galnolix/utilities/swing/cardpanels2/samplebuttonicon.png");
            icon = new ImageIcon(url);
        }
        else if (source == ImageSource2.Database) {
            final File f = new File(path);
            final String key = f.getName();
            final ImageCache store = this.config.getRoot();
            final BufferedImage img = (BufferedImage)store.get(key, true);
            icon = ((img == null) ? null : new ImageIcon(img));
        }
        else {
            try {
                if (path.startsWith("/")) {
                    icon = new ImageIcon(this.getClass().getResource(path));
                }
                else {
                    icon = new ImageIcon(ImageIO.read(new File(path)));
                }
            }
            catch (Exception ex) {
                icon = null;
            }
        }
        return icon;
    }
    
    DesignCanvas getCanvas() {
        return this.canvas;
    }
    
    PanelType getMode() {
        return this.editorMode;
    }
    
    /**
     * Rebuilds the tree: removes all children of the root, unlocks every panel, then adds the
     * first active panel and everything reachable from it. Panels left over are locked and added
     * under the root as extra branches. If main panel M links A while B links C and is not linked
     * from M, the tree has M with A, and B with C, with B and C locked.
     */
    void refreshTree() {
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode)this.treeModel.getRoot();
        // Children are collected before removal because removing while indexing would shift the
        // remaining indexes.
        final ArrayList<DefaultMutableTreeNode> children = new ArrayList<DefaultMutableTreeNode>();
        for (int i = 0; i < root.getChildCount(); ++i) {
            children.add((DefaultMutableTreeNode)root.getChildAt(i));
        }
        for (final DefaultMutableTreeNode kid : children) {
            this.treeModel.removeNodeFromParent(kid);
        }
        for (final CardPanel pp : this.panels) {
            pp.setLayoutLocked(false);
        }
        final ArrayList<CardPanel> remaining = new ArrayList<CardPanel>();
        remaining.addAll(this.panels);
        for (final CardPanel pp : this.panels) {
            if (pp.isActive()) {
                this.addTreeNode(pp, root, remaining);
                break;
            }
        }
        // panels not reachable from the main panel
        final ArrayList<CardPanel> deactivated = new ArrayList<CardPanel>();
        deactivated.addAll(remaining);
        // Each leftover panel is locked, but one already nested under an earlier leftover branch
        // is not added again at the root.
        for (final CardPanel pp : remaining) {
            pp.setLayoutLocked(true);
            if (deactivated.contains(pp)) {
                this.addTreeNode(pp, root, deactivated);
            }
        }
    }
    
    /**
     * Adds a node for panel under parent and, for manual panels, recurses into every manual
     * sub-panel button, linking to the first panel whose name equals the button title. A panel on
     * the path again becomes a looped leaf, which stops cycles. A panel reached through two
     * separate branches appears in both.
     */
    void addTreeNode(final CardPanel panel, final DefaultMutableTreeNode parent, final ArrayList remaining) {
        // a panel already on the path is not expanded again
        if (this.isInPath(panel, parent)) {
            final DefaultMutableTreeNode child = new DefaultMutableTreeNode(new LoopedItemWrapper(this, panel));
            this.treeModel.insertNodeInto(child, parent, parent.getChildCount());
        }
        else {
            final DefaultMutableTreeNode child = new DefaultMutableTreeNode(panel);
            this.treeModel.insertNodeInto(child, parent, parent.getChildCount());
            remaining.remove(panel);
            if (panel.getSortMode() == SortMode2.Manual) {
                for (final ButtonLayout b : panel.getButtons()) {
                    if (b.getPanelMode() == PanelMode.SubPanelManual) {
                        for (final CardPanel pp : this.panels) {
                            if (pp.getName().equals(b.getTitle())) {
                                this.addTreeNode(pp, child, remaining);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * The path returned by getPath includes parent itself, so a panel linking to itself is also
     * caught; matching is by identity, not by name.
     */
    private boolean isInPath(final CardPanel panel, final DefaultMutableTreeNode parent) {
        final TreeNode[] path = parent.getPath();
        for (final TreeNode node : path) {
            if (node instanceof DefaultMutableTreeNode) {
                final DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
                if (treeNode.getUserObject() instanceof CardPanel) {
                    final CardPanel pp = (CardPanel)treeNode.getUserObject();
                    if (panel == pp) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Creates the model only on the first call; later calls keep the existing model and root, so
     * the mode title is taken only the first time. Every call rebuilds the tree.
     */
    TreeModel getTreeModel() {
        String title = null;
        switch (this.editorMode) {
            case GastroRoom: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Sale");
                break;
            }
            case CardPanels: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Panele");
                break;
            }
            case Canteen: {
                title = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Panele");
                break;
            }
        }
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode(title, true);
        if (this.treeModel == null) {
            this.treeModel = new DefaultTreeModel(root);
        }
        this.refreshTree();
        return this.treeModel;
    }
    
    PanelTreeCellRenderer createTreeRenderer() {
        return new PanelTreeCellRenderer(this);
    }
    
    /**
     * Replaces the stored size and applies it to the dialog at once.
     */
    void setDialogSize(final Dimension value) {
        this.dialogSize = value;
        this.dialog.setSize(this.dialogSize);
    }
}
