/*
 * Read-only document view built on DeliveryVisualEditor: no cell is editable, and several view
 * hooks return null. bindDocument maps command names to handlers. updateState adds key bindings
 * and toolbar buttons under those same names, depending on the view's document type and lotMode.
 * createTotalsBar lists the payment rows in a panel wrapped by PanelTab. createFooter builds the
 * number, issue-date and, for type 8, refund-detail panels into eastPanel, which DocumentInfoTab
 * exposes. saveComment and isLotTypeDocument turn the document into an invoice or receipt, and
 * they release modality only when that succeeds.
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
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;

public class WasteDocumentEditor extends DeliveryVisualEditor
{
    JPanel eastPanel;

    WasteDocumentEditor(PosWindow session, DeliveryDocumentType parentModel, FontSettings fontSettings, ReceiptState document, ChoicePanel buttonsToolbar, EnabledCheck myActions, KeyBindingManager keyboardToolbar, String[] schemeTypes, boolean numberedDocument, LineSource lineSource) {
        // Apart from numberedDocument, every boolean option passed to the base constructor is
        // fixed here.
        super(session, parentModel, fontSettings, document, false, buttonsToolbar, myActions, false, true, false, keyboardToolbar, schemeTypes, numberedDocument, lineSource, false);
    }
    
    @Override
    CellColorProvider createRenderer(DocumentColumn column) {
        return null;
    }
    
    @Override
    public CalendarDate getDocumentDate() {
        return null;
    }

    @Override
    protected boolean isCellEditable(int row, DocumentColumn column)
    {
        // Returns false for every row and column, so the table is view-only.
        return false;
    }
    
    @Override
    protected void bindDocument(ChoicePanel buttonsToolbar)
    {
        Labeled cancelHeader = DeliveryElementFactory.cancelDocumentElement("Anuluj", session, this);
        buttonsToolbar.register(cancelHeader.getLabel(), cancelHeader.getSource());
        
        Labeled openDocAction = DeliveryElementFactory.openDocumentElement("Wydruk", DeliveryMessages2.getInstance().getString("TVEWaste.Wystawianie_dokumentu_straty"), getDocument(), parentModel);
        buttonsToolbar.register(openDocAction.getLabel(), openDocAction.getSource());
        // "Wydruk" goes to PrintActionListener, and updateState later binds the getKeyHn key to
        // the same name.
        buttonsToolbar.register("Wydruk", new PrintActionListener(this));
        // These two names match the save entries that updateState adds only for document type 13.
        buttonsToolbar.register("ZapiszJakoFV", new SaveAsInvoiceAction(this));
        buttonsToolbar.register("ZapiszJakoParagon", new SaveAsReceiptAction(this));
        // Rejestruj akcję zamknij jako Zamknij, a nie Anuluj.
        Labeled cancelAction = DeliveryElementFactory.cancelDocumentElement("Zamknij", session, this);
        // updateState binds the getKeyC key and the close button to this "Zamknij" name.
        buttonsToolbar.register(cancelAction.getLabel(), cancelAction.getSource());

        // Zarejestruj akcję dla zmiany formy płatności
        buttonsToolbar.register("ChangePaymentMethod", new PaymentMethodAction(this));
        // Zarejestruj akcję dla wyswietlania partii
        buttonsToolbar.register("LotView", new LotViewAction2(this));
    }

    @Override
    protected void updateState(ChoicePanel buttonsToolbar, boolean res, KeyBindingManager actionsToolbar, boolean voidMode2) {

        // In void mode a Menu entry is added ahead of the print entry.
        if (voidMode2) {
            buttonsToolbar.addEntry("Menu", IconRegistry.up24, "pierwsza", "Menu", "TenDokument");
        }
        // Each command is bound twice: a key goes to the name in actionsToolbar, and a button with
        // the same name goes to buttonsToolbar. When hints are on, the button text starts with the
        // key label and a space.
        Key2 printKey = this.getKeyHn();
        actionsToolbar.register(printKey, "Wydruk");
        buttonsToolbar.addEntry((isShowHints() ? printKey.getKeyLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), IconRegistry.printer, "Wydruk", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");
        // Type 13 gets both save entries, which drive SaveAsReceiptAction and SaveAsInvoiceAction
        // through the names registered in bindDocument.
        if (parentView.getDocumentType() == 13) {
            Key2 receiptSaveKey = PosKeyDefinitions.receiptSaveKey;
            actionsToolbar.register(receiptSaveKey, "ZapiszJakoParagon");
            buttonsToolbar.addEntry((isShowHints() ? receiptSaveKey.getKeyLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapisz_jako_paragon"), IconRegistry.saveReceipt, "ZapiszJakoParagon", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapisz_jako_paragon"), "TenDokument");
            Key2 receiptInvoiceSaveKey = PosKeyDefinitions.invoiceVatSaveKey;
            actionsToolbar.register(receiptInvoiceSaveKey, "ZapiszJakoFV");
            buttonsToolbar.addEntry((isShowHints() ? receiptInvoiceSaveKey.getKeyLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapisz_jako_FV"), IconRegistry.invoiceToReceipt, "ZapiszJakoFV", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapisz_jako_FV"), "TenDokument");
        }

        // Type 1 gets a payment-method button only, with no key bound to it.
        if (parentView.getDocumentType() == 1) {
            buttonsToolbar.addEntry(DeliveryMessages2.getInstance().getString("TVEReceiptViewer.Zmiana_formy_platnosci_dla_paragonu"), IconRegistry.paymentMethod, "ChangePaymentMethod", DeliveryMessages2.getInstance().getString("TVEReceiptViewer.Mozliwosc_zmiany_formy_platnosci_dla_paragonu"), "TenDokument");
        }

        // The lot view key and button appear only in lot mode.
        if (lotMode) {
            Key2 Key = getKeyHz();
            actionsToolbar.register(Key, "LotView");
            buttonsToolbar.addEntry((isShowHints() ? Key.getKeyLabel() + " " : "") + DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Partie"), IconRegistry.newReceipt, "LotView", DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Partie"), "TenDokument");
        }
        // The close key and button are always added, after every other entry.
        Key2 Key2 = this.getKeyC();
        actionsToolbar.register(Key2, "Zamknij");
        buttonsToolbar.addEntry((isShowHints() ? Key2.getKeyLabel() + " " : "") + DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), IconRegistry.cancelIcon, "Zamknij", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
    }
    
    @Override
    protected ToolbarHost createTotalsBar(boolean editableMode)
    {
        JPanel paymentsPanel = new JPanel(new BorderLayout());
        paymentsPanel.setBorder(BorderFactory.createTitledBorder(DeliveryMessages2.getInstance().getString("TVEReceiptViewer.Formy_platnosci")));
        
        JPanel p = new JPanel(new SpringLayout());
        ValueList3 paymentsTable = getDocument().getItemsTable();
        // Each row of the document's items table is read as a FieldAccessor for its payment form
        // name, currency name and value.
        for (int i = 0; i < paymentsTable.size(); i++)
        {
            FieldAccessor row = (FieldAccessor) paymentsTable.getItem(i);
            
            try
            {
                // active is never set to true, so every label and value field is shown disabled.
                boolean active = false;
                
                // A row whose fields throw DataException gets an empty label and value pair.
                JLabel label = new JLabel(row.getString("paymentformname") + " - " + row.getString("CurrencyName") + ": ");
                label.setEnabled(active);
                
                // The value is shown with BigDecimal.toString, so its scale is kept (12.50 stays
                // 12.50), and some values may appear in exponent form.
                JTextField value = new JTextField(row.getBigDecimal("Value").toString());
                value.setEnabled(active);
                
                p.add(label);
                p.add(value);
            }
            catch (DataException ex) {
                ex.printStackTrace();
                p.add(new JLabel());
                p.add(new JTextField());
            }
        }
        // The grid is sized from the table size; every row adds exactly one label and value pair.
        SpringLayoutGrid.makeCompactGrid(p, paymentsTable.size(), 2, 5, 5, 5, 5);
        
        paymentsPanel.add(p, BorderLayout.CENTER);
        
        // The panel is handed out through PanelTab, which returns it as is.
        return new PanelTab(this, paymentsPanel);
    }

    @Override
    protected Component getRootComponent() {
        return null;
    }

    @Override
    protected ToolbarHost createFooter(boolean editableMode) {
        // Panel z informacja o numerze dokumentu
        JTextField docNumberLabel = createTextField(200);
        JLabel docNumberLabelLabel = new JLabel(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Numer_dokumentu") + ": ");

        JButton docNumberEditButton = new JButton("...");
        // The button is one and a half row heights wide and one row high; the division truncates,
        // so with rowHeightBase 25 it is 37 by 25.
        docNumberEditButton.setPreferredSize(new Dimension((rowHeightBase * 3) / 2, rowHeightBase));
        docNumberEditButton.setFocusable(false);
        // Without a print template the number field, its button and its caption are hidden, and
        // the number panel is later left out of eastPanel.
        if (!getDocument().hasPrintTemplate()) {
            docNumberEditButton.setVisible(false);
            docNumberLabel.setVisible(false);
            docNumberLabelLabel.setVisible(false);
        }
        // The listener writes a confirmed number into this field, the document and the title.
        docNumberEditButton.addActionListener(new DocumentNumberListener5(this, docNumberLabel));

        JPanel p1 = new JPanel(new SpringLayout());
        p1.add(docNumberLabel);
        p1.add(docNumberEditButton);

        SpringLayoutGrid.makeCompactGrid(p1, 1, 2, 1, 1, 1, 1);

        JPanel p = new JPanel(new SpringLayout());
        p.add(docNumberLabelLabel);
        p.add(p1);

        SpringLayoutGrid.makeCompactGrid(p, 1, 2, 10, 10, 10, 10);

        // Panel z datą wystawienia dokumentu
        JLabel issueDateLabel = new JLabel(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Data_wystawienia") + ": ");
        
        DateSpinnerField issueDatePicker = new DateSpinnerField(session);
        issueDatePicker.setMode(DateFieldKind.Date);

        // The picker shows the document's own date, not this editor's getDocumentDate, which
        // returns null.
        issueDatePicker.setDateValue(getDocument().getDocumentDate());
        ((JSpinner.DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.white, 2)));
        VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor) issueDatePicker.getSpinner().getEditor()).getTextField());
        
        // The picker is disabled, so the issue date is shown but cannot be changed here.
        issueDatePicker.setEnabled(false);

        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p2.add(issueDateLabel);
        p2.add(issueDatePicker);

        JPanel p3 = new JPanel(new SpringLayout());
        p3.add(p2);

        SpringLayoutGrid.makeCompactGrid(p3, 1, 1, 5, 5, 5, 5);

        // eastPanel is created anew on each createFooter call and is what DocumentInfoTab returns;
        // it stays null until this runs.
        eastPanel = new JPanel(new BorderLayout());
        eastPanel.add(p3, BorderLayout.EAST);

        // Document type 8 adds a refund-details panel in the centre of eastPanel.
        if (getDocument().getDocumentType() == 8) {
            JPanel p4 = new JPanel(new SpringLayout());
            JLabel lt = new JLabel("Interpretacja: ");
            lt.setFont(ApplicationContext.getSettings().getLabelFont());
            JTextField docNumberLabel2 = createTextField(30);
            RefundKind idi = null;
            // extType values 0 to 4 map to a RefundKind; any other value leaves idi null, and that
            // null is passed to getReceiptTypeName.
            switch (getDocument().getExtType()) {
                case 0:
                    idi = RefundKind.izwZwrotTowaru;
                    break;
                case 1:
                    idi = RefundKind.izwUznaneReklamacje;
                    break;
                case 2:
                    idi = RefundKind.izwOczywistePomylki;
                    break;
                case 3:
                    idi = RefundKind.izwPotwierdzenieZwrotu;
                    break;
                case 4:
                    idi = RefundKind.izwParagonNip450zl;
                    break;
                default:
                    break;
            }
            docNumberLabel2.setText(ReceiptRefundEditor.getReceiptTypeName(idi));
            docNumberLabel2.setEditable(false);

            p4.add(lt);
            p4.add(docNumberLabel2);

            // getLot(2) may return null; the receipt-number row is added only when the lot has a
            // non-empty lot number.
            LotInfo ci = getDocument().getLot(2);
            if (ci != null && ci.getLotNumber() != null && ci.getLotNumber().length() > 0) {
                JLabel lt2 = new JLabel("Nr paragonu: ");
                lt2.setFont(ApplicationContext.getSettings().getLabelFont());
                JTextField docNumberLabel3 = createTextField(30);
                docNumberLabel3.setText(ci.getLotNumber());
                docNumberLabel3.setEditable(false);
                p4.add(lt2);
                p4.add(docNumberLabel3);
            }
            // The note is shown under the NIP caption as a blue label rather than a text field.
            if (getDocument().getNote() != null && getDocument().getNote().length() > 0) {
                JLabel lt2 = new JLabel("NIP: ");
                lt2.setFont(ApplicationContext.getSettings().getLabelFont());
                JLabel docNumberLabel3 = new JLabel(getDocument().getNote());
                docNumberLabel3.setFont(ApplicationContext.getSettings().getLabelFont());
                docNumberLabel3.setForeground(Color.BLUE);
                p4.add(lt2);
                p4.add(docNumberLabel3);
            }

            // Rows are counted from components: the interpretation pair always gives 2, and each
            // optional pair adds 2. So 2, 4 or 6 components give 1, 2 or 3 rows.
            SpringLayoutGrid.makeCompactGrid(p4, p4.getComponentCount() / 2, 2, 20, 20, 5, 10);
            eastPanel.add(p4, BorderLayout.CENTER);
        }
        // The number panel goes on the west side only when there is a print template, matching the
        // controls hidden above.
        if (getDocument().hasPrintTemplate()) {
            eastPanel.add(p, BorderLayout.WEST);
        }
        return new DocumentInfoTab(this);
    }

    @Override
    protected void initializeView() {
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

    @Override
    protected boolean isDocumentOpen() {
        // The document counts as open only in non-editable mode with lotMode on; every other
        // combination returns false.
        if (!isEditableMode() && lotMode) {
            return true;
        }
        return false;
    }

    final void saveComment() {
        try {
            // A new inactive receipt document is filled from this document through transferFrom
            // before the invoice panel gets it.
            VatInvoiceDocument m = DocumentFactory2.createInactiveReceiptDocument((DocumentService) MainApplication.getDatabase(), MainApplication.getLogger(), VisualElementsFactory.createFormPanel(ApplicationContext.getMainWindow(), false), null, null);
            m.transferFrom(getDocument());
            // Only the default currency of a new pay-in cash document is kept; it becomes the last
            // argument of the invoice panel.
            SaleItemView v = PosServices.createCashDocument(DocumentType7.PAY_IN, MainApplication.getCashierEventSource(), ApplicationContext.getSettings().getVatRateHolder(), false, false).getDefaultCurrency();
            VatInvoicePanel c = new VatInvoicePanel(session, m, false, "Faktura VAT", false, new String[]{}, false, null, null, "", v);
            session.showTabDialog(c, true);
            // Modality is dropped only when the invoice dialog reports a save; a dialog closed
            // without saving leaves the editor modal.
            if (c.isSaved()) {
                setModal(false);
            }
        } catch (Exception ex) {
            // Any failure is printed and shown to the user; the editor stays modal.
            ex.printStackTrace();
            session.showError(DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Blad"), ex.getLocalizedMessage(), ex);
        }
    }

    final void isLotTypeDocument() {
        // The receipt panel is created outside the try block, so a failure here leaves this method
        // without being caught.
        GastroReceiptPanel invoicePanel = ApplicationContext.getMainWindow().createReceiptPanel(getDocument(), 1);
        try {
            // Modality is released only when accept2 returns true; a ProcessingException is only
            // printed, and the editor stays modal.
            if (invoicePanel.accept2(DocumentType6.RECEIPT, null)) {
                setModal(false);
            }
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

}
