/*
 * Edits a supplier delivery order as a table of line items. A footer holds the supplier, contract
 * filters, reference number and issue date, and a totals bar shows the document comment.
 * updateState registers keys and menu entries under command names, and bindDocument maps the same
 * names to handler objects, so a name must match in both places. Choosing a supplier through
 * saveComment loads contract serials; these decide how insertRows adds items and whether the
 * filter controls stay enabled. On save, beforeSave and saveAndNotify copy the issue date and
 * comment into the document, and validateBeforeSave checks them and asks for confirmation.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.event.TableModelEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.utilities.numbers.INumber;

public class SupplierDeliveryDocument extends DeliveryVisualEditor {

    /**
     * Created in createFooter. getDocumentDate, beforeSave, initializeView and getRootComponent
     * all read it, so they need the footer built first.
     */
    DateSpinnerField issueDatePicker;
    JPanel mainPanel;
    private JTextField shortNameField;
    private JTextField nipField;
    JTextArea supplierArea;
    JButton browseSupplierButton;
    private JButton lookupButton;
    /**
     * Contract serials fetched for the chosen supplier in saveComment. When null or empty,
     * insertRows falls back to the inherited row insertion. This is separate from the inherited
     * contracts list that saveComment loads by customer id.
     */
    SerialInfo[] contracts;
    /**
     * Index 0 limits products to contracts and index 1 shows all. At index 1, insertRows takes the
     * inherited path and addProductByCode passes true to addProductByBarcode.
     */
    JComboBox sourceFilterCombo;
    /**
     * For rows whose product the stock checker contains, selecting this makes the net price column
     * editable alongside the purchase price (see isCellEditable).
     */
    JCheckBox showProductsCheckBox;
    /**
     * True when the inventory controller reports at least one device. Only then does the editable
     * menu offer the import from the inventory device.
     */
    private boolean inn = false;
    JPanel commentPanel;
    /**
     * Built in createTotalsBar and kept read-only; it shows the comment text the document had when
     * the bar was built.
     */
    JTextField commentField = null;

    SupplierDeliveryDocument(PosWindow window, DeliveryDocumentType description, FontSettings settings, ReceiptState state, boolean editMode,
            ChoicePanel choicePanel, EnabledCheck context, KeyBindingManager bindings, String[] orderItems, boolean orderPermission, LineSource action) {
        super(window, description, settings, state, editMode, choicePanel, context, false, true, true, bindings, orderItems, orderPermission, action, false);
        // Computed once here, so a later change in the device count is not seen by updateState.
        inn = pl.com.galnolix.pcpos7.application.main.MainApplication.getInventoryController().getDevices().length > 0;
    }

    @Override
    protected ToolbarHost createFooter(boolean editable) {
        supplierArea = super.createTextArea();
        // A document may have no customer yet. The supplier fields then stay empty until
        // saveComment fills them.
        if (getDocument().getCustomer() != null) {
            supplierArea.setText(getDocument().getCustomer().getDescription());
        }
        supplierArea.setEditable(false);
        // The supplier area is read-only but stays focusable, so it can be reached by keyboard and
        // gets events from the key listener added below.
        supplierArea.setFocusable(true);
        VisualElementsFactory.addFocusHighlight(supplierArea);

        shortNameField = createTextField(200);
        if (getDocument().getCustomer() != null) {
            shortNameField.setText(getDocument().getCustomer().getAbbrevName());
        }
        // Short name and NIP are display-only and skipped by focus traversal.
        shortNameField.setEditable(false);
        shortNameField.setFocusable(false);

        browseSupplierButton = new JButton("...");
        browseSupplierButton.addActionListener(new SupplierButtonListener(this));
        // The button is one and a half line heights wide and one line height tall. For example,
        // with rowHeightBase = 20 it is 30×20.
        browseSupplierButton.setPreferredSize(new Dimension(rowHeightBase * 3 / 2, rowHeightBase));
        browseSupplierButton.setFocusable(true);
        VisualElementsFactory.addFocusHighlight(browseSupplierButton);

        JScrollPane supplierAreaScrollPane = new JScrollPane(supplierArea);
        supplierAreaScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        supplierAreaScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        JPanel customerPanel = new JPanel(new SpringLayout());

        // Height is one row plus 15 pixels, e.g. 35 for a row height of 20. Vertical scrolling is
        // turned off just above.
        supplierAreaScrollPane.setPreferredSize(new Dimension(200, rowHeightBase + 15));
        supplierAreaScrollPane.setFocusable(true);
        customerPanel.add(supplierAreaScrollPane);

        customerPanel.add(browseSupplierButton);
        // Lays out the scroll pane and button as one row of two cells.
        SpringLayoutGrid.makeCompactGrid(customerPanel, 1, 2, 1, 1, 1, 1);

        JTextField referenceNumberField = createTextField(200);

        String referenceNumberLabel = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu");
        JLabel referenceNumberLabelJLabel = new JLabel(referenceNumberLabel + ": ");

        JButton referenceNumberButton = new JButton("...");
        referenceNumberButton.setPreferredSize(new Dimension(rowHeightBase * 3 / 2, rowHeightBase));
        referenceNumberButton.setFocusable(false);
        // Without a print template, the reference controls are hidden here and also left out of
        // the elements grid further down.
        if (!getDocument().hasPrintTemplate()) {
            referenceNumberButton.setVisible(false);
            referenceNumberField.setVisible(false);
            referenceNumberLabelJLabel.setVisible(false);
        }
        referenceNumberButton.addActionListener(new ReceiptNumberListener(this, referenceNumberField));

        JPanel referencePanel = new JPanel(new SpringLayout());
        referencePanel.add(referenceNumberField);
        referencePanel.add(referenceNumberButton);
        SpringLayoutGrid.makeCompactGrid(referencePanel, 1, 2, 1, 1, 1, 1);

        String supplierLabelText = DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Dostawca");
        JLabel supplierLabel = new JLabel(supplierLabelText + ": ");

        String supplierNipLabelText = DeliveryMessages2.getInstance().getString("TVEExternalDelivery.NIP");
        JLabel supplierNipLabel = new JLabel(supplierNipLabelText + ":");

        nipField = createTextField(5);
        if (getDocument().getCustomer() != null) {
            nipField.setText(getDocument().getCustomer().getNip());
        }
        nipField.setEditable(false);
        nipField.setFocusable(false);

        supplierArea.addKeyListener(new EnterKeyListener3(this));

        // The option order matters. Index 1, the "all" entry, is what saveComment forces and what
        // insertRows and addProductByCode test.
        sourceFilterCombo = new JComboBox<>(new String[]{
            DeliveryMessages2.getInstance().getString("TVEZamowienieZewnetrzne.Tylko_z_kontraktow"),
            DeliveryMessages2.getInstance().getString("TVEZamowienieZewnetrzne.Wszystkie")
        });
        sourceFilterCombo.addActionListener(new ShowAllProductsListener(this));

        showProductsCheckBox = new JCheckBox();
        showProductsCheckBox.addActionListener(new ContractPriceEditListener(this));

        lookupButton = new JButton("...");
        lookupButton.addActionListener(new ContractPriceToggleListener2(this));

        // A two-column grid of label and value pairs. Its row count is derived from the component
        // count at the end, so components must be added in pairs.
        JPanel elementsPanel = new JPanel(new SpringLayout());
        elementsPanel.add(supplierLabel);
        elementsPanel.add(customerPanel);
        elementsPanel.add(supplierNipLabel);

        JPanel nipFlagsPanel = new JPanel(new SpringLayout());
        nipFlagsPanel.add(nipField);
        JLabel labelX = new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nazwa_skrocona"));
        labelX.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 5));
        nipFlagsPanel.add(labelX);
        nipFlagsPanel.add(shortNameField);
        SpringLayoutGrid.makeCompactGrid(nipFlagsPanel, 1, 3, 1, 1, 1, 1);

        elementsPanel.add(supplierNipLabel);
        elementsPanel.add(nipFlagsPanel);
        // Filters appear only in an editable document that needs no acceptance. They add one label
        // and one panel, keeping the count even. The filters panel is a single row holding the
        // combo, the price label, and the check box with its button.
        if (editable && !getDocument().requiresAcceptance()) {
            JPanel filtersPanel = new JPanel(new SpringLayout());
            JPanel filterWrapper = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            filterWrapper.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder()));
            sourceFilterCombo.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder()));
            filterWrapper.add(sourceFilterCombo);
            filtersPanel.add(filterWrapper);

            elementsPanel.add(new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Pokaz_produkty") + ":"));

            JPanel priceToggleWrapper = new JPanel(new SpringLayout());
            priceToggleWrapper.add(showProductsCheckBox);
            priceToggleWrapper.add(lookupButton);
            SpringLayoutGrid.makeCompactGrid(priceToggleWrapper, 1, 2, 1, 1, 1, 1);

            filtersPanel.add(new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Czy_mozna_edytowac_cene") + ":"));
            filtersPanel.add(priceToggleWrapper);
            // The column count follows the number of children, three here.
            SpringLayoutGrid.makeCompactGrid(filtersPanel, 1, filtersPanel.getComponentCount(), 1, 1, 1, 1);

            elementsPanel.add(filtersPanel);
        }
        // The reference number pair is added only when the document has a print template.
        if (getDocument().hasPrintTemplate()) {
            elementsPanel.add(referenceNumberLabelJLabel);
            elementsPanel.add(referencePanel);
        }

        // Rows are half the component count. With filters and a reference number, 8 components
        // give 4 rows of 2; with neither, 4 give 2 rows.
        SpringLayoutGrid.makeCompactGrid(elementsPanel, elementsPanel.getComponentCount() / 2, 2, 10, 5, 10, 10);

        JLabel issueLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_wystawienia") + ": ");

        issueDatePicker = new DateSpinnerField(session);
        issueDatePicker.setMode(DateFieldKind.Date);
        styleButton(issueDatePicker.getPickerButton());
        ((JSpinner.DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
        VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField());
        // The picker starts at the document's issue date; beforeSave later copies the picker value
        // back.
        issueDatePicker.setDateValue(getDocument().getIssueDate());
        ((JSpinner.DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField().addKeyListener(new IssueDateKeyListener(this));
        issueDatePicker.getSpinner().addChangeListener(new ContractPricesChangeListener(this));
        leftListener.onAdd((Component) browseSupplierButton);

        JPanel issuePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
        issuePanel.add(issueLabel);
        issuePanel.add(issueDatePicker);

        mainPanel = new JPanel(new SpringLayout());
        mainPanel.add(issuePanel);
        mainPanel.add(elementsPanel);

        // Stacks the issue-date row above the elements grid in a single column.
        SpringLayoutGrid.makeCompactGrid(mainPanel, mainPanel.getComponentCount(), 1, 0, 0, 0, 0);

        // Read-only documents have these controls disabled after they are built, so the layout is
        // the same in both modes.
        if (!editable) {
            browseSupplierButton.setEnabled(false);
            issueDatePicker.getSpinner().setEnabled(false);
            issueDatePicker.getPickerButton().setEnabled(false);
            supplierArea.setEditable(false);
            supplierArea.setFocusable(false);
        }

        leftListener.onAdd((Component) supplierArea);
        leftListener.onAdd(((JSpinner.DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField());

        return new PanelHostAdapter(this);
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
     * The quantity column is always editable and the purchase price follows showRetailPrices. The
     * net price column is locked for a stock-checker product when the check box is cleared;
     * otherwise it also follows showRetailPrices. Every other column is read-only.
     */
    @Override
    protected boolean isCellEditable(int rowIndex, DocumentColumn column) {
        try {
            // A null checker skips the contract branch, so every row is treated as a non-contract
            // product.
            StockChecker contractService = getDocument().getStockChecker();
            if (contractService != null && contractService.containsProduct(getDocument().getLineItems().getProductId(rowIndex))) {
                if (showProductsCheckBox.isSelected()) {
                    switch (column) {
                        case PRODUCTCOUNT:
                            return true;
                        case PRICENETTOPURCHASE:
                        case PRICENETTO:
                            return showRetailPrices;
                        default:
                            return false;
                    }
                } else {
                    switch (column) {
                        case PRODUCTCOUNT:
                            return true;
                        case PRICENETTOPURCHASE:
                            return showRetailPrices;
                        default:
                            return false;
                    }
                }
            }

            switch (column) {
                case PRODUCTCOUNT:
                    return true;
                case PRICENETTOPURCHASE:
                case PRICENETTO:
                    return showRetailPrices;
                default:
                    return false;
            }
        } catch (DataException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void initializeView() {
        issueDatePicker.setDateValue(getDocument().getIssueDate());
    }

    @Override
    CellColorProvider createRenderer(DocumentColumn column) {
        return null;
    }

    @Override
    protected Component getRootComponent() {
        return ((JSpinner.DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField();
    }

    /**
     * Clears the key bindings first so earlier registrations do not linger, then registers each
     * key and menu entry under the command name that bindDocument maps to a handler.
     */
    @Override
    protected void updateState(ChoicePanel choicePanel, boolean editable,
            KeyBindingManager bindings, boolean showMenuEntry) {
        bindings.clear();
        if (editable) {
            if (showMenuEntry) {
                choicePanel.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
            }

            Key2 key = getKeyF();
            // With hints on, the label is the key name, a space, then the localized text;
            // otherwise it is the text alone.
            String saveText = (isShowHints() ? key.getName() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis");
            // Documents that need acceptance reuse the save key and label but send "Akceptuj"
            // instead of "Zapis".
            if (!getDocument().requiresAcceptance()) {
                bindings.register(key, "Zapis");
                choicePanel.addEntry(saveText, IconRegistry.save, "Zapis", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");
            } else {
                bindings.register(key, "Akceptuj");
                choicePanel.addEntry(saveText, IconRegistry.save, "Akceptuj", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");
            }

            key = getKeyC();
            bindings.register(key, "Anuluj");
            choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), IconRegistry.cancel, "Anuluj", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Anuluj"), "TenDokument");
            // The issue-date entry, and further down row deletion, the imports and order
            // generation, are offered only when no acceptance is required.
            if (!getDocument().requiresAcceptance()) {
                key = getKeyHe2();
                bindings.register(key, "DataWystawienia");
                choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), IconRegistry.calendar, "DataWystawienia", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_Wystawienia"), "TenDokument");
            }

            key = getKeyHb2();
            bindings.register(key, "AddProductFromPanel");
            choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + "Wybierz z paneli", IconRegistry.panel, "AddProductFromPanel", "Panel", "TenDokument");

            if (!getDocument().requiresAcceptance()) {
                key = getKeyHf();
                bindings.register(key, "UsunPozycje");
                choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), IconRegistry.delete, "UsunPozycje", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Usun_pozycje"), "TenDokument");
                // Shown only when inn found inventory devices at construction.
                if (inn) {
                    key = getKeyHg();
                    bindings.register(key, "ImportFromInwentaryzator");
                    choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), DocumentIcons.inventoryImport, "ImportFromInwentaryzator", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Import_z_inwentaryzatora"), "TenDokument");
                }

                key = getKeyHh();
                bindings.register(key, "ImportFromInventoryFile");
                choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + DeliveryMessages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), DocumentIcons.inventoryImport, "ImportFromInventoryFile", DeliveryMessages2.getInstance().getString("TVEReclamation.Import_z_pliku_inwentaryzatora"), "TenDokument");

                key = getKeyHi();
                bindings.register(key, "ImportFromOtherOrder");
                choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + "Importuj z innego zamówienia", IconRegistry.importOrder, "ImportFromOtherOrder", "Importuj z innego zamówienia", "TenDokument");

                key = getKeyHl();
                bindings.register(key, "GenerateOrder");
                choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + DeliveryMessages2.getInstance().getString("TVEZamowienieZewnetrzne.Generuj_Zamowienie"), IconRegistry.generateOrder, "GenerateOrder", DeliveryMessages2.getInstance().getString("TVEZamowienieZewnetrzne.Generuj_Zamowienie"), "TenDokument");
            }

            // The comment and sort entries appear in every editable document.
            key = getKeyHj();
            bindings.register(key, "AddDocComment");
            choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Komentarz"), IconRegistry.document, "AddDocComment", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");

            key = getKeyHt();
            bindings.register(key, "Sortuj");
            choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + DeliveryMessages2.getInstance().getString("TVEInventory.Sortuj"), IconRegistry.document, "Sortuj", DeliveryMessages2.getInstance().getString("TVEInventory.Sortuj"), "TenDokument");

        } else {   // readOnly
            if (showMenuEntry) {
                choicePanel.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
            }

            Key2 key = getKeyHn();
            bindings.register(key, "Wydruk");
            choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), IconRegistry.print, "Wydruk", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");
            if (hasVatRates) {
                key = getKeyHw();
                bindings.register(key, "EdiExport");
                choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wysli_przez_EDI"), IconRegistry.edi, "EdiExport", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wyslij_przez_EDI"), "TenDokument");
            }
            key = getKeyHl();
            bindings.register(key, "GenerateOrderBasedOrder");
            choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + "Generuj nowe zamówienie", IconRegistry.document, "GenerateOrderBasedOrder", DeliveryMessages2.getInstance().getString("TVEInventory.Sortuj"), "TenDokument");
            key = getKeyHt();
            bindings.register(key, "Sortuj");
            choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + DeliveryMessages2.getInstance().getString("TVEInventory.Sortuj"), IconRegistry.document, "Sortuj", DeliveryMessages2.getInstance().getString("TVEInventory.Sortuj"), "TenDokument");
            key = getKeyC();
            bindings.register(key, "Zamknij");
            choicePanel.addEntry((isShowHints() ? key.getName() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.cancel, "Zamknij", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
        }

    }

    /**
     * Maps every command name used in updateState, for both modes at once, to a handler built
     * around this editor.
     */
    @Override
    protected void bindDocument(ChoicePanel choicePanel) {

        choicePanel.register("Zapis", new SaveDocumentAction2(this));
        choicePanel.register("Akceptuj", new AcceptOrderAction(this));
        choicePanel.register("Anuluj", new SupplierCancelNewDocumentAction(this));
        choicePanel.register("DataWystawienia", new TriggerPrintAction(this));
        choicePanel.register("Wydruk", new PrintOrderAction(this));
        choicePanel.register("Zamknij", new SaveOnExitAction(this));
        choicePanel.register("UsunPozycje", new SelectNextRowAction(this));
        choicePanel.register("ImportFromInwentaryzator", new RefreshAction2(this));
        choicePanel.register("ImportFromInventoryFile", new ResetAction(this));
        choicePanel.register("GenerateOrder", new ClearAction(this));
        choicePanel.register("EdiExport", new CommitAction(this));
        choicePanel.register("AddDocComment", new RefreshLabelAction(this));
        choicePanel.register("Sortuj", new SelectStatusAction(this));
        choicePanel.register("GenerateOrderBasedOrder", new ExportAction2(this));
        choicePanel.register("ImportFromOtherOrder", new DelegateAction(this));
        choicePanel.register("AddProductFromPanel", new ReloadAction2(this));
    }

    /**
     * Re-enables the contract filters and opens the supplier list as a tab. It then copies
     * description, NIP and short name from the document's customer. Next it refreshes the contract
     * serials, applies automatic pricing and reloads the customer's contracts. If a customer has
     * none, the filters are switched to "all" and disabled.
     */
    void saveComment() {
        // Re-enabled first so a previous supplier without contracts does not leave them disabled;
        // the end of the method disables them again when needed.
        sourceFilterCombo.setEnabled(true);
        showProductsCheckBox.setEnabled(true);
        lookupButton.setEnabled(true);
        CustomerScreenSettings settings
                = ScreenFactory.createSettings(ApplicationContext.getSettings().getSupplierListLayout(), true, false, true, false, true, true, pl.com.galnolix.pcpos7.application.main.MainApplication.isPetrolProduct());

        WindowHandle handle
                = AppSettings.getInstance().createSearchWindowCustom(session, getDocument().getFirstView(), DeliveryMessages2.getInstance().getString("TVEZamowienieZewnetrzne.Lista_dostawcow"), settings, CustomerCheckFactory.createFlagged());

        session.showTab(handle, true);

        // The customer is read only after the search tab call returns.
        if (getDocument().getCustomer() != null) {
            supplierArea.setText(getDocument().getCustomer().getDescription());
            nipField.setText(getDocument().getCustomer().getNip());
            shortNameField.setText(getDocument().getCustomer().getAbbrevName());
        }

        StockChecker service = getDocument().getStockChecker();
        // With no stock checker, the previously fetched serials are kept unchanged.
        if (service != null) {
            try {
                contracts = service.getSerials();
            } catch (DataException e) {
                e.printStackTrace();
                // A failed lookup clears the serials, so insertRows takes the inherited path.
                contracts = null;
            }
        }

        // applyContracts gets false when no contracts were found. If it reports changes, the whole
        // table is refreshed. The event reports that all rows of the table have been updated.
        if (getDocument().applyAutoPricing(contracts != null && contracts.length > 0)) {
            String title = DeliveryMessages2.getInstance().getString("TVEZamowienieZewnetrzne.Zmienione_zostaly_ceny_na_dokumencie");
            String info = DeliveryMessages2.getInstance().getString("TVEZamowienieZewnetrzne.Ceny_i_towary_na_dokumencie_zostaly_zmienione_by_spelnialy_warunki_kontraktow");
            session.showInfo(title, info);
            // The model rows are refreshed before the event tells the table to redraw.
            dataModel.refreshRows();
            dataModel.fireTableChanged(new TableModelEvent(dataModel));
        }

        try {
            if (getDocument().getCustomer() != null) {
                // Loads the inherited contracts for this customer at the current time; a failure
                // is only printed.
                super.contracts.load(getDocument().getCustomer().getId(), DateFactory.now());
            }
        } catch (ProcessingException e) {
            e.printStackTrace();
        }

        // With a customer but zero loaded contracts, the combo is forced to index 1 ("all") and
        // the filter controls are disabled. Without a customer they stay enabled.
        if (getDocument().getCustomer() != null && super.contracts.size() == 0) {
            sourceFilterCombo.setEnabled(false);
            sourceFilterCombo.setSelectedIndex(1);
            showProductsCheckBox.setEnabled(false);
            lookupButton.setEnabled(false);
        }

    }

    @Override
    protected int insertRows(Integer rowIndex) {
        if (this.contracts != null && this.contracts.length != 0 && this.sourceFilterCombo.getSelectedIndex() != 1) {
            ItemTableModel contractTable = new ItemTableModel(this, this.contracts);
            BarcodeInputHandler inputHandler = new BarcodeInputHandler(this);
            // Taken before the tab opens, so it marks where new rows start.
            int from = getDocument().getLineItems().getCount();
            WindowHandle window = VisualElementsFactory.createTableView(contractTable, inputHandler, this.session, true);
            this.session.showTab(window, true);

            try {
                if (getDocument().getCustomer() != null) {
                    // New rows are updated only when a customer is set. A lookup error ends the
                    // loop and leaves the remaining rows unchanged.
                    for (int i = from; i < getDocument().getLineItems().getCount(); ++i) {
                        DocumentItem stockProduct = getDocument().getLineItems().getItem(i);
                        Value2 sp = stockProduct.getEditor().getItemInfo().getProductId();
                        // The price comes from the inherited contracts list that saveComment
                        // loaded for this product.
                        INumber weight = super.contracts.getPurchasePrice(sp);
                        stockProduct.setWeight(weight);
                        stockProduct.setActive(true);
                    }
                }
            } catch (DataException e) {
                e.printStackTrace();
            } catch (TypedMessageException e) {
                e.printStackTrace();
            }

            if (from < getDocument().getLineItems().getCount()) {
                return from;
            }
            return -1;
        } else {
            return super.insertRows((Integer) null);
        }
    }

    @Override
    protected void addProductByCode(String barcode, INumber quantity) throws TypedMessageException, DocumentException, MessageException, ShiftException, ProductLookupException, ProductSaveException, CategoryException, ProductException, BarcodeException, DataException, ConfigException3, AmbiguousCodeException, DataAccessException {
        // Before adding, this calls leftListener.onCancel and selects the last row at the column
        // nextEditableCell returns. Whether the filter is on "all" is passed as a flag.
        this.leftListener.onCancel();
        int lastRowIndex = this.tableView.getTable().getRowCount() - 1;
        this.tableView.getTable().changeSelection(lastRowIndex, this.nextEditableCell(0, lastRowIndex, true)[0], false, false);
        this.addProductByBarcode(barcode, quantity, true, 0, this.sourceFilterCombo.getSelectedIndex() == 1, true, false);
    }

    @Override
    protected ToolbarHost createTotalsBar(boolean visiable) {
        commentField = createTextField(100);
        commentField.setEditable(false);
        commentField.setText(getDocument().getCommentText());

        commentPanel = new JPanel(new SpringLayout());
        commentPanel.add(createLabel(DeliveryMessages2.getInstance().getString("TVEZamowienieZewnetrzne.Komentarz") + ":"));
        commentPanel.add((Component) commentField);

        SpringLayoutGrid.makeCompactGrid(commentPanel, 1, 2, 5, 5, 5, 5);

        return new PanelHolder4(this);
    }

    @Override
    public CalendarDate getDocumentDate() {
        return issueDatePicker.getDateValue();
    }

    @Override
    protected void beforeSave() {
        getDocument().setIssueDate(issueDatePicker.getDateValue());
    }

    @Override
    protected boolean validateBeforeSave() throws DocumentException, DataException {
        if (!super.validateBeforeSave()) {
            return false;
        }

        // A negative comparison means the issue date lies before the end of the closed period and
        // is rejected; an equal date passes.
        if (getDocument().getIssueDate().compareDates(getEndOfClosedPeriod()) < 0) {
            String title = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zla_data_wystawienia");
            String msg = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego");
            session.showWarning(title, msg);
            return false;
        }

        // When allowBatchEdit is set and the comment is empty, the comment button is clicked from
        // code and the comment checked again. If it is still empty, the save is blocked.
        if (allowBatchEdit && documentHolder.getCurrent().length() == 0) {
            documentView.findButton("AddDocComment").doClick();
            if (documentHolder.getCurrent().length() == 0) {
                String title = DeliveryMessages2.getInstance().getString("TVEZamowienieZewnetrzne.Blad");
                String msg = DeliveryMessages2.getInstance().getString("TVEZamowienieZewnetrzne.Komentarz_do_dokumentu_musi_byc_wybrany");
                session.showInfo(title, msg);
                return false;
            }
        }

        String title = DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Zapis_dokumentu");
        String msg = DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument");
        // Only an explicit NO cancels; any other answer counts as consent.
        return session.askQuestion(title, msg) != YesNoOption.NO;

    }

    @Override
    protected void saveAndNotify() throws DataException {
        // The current comment is written into the document before the inherited save runs.
        getDocument().setComment(documentHolder.getCurrent());
        super.saveAndNotify();
    }

    @Override
    protected boolean isSpecialLayout() {
        return showRetailColumn;
    }

    @Override
    protected boolean isSpecialMode() {
        return false;
    }

}
