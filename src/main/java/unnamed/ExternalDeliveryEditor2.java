/*
 * Builds the header, footer and action menu of an order editor on top of DeliveryVisualEditor. The
 * header and footer hold issue and realization date pickers, "order from/to" party fields, the
 * status, the document number and the realizing document. createFooter lays out these widgets and
 * then calls canAutoAddProducts, which fills them from the document depending on whether it is
 * new, has a customer, and its document source. updateState picks the menu entries and keys for
 * batch-edit versus view mode, and bindDocument maps the same action names to handler objects. On
 * save, validateBeforeSave checks the issue date, the comment and a confirmation, beforeSave
 * copies the picker dates into the document, and saveAndNotify stores the comment, saves and
 * refreshes the header fields.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.TableModelEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.StatusLabels;

public class ExternalDeliveryEditor2
        extends DeliveryVisualEditor {

    int counter = 0;

    /**
     * Both pickers are created only in createFooter. initializeView, getRootComponent,
     * getDocumentDate, beforeSave and setEditable dereference them, so they need createFooter to
     * have run first.
     */
    DateSpinnerField issueDatePicker;
    DateSpinnerField realizationDatePicker;

    /**
     * createFooter replaces this initial panel with a new one that holds the laid-out header rows.
     */
    JPanel mainPanel = new JPanel(new SpringLayout());
    private JPanel realizingDocPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    private JPanel docNumberPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    /**
     * True when at least one inventory device is connected. It gates the inventory-device import
     * entry in updateState.
     */
    private boolean hasInventoryImport = false;

    /**
     * The editor's own database controller, closed by AcceptDocumentTask after the document is
     * accepted. The editor opens none itself, so it stays null until one is set.
     */
    PosDocumentService dbController = null;

    /**
     * Built in createTotalsBar; holds the comment label and commentField.
     */
    JPanel commentPanel;

    /**
     * Read-only display of the stored document comment. The comment that is saved comes from
     * documentHolder instead.
     */
    JTextField commentField = createTextField(100);
    private JTextField statusField = createTextField(200);
    private JTextField orderFromField = createTextField(200);
    private JTextField orderToField = createTextField(200);

    /* wybieranie miejsca z listy */
    private JButton orderToButton = new JButton("...");
    private JButton docNumberButton = new JButton("...");

    /* wybieranie statusu zamówienia rozliczeniowego */
    private JButton statusButton = new JButton("...");
    /**
     * Read from the menu configuration in the constructor. It decides whether createFooter adds
     * the status button and whether setEditable may enable it.
     */
    private boolean showStatusButton = false;

    /**
     * Non-editable and disabled area that shows the lot number of the realizing document, filled
     * by canAutoAddProducts.
     */
    private JTextArea realizingDocArea = createTextArea();

    /**
     * Passes the caller's arguments plus fixed flags (false, true, false and a trailing false) to
     * the base editor, then sets the wide-layout width and reads the device list and the
     * status-button setting.
     */
    ExternalDeliveryEditor2(
            PosWindow session,
            DeliveryDocumentType parentUI,
            FontSettings settings,
            DeliveryDocument doc,
            boolean allowBatchEdit,
            ChoicePanel actions,
            EnabledCheck enabledCheck,
            KeyBindingManager selectRegistry,
            String[] cellNames,
            boolean useConfigureKey,
            LineSource mainController) {

        super(session,
                parentUI,
                settings,
                doc,
                allowBatchEdit,
                actions,
                enabledCheck,
                false,
                true,
                false,
                selectRegistry,
                cellNames,
                useConfigureKey, mainController, false);

        wideLayoutWidth = 1170;

        // A device count above 0 turns the import entry on. For example, 2 devices gives true and
        // 0 gives false.
        hasInventoryImport = MainApplication.getInventoryController().getDevices().length > 0;
        showStatusButton = AppSettings.getMenuConfig().isEditableStatusInternalOrder();


    }

    @Override
    protected ToolbarHost createFooter(final boolean allowBatchEdit) {
        // Label for the document-number button. It is hidden together with the button when the
        // document has no print template.
        JLabel jLabel3 = createLabel(Messages2.getInstance().getString("ADeliveryVisualEditor.Nr_dokumentu") + ":");
        jLabel3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        // The button is 1.5 times rowHeightBase wide. For example, a value of 20 gives a width of
        // 30. Its height matches the status text field so the row lines up.
        docNumberButton.setPreferredSize(new Dimension((rowHeightBase * 3) / 2, (int) statusField.getPreferredSize().getSize().getHeight()));
        docNumberButton.setFocusable(false);
        // Documents that require acceptance keep the number button disabled, so the number cannot
        // be changed from here.
        if (getDocument().requiresAcceptance()) {
            docNumberButton.setEnabled(false);
        }
        /*jeśli rozliczenie nie ma numeru dokumentu to wyłącz przycisk*/
        if (!this.getDocument().hasPrintTemplate()) {
            docNumberButton.setVisible(false);
            jLabel3.setVisible(false);
        }
        // A click opens DocNumberListener's dialog, which sets the document number and the editor
        // title.
        docNumberButton.addActionListener(new DocNumberListener(this));

        JLabel jLabel1 = createLabel(Messages2.getInstance().getString("TVEReclamation.Status") + ":  ");


        VisualElementsFactory.addFocusHighlight(statusButton);
        // Sized like the document-number button: 1.5 times rowHeightBase wide and as tall as the
        // status field.
        statusButton.setPreferredSize(new Dimension((rowHeightBase * 3) / 2, (int) statusField.getPreferredSize().getSize().getHeight()));
        statusButton.setFocusable(false);
        statusButton.addActionListener(new OrderActionListener(this));

        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        statusPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        statusPanel.add(jLabel1);
        statusPanel.add(statusField);
        // Without the configuration flag the status button is never added, so the status is shown
        // read-only.
        if (showStatusButton) {
            statusPanel.add(statusButton);
        }

        docNumberPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        docNumberPanel.add(jLabel3);
        docNumberPanel.add(docNumberButton);
        JLabel issueDateLabel;
        /*dodaj label Data wystawienia*/

        issueDateLabel = createLabel(Messages2.getInstance().getString("TVEInternalOrder.Data_wystawienia") + ": ");

        issueDatePicker = new DateSpinnerField(session);
        issueDatePicker.setMode(DateFieldKind.Date);
        // Initialised from the document's issue date; initializeView re-reads it and beforeSave
        // writes it back.
        issueDatePicker.setDateValue(this.getDocument().getIssueDate());

        this.styleButtonSized(issueDatePicker.getPickerButton(), (int) orderToField.getPreferredSize().getHeight());
        ((DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField().addKeyListener(new IssueDateKeyListener(this));
        ((DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
        VisualElementsFactory.addFocusHighlight(((DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField());

        // The focus highlight is added only for new (id-less) documents. setEditable strips all
        // focus listeners from this field for saved ones.
        if (getDocument().getId() == null) {
            VisualElementsFactory.addFocusHighlight(orderToField);
        }

        orderToField.addKeyListener(new OrderKeyListener(this));

        orderToButton.setPreferredSize(new Dimension((rowHeightBase * 3) / 2, (int) orderToField.getPreferredSize().getSize().getHeight()));
        orderToButton.addActionListener(new OrderSaveListener(this));

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p1.add(issueDateLabel);
        p1.add(issueDatePicker);

        JLabel realizationDateLabel = createLabel(Messages2.getInstance().getString("TVEInternalOrder.Data_realizacji") + ": ");

        realizationDatePicker = new DateSpinnerField(session);
        realizationDatePicker.setMode(DateFieldKind.Date);
        // Initialised from getDocumentDate of the document, while beforeSave stores this picker's
        // value through setDeliveryDate.
        realizationDatePicker.setDateValue(this.getDocument().getDocumentDate());

        this.styleButtonSized(realizationDatePicker.getPickerButton(), (int) orderToField.getPreferredSize().getHeight());

        ((DefaultEditor) realizationDatePicker.getSpinner().getEditor()).getTextField().addKeyListener(new RealizationDateKeyListener(this));

        ((DefaultEditor) realizationDatePicker.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
        VisualElementsFactory.addFocusHighlight(((DefaultEditor) realizationDatePicker.getSpinner().getEditor()).getTextField());

        JPanel p11 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel orderFromLabel = createLabel("Zamówienie od:");
        p11.add(orderFromLabel);

        p11.add(orderFromField);

        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p2.add(realizationDateLabel);
        p2.add(realizationDatePicker);

        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        p3.add(p1);
        p3.add(p2);

        JPanel p41 = new JPanel(new SpringLayout());
        // In wide layout the "order from" row sits beside the dates in one row, so p41 has 2
        // columns. Otherwise p41 has only the dates, and p11 gets its own row in mainPanel.
        if (isWideLayout()) {
            p41.add(p11);
        }

        p41.add(p3);
        SpringLayoutGrid.makeCompactGrid(p41,
                1, p41.getComponentCount(), //rows, cols
                0, 0, //initX, initY
                0, 0);

        JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        JLabel statusFromLabel = createLabel("Zamówienie do:");
        p5.add(statusFromLabel);
        p5.add(orderToField);
        p5.add(orderToButton);

        JLabel realizingDocLabel = createLabel("Dokument realizujący:");
        realizingDocLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 5));
        // The area is disabled, so its text is drawn in the disabled text colour, set here to
        // blue.
        realizingDocArea.setDisabledTextColor(java.awt.Color.BLUE);
        realizingDocArea.setEditable(false);
        realizingDocArea.setEnabled(false);
        realizingDocArea.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(new Color(122, 138, 153)),
                BorderFactory.createEmptyBorder(0, 3, 0, 3)));

        realizingDocPanel.add(realizingDocLabel);
        realizingDocPanel.add(realizingDocArea);
        p5.add(realizingDocPanel);

        JPanel p6 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        p6.add(statusPanel);
        // The document-number panel is added only for new documents. For saved ones it is never
        // laid out, and setEditable also hides it.
        if (getDocument().getId() == null) {
            p6.add(docNumberPanel);
        }

        JPanel jPanel1 = new JPanel(new SpringLayout());
        jPanel1.add(p5);
        jPanel1.add(p6);

        // Lay out the panel.
        jPanel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        SpringLayoutGrid.makeCompactGrid(jPanel1,
                1, jPanel1.getComponentCount(), //rows, cols
                0, 0, //initX, initY
                0, 0);

        // Row count follows the layout choice: 2 rows (p41, jPanel1) in wide layout and 3 rows
        // (p41, p11, jPanel1) otherwise.
        mainPanel = new JPanel(new SpringLayout());
        mainPanel.add(p41);
        if (!this.isWideLayout()) {
            mainPanel.add(p11);
        }
        mainPanel.add(jPanel1);

        SpringLayoutGrid.makeCompactGrid(mainPanel,
                mainPanel.getComponentCount(), 1, //rows, cols
                0, 0, //initX, initY
                0, 0);

        // Registering the date editors with the focus chain (leftListener) lets Enter navigation
        // reach them.
        this.leftListener.onAdd(((DefaultEditor) this.issueDatePicker.getSpinner().getEditor()).getTextField());
        this.leftListener.onAdd(((DefaultEditor) this.realizationDatePicker.getSpinner().getEditor()).getTextField());

        // Filled only now because the fields and realizingDocArea must exist and the document must
        // be available.
        canAutoAddProducts();

        OrderButtonsPanelProvider result = new OrderButtonsPanelProvider(this);
        // The toolbar actions are enabled only when batch edit is off.
        result.setActionsEnabled(!allowBatchEdit);

        return result;
    }

    /*uzupełnij nagłówek dokumentu na podstawie klasy dostawy*/
    final void canAutoAddProducts() {
        try {
            // If an exception occurs before the end of the try block, these fields stay editable,
            // because they are reset to read-only only at its end.
            orderFromField.setEditable(true);
            this.orderToField.setEditable(true);
            Company buyerAddress = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
            if (getDocument().getId() == null) {
                this.orderFromField.setText(buyerAddress.getName());
                if (this.getDocument().getCustomer() != null) {
                    this.orderToField.setText(this.getDocument().getCustomer().getName());
                }
            } else if (getDocument().getCustomer() == null) {
                this.orderFromField.setText(buyerAddress.getName());
                List<Customer2> lista = MainApplication.getDatabase().getPaymentTypes().getDiscounts();
                // With 0 or 2 or more entries the "to" field keeps its current text.
                if (lista.size() == 1) {//jeżeli jedna KA to uzupełnij
                    this.orderToField.setText(lista.get(0).getName());
                }
            } else if (getDocument().getCustomer() != null
                    && getDocument().getCustomer().getId() != null) {
                if (getDocument().getDocumentSource() == 3) {
                    this.orderFromField.setText(this.getDocument().getCustomer().getName());
                    this.orderToField.setText(buyerAddress.getName());
                } else if (getDocument().getDocumentSource() == 2) {
                    this.orderFromField.setText(buyerAddress.getName());
                    this.orderToField.setText(this.getDocument().getCustomer().getName());
                }
            }
            orderFromField.setEditable(false);
            orderToField.setEditable(false);
            statusField.setEditable(true);
            // The label is looked up in StatusLabels under category 1003 for the document's
            // current status code, so a status change shows up after this method is called again.
            statusField.setText(StatusLabels.getStatusText(
                    1003,
                    this.getDocument().getStatus()));
            statusField.setEditable(false);

            //pokaż informacje o dokumencie realizującym
            LotInfo realizator = getDocument().getLot(22);
            // Lot type 22 takes precedence and type 0 is the fallback. If neither exists, the area
            // keeps any earlier text.
            if (realizator == null) {
                realizator = getDocument().getLot(0);
            }
            if (realizator != null) {
                realizingDocArea.setText(realizator.getLotNumber());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* wybór kontrahenta z listy dostawców */
    void saveComment() {
        DialogContent dialogContent = AppSettings.getInstance().createSearchWindowDefault(
                this.session,
                this.getDocument().getFirstView(),
                Messages2.getInstance().getString("TVEInternalIssue.Lista_dostawcow"));
        this.session.showTabDialog(dialogContent, true);
        try {
            if (getDocument().getCustomer() != null) {
                this.orderToField.setText(getDocument().getCustomer().getName());
                this.contracts.load(getDocument().getCustomer().getId(), DateFactory.now());
            }
        } catch (ProcessingException ex) {
            ex.printStackTrace();
            this.session.showError(Messages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Blad"),
                    String.valueOf(ex.getMessage()));
        }
    }

    /*naciśnieto  przycisk zmiany statusu przypisanego do dokumentu rozliczeniowego*/
    void isLotTypeDocument() {
        OrderStatusChooser osc = new OrderStatusChooser(this);
        DialogContent dialog = ApplicationContext.getInstance().createSelectionDialog(session, osc, -1);
        this.session.showTabDialog(dialog, true);

        canAutoAddProducts();
    }

    /*taka wymagana metoda z racji dziedziczenia*/

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public void setResizable2(boolean selected) {
    }

    /**
     * Quantity and both comment columns are always editable. Net sale price and net purchase price
     * are editable only when showRetailPrices is set; every other column is not. For example,
     * PRICENETTO with showRetailPrices false returns false.
     */
    @Override
    protected boolean isCellEditable(
            final int row, final DocumentColumn columnPos) {
        switch (columnPos) {
            case PRODUCTCOUNT:
                return true;
            case COMMENT1:
                return true;
            case COMMENT2:
                return true;
            case PRICENETTO:
                if (showRetailPrices) {
                    return true;
                } else {
                    return false;
                }
            case PRICENETTOPURCHASE:
                if (showRetailPrices) {
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    /**
     * Resets both pickers from the document's stored dates. It needs createFooter to have created
     * them.
     */
    @Override
    protected void initializeView() {
        issueDatePicker.setDateValue(this.getDocument().getIssueDate());
        realizationDatePicker.setDateValue(this.getDocument().getDocumentDate());
    }

    @Override
    CellColorProvider createRenderer(DocumentColumn columnPos) {
        return null;
    }

    /**
     * Returns the text field of the issue-date spinner editor as this editor's root component.
     */
    @Override
    protected Component getRootComponent() {
        return ((DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField();
    }

    /**
     * Rebuilds key bindings and menu entries. In batch-edit mode the entries are save or accept,
     * cancel, the two date entries for new documents only, add from panels, delete row, device
     * import when available, file import, import from another order, generate order, comment and
     * sort. In view mode the entries are print, EDI when hasVatRates, generate a new order, close,
     * edit (conditionally) and realize when isCostVisible.
     */
    @Override
    protected void updateState(ChoicePanel actions,
            final boolean allowBatchEdit,
            final KeyBindingManager keys,
            final boolean insertMenuHeader) {
        // Clearing first keeps bindings from an earlier mode from remaining active when the mode
        // switches.
        keys.clear();
        Key2 key = null;
        if (allowBatchEdit) {
            if (insertMenuHeader) {
                actions.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
            }

            key = getKeyF();
            // The same key and label lead to "Zapis" for normal documents and to "Akceptuj" for
            // documents that require acceptance, and bindDocument maps these names to different
            // handlers.
            if (!getDocument().requiresAcceptance()) {
                keys.register(key, "Zapis");
                // With hints on, the entry text is the key's label, a space and the message, for
                // example "<key label> Zapis"; with hints off it is the message alone.
                actions.addEntry((this.isShowHints() ? key.getLabel() + " " : "")
                        + Messages2.getInstance().getString("TVEExternalDelivery.Zapis"), IconRegistry.ok, "Zapis", Messages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");
            } else {
                keys.register(key, "Akceptuj");
                actions.addEntry((this.isShowHints() ? key.getLabel() + " " : "")
                        + Messages2.getInstance().getString("TVEExternalDelivery.Zapis"), IconRegistry.ok, "Akceptuj", Messages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");
            }

            key = getKeyC();
            keys.register(key, "Anuluj");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "")
                    + Messages2.getInstance().getString("TVEExternalDelivery.Anuluj"), IconRegistry.cancel, "Anuluj", Messages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");

            // Issue and realization dates can be changed through menu keys only while the document
            // is new.
            if (getDocument().getId() == null) {
                key = getKeyHe2();
                keys.register(key, "DataWystawienia");
                actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), IconRegistry.calendar, "DataWystawienia", Messages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), "TenDokument");

                key = getKeyHd();
                keys.register(key, "DataRealizacji");
                actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEInternalOrder.Data_realizacji"), IconRegistry.calendar, "DataRealizacji", Messages2.getInstance().getString("TVEInternalOrder.Data_realizacji"), "TenDokument");
            }

            key = getKeyHb2();
            keys.register(key, "AddProductFromPanel");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "")
                    + "Wybierz z paneli", IconRegistry.panels, "AddProductFromPanel", "Panel", "TenDokument");

            key = getKeyHf();
            keys.register(key, "UsunPozycje");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), IconRegistry.delete, "UsunPozycje", Messages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), "TenDokument");


            if (this.hasInventoryImport) {
                key = getKeyHg();
                keys.register(key, "ImportFromInwentaryzator");
                actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), DocumentIcons.inventory, "ImportFromInwentaryzator", Messages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), "TenDokument");
            }
            key = getKeyHh();
            keys.register(key, "ImportFromInventoryFile");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), DocumentIcons.inventory, "ImportFromInventoryFile", Messages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), "TenDokument");


            key = getKeyHi();
            keys.register(key, "ImportFromOtherOrder");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + "Importuj z innego zamówienia", IconRegistry.importOrder, "ImportFromOtherOrder", "Importuj z innego zamówienia", "TenDokument");

            // The key from getKeyHl is also registered in view mode, for GenerateOrderBasedOrder
            // and, when shown, ExecuteOrder.
            key = getKeyHl();
            keys.register(key, "GenerateOrder");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEZamowienieZewnetrzne.Generuj_Zamowienie"), IconRegistry.order, "GenerateOrder", Messages2.getInstance().getString("TVEZamowienieZewnetrzne.Generuj_Zamowienie"), "TenDokument");

            key = getKeyHj();
            keys.register(key, "AddDocComment");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Komentarz"), IconRegistry.comment, "AddDocComment", Messages2.getInstance().getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");
            key = getKeyHt();
            keys.register(key, "Sortuj");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEInventory.Sortuj"), IconRegistry.comment, "Sortuj", Messages2.getInstance().getString("TVEInventory.Sortuj"), "TenDokument");
        } else {
            if (insertMenuHeader) {
                actions.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
            }
            key = getKeyHn();
            keys.register(key, "Wydruk");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), IconRegistry.print, "Wydruk", Messages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");
            if (hasVatRates) {
                key = getKeyHw();
                keys.register(key, "EdiExport");
                actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Wysli_przez_EDI"), IconRegistry.edi, "EdiExport", Messages2.getInstance().getString("TVEExternalDelivery.Wyslij_przez_EDI"), "TenDokument");
            }
            key = getKeyHl();
            keys.register(key, "GenerateOrderBasedOrder");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + "Generuj nowe zamówienie", IconRegistry.comment, "GenerateOrderBasedOrder", Messages2.getInstance().getString("TVEInventory.Sortuj"), "TenDokument");

            key = getKeyC();
            keys.register(key, "Zamknij");
            actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.cancel, "Zamknij", Messages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");

            // The edit entry gets no key binding. It is hidden for status codes 5 and 1 and for
            // document source 3.
            if (getDocument().getStatus() != 5
                    && getDocument().getStatus() != 1
                    && getDocument().getDocumentSource() != 3) {
                actions.addEntry(Messages2.getInstance().getString("TVEInternalOrder.Edycja"), IconRegistry.edit, "Edycja", Messages2.getInstance().getString("TVEInternalOrder.Edycja"), "TenDokument");
            }
            if (this.isCostVisible()) {
                key = getKeyHl();
                keys.register(key, "ExecuteOrder");
                actions.addEntry((isShowHints() ? key.getLabel() + " " : "") + " Realizuj zamówienie ", IconRegistry.order, "ExecuteOrder", "Realizuj zamówienie ", "TenDokument");
            }

        }

    }

    /* czy zamówienie można jeszcze zrealizować */
    private boolean isCostVisible() {
        if (getDocument().getLot(22) != null) {
            return false;
        }
        if (getDocument().getStatus() != 5
                && getDocument().getStatus() != 1) {
            if (getDocument().getDocumentSource() == 2 && getDocument().getId() == null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void bindDocument(ChoicePanel actions) {
        actions.register("Zapis", new OrderSaveTask(this));
        actions.register("Akceptuj", new ExternalOrderAcceptAction(this));
        actions.register("Edycja", new EditInternalOrderAction(this));
        actions.register("Anuluj", new CancelNewDocumentAction4(this));
        actions.register("DataWystawienia", new InvokeFirstButtonListenersAction(this));
        actions.register("DataRealizacji", new InvokeSecondButtonListenersAction(this));
        actions.register("Wydruk", new PrintOrderAction2(this));
        actions.register("Zamknij", new AutoSaveAction2(this));
        actions.register("UsunPozycje", new NavigateNextRowAction(this));
        actions.register("ImportFromInwentaryzator", new SetEditableAction2(this));
        actions.register("ImportFromInventoryFile", new RefreshAction4(this));
        actions.register("GenerateOrder", new ReloadAction4(this));
        actions.register("EdiExport", new RecalculateAction2(this));
        actions.register("AddDocComment", new ExternalRefreshHeaderAction(this));
        actions.register("Sortuj", new SplitDocumentAction(this));

        actions.register("GenerateOrderBasedOrder", new PrintAction(this));
        actions.register("ImportFromOtherOrder", new ExecuteAction(this));
        actions.register("AddProductFromPanel", new OrderRefreshAction(this));
        actions.register("ExecuteOrder", new OrderRealizeAction(this));
    }

    /**
     * Applies the base editable state, then forces statusField read-only and disabled. The status
     * button is enabled only when editable, enabled by configuration and the document is saved.
     * New documents show the "to" chooser while editable plus the number panel. Saved documents
     * get disabled date controls, hide the chooser and the number panel, and lose every focus
     * listener on orderToField, whatever added it.
     */
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        statusField.setEditable(false);
        statusField.setEnabled(false);
        if (editable && this.showStatusButton && getDocument().getId() != null) {
            statusButton.setEnabled(true);
        } else {
            statusButton.setEnabled(false);
        }
        this.orderFromField.setEditable(false);
        this.orderToField.setEditable(false);
        if (getDocument().getId() == null) {
            this.orderToButton.setVisible(editable);
            docNumberPanel.setVisible(true);
        } else {
            issueDatePicker.getSpinner().setEnabled(false);
            issueDatePicker.getPickerButton().setEnabled(false);
            realizationDatePicker.getSpinner().setEnabled(false);
            realizationDatePicker.getPickerButton().setEnabled(false);
            this.orderToButton.setVisible(false);
            this.docNumberButton.setEnabled(false);
            FocusListener[] focusListeners = orderToField.getFocusListeners();
            for (FocusListener item : focusListeners) {
                orderToField.removeFocusListener(item);
            }
            docNumberPanel.setVisible(false);
        }

        //ustaw widoczność informacji o dokumencie realizującym
        LotInfo realizator = getDocument().getLot(22);
        if (realizator == null) {
            realizator = getDocument().getLot(0);
        }

        // The realizing-document panel is shown only when a type-22 or type-0 lot exists, matching
        // the lookup in canAutoAddProducts.
        realizingDocPanel.setVisible(realizator != null);

    }

    /**
     * Builds commentPanel as a one-row grid of label and read-only comment field with 5-pixel
     * margins and gaps, then returns an OrderPanelProvider for this editor.
     */
    @Override
    protected ToolbarHost createTotalsBar(final boolean allowBatchEdit) {
        commentPanel = new JPanel(new SpringLayout());
        JLabel jlabel2 = createLabel(Messages2.getInstance().getString("TVEInternalOrder.Komentarz") + ":");
        commentField.setEditable(false);

        // Shows the comment stored on the document at build time. saveAndNotify later stores the
        // documentHolder value instead.
        commentField.setText(getDocument().getCommentText());

        commentPanel.add(jlabel2);
        commentPanel.add(commentField);

        // Lay out the panel.
        SpringLayoutGrid.makeCompactGrid(commentPanel,
                1, 2, //rows, cols
                5, 5, //initX, initY
                5, 5);

        return new OrderPanelProvider(this);

    }

    @Override
    public CalendarDate getDocumentDate() {
        return this.issueDatePicker.getDateValue();
    }

    @Override
    protected void beforeSave() throws DataException {
        this.getDocument().setIssueDate(this.issueDatePicker.getDateValue());
        this.getDocument().setDeliveryDate(this.realizationDatePicker.getDateValue());

    }

    @Override
    protected boolean validateBeforeSave()
            throws DataException {
        if (!super.validateBeforeSave()) {
            return false;
        }
        // Reads the document's issue date rather than the picker, so the picker value counts only
        // after beforeSave has copied it. A result below 0 means the date lies before the closed
        // period's end.
        if (this.getDocument().getIssueDate().compareDates(this.getEndOfClosedPeriod()) < 0) {
            this.session.showWarning(
                    Messages2.getInstance().getString("ADeliveryVisualEditor.Zla_data_wystawienia"),
                    Messages2.getInstance().getString("ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego"));
            return false;
        }

        if (this.allowBatchEdit && getDocument().getCommentText().length() == 0
                && this.documentHolder.getCurrent().length() == 0) {
            // Simulates a press of the AddDocComment menu button so that the user can enter a
            // comment before the holder is checked again.
            this.documentView.findButton("AddDocComment").doClick();
            if (this.documentHolder.getCurrent().length() == 0) {
                this.session.showError(Messages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Blad"),
                        Messages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Komentarz_do_dokumentu_musi_byc_wybrany"));
                return false;
            }
        }
        YesNoOption response = this.session.askQuestion(
                Messages2.getInstance().getString("TVEDeliveryElementsFactory.Zapis_dokumentu"),
                Messages2.getInstance().getString("TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument"));
        // Only an explicit NO cancels; any other answer lets the save continue.
        if (response == YesNoOption.NO) {
            return false;
        }
        return true;
    }

    @Override
    protected void saveAndNotify() throws DataException {
        // For a new document whose customer is a settlement batch without a contractor, typed
        // description 52 is set to "0" before saving.
        if (getDocument().getId() == null
                && getDocument().getCustomer() != null
                && getDocument().getCustomer().isSettlementBatch()
                && !getDocument().getCustomer().hasContractor()) {
            getDocument().setTypedDescription(
                    52,
                    "0");
        }
        // The saved comment comes from documentHolder, overwriting any comment already on the
        // document.
        getDocument().setComment(this.documentHolder.getCurrent());
        super.saveAndNotify();
        // Refreshes the party, status and realizing-document fields from the document after the
        // base save.
        canAutoAddProducts();
    }

    @Override
    protected boolean isSpecialMode() {
        return false;
    }

    @Override
    protected boolean isSpecialLayout() {
        // The special layout follows showRetailColumn.
        return this.showRetailColumn;
    }

    @Override
    protected void onPostInit() {

        try {
            // Reloads the document by id and replaces the shown document. Then it refreshes the header and
            // signals a change on the last table row. Failures are logged as warnings and the old
            // document is kept.
            FieldAccessor purchaseDocumentQuery
                    = ((DocumentService) MainApplication.getDatabase()).loadDocument(getDocument().getId(), null);

            // The reloaded document is built with the INACTIVE_RECEIPT document type from the
            // query result.
            final DeliveryDocument document = DocumentFactory2.createDocumentFromQuery(purchaseDocumentQuery,
                    (DocumentService) MainApplication.getDatabase(),
                    MainApplication.getLogger(),
                    MainApplication.getDisplayManager(),
                    DocumentType7.INACTIVE_RECEIPT);
            // Replaces parentView with the reloaded document before the header and rows are
            // refreshed.
            this.parentView = document;
            canAutoAddProducts();
            dataModel.refreshRows();
            // The change event covers only the last row index. For example, with 5 rows it names
            // row 4; with 0 rows it names row -1.
            dataModel.fireTableChanged(
                    new TableModelEvent(
                    dataModel,
                    dataModel.getRowCount() - 1,
                    dataModel.getRowCount() - 1,
                    TableModelEvent.ALL_COLUMNS,
                    TableModelEvent.ALL_COLUMNS));
        } catch (Exception e) {
            logger.log(Level.WARNING,
                    "Błąd podczas ponownego odczytu edytora dokumentu zamówienia wewnętrznego ", e);
        }


    }
}
