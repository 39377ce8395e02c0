/*
 * Builds the Swing editor for an external delivery document. createFooter lays out the header rows
 * (supplier name, supplier document number, issue and delivery dates) into mainPanel.
 * createTotalsBar builds the row of switches and the read-only comment into commentPanel.
 * updateState fills the action panel and key bindings with command names, and bindDocument maps
 * those same names to handlers. The date pickers keep unsaved edits until beforeSave copies them
 * into the document, initializeView pushes the document's values back into the header, and
 * setEditable relies on both builders having run.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Editor for an external delivery document. The header holds the supplier, the issue and delivery
 * dates and the supplier's document number; below the table sit the contract and price-mode
 * switches and the comment.
 */
public class ExternalDeliveryEditor
        extends DeliveryVisualEditor {

    /**
     * Both pickers are created in createFooter, so initializeView, getRootComponent,
     * getDocumentDate and beforeSave dereference them and must not run before it.
     */
    DateSpinnerField issueDateField;
    DateSpinnerField deliveryDateField;

    /**
     * createFooter assigns a new panel to this field, so the panel created here is replaced the
     * first time the header is built.
     */
    JPanel mainPanel = new JPanel(new SpringLayout());
    /**
     * Stays null until createTotalsBar runs.
     */
    JPanel commentPanel;

    JTextField commentField = createTextField(100);
    /**
     * Never editable: createFooter and setEditable both switch editing off. Its text is the
     * document customer's name, or empty when there is no customer, refreshed in createFooter,
     * saveComment and initializeView.
     */
    private JTextArea supplierArea = createTextArea();
    /**
     * Shows getDocNumber and is also handed to DocumentNumberListener, which therefore works on
     * this same field.
     */
    JTextField documentNumberArea = createTextField(200);

    /* wybieranie dostawcy z listy */
    JButton supplierButton = new JButton("...");
    /**
     * Like the other "..." buttons, it is made unfocusable in the builders, so keyboard focus
     * stays in the fields.
     */
    private JButton docNumberButton = new JButton("...");

    /* ceny z kontraktu, filtr produktów, netto/brutto i tryb wprowadzania */
    JCheckBox contractCheckBox = new JCheckBox(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Czy_mozna_edytowac_cene"));
    /**
     * Enabled and disabled together with the contract check box in setEditable.
     */
    private JButton contractButton = new JButton("...");
    /**
     * The three combos exist only after createTotalsBar; setEditable calls setEnabled on them
     * directly, so it must not be called earlier.
     */
    JComboBox contractFilterCombo;
    JComboBox vatBasisCombo;
    JComboBox entryModeCombo;

    /**
     * Set once in the constructor, so updateState offers the device import according to the device
     * count at construction time.
     */
    private boolean hasInventoryImport = false;

    ExternalDeliveryEditor(
            PosWindow session,
            DeliveryDocumentType parentUI,
            FontSettings settings,
            ReceiptState doc,
            boolean allowBatchEdit,
            ChoicePanel actions,
            EnabledCheck enabledCheck,
            KeyBindingManager selectRegistry,
            String[] cellNames,
            boolean useConfigureKey,
            LineSource mainController) {

        // Field initialisers of this class run only after this call returns, so any overridden
        // method the superclass constructor invokes would still see the fields above as null and
        // hasInventoryImport as false.
        super(session,
                parentUI,
                settings,
                doc,
                allowBatchEdit,
                actions,
                enabledCheck,
                false,
                true,
                true,
                selectRegistry,
                cellNames,
                useConfigureKey, mainController, false);

        // The import menu entry appears only when at least one inventory device is configured.
        hasInventoryImport = MainApplication.getInventoryController().getDevices().length > 0;
    }

    @Override
    protected ToolbarHost createFooter(final boolean allowBatchEdit) {
        // Buttons are sized 3h/2 wide by h high with integer division; a base of 25 gives 37 by
        // 25.
        int h = rowHeightBase;

        JLabel supplierLabel = createLabel(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Dostawca") + ":");
        // A document with no customer shows an empty supplier field rather than failing on the
        // null.
        supplierArea.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getName() : "");
        supplierArea.setEditable(false);
        // Kept focusable although read-only so that the key listener added below can receive key
        // presses.
        supplierArea.setFocusable(true);
        VisualElementsFactory.addFocusHighlight(supplierArea);
        supplierArea.addKeyListener(new EnterKeyListener2(this));
        supplierButton.setPreferredSize(new Dimension((h * 3) / 2, h));
        supplierButton.setFocusable(false);
        supplierButton.addActionListener(new DeliveryRefreshListener(this));

        // Left-aligned row with 5-pixel horizontal and no vertical gaps; the document number
        // label, field and button are appended to it below.
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        p1.add(supplierLabel);
        p1.add(supplierArea);
        p1.add(supplierButton);

        JLabel docNumberLabel = createLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu") + ":");
        documentNumberArea.setText(getDocument().getDocNumber());
        docNumberButton.setPreferredSize(new Dimension((h * 3) / 2, h));
        docNumberButton.setFocusable(false);
        docNumberButton.addActionListener(new DocumentNumberListener(this, documentNumberArea));
        p1.add(docNumberLabel);
        p1.add(documentNumberArea);
        p1.add(docNumberButton);

        JLabel issueDateLabel = createLabel(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_wystawienia") + ": ");
        issueDateField = new DateSpinnerField(session);
        issueDateField.setMode(DateFieldKind.Date);
        // The picker starts from the document's issue date; later edits stay in the picker until
        // beforeSave.
        issueDateField.setDateValue(getDocument().getIssueDate());
        // The issue date decides the VAT rates of the lines.
        issueDateField.addDateListener(new ItemSelectionForwarder(this));
        // The cast requires the spinner's editor to be a JSpinner.DefaultEditor; the highlight
        // goes on its inner text field, which is the part that takes focus.
        VisualElementsFactory.addFocusHighlight(((DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField());

        JLabel deliveryDateLabel = createLabel(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Dostawy") + ": ");
        deliveryDateField = new DateSpinnerField(session);
        deliveryDateField.setMode(DateFieldKind.Date);
        // The delivery picker is loaded from getDocumentDate and written back through
        // setDeliveryDate in beforeSave.
        deliveryDateField.setDateValue(getDocument().getDocumentDate());
        // A new delivery date checks the contract prices again.
        deliveryDateField.getSpinner().addChangeListener(new DeliveryPriceChangeListener(this));
        VisualElementsFactory.addFocusHighlight(((DefaultEditor) deliveryDateField.getSpinner().getEditor()).getTextField());

        // The dates sit in a right-aligned row with the same gaps as the supplier row.
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        p2.add(issueDateLabel);
        p2.add(issueDateField);
        p2.add(deliveryDateLabel);
        p2.add(deliveryDateField);

        // A fresh panel each call, so building the header again replaces the previous one rather
        // than adding to it.
        mainPanel = new JPanel(new SpringLayout());
        // The dates row is added before the supplier row, so it is drawn on top.
        mainPanel.add(p2);
        mainPanel.add(p1);
        // One column and one row per child, here two rows, with no offset or padding.
        SpringLayoutGrid.makeCompactGrid(mainPanel,
                mainPanel.getComponentCount(), 1, //rows, cols
                0, 0, //initX, initY
                0, 0);

        return new DeliveryPanelEnabler(this);
    }

    @Override
    protected ToolbarHost createTotalsBar(final boolean allowBatchEdit) {
        // Index 0 limits new rows to the supplier's contract products and index 1 shows all
        // products; insertRows tests for index 1.
        contractFilterCombo = new JComboBox(new String[]{"Produkty z kontraktu", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Pokaz_produkty")});
        contractFilterCombo.addActionListener(new ShowAllToggleListener(this));
        contractCheckBox.addActionListener(new ContractPriceCheckListener(this));
        contractButton.setFocusable(false);
        contractButton.addActionListener(new ContractPriceToggleListener(this));
        // Index 0 is net and index 1 gross, the two modes applyPriceMode switches between.
        vatBasisCombo = new JComboBox(new String[]{
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Netto"),
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Brutto")});
        vatBasisCombo.addItemListener(new PriceModeListener(this));
        // Index 0 is scanning and index 1 editing; the starting index follows the scanning flag.
        entryModeCombo = new JComboBox(new String[]{"Skanowanie", "Edycja pozycji"});
        entryModeCombo.setSelectedIndex(scanning ? 0 : 1);
        entryModeCombo.addItemListener(new ViewModeListener(this));

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        p1.add(contractFilterCombo);
        p1.add(contractCheckBox);
        p1.add(contractButton);
        p1.add(vatBasisCombo);
        p1.add(entryModeCombo);

        // Label and comment field form one row of two columns with 5-pixel padding and gaps.
        JPanel p2 = new JPanel(new SpringLayout());
        p2.add(createLabel(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Komentarz") + ":"));
        // The comment is shown read-only and is edited through the AddDocComment action.
        commentField.setEditable(false);
        p2.add(commentField);
        SpringLayoutGrid.makeCompactGrid(p2, 1, 2, 5, 5, 5, 5);

        // The switch row is stacked above the comment row, with a 5-pixel empty border below.
        commentPanel = new JPanel(new SpringLayout());
        commentPanel.add(p1);
        commentPanel.add(p2);
        commentPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        SpringLayoutGrid.makeCompactGrid(commentPanel, 2, 1, 0, 0, 0, 0);

        return new PanelProvider(this);
    }

    /* wybór dostawcy z listy */
    void saveComment() {
        // the supplier list, as the supplier order's "..." shows it
        CustomerScreenSettings settings = ScreenFactory.createSettings(ApplicationContext.getSettings().getSupplierListLayout(), true, false, true, false, true, true,
                pl.com.galnolix.pcpos7.application.main.MainApplication.isPetrolProduct());
        // The search window is built over the document's first view, using the supplier list
        // layout and the flagged customer check.
        DialogContent dialogContent = AppSettings.getInstance().createSearchWindowCustom(session, getDocument().getFirstView(),
                DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Dostawca"), settings, CustomerCheckFactory.createFlagged());
        session.showTabDialog(dialogContent, true);
        // The name is read again after showTabDialog returns, so it shows whichever customer the
        // document then holds, or nothing.
        supplierArea.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getName() : "");
    }

    /* wydruk dokumentu */
    void prepareDocument(EventQueueCallback progress) {
        try {
            // A PrintException is logged and shown to the user, not rethrown, so the caller
            // carries on either way.
            parentView.print(parentModel, progress);
        } catch (PrintException e) {
            e.printStackTrace();
            session.showError(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Blad"), e.getLocalizedMessage(), e);
        }
    }

    /* wydruk dokumentu, a po nim etykiet z bufora */
    void printDocument(EventQueueCallback progress, DeliveryDocumentType printOptions) throws FormatException {
        try {
            // Prints with the options passed in by the caller instead of parentModel.
            parentView.print(printOptions, progress);
        } catch (PrintException e) {
            e.printStackTrace();
            session.showError(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Blad"), e.getLocalizedMessage(), e);
            // Returning here skips the label buffer, so labels are printed only after the document
            // itself printed without error.
            return;
        }
        printLabelBuffer();
    }

    /**
     * Shows the purchase price columns as net (true) or gross (false).
     */
    void applyPriceMode(boolean net) {
        // Only the four purchase price and value kinds are swapped; for any other column, or one
        // already in the requested mode, header stays null and the column is left as is. With net
        // true, a PRICEBRUTTOPURCHASE column becomes PRICENETTOPURCHASE, and a second call with
        // true changes nothing.
        for (int i = 0; i < columns.length; i++) {
            DocumentColumn kind = columns[i].getKind();
            DocumentColumn target = kind;
            String header = null;
            if (net && kind == DocumentColumn.PRICEBRUTTOPURCHASE) {
                target = DocumentColumn.PRICENETTOPURCHASE;
                header = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_zakupu_netto");
            } else if (net && kind == DocumentColumn.PURCHASEBRUTTOVALUE) {
                target = DocumentColumn.PURCHASENETTOVALUE;
                header = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_zakupu_netto");
            } else if (!net && kind == DocumentColumn.PRICENETTOPURCHASE) {
                target = DocumentColumn.PRICEBRUTTOPURCHASE;
                header = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Cena_zakupu_brutto");
            } else if (!net && kind == DocumentColumn.PURCHASENETTOVALUE) {
                target = DocumentColumn.PURCHASEBRUTTOVALUE;
                header = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wartosc_zakupu_brutto");
            }
            if (header != null) {
                // The new spec keeps the old width and takes its renderer from createRenderer,
                // which gives null for every price column.
                columns[i] = new ColumnSpec(this, target, header, columns[i].getWidth(), createRenderer(target), true);
                // Relies on view column i matching columns[i]; if the two orders differ, the
                // header text lands on another column.
                tableView.getTable().getColumnModel().getColumn(i).setHeaderValue(header);
            }
        }
        // Repaints the header once after the loop so every renamed header is shown.
        tableView.getTable().getTableHeader().repaint();
    }

    @Override
    protected void updateState(ChoicePanel actions,
            final boolean allowBatchEdit,
            final KeyBindingManager keys,
            final boolean insertMenuHeader) {
        // Bindings are cleared first so that switching between the edit and view menus leaves no
        // stale keys behind.
        keys.clear();
        Key2 key = null;
        // allowBatchEdit selects the edit menu (save, cancel, dates, supplier, lines, imports,
        // comment, sort); otherwise the view menu (prints, EDI, recipe, close, edit).
        if (allowBatchEdit) {
            if (insertMenuHeader) {
                actions.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
            }
            // Each entry pairs a key with a command name; with hints on, the key's label is
            // prefixed to the entry text. The command names must match those registered in
            // bindDocument.
            key = getKeyF();
            keys.register(key, "Zapis");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"), IconRegistry.ok, "Zapis", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");

            key = getKeyC();
            keys.register(key, "Anuluj");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), IconRegistry.cancel, "Anuluj", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");

            key = getKeyHe2();
            keys.register(key, "DataWystawienia");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), IconRegistry.calendar, "DataWystawienia", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), "TenDokument");

            key = getKeyHd();
            keys.register(key, "DataDostawy");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Dostawy"), IconRegistry.calendar, "DataDostawy", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Dostawy"), "TenDokument");

            key = getKeyHb();
            keys.register(key, "Dostawca");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Dostawca"), IconRegistry.edit, "Dostawca", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Dostawca"), "TenDokument");

            key = getKeyHb2();
            keys.register(key, "AddProductFromPanel");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + "Wybierz z paneli", IconRegistry.panels, "AddProductFromPanel", "Panel", "TenDokument");

            key = getKeyHf();
            keys.register(key, "UsunPozycje");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), IconRegistry.delete, "UsunPozycje", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), "TenDokument");

            key = getKeyHs();
            keys.register(key, "Waga");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"), IconRegistry.scale, "Waga", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Waga"), "TenDokument");

            key = getKeyHz();
            keys.register(key, "Partie");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + "Partie", IconRegistry.edit, "Partie", "Partie", "TenDokument");

            // The device import is offered only when a device existed at construction, while the
            // file import below is always offered.
            if (this.hasInventoryImport) {
                key = getKeyHg();
                keys.register(key, "ImportFromInwentaryzator");
                actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), DocumentIcons.inventory, "ImportFromInwentaryzator", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), "TenDokument");
            }
            key = getKeyHh();
            keys.register(key, "ImportFromInventoryFile");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + "Import z pliku inwentaryzatora", DocumentIcons.inventory, "ImportFromInventoryFile", "Import z pliku inwentaryzatora", "TenDokument");

            key = getKeyHj();
            keys.register(key, "AddDocComment");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Komentarz"), IconRegistry.comment, "AddDocComment", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");

            key = getKeyHt();
            keys.register(key, "Sortuj");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + "Sortuj", IconRegistry.iconSort, "Sortuj", "Sortuj", "TenDokument");
        } else {
            if (insertMenuHeader) {
                actions.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
            }
            key = getKeyHn();
            keys.register(key, "Wydruk");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), IconRegistry.print, "Wydruk", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");

            key = getKeyHo();
            keys.register(key, "WydrukEtykiet");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Etykiet"), IconRegistry.label, "WydrukEtykiet", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Etykiet"), "TenDokument");

            key = getKeyHa();
            keys.register(key, "WydrukZEtykietami");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + "Wydruk dokumentu i etykiet", IconRegistry.print, "WydrukZEtykietami", "Wydruk dokumentu i etykiet", "TenDokument");

            key = getKeyHw();
            keys.register(key, "EdiExport");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wysli_przez_EDI"), IconRegistry.edi, "EdiExport", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wyslij_przez_EDI"), "TenDokument");

            key = getKeyHr();
            keys.register(key, "Receptura");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + "Utwórz recepturę", IconRegistry.edit, "Receptura", "Utwórz recepturę", "TenDokument");

            // getKeyC also serves Anuluj in the edit menu; only one branch runs per call, so the
            // two never share a key at once.
            key = getKeyC();
            keys.register(key, "Zamknij");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.cancel, "Zamknij", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");

            // Edycja gets no key binding, so it can be reached only from the action panel.
            actions.addEntry("Edycja", IconRegistry.edit, "Edycja", "Edycja", "TenDokument");
        }
    }

    @Override
    protected void bindDocument(ChoicePanel actions) {
        // Handlers for the commands of both menus are registered regardless of mode; the command
        // name is the only link to updateState, so a rename must be made in both places.
        actions.register("Zapis", new ExternalDeliverySaveAction(this));
        actions.register("Anuluj", new NewDocumentCancelAction(this));
        actions.register("DataWystawienia", new SecondButtonClickAction(this));
        actions.register("DataDostawy", new FirstButtonClickAction(this));
        actions.register("Dostawca", new DeliveryRefreshAction(this));
        actions.register("AddProductFromPanel", new ReloadAction(this));
        actions.register("UsunPozycje", new SelectedRowAction(this));
        actions.register("Waga", new QuantityEditConfirmAction(this));
        actions.register("Partie", new OpenProductAction(this));
        actions.register("ImportFromInwentaryzator", new ApplyChangesAction(this));
        actions.register("ImportFromInventoryFile", new RefreshAction(this));
        actions.register("AddDocComment", new UpdateSummaryAction(this));
        actions.register("Sortuj", new SelectProductAction(this));
        actions.register("Wydruk", new DeliveryDocumentPreparer(this));
        actions.register("WydrukEtykiet", new LabelPrintAction(this));
        actions.register("WydrukZEtykietami", new DeliveryDocumentPrinter(this));
        actions.register("EdiExport", new RecalculateAction(this));
        actions.register("Receptura", new ExportAction(this));
        actions.register("Zamknij", new SaveIfIdleAction(this));
        actions.register("Edycja", new SetEditableAction(this));
    }

    @Override
    public void setEditable(boolean editable) {
        // The superclass runs first, and the supplier field is then forced read-only again
        // whatever it did.
        super.setEditable(editable);
        supplierArea.setEditable(false);
        // Needs createTotalsBar to have run, since the combos are dereferenced without a null
        // check.
        contractCheckBox.setEnabled(editable);
        contractButton.setEnabled(editable);
        contractFilterCombo.setEnabled(editable);
        vatBasisCombo.setEnabled(editable);
        entryModeCombo.setEnabled(editable);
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
     * Unless the filter shows all products, new rows are picked from the supplier's contract
     * products. Returns the index of the first new row, or -1 when nothing was added.
     */
    @Override
    protected int insertRows(Integer currentId) {
        // products stays null when the document has no stock checker or getSerials throws a
        // DataException, which is only logged.
        SerialInfo[] products = null;
        try {
            if (getDocument().getStockChecker() != null) {
                products = getDocument().getStockChecker().getSerials();
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        }
        // Falls back to the superclass's insertion when there are no serials or the filter shows
        // all products.
        if (products == null || products.length == 0 || contractFilterCombo.getSelectedIndex() == 1) {
            return super.insertRows(currentId);
        }
        // from is the line count before the picker opens; if 5 lines become 7, 5 is returned as
        // the index of the first new row.
        int from = getDocument().getLineItems().getCount();
        WindowHandle window = VisualElementsFactory.createTableView(new DeliveryTableModel2(this, products), new ItemNoteSetter(this), session, true);
        session.showTab(window, true);
        if (from < getDocument().getLineItems().getCount()) {
            return from;
        }
        // -1 tells the caller the picker added no line.
        return -1;
    }

    @Override
    CellColorProvider createRenderer(DocumentColumn column) {
        // Quantity cells are highlighted until a quantity is entered.
        if (column == DocumentColumn.PRODUCTCOUNT) {
            return new ZeroQuantityRowColorizer(this);
        }
        // Every other column, including the price columns rebuilt in applyPriceMode, gets no
        // renderer.
        return null;
    }

    @Override
    protected boolean isCellEditable(final int row, final DocumentColumn column) {
        // The row is not consulted, so the same columns are editable in every row; only quantity,
        // both purchase prices and the two comment columns, never the purchase value columns.
        switch (column) {
            case PRODUCTCOUNT:
            case PRICENETTOPURCHASE:
            case PRICEBRUTTOPURCHASE:
            case COMMENT1:
            case COMMENT2:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void initializeView() {
        // This resynchronises the header with the document.
        issueDateField.setDateValue(getDocument().getIssueDate());
        deliveryDateField.setDateValue(getDocument().getDocumentDate());
        documentNumberArea.setText(getDocument().getDocNumber());
        // Same null handling for the customer as in createFooter.
        supplierArea.setText(getDocument().getCustomer() != null ? getDocument().getCustomer().getName() : "");
    }

    @Override
    protected Component getRootComponent() {
        // Returns the issue date's inner text field, with the same cast as in createFooter.
        return ((DefaultEditor) issueDateField.getSpinner().getEditor()).getTextField();
    }

    @Override
    public CalendarDate getDocumentDate() {
        // Reads the picker, not the document, so it includes an issue date that has not been saved
        // yet.
        return issueDateField.getDateValue();
    }

    @Override
    protected void beforeSave() throws DataException {
        // The pickers' values are copied into the document just before saving.
        getDocument().setIssueDate(issueDateField.getDateValue());
        // The delivery picker is saved through setDeliveryDate, while initializeView and
        // createFooter load it from getDocumentDate.
        getDocument().setDeliveryDate(deliveryDateField.getDateValue());
    }
}
