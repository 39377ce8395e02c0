/*
 * Builds and drives a Swing window that pairs an outgoing receipt line with an incoming one for a
 * price-markdown transfer. The source item is shown read-only with an editable quantity. The
 * target is either an existing product picked from a list (lot mode) or a new product defined with
 * a generated numeric code. The constructor collects the codes already in use from the record
 * store state and from locked receipt lines. addListener builds the layout after initComponents,
 * refresh pushes the key bindings and close pops them. save validates the input, checks stock,
 * links and prices both lines, creates and saves a new product when one is needed, then disposes
 * the code source and closes the host.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Panel wyboru towaru do przeceny
 */
public class MarkdownTransferPanel implements WindowHandle {

    private int startCode = 10;  // numer startowy do wyznaczenia unikalnego kodu towaru
    private boolean fillGaps = false;   // czy wypełniać dziury w numerach kodów towarów
    private PosWindow dialogs;    // serwis obsługi okien dialogowych
    private PanelView host;       // okno rodzica

    /**
     * Root of the window content, built in addListener and added to the host container, with the
     * buttons placed south and the data grid in the center.
     */
    private javax.swing.JPanel mainPanel = null;

    private javax.swing.JPanel buttonPanel = null;

    private IconProvider exitIcon = null;
    private IconProvider okIcon = null;

    private Key2 exitKeys = null;
    private IconProvider chooseIcon = null;
    private IconProvider newIcon = null;
    private Key2 okKeys = null;
    private Key2 chooseKeys = null;
    private Key2 newKeys = null;

    javax.swing.JLabel sourceLabel;           // nagłówek sekcji towaru przychodowanego
    private javax.swing.JTextField nameField;
    private javax.swing.JTextField priceField;
    private NumericField2 quantityField;
    private javax.swing.JTextField codeNameField; // pole edycyjne z nazwą artkułu przychodowanego
    private javax.swing.JTextField codeField;  // pole edycyji z kodem towaru przychodowanego
    private NumericField2 priceInput;  // pole edycji z ceną towaru przychodowanego

    private KeyboardButton chooseButton = null;
    private KeyboardButton newButton = null;
    /**
     * Filled as each button binds its keys, and final so that refresh pushes and close pops the
     * same instance on the keyboard service.
     */
    private final ReceiptKeyBindings keyBindings = new ReceiptKeyBindings();
    /**
     * Receipt the source line belongs to; a cancelled or wrong lot selection in save removes the
     * source line from its line items.
     */
    private ReceiptState receipt;
    private DocumentItem sourceItem;      // rekord dokumentu operująci wstępnie wybranym towarem
    private DocumentItem targetItem;      // rekord dokumentu operacji, ktory aktualizuje edytor formularza
    private Set usedCodes; // kody zakazane, które zostały już użyte i powtarzać się nie mogą
    private Integer maxCode; // największy znaleziony kod towaru
    private boolean printEnabled; // czy wyświetlać okno podręczne dla pól edycyjnych
    VisualEditorPopup printer = null;
    private INumber stockQty = null; // ilość doliczana przy sprawdzaniu stanu towaru

    private boolean readOnly = false; // czy otwarcie okna w trybie "tylko do odczytu"

    /**
     * Set by the constructor when a read-only window finds no target product; it disables OK and
     * makes validateInput fail without a message.
     */
    private boolean blocked = false; // czy zatwierdzenie jest zablokowane

    /**
     * Taken from the negative-stock setting; when true, checkStock accepts any quantity without
     * asking the record store.
     */
    private boolean skipStockCheck = false;

    /**
     * When false, the incoming price stays read-only in both modes and gets no key or mouse
     * listeners.
     */
    private boolean priceEditable = true;

    // Referencja do kontekstu wywołania

    private ReceiptState ctx = null;

    /**
     * Groups the lot and new-item radios so only one mode is selected at a time; lot mode starts
     * selected in initComponents.
     */
    private ButtonGroup radioGroup = null;
    JRadioButton lotRadio = null;
    JRadioButton newRadio = null;

    private KeyboardButton exitButton = null;    // przycisk "Wyjście"
    private KeyboardButton okButton = null;    // przycisk OK
    /**
     * Record store state listing existing product codes, read in loadUsedCodes; setModal and save
     * dispose it and clear the reference.
     */
    private ProductTable3 codeConverter = null;

    /**
     * Pops the key bindings that refresh pushed; save calls this last, after the host has been
     * closed.
     */
    @Override
    public void close() {
        dialogs.getKeyboard().popBindings();
    }

    /**
     * Returns the quantity field, which stays null until addListener has built the layout.
     */
    @Override
    public Component getContentComponent() {
        return quantityField;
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

    /**
     * The first receipt state goes to receipt and the last to ctx. loadUsedCodes must run after
     * startCode and ctx are set, because it seeds maxCode from the start code and reads ctx's line
     * items.
     */
    MarkdownTransferPanel(ReceiptState ctx, DocumentItem sourceRecord,
                          DocumentItem targetRecord, int startCode, boolean coverBreches,
                          PosWindow dialogServices, Key2 exitKeys, Key2 okKeys,
                          Key2 refreshKeys, Key2 newOptionKeys,
                          IconProvider exitIcon, IconProvider okIcon, IconProvider refreshIcon,
                          IconProvider newOptionIcon, IconProvider iconProvider,
                          Font labelFont, boolean printEnabled,
                          boolean readOnly, INumber stockQty, boolean blocked,
                          boolean priceEditable, ReceiptState ctx2) {
        this.dialogs = dialogServices;
        this.receipt = ctx;
        this.sourceItem = sourceRecord;
        this.targetItem = targetRecord;
        this.chooseIcon = iconProvider;
        this.newIcon = newOptionIcon;
        this.chooseKeys = refreshKeys;
        this.newKeys = newOptionKeys;
        this.startCode = startCode;
        this.fillGaps = coverBreches;
        this.exitKeys = exitKeys;
        this.okKeys = okKeys;
        this.exitIcon = exitIcon;
        this.okIcon = okIcon;
        this.usedCodes = new HashSet();
        this.ctx = ctx2;
        this.loadUsedCodes();
        this.printEnabled = printEnabled;
        this.readOnly = readOnly;
        this.skipStockCheck = ApplicationContext.getSettings().isNegativeStockAllowed();
        this.stockQty = stockQty;
        this.priceEditable = priceEditable;

        try {
            // The source item's note is used as a product code, and a non-empty note preselects
            // that product on the target line.
            String productCode = this.sourceItem.getEditor().getItemInfo().getNote();

            if (productCode.length() > 0) {
                targetRecord.getEditor().selectItem(productCode);
            }

            // A read-only window cannot choose another product, so an empty target after
            // preselection shows an error and blocks confirmation. Any exception in this block is
            // only printed.
            if (targetRecord.getEditor().isEmpty() && readOnly) {
                this.dialogs.showError(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Blad"),
                                            ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Towar_nie_zostal_znalezion"));
                this.blocked = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    /**
     * Ignores the flag: it disposes the code source and closes the host, the same teardown that
     * save performs on success.
     */
    @Override
    public void setModal(boolean modal) throws ProcessingException {
        if (this.codeConverter != null) {
            this.codeConverter.dispose();
        }

        this.codeConverter = null;
        if (this.host != null) {
            this.host.close();
        }

    }

    /**
     * Creates the controls that addListener lays out, so it must run first, because addListener
     * reads these fields. The buttons and radios get listeners constructed with this panel.
     */
    public void initComponents() {
        this.chooseButton = this.dialogs.createButton(this.chooseIcon, IconPosition.ICON_ON_LEFT);
        this.chooseButton.setText(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Wybierz_towar_z_listy"));
        this.chooseButton.bindKeys(this.chooseKeys.getKeyCode(), this.keyBindings, this.chooseKeys.getModifiers());
        this.chooseButton.addActionListener(new SelectOptionOneListener(this));
        // In read-only mode the list chooser and the new-item radio are disabled, so the target
        // cannot change.
        this.chooseButton.setEnabled(!this.readOnly);
        this.newButton = this.dialogs.createButton(this.newIcon, IconPosition.ICON_ON_LEFT);
        this.newButton.setText(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Nowy_towar"));
        this.newButton.bindKeys(this.newKeys.getKeyCode(), this.keyBindings, this.newKeys.getModifiers());
        this.newButton.addActionListener(new SelectOptionTwoListener(this));
        this.codeNameField = new JTextField("");
        this.priceInput = new NumericField2("0.00");
        this.sourceLabel = new JLabel();
        this.nameField = new JTextField();
        this.priceField = new JTextField();
        this.priceField.setEditable(false);
        this.priceField.setFocusable(false);
        this.codeField = new JTextField();
        this.radioGroup = new ButtonGroup();
        this.lotRadio = new JRadioButton();
        this.lotRadio.addActionListener(new RefreshOneListener(this));
        this.lotRadio.setSelected(true);
        this.newRadio = new JRadioButton();
        this.newRadio.addActionListener(new RefreshTwoListener(this));
        this.newRadio.setEnabled(!this.readOnly);
        this.radioGroup.add(this.lotRadio);
        this.radioGroup.add(this.newRadio);
        // Builds the OK and exit buttons lazily here, so okButton exists before it is enabled or
        // disabled below.
        this.getButtonPanel();
        this.okButton.setEnabled(!this.blocked);
    }

    /**
     * Called with the host view. It initializes the controls, titles the host, and stacks the
     * outgoing source panel and the incoming target panel in one column under two blue headers.
     */
    @Override
    public void addListener(PanelView parent) {
        this.initComponents();
        this.host = parent;
        this.host.setTitle(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Wybor_towaru_do_przeceny"));
        this.mainPanel = new JPanel(new BorderLayout());
        // getButtonPanel returns the panel already built in initComponents, so the buttons are not
        // added twice.
        this.mainPanel.add(this.getButtonPanel(), "South");
        JPanel dataPanel = new JPanel(new SpringLayout());
        JPanel westPanel = new JPanel(new BorderLayout());
        JPanel tmpPanel = new JPanel(new SpringLayout());

        // A failure reading the source name only prints the trace, and the name field stays empty.
        try {
            this.nameField.setEditable(false);
            this.nameField.setText(this.sourceItem.getEditor().getItemInfo().getName());
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        // Shows the source line's gross or net price according to the receipt's retail pricing
        // flag; the same flag picks the price labels and the price that save writes.
        INumber price = this.ctx.isRetailGrossPrices() ? this.sourceItem.getGrossPrice() : this.sourceItem.getNetPrice();
        this.priceField.setText(price.toStringFormatted("0.00"));
        // The quantity field is created here rather than in initComponents, so getContentComponent
        // and save depend on addListener having run.
        this.quantityField = new NumericField2("0.000");
        this.quantityField.addKeyListener(new FieldKeyListener2(this, this.quantityField));
        this.quantityField.addMouseListener(new TransferFieldMouseListener(this, this.quantityField));
        tmpPanel.add(new JLabel(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Nazwa")));
        tmpPanel.add(this.nameField);
        tmpPanel.add(new JLabel(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Ilosc")));
        tmpPanel.add(this.quantityField);
        tmpPanel.add(new JLabel(this.ctx.isRetailGrossPrices() ? ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Cena_brutto") : ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Cena_netto")));
        tmpPanel.add(this.priceField);
        // Lays out three rows of label and field in two columns, with five-pixel padding and gaps.
        SpringLayoutGrid.makeCompactGrid(tmpPanel, 3, 2, 5, 5, 5, 5);
        westPanel.add(tmpPanel, "Center");
        westPanel.add(new JLabel(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Towar_rozchodowany")), "North");
        JPanel eastPanel = new JPanel(new BorderLayout());
        JPanel eastNorthPanel = new JPanel(new SpringLayout());
        JPanel tmpSubPanel1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        tmpSubPanel1.add(this.lotRadio);
        tmpSubPanel1.add(this.chooseButton);
        tmpSubPanel1.add(this.newRadio);
        tmpSubPanel1.add(this.newButton);
        eastNorthPanel.add(tmpSubPanel1);
        eastNorthPanel.add(this.sourceLabel);
        // Uses one column with a row per component added above: the mode controls and the section
        // label.
        SpringLayoutGrid.makeCompactGrid(eastNorthPanel, eastNorthPanel.getComponentCount(), 1, 0, 0, 0, 0);
        eastPanel.add(eastNorthPanel, "North");
        JPanel eastCenterPanel = new JPanel(new SpringLayout());
        eastCenterPanel.add(new JLabel(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Nazwa")));
        String text = "";
        String code = "";
        // ZERO is not positive, so priceInput starts blank; refreshFields fills the name, price
        // and code at the end.
        INumber initialPrice = TNumbersFactory.ZERO;

        this.codeNameField.setText(text);
        this.priceInput.setText(initialPrice.isPositive() ? initialPrice.toStringFormatted("0.00") : "");
        if (!this.priceEditable) {
            this.priceInput.setEditable(false);
        }

        JLabel label = new JLabel(this.ctx.isRetailGrossPrices() ? ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Cena_brutto") : ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Cena_netto"));
        eastCenterPanel.add(this.codeNameField);
        eastCenterPanel.add(label);
        eastCenterPanel.add(this.priceInput);
        this.codeField.setText(code);
        eastCenterPanel.add(new JLabel(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Kod")));
        eastCenterPanel.add(this.codeField);
        SpringLayoutGrid.makeCompactGrid(eastCenterPanel, 3, 2, 5, 5, 5, 5);
        eastPanel.add(eastCenterPanel, "Center");
        JLabel label1 = new JLabel("R O Z C H Ó D");
        label1.setForeground(Color.BLUE);
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel1.add(label1);
        dataPanel.add(panel1);
        dataPanel.add(westPanel);
        JLabel label2 = new JLabel("P R Z Y C H Ó D");
        label2.setForeground(Color.BLUE);
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel2.add(label2);
        dataPanel.add(panel2);
        dataPanel.add(eastPanel);
        // Four rows in one column: outgoing header, source panel, incoming header, target panel.
        SpringLayoutGrid.makeCompactGrid(dataPanel, dataPanel.getComponentCount(), 1, 5, 5, 5, 5);
        this.mainPanel.add(dataPanel, "Center");
        this.host.getContainer().add(this.mainPanel);
        // Fills the target fields for the current mode, which is lot mode at first, before
        // editability is settled below.
        this.refreshFields();
        // Read-only windows get no field listeners at all. Otherwise the price field gets them
        // only when editable, the code field always gets them, and the name field never does.
        if (this.readOnly) {
            this.priceInput.setEditable(false);
            this.codeNameField.setEditable(false);
            this.codeField.setEditable(false);
            this.chooseButton.setEnabled(false);
        } else {
            if (this.priceEditable) {
                this.priceInput.addKeyListener(new FieldKeyListener2(this, this.priceInput));
                this.priceInput.addMouseListener(new TransferFieldMouseListener(this, this.priceInput));
            }

            this.codeField.addKeyListener(new FieldKeyListener2(this, this.codeField));
            this.codeField.addMouseListener(new TransferFieldMouseListener(this, this.codeField));
        }

    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    /**
     * Pushes this window's key bindings onto the keyboard service; close pops them, so the two
     * calls must pair up.
     */
    @Override
    public void refresh() {
        if (this.keyBindings != null) {
            this.dialogs.getKeyboard().pushBindings(this.keyBindings);
        }

    }

    /**
     * Builds the panel once with OK before exit; later calls return the cached panel.
     */
    private javax.swing.JPanel getButtonPanel() {
        if (this.buttonPanel == null) {
            this.buttonPanel = new JPanel(new FlowLayout());
            this.buttonPanel.add(this.getOkButton());
            this.buttonPanel.add(this.getExitButton());
        }

        return this.buttonPanel;
    }

    private KeyboardButton getExitButton() {
        if (this.exitButton == null) {
            this.exitButton = this.dialogs.createButton(this.exitIcon, IconPosition.ICON_ON_LEFT);
            this.exitButton.setText(ElementMessages.getBundle().getString("TVEProductSmallList.Wyjscei"));
            this.exitButton.bindKeys(this.exitKeys.getKeyCode(), this.keyBindings, this.exitKeys.getModifiers());
            this.exitButton.addActionListener(new DisableListener(this));
        }

        return this.exitButton;
    }

    private KeyboardButton getOkButton() {
        if (this.okButton == null) {
            this.okButton = this.dialogs.createButton(this.okIcon, IconPosition.ICON_ON_LEFT);
            this.okButton.setText(ElementMessages.getBundle().getString("TVEProductSmallList.OK"));
            this.okButton.bindKeys(this.okKeys.getKeyCode(), this.keyBindings, this.okKeys.getModifiers());
            this.okButton.addActionListener(new OnRefreshListener(this));
        }

        return this.okButton;
    }

    /**
     * Returns with the window still open when validation fails or an error is shown. Otherwise it
     * links and prices the source line and fills the target from the chosen product or from a
     * newly created one. It then disposes the code source, closes the host and pops the bindings.
     */
    final void save() {
        try {
            if (!this.validateInput()) {
                return;
            }

            // Sets the outgoing and incoming kinds and makes the target the source's parent before
            // either branch runs, so these settings remain even if a branch later returns with an
            // error.
            this.sourceItem.setSortOrder(PriceMarkdownTransferEditor.KIND_OUTGOING);
            this.targetItem.setSortOrder(PriceMarkdownTransferEditor.KIND_INCOMING);
            this.sourceItem.setParent(this.targetItem);
            this.sourceItem.setTransferQuantity(this.quantityField.getNumber());
            // The outgoing line takes nothing in (as a line from a template): the product choice left 1 there.
            this.sourceItem.setPrice(TNumbersFactory.ZERO);
            this.sourceItem.setDiscount(TNumbersFactory.ZERO);
            // Rounds the net price to two decimal places.
            this.sourceItem.setNetPrice(this.sourceItem.getNetPrice().round(2));
            // Takes the lot path when the target holds a product whose name matches the incoming
            // name field, ignoring case, which is what refreshFields puts there in lot mode. A
            // different name, as in new-item mode, goes to the creation branch.
            if (!this.targetItem.getEditor().isEmpty() && this.targetItem.getEditor().getItemInfo().getName().compareToIgnoreCase(this.codeNameField.getText()) == 0) {
                this.sourceItem.setActive(true);

                try {
                    // The quantity goes through the receipt's lot handler, which can throw the
                    // lot-selection errors handled below. The typed price then goes to the gross
                    // or net field according to the pricing flag.
                    this.ctx.getLotHandler().applyQuantity(this.targetItem, this.quantityField.getNumber());
                    INumber price = this.priceInput.getNumber();
                    if (this.ctx.isRetailGrossPrices()) {
                        this.targetItem.setGrossPrice(price);
                    } else {
                        this.targetItem.setNetPrice(price);
                    }

                    this.targetItem.setActive(true);
                } catch (DocumentException e) {
                    // A lot selection the user cancelled or made wrongly undoes both items and
                    // removes the source line from the receipt. Any other document error is
                    // shown, and the window stays open.
                    if (e.getErrorType() != DocumentErrorType.NOT_CONFIRM_SELECT_LOT && e.getErrorType() != DocumentErrorType.INCORRECT_SELECT_LOT) {
                        e.printStackTrace();
                        this.dialogs.showError(e.getMessage(), e.getMessage());
                        return;
                    } else {
                        // After both items are undone the method does not return, so the window
                        // still closes below.
                        MainApplication.getLogger().log(Level.INFO, e.getMessage());
                        this.sourceItem.reset();
                        this.targetItem.reset();
                        this.receipt.getLineItems().removeItem(this.sourceItem.getIndex(), true);
                    }
                }
            } else if (this.codeNameField.getText() != null && this.codeNameField.getText().length() > 0) {
                String code = this.codeField.getText();

                if (code == null || code.length() == 0) {
                    this.dialogs.showWarning(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Uzupelnij_kod_towaru"),
                                                ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Uzupelnij_kod_towaru"));
                    return;
                }

                this.sourceItem.setActive(true);

                try {
                    // The runner is built from the source product's database record and supplies
                    // the product group and the default options copied onto the new product.
                    Receipt14 receipt = ComponentFactory4.createRunnerFromData(MainApplication.getDatabase().getDevice().getRecord(this.sourceItem.getEditor().getItemInfo().getProductId()), PosServices.createItemProvider(), PosServices.createPosProvider(), MainApplication.getLogger());
                    Sale editor = this.targetItem.getEditor().getDefaultSlot().createProduct();
                    editor.setName(this.codeNameField.getText());
                    editor.setActive(true);
                    VatRate5 rate = this.sourceItem.getEditor().getItemInfo().getSerialInfo();
                    VatRateList list = editor.getVatRates().getList();
                    // Index into the new product's VAT list, searched for the rate equal to the
                    // source item's rate.
                    int i = 0;

                    // The loop only scans the VAT rates. A mismatch moves on to the next index,
                    // and once a match is found or the list runs out, the rest of the body runs
                    // once and break ends it. For example, with rates 23, 8 and 5 and a source
                    // rate of 8, index 1 is selected; with no match, no rate is selected.
                    while (true) {
                        if (i < list.getCount()) {
                            if (list.getEditor(i, false).getRate().compareTo(rate.getValue()) != 0) {
                                ++i;
                                continue;
                            }

                            editor.getVatRates().setSelectedIndex(i);
                        }

                        if (this.ctx.isRetailGrossPrices()) {
                            editor.setPrice(this.priceInput.getNumber(), true);
                        } else {
                            editor.setPrice(this.priceInput.getNumber(), false);
                        }

                        // Copies the source's group. The setCheckCode(false) call that follows
                        // casts to the implementation class, so a different editor type raises
                        // ClassCastException into the catch below.
                        editor.setGroup(this.sourceItem.getEditor().getItemInfo().getGroup(), false);
                        ((ProductEditorImpl) editor).setCheckCode(false);
                        Value2 value = this.sourceItem.getEditor().getItemInfo().getUnitInfo().getUnitId();
                        UnitNameSelector unitSelector = editor.getUnits();

                        // Selects the unit row whose id matches the source unit's id, compared as
                        // text ignoring case.
                        for (int i1 = 0; i1 < unitSelector.getModel().getCount(); ++i1) {
                            if (value.toString().compareToIgnoreCase(unitSelector.getModel().getUnitId(i1).toString()) == 0) {
                                unitSelector.selectRow(i1);
                            }
                        }

                        // Picks the assortment entry whose value matches the runner's product
                        // group id, again comparing text ignoring case.
                        Value2 pPTU = receipt.getProductGroup().getProductGroupId();
                        ReceiptPrinter printerList = editor.getAssortments().createPrinter();

                        for (int i1 = 0; i1 < printerList.getLineCount(); ++i1) {
                            if (pPTU.toString().compareToIgnoreCase(printerList.getValue(i1).toString()) == 0) {
                                editor.getAssortments().setSelectedIndex(i1);
                            }
                        }

                        editor.setOptions(receipt.getDefaultOptions());
                        // The current barcode entry receives the incoming code before the first
                        // code entry is selected.
                        PaymentLine2 paymentLine = editor.getCodeData().getBarcodeList().getCurrent();
                        paymentLine.setCode(code);
                        paymentLine.setLength(0);
                        paymentLine.clear();
                        editor.getCodeData().setSelectedIndex(0);
                        editor.setModified(false);
                        // The product is saved first so that it has the id the target line then
                        // takes.
                        editor.save();
                        this.targetItem.getEditor().addProduct(editor.getProduct().getId());
                        this.targetItem.setQuantity(this.quantityField.getNumber());
                        this.targetItem.setCode(code);
                        INumber price = this.priceInput.getNumber();
                        // Only one price is typed; the other is derived through the target's
                        // serial, net from gross or gross from net.
                        if (this.ctx.isRetailGrossPrices()) {
                            this.targetItem.setGrossPrice(price);
                            INumber netto = this.targetItem.getSerial().toNet(price);
                            this.targetItem.setNetPrice(netto);
                        } else {
                            this.targetItem.setNetPrice(price);
                            INumber brutto = this.targetItem.getSerial().toGross(price);
                            this.targetItem.setGrossPrice(brutto);
                        }

                        // As in the lot path, the quantity is applied through the lot handler
                        // before the target is activated.
                        this.ctx.getLotHandler().applyQuantity(this.targetItem, this.quantityField.getNumber());
                        this.targetItem.setActive(true);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.dialogs.showError(e.getMessage(), e.getMessage());
                    return;
                }
            }

            // Teardown on success: dispose the code source, close and forget the host, then pop
            // the key bindings.
            if (this.codeConverter != null) {
                this.codeConverter.dispose();
            }

            this.codeConverter = null;
            if (this.host != null) {
                this.host.close();
            }

            this.host = null;
            this.close();
        } catch (Exception e) {
            e.printStackTrace();
            this.dialogs.showError(e.getMessage(), e.getMessage());
        }

    }

    /**
     * Runs its checks in order, and the first failure returns false. Lot mode needs a chosen
     * product, new mode needs an unused code, the quantity must suit the unit, and zero is refused
     * unless allowed. A blocked window fails without a message, and finally the stock must cover
     * the quantity.
     */
    private boolean validateInput() throws DocumentException {
        if (this.lotRadio.isSelected() && this.targetItem.getEditor().isEmpty()) {
            this.dialogs.showError(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Blad"), "Towar z listy nie został wybrany");
            return false;
        }

        if (this.newRadio.isSelected() && this.codeNameField.getText() != null && this.codeNameField.getText().length() > 0 && this.codeField.getText() != null) {
            Iterator iterator = this.usedCodes.iterator();

            while (iterator.hasNext()) {
                Integer code = (Integer) iterator.next();

                // Used codes are stored as integers and compared by their decimal text, so a used
                // 42 matches a typed "42".
                if (String.valueOf(code).equalsIgnoreCase(this.codeField.getText())) {
                    this.dialogs.showError(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Blad"), "Kod towaru nie jest unikalny");
                    return false;
                }
            }
        }

        if (!this.sourceItem.getEditor().getItemInfo().getUnitInfo().isMultipleOf(this.quantityField.getNumber())) {
            this.dialogs.showError(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Blad"),
                                        ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Precyzja_ilosci_nie_jest_zgodna_z_wymagana_przez_jednostke_miary"));
            return false;
        } else if (ApplicationContext.getSettings().isZeroQuantityAllowed() || !this.quantityField.getNumber().isZero()) {
            if (this.blocked) {
                return false;
            } else {
                return this.checkStock(this.sourceItem.getEditor().getItemInfo().getProductId());
            }
        } else {
            this.dialogs.showError(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Blad"), "Ilość nie może być równa 0.");
            return false;
        }
    }

    /**
     * Empties the target line's product and refreshes the fields; a failure to clear is only
     * printed, and the refresh still runs.
     */
    final void removeLot() {
        try {
            this.targetItem.getEditor().clear();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        this.refreshFields();
    }

    /**
     * Opens the product list for the target line through an adapter. After it returns, a target
     * with nothing chosen ends the method without refreshing the fields.
     */
    final void chooseItem() {
        ReceiptItemAdapter3 adapter = new ReceiptItemAdapter3(this, this.targetItem);
        UiConfiguration config = AppSettings.getInstance().createItemList(false);
        ScreenStyles model = ScreenFactory.createEmptyModel();
        TveProductListPanel wndCtlr = AppSettings.getInstance().createDocumentWindow(this.dialogs, adapter, false, config, MainApplication.getPrinterHost(), model);
        this.dialogs.showTab(wndCtlr, true);

        try {
            if (!this.targetItem.isChosen()) {
                return;
            }

            // Only ordinary articles may be incoming, and never the source product itself. Either
            // error reopens the chooser recursively, and each nested call refreshes the fields
            // before this level refreshes them again.
            if (this.targetItem.getEditor().getItemInfo().getTaxInfo() != ItemType.ARTICLE) {
                this.dialogs.showError(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Blad"), "Na dokument przesuniecia towarów przecenionych można wprowadzać tylko towary zwykłe.");
                this.chooseItem();
            } else if (this.targetItem.getEditor().getItemInfo().getProductId().compareTo(this.sourceItem.getEditor().getItemInfo().getProductId()) == 0) {
                this.dialogs.showError("Wybrano ten sam towar", "Towar przychodowany i rochodowany nie może być ten sam.");
                this.chooseItem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.refreshFields();
    }

    /**
     * Fills the incoming fields for the selected mode and makes them editable and focusable only
     * in new-item mode. A document error is printed and stops the update part-way.
     */
    public void refreshFields() {
        try {
            boolean isNewItem = this.newRadio.isSelected();
            if (isNewItem) {
                this.sourceLabel.setText(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Nowy_towar_przeceniony"));
                // New mode proposes the source name plus the markdown suffix, the next free code
                // and a zero price. nextCode reserves nothing, so repeated refreshes propose the
                // same code.
                String name = this.sourceItem.getEditor().getItemInfo().getName() + ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Przecena");
                String code = this.nextCode();
                this.codeField.setText(code);
                this.codeNameField.setText(name);
                this.priceInput.setText(TNumbersFactory.ZERO.toStringFormatted("0.00"));
            } else {
                this.sourceLabel.setText(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Towar_przychodowany"));
                if (!this.targetItem.getEditor().isEmpty()) {
                    ItemInfo item = this.targetItem.getEditor().getItemInfo();
                    if (item != null) {
                        this.codeNameField.setText(item.getName());
                        // Lot mode copies the chosen product: getStock or getMinStock gives the
                        // price depending on the gross flag, and the first getNameAt entry gives
                        // the code when getUnitCount is positive.
                        INumber price = this.ctx.isRetailGrossPrices() ? item.getStock() : item.getMinStock();
                        this.priceInput.setNumber(price);
                        if (item.getUnitCount() > 0) {
                            try {
                                this.codeField.setText(item.getNameAt(0));
                            } catch (Exception e) {
                                e.printStackTrace();
                                this.codeField.setText("");
                            }
                        }

                        // Marks the target with the confirmed state after its fields have been
                        // copied.
                        this.targetItem.setPackSize(PriceMarkdownTransferEditor.STATE_CONFIRMED);
                    }
                }
            }

            this.codeNameField.setEditable(isNewItem);
            // The price stays locked when priceEditable is false, even in new mode.
            this.priceInput.setEditable(isNewItem && this.priceEditable);
            this.codeField.setEditable(isNewItem);
            this.codeNameField.setFocusable(isNewItem);
            this.priceInput.setFocusable(isNewItem);
            this.codeField.setFocusable(isNewItem);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Seeds maxCode with startCode, so without gap filling a generated code is never below
     * startCode + 1. It then reserves codes from the record store state, which is fetched lazily,
     * and from locked receipt lines.
     */
    private void loadUsedCodes() {
        this.maxCode = this.startCode;
        RecordStore2 recordStore = MainApplication.getDatabase().getDevice();
        if (this.codeConverter == null) {
            this.codeConverter = recordStore.getState();
        }

        // Both loops reserve numeric codes of 1 to 7 characters.

        int currentCode;
        for (currentCode = 0; currentCode < this.codeConverter.size(); ++currentCode) {
            String itemCode = this.codeConverter.getDisplayCode(currentCode);
            // Non-numeric codes throw NumberFormatException and are skipped.
            try {
                reserveCode(itemCode);
            } catch (NumberFormatException e) {
            }
        }

        for (currentCode = 0; currentCode < this.ctx.getLineItems().getCount(); ++currentCode) {
            try {
                // Only lines reported as locked reserve their codes; errors reading a line are
                // printed and the loop goes on.
                if (this.ctx.getLineItems().isLocked(currentCode)) {
                    String itemCode = this.ctx.getLineItems().getItem(currentCode).getCode();
                    if (itemCode != null) {
                        reserveCode(itemCode);
                    }
                }
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reserves a numeric code of 1 to 7 characters and raises maxCode to it; other lengths are
     * ignored. A non-numeric code of that length throws NumberFormatException.
     */
    private void reserveCode(String itemCode) {
        // For example, "0042" reserves 42 and raises maxCode from 10 to 42, while "12345678" has
        // eight characters and is ignored.
        if (itemCode.length() < 8 && itemCode.length() > 0) {
            Integer c = new Integer(itemCode);
            if (c > this.maxCode) {
                this.maxCode = c;
            }

            this.usedCodes.add(c);
        }
    }

    /**
     * With gap filling, it counts up from startCode to the first unused value: a start of 10 with
     * used codes 10, 11 and 13 gives "12". Otherwise it returns maxCode + 1: used codes 5 and 42
     * with a start of 10 give "43", and with no code above 10 the result is "11".
     */
    private String nextCode() {
        String freeCode;
        if (this.fillGaps) {
            freeCode = "";
            int codeValue = this.startCode;

            // Ends because usedCodes is finite, so some value from startCode upward is always
            // free.
            while (freeCode.length() == 0) {
                if (!this.usedCodes.contains(new Integer(codeValue))) {
                    freeCode = "" + codeValue;
                } else {
                    ++codeValue;
                }
            }
        } else {
            freeCode = "" + (this.maxCode + 1);
        }

        return freeCode;
    }

    /**
     * Acts only when printEnabled is set. The popup view is created once and reused, and if
     * creation fails nothing is shown. The popup is attached to the component, and its placement
     * task is queued on the event dispatch thread to run after the current event.
     */
    protected synchronized void showPrintDialog(Component comp, SplitTablePanel parentPanel, boolean showErrorMessages) {
        if (this.printEnabled) {
            if (this.printer == null) {
                try {
                    this.printer = VisualElementsFactory.createListView(this.dialogs, showErrorMessages);
                } catch (ProcessingException e) {
                    e.printStackTrace();
                    return;
                }
            }

            this.printer.setEditor(comp, parentPanel);
            EventQueue.invokeLater(new PopupPlacementTask(this, comp));
        }

    }

    /**
     * Skipped entirely when negative stock is allowed. Otherwise it asks the record store to
     * accept stockQty plus the typed quantity, so 2 already counted plus 3 typed asks for 5. A
     * refusal shows the available amount, and a shift error is logged; both return false.
     */
    protected boolean checkStock(Value2 itemId) {
        if (!this.skipStockCheck) {
            RecordStore2 db = MainApplication.getDatabase().getDevice();
            INumber qty = this.quantityField.getNumber();

            try {
                if (!db.trySetAmount(itemId, this.stockQty.add(qty))) {
                    INumber avlQty = db.getAmount(itemId);
                    this.dialogs.showError(ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Blad"),
                                                ElementMessages.getBundle().getString("TVEChoosePrzesuniecieTowar.Brak_wystarcajacej_ilosci_towaru_na_stanie") + avlQty);
                    return false;
                }
            } catch (ShiftException e) {
                this.dialogs.getLogger().log(Level.SEVERE, "Bład podczas wczywania stanu towaru w oknie wybór towaru do przeceny");
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

}
