/*
 * Shows a stack of configurable button panels in a Swing touch interface and lets the user filter
 * them by typed search text. The constructor builds the scroll pane with its footer, then the
 * optional search row, then loads the active panels from the repository onto a stack and draws the
 * top one. showPanel rebuilds the grid: Auto panels are refilled from the item provider and
 * filtered by the search text, and Manual panels are pruned while a search is active. handleAction
 * either passes a pressed item's text to the action handler or pushes a sub-panel onto the stack.
 * Search matching for sub-panels uses a static index, shared by every instance, that maps a panel
 * name to its entries; the first instance that has a search row builds it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Zarządza panelami przycisków interfejsu dotykowego.
 * Obsługuje:
 *   - filtrowanie przycisków według tekstu wyszukiwania
 *   - pomijanie paneli bez pasujących przycisków.
 */
class CardPanelsManager2 implements InputPanel {

    private final PatternReader itemProvider;                // odczyt towarów/cen
    private final TextCallback actionHandler;             // obsługa akcji przycisków
    final GroupHolder panelRepository;                 // źródło paneli
    /**
     * Passed unchanged to every CardPanelButton2 that showPanel creates.
     */
    private final boolean autoFocus;
    private final String imageBaseUrl;                        // adres bazowy obrazków
    private final String imageExtension;                      // rozszerzenie pliku obrazka dla url
    /**
     * Folder that saveSearchIndex writes searchIndex.txt into; a trailing slash is added when
     * missing.
     */
    final String configName;
    private GroupDescriptor[] panels;                        // skonfigurowane panele

    PanelType layoutType = PanelType.CardPanels;       // typ panelu

    /**
     * Raw Stack of CardPanel: loadPanels pushes active panels in repository order, so the last
     * active one starts on top and the first one is the root that goBack and popToRoot never
     * remove.
     */
    final Stack panelStack = new Stack(); // stos otwartych paneli
    /**
     * CardPanelButton2 objects in the order showPanel added them; focusNext, focusPrevious and
     * findFocusedIndex walk this list, so its order is the keyboard focus order.
     */
    final ArrayList buttons = new ArrayList(30);          // aktualnie wyświetlane przyciski panelu
    /**
     * showPanel sets this to -1 before clearing the grid and to 0 once the new buttons are placed.
     */
    int focusIndex = -1;
    private final ButtonGridPanel cardGrid;                                 // panel z przyciskami
    private JScrollPane scrollPane;
    private final FocusablePanel mainPanel;                                 // tutaj scrollPane, layout BorderLayout
    private final JPanel searchPanel;                                 // pole wyszukiwania, layout BorderLayout
    final ConfigFilter listener;
    private ProgressPanel pageIndicator = new ProgressPanel();                // wskaźnik liczby otwartych paneli
    Dimension preferredSize = new Dimension(1024, 768);
    private NumberParser3 options;
    private ActionListener quantityListener;
    private boolean showQuantity;
    ButtonTheme extraControl = null;
    private JButton quantityButton = new JButton();
    private KeyboardButton footer = null;
    private KeyboardButton searchExtra = null;
    JTextField searchField = null;
    /**
     * Used by buildMainPanel as both the width and the height of each scroll bar's preferred size.
     */
    private int buttonSize = 0;
    /**
     * Nesting counter for matchesIndexed, which stops at 20 levels; showPanel sets it back to 0 so
     * every redraw starts with the full budget.
     */
    private int recursionDepth = 0;
    /**
     * Raw map from a key to ImageIcon; the key depends on the image mode: the item name for both
     * barcode modes, the full path for ManualByFile, and only the file's own name for Database.
     */
    private HashMap iconCache = new HashMap(); // pamięć podręczna obrazków
    /**
     * Static, so every instance shares one index: panel name to an ArrayList of SearchEntry. Only
     * the first instance with a search row fills it, starting from its own top panel; later
     * instances reuse it as built.
     */
    private static HashMap searchIndex;

    /**
     * Konstruktor.
     *
     * @param panelRepository Źródło konfiguracji paneli.
     * @param itemProvider    Odczyt towarów i cen.
     * @param actionHandler   Obsługa akcji przycisków.
     * @param imageBaseUrl    Adres bazowy obrazków towarów.
     * @param configName      Ścieżka bazowa pliku indeksu wyszukiwania.
     * @param listener        Filtr konfiguracji; gdy null, używany jest domyślny.
     */
    CardPanelsManager2(GroupHolder panelRepository, PatternReader itemProvider, TextCallback actionHandler,
                       boolean autoFocus, String imageBaseUrl, String imageExtension,
                       String configName, ConfigFilter listener, PanelType layoutType,
                       NumberParser3 options,
                       ActionListener quantityListener, boolean showQuantity, KeyboardButton footer,
                       KeyboardButton searchExtra, ButtonTheme extraControl, int buttonSize)
            throws PatternException {
        this.panelRepository = panelRepository;
        this.itemProvider = itemProvider;
        this.actionHandler = actionHandler;
        this.autoFocus = autoFocus;
        this.imageBaseUrl = imageBaseUrl;
        this.imageExtension = imageExtension;
        this.configName = configName;
        this.layoutType = layoutType;
        this.options = options;
        this.quantityListener = quantityListener;
        this.showQuantity = showQuantity;
        this.extraControl = extraControl;
        // The grid is created first because buildMainPanel wraps it in the scroll pane and
        // loadPanels installs its layout.
        cardGrid = new ButtonGridPanel(this,
                Color.WHITE, Color.GREEN, false, 0);
        this.footer = footer;
        this.searchExtra = searchExtra;
        // With no filter given, an AcceptAllFilter2 bound to this manager is used, so the listener
        // field is never null.
        if (listener != null)
            this.listener = listener;
        else
            this.listener = new AcceptAllFilter2(this);
        this.buttonSize = buttonSize;
        // Order matters: buildMainPanel sets scrollPane, which loadPanels reads, and
        // buildSearchPanel sets searchField before loadPanels, so search filtering is already
        // available on the first draw.
        mainPanel = buildMainPanel();
        searchPanel = buildSearchPanel();
        loadPanels();
        // Built only when a search row exists and no earlier instance has built the static index.
        if (searchPanel != null && searchIndex == null)
            initSearchIndex();
    }

    /**
     * Przeładowuje dane towarowe.
     */
    @Override
    public void refresh() {
        // Only the provider's data is reloaded; the grid is not redrawn here.
        itemProvider
                .reload();
    }

    /**
     * Wczytuje panele z konfiguracji i wyświetla panel z wierzchołka stosu.
     */
    final void loadPanels() throws PatternException {
        // Only active groups go on the stack, in repository order. Example: groups A (active), B
        // (inactive), C (active) give the stack [A, C], with C shown.
        panels = panelRepository.getGroups();

        // zbuduj stos paneli
        panelStack.removeAllElements();
        for (GroupDescriptor panel : panels) {
            if (panel.isActive()) {
                CardPanel cpanel = CardPanel.copyOf(panel);
                panelStack.push(cpanel);
            }
        }
        // With no active group the stack stays empty and a PatternException with a localized
        // message is thrown, before anything is drawn.
        if (panelStack.size() == 0)
            throw new PatternException(Messages11
                    .getInstance()
                    .getString(
                            "TVCardPanelsManager.W_konfiguracji_brak_zaprojektowanych_paneli"));

        CardPanel panel = (CardPanel) panelStack.peek();

        // The CellGridLayout is installed once; later loads keep it, and showPanel loads each new
        // panel into it.
        if (!(cardGrid
                .getLayout() instanceof CellGridLayout)) {
            cardGrid.setLayout(new CellGridLayout(
                    panel));
        }

        // Before the scroll pane has been laid out its size can be zero, and then fitPanelToSize
        // leaves the grid unchanged.
        if (panel.isExpanded())
            fitPanelToSize(scrollPane.getSize()
                    .getWidth(), scrollPane.getSize()
                    .getHeight(), panel);
        showPanel(panel);
    }

    /**
     * Re-reads the groups and replaces each stacked panel with the repository group of the same
     * name, keeping stack order. Example: stack [A, B] with B on top pops B then A into list [B,
     * A], then re-adds A then B, so B is on top again. A name with no group drops out, and a name
     * matching two groups adds both. On an empty result, Stack.peek throws EmptyStackException.
     */
    private void rebuildStack() throws PatternException {
        panels = panelRepository.getGroups();
        ArrayList list = new ArrayList(panelStack
                .size());
        while (!panelStack.isEmpty()) {
            CardPanel old = (CardPanel) panelStack.pop();
            for (int i = 0; i < panels.length; i++) {
                CardPanel panel = (CardPanel) panels[i];
                if (panel.getName().equals(old.getName()))
                    list.add(panel);
            }
        }
        for (int i = list.size() - 1; i >= 0; i--)
            panelStack.add((CardPanel) list.get(i));
        showPanel((CardPanel) panelStack.peek());
    }

    /**
     * Pozmienia rozmiary grida w zależności od rozmiarów panela.
     * Zwraca false, jeśli wymiary są zerowe lub rozmiar grida się nie zmienił.
     */
    public boolean fitPanelToSize(double w, double h, CardPanel panel) {
        // A zero width or height, as in a component not yet laid out, leaves the grid as it is.
        if (w == 0.0 || h == 0.0)
            return false;

        // This value is used as the side length of one grid cell.
        double sortOrder = panel.getSortOrder();

        // Integer division gives whole cells only. Example: w = 1000, h = 700 and a cell of 100
        // give 10 columns and 7 rows; a cell of 120 gives 8 columns and 5 rows.
        int maxRows = (int) (h / sortOrder);
        int maxColumns = (int) (w / sortOrder);

        // A view smaller than one cell in either direction also leaves the grid unchanged.
        if (maxRows == 0 || maxColumns == 0)
            return false;

        Dimension size = panel.getSize();

        // True is returned only when the column or row count really changes, so callers redraw
        // only then.
        if (size.width == maxColumns
                && size.getHeight() == maxRows)
            return false;

        panel.setGridSize(new Dimension(maxColumns,
                maxRows));
        return true;
    }

    /**
     * Ustala rozmiar paneli względem docelowego rozmiaru komponentu.
     */
    @Override
    public void setSize(Dimension componentSize) {
        // layout entire panel
        CardPanel panel = (CardPanel) panelStack
                .peek();
        // Only expanded panels follow the component size; a null size falls back to the scroll
        // pane's current size.
        if (panel.isExpanded()) {
            // ustaw nowy rozmiar
            Dimension cardViewSize = componentSize != null ? componentSize
                    : scrollPane.getSize();
            if (fitPanelToSize(cardViewSize
                            .getWidth(),
                    cardViewSize
                            .getHeight(),
                    panel))
                // wyświetl zaakceptowaną konfigurację
                showPanel(panel);
        }
    }

    /**
     * Puts the scroll pane with the grid in the center, a footer holder in the south and the page
     * indicator in the north (left out in GastroRoom and Canteen modes). The footer holds the
     * navigation buttons on its east side and the optional extra footer below them.
     */
    private FocusablePanel buildMainPanel() {
        FocusablePanel mainPanel = new FocusablePanel(this,
                new BorderLayout(0, 0));

        scrollPane = new JScrollPane(cardGrid);
        scrollPane.getVerticalScrollBar()
                .setPreferredSize(new Dimension(
                        buttonSize, buttonSize));
        scrollPane
                .getHorizontalScrollBar()
                .setPreferredSize(
                        new Dimension(buttonSize,
                                buttonSize));
        scrollPane.setBorder(BorderFactory
                .createEmptyBorder());

        mainPanel.add(scrollPane,
                BorderLayout.CENTER);

        JPanel footerPanel1 = new JPanel(
                new BorderLayout(0, 0));
        mainPanel.add(footerPanel1,
                BorderLayout.SOUTH);

        // w trybach GastroRoom i Canteen bez wskaźnika paneli
        if ((layoutType != PanelType.GastroRoom)
                && (layoutType != PanelType.Canteen))
            mainPanel.add(
                    pageIndicator.getPanel(),
                    BorderLayout.NORTH);
        // The count starts at 1 even when the indicator is not added; showPanel later sets it to
        // the stack depth.
        pageIndicator.setProgressCount(1);

        JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        // Canteen mode gets no quantity, start, back or reload buttons, and the right-aligned
        // button row is not added at all.
        if (layoutType != PanelType.Canteen) {
            footerPanel1
                    .add(footerPanel,
                            BorderLayout.EAST);
            // The quantity button appears only when a listener for it was given.
            if (quantityListener != null) {
                ImageIcon quantityIcon = new ImageIcon(
                        CardPanelsManager2.class
                                .getResource("/pl/com/galnolix/utilities/swing/cardpanels2/ilosc.png"));
                ImageIcon quantityIconPressed = new ImageIcon(
                        CardPanelsManager2.class
                                .getResource("/pl/com/galnolix/utilities/swing/cardpanels2/ilosc_c.png"));

                quantityButton.setIcon(quantityIcon);
                quantityButton
                        .setPressedIcon(quantityIconPressed);
                // Footer buttons take no focus, so pressing one leaves focus on a card button and
                // focusNext and focusPrevious can still find it.
                quantityButton
                        .setFocusable(false);
                quantityButton
                        .setMargin(new Insets(0,
                                0, 0, 0));
                quantityButton
                        .setContentAreaFilled(false);
                quantityButton
                        .setBorderPainted(false);
                quantityButton
                        .addActionListener(quantityListener);

                quantityButton
                        .setVerticalTextPosition(SwingConstants.CENTER);
                quantityButton
                        .setHorizontalTextPosition(SwingConstants.LEFT);
                // Starts at "1"; setValue later shows the current quantity, but only when
                // showQuantity is set.
                if (showQuantity)
                    quantityButton
                            .setText("1");
                footerPanel.add(quantityButton);
            }

            JButton btnStart = new JButton();
            ImageIcon startIcon = new ImageIcon(
                    CardPanelsManager2.class
                            .getResource("/pl/com/galnolix/utilities/swing/cardpanels2/poczatek.png"));
            ImageIcon startIconPressed = new ImageIcon(
                    CardPanelsManager2.class
                            .getResource("/pl/com/galnolix/utilities/swing/cardpanels2/poczatek_c.png"));

            btnStart.setIcon(startIcon);
            btnStart.setPressedIcon(startIconPressed);
            btnStart.setFocusable(false);
            btnStart.setMargin(new Insets(0, 0,
                    0, 0));
            btnStart.setContentAreaFilled(false);
            btnStart.setBorderPainted(false);

            // Start button; its action is handled by a PanelHideListener for this manager.
            btnStart.addActionListener(new PanelHideListener(this));

            footerPanel.add(btnStart);

            JButton btnBack = new JButton();
            ImageIcon backIcon = new ImageIcon(
                    CardPanelsManager2.class
                            .getResource("/pl/com/galnolix/utilities/swing/cardpanels2/wstecz.png"));
            ImageIcon backIconPressed = new ImageIcon(
                    CardPanelsManager2.class
                            .getResource("/pl/com/galnolix/utilities/swing/cardpanels2/wstecz_c.png"));

            btnBack.setIcon(backIcon);
            btnBack.setPressedIcon(backIconPressed);
            btnBack.setFocusable(false);
            btnBack.setMargin(new Insets(0, 0,
                    0, 0));
            btnBack.setContentAreaFilled(false);
            btnBack.setBorderPainted(false);

            // Back button; its action is handled by a PanelSaveListener for this manager.
            btnBack.addActionListener(new PanelSaveListener(this));

            footerPanel.add(btnBack);

            // przyciski pomocnicze

            JButton btnReload = new JButton();
            ImageIcon reloadIcon = new ImageIcon(
                    CardPanelsManager2.class
                            .getResource("/pl/com/galnolix/utilities/swing/cardpanels2/przeladuj.png"));
            ImageIcon reloadIconPressed = new ImageIcon(
                    CardPanelsManager2.class
                            .getResource("/pl/com/galnolix/utilities/swing/cardpanels2/przeladuj_c.png"));

            btnReload.setIcon(reloadIcon);
            btnReload.setPressedIcon(reloadIconPressed);
            btnReload.setFocusable(false);
            btnReload.setMargin(new Insets(0,
                    0, 0, 0));

            btnReload
                    .setContentAreaFilled(false);
            btnReload.setBorderPainted(false);

            // Reload button; its action is handled by a PanelResetListener for this manager.
            btnReload
                    .addActionListener(new PanelResetListener(this));

            footerPanel.add(btnReload);
        }

        // druga linia stopki
        if (footer != null) {
            JPanel footerPanel2 = new JPanel();
            footerPanel2.add(footer);
            footerPanel1.add(footerPanel2,
                    BorderLayout.SOUTH);
        }

        return mainPanel;
    }

    @Override
    public JTextField getInputField() {
        return searchField;
    }

    @Override
    public java.awt.Component getFocusComponent() {
        return mainPanel;
    }

    // The search field takes no focus: key listeners type into it through code.
    @Override
    public JTextField getCodeField() {
        return searchField;
    }

    /**
     * Without a searchExtra component there is no search row: searchField stays null,
     * getSearchText returns "" and nothing is ever filtered.
     */
    private JPanel buildSearchPanel() {
        if (searchExtra == null)
            return null;

        searchField = new JTextField(20);
        searchField.setFocusable(false);
        Font f = searchField.getFont();
        // Same font family as the field's default, bold at 20 points.
        Font f2 = f.deriveFont(Font.BOLD,
                20.0F);
        searchField.setFont(f2);
        // The field's text is held in a PanelSearchDocument bound to this manager, so edits to it
        // go through that document.
        searchField
                .setDocument(new PanelSearchDocument(
                        this));
        JPanel search = new JPanel(
                new BorderLayout());
        Border b = BorderFactory
                .createEmptyBorder(5, 2, 0, 0);
        search.setBorder(b);
        JLabel label = new JLabel(
                Messages11.getInstance()
                        .getString(
                                "TVCardPanelsManager.Szukaj"));
        search.add(label, BorderLayout.WEST);
        search.add(searchField,
                BorderLayout.CENTER);
        search.add(searchExtra,
                BorderLayout.EAST);
        return search;
    }

    /**
     * Wyświetla przyciski panelu.
     */
    private void showPanel(CardPanel panel) {
        // Each redraw starts the matchesIndexed depth budget from zero.
        recursionDepth = 0;

        // czy focus się kręcił po poprzednim panelu
        focusIndex = -1;
        // Checks whether focus was on one of the old buttons, so the first new button can take it
        // over after the grid is rebuilt.
        boolean focusOn = false;
        for (Iterator i = buttons
                .iterator(); i.hasNext(); ) {
            CardPanelButton2 cpb = (CardPanelButton2) i
                    .next();
            if (cpb.getButton()
                    .hasFocus()) {
                focusOn = true;
                break;
            }
        }

        cardGrid.removeAll();

        CardPanel thisPanel = panel;
        cardGrid.applyLayout(thisPanel);
        LayoutManager lyt = cardGrid
                .getLayout();
        if (lyt instanceof CellGridLayout)
            ((CellGridLayout) lyt).load(thisPanel);

        // Auto panels are refilled from the item provider on every draw. Manual panels are pruned
        // only while search text is present, and pruning removes buttons from the panel object
        // itself, not only from the display.
        switch (panel.getSortMode()) {
            case Auto:
                loadAutoPanel(panel);
                break;
            case Manual:
                if (searchField != null && !getSearchText().isEmpty()) {
                    pruneManualPanel(panel);
                }
                break;
        }

        // wstaw przyciski panelu, pomijając przyciski paneli odrzuconych przez itemProvider
        buttons.clear();
        // The label lets the inner search over groups skip straight to the next button.
        buttonLoop:
        for (ButtonLayout layout : panel
                .getButtons()) {
            PanelButton2 button;
            // Layouts that are not yet PanelButton2 are converted through PanelButton2.copyOf.
            if (layout instanceof PanelButton2)
                button = (PanelButton2) layout;
            else
                button = PanelButton2
                        .copyOf(layout);

            // A button is left out when its title equals the name of a group that
            // itemProvider.accepts.
            for (GroupDescriptor gd : panels) {
                if (gd.getName().equals(
                        button.getTitle())
                        && itemProvider
                        .accepts(gd))
                    continue buttonLoop;
            }

            CardPanelButton2 button2 = new CardPanelButton2(
                    button, this, null,
                    autoFocus);
            buttons.add(button2);

            // Each button is placed by its own bounds, which serve as the layout constraint.
            cardGrid.add(
                    button2.getButton(),
                    button2.getBounds2());
        }

        // czy przywrócić focus
        focusIndex = 0;
        // Focus moves to the first button only if an old button had it, so a redraw does not pull
        // focus from elsewhere in the window.
        if (focusOn && buttons.size() > 0)
            ((CardPanelButton2) buttons
                    .get(0)).getButton()
                    .requestFocusInWindow();

        // The indicator shows the stack depth, e.g. 3 after opening two sub-panels from the root.
        pageIndicator.setProgressCount(panelStack
                .size());

        // A new panel always starts scrolled to its top-left corner.
        scrollPane.getVerticalScrollBar()
                .setValue(0);
        scrollPane.getHorizontalScrollBar()
                .setValue(0);

        cardGrid.invalidate();
        cardGrid.repaint();
    }

    /**
     * Item buttons whose label does not contain the search text, ignoring case, are removed;
     * sub-panel buttons are removed when nothing indexed below them matches. Removal goes by
     * label, so every button with that label goes. Example: search "co" with labels "Coffee" and
     * "Tea" removes "Tea". Returns true when the panel is left empty.
     */
    private boolean pruneManualPanel(CardPanel panel) {
        if (panel.getSortMode() != SortMode2.Manual)
            return false;

        for (ButtonLayout layout : panel
                .getButtons()) {
            switch (layout.getPanelMode()) {
                case Item:
                case ItemAndBack:
                case ItemAndBackToTop:
                    if (!containsSearchText(layout
                            .getLabel()))
                        panel
                                .removeButtonsByDescription(layout
                                        .getLabel());
                    break;
                case SubPanelAuto:
                case SubPanelManual:
                    CardPanel subPanel = createSubPanel(
                            layout, panel);
                    if (!matchesIndexed(subPanel))
                        panel
                                .removeButtonsByDescription(layout
                                        .getLabel());
                    break;
            }
        }

        return panel.getButtons().length == 0;
    }

    /**
     * The panel's buttons are cleared, then one button per matching item is added and laid out. A
     * PatternException is only printed, and the panel keeps whatever buttons it had by then,
     * possibly none.
     */
    private void loadAutoPanel(CardPanel panel) {
        panel.clearButtons();
        try {
            ButtonSpec config = panel.getSettings();
            Iterable<ProductInfo8> items = itemProvider.readItems(config
                    .getPattern());
            // Sorting happens before filtering, so the filtered buttons keep the sorted order.
            Iterable<ProductInfo8> sorted = sortItems(items, config.getLabelMode());
            // pętla po zestawie uzupełniającym
            for (ProductInfo8 item : sorted) {
                if (!matchesItem(item))
                    continue;

                PanelMode panelMode;
                // Only ItemKind5.Item counts as an item; any other kind becomes a SubPanelAuto
                // button. An item's mode follows the back setting: PanelBack gives ItemAndBack,
                // PanelBackToTop gives ItemAndBackToTop, and any other value gives Item.
                if (item.getKind() == ItemKind5.Item)
                    switch (config.getBackMode()) {
                        case PanelBack:
                            panelMode = PanelMode.ItemAndBack;
                            break;
                        case PanelBackToTop:
                            panelMode = PanelMode.ItemAndBackToTop;
                            break;
                        default:
                            panelMode = PanelMode.Item;
                    }
                else
                    panelMode = PanelMode.SubPanelAuto;

                String descr;
                // A Pattern3 value is kept as its text form; any other value is cast to String, so
                // a value of another type throws ClassCastException here.
                if (item.getValue() instanceof Pattern3)
                    descr = ((Pattern3) item.getValue()).toString();
                else
                    descr = (String) item
                            .getValue();

                String title;
                // Sub-panel buttons show the item's code; item buttons show the label template
                // filled in by expandTemplate.
                if (item.getKind() == ItemKind5.SubPanelAuto)
                    title = item
                            .getCode();
                else {
                    title = expandTemplate(
                            config, item);
                }
                // Only AutoByBarcodeFromDb is kept; any other configured image source becomes
                // AutoByBarcode for generated buttons.
                ImageSource2 bt = config
                        .getImageSource() == ImageSource2.AutoByBarcodeFromDb ? ImageSource2.AutoByBarcodeFromDb
                        : ImageSource2.AutoByBarcode;
                panel
                        .addButton(PanelButton2
                                .create(
                                        panelMode,
                                        null,
                                        config
                                                .getSize(),
                                        config
                                                .getBackground(),
                                        config
                                                .getForeground(),
                                        config
                                                .getFont(),
                                        title,
                                        descr,
                                        config
                                                .getGap(),
                                        config
                                                .getSizeMode(),
                                        config
                                                .getWidth(),
                                        config
                                                .getHeight(),
                                        bt,
                                        "",
                                        false,
                                        false,
                                        config
                                                .getParent()));
            }
            // Runs after all buttons are added, so it can place every button that has no location
            // yet.
            layoutItems(panel, config);
        } catch (PatternException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty search text keeps every item; kinds other than the two handled below are kept as well.
     */
    private boolean matchesItem(ProductInfo8 item) {
        if (getSearchText().isEmpty())
            return true;

        switch (item.getKind()) {
            case SubPanelAuto:
                // Folder items match through the search index under their code, so a folder stays
                // visible when something indexed below it matches.
                return matchesPanel(item
                        .getCode());
            case Item:
                return containsSearchText(item
                        .getCode());
        }

        return true;
    }

    /**
     * Unlike matchesIndexed, this checks entries that point to a subpanel by panel name, and it
     * has no depth limit.
     */
    private boolean matchesPanel(String panelName) {
        // A panel that was never indexed has no entries and does not match; the index is only
        // read here.
        ArrayList entries = (ArrayList) searchIndex.get(panelName);
        if (entries == null)
            return false;
        for (int i = 0; i < entries.size(); i++) {
            SearchEntry entry = (SearchEntry) entries.get(i);
            // An entry with no sub-panel is a leaf compared by its text; an entry with one
            // recurses by that panel's name, and the first match ends the search.
            if (entry.panel == null) {
                if (containsSearchText(entry.text))
                    return true;
            } else if (matchesPanel(entry.panel.getName()))
                return true;
        }
        return false;
    }

    /**
     * Stops at 20 nested calls: a call made with the counter at 19 still runs and raises it to 20,
     * and the next one returns false. The finally block lowers the counter on every return, so it
     * ends each call at the value it had on entry. Unlike matchesPanel, it recurses on the entry's
     * panel object.
     */
    private boolean matchesIndexed(CardPanel panel) {
        if (panel == null || recursionDepth + 1 > 20)
            return false;

        recursionDepth++;
        try {
            ArrayList entries = (ArrayList) searchIndex
                    .get(panel.getName());
            if (entries == null)
                return false;

            for (int i = 0; i < entries.size(); i++) {
                SearchEntry entry = (SearchEntry) entries.get(i);
                if (entry.panel != null) {
                    if (matchesIndexed(entry.panel))
                        return true;
                } else {
                    if (containsSearchText(entry.text))
                        return true;
                }
            }

            return false;
        } finally {
            recursionDepth--;
        }
    }

    private CardPanel createSubPanel(
            ButtonLayout child, CardPanel panel) {
        // Item buttons have no sub-panel and give null.
        switch (child.getPanelMode()) {
            case Item:
            case ItemAndBack:
            case ItemAndBackToTop:
                return null;
            case SubPanelAuto:
                CardPanel subPanel = null;
                try {
                    // The button's title is parsed as a pattern for the auto panel, which is named
                    // after the button's label.
                    subPanel = CardPanel
                            .createAuto(
                                    panel,
                                    Pattern2
                                            .parse(child
                                                    .getTitle()));
                    subPanel.setName(child
                            .getLabel());
                    return subPanel;
                } catch (PatternException ex) {
                    ex.printStackTrace();
                }
                // po błędzie szukaj wśród skonfigurowanych paneli
            case SubPanelManual:
                // Reached for SubPanelManual and, after a failed pattern parse, for SubPanelAuto:
                // the configured group whose name equals the button's title is returned, or null
                // when none does.
                for (GroupDescriptor gd : panels)
                    if (gd.getName().equals(
                            child.getTitle()))
                        return (CardPanel) gd;
        }
        return null;
    }

    private CardPanel resolveSubPanel(ProductInfo8 item, CardPanel panel) {
        // A String value names a configured panel; a Pattern3 value becomes an auto panel named
        // after the item's code; any other value gives null.
        if (item.getValue() instanceof String) {
            for (GroupDescriptor gd : panels)
                if (gd.getName().equals(item.getValue()))
                    return (CardPanel) gd;
        } else if (item.getValue() instanceof Pattern3) {
            CardPanel subPanel = CardPanel
                    .createAuto(panel,
                            (Pattern3) item
                                    .getValue());
            subPanel
                    .setName(item
                            .getCode());
            return subPanel;
        }
        return null;
    }

    /**
     * Gives null for panels that are not Auto and when the pattern cannot be read; indexAutoPanel
     * then indexes nothing.
     */
    private Iterable<ProductInfo8> getAutoItems(CardPanel panel) {
        if (panel.getSortMode() == SortMode2.Auto)
            try {
                ButtonSpec config = panel
                        .getSettings();
                return itemProvider
                        .readItems(config.getPattern());
            } catch (PatternException ex) {
                ex.printStackTrace();
            }

        return null;
    }

    /**
     * Case-insensitive substring test; a null text counts as empty. Empty search text matches any
     * text, since every string contains "". Example: "Cola" with search "CO" compares "cola" with
     * "co" and matches.
     */
    private boolean containsSearchText(String text) {
        String search = getSearchText();
        if (text == null) text = "";
        search = search.toLowerCase();
        String value = text
                .toLowerCase();
        return value
                .contains(search);
    }

    private String getSearchText() {
        // Without a search row the search text is always "".
        if (searchField == null)
            return "";

        return searchField.getText();
    }

    /**
     * Only Name mode reorders: folders (SubPanelAuto) come first, then all other items, each group
     * sorted with ItemTextComparator. Example: [Tea item, Drinks folder, Apple item] gives Drinks,
     * then Apple and Tea in comparator order. Any other mode returns the items in provider order.
     */
    public Iterable<ProductInfo8> sortItems(Iterable<ProductInfo8> items, ButtonLabelMode title) {
        switch (title) {
            case Name: {
                final ItemTextComparator comparator = new ItemTextComparator(
                        this);
                List<ProductInfo8> sorted = new ArrayList<>();
                if (title == ButtonLabelMode.Name) {
                    List<ProductInfo8> folders = new ArrayList<>();
                    List<ProductInfo8> object = new ArrayList<>();
                    for (ProductInfo8 item : items) {
                        if (item.getKind() == ItemKind5.SubPanelAuto)
                            folders.add(item);
                        else
                            object.add(item);
                    }
                    Collections.sort(folders,
                            comparator);
                    Collections.<ProductInfo8>sort(object,
                            comparator);
                    sorted.addAll(folders);
                    sorted.addAll(object);
                } else {
                    for (ProductInfo8 item : items)
                        sorted.add(item);
                    Collections.<ProductInfo8>sort(sorted,
                            comparator);
                }
                return sorted;
            }
            default:
                return items;
        }
    }

    /**
     * Replaces each placeholder in the label template with an item value: _name_ with getCode,
     * _barcode_ with getName, _nameShort_ with getDescription, _unit_ with getUnit, and the price
     * and amount placeholders with numbers formatted by "0.00". Each token ends with "_", so
     * "_price_" does not touch "_price1_" and "_name_" does not touch "_nameShort_". Every getter
     * is called even when its placeholder is absent.
     */
    private String expandTemplate(ButtonSpec config, ProductInfo8 item) throws PatternException {
        return config
                .getLabelTemplate()
                .replace("_name_", item.getCode())
                .replace("_price_", item.getPrice().toStringFormatted("0.00"))
                .replace("_price1_", item.getTax().toStringFormatted("0.00"))
                .replace("_price2_", item.getDiscount().toStringFormatted("0.00"))
                .replace("_price3_", item.getQuantity().toStringFormatted("0.00"))
                .replace("_price4_", item.getTotal().toStringFormatted("0.00"))
                .replace("_unit_", item.getUnit())
                .replace("_barcode_", item.getName())
                .replace("_nameShort_", item.getDescription())
                .replace("_amount_", item.getStock().toStringFormatted("0.00"));
    }

    /**
     * Gives each button that has no location yet a grid position, using the configured button size
     * and gap as the step between slots.
     */
    private void layoutItems(CardPanel parent,
                             ButtonSpec config) {
        int w = parent.getSize().width;
        int h = parent.getSize().height;
        int gap = config.getGap();
        int min_h = config.getSize().height;
        int min_w = config.getSize().width;
        int disposed = 0;

        // Left to right: rows are filled slot by slot. A slot at x fits while x + min_w <= w.
        // Example: w = 300, min_w = 100, gap = 10 give slots at x = 0 and 110 (220 + 100 > 300),
        // so two buttons per row. Rows keep going past the panel's height; h is not used in this
        // mode.
        if (config.getDirection() == TextDirection.LeftToRight) {
            // domyślny układ (z lewej do prawej, z góry na dół)
            // policz regularny układ przycisków w wiersze
            int y = 0;
            // As long as w >= min_w this loop ends only through the return inside it, so the
            // one-per-row fallback after it runs only when the panel is narrower than a button.
            while (w - min_w + 1 > 0) {
                for (int x = 0; x < w - min_w + 1; x += min_w + gap) {
                    for (ButtonLayout cp : parent
                            .getButtons())
                        if (cp.getLocation() == null) {
                            ((PanelButton2) cp)
                                    .setLocation(new Point(
                                            x, y));
                            disposed++;
                            break;
                        }
                    if (disposed >= parent
                            .getButtons().length)
                        return;
                }
                // Next row: one button height plus the gap lower.
                y += min_h + gap;
            }

            // panel węższy niż przycisk: jeden przycisk w wierszu
            for (int i = 0; i < parent.getButtons().length; i++)
                ((PanelButton2) parent
                        .getButtons()[i])
                        .setLocation(new Point(0,
                                i * (min_h + gap)));
        } else if (config.getDirection() == TextDirection.UpToDown) {
            // układ z góry na dół, kolumnami z lewej do prawej
            int x = 0;
            // Top to bottom: columns are filled slot by slot, and a slot at y fits while y + min_h
            // <= h.
            if (h - min_h + 1 <= 0) {
                // panel niższy niż przycisk: jeden przycisk w kolumnie
                for (int i = 0; i < parent.getButtons().length; i++)
                    ((PanelButton2) parent
                            .getButtons()[i])
                            .setLocation(new Point(
                                    i * (min_w + gap), 0));
                return;
            }
            // Example: h = 250, min_h = 100, gap = 20 give slots at y = 0 and 120 (240 + 100 >
            // 250), so two buttons per column, with columns min_w + gap apart. The loop ends only
            // when every button is placed.
            while (true) {
                for (int y = 0; y < h - min_h + 1; y += min_h + gap) {
                    for (ButtonLayout cp : parent
                            .getButtons())
                        if (cp.getLocation() == null) {
                            ((PanelButton2) cp)
                                    .setLocation(new Point(
                                            x, y));
                            disposed++;
                            break;
                        }
                    if (disposed >= parent
                            .getButtons().length)
                        return;
                }
                x += min_w + gap;
            }
        }
    }

    /**
     * Wraca do poprzedniego panela.
     */
    void goBack() {
        // The root panel is never popped, so pressing back on the root does nothing.
        if (panelStack.size() > 1) {
            panelStack.pop();
            showPanel((CardPanel) panelStack.peek());
        }
    }

    /**
     * A failure is only printed. When no panel is active, loadPanels has already emptied the stack
     * before throwing.
     */
    void reload() {
        try {
            loadPanels();
        } catch (PatternException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraca do panela bazowego.
     */
    void popToRoot() {
        // Each intermediate panel is drawn as it is popped, down to the root.
        while (panelStack.size() > 1) {
            panelStack.pop();
            showPanel((CardPanel) panelStack.peek());
        }
    }

    /**
     * Obsługa akcji przycisku:
     * przekazanie towaru do obsługi akcji lub otwarcie podpanelu.
     */
    void handleAction(PanelMode type,
                      String text) {
        // Every press is recorded for monitoring before anything else happens.
        MonitoringFactory.builder.addSimpleRecord(
                ModuleRegistry.userPanels,
                PanelOperationTypes.keyPressType,
                "PanelMode: " + type
                        + ", action: " + text);
        try {
            switch (type) {
                case ItemAndBackToTop:
                    // Back-to-top items go to the handler, then the stack is cut to the root, then
                    // the search is cleared, so clearSearch rebuilds a stack that holds only the
                    // root.
                    actionHandler.onAccept(text);
                    popToRoot();
                    clearSearch();
                    break;
                case Item:
                    actionHandler.onAccept(text);
                    clearSearch();
                    break;
                case ItemAndBack:
                    actionHandler.onAccept(text);
                    goBack();
                    clearSearch();
                    break;

                case SubPanelAuto:
                    // Sub-panel presses are sent to the handler's onReject before navigating.
                    actionHandler.onReject(text);

                    // The button text is parsed as a pattern, and the new auto panel takes the
                    // current top panel as its parent. A parse failure is printed below and
                    // nothing is pushed.
                    Pattern2 pattern = Pattern2
                            .parse(text);
                    CardPanel nextPanel = CardPanel
                            .createAuto(
                                    (GroupDescriptor) panelStack
                                            .peek(),
                                    pattern);
                    panelStack.push(nextPanel);
                    showPanel(nextPanel);
                    break;

                case SubPanelManual:
                    // otwórz skonfigurowany panel o podanej nazwie
                    actionHandler.onReject(text);
                    // Every configured panel with this name is copied and pushed, so duplicate
                    // names push several and the last stays shown. With no match nothing is pushed
                    // and the view stays as it is.
                    for (GroupDescriptor gd : panels)
                        if (gd.getName().equals(text)) {
                            CardPanel panel = CardPanel
                                    .copyOf(gd);
                            panelStack.push(panel);
                            showPanel(panel);
                        }
            }
        } catch (PatternException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the open panels after the search text changed and shows the top one again.
     */
    final void applySearch() {
        try {
            rebuildStack();
            // The second draw happens only when rebuilding left at least one panel.
            if (!panelStack.isEmpty())
                showPanel((CardPanel) panelStack.peek());
        } catch (PatternException ex) {
            ex.printStackTrace();
        }
    }

    private void clearSearch() throws PatternException {
        // Does nothing without a search row or when the text is already empty. Otherwise the text
        // is emptied and the stack is rebuilt, so the buttons pruned while searching come back
        // from the repository groups.
        if (searchExtra == null || searchField.getText().isEmpty())
            return;
        searchField.setText("");
        rebuildStack();
        showPanel((CardPanel) panelStack.peek());
    }

    void focusNext() {
        // Returns when no card button has focus; the last button wraps to the first.
        int n = findFocusedIndex();
        if (n == -1)
            return;
        CardPanelButton2 next;
        if (n < buttons.size() - 1)
            next = (CardPanelButton2) buttons.get(n + 1);
        else
            next = ((CardPanelButton2) buttons.get(0));
        next.getButton().requestFocusInWindow();
        Rectangle rect = next
                .getButton().getBounds();
        // The button's bounds are in grid coordinates, so the scroll pane scrolls the grid until
        // it is visible.
        cardGrid.scrollRectToVisible(rect);
    }

    void focusPrevious() {
        // Mirror of focusNext: the first button wraps to the last.
        int index = findFocusedIndex();
        if (index == -1)
            return;
        CardPanelButton2 button;
        if (index > 0)
            button = (CardPanelButton2) buttons.get(index - 1);
        else
            button = (CardPanelButton2) buttons.get(buttons.size() - 1);
        button.getButton().requestFocusInWindow();
        Rectangle rect = button
                .getButton().getBounds();
        cardGrid.scrollRectToVisible(rect);
    }

    void onPreviousKey() {
        focusPrevious();
    }

    void onNextKey() {
        focusNext();
    }

    ImageIcon loadIcon(ImageSource2 mode,
                       String name,
                       String path) {
        // A name ending in "?" has every "?" removed, not just the last one, before it is used as
        // a key.
        if (name.endsWith("?"))
            name = name
                    .replaceAll("\\?", "");
        ImageIcon result = null;
        // najpierw szukaj w pamięci podręcznej
        switch (mode) {
            case None:
                return null;
            case AutoByBarcode:
                result = (ImageIcon) iconCache
                        .get(name);
                break;
            case ManualByFile:
                result = (ImageIcon) iconCache
                        .get(path);
                break;
            case Database:
                String shortPath = new File(path)
                        .getName();
                result = (ImageIcon) iconCache
                        .get(shortPath);
                break;
            case AutoByBarcodeFromDb:
                result = (ImageIcon) iconCache
                        .get(name);
                break;
        }

        // A cache hit returns at once; a miss loads the image below and caches it under the same
        // key.
        if (result != null)
            return result;

        // Barcode images come from imageBaseUrl + name + "." + imageExtension, e.g. name "123" and
        // extension "png" give base + "123.png". If the base or the extension is empty, null is
        // returned and nothing is fetched.
        if (mode == ImageSource2.AutoByBarcode) {
            if (imageBaseUrl.length() == 0
                    || imageExtension.length() == 0)
                return result;

            String source = imageBaseUrl
                    + name
                    + "."
                    + imageExtension;
            try {
                BufferedImage img = ImageIO
                        .read(new URL(source));
                result = new ImageIcon(img);
                iconCache.put(name, result);
            } catch (Exception e) {
                result = null;
            }
        } else if (mode == ImageSource2.Database) {
            // Database images are taken from the repository's ImageCache by the path's file name
            // only, the same key the cache lookup used.
            String shortPath = new File(path)
                    .getName();
            ImageCache cache = panelRepository
                    .getRoot();
            try {
                BufferedImage img = (BufferedImage) cache
                        .get(shortPath,
                                true);
                result = new ImageIcon(img);
                iconCache.put(shortPath, result);
            } catch (Exception e) {
                result = null;
            }
        } else if (mode == ImageSource2.AutoByBarcodeFromDb) {
            ImageCache cache = panelRepository
                    .getRoot();
            try {
                BufferedImage img = (BufferedImage) cache
                        .get(name, true);
                result = new ImageIcon(img);
                iconCache.put(name, result);
            } catch (Exception e) {
                result = null;
            }
        } else {
            // ManualByFile and any other mode end up here: a path starting with "/" is a classpath
            // resource, anything else is a file on disk. Any failure gives null and caches
            // nothing, so the next call tries again.
            try {
                if (path
                        .startsWith("/")) {
                    URL url = getClass()
                            .getResource(path);
                    result = new ImageIcon(url);
                } else {
                    BufferedImage img = ImageIO
                            .read(new File(path));
                    result = new ImageIcon(img);
                }
                iconCache.put(path, result);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    NumberParser3 getOptions() {
        return options;
    }

    /**
     * Index of the first focused button in the list, or -1 when none has focus.
     */
    private int findFocusedIndex() {
        int index = -1;
        for (int i = 0; i < buttons.size(); i++) {
            if (((CardPanelButton2) buttons
                    .get(i)).getButton()
                    .hasFocus()) {
                index = i;
                break;
            }
        }
        return index;
    }

    // implementacja InputPanel

    @Override
    public JPanel getPanel() {
        return mainPanel;
    }

    @Override
    public JPanel getSecondaryPanel() {
        return searchPanel;
    }

    @Override
    public void clear() {
        // Returns to the root panel only; the search text is left as it is.
        popToRoot();
    }

    @Override
    public void setValue(INumber newValue)
    {
        // Ignored unless showQuantity was set; otherwise the quantity button shows the value
        // formatted by toStringFormattedNoTrailingZeros(4).
        if (!showQuantity) {
            return;
        }

        quantityButton
                .setText(newValue.toStringFormattedNoTrailingZeros(4));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // włącza lub wyłącza obsługę myszy na panelu przycisków
        if (enabled) {
            // The handler is added only when the grid has no mouse listener at all, so enabling
            // twice does not register it twice.
            if (cardGrid.getMouseListeners().length == 0)
                cardGrid.addMouseListener(cardGrid.mouseHandler);
        } else {
            cardGrid.removeMouseListener(cardGrid.mouseHandler);
        }
    }

    private void initSearchIndex() {
        // uzupełnić mapę searchIndex
        searchIndex = new HashMap();

        // Indexing starts from this instance's top panel and reaches deeper panels only through
        // recursion into its sub-panels.
        CardPanel panel = (CardPanel) panelStack.peek();
        switch (panel.getSortMode()) {
            case Auto:
                indexAutoPanel(panel);
                break;
            case Manual:
                indexManualPanel(panel);
                break;
        }

        // A new thread runs a PanelLayoutRunner for this manager, so the constructor does not wait
        // for it.
        Thread t = new Thread(
                new PanelLayoutRunner(this));
        t.start();
    }

    final void saveSearchIndex() {
        // Writes to configName plus "searchIndex.txt", adding a "/" when needed. Each panel is
        // written as "name -> {", then one indented line per entry, then "}" and a blank line;
        // panels come in HashMap order, so the order is not fixed. Any Throwable is printed, and
        // the writer is closed either way.
        try (FileWriter writer = new FileWriter(
                    StringUtils.ensureTrailingSlash(configName)
                            + "searchIndex.txt")) {
            for (Iterator it = searchIndex
                    .keySet().iterator(); it
                    .hasNext(); ) {
                String name = (String) it
                        .next();
                writer.write(String.format("%s -> {\n",
                        name));
                ArrayList entries = (ArrayList) searchIndex
                        .get(name);
                for (int i = 0; i < entries
                        .size(); i++) {
                    SearchEntry entry = (SearchEntry) entries
                            .get(i);
                    writer.write(String.format(
                            "  %s\n",
                            entry.toString()));
                }
                writer.write("}\n\n");
            }
        } catch (java.lang.Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Items become leaf entries keyed by their code; SubPanelAuto items get an entry pointing to
     * their resolved panel, which is then indexed in turn. Other kinds are skipped. Nothing checks
     * whether the panel is already indexed, so a second call appends its entries again.
     */
    void indexAutoPanel(CardPanel panel) {
        Iterable<ProductInfo8> items = getAutoItems(panel);
        if (items == null)
            return;
        ArrayList entry = getIndexList(panel.getName());

        // pętla po zestawie dynamicznym
        for (ProductInfo8 item : items) {
            switch (item.getKind()) {
                case Item:
                    entry.add(new SearchEntry(this, item
                            .getCode(), null));
                    break;
                case SubPanelAuto: {
                    CardPanel subPanel = resolveSubPanel(item, panel);
                    entry.add(new SearchEntry(this, item.getCode(), subPanel));
                    if (subPanel != null)
                        indexAutoPanel(subPanel);
                }
            }
        }
    }

    /**
     * Item buttons become leaf entries keyed by their label. A sub-panel button is added, and its
     * panel indexed, only when that panel's name is not yet in the index. This ends cycles between
     * manual panels, but a second button leading to an already indexed panel adds no entry here.
     */
    void indexManualPanel(CardPanel panel) {
        ArrayList entry = getIndexList(panel
                .getName());

        for (ButtonLayout layout : panel
                .getButtons())
            switch (layout.getPanelMode()) {
                case Item:
                case ItemAndBack:
                case ItemAndBackToTop:
                    entry
                            .add(new SearchEntry(
                                    this,
                                    layout
                                            .getLabel(),
                                    null));
                    break;
                case SubPanelAuto:
                case SubPanelManual:
                    CardPanel subPanel = createSubPanel(
                            layout, panel);
                    if (subPanel != null && searchIndex
                            .get(subPanel
                                    .getName()) == null) {
                        entry
                                .add(new SearchEntry(
                                        this,
                                        layout
                                                .getLabel(),
                                        subPanel));
                        if (subPanel
                                .getSortMode() == SortMode2.Auto) {
                            indexAutoPanel(subPanel);
                        } else {
                            indexManualPanel(subPanel);
                        }
                    }
                    break;
            }
    }

    /**
     * Gets the entry list for a panel name, creating and storing an empty one on first use, so the
     * same name always shares one list.
     */
    private ArrayList getIndexList(String name) {
        ArrayList entry = (ArrayList) searchIndex
                .get(name);
        if (entry == null) {
            entry = new ArrayList();
            searchIndex.put(name, entry);
        }
        return entry;
    }
}
