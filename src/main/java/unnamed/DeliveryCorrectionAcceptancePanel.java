/*
 * Editor screen for accepting a delivery correction document. createFooter builds the header: a
 * supplier and tax-id block filled from the document's customer, an optional document-number row,
 * and issue and delivery date pickers, all wrapped in mainPanel and exposed through an
 * AcceptancePanelHandle. The line grid is never editable, and createRenderer colours the count and
 * net price columns by comparing original with current values. updateState and bindDocument share
 * the command ids "Zapis", "Anuluj", "Waga", "Wydruk" and "Zamknij", which tie toolbar entries and
 * keys to the action classes. For saving, validateBeforeSave adds a confirmation and beforeSave
 * copies both pickers back into the document.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class DeliveryCorrectionAcceptancePanel extends DeliveryVisualEditor {

    /**
     * Created in createFooter and read by AcceptancePanelHandle. It shows the document date and is
     * written back as the delivery date in beforeSave.
     */
    DateSpinnerField deliveryDatePicker;
    /**
     * Also created in createFooter. It holds the issue date, which getDocumentDate returns and
     * beforeSave stores.
     */
    DateSpinnerField issueDatePicker;
    private JPanel datePanel;
    private JPanel contentPanel;
    /**
     * Outer panel built by createFooter, with the date row above the header block;
     * AcceptancePanelHandle.getPanel returns it.
     */
    JPanel mainPanel;
    private JTextArea supplierArea;
    private JTextArea taxIdArea;
    private JButton lookupButton;

    /**
     * The superclass receives these arguments plus fixed flags and an empty string array.
     * initializeView, getRootComponent, getDocumentDate and beforeSave dereference the date
     * pickers, so they need createFooter to have run first.
     */
    DeliveryCorrectionAcceptancePanel(PosWindow window, DeliveryDocumentType documentType, FontSettings fontSettings, ReceiptState receiptState, boolean editable, ChoicePanel choicePanel, EnabledCheck enabledCheck, KeyBindingManager keyBindings, LineSource lineSource) {
        super(window, documentType, fontSettings, receiptState, editable, choicePanel, enabledCheck, true, true, false, keyBindings, new String[0], false, lineSource, false);
    }

    @Override
    public void addListener(PanelView view) {
        super.addListener(view);
    }

    /**
     * Builds every header component and returns the handle the superclass gets as footer. The
     * editable flag only decides whether the date pickers start enabled; the supplier, tax-id and
     * number rows are set up the same way in both modes.
     */
    @Override
    protected ToolbarHost createFooter(boolean editable) {
        this.supplierArea = this.createTextArea();
        VisualElementsFactory.addFocusHighlight(this.supplierArea);
        this.supplierArea.setText(this.getDocument().getCustomer().getName());
        this.supplierArea.setEditable(true);
        this.lookupButton = new JButton("...");
        // This listener does nothing, and the button is disabled further down.
        this.lookupButton.addActionListener(new EmptyLookupActionListener(this));
        this.lookupButton.setPreferredSize(new Dimension(30, 20));
        this.lookupButton.setFocusable(false);
        JPanel supplierPanel = new JPanel(new SpringLayout());
        supplierPanel.add(this.supplierArea);
        supplierPanel.add(this.lookupButton);
        // One row of two cells: the supplier text, then the lookup button.
        SpringLayoutGrid.makeCompactGrid(supplierPanel, 1, 2, 1, 1, 1, 1);
        JLabel supplierLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Dostawca") + ": ");
        JLabel taxIdLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.NIP") + ":");
        this.taxIdArea = this.createTextArea();
        this.taxIdArea.setText(this.getDocument().getCustomer().getNip());
        this.taxIdArea.setEditable(false);
        this.taxIdArea.setFocusable(false);
        // This listener consumes every key, so the area cannot be typed into; releasing Enter
        // moves focus on through leftListener.
        this.supplierArea.addKeyListener(new SupplierAreaKeyListener(this));
        JPanel headerPanel = new JPanel(new SpringLayout());
        JTextField numberField = this.createTextField(200);
        JLabel numberLabel = new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu") + ": ");
        JButton numberButton = new JButton("...");
        // The button is 1.5 times as wide as it is tall, for example 60 x 40 when rowHeightBase is
        // 40.
        numberButton.setPreferredSize(new Dimension(rowHeightBase * 3 / 2, rowHeightBase));
        numberButton.setFocusable(false);
        // Without a print template the whole number row is hidden, but it is still added to the
        // grid, so the three-row layout holds.
        if (!this.getDocument().hasPrintTemplate()) {
            numberButton.setVisible(false);
            numberField.setVisible(false);
            numberLabel.setVisible(false);
        }

        // The dialog writes a confirmed number into numberField, into the document and into the
        // window title.
        numberButton.addActionListener(new DocumentNumberButtonListener(this, numberField));
        JPanel numberPanel = new JPanel(new SpringLayout());
        numberPanel.add(numberField);
        numberPanel.add(numberButton);
        SpringLayoutGrid.makeCompactGrid(numberPanel, 1, 2, 1, 1, 1, 1);
        headerPanel.add(supplierLabel);
        headerPanel.add(supplierPanel);
        headerPanel.add(taxIdLabel);
        headerPanel.add(this.taxIdArea);
        headerPanel.add(numberLabel);
        headerPanel.add(numberPanel);
        // Three rows by two columns, filled in add order: supplier label and row, tax-id label and
        // area, number label and row. The row count must change along with any added or removed
        // component, since the grid expects exactly six.
        SpringLayoutGrid.makeCompactGrid(headerPanel, 3, 2, 10, 10, 10, 10);
        // Whatever the earlier settings, the supplier block ends up display-only. The lookup
        // button is disabled, the area is neither editable nor focusable, and both texts are
        // loaded again from the document's customer.
        this.lookupButton.setEnabled(false);
        this.supplierArea.setEditable(false);
        this.supplierArea.setFocusable(false);
        this.supplierArea.setText(this.getDocument().getCustomer().getName());
        this.taxIdArea.setText(this.getDocument().getCustomer().getNip());
        JLabel issueDateLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Data_wystawienia") + ": ");
        this.issueDatePicker = new DateSpinnerField(this.session);
        this.issueDatePicker.setMode(DateFieldKind.Date);
        // Starts from the document's issue date; initializeView sets it again.
        this.issueDatePicker.setDateValue(this.getDocument().getIssueDate());
        this.styleButton(this.issueDatePicker.getPickerButton());
        ((JSpinner.DefaultEditor)this.issueDatePicker.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
        VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor)this.issueDatePicker.getSpinner().getEditor()).getTextField());
        ((JSpinner.DefaultEditor)this.issueDatePicker.getSpinner().getEditor()).getTextField().addKeyListener(new IssueDateKeyListener(this));
        JLabel deliveryDateLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Data_dostawy") + ": ");
        this.deliveryDatePicker = new DateSpinnerField(this.session);
        this.deliveryDatePicker.setMode(DateFieldKind.Date);
        // The delivery picker is filled from getDocumentDate, and beforeSave writes it back with
        // setDeliveryDate.
        this.deliveryDatePicker.setDateValue(this.getDocument().getDocumentDate());
        this.styleButton(this.deliveryDatePicker.getPickerButton());
        ((JSpinner.DefaultEditor)this.deliveryDatePicker.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
        VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor)this.deliveryDatePicker.getSpinner().getEditor()).getTextField());
        ((JSpinner.DefaultEditor)this.deliveryDatePicker.getSpinner().getEditor()).getTextField().addKeyListener(new DeliveryDateKeyListener(this));
        JPanel datesPanel = new JPanel(new SpringLayout());
        // Each label and picker is aligned to the right.
        JPanel issueDatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        issueDatePanel.add(issueDateLabel);
        issueDatePanel.add(this.issueDatePicker);
        JPanel deliveryDatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        deliveryDatePanel.add(deliveryDateLabel);
        deliveryDatePanel.add(this.deliveryDatePicker);
        datesPanel.add(issueDatePanel);
        datesPanel.add(deliveryDatePanel);
        // Issue date on the left and delivery date on the right, in one row.
        SpringLayoutGrid.makeCompactGrid(datesPanel, 1, 2, 5, 5, 5, 5);
        this.datePanel = new JPanel(new BorderLayout());
        // The dates are pushed to the east edge, and the blank label holds the west side.
        this.datePanel.add(datesPanel, "East");
        this.datePanel.add(new JLabel(" "), "West");
        this.contentPanel = new JPanel(new BorderLayout());
        this.contentPanel.add(headerPanel, "Center");
        this.contentPanel.add(new JLabel(" "), "East");
        this.mainPanel = new JPanel(new SpringLayout());
        this.mainPanel.add(this.datePanel);
        this.mainPanel.add(this.contentPanel);
        // One column with as many rows as components were added, two here: the date row above the
        // header block.
        SpringLayoutGrid.makeCompactGrid(this.mainPanel, this.mainPanel.getComponentCount(), 1, 0, 0, 0, 0);
        // A read-only panel still shows both dates, but their spinners and picker buttons start
        // disabled.
        if (!editable) {
            this.issueDatePicker.getSpinner().setEnabled(false);
            this.issueDatePicker.getPickerButton().setEnabled(false);
            this.deliveryDatePicker.getSpinner().setEnabled(false);
            this.deliveryDatePicker.getPickerButton().setEnabled(false);
        }

        // The date text fields join the focus chain (leftListener), which is how Enter focus
        // navigation reaches them.
        this.leftListener.onAdd(((JSpinner.DefaultEditor)this.issueDatePicker.getSpinner().getEditor()).getTextField());
        this.leftListener.onAdd(((JSpinner.DefaultEditor)this.deliveryDatePicker.getSpinner().getEditor()).getTextField());
        // Filling the fields programmatically must not count as a user edit, so the dirty flag is
        // cleared last (autoPrinted holds it, as in InternalDeliveryReturnEditor.setDirty).
        this.autoPrinted = false;
        return new AcceptancePanelHandle(this);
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
    public void setResizable2(boolean editable) {
    }

    @Override
    protected void initializeView() {
        // Reloads both pickers with the same mapping createFooter used: the delivery picker from
        // getDocumentDate and the issue picker from getIssueDate.
        this.deliveryDatePicker.setDateValue(this.getDocument().getDocumentDate());
        this.issueDatePicker.setDateValue(this.getDocument().getIssueDate());
    }

    @Override
    protected boolean isCellEditable(int row, DocumentColumn column) {
        // No cell of the line grid can be edited, whatever the row or column.
        return false;
    }

    /**
     * Count columns (ORIGINALPRODUCTCOUNT, PRODUCTCOUNT) get a ProductCountColorizer, and net
     * price columns (ORGINALPRICENETTO, PRICENETTO) get a PriceColorizer. Any other column gets
     * null. Each call makes a new colorizer.
     */
    @Override
    CellColorProvider createRenderer(DocumentColumn column) {
        CellColorProvider provider = null;
        if (column.equals(DocumentColumn.ORIGINALPRODUCTCOUNT) || column.equals(DocumentColumn.PRODUCTCOUNT)) {
            provider = new ProductCountColorizer(this);
        }

        if (column.equals(DocumentColumn.ORGINALPRICENETTO) || column.equals(DocumentColumn.PRICENETTO)) {
            provider = new PriceColorizer(this);
        }

        return provider;
    }

    @Override
    protected Component getRootComponent() {
        // The issue date's text field, which is the first of the two fields added to leftListener
        // in createFooter.
        return ((JSpinner.DefaultEditor) this.issueDatePicker.getSpinner().getEditor()).getTextField();
    }

    /**
     * Editable mode binds the save and close keys to "Zapis" and "Anuluj" and adds their entries,
     * plus Menu and weighing when asked for or configured. It then drops the read-only ids.
     * Read-only mode binds close to "Zamknij", adds the print and close entries, and drops the
     * editing ids. The ids must match those registered in bindDocument.
     */
    @Override
    protected void updateState(ChoicePanel choicePanel, boolean editable, KeyBindingManager keyBindings, boolean showMenu) {
        if (editable) {
            keyBindings.register(PosKeyDefinitions.SAVE, "Zapis");
            keyBindings.register(PosKeyDefinitions.CLOSE, "Anuluj");
            if (showMenu) {
                choicePanel.addEntry("Menu", IconRegistry.MENU, "pierwsza", "Menu", "TenDokument");
            }

            // The entry caption is the bound key's text followed by the localized label.
            choicePanel.addEntry(keyBindings.getKeyText("Zapis") + " " + DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Zapis"), IconRegistry.ACCEPT, "Zapis", DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Zapis"), "TenDokument");
            choicePanel.addEntry(keyBindings.getKeyText("Anuluj") + " " + DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Anuluj"), IconRegistry.CANCEL, "Anuluj", DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Anuluj"), "TenDokument");
            if (AppSettings.getMenuConfig().isWeightSupportOnDocuments()) {
                keyBindings.register(PosKeyDefinitions.SCALE, "Waga");
                choicePanel.addEntry(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Waga"), IconRegistry.SCALE, "Waga", DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Waga"), "TenDokument");
            }

            // Removes the read-only mode's ids so their keys do not stay bound in this mode.
            keyBindings.unregister("Wydruk");
            keyBindings.unregister("Zamknij");
        } else {
            if (showMenu) {
                choicePanel.addEntry("Menu", IconRegistry.MENU, "pierwsza", "Menu", "TenDokument");
            }

            keyBindings.register(PosKeyDefinitions.CLOSE, "Zamknij");
            // The print entry has no key binding, so its caption carries no key text.
            choicePanel.addEntry(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Wydruk_Dokumentu"), IconRegistry.PRINT, "Wydruk", DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Wydruk_Dokumentu"), "TenDokument");
            choicePanel.addEntry(keyBindings.getKeyText("Zamknij") + " " + DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Zamknij"), IconRegistry.CANCEL, "Zamknij", DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Zamknij"), "TenDokument");
            keyBindings.unregister("Waga");
            keyBindings.unregister("Zapis");
            keyBindings.unregister("Anuluj");
        }

    }

    @Override
    protected void bindDocument(ChoicePanel choicePanel) {
        // All five ids are registered in both modes; updateState decides which of them get entries
        // and keys.
        choicePanel.register("Waga", new ItemQuantityAction(this));
        choicePanel.register("Zapis", new SaveAcceptanceAction(this));
        choicePanel.register("Anuluj", new CancelNewDocumentAction(this));
        choicePanel.register("Wydruk", new PrintCorrectionAction(this));
        choicePanel.register("Zamknij", new CloseAcceptanceAction(this));
    }

    @Override
    protected ToolbarHost createTotalsBar(boolean editable) {
        return null;
    }

    @Override
    public CalendarDate getDocumentDate() throws DocumentException {
        // The date this panel reports for the document is the issue date picker's value, not the
        // delivery date.
        return this.issueDatePicker.getDateValue();
    }

    @Override
    protected void beforeSave() throws DocumentException, DataException {
        // Copies both pickers into the document, so dates edited on screen reach the saved
        // document.
        this.getDocument().setDeliveryDate(this.deliveryDatePicker.getDateValue());
        this.getDocument().setIssueDate(this.issueDatePicker.getDateValue());
    }

    @Override
    protected boolean validateBeforeSave() throws DocumentException, DataException {
        // A failed base validation stops the save without asking the user.
        if (!super.validateBeforeSave()) {
            return false;
        } else {
            // Only an explicit NO cancels; any other answer lets the save go on.
            return this.session.askQuestion(DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Zapis_dokumentu"), DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Czy_na_pewno_chcesz_zapisac_dokument")) == YesNoOption.NO ? false : true;
        }
    }
}
