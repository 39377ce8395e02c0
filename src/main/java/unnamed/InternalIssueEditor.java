/*
 * Swing editor for an internal issue document. createFooter builds the header (recipient name, NIP
 * and short name, optional document number, order reference, optional issue stage, two dates), and
 * createTotalsBar builds a read-only comment bar. updateState adds toolbar entries with key
 * bindings, and bindDocument maps their command names to the handler classes, each of which holds
 * this editor. Choosing a recipient runs through saveComment, which then refreshes contracts, the
 * stage and the header fields. On save, validateBeforeSave runs its checks, beforeSave copies the
 * dates and the stage into the document, and saveAndNotify stores the comment, saves and applies
 * the selection actions.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.OptionSet;
import pl.com.galnolix.utilities.numbers.INumber;

public class InternalIssueEditor extends DeliveryVisualEditor {

    /**
     * Data wydania
     */
    DateSpinnerField issueDateField;
    /**
     * Data wystawienia
     */
    DateSpinnerField documentDateField;

    /**
     * Dane odbiorcy
     */
    private javax.swing.JTextField shortNameField = createTextField(200);
    /**
     * Holds the recipient's NIP, which isCostVisible fills in; createFooter makes it read-only and
     * not focusable.
     */
    private javax.swing.JTextField recipientField = createTextField(200);
    /**
     * Nazwa odbiorcy
     */
    JTextArea itemsArea = createTextArea();
    /**
     * Przycisk wyboru odbiorcy
     */
    JButton supplierButton = new JButton("...");

    /**
     * Panel zawierający informację dotyczącą zamówienia
     */
    private JPanel orderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    
    /**
     * Informacja o zamówieniu
     */
    private JTextArea orderArea = createTextArea();
    
    /**
     * Czy dostępny import z inwentaryzatora
     */
    private boolean hasInventoryImport = false;

    /**
     * Pole komentarza
     */
    JTextField commentField = createTextField(100);
    
    /**
     * Display labels for the issue stage; entry i pairs with stageValues[i], so both arrays must
     * keep the same order and length.
     */
    private String[] stageLabels = {
        DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.W_drodze"),
        DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Potwerdzony"),

    };
    
    /**
     * Wybór etapu wydania produktu
     */
    private JComboBox stageCombo = new JComboBox(stageLabels);
    
    /**
     * Wartości etapów zapisywane w dokumencie
     */
    private Integer [] stageValues = new Integer[]{0, 1};
    
    /**
     * May be null; when set, saveAndNotify calls applySelection after each save that returns
     * normally.
     */
    private SelectionActions selectionActions;
    
    /**
     * Flaga dla wybrania etapów wydania
     */
    private boolean stageEnabled = false;

    /**
     * After the base constructor, the inventory import flag is set from the controller's device
     * count (any device enables it) and the stage flag from isLotTypeDocument; updateState and
     * createFooter consult these flags.
     */
    InternalIssueEditor(BaseMainAppFrame owner, DeliveryDocumentType doctype, FontSettings ops, ReceiptState rs, boolean isNew, ChoicePanel panel, EnabledCheck ec, KeyBindingManager km, String[] tags, boolean showReturnButton, LineSource lineSource, SelectionActions selectionActions) {
        // The superclass may call createFooter and updateState from its constructor, before
        // the field assignments below have run.
        super(owner, doctype, ops, rs, isNew, panel, ec, false, true, true, km, tags, showReturnButton, lineSource, false);
        
        /* Flaga dla obecności importu z inwentaryzatora */
        hasInventoryImport = MainApplication.getInventoryController().getDevices().length > 0;

        /* Zachowanie listy zaznaczeń */
        this.selectionActions = selectionActions;
        
        /* Flaga dla wybranie etapów wydania */
        stageEnabled = isLotTypeDocument();
        
    }

    /**
     * Builds the header as a grid of label/value pairs, creates both date fields, wires the key
     * and action listeners and wraps the result in a PanelEnabler. The date fields exist only
     * after this runs, so initializeView, beforeSave and getDocumentDate depend on it having been
     * called.
     */
    @Override
    protected ToolbarHost createFooter(boolean isNew2) {
        

        itemsArea.setEditable(false);
        itemsArea.setFocusable(true);
        VisualElementsFactory.addFocusHighlight(itemsArea);
        itemsArea.setEditable(true);
        // The short name and NIP fields are display-only; isCostVisible writes them from the
        // document's customer.
        shortNameField.setEditable(false);
        shortNameField.setFocusable(false);
        // A click goes to saveComment, the same method that the Odbiorca toolbar command runs.
        supplierButton.addActionListener(new SupplierListListener(this));
        supplierButton.setPreferredSize(new Dimension(30, 20));
        supplierButton.setFocusable(false);

        JScrollPane itemsAreaPane = new JScrollPane(itemsArea);
        itemsAreaPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        itemsAreaPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        // Height follows rowHeightBase plus 15 pixels; the vertical scroll bar is off, so one
        // line of the name is shown.
        itemsAreaPane.setPreferredSize(new Dimension(200, rowHeightBase + 15));
        itemsAreaPane.setFocusable(true);

        JPanel itemsAreaPanel = new JPanel(new SpringLayout());
        itemsAreaPanel.add(itemsAreaPane);
        itemsAreaPanel.add(supplierButton);

        // One row of two cells: the scrollable name area and its button.
        SpringLayoutGrid.makeCompactGrid(itemsAreaPanel, 1, 2, 1, 1, 1, 1);

        javax.swing.JLabel recipientLabel = new javax.swing.JLabel(DeliveryMessages.getInstance().getString("TVEInternalIssue.Odbiorca") + ": ");

        recipientField.setEditable(false);
        recipientField.setFocusable(false);
        itemsArea.addKeyListener(new EnterKeyListener6(this));

        javax.swing.JTextField documentField = createTextField(200);

        javax.swing.JLabel documentNumberLabel = new javax.swing.JLabel(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu") + ":");

        javax.swing.JButton deliveryNumberButton = new javax.swing.JButton("...");
        // Width is one and a half times the row height; for a rowHeightBase of 20 the button is 30
        // wide and 20 tall.
        deliveryNumberButton.setPreferredSize(new Dimension((rowHeightBase * 3) / 2, rowHeightBase));
        deliveryNumberButton.setFocusable(false);

        // Without a print template the number label, field and button are hidden, and the check
        // further down also keeps their row out of leftPanel.
        if (!getDocument().hasPrintTemplate()) {
            deliveryNumberButton.setVisible(false);
            documentField.setVisible(false);
            documentNumberLabel.setVisible(false);
        }
        deliveryNumberButton.addActionListener(new DocumentNumberAction(this, documentField));

        JPanel documentNumberPanel = new JPanel(new SpringLayout());

        documentNumberPanel.add(documentField);
        documentNumberPanel.add(deliveryNumberButton);

        SpringLayoutGrid.makeCompactGrid(documentNumberPanel, 1, 2, 1, 1, 1, 1);

        // leftPanel is a two-column grid filled as label, value pairs. Every addition must come as
        // a pair, because the row count is later taken as half the component count.
        JPanel leftPanel = new JPanel(new SpringLayout());

        leftPanel.add(recipientLabel);
        leftPanel.add(itemsAreaPanel);
        leftPanel.add(new JLabel(DeliveryMessages.getInstance().getString("TVEExternalDeliveryCorrection.NIP")));

        JPanel centerLeftPanel = new JPanel(new SpringLayout());

        centerLeftPanel.add(recipientField);
        JLabel shortNameLabel = new JLabel(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Nazwa_skrocona"));
        shortNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 5));
        centerLeftPanel.add(shortNameLabel);
        centerLeftPanel.add(shortNameField);
        // The three components (NIP field, short name label, short name field) form one row of
        // three columns.
        SpringLayoutGrid.makeCompactGrid(centerLeftPanel, 1, centerLeftPanel.getComponentCount(), 1, 1, 1, 1);

        leftPanel.add(centerLeftPanel);

        if (getDocument().hasPrintTemplate()) {
            leftPanel.add(documentNumberLabel);
            leftPanel.add(documentNumberPanel);
        }
        
        JLabel orderLabel = new JLabel("Dotyczy zamówienia:");
        orderLabel.setBorder(BorderFactory.createEmptyBorder(0,10,0,5));
        
        // The order area is disabled so it cannot be edited, and its disabled text colour shows
        // the order number in blue.
        orderArea.setDisabledTextColor(Color.BLUE);
        orderArea.setEditable(false);
        orderArea.setEnabled(false);
        orderArea.setBorder(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createLineBorder(new Color(122, 138, 153)),
                        BorderFactory.createEmptyBorder(0, 3, 0, 3)
                )
        );
        orderPanel.add(orderLabel);
        orderPanel.add(orderArea);
        
        // The stage row is built only when stageEnabled is set; the order panel sits next to the
        // combo in the same value cell.
        if (stageEnabled) {
            stageCombo.setPreferredSize(new Dimension(160, 25));
            stageCombo.setEnabled(true);

            Integer value = null;
            /* Wybranie odpowiedniego etapu wydania */
            if (isEditableMode()) {
                // For an editable document the stage comes from the configuration revision: 2
                // selects index 0 and any other value selects index 1.
                value = MainApplication.getDatabase().getConfig().getRevision();
                stageCombo.setSelectedIndex(value == 2 ? 0 : 1);
            }
            else {
                // For a stored document, attribute 52 holds the value that beforeSave wrote: 1
                // selects index 1 and anything else selects index 0, which matches stageValues {0,
                // 1}.
                value = Integer.valueOf(getDocument().getAttribute(52));
                stageCombo.setSelectedIndex(value == 1 ? 1 :0);
            }
            
            leftPanel.add(new JLabel(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Etap_wydania")));
            JPanel stagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            stagePanel.add(stageCombo);
            stagePanel.add(orderPanel);
            leftPanel.add(stagePanel);
        }
        else {
            // The blank label keeps the label/value pairing when there is no stage row.
            leftPanel.add(new JLabel(" "));
            leftPanel.add(orderPanel);
        }

        // Rows are the component count divided by 2. With a print template, 8 components give 4
        // rows; without one, 6 give 3. The stage branch and the blank branch each add exactly two
        // components.
        SpringLayoutGrid.makeCompactGrid(leftPanel, leftPanel.getComponentCount() / 2, 2, 10, 0, 10, 10);

        JLabel documentDateLabel = new JLabel(DeliveryMessages.getInstance().getString("TVEInternalIssue.Data_wystawienia") + ": ");

        // Both date fields are created here rather than at declaration, and they start from the
        // document's stored document and issue dates.
        documentDateField = new DateSpinnerField(session);
        documentDateField.setMode(DateFieldKind.Date);
        documentDateField.setDateValue(getDocument().getDocumentDate());
        styleButton(documentDateField.getPickerButton());

        ((JSpinner.DefaultEditor) documentDateField.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory
                .createLineBorder(Color.white, 2)));

        // Each spinner's text field gets the focus highlight and its own key listener, which
        // receives this editor.
        VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor) documentDateField.getSpinner().getEditor()).getTextField());
        ((JSpinner.DefaultEditor) documentDateField.getSpinner().getEditor()).getTextField().addKeyListener(new DocumentDateKeyListener(this));

        JLabel issueDateLabel = new JLabel(DeliveryMessages.getInstance().getString("TVEInternalIssue.Data_wydania") + ": ");

        issueDateField = new DateSpinnerField(session);
        issueDateField.setMode(DateFieldKind.Date);
        issueDateField.setDateValue(getDocument().getIssueDate());
        styleButton(issueDateField.getPickerButton());

        ((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(
                Color.white, 2)));

        VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField());
        ((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField().addKeyListener(new IssueDateKeyListener(this));
        leftListener.onAdd(supplierButton);
        JPanel datePanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        datePanel1.add(documentDateLabel);
        datePanel1.add(documentDateField);

        JPanel datePanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        datePanel2.add(issueDateLabel);
        datePanel2.add(issueDateField);
        JPanel datePanel = new JPanel(new SpringLayout());
        datePanel.add(datePanel1);
        datePanel.add(datePanel2);

        SpringLayoutGrid.makeCompactGrid(datePanel, 1, 2, 5, 5, 5, 5);

        JPanel datesPanel = new JPanel(new BorderLayout());
        datesPanel.add(datePanel, BorderLayout.EAST);
        datesPanel.add(new JLabel(" "), BorderLayout.WEST);

        JPanel topPanel1 = new JPanel(new BorderLayout());
        topPanel1.add(leftPanel, BorderLayout.CENTER);

        JPanel topPanel = new JPanel(new SpringLayout());
        topPanel.add(datesPanel);
        topPanel.add(topPanel1);
        // One column: the dates row sits above the recipient block.
        SpringLayoutGrid.makeCompactGrid(topPanel, topPanel.getComponentCount(), 1, 0, 0, 0, 0);

        // Only a new document tries to pick a single matching recipient automatically.
        if (isNew2) {
            this.canAutoAddProducts();
        }

        /* Odświeżenie danych zamówienia i odbiorcy */
        isCostVisible();

        leftListener.onAdd(((JSpinner.DefaultEditor) documentDateField.getSpinner().getEditor()).getTextField());
        leftListener.onAdd(((JSpinner.DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField());
        leftListener.onAdd(itemsArea);
        // Actions on the returned panel are enabled only when the document is new.
        ToolbarHost pz = new PanelEnabler(this, topPanel);

        pz.setActionsEnabled(isNew2);
        

        return pz;
    }

    /**
     * Sprawdza, czy dla dokumentu dostępny jest wybór etapu wydania
     *
     * @return Prawda jeżeli etap wydania jest zdefiniowany
     */
    private boolean isLotTypeDocument() {

        // Editable documents decide from the configuration revision, stored ones from whether
        // attribute 52 is present; createFooter uses the same two sources to pick the combo's
        // initial index.
        if (isEditableMode()) {
            Integer value = MainApplication.getDatabase().getConfig().getRevision();
            // Null or 0 means no stage selection; any other revision, for example 2, enables it.
            if (value == null || value == 0) {
                return false;
            }
            else {
                return true;
            }
        }
        else {
            // Only presence matters here; createFooter parses the value itself.
            Object value = getDocument().getAttribute(52);
            if (value == null) {
                return false;
            }
            else {
                return true;
            }
        }
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    /**
     * Reloads both fields from the document's issue and document dates; the fields must already
     * exist from createFooter.
     */
    @Override
    protected void initializeView() {
        issueDateField.setDateValue(getDocument().getIssueDate());
        documentDateField.setDateValue(getDocument().getDocumentDate());
    }

    @Override
    CellColorProvider createRenderer(DocumentColumn column) {
        return null;
    }

    @Override
    protected Component getRootComponent() {
        return itemsArea;
    }

    /**
     * @param aRowIndex
     * @param aColumn
     *
     */
    @Override
    protected boolean isCellEditable(int aRowIndex, DocumentColumn aColumn) {
        // Only the product count column is editable; every other column falls to the default and
        // is read-only.
        switch (aColumn) {
            case PRODUCTCOUNT: {
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * @param panel
     * @param isNew2
     * @param lineSource
     * @param showReturnButton
     */
    @Override
    protected void updateState(ChoicePanel panel, boolean isNew2, KeyBindingManager lineSource, boolean showReturnButton) {

        // Old bindings are dropped so that each call registers only the keys for the current mode.
        lineSource.clear();

        Key2 key_p = null;
        Key2 key_q = null;
        Key2 key_s = null;

        // A new document gets the editing commands, and a saved one gets print, optional EDI and
        // lot view, and close. Each command string here must match a name registered in
        // bindDocument, or the entry has no handler.
        if (isNew2) {
            if (showReturnButton) {
                panel.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
            }

            key_p = getKeyF();
            lineSource.register(key_p, "Zapis");
            // When hints are shown, the entry text is the key's label, a space, then the message;
            // otherwise it is the message alone.
            panel.addEntry((isShowHints() ? key_p.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("TVEExternalDelivery.Zapis"), IconRegistry.save, "Zapis", DeliveryMessages
                    .getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");
            key_q = getKeyC();
            lineSource.register(key_q, "Anuluj");
            panel.addEntry((isShowHints() ? key_q.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("TVEExternalDelivery.Anuluj"), IconRegistry.cancel, "Anuluj", DeliveryMessages
                    .getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");

            // The two date commands, like the recipient command below, are offered only while the
            // document is not locked.
            if (!getDocument().isLocked()) {
                key_p = getKeyHe2();
                lineSource.register(key_p, "DataDostawy");
                panel.addEntry((isShowHints() ? key_p.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("TVEInternalIssue.Data_Wydania"), IconRegistry.closeCashierShift,
                        "DataDostawy", DeliveryMessages.getInstance().getString("TVEInternalIssue.Data_Wydania"), "TenDokument");
                key_q = getKeyHe2();
                lineSource.register(key_q, "DataWystawienia");
                panel.addEntry((isShowHints() ? key_q.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), IconRegistry.closeCashierShift,
                        "DataWystawienia", DeliveryMessages.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), "TenDokument");
            }
            key_p = getKeyHf();
            lineSource.register(key_p, "UsunPozycje");
            panel.addEntry((isShowHints() ? key_p.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), IconRegistry.removeLastItem,
                    "UsunPozycje", DeliveryMessages.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), "TenDokument");

            if (!getDocument().isLocked()) {
                key_q = getKeyHb();
                lineSource.register(key_q, "Odbiorca");
                panel.addEntry((isShowHints() ? key_q.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("TVEInternalIssue.Odbiorca"), IconRegistry.loyaltyCardStatus, "Odbiorca",
                        DeliveryMessages.getInstance().getString("TVEExternalDelivery.Dostawca"), "TenDokument");
            }

            // The device import appears only when the constructor found at least one inventory
            // device; the file import below is always offered for a new document.
            if (this.hasInventoryImport) {
                key_s = getKeyHg();
                lineSource.register(key_s, "ImportFromInwentaryzator");
                panel.addEntry((isShowHints() ? key_s.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), DocumentIcons.inventory,
                        "ImportFromInwentaryzator", DeliveryMessages.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), "TenDokument");
            }

            key_s = getKeyHh();
            lineSource.register(key_s, "ImportFromInventoryFile");
            panel.addEntry((isShowHints() ? key_s.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), DocumentIcons.inventory,
                    "ImportFromInventoryFile", DeliveryMessages.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), "TenDokument");
            key_s = getKeyHj();
            lineSource.register(key_s, "AddDocComment");
            panel.addEntry((isShowHints() ? key_s.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("TVEExternalDelivery.Komentarz"), IconRegistry.newReceipt, "AddDocComment",
                    DeliveryMessages.getInstance().getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");

            // The weight command depends on the menu setting for weight support on documents.
            if (AppSettings.getMenuConfig().isWeightSupportOnDocuments()) {
                key_s = getKeyHs();
                lineSource.register(key_s, "Waga");
                panel.addEntry((isShowHints() ? key_s.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("TVEExternalDelivery.Waga"), IconRegistry.scaleReading, "Waga",
                        DeliveryMessages.getInstance().getString("TVEExternalDelivery.Waga"), "TenDokument");
            }
        } else {
            if (showReturnButton) {
                panel.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
            }

            key_p = getKeyHn();
            lineSource.register(key_p, "Wydruk");
            panel.addEntry((isShowHints() ? key_p.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), IconRegistry.printer, "Wydruk", DeliveryMessages
                    .getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");

            // EDI export is offered only when hasVatRates is set.
            if (hasVatRates) {
                key_p = getKeyHw();
                lineSource.register(key_p, "EdiExport");
                panel.addEntry((isShowHints() ? key_p.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("TVEExternalDelivery.Wysli_przez_EDI"), IconRegistry.localParWriting, "EdiExport",
                        DeliveryMessages.getInstance().getString("TVEExternalDelivery.Wyslij_przez_EDI"), "TenDokument");
            }

            if (lotMode) {
                key_p = getKeyHz();
                lineSource.register(key_p, "LotView");
                panel.addEntry((isShowHints() ? key_p.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Partie"), IconRegistry.newReceipt, "LotView", DeliveryMessages
                        .getInstance().getString("ADeliveryVisualEditor.Partie"), "TenDokument");
            }

            // The close entry uses the key from getKeyC, the same key the new-document branch
            // gives to Anuluj.
            key_p = getKeyC();
            lineSource.register(key_p, "Zamknij");
            panel.addEntry((isShowHints() ? key_p.getLabel() + " " : "") + DeliveryMessages.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.cancel, "Zamknij",
                    DeliveryMessages.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");

        }
    }

    /**
     * @param panel
     */
    @Override
    protected void bindDocument(ChoicePanel panel) {

        // Binds each command name from updateState to a handler that keeps this editor as its
        // owner; registering a name has no effect on whether its entry is shown.
        panel.register("Waga", new QuantityConfirmAction2(this));
        panel.register("Zapis", new SaveInternalIssueAction(this));
        panel.register("Anuluj", new CancelNewDocumentAction3(this));
        panel.register("DataDostawy", new IssueDateButtonListener(this));
        panel.register("DataWystawienia", new DocumentDateButtonListener(this));
        panel.register("Wydruk", new IssueDocumentListener(this));
        panel.register("Zamknij", new SaveDocumentListener(this));
        panel.register("UsunPozycje", new RemoveItemListener(this));
        panel.register("Odbiorca", new SupplierSelectListener(this));
        panel.register("ImportFromInwentaryzator", new ImportInventoryListener(this));
        panel.register("ImportFromInventoryFile", new ImportFileListener(this));
        panel.register("EdiExport", new EdiExportListener(this));
        panel.register("AddDocComment", new CommentListener(this));
        panel.register("LotView", new OwnerCallback(this));

    }

    @Override
    protected void addProductByCode(String aCode, INumber quantity)
            throws TypedMessageException, DocumentException, MessageException, ShiftException, ProductLookupException, ProductSaveException, CategoryException, ProductException, BarcodeException, DataException, ConfigException3, AmbiguousCodeException, DataAccessException {
        // Delegates to addProductByBarcode with fixed extra arguments; every checked exception
        // from it propagates to the caller.
        addProductByBarcode(aCode, quantity, true, 0, false, false, false);
    }

    /**
     * Pokaż listę odbiorców i wybierz odbiorcę dokumentu
     */
    void saveComment() {
        // Opens the branch search window over the document's first view as a tab. The code after
        // showTab reads the customer and recipient back from the document, so it relies on the
        // choice having been applied to the document by then.
        WindowHandle handle = AppSettings.getInstance().createBranchSearchWindow(session, getDocument().getFirstView(), DeliveryMessages.getInstance().getString("TVEInternalIssue.Lista_dostawcow"));
        session.showTab(handle, true);
        try {
            // Refreshes the contracts for the chosen recipient as of now, only when a recipient
            // is set.
            if (getDocument().getCustomer() != null) {
                contracts.load(getDocument().getCustomer().getId(), DateFactory.now());
            }
            
            /* Wybranie etapu wydania zależnie od odbiorcy */
            if (getDocument().getRecipient().usesIssueStages()) {
                // Same mapping as in createFooter: the setting 2 selects the first entry,
                // anything else, including no setting, the second.
                Integer value = MainApplication.getDatabase().getConfig().getRevision();
                stageCombo.setSelectedIndex(Integer.valueOf(2).equals(value) ? 0 : 1);
            }
            else {
                // A recipient that does not use issue stages resets the combo to the first entry.
                stageCombo.setSelectedIndex(0);
            }
            
            /* Odświeżenie danych zamówienia i odbiorcy */
            isCostVisible();
        }
        catch (ProcessingException ex) {
            // Failures are printed and shown to the user; the dialog selection already made stays in effect.
            ex.printStackTrace();
            session.showError(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Blad"), ex.getMessage());
        }
    }

    @Override
    protected ToolbarHost createTotalsBar(boolean anEnabled) {

        // The comment field is display-only and starts from the document's comment text;
        // CommentListener later overwrites it with the editor's current comment.
        commentField.setEditable(false);
        commentField.setText(getDocument().getCommentText());
        JPanel commentPanel = new JPanel(new SpringLayout());
        commentPanel.add(createLabel(DeliveryMessages.getInstance().getString("TVEInternalIssue.Komentarz")));
        commentPanel.add(commentField);
        SpringLayoutGrid.makeCompactGrid(commentPanel, 1, 2, 5, 5, 5, 5);

        return new PanelHolder2(this, commentPanel);

    }

    @Override
    protected void beforeSave() throws DocumentException, DataException {
        // Copies the field values into the document just before saving: the issue date from
        // issueDateField and the delivery date from documentDateField.
        getDocument().setIssueDate(issueDateField.getDateValue());
        getDocument().setDeliveryDate(documentDateField.getDateValue());
        // The stage is written to attribute 52 only when stageEnabled is set: combo index 1 stores
        // "1" and index 0 stores "0", which createFooter reads back the same way.
        if (stageEnabled) {
            Integer value = stageValues[stageCombo.getSelectedIndex()];
            getDocument().setTypedDescription(52, String.valueOf(value));
        }
    }

    @Override
    protected boolean validateBeforeSave() throws DocumentException, DataException {
        // The checks run in order and stop at the first failure; the confirmation question comes
        // last, so it is asked only after every other check has passed.
        if (!super.validateBeforeSave()) {
            return false;
        }

        // Only a date strictly before the end of the closed period is rejected; a date equal to it
        // passes.
        if (getDocument().getDocumentDate().compareTo(getEndOfClosedPeriod()) < 0) {
            session.showWarning(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Zla_data_wystawienia"),
                    DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego"));
            return false;
        }

        // With allowBatchEdit on, an empty comment clicks the AddDocComment entry, which
        // bindDocument maps to CommentListener, so the user can enter one; if the comment is still
        // empty afterwards, the save is refused.
        if (allowBatchEdit && (documentHolder.getCurrent().length() == 0)) {
            documentView.findButton("AddDocComment").doClick();
            if (documentHolder.getCurrent().length() == 0) {
                session.showError(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Blad"),
                        DeliveryMessages.getInstance().getString("TVEInternalIssue.Kokmentarz_do_dokumentu_musi_byc_wybrany"));
                return false;
            }
        }

        // Answering no cancels the save without any message.
        if (session.askQuestion(DeliveryMessages.getInstance().getString("TVEDeliveryElementsFactory.Zapis_dokumentu"), DeliveryMessages.getInstance().getString(
                "TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument")) == YesNoOption.NO) {
            return false;
        }
        return true;
    }

    @Override
    protected void saveAndNotify() throws DocumentException, DataException {
        // The comment goes into the document before the base save, so it is stored along with it.
        getDocument().setComment(documentHolder.getCurrent());
        
        super.saveAndNotify();
        // Runs only after super.saveAndNotify returns; if that throws, the selection actions and
        // the refresh below are skipped.
        if (selectionActions != null) {
            selectionActions.applySelection();
        }
        
        /* Odświeżenie danych zamówienia i odbiorcy */
        isCostVisible();
    }

    @Override
    public CalendarDate getDocumentDate() {
        // Returns the date currently shown in the field, including edits that have not been saved
        // yet.
        return documentDateField.getDateValue();
    }

    @Override
    protected boolean isSpecialMode() {
        return false;
    }

    @Override
    protected boolean isSpecialLayout() {
        return showRetailColumn;
    }

    @Override
    protected boolean isDocumentOpen() {
        // True only for a view that is not editable while lotMode is set.
        if (!this.isEditableMode() && lotMode) {
            return true;
        }
        return false;
    }

    /**
     * Automatyczny wybór jedynego wyniku wyszukiwania odbiorcy, zależnie od ustawień
     */
    private void canAutoAddProducts() {

        // Continues only when options A, B, C, D and E are all off and option F is on.
        OptionSet opt = AppSettings.getMenuConfig().getCustomerListConfigOnInternalIssue();
        if (!opt.getOptionA() && !opt.getOptionB() && !opt.getOptionD()) {

            if (!opt.getOptionE() && !opt.getOptionC()) {

                if (opt.getOptionF()) {

                    TransactionView2 transactionView = this.getDocument().getFirstView().getRepository().getView();

                    // After the filter is applied, exactly one remaining row leads to executing
                    // row 0 of the first view; zero or several rows leave the document unchanged.
                    transactionView.setFilterFlags(false, false, false, false, false, true, true, true, true, 2, 2, 2);

                    if (transactionView.getRowCount() == 1) {
                        try {
                            this.getDocument().getFirstView().execute(0);
                        } catch (Exception e) {
                            // A failure is only printed to the error stream, and building the
                            // footer continues.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setEditable(boolean anEditable) {
        // After the base class applies the flag, the recipient button is disabled once the
        // document has an id or is locked; nothing in this class enables it again.
        super.setEditable(anEditable);
        if (getDocument().getId() != null || getDocument().isLocked()) {
            supplierButton.setEnabled(false);
        }
        
        final LotInfo lot = getDocument().getLot(22);
        // The order panel is visible only when getLot(22) returns a lot, the same lot that
        // isCostVisible shows.
        orderPanel.setVisible(lot != null);
    }
    

    /**
     * Odświeżenie informacji o zamówieniu i danych odbiorcy
     */
    private void isCostVisible() {
        
        // Fields are overwritten only when data exists: without the lot the order text stays as it
        // was, and without a customer the name, NIP and short name keep their previous text.
        final LotInfo lot = getDocument().getLot(22);
        if (lot != null) {
            orderArea.setText(lot.getLotNumber());
        }
        
        if (getDocument().getCustomer() != null) {
            itemsArea.setText(getDocument().getCustomer().getName());
            recipientField.setText(getDocument().getCustomer().getNip());
            shortNameField.setText(getDocument().getCustomer().getAbbrevName());
        }
    }
    
    @Override
        protected void onPostInit() {
        try {
            // Reloads the document by its id and builds parentView from it as an inactive receipt;
            // the database object must be a DocumentService for the cast to succeed.
            DocumentService docService = (DocumentService) MainApplication.getDatabase();
            parentView =
            DocumentFactory2.createDocumentFromQuery(docService.loadDocument(getDocument().getId(), (AwaitableProgress) null), 
                    (DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);

            setEditable(false);
            
            isCostVisible();
            
        } catch (Exception e) {
            // Any exception while loading, including a failed cast, is logged as a warning, and
            // the later setEditable and refresh calls are then skipped.
            logger.log(Level.WARNING, "Błąd podczas ponownego odczytu edytora dokumentu wydania wewnętrznego ", e);
        } 
        
    }
    
}
