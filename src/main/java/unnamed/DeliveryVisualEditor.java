package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.TableModelEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.paramconfig.ParamConfigFactory;
import pl.com.galnolix.paramconfig.PanelConfigProvider;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pos72db.SettingKey;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Abstract base for the delivery document editors; most of its state is filled once in the
 * constructor and then read by the line-adding, validation and summary methods. Subclasses must
 * provide createRenderer, isCellEditable and getDocumentDate.
 */
public abstract class DeliveryVisualEditor extends AbstractDocumentForm {

    /**
     * Contract prices for the document's customer. When a product is found here, insertRows and
     * addProductByBarcode set the line's weight to the contract purchase price, and
     * importFromOrder tests its size for type 1012.
     */
    protected ContractList contracts;

    /**
     * Column set built by the constructor's column loop and returned by createColumns; it stays
     * null until the constructor reaches the end of that loop.
     */
    ColumnDescriptor[] columnSpecs = null;

    /**
     * Set from the database config's debug flag at the end of the constructor. It picks lot-based
     * handlers in attachListeners, adds the lot quantity column in getSummaryColumns and makes
     * loadLinkedDocuments sum lot quantities.
     */
    protected boolean lotMode = false;

    /**
     * When false, a product may appear only once on the document: addProductByBarcode refuses a
     * barcode that is already on a locked line, and importFromOrder skips products that are
     * already present. Only types 1003 and 1012 can turn it off.
     */
    protected boolean quantityEditable = true;

    /**
     * Queue that matches() fills with one BarcodeEntryTask per scan before posting that task to
     * the event queue.
     */
    TaskRegistry taskQueue = new TaskRegistry(this);

    /**
     * Copied from the EnabledCheck passed to the constructor.
     */
    boolean autoCloseOnSave = true;

    protected boolean allowZeroQuantity; // czy dopuszczalne jest przyjecie do magazynu ilości zerowej

    private boolean allowZeroPrice; // czy dopuszczalne jest przyjecie do magazynu z zerową ceną nabycia

    protected boolean requireContractor; // czy kontrahent musi byc przypisany do dokumentu

    /**
     * Mirrors documentType.isMultiple(). When false, editable columns are hidden during the column
     * build.
     */
    protected boolean isPurchaseMode;

    protected boolean showTitle = true;

    /**
     * Document type title, placed before the document title in the window header after each save.
     */
    private String documentPrefix = "";

    protected OrderDataModel parentDocument = null; // dokument wybrany przy tworzeniu dokumentu zwrotu

    /**
     * Holds product ids as strings. validateBeforeSave refuses to save while a line has a service
     * product whose id string is missing here.
     */
    Set acceptedProducts; // towary zaakceptowane

    /**
     * Date of the last VAT rate pass run by updateVatRates; a new pass starts only when the year,
     * month or day differ from this one.
     */
    private CalendarDate lastVatRates = null;

    protected boolean hasVatRates = false;

    /**
     * List model shown by editComment in its selection dialog.
     */
    protected SelectableItems dataSource = null;

    /**
     * Built with the constructor's labels; editComment reads its items into commentRecord and
     * selects currentCommentRow after the dialog closes.
     */
    protected DocumentNumbering documentHolder = null;

    protected InvoiceCounter commentRecord = null;

    /**
     * -1 means no comment row is chosen yet; editComment opens the dialog at currentCommentRow +
     * 1.
     */
    protected int currentCommentRow = -1;

    protected boolean allowBatchEdit = false;

    /**
     * Copied from the negative-stock setting. While it is true, checkStock and checkAvailableStock
     * skip all stock checks, even with stockCheckEnabled set.
     */
    protected boolean scanning = false;

    /**
     * Read once in the constructor, so changing the setting later does not affect an editor that
     * is already open.
     */
    protected boolean stockCheckEnabled = false;

    protected Receipt5 bonusContext = null;

    /**
     * True only for a type 1005 document whose price level is 5. The constructor then renames the
     * retail price, value and VAT columns with purchase captions.
     */
    protected boolean isRemanent = false;

    /**
     * Taken from documentType.isDefaultChoice(); isCostVisible passes it on to the delivery grid
     * for types 1001 and 1015.
     */
    protected boolean showRetailPrices = false;

    /**
     * Set only in purchase mode when label printing on documents is enabled.
     */
    protected boolean showRetailColumn = false;

    boolean hasExtraCommodity = false;

    /**
     * Screen width threshold shared by isWideLayout and isNarrowLayout: widths at or above it
     * count as wide, widths below it as narrow.
     */
    protected int wideLayoutWidth = 1150;

    /**
     * Cache for hasColumn, keyed by the column kind's toString(). Once a kind has been looked up,
     * that answer is reused and not recomputed.
     */
    private HashMap columnPresenceCache = new HashMap<>();

    /**
     * Replaced by the quantity dialog's column widths after each parent-document quantity prompt
     * in loadCurrentProduct; preferredSize is replaced the same way.
     */
    int[] columnWidths = {35, 100, 200, 100};

    Dimension preferredSize = null;

    int selectedRowIndex = 0;

    /**
     * Product chooser state. It is created on the first loadCurrentProduct call without a parent
     * document and reset with the new item on later calls. productConfig, componentStyle,
     * assortmentSource, barcodeTable and runnableTask are built with it, and onClose releases
     * them.
     */
    protected PriceInfoHandler priceInfoOther = null;

    protected UiConfiguration productConfig = null;

    protected ScreenStyles componentStyle = null;

    protected DeviceStore assortmentSource = null;

    protected TveProductListPanel barcodeTable = null;

    protected Listener runnableTask = null;
    // dokument zamówienia wybrany dla edytowanego dokumentu (OrderDocumentSelector)
    final OrderDocumentHolder orderDocument = new OrderDocumentHolder();

    /**
     * Base path or URL for product photos. It is non-empty only when the session shows photos and
     * supplies at least two path entries; while it is non-empty, each product addition asks the
     * user to confirm the photo.
     */
    protected String imageBasePath = "";

    /**
     * Extension appended to the barcode when imageBasePath is an HTTP address.
     */
    private String barcodeImageExtension = "";

    /**
     * While true, saveAndNotify skips the message saying the document was saved.
     */
    protected boolean saving = false;

    protected boolean autoPrinted = false;

    protected Logger2 logger = null;

    protected boolean loaded;

    /**
     * Purchase total fields, created by buildNetSummaryPanel. updateNetTotals does nothing while
     * any of the three fields is null.
     */
    private JTextField netTotalField = null;

    private JTextField vatTotalField = null;

    private JTextField grossTotalField = null;

    /**
     * Sales total fields, created by buildGrossSummaryPanel. updateGrossTotals does nothing while
     * any of the three fields is null.
     */
    private JTextField salesNetField = null;

    private JTextField salesVatField = null;

    private JTextField salesGrossField = null;

    /**
     * Installed on the line table by addListener; isValidRow decrements its lastRow.
     */
    private SelectedRowFocusListener focusHandler = null;

    /**
     * Null until the lot viewer privilege has been granted. onOpen stores true on success so it
     * does not ask again, while a refusal leaves the field null and the next open asks again.
     */
    Boolean showAllProducts = null;

    /**
     * End of the closed period plus one day, computed once by getEndOfClosedPeriod.
     */
    private CalendarDate lastDate = null;

    InputPanel cardPanelsView = null; // widok z panelami produktów
    /** Tytuł okna wprowadzania ilości (QuantityEditAction); pozostałe okna liczbowe podają pusty tytuł. */
    String numberLabel = "";

    /**
     * Reads settings and document flags into fields, then builds columnSpecs from the inherited
     * documentContext column nodes. The document must be a DeliveryDocument, because its title,
     * update state and price level are read through that cast before the base class is set up.
     */
    protected DeliveryVisualEditor(PosWindow dialogHost, DeliveryDocumentType documentType, FontSettings settings,
                                   ReceiptState document, boolean fullEdit, ChoicePanel actionRegistry, EnabledCheck enabledCheck, boolean bulkMode, boolean zeroPriceAllowed,
                                   boolean contractorRequired, KeyBindingManager keyBindingManager, String[] labels,
                                   boolean batchEdit, LineSource mainController, boolean priceFromSource) {
        super(dialogHost, settings, documentType.getTitle() + ((DeliveryDocument) document).getTitle(), documentType.getKind(), fullEdit, actionRegistry, keyBindingManager, documentType.getSource(), documentType.isReadOnly(), ((DeliveryDocument) document).getUpdateState(), document, mainController);
        logger = MainApplication.getLogger();
        stockCheckEnabled = ApplicationContext.getSettings().isStockCheckEnabled();
        scanning = ApplicationContext.getSettings().isNegativeStockAllowed();

        // When photos are disabled an empty array is used, and any list with fewer than two
        // entries also leaves both photo fields empty. Entry 0 becomes the base path and entry 1
        // the extension.
        String[] basePathList = MainApplication.getSessionManager().getProductImageUrl();
        if (!MainApplication.getSessionManager().isProductPhotoShown())
            basePathList = new String[0];
        if (basePathList != null && basePathList.length > 1) {
            imageBasePath = basePathList[0];
            barcodeImageExtension = basePathList[1];
        }
        documentHolder = new ItemSelectionModel(this, labels);
        allowBatchEdit = batchEdit;
        contracts = new ContractList((DocumentService) MainApplication.getDatabase());
        acceptedProducts = new HashSet<>();
        documentPrefix = documentType.getTitle();

        this.parentModel = documentType;

        // bulkMode becomes the zero-quantity permission that validateBeforeSave checks.
        allowZeroQuantity = bulkMode;
        this.allowZeroPrice = zeroPriceAllowed;
        requireContractor = contractorRequired;
        hasVatRates = documentType.isSelectable();

        // Documents whose prices are not shown always allow zero prices, whatever was passed in.
        if (!documentType.isMultiple()) {
            this.allowZeroPrice = true;
        }

        isPurchaseMode = documentType.isMultiple();

        // Collects the column specs in display order. containsColumn checks this list, so no
        // column kind is ever added twice.
        ArrayList list = new ArrayList<>();
        Color cellColor = new Color(250, 220, 220);
        Color quantityColor = new Color(220, 250, 220);
        Color priceColor = new Color(220, 220, 250);
        boolean tagMode = AppSettings.getMenuConfig().isLabelPrintingOnDocuments();

        if (isPurchaseMode && tagMode) {
            showRetailColumn = true;
        }

        if (document.getDocumentType() == 1005 && ((DeliveryDocument) document).getPriceLevel() != null && ((DeliveryDocument) document).getPriceLevel().intValue() == 5)
            isRemanent = true;

        // Despite its name, this flag only decides whether rows and incomplete cells get highlight
        // colours through formatRowColor and errorColor. Type 1005 follows the
        // inventory-difference colouring setting, type 1006 never colours, and every other type
        // does.
        boolean showProductImage = true;

        if (parentView.getDocumentType() == 1005) {
            showProductImage = AppSettings.getMenuConfig().isInventoryCellDifferenceColoring() ? true : false;
        } else if (parentView.getDocumentType() == 1006) {
            showProductImage = false;
        }

        Color rowColor = formatRowColor(showProductImage);
        Color notcompleteColor = showProductImage ? errorColor() : Color.WHITE;

        // overridePurchase switches the retail captions to gross and overrideTax switches the
        // purchase captions to gross in the replacement chain below.
        boolean overridePurchase = parentView.isRetailGrossPrices();
        boolean overrideTax = parentView.isGrossPrices();
        // columnCount stays 0 for non-retail documents. The condition below then adds each column
        // as configured and never tries the net/gross replacements.
        int columnCount = 0;

        if (isRetailDocument()) {
            columnCount = 1;
        }

        // Walks the configured column nodes in order. When not in purchase mode, editable columns
        // are hidden. LOT_INFO is never added, and SERIALNUMBER and EXPIREDATE are added only in
        // debug mode or when fullEdit is false. A node whose kind is already in the list is
        // hidden.
        for (int i = 0; i < documentContext.size(); i++) {
            DocumentColumn columnId = findColumnByName(documentContext.getNode(i).getName());
            if (!isPurchaseMode && columnId.isEditable()) {
                documentContext.getNode(i).setHidden(true);
            } else if (columnId != DocumentColumn.LOT_INFO && (MainApplication.getDatabase().getConfig().isDebug() || !fullEdit
                    || columnId != DocumentColumn.SERIALNUMBER && columnId != DocumentColumn.EXPIREDATE)) {
                if (containsColumn(list, columnId)) {
                    documentContext.getNode(i).setHidden(true);
                } else {
                    CellColorProvider tableModel = createRenderer(columnId);
                    // For retail documents each node goes through replaceColumn pairs until one
                    // matches. A match appends the net or gross variant picked by overridePurchase
                    // or overrideTax, stops the && chain and skips the node itself. For example,
                    // with retail gross prices off, a PRICEBRUTTO node becomes a PRICENETTO column
                    // with the net retail price caption. The node is added as configured only when
                    // no pair matches.
                    if (columnCount == 0 || (!overridePurchase
                            ? !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_netto_detaliczna"), columnId, DocumentColumn.PRICEBRUTTO, DocumentColumn.PRICENETTO)
                                    && !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_netto_detaliczna"), columnId, DocumentColumn.BRUTTOVALUE, DocumentColumn.NETTOVALUE)
                            : !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_brutto_detaliczna"), columnId, DocumentColumn.PRICENETTO, DocumentColumn.PRICEBRUTTO)
                            && !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_brutto_detaliczna"), columnId, DocumentColumn.NETTOVALUE, DocumentColumn.BRUTTOVALUE)
                            && !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_brutto_detaliczna"), columnId, DocumentColumn.PRICEBRUTTO, DocumentColumn.PRICEBRUTTO)
                            && !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_brutto_detaliczna"), columnId, DocumentColumn.BRUTTOVALUE, DocumentColumn.BRUTTOVALUE)
                            && !replaceColumn(list, tableModel, documentContext.getNode(i), "R\u00f3\u017cnica w cenie detalicznej", columnId, DocumentColumn.RETAILNETTOAFTERCORRECTIONVALUE, DocumentColumn.RETAIlBRUTTOAFTERCORRECTIONVALUE)
                            && !replaceColumn(list, tableModel, documentContext.getNode(i), "R\u00f3\u017cnica w cenie detalicznej", columnId, DocumentColumn.DIFFRETAILNETTOVALUE, DocumentColumn.DIFFRETAILBRUTTOVALUE))
                            && (!overrideTax
                            ? !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_zakupu_netto"), columnId, DocumentColumn.PRICEBRUTTOPURCHASE, DocumentColumn.PRICENETTOPURCHASE)
                                    && !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_zakupu_netto"), columnId, DocumentColumn.PRICENETTOPURCHASE, DocumentColumn.PRICENETTOPURCHASE)
                                    && !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_zakupu_netto"), columnId, DocumentColumn.PURCHASEBRUTTOVALUE, DocumentColumn.PURCHASENETTOVALUE)
                                    && !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_zakupu_netto"), columnId, DocumentColumn.PURCHASENETTOVALUE, DocumentColumn.PURCHASENETTOVALUE)
                                    && !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Netto_zakupu_po_korekcie"), columnId, DocumentColumn.PURCHASEBRUTTOAFTERCORRECTIONVALUE, DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE)
                                    && !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Netto_zakupu_po_korekcie"), columnId, DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE, DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE)
                            : !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_zakupu_brutto"), columnId, DocumentColumn.PRICENETTOPURCHASE, DocumentColumn.PRICEBRUTTOPURCHASE)
                            && !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_zakupu_brutto"), columnId, DocumentColumn.PURCHASENETTOVALUE, DocumentColumn.PURCHASEBRUTTOVALUE)
                            && !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Brutto_zakupu_po_korekcie"), columnId, DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE, DocumentColumn.PURCHASEBRUTTOAFTERCORRECTIONVALUE)
                            && !replaceColumn(list, tableModel, documentContext.getNode(i), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Brutto_zakupu_po_korekcie"), columnId, DocumentColumn.DIFFPURCHASENETTOVALUE, DocumentColumn.DIFFPURCHASEBRUTTOVALUE))) {

                        // These two renderer objects are created for the product name and net
                        // price kinds; the renderer actually attached to the column is chosen
                        // next.
                        if (columnId == DocumentColumn.PRODUCTNAME) {
                            new ProductNameRenderer(this);
                        }
                        if (columnId == DocumentColumn.PRICENETTO) {
                            new NetPriceRenderer(this);
                        }
                        // Most columns use the status colorizer with the three pastel colours.
                        // PRODUCTCOUNT compares values using rowColor and notcompleteColor, and
                        // MULTIPLIER gets a solid row colour when the editor is read-only.
                        CellColorProvider renderer = new DocumentStatusColorizer(this, cellColor, quantityColor, priceColor);
                        if (columnId == DocumentColumn.PRODUCTCOUNT) {
                            renderer = new ValueComparisonColorizer(this, rowColor, notcompleteColor);
                        } else if (columnId == DocumentColumn.MULTIPLIER && readOnly) {
                            renderer = new SolidRowColorizer(this, rowColor);
                        }
                        // With priceFromSource, the purchase net price column is created with the
                        // six-argument ColumnSpec and true, the same form replaceColumn uses.
                        if (columnId == DocumentColumn.PRICENETTOPURCHASE && priceFromSource) {
                            list.add(new ColumnSpec(this, columnId, documentContext.getNode(i).getTitle(), documentContext.getNode(i).getWidth(), renderer, true));
                        } else {
                            list.add(new ColumnSpec(this, columnId, documentContext.getNode(i).getTitle(), documentContext.getNode(i).getWidth(), renderer));
                        }
                    }
                }
            }
        }

        // Second pass for isRemanent. It replaces three retail column specs in place with purchase
        // captions and a fresh renderer, keeping each column's kind, width and position.
        if (isRemanent) {

            for (int i = 0; i < list.size(); i++) {

                DocumentColumn columnId = ((ColumnDescriptor) list.get(i)).getKind();
                String header = "";

                if (((ColumnDescriptor) list.get(i)).getKind() == DocumentColumn.PRICEBRUTTO) {
                    header = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_zakupu_brutto");
                } else if (((ColumnDescriptor) list.get(i)).getKind() == DocumentColumn.BRUTTOVALUE) {
                    header = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_zakupu_brutto");
                } else if (((ColumnDescriptor) list.get(i)).getKind() == DocumentColumn.RETAILVATVALUE) {
                    header = DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat_w_cenie_zakupu");
                }

                if (header.length() > 0) {
                    list.set(i, new ColumnSpec(this, columnId, header, ((ColumnDescriptor) list.get(i)).getWidth(), createRenderer(columnId)));
                }
            }
        }

        // toArray fills the pre-sized array, so columnSpecs holds exactly list.size() entries in
        // list order.
        columnSpecs = new ColumnDescriptor[list.size()];
        columnSpecs = (ColumnDescriptor[]) list.toArray(columnSpecs);
        autoCloseOnSave = enabledCheck.isEnabled();
        dataSource = new CommentListModel(this);
        lotMode = MainApplication.getDatabase().getConfig().isDebug();

        // Only types 1003 and 1012 read the repeat-product setting; every other type keeps
        // quantityEditable true.
        if (parentView.getDocumentType() == 1003 || parentView.getDocumentType() == 1012) {
            this.quantityEditable = AppSettings.getMenuConfig().isRepeatProductOnOrdersDocument();
        }
        showRetailPrices = documentType.isDefaultChoice();
        hasExtraCommodity = MainApplication.getDatabase().getPaymentTypes().isExpired();
    }

    /**
     * Background for incomplete PRODUCTCOUNT cells when highlighting is on; subclasses may
     * override it to change the colour.
     */
    protected Color errorColor() {
        return new Color(250, 200, 200);
    }

    /**
     * Returns white when highlighting is off. Otherwise types 10, 1004, 1005, 1008 and 1013 get
     * the stronger green and every other type gets the pale green.
     */
    protected Color formatRowColor(boolean showProductImage) {

        Color rowColor = Color.WHITE;
        if (showProductImage) {
            switch (parentView.getDocumentType()) {
                case 10:
                case 1004:
                case 1005:
                case 1008:
                case 1013:
                    rowColor = new Color(139, 212, 116);
                    break;
                default:
                    rowColor = new Color(200, 250, 200);
                    break;
            }
        }
        return rowColor;
    }

    /**
     * Returns true when columnId equals startStr, meaning this pair handled the node: either the
     * CStr column is appended with caption msgStr and the node's width, or the node is hidden
     * because CStr is already listed. Any other column returns false so the caller tries the next
     * pair. For example, NETTOVALUE checked against the pair (NETTOVALUE, BRUTTOVALUE) appends
     * BRUTTOVALUE unless it is already present.
     */
    private boolean replaceColumn(ArrayList list, CellColorProvider tableModel, TreeNode3 columnValue, String msgStr, DocumentColumn columnId, DocumentColumn startStr, DocumentColumn CStr) {

        if (columnId == startStr) {
            if (!containsColumn(list, CStr)) {
                list.add(new ColumnSpec(this, CStr, msgStr, columnValue.getWidth(), tableModel, true));
            } else {
                columnValue.setHidden(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Lists the document types whose price columns go through the net/gross replacement chain in
     * the constructor.
     */
    protected boolean isRetailDocument() {
        if (parentView.getDocumentType() == 1001
                || parentView.getDocumentType() == 1008
                || parentView.getDocumentType() == 1010
                || parentView.getDocumentType() == 1013
                || parentView.getDocumentType() == 1002
                || parentView.getDocumentType() == 1004
                || parentView.getDocumentType() == 1015
                || parentView.getDocumentType() == 10
                || parentView.getDocumentType() == 1005) {
            return true;
        }
        return false;
    }

    /**
     * Swaps the purchase price, value and corrected-value columns in place between their gross
     * form (showMultiplier true) and their net form, keeping each width. In the net direction,
     * columns that are already net are also rebuilt with the net caption. Afterwards rows and
     * selection are refreshed and the model fires a DELETE event for the last row index.
     */
    protected void createFooterPanel(boolean showMultiplier) {
        for (int i = 0; i < columns.length; i++) {
            boolean modified = false;
            // A fresh renderer is built for the column's current kind before any swap, so the
            // replacement spec reuses it.
            CellColorProvider tableModel = createRenderer(columns[i].getKind());

            if (showMultiplier) {
                if (columns[i].getKind() == DocumentColumn.PRICENETTOPURCHASE) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.PRICEBRUTTOPURCHASE, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_zakupu_brutto"), columns[i].getWidth(), tableModel, true);
                } else if (columns[i].getKind() == DocumentColumn.PURCHASENETTOVALUE) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.PURCHASEBRUTTOVALUE, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_zakupu_brutto"), columns[i].getWidth(), tableModel, true);
                } else if (columns[i].getKind() == DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.PURCHASEBRUTTOAFTERCORRECTIONVALUE, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Brutto_zakupu_po_korekcie"), columns[i].getWidth(), tableModel, true);
                }
            } else {
                if (columns[i].getKind() == DocumentColumn.PRICEBRUTTOPURCHASE) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.PRICENETTOPURCHASE, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_zakupu_netto"), columns[i].getWidth(), tableModel, true);
                } else if (columns[i].getKind() == DocumentColumn.PURCHASEBRUTTOVALUE) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.PURCHASENETTOVALUE, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_zakupu_netto"), columns[i].getWidth(), tableModel, true);
                } else if (columns[i].getKind() == DocumentColumn.PURCHASEBRUTTOAFTERCORRECTIONVALUE) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Netto_zakupu_po_korekcie"), columns[i].getWidth(), tableModel, true);
                } else if (columns[i].getKind() == DocumentColumn.PRICENETTOPURCHASE) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.PRICENETTOPURCHASE, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_zakupu_netto"), columns[i].getWidth(), tableModel, true);
                } else if (columns[i].getKind() == DocumentColumn.PURCHASENETTOVALUE) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.PURCHASENETTOVALUE, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_zakupu_netto"), columns[i].getWidth(), tableModel, true);
                }
            }
            // Only columns that were rebuilt get their header text updated, at the same index in
            // the table's column model.
            if (modified) {
                tableView.getHeaderTable().getColumnModel().getColumn(i).setHeaderValue(columns[i].getHeader());
            }
        }
        dataModel.refreshRows();
        tableView.getHeaderTable().refreshSelection();
        dataModel.fireTableChanged(new TableModelEvent(dataModel, dataModel.getRowCount() - 1,
                dataModel.getRowCount() - 1, TableModelEvent.ALL_COLUMNS,
                TableModelEvent.DELETE));
    }

    /**
     * Swaps the retail price, value and after-correction columns between gross (tax true) and net
     * in place, keeping widths. In the gross direction, columns that are already gross are rebuilt
     * with their gross caption. It ends with the same row, selection and DELETE-event refresh as
     * createFooterPanel.
     */
    protected void toggleRetailTaxColumns(boolean tax) {
        for (int i = 0; i < columns.length; i++) {
            boolean modified = false;
            CellColorProvider tableModel = createRenderer(columns[i].getKind());

            if (tax) {
                if (columns[i].getKind() == DocumentColumn.PRICENETTO) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.PRICEBRUTTO, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_brutto_detaliczna"), columns[i].getWidth(), tableModel, true);
                } else if (columns[i].getKind() == DocumentColumn.NETTOVALUE) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.BRUTTOVALUE, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_brutto_detaliczna"), columns[i].getWidth(), tableModel, true);
                } else if (columns[i].getKind() == DocumentColumn.BRUTTOVALUE) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.BRUTTOVALUE, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_brutto_detaliczna"), columns[i].getWidth(), tableModel, true);
                } else if (columns[i].getKind() == DocumentColumn.PRICEBRUTTO) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.PRICEBRUTTO, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_brutto_detaliczna"), columns[i].getWidth(), tableModel, true);
                } else if (columns[i].getKind() == DocumentColumn.RETAILNETTOAFTERCORRECTIONVALUE) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.RETAIlBRUTTOAFTERCORRECTIONVALUE, "R\u00f3znica w cenie detalicznej", columns[i].getWidth(), tableModel, true);
                }
            } else {
                if (columns[i].getKind() == DocumentColumn.PRICEBRUTTO) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.PRICENETTO, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_netto_detaliczna"), columns[i].getWidth(), tableModel, true);
                } else if (columns[i].getKind() == DocumentColumn.BRUTTOVALUE) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.NETTOVALUE, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_netto_detaliczna"), columns[i].getWidth(), tableModel, true);
                } else if (columns[i].getKind() == DocumentColumn.RETAIlBRUTTOAFTERCORRECTIONVALUE) {
                    modified = true;
                    columns[i] = new ColumnSpec(this, DocumentColumn.RETAILNETTOAFTERCORRECTIONVALUE, "R\u00f3znica w cenie detalicznej", columns[i].getWidth(), tableModel, true);
                }
            }
            if (modified) {
                tableView.getHeaderTable().getColumnModel().getColumn(i).setHeaderValue(columns[i].getHeader());
            }
        }
        dataModel.refreshRows();
        tableView.getHeaderTable().refreshSelection();
        dataModel.fireTableChanged(new TableModelEvent(dataModel, dataModel.getRowCount() - 1,
                dataModel.getRowCount() - 1, TableModelEvent.ALL_COLUMNS,
                TableModelEvent.DELETE));
    }

    /**
     * Scans columns the first time a kind is asked for, then caches the answer by name. A column
     * swapped in after the first call is still reported as it was at that first call.
     */
    private boolean hasColumn(DocumentColumn columnId) {
        if (columnPresenceCache.containsKey(columnId.toString())) {
            return ((Boolean) columnPresenceCache.get(columnId.toString())).booleanValue();
        }
        Boolean columnExists = new Boolean(false);
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getKind() == columnId) {
                columnExists = new Boolean(true);
                break;
            }
        }
        columnPresenceCache.put(columnId.toString(), columnExists);
        return columnExists.booleanValue();
    }

    @Override
    protected ArrayList createRows() {
        ArrayList output = new ArrayList<>();
        for (int i = 0; i < parentView.getLineItems().getCount(); i++) {
            try {
                int idx = parentView.getLineItems().getRowIndex(i);
                if (parentView.getLineItems().isLocked(idx)) {
                    output.add(Integer.valueOf(i));
                }
            } catch (DataException jj) {
                jj.printStackTrace();
            }
        }
        return output;
    }

    /**
     * Opens either the product chooser (no parent document) or a quantity prompt (with a parent
     * document), then fills or discards the line item in the finally block. The result says the
     * dialogs ran without error, not that a product was chosen.
     */
    protected boolean loadCurrentProduct() {
        boolean accepted = false;
        boolean selected = false;
        DocumentItem assortment = null;

        try {
            // Without a parent document a new line item is needed: types 1001, 1016, 10, 1015,
            // 1012 and 1003 pass their own type to getItemAt, and all other types use the current
            // item.
            if (parentDocument == null) {
                if (parentView.getDocumentType() == 1001) {
                    assortment = parentView.getLineItems().getItemAt(1001);
                } else if (parentView.getDocumentType() == 1016) {
                    assortment = parentView.getLineItems().getItemAt(1016);
                } else if (parentView.getDocumentType() == 10) {
                    assortment = parentView.getLineItems().getItemAt(10);
                } else if (parentView.getDocumentType() == 1015) {
                    assortment = parentView.getLineItems().getItemAt(1015);
                } else if (parentView.getDocumentType() == 1012) {
                    assortment = parentView.getLineItems().getItemAt(1012);
                } else if (parentView.getDocumentType() == 1003) {
                    assortment = parentView.getLineItems().getItemAt(1003);
                } else {
                    assortment = parentView.getLineItems().getCurrentItem();
                }

                // The chooser dialog and its helpers are built on the first call only; later calls
                // reset the handler with the new item and reuse the same dialog.
                if (priceInfoOther == null) {
                    assortmentSource = assortment.getEditor().getDefaultSlot();
                    priceInfoOther = new PriceInfoHandler(this, assortment, assortmentSource);
                    productConfig = AppSettings.getInstance().createItemList(true);
                    componentStyle = ScreenFactory.createEmptyModel();

                    boolean isCorectInPackageMode = parentView.getDocumentType() == 1016;
                    barcodeTable = AppSettings.getInstance().createDocumentWindow(session, priceInfoOther, isCorectInPackageMode, productConfig, MainApplication.getPrinterHost(), componentStyle);
                    runnableTask = session.createTabDialog(barcodeTable, true);
                } else {
                    priceInfoOther.reset(assortment);
                }
                // Blocks until the chooser closes; isAccepted then tells whether the user picked a
                // product.
                runnableTask.setVisible(true);
                selected = priceInfoOther.isAccepted();
                // Type 1016 accepts only products whose tax info is PACKAGE, and type 10 refuses a
                // product whose description already matches a unit name on a locked line. Both
                // cases show an error and clear selected.
                if (selected && parentView.getDocumentType() == 1016 && assortment.getEditor().getItemInfo().getTaxInfo() != ItemType.PACKAGE) {
                    selected = false;
                    session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad"),
                            DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wybrany_produkt_nie_jest_opakowaniem"));
                }
                if (selected && parentView.getDocumentType() == 10 && hasBarcodeOnDocument(assortment.getDescription())) {
                    selected = false;
                    AppSettings.getAppSettings().showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad"),
                            DeliveryMessages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Pozycja_jest_na_dokumencie"));
                }
            } else {
                // With a parent document the current item is used and only a quantity prompt
                // appears; the prompt's column widths and size are kept for the next time.
                assortment = parentView.getLineItems().getCurrentItem();
                QuantityPromptHandler requestQuantity = new QuantityPromptHandler(this, assortment);
                TveChooseListPanel wind = AppSettings.getInstance().createRowPanel(requestQuantity, 0, session, true);
                session.showTabDialog(wind, true);
                columnWidths = wind.columnWidths();
                preferredSize = wind.dialogSize();
                selected = requestQuantity.isAccepted();
            }
            // accepted only marks that the dialogs ran without throwing; the user's choice is held
            // separately in selected.
            accepted = true;

            // When photos are configured the user also confirms the product picture. A refusal or
            // any failure during that step clears accepted, and a failure is logged.
            if (accepted && imageBasePath.length() > 0 && assortment != null) {
                try {
                    if (confirmBarcodeProduct(assortment.getEditor().getItemInfo().getUnitName(), assortment.getEditor().getItemInfo().getName()) == YesNoOption.NO) {
                        accepted = false;
                    }
                } catch (Throwable e) {
                    session.getLogger().log(Level.SEVERE, e.getMessage(), e);
                    accepted = false;
                }
            }
        } catch (Throwable e) {
            session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad"), e.getMessage());
            accepted = false;
        } finally {
            // Runs even after an error. A chosen and accepted product gets type-specific prices
            // and is activated; anything else is reset, so no half-filled line is left. Because
            // the method returns accepted, a cancelled choice still returns true, and insertRows
            // notices the missing line by comparing line counts.
            if (assortment != null) {
                if (accepted && selected) {
                    try {
                        switch (parentView.getDocumentType()) {
                            case 33:
                                try {
                                    int thisKeyId = -1;
                                    if (parentView.getCustomer() != null) {
                                        thisKeyId = parentView.getCustomer().getDefaultPriceLevel();
                                    }
                                    // Customer price levels 0 to 4 take total and tax from
                                    // getDiscountAt and getPriceAt at that level. With no customer
                                    // (level -1) or any other level, the getMinStock and getStock
                                    // values are used instead.
                                    switch (thisKeyId) {
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4: {
                                            INumber retailPrice = assortment.getEditor().getItemInfo().getDiscountAt(thisKeyId);
                                            INumber basePrice = assortment.getEditor().getItemInfo().getPriceAt(thisKeyId);
                                            assortment.setTotal(retailPrice);
                                            assortment.setTax(basePrice);
                                            break;
                                        }
                                        default:
                                            assortment.setTax(assortment.getEditor().getItemInfo().getMinStock());
                                            assortment.setTotal(assortment.getEditor().getItemInfo().getStock());
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1001:
                                try {
                                    assortment.setTax(assortment.getEditor().getItemInfo().getMinStock());
                                    assortment.setTotal(assortment.getEditor().getItemInfo().getStock());
                                    assortment.setVolume(assortment.getEditor().getItemInfo().getCost());
                                    assortment.setWeight(assortment.getEditor().getItemInfo().getPrice());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1003:
                            case 1012: {
                                // Types 1003 and 1012 also record the device stock amount as the
                                // remaining quantity when it can be read; a null amount leaves the
                                // field unchanged.
                                INumber quantityStock = readStockQuantity(assortment);
                                if (quantityStock != null) {
                                    assortment.setRemaining(quantityStock);
                                }
                                try {
                                    assortment.setTax(assortment.getEditor().getItemInfo().getMinStock());
                                    assortment.setTotal(assortment.getEditor().getItemInfo().getStock());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case 1006:
                                try {
                                    assortment.setTotal(assortment.getEditor().getItemInfo().getStock());
                                    Value2 prod = assortment.getEditor().getItemInfo().getGroupId();
                                    if (prod != null) {
                                        assortment.setCategory(MainApplication.getDatabase().getPaymentTypes().findDiscount(prod).getName());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1007:
                                try {
                                    assortment.setTotal(assortment.getEditor().getItemInfo().getStock());
                                    assortment.setTax(assortment.getEditor().getItemInfo().getMinStock());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1009:
                                try {
                                    assortment.setTax(assortment.getEditor().getItemInfo().getMinStock());
                                    assortment.setTotal(assortment.getEditor().getItemInfo().getStock());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1010:
                                try {
                                    // Type 1010 copies the product price into weight when
                                    // getCost() is zero and the product cost into volume when
                                    // getWeight() is zero; a line with both non-zero keeps its
                                    // values.
                                    if (assortment.getCost().isZero() || assortment.getWeight().isZero()) {
                                        if (assortment.getCost().isZero())
                                            assortment.setWeight(assortment.getEditor().getItemInfo().getPrice());
                                        if (assortment.getWeight().isZero())
                                            assortment.setVolume(assortment.getEditor().getItemInfo().getCost());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                        assortment.setActive(true);
                    } catch (DataException jj) {
                        jj.printStackTrace();
                    }
                } else {
                    assortment.reset();
                }
            }
        }
        return accepted;
    }

    /**
     * Hook called after a new line has been filled: by insertRows for lines not on a contract, and
     * by addProductByBarcode for every line. It is empty here.
     */
    protected void onProductAdded(DocumentItem item) throws DataException, TypedMessageException, DocumentException {
    }

    /**
     * Returns null when the device amount cannot be read; the error is printed, not thrown.
     */
    private INumber readStockQuantity(DocumentItem assortment) throws DataException {
        INumber quantityInStock = null;
        try {
            quantityInStock = MainApplication.getDatabase().getDevice().getAmount(assortment.getEditor().getItemInfo().getProductId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quantityInStock;
    }

    /**
     * Returns true without checking when stock checks are off or negative stock is allowed;
     * otherwise StockChecker2 decides, given the product, the quantity and this document type.
     */
    protected boolean checkStock(Value2 productId, INumber requestedQuantity) {
        boolean result = true;
        if (stockCheckEnabled && !scanning) {
            int docType = parentView.getDocumentType();
            result = StockChecker2.checkStockAvailable(productId, requestedQuantity, docType, session);
        }
        return result;
    }

    /**
     * Returns the index of the first line added by loadCurrentProduct, or -1 when no line was
     * added. currentId is the price level index used by types 1002, 1003 and 1015. Each new line
     * gets the contract purchase price when the product is on a contract; otherwise it gets
     * type-specific prices followed by the onProductAdded hook. Totals are refreshed afterwards.
     */
    @Override
    protected int insertRows(Integer currentId) {
        int objCount = parentView.getLineItems().getCount();
        if (!loadCurrentProduct()) {
            return -1;
        }

        // Only lines from objCount onward are new. A failure on one line is printed and the loop
        // moves on to the next.
        for (int i = objCount; i < parentView.getLineItems().getCount(); i++) {
            try {
                DocumentItem assortment = parentView.getLineItems().getItem(i);
                Value2 productId = parentView.getLineItems().getItem(i).getEditor().getItemInfo().getProductId();
                if (contracts != null) {
                    if (contracts.containsProduct(productId)) {
                        assortment.setWeight(contracts.getPurchasePrice(productId));
                        assortment.setActive(true);
                    } else {
                        switch (parentView.getDocumentType()) {
                            case 1002:
                                assortment.setVolume(parentView.getLineItems().getItem(i).getEditor().getItemInfo().getCost());
                                assortment.setWeight(parentView.getLineItems().getItem(i).getEditor().getItemInfo().getPrice());
                                assortment.setTotal(parentView.getLineItems().getItem(i).getEditor().getItemInfo().getDiscountAt(currentId.intValue()));
                                assortment.setTax(parentView.getLineItems().getItem(i).getEditor().getItemInfo().getPriceAt(currentId.intValue()));
                                assortment.setActive(true);
                            case 1003:
                                assortment.setTotal(parentView.getLineItems().getItem(i).getEditor().getItemInfo().getDiscountAt(currentId.intValue()));
                                assortment.setTax(parentView.getLineItems().getItem(i).getEditor().getItemInfo().getPriceAt(currentId.intValue()));
                                assortment.setActive(true);
                                break;
                            case 1008:
                                // Type 1008 copies product cost into volume only while getWeight()
                                // is zero, and product price into weight only while getCost() is
                                // zero.
                                if (assortment.getWeight().isZero()) {
                                    assortment.setVolume(parentView.getLineItems().getItem(i).getEditor().getItemInfo().getCost());
                                }
                                if (assortment.getCost().isZero()) {
                                    assortment.setWeight(parentView.getLineItems().getItem(i).getEditor().getItemInfo().getPrice());
                                }
                                assortment.setActive(true);
                                break;
                            case 1009:
                            case 1012:
                            case 1016:
                                assortment.setWeight(parentView.getLineItems().getItem(i).getEditor().getItemInfo().getPrice());
                                assortment.setVolume(parentView.getLineItems().getItem(i).getEditor().getItemInfo().getCost());
                                assortment.setActive(true);
                                break;
                            case 1015: {
                                INumber basePrice = parentView.getLineItems().getItem(i).getEditor().getItemInfo().getPriceAt(currentId.intValue());
                                INumber sellPrice = parentView.getLineItems().getItem(i).getEditor().getItemInfo().getDiscountAt(currentId.intValue());
                                assortment.setTax(basePrice);
                                assortment.setTotal(sellPrice);
                                assortment.setUnitId(currentId);
                                assortment.setActive(true);
                                break;
                            }
                            default:
                                break;
                        }
                        onProductAdded(assortment);
                    }
                }
            } catch (DataException jj) {
                jj.printStackTrace();
            } catch (TypedMessageException jh) {
                jh.printStackTrace();
            }
        }
        updateNetTotals();
        updateGrossTotals();
        if (objCount < parentView.getLineItems().getCount()) {
            return objCount;
        }
        return -1;
    }

    /**
     * Matches the column node name against each enum constant's toString() ignoring case. For
     * example, "pricenetto" finds PRICENETTO, and an unknown name falls back to LP.
     */
    public DocumentColumn findColumnByName(String columnName) {
        for (DocumentColumn column : DocumentColumn.values()) {
            if (columnName.compareToIgnoreCase(column.toString()) == 0) {
                return column;
            }
        }
        return DocumentColumn.LP;
    }

    @Override
    public void dispose() {
        saveComment();
        super.dispose();
    }

    @Override
    public void setModal(boolean modal) throws ApplicationException, ProcessingException {
        if (!modal && isEditableMode() && session.askQuestion(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Pytanie"),
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Dokument") + "  " + getTitle() + " "
                + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.jest_w_trakcie_edycji") + " "
                + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Czy_rezygnujesz_z_wprowadzonych_zmian")) != YesNoOption.YES) {
            throw new ApplicationException(""); // nie zamykaj dokumentu
        }
        getDocument().cancelChanges2();
        // A window that is still visible is kept open: the column state is saved, the document is
        // rechecked and the view is rebuilt instead of being disposed. A DataException in that
        // step becomes an ApplicationException.
        if (!modal && frame.isVisible()) {
            saveComment();
            try {
                DeliveryDocumentFactory.checkEditor(getDocument());
                initializeView();
                frame.setEnabled(true);
                frame.relayout();
                return;
            } catch (DataException jj) {
                throw new ApplicationException(jj.getMessage(), jj.getLocalizedMessage(), jj);
            }
        }
        dispose();
    }

    /**
     * Sends the pipe-joined form of the column nodes to mainController when one is set and the
     * string is not null; both dispose and setModal call it.
     */
    private void saveComment() {
        if (mainController != null) {
            String comment = documentContext.toPipeString();
            if (comment != null) {
                mainController.addLine(comment);
            }
        }
    }

    @Override
    protected void onClose() {
        try {
            if (assortmentSource != null) {
                assortmentSource.getTable().dispose();
                assortmentSource.close();
            }
            if (barcodeTable != null) {
                // closing the product list without a choice (the only close of it that can fail)
                barcodeTable.setModal(false);
            }
            if (runnableTask != null) {
                runnableTask.activate();
            }
        } catch (ApplicationException ae) {
            ae.printStackTrace();
        }
    }

    protected DeliveryDocument getDocument() {
        // The document factories build every document these editors show as a DeliveryDocument.
        return (DeliveryDocument) parentView;
    }

    @Override
    protected ColumnDescriptor[] createColumns() {
        return columnSpecs;
    }

    @Override
    protected boolean isValidRow(int row) {
        try {
            int rowIndex = parentView.getLineItems().getRowIndex(row);
            String recordName = parentView.getLineItems().getProduct(rowIndex).getName();
            INumber recordCount = parentView.getLineItems().getQuantity(rowIndex);
            parentView.getLineItems().setLocked(rowIndex, true);
            if (focusHandler != null) {
                focusHandler.lastRow--;
            }

            String addInfo = "niezapisanym ";
            if (parentView.getId() != null) {
                addInfo = "zapisanym ";
            }

            logger.log(Level.INFO, "Na dokumencie " + addInfo + getDocument().getTitle() + " usunieto pozycje o indeksie: " + rowIndex + ". Towar: " + recordName + " ilosc = " + recordCount);
            return true;
        } catch (DataException jj) {
            jj.printStackTrace();
            return false;
        }
    }

    @Override
    protected void reloadData() {
        try {
            for (int idx = 0; idx < parentView.getLineItems().getCount(); idx++) {
                parentView.getLineItems().setLocked(idx, true);
            }
        } catch (DataException jj) {
            jj.printStackTrace();
        }
    }

    /**
     * Runs the subclass hook, then validation, then the save. A failed validation has already
     * shown its message, so the method simply returns without saving.
     */
    protected void saveDocument() throws DataException, DocumentException, DbException {
        beforeSave();
        if (!validateBeforeSave()) {
            return;
        }
        saveAndNotify();
    }

    /**
     * Runs before validation, so a subclass can adjust lines that validateBeforeSave will then
     * check; it is empty here.
     */
    protected void beforeSave() throws DataException, DocumentException {
    }

    /**
     * Saves the document, refreshes both titles with the saved title and reports success unless
     * saving is set. onPostInit runs before the editor is switched to read-only.
     */
    protected void saveAndNotify() throws DataException {
        getDocument().save();

        frame.setTitle(getTitle());
        setTitleText(documentPrefix + getTitle());

        if (!saving) {
            session.showMessage("", DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Dokument_zostal_zapisany"));
        }
        onPostInit();
        setEditable(false);
    }

    /**
     * Returns true only when every rule passes. Each failure shows its own message and returns
     * false, and any exception is wrapped in a DataException.
     */
    protected boolean validateBeforeSave() throws DataException {
        try {
            // Checks run in this order and stop at the first failure: no lines or no active lines;
            // zero quantities unless allowed; document totals over the limit; single lines over
            // the limit; zero prices unless allowed; missing customer; unaccepted services; serial
            // number rules; contract price corrections.
            if (getDocument().getLineItems().getCount() == 0 || getDocument().getLineItems().getActiveItemCount() == 0) {
                session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu_bez_pozycji_towarowych"));
                return false;
            } else if (!allowZeroQuantity && getDocument().hasZeroQuantityLine()) {
                session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu_poniewaz_sa_pozycje_z_zerowa_iloscia"));
                return false;
            } else if (getDocument().getTotalPurchaseBrutto().compareTo(NumberLimits.maxTotal) <= 0
                    && getDocument().getTotalPurchaseNetto().compareTo(NumberLimits.maxTotal) <= 0
                    && getDocument().getSumGross().compareTo(NumberLimits.maxTotal) <= 0
                    && getDocument().getSumNet().compareTo(NumberLimits.maxTotal) <= 0) {
                if (getDocument().hasLineOverLimit()) {
                    session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu"), "Dokument zawiera pozycje, kt\u00f3re przekraczaj\u0105 dopuszczalny zakres. Maksymalna mo\u017cliwa warto\u015bc pozycji wynosi: " + NumberLimits.maxTotal.toStringFormatted("0.00") + ".");
                    return false;
                }
                // Types 1001, 1008, 1005, 1012 and 1010 pass false to hasZeroBalanceLine; every
                // other type passes true.
                boolean checkPositiveOnly = true;
                int cmd = parentView.getDocumentType();
                if (cmd == 1001
                        || cmd == 1008
                        || cmd == 1005
                        || cmd == 1012
                        || cmd == 1010) {
                    checkPositiveOnly = false;
                }
                if (!allowZeroPrice && getDocument().hasZeroBalanceLine(checkPositiveOnly)) {
                    session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu_pniewaz_sa_pozycje_z_zerowa_cena"));
                    return false;
                } else if (requireContractor && getDocument().getCustomer() == null) {
                    String errorMessage = "";
                    // Type 33 reports a missing recipient; other types report a missing
                    // contractor.
                    if (getDocument().getDocumentType() == 33)
                        errorMessage = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu_poniewaz_odbiorca_nie_zostal_wybrany");
                    else
                        errorMessage = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu_poniewaz_kontrahent_nie_zostal_wybrany");
                    session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu"), errorMessage);
                    return false;
                }
                for (int i = 0; i < getDocument().getLineItems().getCount(); i++) {

                    if (getDocument().getLineItems().getProduct(i).isService() && !acceptedProducts.contains(getDocument().getLineItems().getProduct(i).getProductId().toString())) {
                        session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentow_gdyz_sa_zawiera_produkty_nie_zakceptowane"));
                        return false;
                    }
                    // For printable document types, a line with a code must have a quantity of at
                    // most 1, and a line without a code is refused when its product is active. The
                    // product name is included in the message.
                    if (parentModel.isPrintable()) {
                        if (getDocument().getLineItems().getCode(i) != null && getDocument().getLineItems().getCode(i).length() > 0) {
                            if (getDocument().getLineItems().getQuantity(i).compareTo(TNumbersFactory.ONE) > 0) {
                                session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Pozycja_towaru_posiadajacego_numer_seryjny_musi_miec_ilosc_rowna_1"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Pozycja_towaru_posiadajacego_numer_seryjny_musi_miec_ilosc_rowna_1_towar") + getDocument().getLineItems().getProduct(i).getName() + " ) ");
                                return false;
                            }
                        } else if (getDocument().getLineItems().getProduct(i).isActive()) {
                            session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Towar") + getDocument().getLineItems().getProduct(i).getName() + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Musi_miec_przypisany_numer_seryjny"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Towar") + getDocument().getLineItems().getProduct(i).getName() + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Musi_miec_przypisany_numer_seryjny"));
                            return false;
                        }
                    }
                }
                // When applyAutoPricing changes prices to match contracts, the whole table is
                // refreshed and saving stops so the user can review the new prices first.
                if (getDocument().applyAutoPricing(false)) {
                    session.showInfo("", DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Na_dokumencie_znajduja_sie_pozycje_nie_zgdone_z_kotnraktami_ich_ceny_zostaly_poprawione_Sprawdz_ponownie_dokument"));
                    dataModel.fireTableChanged(new TableModelEvent(dataModel, 0, dataModel.getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
                    return false;
                }
                return true;
            } else {
                session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zapisac_dokumentu"), "Maksymalna mo\u017cliwa warto\u015bc zapisanego dokumentu wynosi: " + NumberLimits.maxTotal.toStringFormatted("0.00") + ".");
                return false;
            }
        } catch (Exception e) {
            throw new DataException(e);
        }
    }

    @Override
    protected String getTitle() {
        return getDocument().getTitle();
    }

    /**
     * Discards unsaved changes on the document.
     */
    protected void refreshDocument() {
        getDocument().cancelChanges2();
    }

    /**
     * Prints the document using the document type settings, then discards unsaved changes. A print
     * failure is printed and the discard step is skipped.
     */
    protected void reloadDocument(EventQueueCallback progress) {
        try {
            getDocument().print(parentModel, progress);
            refreshDocument();
        } catch (PrintException uv) {
            uv.printStackTrace();
        }
    }

    /**
     * Flags the document as pending for EDI sending and confirms to the user; any failure shows an
     * error that includes the exception's message.
     */
    protected void markForEdi() {
        try {
            getDocument().markPending();
            session.showInfo("", DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Dokument_zostal_oznaczony_jako_dokument_do_wyslania_przez_EDI"));
        } catch (Exception e) {
            e.printStackTrace();
            session.showError("Nie mo\u017cna  zmieni\u0107 statusu dokumentu", DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zmienic_statusu_dokumentu") + e.getLocalizedMessage());
        }
    }

    /**
     * Shows the label printing panel for the document; the progress and autoShowDialog parameters
     * are not used.
     */
    protected void openDocumentPreview(ProgressDialog progress, boolean autoShowDialog) {
        LabelPrintPanel sideView = new LabelPrintPanel(session, parentView);
        session.showTabDialog(sideView, true);
    }

    /* wydruk dokumentu, a po nim etykiet z bufora */
    void printDocument(EventQueueCallback progress, DeliveryDocumentType printOptions) throws FormatException {
        // A print failure is reported and the label buffer step is skipped.
        try {
            parentView.print(printOptions, progress);
        } catch (PrintException e) {
            e.printStackTrace();
            session.showError(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Blad"), e.getLocalizedMessage(), e);
            return;
        }
        printLabelBuffer();
    }

    /**
     * When labels are buffered, calls reset on the display manager; an empty buffer only shows an
     * error.
     */
    protected void printLabelBuffer() throws FormatException {
        ConfigurableLabel labelBufferManager = MainApplication.getDisplayManager();
        if (labelBufferManager.getCount() > 0) {
            labelBufferManager.reset();
        } else {
            session.showError("Brak etykiet za\u0142adowanych do bufora", "Brak etykiet za\u0142adowanych do bufora");
        }
    }

    @Override
    public boolean matches(String patterns) {
        if (!isEditableMode()) {
            return true;
        }

        MainApplication.getPrinterHost().setEnabled(true);

        BarcodeEntryTask taskThread = new BarcodeEntryTask(this, patterns);
        taskQueue.addTask(taskThread);
        EventQueue.invokeLater(taskThread);

        return true;
    }

    /**
     * Subclasses return the cell colour provider for a column kind. The constructor and every
     * column swap call it.
     */
    abstract CellColorProvider createRenderer(DocumentColumn column);

    /**
     * Types 1007, 1009, 1010 and 1015 are the ones that checkAvailableStock limits by the device
     * stock.
     */
    private boolean isLotTypeDocument() {
        switch (parentView.getDocumentType()) {
            case 1007:
            case 1009:
            case 1010:
            case 1015:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the quantity that may be put on the line. It may be less than asked, or the method
     * throws a ProductException when nothing is left. Only lot-type documents are checked, and
     * only with stock checks on and negative stock not allowed.
     */
    protected INumber checkAvailableStock(DocumentItem itemRecord, INumber itemQuantity)
            throws DataException, ShiftException, ProductException {
        // czy pilnujemy stanu i czy to dokument rozchodu
        if (stockCheckEnabled && !scanning && isLotTypeDocument()) {
            // cumulativeQuantity is what the document's other lines already take for this product.
            // If the device refuses even that amount, the error reports amount minus cumulative as
            // what is available.
            Value2 currentKey = itemRecord.getEditor().getItemInfo().getProductId();
            INumber cumulativeQuantity = sumQuantityForProduct(itemRecord, currentKey);
            if (!MainApplication.getDatabase().getDevice().trySetAmount(currentKey, cumulativeQuantity)) {
                INumber maxValue = MainApplication.getDatabase().getDevice().getAmount(currentKey).subtract(cumulativeQuantity);
                String message = " ";
                if (cumulativeQuantity.isPositive()) {
                    message = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Z_uwzglednieniem_w_prowadzonych_ilosci");
                }
                throw new ProductException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Brak_wystarczajacej_ilosci_towaru_na_stanie_dostepny_stan") + maxValue.toStringFormattedNoTrailingZeros(4) + " " + message);
            }
            // przy ilosci wiekszej niz stan wprowadzana jest maksymalna ilosc dostepna na stanie
            if (!MainApplication.getDatabase().getDevice().trySetAmount(currentKey, cumulativeQuantity.add(itemQuantity))) {
                // When the device refuses cumulative plus requested, the quantity is cut to what
                // is left and rounded down to a whole step. For example, with 7 left and a step of
                // 3, 7 is not a multiple, so 7 divided by 3 gives 2, and 2 times 3 gives 6. A
                // result of zero or less throws.
                INumber maxQuantity = MainApplication.getDatabase().getDevice().getAmount(currentKey).subtract(cumulativeQuantity);
                UnitName stockInfo = itemRecord.getEditor().getItemInfo().getUnitInfo();
                itemQuantity = maxQuantity;
                if (!stockInfo.isMultipleOf(itemQuantity)) {
                    itemQuantity = maxQuantity.divideAndRemainder(stockInfo.getStep())[0].multiply(stockInfo.getStep());
                }
                if (!itemQuantity.isPositive()) {
                    String message = " ";
                    if (cumulativeQuantity.isPositive()) {
                        message = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Z_uwzglednieniem_w_prowadzonych_ilosci");
                    }
                    throw new ProductException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Brak_wystarczajacej_ilosci_towaru_na_stanie_dostepny_stan") + maxQuantity.toStringFormattedNoTrailingZeros(4) + " " + message);
                }
                session.getLogger().log(Level.SEVERE, "Stan towaru o productId=[" + currentKey.toString()
                        + "] jest mniejszy od 1. Towar zostanie wprowadzony na dokument z ilo\u015bci\u0105 "
                        + itemQuantity.toString());
            }
            return itemQuantity;
        }
        return itemQuantity;
    }

    /**
     * Sorts editable lines into two groups: lines with a positive quantity receive costs, and
     * lines with a positive gross value supply them. Both lists are then handed to
     * allocateCostsToRows.
     */
    protected void distributeCosts() throws DataException {
        ArrayList lotCommoditys = new ArrayList<>();
        ArrayList lotProducers = new ArrayList<>();

        for (int k = 0; k < parentView.getLineItems().getCount(); k++) {
            if (parentView.getLineItems().getItem(k).isEditable()) {
                if (parentView.getLineItems().getQuantity(k).isPositive()) {
                    lotProducers.add(parentView.getLineItems().getItem(k));
                } else if (parentView.getLineItems().getGross(k).isPositive()) {
                    lotCommoditys.add(parentView.getLineItems().getItem(k));
                }
            }
        }
        allocateCostsToRows(lotCommoditys, lotProducers);
    }

    /**
     * Adds up the value of purchaseLines, then gives matching incomeLines a single lot priced from
     * that sum. Values come from each line's lots when it has any, otherwise from product price
     * times quantity; negative quantities count by their absolute value.
     */
    protected void allocateCostsToRows(ArrayList purchaseLines, ArrayList incomeLines)
            throws DataException {
        INumber incomeValue = TNumbersFactory.ZERO;

        Iterator iterator = purchaseLines.iterator();
        while (iterator.hasNext()) {
            DocumentItem itemRecord = (DocumentItem) iterator.next();

            Lot2[] lotArray = itemRecord.getTaxes();

            if (lotArray != null) {
                for (int i = 0; i < lotArray.length; i++) {
                    Lot2 lot = lotArray[i];
                    INumber price = lot.getPrice();
                    INumber quantity = lot.getQuantity();
                    if (quantity.isNegative()) {
                        quantity = quantity.negate();
                    }
                    // Lot values are rounded to two decimals lot by lot, while the no-lot branch
                    // adds price times quantity without rounding.
                    incomeValue = incomeValue.add(price.multiply(quantity).round(2));
                }
            } else {
                INumber price = itemRecord.getEditor().getItemInfo().getPrice();
                INumber quantity = itemRecord.getQuantity();
                if (quantity.isNegative()) {
                    quantity = quantity.negate();
                }
                incomeValue = incomeValue.add(quantity.multiply(price));
            }
        }

        iterator = incomeLines.iterator();
        while (iterator.hasNext()) {
            DocumentItem itemRecord = (DocumentItem) iterator.next();
            // Only lines whose product isDeleted() is true, and whose period status is open,
            // receive an allocation.
            if (!itemRecord.getEditor().getItemInfo().isDeleted())
                continue;
            SettingsView activePeriod = itemRecord.getEditor().getItemInfo().getCategory();
            if (activePeriod != null && activePeriod.getPeriodStatus() == PeriodStatus.PERIOD_OPEN) {
                // Each such line gets the full collected value divided by its own getPrice()
                // amount, rounded to two decimals. For example, 100.00 collected and a line amount
                // of 4 give a price of 25.00, stored as one LotAllocation with the line's rate.
                INumber quantity = itemRecord.getPrice();
                INumber price = incomeValue.divideStd(quantity, 2).round(2);
                itemRecord.setTaxes(new LotAllocation[] {new LotAllocation(quantity, price, itemRecord.getSerial().getRate(), "")});
                itemRecord.setActive(true);
            }
        }
    }

    protected INumber sumQuantityForProduct(DocumentItem itemRecord,
                                            Value2 productId) throws DataException {
        INumber incomeValue = TNumbersFactory.ZERO;
        if (itemRecord.getBatchId() == null || itemRecord.getBatchId().intValue() < 0) {

            for (int j = 0; j < parentView.getLineItems().getCount(); j++) {
                if (parentView.getLineItems().isLocked(j)
                        && productId.compareTo(parentView.getLineItems().getProduct(j).getProductId()) == 0) {
                    switch (parentView.getDocumentType()) {
                        case 10:
                        case 1013:
                            incomeValue = incomeValue.add(parentView.getLineItems().getGross(j));
                            break;
                        case 1016:
                            incomeValue = incomeValue.add(parentView.getLineItems().getWeight(j));
                            break;
                        default:
                            incomeValue = incomeValue.add(parentView.getLineItems().getQuantity(j));
                            break;
                    }
                }
            }
        }
        return incomeValue;
    }

    /**
     * Sets the product on itemRecord from productCode, either from the catalogue or, with a parent
     * document, only from that document's products. It then applies contract, photo and stock
     * rules, and throws a DataException when the product is refused. It always returns false.
     */
    protected boolean addProductToRow(DocumentItem itemRecord,
                                      INumber quantity, String productCode, boolean verifyContractor,
                                      boolean requireContractData, boolean optimizePurchase)
            throws TypedMessageException, DataException, ConfigException3,
            ShiftException, ProductLookupException, AmbiguousCodeException,
            DataAccessException, ProductException,
            MessageException, ProductSaveException, CategoryException {

        if (parentDocument == null) {
            boolean includeAllProducts = false;
            // Type 10 passes includeAllProducts only when isSingleLot() is false.
            if (parentView.getDocumentType() == 10) {
                includeAllProducts = !isSingleLot();
            }

            itemRecord.getEditor().addItem(productCode, quantity, includeAllProducts);

            // In read-only mode, a product that must be on the customer's contract but is not is
            // refused. The VAT rate id is taken from the unit whose name equals the code; with
            // several matches, the last one wins.
            if (readOnly) {
                ItemInfo assortment = itemRecord.getEditor().getItemInfo();
                if (requireContractData && parentView.getCustomer() != null && !verifyContractor && !contracts.containsProduct(assortment.getProductId())) {
                    throw new DataException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Tego_produktu_nie_na_kontrakcie"));
                }
                for (int j = 0; j < assortment.getUnitCount(); j++) {
                    if (assortment.getNameAt(j).compareToIgnoreCase(productCode) == 0) {
                        itemRecord.setVatRateId(assortment.getValueAt(j).asInteger());
                    }
                }
            }
            itemRecord.setDescription(productCode);
        } else {
            boolean assortmentMatch = false;
            // Searches the parent document's items and units for a unit name equal to the code,
            // ignoring case, and stops at the first match. The contract rule is checked for that
            // product before it is added.
            for (int i = 0; i < parentDocument.getMainId() && !assortmentMatch; i++) {
                ItemInfo recordInformation = parentDocument.getItemInfo(i);
                for (int j = 0; j < recordInformation.getUnitCount() && !assortmentMatch; j++) {
                    if (recordInformation.getNameAt(j).compareToIgnoreCase(productCode) == 0) {
                        if (requireContractData && parentView.getCustomer() != null && !verifyContractor && !contracts.containsProduct(recordInformation.getProductId())) {
                            throw new DataException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Tego_produktu_nie_na_kontrakcie"));
                        }
                        itemRecord.getEditor().addProduct(recordInformation.getProductId());
                        if (readOnly) {
                            itemRecord.setPackSize(recordInformation.getValueAt(j).asInteger());
                        }
                        // Type 1008 takes its quantity from the parent item's getAverageOrders and
                        // copies its product index as the batch id when that index is 0 or more.
                        if (parentView.getDocumentType() == 1008) {
                            itemRecord.setQuantity(parentDocument.getAverageOrders(i));
                            if (parentDocument.getProductIndex(i) != null && parentDocument.getProductIndex(i).intValue() >= 0) {
                                itemRecord.setBatchId(parentDocument.getProductIndex(i));
                            }
                        }
                        assortmentMatch = true;
                    }
                }
            }

            if (!assortmentMatch) {
                throw new DataException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_ma_takiego_towaru_na_dokumencie_dostawy"));
            }

            itemRecord.setDescription(productCode);
        }
        // With photos configured, the user must confirm the picture. A refusal throws a
        // DataException with its own message, which the first catch passes on unchanged; other
        // failures are logged and wrapped.
        if (imageBasePath.length() > 0) {
            try {
                if (confirmBarcodeProduct(itemRecord.getEditor().getItemInfo().getUnitName(), itemRecord.getEditor().getItemInfo().getName()) == YesNoOption.NO) {
                    throw new DataException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zrezygnowano_z_dodania_towaru"));
                }
            } catch (DataException e) {
                throw e;
            } catch (Throwable e) {
                session.getLogger().log(Level.SEVERE, e.getMessage(), e);
                throw new DataException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad_podczas_dodania_towaru"), e);
            }
        }

        // Types 1012 and 1003 fill the stock quantity and clear the returned flag.
        if (parentView.getDocumentType() == 1012 || parentView.getDocumentType() == 1003) {
            fillStockQuantity(itemRecord);
            itemRecord.setReturned(false);
        }

        // In debug mode, a product without a category is refreshed so its period data can be read
        // later.
        if (MainApplication.getDatabase().getConfig().isDebug() && itemRecord.getEditor().getItemInfo().getCategory() == null) {
            itemRecord.getEditor().refresh();
        }
        return false;
    }

    public boolean isProductInContracts(String productCode) {
        // czy towar o podanym kodzie jest na dokumencie nadrzednym
        if (parentDocument == null) {
            // Returns false when there is no parent document. The search stops at the first unit
            // name equal to the code, ignoring case, and a failure on one unit is printed and
            // skipped.
            return false;
        }
        boolean assortmentMatch = false;
        for (int i = 0; i < parentDocument.getMainId() && !assortmentMatch; i++) {
            ItemInfo recordInformation = parentDocument.getItemInfo(i);
            for (int j = 0; j < recordInformation.getUnitCount() && !assortmentMatch; j++) {
                try {
                    if (recordInformation.getNameAt(j).compareToIgnoreCase(productCode) == 0) {
                        assortmentMatch = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return assortmentMatch;
    }

    private boolean hasBarcodeOnDocument(String productCode) throws DataException {
        // metoda zwraca true gdy na dokumencie istnieje juz pozycja z wybranym towarem
        boolean assortmentMatch = false;
        // Compares only against locked lines, checking every unit name of each product and
        // ignoring case.
        for (int i = 0; i < parentView.getLineItems().getCount(); i++) {
            if (parentView.getLineItems().isLocked(i)) {
                ItemInfo recordInformation = parentView.getLineItems().getProduct(i);
                for (int j = 0; j < recordInformation.getUnitCount(); j++) {
                    if (productCode.equalsIgnoreCase(recordInformation.getNameAt(j))) {
                        assortmentMatch = true;
                        break;
                    }
                }
            }
        }
        return assortmentMatch;
    }

    private boolean hasProductInDocument(Value2 productId) throws DataException {
        // metoda zwraca true gdy na dokumencie istnieje juz pozycja z wybranym towarem
        boolean assortmentMatch = false;
        // Only locked lines are compared, by product id.
        for (int i = 0; i < parentView.getLineItems().getCount(); i++) {
            if (parentView.getLineItems().isLocked(i) && parentView.getLineItems().getProduct(i).getProductId().compareTo(productId) == 0) {
                assortmentMatch = true;
                break;
            }
        }
        return assortmentMatch;
    }

    /**
     * Adds one line for a scanned or typed code. It can apply a price level 0–4, sets volume and
     * weight from the product, lets a contract price override the weight, and tells the table
     * about the new row. Any exception from addProductToRow resets the item before it is rethrown.
     */
    protected boolean addProductByBarcode(String productBarcode,
                                          INumber quantity, boolean applyPriceLevel,
                                          int priceLevel, boolean verifyContractor,
                                          boolean requireContractData, boolean optimizePurchase)
            throws TypedMessageException, DataException, ConfigException3, ShiftException, ProductLookupException, AmbiguousCodeException, DataAccessException, ProductException, MessageException, ProductSaveException, CategoryException {

        // When repeated products are not allowed, a barcode already on a locked line is refused
        // with a message and nothing is added.
        if (!quantityEditable && hasBarcodeOnDocument(productBarcode)) {
            session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_wprowadzic_pozycji_na_dokument_na_dokument"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_wprowadzic_pozycji_na_dokument_na_dokument_na_dokumencie_istnieje_juz_pozycja_o_takim_samym_kodzie_kreskowym"));
            return false;
        }
        int objectCount = parentView.getLineItems().getCount();

        DocumentItem itemRecord;
        // Types 1010, 1001, 1008, 1004, 1016, 10 and 1015 ask the line list for a new item of
        // their own type; other types use the current item.
        switch (parentView.getDocumentType()) {
            case 1010:
                itemRecord = parentView.getLineItems().getItemAt(1010);
                break;
            case 1001:
                itemRecord = parentView.getLineItems().getItemAt(1001);
                break;
            case 1008:
                itemRecord = parentView.getLineItems().getItemAt(1008);
                break;
            case 1004:
                itemRecord = parentView.getLineItems().getItemAt(1004);
                break;
            case 1016:
                itemRecord = parentView.getLineItems().getItemAt(1016);
                break;
            case 10:
                itemRecord = parentView.getLineItems().getItemAt(10);
                break;
            case 1015:
                itemRecord = parentView.getLineItems().getItemAt(1015);
                break;
            default:
                itemRecord = parentView.getLineItems().getCurrentItem();
                break;
        }

        // Lot and quantity handlers are attached before addProductToRow fills the item.
        attachListeners(itemRecord);

        boolean refresh;
        try {
            refresh = addProductToRow(itemRecord, quantity, productBarcode,
                    verifyContractor, requireContractData, optimizePurchase);
        } catch (Exception e) {
            // A failed lookup leaves no half-filled line behind: the item is reset and the same
            // exception is rethrown.
            itemRecord.reset();
            throw e;
        }

        // Lets the document type apply its rules for the document date and lot mode before prices
        // are set.
        parentModel.applyChanges(itemRecord, getDocumentDate(), lotMode);
        // With applyPriceLevel, levels 0 to 4 take total from getDiscountAt and tax from
        // getPriceAt; any other level leaves both values unchanged.
        if (applyPriceLevel) {
            switch (priceLevel) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4: {
                    INumber retailPrice = itemRecord.getEditor().getItemInfo().getDiscountAt(priceLevel);
                    INumber basePrice = itemRecord.getEditor().getItemInfo().getPriceAt(priceLevel);
                    itemRecord.setTotal(retailPrice);
                    itemRecord.setTax(basePrice);
                    break;
                }
                default:
                    break;
            }
        }

        INumber originalQuantity = TNumbersFactory.ZERO;
        INumber updatedQuantity = TNumbersFactory.ZERO;

        // Types 33 and 1003 keep volume and weight at zero; every other type copies the product's
        // cost and price into them.
        switch (parentView.getDocumentType()) {
            case 33:
            case 1003:
                break;
            default:
                originalQuantity = itemRecord.getEditor().getItemInfo().getCost();
                updatedQuantity = itemRecord.getEditor().getItemInfo().getPrice();
                break;
        }
        itemRecord.setVolume(originalQuantity);
        itemRecord.setWeight(updatedQuantity);

        // cena z kontraktu
        if (contracts.containsProduct(itemRecord.getEditor().getItemInfo().getProductId())) {
            // A contract purchase price for the product overrides the weight that was just set.
            itemRecord.setWeight(contracts.getPurchasePrice(itemRecord.getEditor().getItemInfo().getProductId()));
        }

        itemRecord.setActive(true);

        onProductAdded(itemRecord);

        // Type 1005 logs each barcode addition with the line's starting and final quantities.
        if (parentView.getDocumentType() == 1005) {
            logger.log(Level.INFO, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Remanent_dodanie_pozycji_poprzez_kod_kreskowy") + productBarcode + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.ilosc_poczatkowa") + itemRecord.getQuantity() + " " + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.ilosc_koncowa") + itemRecord.getPrice());
        }

        // Fires an INSERT event for the model's last row, and registers the row index only when
        // the line count actually grew.
        dataModel.fireTableChanged(new TableModelEvent(dataModel, dataModel.getRowCount() - 1, dataModel.getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        if (objectCount < parentView.getLineItems().getCount()) {
            dataModel.addRowIndex(objectCount);
        }
        return refresh;
    }

    /**
     * Shows the product's photo and returns YES when the user accepts it, NO otherwise. Any
     * failure, including loading the image, becomes a SaleException.
     */
    protected YesNoOption confirmBarcodeProduct(String barcode, String productName) throws SaleException {
        try {
            BufferedImage image = loadProductImage(barcode,
                    session.createPanel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.odczyt_zdjecia"), 0, true, false, true, true));
            ProductImageScreen productImageScreen = new ProductImageScreen(session, PosKeyDefinitions.STD_OK, PosKeyDefinitions.STD_CANCEL, productName, image);
            session.showTabDialog(productImageScreen, true);
            if (productImageScreen.isAccepted()) {
                return YesNoOption.YES;
            }
            return YesNoOption.NO;
        } catch (Throwable ee) {
            ee.printStackTrace();
            throw new SaleException(SaleErrorCode.ITEM_SET_PRODUCT_BY_BARCODE_ERROR, ee);
        }
    }

    /**
     * Counts locked lines other than excludeIndex whose quantity (productionCost true) or gross
     * value (false) is positive. An exception stops the count and returns what was counted so far.
     */
    protected int countPositiveRows(boolean productionCost, int excludeIndex) {
        int realCount = 0;
        try {
            for (int i = 0; i < parentView.getLineItems().getCount(); i++) {
                if (parentView.getLineItems().isLocked(i) && excludeIndex != i) {
                    if (productionCost && parentView.getLineItems().getQuantity(i).isPositive()) {
                        realCount++;
                    } else if (!productionCost && parentView.getLineItems().getGross(i).isPositive()) {
                        realCount++;
                    }
                }
            }
        } catch (Exception e) {
        }
        return realCount;
    }

    /**
     * Traced by case: one line with a positive quantity gives false; two or more give true. With
     * none, any line with a positive gross value gives false, and no such line gives true.
     */
    protected boolean isSingleLot() {
        int positiveCount = countPositiveRows(true, -1);
        if (positiveCount == 0) {
            positiveCount = countPositiveRows(false, -1);
            if (positiveCount == 0) return true;
            else return false;
        } else if (positiveCount == 1) {
            return false;
        }
        return true;
    }

    /**
     * Finds the photo file name for the barcode, loads it, and falls back to the bundled
     * placeholder image when nothing was loaded. A malformed path or a failed placeholder read
     * throws DiscountException3.
     */
    private BufferedImage loadProductImage(String barcode, AwaitableProgress progress) throws DiscountException3 {
        ProductImageLoader imageLoader = null;

        if (imageBasePath != null) {
            String barcodeName = "";
            try {
                // HTTP paths are not checked; the file name is built from the barcode and the
                // configured extension.
                if (imageBasePath.toLowerCase().startsWith("http")) {
                    barcodeName = barcode + "." + barcodeImageExtension;
                } else {
                    // Local paths are tried in order: barcode.jpg, then barcode.png, then the
                    // first file in the directory matched by PrefixFilenameFilter for the barcode.
                    String filePath = new URL(imageBasePath).getPath() + barcode + ".jpg";
                    if (new File(filePath).exists()) {
                        barcodeName = barcode + ".jpg";
                    }
                    if (barcodeName.length() == 0) {
                        filePath = new URL(imageBasePath).getPath() + barcode + ".png";
                        if (new File(filePath).exists()) {
                            barcodeName = barcode + ".png";
                        }
                    }
                    if (barcodeName.length() == 0) {
                        String urlPath = new URL(imageBasePath).getPath();
                        String[] fileList = new File(urlPath).list(new PrefixFilenameFilter(this, barcode));
                        if (fileList != null && fileList.length > 0) {
                            barcodeName = fileList[0];
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                throw new DiscountException3(e.getMessage(), e);
            }

            // The loader always gets imageBasePath followed by the found name; when no file was
            // found, the name part is empty.
            imageLoader = new ProductImageLoader(this, imageBasePath + barcodeName, progress);

            // With a progress panel, loading runs on a daemon thread while the panel waits;
            // without one, it runs on the calling thread.
            if (progress != null) {
                Thread imageThread = new Thread(imageLoader);
                imageThread.setDaemon(true);
                imageThread.start();
                progress.setProgress(ProgressUnit.PERCENT, 50);
                try {
                    progress.await();
                } catch (RequestException hu) {
                    session.getLogger().log(Level.SEVERE, hu.getMessage(), hu);
                }
            } else {
                imageLoader.run();
            }
        }

        if (imageLoader != null && imageLoader.image != null) {
            return imageLoader.image;
        }
        String fileName = "/pl/com/galnolix/pcpos7/application/resources/pytajnik.png";
        try {
            return ImageIO.read(getClass().getResource(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            throw new DiscountException3(e.getMessage(), e);
        }
    }

    /**
     * Adds a line for the code with price level 0 applied and no contract checks.
     */
    protected void addProductByCode(String productCode, INumber quantityValue)
            throws TypedMessageException, DataException, DiscountException2, ConfigException3, ShiftException, ProductLookupException, AmbiguousCodeException, DataAccessException, ProductException, DocumentException, BarcodeException, RuleException2, CategoryException, MessageException, ProductSaveException {
        addProductByBarcode(productCode, quantityValue, true, 0, false, false, false);
    }

    /**
     * Reads code and quantity pairs from a user-chosen inventory file and puts them on the
     * document. It either adds to existing lines or adds new ones through addProductByBarcode,
     * then resets the source and refreshes totals. A cancelled file choice returns without
     * changes.
     */
    protected void importInventoryFile() {

        try {
            String fileSeparator = ApplicationContext.getSettings().getExportFile();
            DataSource sourceStorage = VisualElementsFactory.createFileChooserItem(this.frame, fileSeparator);
            if (sourceStorage == null) {
                return;
            }

            // Type 1005 never merges duplicate codes; other types merge them when the
            // group-barcodes setting is on.
            boolean consolidateQuantities = parentView.getDocumentType() == 1005 ? false : ApplicationContext.getSettings().isInventoryGroupBarcodes();

            ArrayList productList = new ArrayList<>();
            while (sourceStorage.isReady()) {
                NamedValue dataEntry = sourceStorage.readValue();
                String fieldValue = dataEntry.getName();
                INumber quantityValue = dataEntry.getValue();
                boolean addRecord = true;
                // Merging adds the quantities of equal codes, ignoring case. For example, A1 with
                // 2 and then a1 with 3 become one entry, A1 with 5.
                if (consolidateQuantities) {
                    for (Iterator iterator = productList.iterator(); iterator.hasNext();) {
                        LineValues inventoryItem = (LineValues) iterator.next();
                        if (fieldValue.equalsIgnoreCase(inventoryItem.getDescription())) {
                            // wyznacz nową ilość
                            inventoryItem.quantity = inventoryItem.quantity.add(quantityValue);
                            addRecord = false;
                            break;
                        }
                    }
                }
                if (addRecord) {
                    productList.add(new LineValues(this, quantityValue, TNumbersFactory.ZERO, LabelPrintMode.BarcodeQuantity, fieldValue));
                }
            }
            // Type 1005 never adds to existing lines; other types do when the import-into-group
            // setting is on.
            boolean isCurrentSelection = parentView.getDocumentType() == 1005 ? false : AppSettings.getMenuConfig().isImportFromStockTakingOnDocumentGroup();

            Iterator iterator = productList.iterator();
            while (iterator.hasNext()) {
                LineValues inventoryItem = (LineValues) iterator.next();
                String fieldValue = inventoryItem.getDescription();
                INumber quantityValue = inventoryItem.getQuantity();
                DocumentItem selectRow = null;
                // tryb edycji pozycji bieżących
                if (isCurrentSelection) {
                    // Adds the imported quantity to the first locked line with a unit name equal
                    // to the code, ignoring case, and redraws that row.
                    for (int idx = 0; idx < parentView.getLineItems().getCount(); idx++) {
                        if (parentView.getLineItems().isLocked(idx)) {
                            ItemInfo recordInfo = parentView.getLineItems().getProduct(idx);
                            for (int i = 0; i < recordInfo.getUnitCount(); i++) {
                                if (!recordInfo.getNameAt(i).equalsIgnoreCase(fieldValue)) {
                                    continue;
                                }
                                selectRow = parentView.getLineItems().getItem(idx);
                                INumber currentQuantity = selectRow.getPrice().add(quantityValue);
                                // Type 1010 will not go beyond a positive ordered quantity. For
                                // example, with 10 ordered, 8 entered and 5 imported, the sum 13
                                // is above 10, so 8 is kept.
                                if (parentView.getDocumentType() == 1010) {
                                    INumber defaultQuantity = selectRow.getQuantity();
                                    if (defaultQuantity.isPositive() && currentQuantity.compareTo(defaultQuantity) > 0)
                                        currentQuantity = selectRow.getPrice();
                                }
                                selectRow.setPrice(currentQuantity);
                                selectRow.setActive(true);
                                dataModel.fireTableChanged(new TableModelEvent(dataModel, idx, idx, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
                                break;
                            }
                            if (selectRow != null)
                                break;
                        }
                    }
                }

                if (selectRow == null) {
                    boolean addProduct = true;
                    // When the document has lots, a code that is not on the parent document is
                    // added only if canAutoAddProducts allows it. A failed addition is printed and
                    // the import goes on.
                    if (parentView.getLots().length > 0 && !isProductInContracts(fieldValue) && !canAutoAddProducts()) {
                        addProduct = false;
                    }
                    if (addProduct) {
                        try {
                            addProductByBarcode(fieldValue, quantityValue, true, 0, false, false, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            sourceStorage.reset();
            refreshRows();
        } catch (BarcodeException dsz) {
            dsz.printStackTrace();
            session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad_podczas_odczytu_pliku_inwentaryzatora"), dsz.getLocalizedMessage());
        } catch (Exception e) {
            e.printStackTrace();
            session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad_podczas_odczytu_pliku_inwentaryzatora"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Dopuszczalne_separatory_pol_to"));
        }
    }

    /**
     * Returns false for type 1004 or 1008 when the privilege for adding items outside the supply
     * is unavailable or needs authorisation, and for type 1010 when the document has any lots;
     * every other case returns true.
     */
    private boolean canAutoAddProducts() throws BarcodeException {
        boolean result = true;

        AvailabilityStatus autorization = null;
        switch (parentView.getDocumentType()) {
            case 1004:
                autorization = AppSettings.getAppSettings().getAvailability(PrivilegeController.addItemsOutsideSupplyOnInternalDelivery);
                if (autorization == AvailabilityStatus.UNAAVAILABLEE || autorization == AvailabilityStatus.AUTORIZATION)
                    result = false;
                break;
            case 1008:
                autorization = AppSettings.getAppSettings().getAvailability(PrivilegeController.addItemsOutsideSupplyOnExternalDelivery);
                if (autorization == AvailabilityStatus.UNAAVAILABLEE || autorization == AvailabilityStatus.AUTORIZATION)
                    result = false;
                break;
            case 1010:
                if (parentView.getLots().length > 0) {
                    result = false;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Opens the delivery grid only with the required add-on module; otherwise it shows the
     * missing-module message. Type 1005 turns off both update flags; other types read them from
     * the two import settings.
     */
    protected void openDeliveryGrid(boolean fromOrder) {
        if (MainApplication.isMiniMarketOrNetProduct() && MainApplication.isModuleAEnabled()) {
            boolean updateLastPurchasePriceEnabled = parentView.getDocumentType() == 1005 ? false : ApplicationContext.getSettings().isInventoryGroupBarcodes();
            boolean updateRetailPriceEnabled = parentView.getDocumentType() == 1005 ? false : AppSettings.getMenuConfig().isImportFromStockTakingOnDocumentGroup();

            boolean costFlag = isCostVisible();

            DeliveryGridView gridView = new DeliveryGridView(this, updateLastPurchasePriceEnabled, updateRetailPriceEnabled, fromOrder, costFlag);
            StocktakingPanel gridContext = new StocktakingPanel(null, null, MainApplication.getInventoryController(), gridView, session, ApplicationContext.getSettings().getDialogFont());
            session.showTabDialog(gridContext, true);
        } else {
            ApplicationContext.getMainWindow().showMessage(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_zakupiono_dodatkowego_modulu"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_zakupiono_dodatkowego_modulu"));
        }
    }

    /**
     * Only types 1001 and 1015 can show costs in the grid, and then only when showRetailPrices is
     * set.
     */
    private boolean isCostVisible() {
        switch (parentView.getDocumentType()) {
            case 1001:
            case 1015:
                return this.showRetailPrices;
            default:
                return false;
        }
    }

    /**
     * Opens the stock import dialog only with the required add-on module; otherwise it shows the
     * missing-module message.
     */
    protected void openStockDialog(boolean fromOrder) {

        if (MainApplication.isMiniMarketOrNetProduct() && MainApplication.isModuleAEnabled()) {

            DeliveryImportHandler stockView = new DeliveryImportHandler(this, fromOrder);
            StocktakingPanel stockContext = new StocktakingPanel(null, null, MainApplication.getInventoryController(), stockView, session, ApplicationContext.getSettings().getDialogFont());
            session.showTabDialog(stockContext, true);
        } else {
            ApplicationContext.getMainWindow().showMessage(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_zakupiono_dodatkowego_modulu"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_zakupiono_dodatkowego_modulu"));
        }
    }

    protected void openOrderDocument(BaseMainAppFrame content) {
        // Type 1003 lists internal orders and any other type external ones. The list itself opens
        // only for types 1003 and 1012, and a read failure is shown on the given frame.
        try {
            DocumentType2 orderType;
            if (parentView.getDocumentType() == 1003) {
                orderType = DocumentType2.ZAMOWIENIE_WEWNETRZNE;
            } else {
                orderType = DocumentType2.ZAMOWIENIE_ZEWNETRZNE;
            }

            DocumentListBase documentTypeFilter = new DocumentListBase(new int[]{parentView.getDocumentType()}, orderType);
            OrderDocumentSelector orderSource = new OrderDocumentSelector(this, documentTypeFilter);
            if (parentView.getDocumentType() == 1003) {
                DocumentListActions.showInternalOrderList(content, orderSource);
            } else if (parentView.getDocumentType() == 1012) {
                MiniMarketFunctions.openExternalOrder(content, orderSource);
            }

        } catch (DataException f) {
            f.printStackTrace();
            content.showError("B\u0142\u0105d odczytu dokumentu z bazy", f.getMessage());
        }
    }

    /**
     * Builds order lines from sales rotation. The user picks a period, products and a base
     * quantity, and each product with positive available quantity gets a proportional line. Errors
     * are shown, and totals are always refreshed at the end.
     */
    public void importFromOrder() {
        try {
            RotationGenerator orderStorage = MainApplication.getAdditionalModule();
            FieldVisibilityState orderParams = new FieldVisibilityState(this);
            ProductCodeList categorySource = PosServices.createCashierSource();
            NumericValueItem assortmentDialog = VisualElementsFactory.createEditorView(orderParams, session, categorySource, true);
            session.showTabDialog(assortmentDialog, true);
            // Stops without changes when there is no start date, no products or a zero quantity.
            if (orderParams.getLeftColumn() == null || assortmentDialog.getValues().length == 0 || assortmentDialog.getValue().compareTo(TNumbersFactory.ZERO) == 0) {
                return;
            }

            INumber quantity = assortmentDialog.getValue();
            Value2[] assortments = assortmentDialog.getValues();

            FlagSettings2 daysOfTheWeek = RotationFactory.createFilter(orderParams.isShowCode(), orderParams.isShowName(), orderParams.isShowPrice(), orderParams.isShowQuantity(),
                    orderParams.isShowUnit(), orderParams.isShowVat(), orderParams.isShowTotal());

            RotationRequest stockQuery = RotationFactory.createRequest();
            // The request's to date is the start of the period: RotationTask passes it to the
            // sales source as its first date, the lower bound, and the from date as the end.
            stockQuery.setToDate(orderParams.getLeftColumn());
            stockQuery.setFromDate(orderParams.getRightColumn());
            stockQuery.setUnits(assortments);
            stockQuery.setFilter(daysOfTheWeek);

            CalendarDate toDate = orderParams.getRightColumn();
            CalendarDate fromDate = orderParams.getLeftColumn();

            // totalDays is the number of days between the two dialog dates; calculateQuantity adds
            // one to it and uses it as the divisor.
            int totalDays = toDate.daysUntil(fromDate);
            int countDays = 0;
            while (fromDate.compareDates(toDate) < 0) {
                int dayOfWeek = fromDate.getDayOfWeek();
                fromDate.addDays(1);
                if (!orderParams.isShowCode() && dayOfWeek == 1
                        || !orderParams.isShowName() && dayOfWeek == 2
                        || !orderParams.isShowPrice() && dayOfWeek == 3
                        || !orderParams.isShowQuantity() && dayOfWeek == 4
                        || !orderParams.isShowUnit() && dayOfWeek == 5
                        || !orderParams.isShowVat() && dayOfWeek == 6
                        || !orderParams.isShowTotal() && dayOfWeek == 7)
                    continue;
                countDays++;
            }

            RotationResultSet orderLines = orderStorage.generate(stockQuery, session.createItem(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wczytanie_danych_do_zamowienia"), 0, true));

            // Contract lookup for the current customer, dated now; it filters products only for
            // type 1012.
            ContractList contractInfo = new ContractList((DocumentService) MainApplication.getDatabase());
            if (getDocument().getCustomer() != null) {
                contractInfo.load(getDocument().getCustomer().getId(), DateFactory.now());
            }

            for (int idx = 0; idx < orderLines.getRowCount(); idx++) {
                // A product is skipped when repeats are off and it is already on the document, or
                // when its available quantity is zero or negative. A line is added only when the
                // computed quantity is non-zero.
                if ((quantityEditable || !hasProductInDocument(orderLines.getUnit(idx))) && !orderLines.getAvailableQuantity(idx).isZero()
                        && !orderLines.getAvailableQuantity(idx).isNegative()) {
                    INumber currentQuantity = calculateQuantity(quantity, totalDays, orderLines.getAvailableQuantity(idx));
                    if (!currentQuantity.isZero()) {
                        int i = parentView.getLineItems().getCount();
                        // For type 1012 with a customer and contracts, only products on the
                        // customer's contract are added.
                        if (parentView.getDocumentType() != 1012
                                || getDocument().getCustomer() == null
                                || contracts.size() <= 0
                                || contractInfo.containsProduct(orderLines.getUnit(idx))) {
                            DocumentItem itemRecord = parentView.getLineItems().getCurrentItem();
                            itemRecord.getEditor().addProduct(orderLines.getUnit(idx));
                            itemRecord.setPrice(currentQuantity);
                            // The ordered quantity is stored as total, and its net form from the
                            // product's serial info as tax; type 1012 also sets volume and weight
                            // from the remainder.
                            itemRecord.setTax(itemRecord.getEditor().getItemInfo().getSerialInfo().toNet(orderLines.getOrderedQuantity(idx)));
                            itemRecord.setTotal(orderLines.getOrderedQuantity(idx));

                            if (parentView.getDocumentType() == 1012) {
                                itemRecord.setVolume(itemRecord.getEditor().getItemInfo().getSerialInfo().toGross(orderLines.getRemainder(idx)));
                                itemRecord.setWeight(orderLines.getRemainder(idx));
                                itemRecord.setReturned(false);
                            }
                            fillStockQuantity(itemRecord);
                            itemRecord.setActive(true);

                            // The row index is registered only when the line count grew, and the
                            // selection then moves to the next editable cell from the current
                            // position.
                            if (i < parentView.getLineItems().getCount()) {
                                dataModel.addRowIndex(i);
                            }

                            dataModel.fireTableChanged(new TableModelEvent(dataModel,
                                    dataModel.getRowCount() - 1, dataModel.getRowCount() - 1,
                                    TableModelEvent.ALL_COLUMNS,
                                    TableModelEvent.INSERT));
                            int column = tableView.getHeaderTable().getSelectedColumn() > 0 ? tableView.getHeaderTable().getSelectedColumn() : 0;
                            int row = tableView.getHeaderTable().getSelectedRow() > 0 ? tableView.getHeaderTable().getSelectedRow() : 0;
                            int[] modelQT = nextEditableCell(column, row, true);
                            tableView.getHeaderTable().changeSelection(modelQT[1], modelQT[0], false, false);
                        }
                    }
                }
            }
        } catch (SqlParseException dte) {
            dte.printStackTrace();
            session.showError(dte.getMessage(), dte.getSqlState());
        } catch (Exception e) {
            e.printStackTrace();
            session.showError(e.getMessage(), e.getLocalizedMessage());
        }
        refreshRows();
        updateNetTotals();
    }

    /**
     * Does nothing unless the document shows a STOCKQUANTITY column. When the amount cannot be
     * read, the failure is silently ignored and the line keeps its value.
     */
    private void fillStockQuantity(DocumentItem record) throws DataException {
        if (hasColumn(DocumentColumn.STOCKQUANTITY)) {

            INumber stockQuantity = null;

            try {
                stockQuantity = MainApplication.getDatabase().getDevice().getAmount(record.getEditor().getItemInfo().getProductId());
            } catch (Exception e) {
            }

            if (stockQuantity != null) {
                record.setRemaining(stockQuantity);
            }
        }
    }

    /**
     * Returns baseQ times quantityTemp divided by days + 1, with no decimals. For example, a base
     * of 14, an available quantity of 20 and days = 6 give 14 × 20 / 7 = 40.
     */
    private INumber calculateQuantity(INumber baseQ, int days, INumber quantityTemp) throws SqlParseException {
        return baseQ.multiply(quantityTemp).divideStd(TNumbersFactory.createNumber(days + 1), 0);
    }

    /**
     * Sets getPrice() of each selected line to zero and logs the old value. The table's last row
     * is never included, and a failure on one line is printed while the others still run.
     */
    protected void zeroSelectedRows() throws DataException {
        int[] selectedIndices = tableView.getHeaderTable().getSelectedRows();
        int count = tableView.getHeaderTable().getRowCount();
        ArrayList rowsToZero = new ArrayList<>();
        for (int i = 0; i < selectedIndices.length; i++) {
            // Indices from count − 1 upward are skipped, so the table's last row never takes part.
            if (selectedIndices[i] < count - 1) {
                rowsToZero.add(Integer.valueOf(selectedIndices[i]));
            }
        }

        for (Iterator iterator = rowsToZero.iterator(); iterator.hasNext();) {
            int currentIndex = ((Integer) iterator.next()).intValue();
            String additionalinfo = "";
            try {
                DocumentItem itemRecord = parentView.getLineItems().getItem(currentIndex);
                additionalinfo = "Zerowanie pozycji z indeksem: " + currentIndex + ". Ilo\u015b\u0107 pocz\u0105tkowa: " + itemRecord.getPrice().toStringFormatted("0.000");
                itemRecord.setPrice(TNumbersFactory.createNumber(0));
                itemRecord.setActive(true);
            } catch (DataException jj) {
                jj.printStackTrace();
            }
            String message = additionalinfo + "\nWyzerowano pozycj\u0119 z indeksem: " + currentIndex;
            if (message != null && message.length() > 0) {
                logger.log(Level.INFO, message);
            }
        }
        tableView.repaint();
        initializeView();
        refreshRows();
    }

    /**
     * Asks for confirmation, then removes the selected rows except the table's last row. For type
     * 1005, each removal is logged with its barcode and quantities.
     */
    protected void deleteSelectedRows() {
        String message;

        if (tableView.getHeaderTable().getSelectedRowCount() > 1) {
            message = "Czy chcesz usuna\u0107 zaznaczone pozycje dokumentu ?";
        } else {
            message = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Czy_usunac_biezaca_pozycje_dokumentu");
        }

        if (session.askQuestion(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Pytanie"), message) != YesNoOption.YES)
            return;

        int[] selectedIndices = tableView.getHeaderTable().getSelectedRows();
        int count = tableView.getHeaderTable().getRowCount();
        ArrayList rowsToDelete = new ArrayList<>();
        for (int i = 0; i < selectedIndices.length; i++) {
            if (selectedIndices[i] < count - 1) {
                rowsToDelete.add(Integer.valueOf(selectedIndices[i]));
            }
        }

        int index = 0;
        for (Iterator iterator = rowsToDelete.iterator(); iterator.hasNext();) {
            // Each earlier removal shifts later rows up by one, so the offset is subtracted. For
            // example, selected rows 2 and 5 remove row 2 and then row 4; this relies on JTable
            // returning selected rows in ascending order.
            int currentIndex = ((Integer) iterator.next()).intValue() - index;
            String additionalinfo = "";
            if (getDocument().getDocumentType() == 1005) {
                String barcode2 = null;
                String initialQuantity = null;
                String updatedQuantity = null;
                // The barcode and both quantities are read from the model cells of the columns
                // named BARCODE, ORIGINALPRODUCTCOUNT and PRODUCTCOUNT; if any of them is missing,
                // a fallback message is logged instead.
                for (int i = 0; i < documentContext.size(); i++) {
                    if (documentContext.getNode(i).getName().equalsIgnoreCase("BARCODE")) {
                        barcode2 = (String) dataModel.getValueAt(currentIndex, i);
                    } else if (documentContext.getNode(i).getName().equalsIgnoreCase("ORIGINALPRODUCTCOUNT")) {
                        initialQuantity = (String) dataModel.getValueAt(currentIndex, i);
                    } else if (documentContext.getNode(i).getName().equalsIgnoreCase("PRODUCTCOUNT")) {
                        updatedQuantity = (String) dataModel.getValueAt(currentIndex, i);
                    }
                }
                if (barcode2 != null && updatedQuantity != null && initialQuantity != null) {
                    additionalinfo = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Remanent_usuniecie_pozycji") + barcode2 + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosc_poczatkowa") + initialQuantity + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosc_koncowa") + updatedQuantity;
                } else {
                    additionalinfo = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Remanent_usuniecie_pozycji_nie_mozna_ustalic_danych_dotyczacyh_pozycji");
                }
            }
            dataModel.removeRow(currentIndex);
            if (additionalinfo != null && additionalinfo.length() > 0) {
                logger.log(Level.INFO, additionalinfo);
            }
            index++;
        }
        dataModel.fireTableChanged(new TableModelEvent(dataModel, dataModel.getRowCount() - 1, dataModel.getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
        refreshRows();
    }

    @Override
    protected boolean isDocumentOpen() {
        return false;
    }

    protected void clearDocument() {
        // The model is reloaded and notified before the document's lines are cleared.
        dataModel.reloadAll();
        dataModel.fireTableChanged(new TableModelEvent(dataModel, 0, 0, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
        getDocument().clearLines();
    }

    /**
     * Setting a parent document makes loadCurrentProduct show the quantity prompt, and makes
     * addProductToRow accept only codes found on that document.
     */
    public void setParentDocument(OrderDataModel parentDocument) {
        this.parentDocument = parentDocument;
    }

    /**
     * Hook for a changed cell, given its column index and kind; it is empty here.
     */
    protected void onCellChanged(int columnIndex, DocumentColumn columnId) {
    }

    protected abstract boolean isCellEditable(int row, DocumentColumn columnId);

    /**
     * Copies each editable line's ordered quantity into its current amount (getPrice()). Unless
     * copyAll is set, the user is asked first when some locked line already has a positive
     * quantity. Lines with a positive current amount are overwritten only when that answer is yes.
     */
    protected void copyOrderedQuantities(boolean copyAll) throws DataException, DocumentException {

        boolean hasQuantity = false;
        boolean canOverwrite = true;
        boolean displayInfo = false;

        for (int i = 0; !hasQuantity && i < parentView.getLineItems().getCount(); i++) {
            if (parentView.getLineItems().isLocked(i) && parentView.getLineItems().getQuantity(i).isPositive()) {
                hasQuantity = true;
            }
        }
        if (hasQuantity && !copyAll) {
            canOverwrite = session.askQuestion(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Czy_napisac_wartosci_wpisane"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_ktore_pozycje_maja_juz_ustawiona_ilosc_czy_nadpisac_te_wartosci")) == YesNoOption.YES;
        }

        for (int i = 0; i < parentView.getLineItems().getCount(); i++) {
            DocumentItem itemRecord = parentView.getLineItems().getItem(i);
            if ((canOverwrite || !itemRecord.getPrice().isPositive()) && itemRecord.isEditable()) {
                // ustawienie aktualnej ilosci na ilosc zamowiona
                itemRecord.setPrice(itemRecord.getQuantity());
                itemRecord.setActive(true);
                displayInfo = true;
            }
        }

        // Redraws and reports only when at least one line was changed; copyAll suppresses the
        // closing message.
        if (displayInfo) {
            dataModel.fireTableChanged(new TableModelEvent(dataModel, dataModel.getRowCount() - 1, dataModel.getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
            tableView.repaint();
            initializeView();
            refreshRows();
            if (!copyAll)
                session.showInfo(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosci_zostaly_przepisane"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosci_zostaly_przepisane"));
        }
    }

    /**
     * Sets each editable line whose current amount differs from its ordered quantity to that
     * quantity, through the document's lot handler when there is one. Unless copyAll is set, the
     * user must confirm first.
     */
    protected void copyDifferingQuantities(boolean copyAll) throws DataException, DocumentException {
        boolean hasDifferentQuantity = false;
        for (int i = 0; i < parentView.getLineItems().getCount(); i++) {
            DocumentItem itemRecord = parentView.getLineItems().getItem(i);
            if (itemRecord.isEditable() && itemRecord.getPrice().compareTo(itemRecord.getQuantity()) != 0) {
                hasDifferentQuantity = true;
                break;
            }
        }
        if (hasDifferentQuantity && !copyAll) {
            hasDifferentQuantity = session.askQuestion(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Czy_napisac_wartosci_wpisane"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_ktore_pozycje_maja_juz_ustawiona_ilosc_czy_nadpisac_te_wartosci")) == YesNoOption.YES;
        }
        if (hasDifferentQuantity) {
            for (int i = 0; i < parentView.getLineItems().getCount(); i++) {
                DocumentItem itemRecord = parentView.getLineItems().getItem(i);
                if (itemRecord.isEditable() && itemRecord.getPrice().compareTo(itemRecord.getQuantity()) != 0) {
                    if (getDocument().getLotHandler() != null)
                        getDocument().getLotHandler().applyAlternativeQuantity(itemRecord, itemRecord.getQuantity());
                    else
                        itemRecord.setPrice(itemRecord.getQuantity());
                    itemRecord.setActive(true);
                }
            }
            dataModel.fireTableChanged(new TableModelEvent(dataModel, dataModel.getRowCount() - 1,
                    dataModel.getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
            tableView.repaint();
            initializeView();
            refreshRows();
            if (!copyAll) {
                String message = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosci_zostaly_przepisane");
                session.showInfo(message, message);
            }
        }
    }

    /**
     * Date of the document being edited; addProductByBarcode passes it to the document type when
     * applying changes.
     */
    public abstract CalendarDate getDocumentDate() throws DocumentException;

    /**
     * Does nothing for document types that are not editable, or when the date matches the last
     * pass to the day. Otherwise it runs ItemProcessingTask on a new thread, waits on its progress
     * dialog, redraws every row and remembers the date.
     */
    public void updateVatRates(CalendarDate checkDate) {
        if (!parentModel.isEditable()) {
            return;
        }
        if (lastVatRates == null || lastVatRates.getYear() != checkDate.getYear()
                || lastVatRates.getMonth() != checkDate.getMonth()
                || lastVatRates.getDayOfMonth() != checkDate.getDayOfMonth()) {

            EventQueueCallback dialog = AppSettings.getAppSettings().createPanel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Uzgadnianie_stawek_VAT"), 100, true, true, true, true);

            ItemProcessingTask vatRatesTask = new ItemProcessingTask(this, dialog);
            new Thread(vatRatesTask).start();

            try {
                dialog.await();
            } catch (RequestException hu) {
                hu.printStackTrace();
            }
            dataModel.fireTableChanged(new TableModelEvent(dataModel, 0,
                    dataModel.getRowCount() - 1, TableModelEvent.ALL_COLUMNS,
                    TableModelEvent.UPDATE));
            tableView.repaint();
            lastVatRates = checkDate;
        }
    }

    /**
     * Replaces the first occurrence of each of the "i:", "r:", "p:" and "v:" markers with the
     * localized label followed by " = ". For example, "i:2 p:3.50" becomes the quantity label and
     * " = 2", then the purchase price label and " = 3.50".
     */
    private static String formatQuantityHint(String hintStr) {
        return hintStr.replaceFirst("i:", DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc") + " = ").replaceFirst("r:",
                DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sprzedazy") + " = ")
                .replaceFirst("p:", DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena") + " " + DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu") + " = ").replaceFirst("v:",
                        DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat") + " = ");
    }

    /**
     * Loads the current items, lets the user pick a comment row in a dialog and selects
     * currentCommentRow afterwards; any failure shows an error that includes the exception's
     * message.
     */
    protected void editComment() {
        try {
            commentRecord = documentHolder.getItems();
            DialogContent sideView = ApplicationContext.getInstance().createSelectionDialog(session, dataSource, currentCommentRow + 1);
            session.showTabDialog(sideView, true);
            documentHolder.select(currentCommentRow);
        } catch (Exception e) {
            e.printStackTrace();
            session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_mozna_zmienic_komentarza_dokumentu") + e.getLocalizedMessage());
        }
    }

    private void markModified() {
        closing = true;
    }

    /**
     * Installs the item's edit listener and, for some types, the document's lot handler; lotMode
     * decides between the lot-based and the plain handlers. Types 1007, 1009 and 1015 reuse an
     * existing document handler and set one only when none exists. Other types set the item
     * listener only.
     */
    protected void attachListeners(DocumentItem itemRecord) throws DataException {
        LotHandler lotEditor = getDocument().getLotHandler();

        switch (parentView.getDocumentType()) {
            case 1001: {
                if (lotMode) {
                    itemRecord.getEditor().setListener(new IncomeLotHandler(this));
                    getDocument().setLotHandler(new IncomeLotHandler(this));
                    getDocument().setActionHandler(new QuantityChangeHandler(this));
                    break;
                }
                SetQuantityHandler rowQuantity = new SetQuantityHandler(this);
                itemRecord.getEditor().setListener(rowQuantity);
                getDocument().setLotHandler(rowQuantity);
                break;
            }
            case 1002: {
                if (lotMode) {
                    IncomeLotHandler inventoryLotEditor = new IncomeLotHandler(this);
                    itemRecord.getEditor().setListener(inventoryLotEditor);
                    getDocument().setLotHandler(inventoryLotEditor);
                    break;
                }
                SetQuantityHandler rowQuantity = new SetQuantityHandler(this);
                itemRecord.getEditor().setListener(rowQuantity);
                getDocument().setLotHandler(rowQuantity);
                break;
            }
            case 1007:
            case 1009:
            case 1015:
                if (lotEditor == null) {
                    if (lotMode) {
                        lotEditor = new LotSelectionHandler(this);
                    } else {
                        lotEditor = new ValueAssignHandler(this);
                    }
                }
                itemRecord.getEditor().setListener(lotEditor);
                if (getDocument().getLotHandler() == null) {
                    getDocument().setLotHandler(lotEditor);
                }
                break;
            default: {
                LotHandler defaultLotEditor;
                if (lotMode) {
                    defaultLotEditor = new DefaultLotHandler(this);
                } else {
                    defaultLotEditor = new ValueEntryHandler(this);
                }
                itemRecord.getEditor().setListener(defaultLotEditor);
                break;
            }
        }
    }

    /**
     * Types 1010, 1008 and 1004 take the period-based branch in calculateLotQuantity.
     */
    boolean isRetailOrDeliveryType() {
        if (parentView.getDocumentType() == 1010
                || parentView.getDocumentType() == 1008
                || parentView.getDocumentType() == 1004) {
            return true;
        }
        return false;
    }

    /**
     * Settles the line's costing method when it is still NONE, and then, for TABLE, lets the user
     * pick lots. It returns the result from LotSelector, or null when no lot choice was shown or
     * the lot search failed.
     */
    protected INumber calculateLotQuantity(DocumentItem itemRecord,
                                           INumber updateQuantity, INumber purchaseCost,
                                           DocumentColumn columnId, boolean showMultiplier) throws DataException {

        SettingsView activePeriod = itemRecord.getEditor().getItemInfo().getCategory();
        Lot2[] lotArray = null;
        int commandId = parentView.getDocumentType();
        if (itemRecord.getCostingMethod() == CostingMethod.NONE) {

            if (!isRetailOrDeliveryType()) {
                // YES_ONLY_FOR_REQUEST looks up the product's lots, with positive lots only for
                // types 1013 and 10. With more than one lot the user chooses between TABLE and
                // FIFO; otherwise FIFO is used. YES_ALWAYS_ALLOW_CHANGE always picks TABLE.
                if (activePeriod.getFifoPolicy() == FifoPolicy.YES_ONLY_FOR_REQUEST) {
                    try {
                        boolean positiveOnly = commandId == 1013 || commandId == 10;
                        lotArray = MainApplication.getDatabase().getSession().findLots(itemRecord.getEditor().getItemInfo().getProductId(), null, positiveOnly);
                    } catch (ShiftException cub) {
                        cub.printStackTrace();
                        return null;
                    }
                    if (lotArray != null && lotArray.length > 1) {
                        itemRecord.setCostingMethod(session.askQuestion(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Pytanie"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Czy_chcesz_wybrac_partie_dla_dokumentu")) == YesNoOption.YES ? CostingMethod.TABLE : CostingMethod.FIFO);
                    } else {
                        itemRecord.setCostingMethod(CostingMethod.FIFO);
                    }
                } else if (activePeriod.getFifoPolicy() == FifoPolicy.YES_ALWAYS_ALLOW_CHANGE) {
                    itemRecord.setCostingMethod(CostingMethod.TABLE);
                } else if (activePeriod.getFifoPolicy() == FifoPolicy.NO_ALWAYS_BY_FIFO) {
                    // nie zmieniaj wartosci
                }
            } else if (parentView.getLots() == null || parentView.getLots().length != 1) {
                // For types 1010, 1008 and 1004, when the document does not have exactly one lot,
                // an enabled period gives TABLE and any other period gives FIFO.
                if (activePeriod.isEnabled()) {
                    itemRecord.setCostingMethod(CostingMethod.TABLE);
                } else {
                    itemRecord.setCostingMethod(CostingMethod.FIFO);
                }
            }
        }

        boolean showLotEditor = itemRecord.getCostingMethod() == CostingMethod.TABLE;

        INumber remainingAmount = null;
        if (showLotEditor) {
            remainingAmount = LotSelector.selectLotsForChange(itemRecord, updateQuantity, purchaseCost, columnId, showMultiplier, lotArray, null, null, session, parentView);
        }
        return remainingAmount;
    }

    /**
     * True only for the PRODUCTCOUNT and ORIGINALPRODUCTCOUNT columns of a product whose
     * isDeleted() is true and whose period exists and is not closed. Without lots on the document,
     * the document must also be type 10 with lot tracking active. In that case PRODUCTCOUNT
     * further needs a non-positive quantity and at least two locked lines with positive gross.
     */
    private boolean isQuantityLotEditable(DocumentItem itemRecord, DocumentColumn columnId) {
        if (columnId != DocumentColumn.PRODUCTCOUNT && columnId != DocumentColumn.ORIGINALPRODUCTCOUNT) {
            return false;
        }
        try {
            if (!itemRecord.getEditor().getItemInfo().isDeleted()) {
                return false;
            }
        } catch (DataException jj) {
            jj.printStackTrace();
        }
        if (!getDocument().isWithLots()) {
            if (!getDocument().isLotTrackingActive() || parentView.getDocumentType() != 10) {
                return false;
            }
            if (columnId != DocumentColumn.ORIGINALPRODUCTCOUNT) {
                if (columnId != DocumentColumn.PRODUCTCOUNT) {
                    return false;
                }
                if (itemRecord.getQuantity().isPositive()) {
                    return false;
                }
                if (countPositiveRows(false, -1) < 2) {
                    return false;
                }
            }
        }
        try {
            SettingsView activePeriod = itemRecord.getEditor().getItemInfo().getCategory();
            if (activePeriod == null || activePeriod.getPeriodStatus() == PeriodStatus.PERIOD_CLOSED) {
                return false;
            }
            return true;
        } catch (DataException jj) {
            jj.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the configured screen size when set, otherwise the session's. For example, a width of
     * 1280 is wide and 1024 is not.
     */
    protected boolean isWideLayout() {
        boolean expandedMode = false;
        if (ApplicationContext.getSettings().getScreenSize() != null) {
            if (ApplicationContext.getSettings().getScreenSize().getWidth() >= wideLayoutWidth) {
                expandedMode = true;
            }
        } else if (session.getScreenSize().getWidth() >= wideLayoutWidth) {
            expandedMode = true;
        }
        return expandedMode;
    }

    /**
     * Exact complement of isWideLayout for the same screen size source.
     */
    protected boolean isNarrowLayout() {
        boolean narrowMode = false;
        if (ApplicationContext.getSettings().getScreenSize() != null) {
            if (ApplicationContext.getSettings().getScreenSize().getWidth() < wideLayoutWidth) {
                narrowMode = true;
            }
        } else if (session.getScreenSize().getWidth() < wideLayoutWidth) {
            narrowMode = true;
        }
        return narrowMode;
    }

    /**
     * True when an editable line carries a batch id equal to currentKey; a negative key always
     * gives false.
     */
    protected boolean bindEditKey(int currentKey) throws DataException {
        boolean keyExists = false;
        if (currentKey >= 0) {
            for (int i = 0; i < parentView.getLineItems().getCount(); i++) {
                if (parentView.getLineItems().getItem(i).isEditable()) {
                    Integer keyCode = parentView.getLineItems().getItem(i).getBatchId();
                    if (keyCode != null && keyCode.intValue() >= 0 && keyCode.intValue() == currentKey) {
                        return true;
                    }
                }
            }
        }
        return keyExists;
    }

    /**
     * True when an editable line's description equals the code, ignoring case.
     */
    protected boolean hasRowWithCode(String productCode) throws DataException {
        boolean rowExists = false;
        for (int i = 0; i < parentView.getLineItems().getCount(); i++) {
            if (parentView.getLineItems().getItem(i).isEditable() && parentView.getLineItems().getItem(i).getDescription().equalsIgnoreCase(productCode)) {
                rowExists = true;
                break;
            }
        }
        return rowExists;
    }

    private boolean containsColumn(ArrayList columns, DocumentColumn columnName) {
        if (columns.size() == 0) return false;
        for (Iterator iterator = columns.iterator(); iterator.hasNext();) {
            ColumnDescriptor cs = (ColumnDescriptor) iterator.next();
            if (cs.getKind() == columnName)
                return true;
        }
        return false;
    }

    @Override
    protected JPanel createSidePanel() {
        JPanel sidePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        if (isSpecialMode()) {
            sidePanel.add(buildNetSummaryPanel());
        }
        if (isSpecialLayout()) {
            sidePanel.add(buildGrossSummaryPanel());
        }
        return sidePanel;
    }

    @Override
    protected boolean isAlternateMode() {
        return true;
    }

    @Override
    protected boolean isSpecialMode() {
        return false;
    }

    @Override
    protected boolean isSpecialLayout() {
        return false;
    }

    @Override
    protected void refreshRows() {
        updateNetTotals();
        updateGrossTotals();
    }

    /**
     * VAT is shown as the rounded gross minus the rounded net, not rounded separately. For
     * example, 123.456 gross and 100.004 net give 123.46 − 100.00 = 23.46.
     */
    private void updateNetTotals() {
        if (isSpecialMode() && netTotalField != null && grossTotalField != null && vatTotalField != null) {

            BigDecimal netTotal = getDocument().getTotalPurchaseNetto().round(2).asBigDecimal();
            BigDecimal grossTotal = getDocument().getTotalPurchaseBrutto().round(2).asBigDecimal();

            INumber vatTotal = getDocument().getTotalPurchaseBrutto().round(2).subtract(getDocument().getTotalPurchaseNetto().round(2));

            netTotalField.setText(formatAmount(netTotal));
            grossTotalField.setText(formatAmount(grossTotal));
            vatTotalField.setText(formatAmount(vatTotal.asBigDecimal()));
        }
    }

    private void updateGrossTotals() {
        // For types 10 and 1013, each locked line's difference (available minus pack size with
        // retail gross prices, reserved minus minimum otherwise) is split by sign. Positive parts
        // go into the first field, the rest into the second, and the third shows their sum. For
        // example, lines of +50 and −20 show 50, −20 and 30.
        if (isSpecialLayout() && salesNetField != null && salesGrossField != null && salesVatField != null) {
            BigDecimal sumNet = BigDecimal.ZERO;
            BigDecimal sumGross = BigDecimal.ZERO;
            INumber sumVat = TNumbersFactory.ZERO;
            switch (parentView.getDocumentType()) {
                case 10:
                case 1013:
                    try {
                        boolean corrective = parentView.isRetailGrossPrices();
                        for (int idx = 0; idx < parentView.getLineItems().getCount(); idx++) {
                            if (parentView.getLineItems().isLocked(idx)) {
                                INumber sumNetCurrent;
                                if (corrective) {
                                    sumNetCurrent = parentView.getLineItems().getAvailable(idx).add(parentView.getLineItems().getPackSize(idx).negate());
                                } else {
                                    sumNetCurrent = parentView.getLineItems().getReserved(idx).add(parentView.getLineItems().getMinimum(idx).negate());
                                }

                                // przychod osobno, rozchod osobno
                                if (sumNetCurrent.isPositive()) {
                                    sumNet = sumNet.add(sumNetCurrent.asBigDecimal());
                                } else {
                                    sumVat = sumVat.add(sumNetCurrent);
                                }
                            }
                        }
                        sumGross = sumNet.add(sumVat.asBigDecimal());
                    } catch (Exception e) {
                    }
                    break;
                default:
                    sumNet = getDocument().getSumNet().round(2).asBigDecimal();
                    sumGross = getDocument().getSumGross().round(2).asBigDecimal();
                    sumVat = getDocument().getSumGross().round(2).subtract(getDocument().getSumNet().round(2));

                    // When VAT is not derived from values and prices are not retail gross, the
                    // document's own VAT sum is used and gross becomes net plus that VAT.
                    if (!getDocument().isVatFromValue() && !parentView.isRetailGrossPrices()) {
                        sumVat = getDocument().getSumVat();
                        sumNet = getDocument().getSumNet().round(2).asBigDecimal();
                        sumGross = getDocument().getSumNet().round(2).add(sumVat).round(2).asBigDecimal();
                    }
                    break;
            }
            salesNetField.setText(formatAmount(sumNet));
            salesGrossField.setText(formatAmount(sumGross));
            salesVatField.setText(formatAmount(sumVat.asBigDecimal()));
        }
    }

    /**
     * Formats with '.' as the decimal separator, then forces exactly two decimals by padding or
     * cutting, with no rounding. For example, "12.5" becomes "12.50", "3" becomes "3.00" and
     * "7.129" becomes "7.12"; a leading ".5" or "-.5" gets a zero in front.
     */
    protected String formatAmount(BigDecimal checkedValue) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(' ');

        DecimalFormat formater = new DecimalFormat("");
        formater.setDecimalFormatSymbols(symbols);
        formater.setGroupingSize(3);

        String textAmount = formater.format(checkedValue);

        if (textAmount.indexOf(".") == 0) {
            textAmount = "0" + textAmount;
        } else if (textAmount.startsWith("-.")) {
            textAmount = "-0" + textAmount.substring(1);
        }

        if (textAmount.contains(".")) {
            String suffix = textAmount.substring(textAmount.indexOf(".") + 1, textAmount.length());
            if (suffix.length() == 1) {
                textAmount += "0";
            } else if (suffix.length() > 2) {
                textAmount = textAmount.substring(0, textAmount.length() - suffix.length() + 2);
            }
        } else {
            textAmount += ".00";
        }

        return textAmount;
    }

    /**
     * Builds the read-only net, VAT and gross purchase total fields under a caption;
     * updateNetTotals fills them once all three exist.
     */
    protected JPanel buildNetSummaryPanel() {
        JPanel lowerBox = new JPanel(new SpringLayout());
        JLabel nettoLabel = createLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Razem_w_cenach_zakupu"));
        nettoLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
        lowerBox.add(nettoLabel);

        JPanel fieldGrid = new JPanel(new SpringLayout());
        // Netto
        fieldGrid.add(createLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Netto")));
        netTotalField = createTextField(10);
        netTotalField.setEditable(false);
        netTotalField.setHorizontalAlignment(JTextField.RIGHT);
        fieldGrid.add(netTotalField);

        // Vat
        fieldGrid.add(createLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.VAT")));
        vatTotalField = createTextField(10);
        vatTotalField.setEditable(false);
        vatTotalField.setHorizontalAlignment(JTextField.RIGHT);
        fieldGrid.add(vatTotalField);

        // Brutto
        fieldGrid.add(createLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Brutto")));
        grossTotalField = createTextField(10);
        grossTotalField.setEditable(false);
        grossTotalField.setHorizontalAlignment(JTextField.RIGHT);
        fieldGrid.add(grossTotalField);

        SpringLayoutGrid.makeCompactGrid(fieldGrid, 3, 2, //rows, cols
                0, 0,        //initX, initY
                5, 0);       //xPad, yPad

        lowerBox.add(fieldGrid);

        SpringLayoutGrid.makeCompactGrid(lowerBox, 2, 1, //rows, cols
                0, 0,        //initX, initY
                0, 0);       //xPad, yPad

        return lowerBox;
    }

    /**
     * Builds the sales total box. For types 10 and 1013 the three rows are labelled income, outgo
     * and total, with a header that depends on retail gross prices; other types use net, VAT and
     * gross.
     */
    protected JPanel buildGrossSummaryPanel() {
        String headerLine1;
        String report2;
        String report3;
        String report4;

        switch (parentView.getDocumentType()) {
            case 10:
            case 1013:
                headerLine1 = parentView.isRetailGrossPrices() ? DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.W_cenach_sprzedazy_brutto") : DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.W_cenach_sprzedazy_netto");
                report2 = DeliveryMessages2.getInstance().getString("TVEFormulaDelivery.Przychod") + ":";
                report3 = DeliveryMessages2.getInstance().getString("TVEFormulaDelivery.Rozchod") + ":";
                report4 = DeliveryMessages2.getInstance().getString("TVEFormulaDelivery.Razem") + ":";
                break;
            default:
                headerLine1 = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Razem_w_cenach_sprzedazy");
                report2 = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Netto");
                report3 = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.VAT");
                report4 = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Brutto");
                break;
        }

        JPanel salesBox = new JPanel(new SpringLayout());
        JLabel salesLabel = createLabel(headerLine1);
        salesLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
        salesBox.add(salesLabel);

        JPanel summaryGrid = new JPanel(new SpringLayout());
        // Netto
        summaryGrid.add(createLabel(report2));
        salesNetField = createTextField(10);
        salesNetField.setEditable(false);
        salesNetField.setHorizontalAlignment(JTextField.RIGHT);
        summaryGrid.add(salesNetField);

        // Vat
        summaryGrid.add(createLabel(report3));
        salesVatField = createTextField(10);
        salesVatField.setEditable(false);
        salesVatField.setHorizontalAlignment(JTextField.RIGHT);
        summaryGrid.add(salesVatField);

        // Brutto
        summaryGrid.add(createLabel(report4));
        salesGrossField = createTextField(10);
        salesGrossField.setEditable(false);
        salesGrossField.setHorizontalAlignment(JTextField.RIGHT);
        summaryGrid.add(salesGrossField);

        SpringLayoutGrid.makeCompactGrid(summaryGrid, 3, 2, //rows, cols
                0, 0,        //initX, initY
                5, 0);       //xPad, yPad

        salesBox.add(summaryGrid);

        SpringLayoutGrid.makeCompactGrid(salesBox, 2, 1, 10, 0, 0, 0);

        return salesBox;
    }

    /**
     * Labels use the settings' edit field font so they match the text fields.
     */
    protected JLabel createLabel(String labelTextValue) {
        JLabel outputLabel = new JLabel(labelTextValue);
        outputLabel.setFont(settings.getEditFieldFont());
        return outputLabel;
    }

    @Override
    public void addListener(PanelView window) {
        super.addListener(window);
        updateNetTotals();
        updateGrossTotals();

        focusHandler = new SelectedRowFocusListener(this);
        tableView.getHeaderTable().addFocusListener(focusHandler);
    }

    private Value2 getCurrentProduct() {
        Value2 prodId = null;
        try {
            prodId = MainApplication.getAdditionalModule().getCurrentProduct();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return prodId;
    }

    /**
     * Each getter maps one toolbar action to its key definition, so a subclass can rebind that
     * action by overriding just that getter.
     */
    protected Key2 getKeyF() {
        return PosKeyDefinitions.STD_ACCEPT_ALL;
    }

    protected Key2 getKeyC() {
        return PosKeyDefinitions.STD_CANCEL;
    }

    protected Key2 getKeyHb() {
        return PosKeyDefinitions.BTN_DOC_SUPPLIER;
    }

    protected Key2 getKeyHc() {
        return PosKeyDefinitions.BTN_DOC_TAX_PAYER;
    }

    protected Key2 getKeyHe2() {
        return PosKeyDefinitions.BTN_DOC_DATE_CREATE;
    }

    protected Key2 getKeyHd() {
        return PosKeyDefinitions.BTN_DOC_DATE_DELIVERY;
    }

    protected Key2 getKeyHf() {
        return PosKeyDefinitions.BTN_DOC_REMOVE_ITEM;
    }

    protected Key2 getKeyHg() {
        return PosKeyDefinitions.BTN_DOC_IMPORT_FROM_STOCK_TACKING;
    }

    protected Key2 getKeyHh() {
        return PosKeyDefinitions.BTN_DOC_IMPORT_FROM_FILE;
    }

    protected Key2 getKeyHi() {
        return PosKeyDefinitions.BTN_DOC_IMPORT_FROM_OTHER_ORDER;
    }

    protected Key2 getKeyHj() {
        return PosKeyDefinitions.BTN_DOC_COMMENT;
    }

    protected Key2 getKeyHk() {
        return PosKeyDefinitions.BTN_DOC_COPY_QUANTITY;
    }

    protected Key2 getKeyHl() {
        return PosKeyDefinitions.BTN_DOC_GENERATE_ORDER;
    }

    protected Key2 getKeyHm() {
        return PosKeyDefinitions.BTN_DOC_SELECT_PATTERN;
    }

    protected Key2 getKeyHn() {
        return PosKeyDefinitions.BTN_DOC_PRINT;
    }

    protected Key2 getKeyHa() {
        return PosKeyDefinitions.BTN_ADDITIONAL_TEXTS;
    }

    protected Key2 getKeyHo() {
        return PosKeyDefinitions.BTN_DOC_PRINT_LABEL;
    }

    protected Key2 getKeyHp() {
        return PosKeyDefinitions.BTN_DOC_FORCE_PRINT_LABEL;
    }

    protected Key2 getKeyHq() {
        return PosKeyDefinitions.BTN_DOC_FREEZE;
    }

    protected Key2 getKeyHr() {
        return PosKeyDefinitions.BTN_DOC_UNFREEZE;
    }

    protected Key2 getKeyHt() {
        return PosKeyDefinitions.BTN_DOC_SORT;
    }

    protected Key2 getKeyHu() {
        return PosKeyDefinitions.BTN_DOC_FIND_CONTEXT;
    }

    protected Key2 getKeyHv() {
        return PosKeyDefinitions.BTN_DOC_AUTOMAT;
    }

    protected Key2 getKeyHs() {
        return PosKeyDefinitions.BTN_DOC_READ_WEIGHT;
    }

    protected Key2 getKeyHw() {
        return PosKeyDefinitions.BTN_DOC_EDI_EXPORT;
    }

    protected Key2 getKeyHx() {
        return PosKeyDefinitions.BTN_DOC_COMBINE_ITEM;
    }

    protected Key2 getKeyHy() {
        return PosKeyDefinitions.BTN_DOC_EDIT;
    }

    protected Key2 getKeyHz() {
        return PosKeyDefinitions.BTN_DOC_NEW_LOT;
    }

    protected Key2 getKeyHb2() {
        return PosKeyDefinitions.BTN_SELECT_ITEM;
    }

    /**
     * Merges lines from linked documents into paymentRecord. Links of type 1 are loaded as
     * internal delivery corrections and type 7 as supplier returns, then sorted by
     * RecordComparator. Each line either updates the quantities of a matching item or is appended
     * as a new item.
     */
    protected void loadLinkedDocuments(ValueList3 relationList, OrderDataModel paymentRecord, boolean includeInvoices) throws ReceiptException, DataException, DbException {
        ArrayList charges = new ArrayList<>();
        for (int idx = 0; idx < relationList.size(); idx++) {
            FieldAccessor linkRecord = (FieldAccessor) relationList.getItem(idx);
            if (linkRecord.getInteger("Type").intValue() == 1) {
                Value2 prodId = linkRecord.getValue("docId");
                charges.add(DocumentFactory2.createDocumentFromQuery(((DocumentService) MainApplication.getDatabase()).loadDocument(prodId, (AwaitableProgress) null),
                        (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(),
                        MainApplication.getDisplayManager(), DocumentType7.INTERNAL_DELIVERY_CORRECTION));
            } else if (linkRecord.getInteger("Type").intValue() == 7) {
                Value2 prodId = linkRecord.getValue("docId");
                charges.add(DocumentFactory2.createDocumentFromQuery(((DocumentService) MainApplication.getDatabase()).loadDocument(prodId, (AwaitableProgress) null),
                        (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(),
                        MainApplication.getDisplayManager(), DocumentType7.ZWROT_DO_DOSTAWCY));
            }
        }

        Collections.sort(charges, new RecordComparator(this));

        for (Iterator iterator = charges.iterator(); iterator.hasNext();) {
            DeliveryDocument charge = (DeliveryDocument) iterator.next();
            ReceiptItemAccessor row = charge.getLineItems();
            // returnDocument is 1 for type 1010 and incomeDocument is 1 for types 1004 and 1008;
            // they decide which quantity field a matched item receives.
            int returnDocument = charge.getDocumentType() == 1010 ? 1 : 0;
            int incomeDocument = charge.getDocumentType() != 1004 && charge.getDocumentType() != 1008 ? 0 : 1;
            for (int p = 0; p < row.getCount(); p++) {
                DocumentItem invoiceRow = row.getItem(p);
                boolean rowExists = false;
                Integer prevRowId = invoiceRow.getBatchId();
                Value2 prodId = invoiceRow.getEditor().getItemInfo().getProductId();
                Integer index = null;

                // A line first matches by its batch id when that points inside paymentRecord at
                // the same product. Failing that, the item at the same position p is used when it
                // is modified and has the same product; otherwise the first unmodified item with
                // that product is used.
                if (prevRowId != null && prevRowId.intValue() >= 0 && prevRowId.intValue() < paymentRecord.getMainId() && paymentRecord.getItemInfo(prevRowId.intValue()).getProductId().compareTo(prodId) == 0) {
                    index = prevRowId;
                    rowExists = true;
                }
                if (!rowExists) {
                    if (p >= paymentRecord.getMainId() || !paymentRecord.isModified(p) || paymentRecord.getItemInfo(p).getProductId().compareTo(prodId) != 0) {
                        // szukaj takiego produktu
                        for (int i = 0; i < paymentRecord.getMainId(); i++) {
                            if (!paymentRecord.isModified(i) && paymentRecord.getItemInfo(i).getProductId().compareTo(prodId) == 0) {
                                index = i;
                                rowExists = true;
                                break;
                            }
                        }
                    } else {
                        index = p;
                        rowExists = true;
                    }
                }
                // An unmatched line is appended; in lot mode its quantity is the sum of its lots.
                // For a return, the new last item's target order quantity is set to the negated
                // line quantity.
                if (!rowExists) {
                    INumber quantity = TNumbersFactory.ZERO;
                    Value2[] transactions = charge.getLineItems().getLots(p);
                    if (lotMode && transactions != null) {
                        try {
                            for (Value2 tran : transactions) {
                                quantity = quantity.add(MainApplication.getDatabase().getSession().getLot(tran, false, true).getQuantity());
                            }
                        } catch (ShiftException e) {
                            e.printStackTrace();
                        }
                    }
                    paymentRecord.addItem(row, p, quantity, transactions, false);
                    if (returnDocument != 0) {
                        INumber currentQuantity = row.getQuantity(p);
                        paymentRecord.setTargetOrderQuantity(paymentRecord.getMainId() - 1, currentQuantity.negate());
                    }
                } else {
                    INumber currentQuantity = row.getQuantity(p);
                    // With includeInvoices, a matched return sets the order quantity and a matched
                    // income line sets the target order quantity; without it, matched lines change
                    // nothing.
                    if (includeInvoices) {
                        if (returnDocument != 0) {
                            paymentRecord.setOrderQuantity(index.intValue(), currentQuantity);
                        } else if (incomeDocument != 0) {
                            paymentRecord.setTargetOrderQuantity(index.intValue(), currentQuantity);
                        }
                    }
                }
            }
        }
    }

    /**
     * In lot mode the summary adds the lot-available column; otherwise ORIGINALPRODUCTCOUNT is
     * shown only for linked documents.
     */
    protected DocumentColumn[] getSummaryColumns() {
        DocumentColumn[] specList;
        if (!lotMode) {
            if (getDocument().getOptions().isLinked()) {
                specList = new DocumentColumn[] {DocumentColumn.LP, DocumentColumn.BARCODE, DocumentColumn.PRODUCTNAME, DocumentColumn.ORIGINALPRODUCTCOUNT, DocumentColumn.PRODUCTCOUNT};
            } else {
                specList = new DocumentColumn[] {DocumentColumn.LP, DocumentColumn.BARCODE, DocumentColumn.PRODUCTNAME, DocumentColumn.PRODUCTCOUNT};
            }
        } else {
            specList = new DocumentColumn[] {DocumentColumn.LP, DocumentColumn.BARCODE, DocumentColumn.PRODUCTNAME, DocumentColumn.PRODUCTCOUNT, DocumentColumn.LOT_AVAILABLE_QUANTITY};
        }
        return specList;
    }

    @Override
    protected ToolbarHost createFooterSummary() {
        return null;
    }

    /**
     * Refreshes the product once when it has no category, then returns true only if a period
     * exists and is not closed.
     */
    protected boolean ensureDeliveryPeriod(DocumentItem itemRecord) throws DataException {
        SettingsView activePeriod = itemRecord.getEditor().getItemInfo().getCategory();
        if (activePeriod == null) {
            try {
                itemRecord.getEditor().refresh();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            activePeriod = itemRecord.getEditor().getItemInfo().getCategory();
        }
        if (activePeriod != null && activePeriod.getPeriodStatus() != PeriodStatus.PERIOD_CLOSED) {
            return true;
        }
        return false;
    }

    @Override
    protected void onOpen() {
        int rowIndex = tableView.getHeaderTable().getSelectedRow();

        if (rowIndex > -1 && rowIndex <= tableView.getHeaderTable().getRowCount() - 1) {
            try {
                boolean isGranted = showAllProducts != null && showAllProducts.booleanValue()
                        ? showAllProducts.booleanValue()
                        : AppSettings.getAppSettings().checkPrivilege(PrivilegeController.showLotViewer, "Poka\u017c wszystkie produkty");

                if (isGranted) {
                    showAllProducts = isGranted;

                    DocumentItem item = parentView.getLineItems().getItem(rowIndex);
                    Value2[] transactions = item.getLots();
                    Value2 prodId = parentView.getLineItems().getLotRef(rowIndex);

                    if ((transactions == null || transactions.length == 0) && prodId != null && !prodId.isNull()) {
                        UdrIdFactory currentFormatter = UdrIdFactoryProvider.create();
                        Value2 documentId = parentView.getId();

                        int salesYear = currentFormatter.getIntArray(documentId)[0];
                        int salesMonth = currentFormatter.getIntArray(documentId)[1];

                        ValueList3 relations = MainApplication.getDatabase().getSession().createTransaction(salesYear, salesMonth, currentFormatter.getIntValue(prodId));
                        if (relations != null && relations.size() > 0) {
                            ArrayList transactionFilters = new ArrayList<>();
                            for (int i = 0; i < relations.size(); i++) {
                                FieldAccessor satRecord = (FieldAccessor) relations.getItem(i);
                                transactionFilters.add(UdrIdFactoryProvider.create().intId(satRecord.getInteger("LotId").intValue()));
                            }
                            Value2[] docArr = new Value2[transactionFilters.size()];
                            // Type 1015 uses the found lot ids only for this view; other types
                            // store them on the item first.
                            if (parentView.getDocumentType() == 1015) {
                                transactions = (Value2[]) transactionFilters.toArray(docArr);
                            } else {
                                transactionFilters.toArray(docArr);
                                item.setLots((Value2[]) transactionFilters.toArray(docArr));
                                transactions = item.getLots();
                            }
                        }
                    }

                    if (transactions != null && transactions.length > 0) {
                        SettingsView activePeriod = item.getEditor().getItemInfo().getCategory();

                        if (activePeriod == null) {
                            item.getEditor().refresh();
                            activePeriod = item.getEditor().getItemInfo().getCategory();
                        }

                        Value2 documentId = parentView.getId();

                        ArrayList connections = MainApplication.getDatabase().getSession().listLots(transactions, documentId, prodId);

                        // Real cost is hidden for types 1001 and 1002, and for types 10 and 1013
                        // when the line's getPrice() is positive.
                        boolean showRealCost = true;
                        if (parentView.getDocumentType() != 1001 && parentView.getDocumentType() != 1002) {
                            if ((parentView.getDocumentType() == 10 || parentView.getDocumentType() == 1013) && item.getPrice().isPositive()) {
                                showRealCost = false;
                            }
                        } else {
                            showRealCost = false;
                        }

                        boolean enableDocumentView = MainApplication.getSessionHolder().checkAccess(PrivilegeController.showPriceFieldOnLotViewer) == AvailabilityStatus.AVAILABLE;

                        try {
                            String productName = item.getEditor().getItemInfo().getName();
                            String unitCode = item.getSerial().getText();
                            String productCode = item.getEditor().getItemInfo().getUnitInfo().getName();
                            String lotCode = item.getDescription();
                            LotViewerPanel panel = new LotViewerPanel(session, connections, activePeriod, productName, unitCode,
                                    productCode, lotCode, enableDocumentView, showRealCost, false);
                            session.showTabDialog(panel, true);
                            return;
                        } catch (DataException ex) {
                            ex.printStackTrace();
                            return;
                        }
                    }
                    session.showMessage("Brak przypisanych partii do pozycji", "Brak przypisanych partii do pozycji.");
                    return;
                }
                return;
            } catch (DataException ex) {
                ex.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    protected CalendarDate getEndOfClosedPeriod() {
        // Reads the closed-period end from config once and caches it; if that value is empty, a
        // fixed fallback date is used. A parse failure is printed and leaves the field null, so
        // the next call tries again.
        if (lastDate == null) {
            try {
                String value = MainApplication.getDatabase().getConfig().getValue("_pcm", SettingKey.endOfCLosedPeriod.toString());
                if (value != null && value.length() > 0) {
                    lastDate = DateFactory.parseCompact(value);
                    // przesuniecie o jeden dzien
                    lastDate.addDays(1);
                } else {
                    lastDate = DateFactory.of(2000, 1, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lastDate;
    }

    protected void applyLotCosts() {

        if (!getDocument().isLotTrackingActive()) {
            return;
        }

        for (int idx = 0; idx < parentView.getLineItems().getCount(); idx++) {
            try {
                DocumentItem itemRecord = parentView.getLineItems().getItem(idx);
                if (itemRecord.getUnitOfMeasure() == null) {
                    LotSelector.markLotRequired(itemRecord);
                }
                if (itemRecord.getUnitOfMeasure().getActive()) {
                    INumber newQ = itemRecord.getPrice();
                    INumber currentQ = itemRecord.getQuantity();
                    if (itemRecord.getUnitOfMeasure().getMode() == CostingMethod.FIFO) {
                        getDocument().getLotHandler().applyAlternativeQuantity(itemRecord, newQ);
                    } else {
                        Lot2[] lotArray = LotSelector.getLotsFromDocument(itemRecord);

                        if (lotArray.length == 0) {
                            // tworzenie nowej partii
                            LotAllocation lot = new LotAllocation(newQ.subtract(currentQ), itemRecord.getCost());
                            // New lots are created for the difference between the new and the
                            // current amount, priced at the line's cost and marked as having no
                            // original lot.
                            lot.setOriginStatus(LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS);
                            itemRecord.setTaxes(new LotAllocation[] {lot});
                            itemRecord.setActive(true);
                        } else {
                            // Each document lot is rebuilt with the current stock quantity for
                            // that lot and reserves that same amount.
                            for (int i = 0; i < lotArray.length; i++) {
                                UdrIdFactory currentFormatter = UdrIdFactoryProvider.create();
                                int minDecimalCount = currentFormatter.getIntValue(itemRecord.getProductId());
                                INumber increaseQ = LotSelector.getStockQuantity(currentFormatter.getIntValue(lotArray[i].getLotId()), minDecimalCount);
                                LotAllocation lot = new LotAllocation(lotArray[i], increaseQ);
                                lot.setReserved(increaseQ);
                                lotArray[i] = lot;
                            }

                            // A new amount of zero sorts the lots with LotComparator and allocates
                            // the whole current amount from them. An unchanged amount stores each
                            // lot's quantity minus its stock quantity; any other change leaves the
                            // lots untouched.
                            if (newQ.isZero()) {
                                Arrays.sort(lotArray, new LotComparator());
                                LotSelector.allocateFromLots(itemRecord, currentQ.subtract(newQ), lotArray, itemRecord.getCost());
                                itemRecord.setActive(true);
                            } else if (newQ.compareTo(currentQ) == 0) {
                                ArrayList connections = new ArrayList<>();

                                UdrIdFactory currentFormatter = UdrIdFactoryProvider.create();
                                int minDecimalCount = currentFormatter.getIntValue(itemRecord.getProductId());

                                for (int i = 0; i < lotArray.length; i++) {
                                    INumber newQuantityTemp = LotSelector.getStockQuantity(currentFormatter.getIntValue(lotArray[i].getLotId()), minDecimalCount);
                                    INumber quantityTemp = lotArray[i].getQuantity().subtract(newQuantityTemp);
                                    connections.add(new LotAllocation(lotArray[i], quantityTemp));
                                }

                                itemRecord.setTaxes((Lot2[]) connections.toArray(new Lot2[connections.size()]));
                                itemRecord.setActive(true);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Metoda wyświetlająca widok kart produktów
     */
    protected void openCardPanelsView() {

        // Opens the product card panels for quick entry, starting each quantity at one. The
        // language and country come from the first two session path entries only when the
        // card-panel login setting is on. If panel creation fails, an error is shown and nothing
        // opens.
        QuickSalePanel ts = new QuickSalePanel(this);
        QuantityHolder sg = new QuantityHolder(this, TNumbersFactory.ONE);

        boolean useLocale = ApplicationContext.getSettings().isCardPanelsLoginRequired();
        String[] localeString = MainApplication.getSessionManager().getProductImageUrl();

        String lang = "";
        String country = "";

        if (useLocale && localeString != null && localeString.length >= 2) {
            lang = localeString[0];
            country = localeString[1];
        }

        String panelCostumName = ApplicationContext.getSettings().getCardPanelsDirectory() + "cardPanels";

        KeyboardButton closeButton = session.createButtonForSize(IconRegistry.close, IconPosition.ICON_ON_LEFT, 60);
        closeButton.setText("Zamknij");
        closeButton.addActionListener(new ConfirmActionListener(this, ts));

        try {
            SingleSpanProvider textProvider = new SingleSpanProvider(this);

            boolean disableSales = MainApplication.getSessionManager().isShowOnlyProductWithStock();

            // If panel creation fails, the error is shown and the view is not opened.
            this.cardPanelsView = PanelFactory3.createPanel(createCardPanelsLayout(),
                    new QuickSalePanelListener(this, ts, sg),
                    MainApplication.getDatabase().getDevice().getStateFor(disableSales),
                    textProvider, true, lang, country, panelCostumName,
                    null,
                    MainApplication.getLogger(), PanelType.CardPanels, null,
                    new QuantityEditAction(this, sg),
                    true, closeButton, null,
                    MainApplication.getButtonTheme(), ApplicationContext.getSettings().getCardPanelOptions());
        } catch (PatternException ad) {
            ad.printStackTrace();
            session.showError(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Blad"), ad.getLocalizedMessage());
            return;
        }

        ts.setPanel(this.cardPanelsView.getPanel());
        session.showTabDialog(ts, true);
    }

    /**
     * Builds the panel layout from the configured source: the XML definitions in the card panels
     * directory, a category list, or by default a group list. The last two use the configured
     * columns, rows and button size.
     */
    private GroupHolder createCardPanelsLayout() throws PanelConfigException {
        int dk = ApplicationContext.getSettings().getCardPanelColumns();
        int dl = ApplicationContext.getSettings().getCardPanelRows();
        int dm = ApplicationContext.getSettings().getCardPanelButtonWidth();
        int dn = ApplicationContext.getSettings().getCardPanelButtonHeight();
        ExportFormat catalogTypeValue = ApplicationContext.getSettings().getCardPanelSource();
        switch (catalogTypeValue) {
            case cp_XMLFile: {
                ValueStore contextConfig = ParamConfigFactory.create(MainApplication.getDatabase().getConfig(), session.getLogger());
                String[] pathToPanelDef = {MainApplication.getDatabase().getSectionName()};
                String defaultPath = ApplicationContext.getSettings().getCardPanelsDirectory();
                ImageCache displaySettings = ApplicationContext.getMainWindow().createView(ViewMode.CardPanels);
                displaySettings.setGroup("CardPanels");
                ConfigDelegate context = new ConfigDelegate(this, contextConfig);
                return new PanelConfigProvider(context, MainApplication.getLogger(), pathToPanelDef,
                        StringUtils.withTrailingSeparator(defaultPath) + "cardPanels", displaySettings, "Cp",
                        "Panels", false, true, MainApplication.getButtonTheme());
            }
            case cp_CategoryList:
                return PanelFactory3.createCategoryListPanel(dk, dl, dm, dn, MainApplication.getButtonTheme());
            default:
                return PanelFactory3.createGroupListPanel(dk, dl, dm, dn, MainApplication.getButtonTheme());
        }
    }

    /**
     * Hook run by saveAndNotify after saving, before the editor turns read-only; it is empty here.
     */
    protected void onPostInit() {
    }
}
