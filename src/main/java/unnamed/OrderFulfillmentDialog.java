/*
 * Dialog for choosing how a customer order document is fulfilled: receipt, WZ document, VAT
 * invoice, invoice to a receipt with tax number, or internal issue. initWindow builds the header,
 * sales buttons and close button, then enables buttons by document type. Each create method takes
 * a QuantityPolicy, which resolveQuantityPolicy derives from stock levels, copies or opens the
 * shared document with the order listener and closes the dialog. isDone and isInvoiceIssued expose
 * the outcome afterwards.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pos72db.QuantityPolicy;
import pl.com.galnolix.utilities.numbers.INumber;

class OrderFulfillmentDialog extends DataExchangeContext {
    /**
     * Holds the cancel key binding of the close button; registerShortcuts installs it as the
     * keypad dispatcher.
     */
    private ReceiptKeyBindings shortcuts = new ReceiptKeyBindings();
    private PanelView window = null;
    private KeyboardButton paragonButton = null;
    private KeyboardButton wzButton = null;
    private KeyboardButton invoiceButton = null;
    private KeyboardButton invoiceNipButton = null;
    private KeyboardButton internalIssueButton = null;
    private PosWindow host = null;
    DeliveryDocument document = null;
    /**
     * Set only when a receipt, WZ or invoice-to-receipt editor was opened; createVatInvoice and
     * createInternalIssue leave it unchanged.
     */
    private boolean done = false;
    private boolean invoiceIssued = false;
    /**
     * This flag decides whether the internal issue button exists at all, the next one only its
     * enabled state; updateButtonEnabledState never touches that button.
     */
    private boolean internalIssueAllowed = false;
    private boolean internalIssueEnabled = false;
    private SelectionActions order = null;

    public OrderFulfillmentDialog(PosWindow m, DeliveryDocument jp, boolean internalIssueAllowed, boolean internalIssueEnable, SelectionActions o) {
        host = m;
        this.internalIssueAllowed = internalIssueAllowed;
        this.internalIssueEnabled = internalIssueEnable;
        document = jp;
        order = o;
    }

    /**
     * The panels must be built first, because updateButtonEnabledState dereferences the four sales
     * button fields they create.
     */
    @Override
    public void initWindow(PanelView p) {
        window = p;
        window.setTitle("Realizacja zamówienia od odbiorcy");
        window.getContainer().setLayout(new BorderLayout());
        window.getContainer().add(BorderLayout.NORTH, createHeaderPanel());
        window.getContainer().add(BorderLayout.CENTER, createSalesButtonsPanel());
        window.getContainer().add(BorderLayout.SOUTH, createCloseButtonPanel());

        updateButtonEnabledState();
    }

    private JPanel createHeaderPanel() {
        JPanel mainPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        mainPanel.add(new JLabel("Wybierz sposób realizacji zamówienia"));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
        return mainPanel;
    }

    private JPanel createSalesButtonsPanel() {
        JPanel mainPanel = new JPanel();

        // All four sales buttons are always created so updateButtonEnabledState can use them, but
        // the receipt button is the only one always added.
        paragonButton = host.createButton(IconRegistry.saveReceipt, IconPosition.ICON_ON_TOP);

        paragonButton.setText("<HTML>Paragon<br/>&nbsp;</HTML>");
        paragonButton.addActionListener(new OrderReceiptButtonListener(this));
        mainPanel.add(paragonButton);

        wzButton = host.createButton(IconRegistry.saveWztka, IconPosition.ICON_ON_TOP);
        wzButton.setText("<HTML>WZ<br/>&nbsp;</HTML>");
        wzButton.setSubLabelFirst(true);
        wzButton.addActionListener(new WzButtonListener(this));

        invoiceButton = host.createButton(IconRegistry.invoiceToReceipt, IconPosition.ICON_ON_TOP);
        invoiceButton.setText("<HTML>Faktura <br/>VAT</HTML>");
        invoiceButton.addActionListener(new VatInvoiceButtonListener(this));

        invoiceNipButton = host.createButton(IconRegistry.invoiceToReceipt, IconPosition.ICON_ON_TOP);
        invoiceNipButton.setText("<HTML>Faktura do <br/>paragonu z NIP</HTML>");
        invoiceNipButton.addActionListener(new InvoiceNipButtonListener(this));

        if (internalIssueAllowed) {
            internalIssueButton = host.createButton(IconRegistry.invoiceToReceipt, IconPosition.ICON_ON_TOP);
            internalIssueButton.setEnabled(internalIssueEnabled);
            internalIssueButton.setText("<HTML>Wydanie<br/> wewnętrzne</HTML>");
            internalIssueButton.addActionListener(new InternalIssueButtonListener(this));
            mainPanel.add(internalIssueButton);
        }

        // ZarejestrowanyJakoZwolniony or ZarejestrowanyJakoCzynny shows invoice, WZ and NIP
        // invoice; any other status except NieZarejestrowany with an empty NIP shows the NIP
        // invoice only for an invoice-allowed tax payer; every remaining case shows the NIP
        // invoice alone.
        Customer2 c = document.getCustomer();

        if (c.getRegistrationStatus() == RegistrationStatus.ZarejestrowanyJakoZwolniony || c.getRegistrationStatus() == RegistrationStatus.ZarejestrowanyJakoCzynny) {
            mainPanel.add(invoiceButton);
            mainPanel.add(wzButton);
            mainPanel.add(invoiceNipButton);
        } else if (c.getRegistrationStatus() != RegistrationStatus.NieZarejestrowany && c.getNip().length() <= 0) {
            if (c.isInvoiceAllowed() && c.isTaxPayer()) {
                mainPanel.add(invoiceNipButton);
            }
        } else {
            mainPanel.add(invoiceNipButton);
        }

        return mainPanel;
    }

    private JPanel createCloseButtonPanel() {
        JPanel mainPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        KeyboardButton closeButton = host.createButton(IconRegistry.close, IconPosition.ICON_ON_LEFT);
        closeButton.bindKeys(PosKeyDefinitions.cancelKey.getKeyCode(), shortcuts, PosKeyDefinitions.cancelKey.getModifiers());
        closeButton.setText("Zamknij");
        closeButton.addActionListener(new CloseOrderListener(this));
        mainPanel.add(closeButton);
        return mainPanel;
    }

    /**
     * A null editor means nothing was opened; the dialog then stays open and done stays false.
     */
    void createParagon(QuantityPolicy policy) {

        GastroReceiptPanel rEditor = ApplicationContext.getMainWindow().openReceiptEditor(document, policy, 1);
        if (rEditor == null) return;
        rEditor.setListener(order);
        done = true;
        try {
            if (false) throw (ProcessingException) null;
            closeWindow(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Like createParagon with argument 14, but the editor is accepted as WZ_PETROL at once; done
     * is set before accept2, and a ProcessingException from accept2 skips closeWindow.
     */
    void createWzDocument(QuantityPolicy policy) {

        GastroReceiptPanel rEditor = ApplicationContext.getMainWindow().openReceiptEditor(document, policy, 14);
        if (rEditor == null) return;
        rEditor.setListener(order);
        done = true;
        try {
            if (false) throw (ProcessingException) null;
            rEditor.accept2(DocumentType6.WZ_PETROL, null);
            closeWindow(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Non-tax-payer customers are refused with an error; for any status other than
     * NieZarejestrowany the gross sum must also pass checkInvoiceLimit, and false aborts. Then it
     * proceeds as createParagon with argument 9.
     */
    final void createInvoiceReceipt(QuantityPolicy policy) {
        if (!document.getCustomer().isTaxPayer()) {
            host.showError("Zamówienie od odbiorcy nie może zostać zrealizowane", "Do wystawienia faktury do paragonu wymagany jest kontrahent, który jest płatnikiem.");
            return;
        }

        if (document.getCustomer().getRegistrationStatus() != RegistrationStatus.NieZarejestrowany) {
            if (!MainApplication.checkInvoiceLimit(document.getSumGross(), "", host, true)) return;
        }

        GastroReceiptPanel rEditor = ApplicationContext.getMainWindow().openReceiptEditor(document, policy, 9);
        if (rEditor == null) return;
        rEditor.setListener(order);
        done = true;
        try {
            if (false) throw (ProcessingException) null;
            closeWindow(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a separate inactive VAT invoice, copies the order into it under the policy and shows
     * it in a tab dialog. Only a saved invoice sets status 5 on the order and invoiceIssued; the
     * dialog closes either way, and any exception is shown as an error.
     */
    final void createVatInvoice(QuantityPolicy policy) {

        try {
            VatInvoiceDocument doc = DocumentFactory2.createInactiveReceiptDocument(
                    (DocumentService) MainApplication.getDatabase(),
                    MainApplication.getLogger(),
                    VisualElementsFactory.createFormPanel(
                            ApplicationContext.getMainWindow(),
                            false),
                    null, null);
            doc.copyFrom(document, policy);
            SaleItemView s = PosServices.createCashDocument(
                    DocumentType7.PAY_IN,
                    MainApplication.getCashierEventSource(),
                    ApplicationContext.getSettings().getSaleOptions(),
                    false, false).getDefaultCurrency();
            VatInvoicePanel idx = new VatInvoicePanel(host, doc, false, "Faktura VAT", false,
                    new String[]{}, false, null, null, "", s);
            this.host.showTabDialog(idx, true);
            if (idx.isSaved()) {
                document.setStatus(5);
                invoiceIssued = true;
            }
            closeWindow(false);
        } catch (Exception ex) {
            ex.printStackTrace();
            host.showError("Zamówienie od odbiorcy nie może zostać zrealizowane", "Nie udało się wystawić faktury VAT.\n" + ex.getMessage());
        }
    }

    /**
     * Returns when checkPrivilege reports false. Otherwise it creates a fiscal document with code
     * 1009, copies the order into it, adds an issue view as a tab, selects the last tab and
     * closes; exceptions are only printed.
     */
    final void createInternalIssue(QuantityPolicy policy) {
        try {
            if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.newInternalIssue,
                    UiMessages.getInstance().getString(
                            "TMiniMarketFunctions.Tworzenie_nowego_dokumentu_wydania_wewnetrznego")))
                return;

            DeliveryDocument idx = DocumentFactory2.createFiscalDocument(
                    (DocumentService) MainApplication.getDatabase(),
                    MainApplication.getLogger(),
                    MainApplication.getDisplayManager(),
                    1009,
                    null,
                    VisualElementsFactory.createFormPanel(
                            host,
                            false),
                    DocumentType7.INACTIVE_RECEIPT, false, null);

            idx.copyFrom(document, policy);

            final AbstractDocumentForm view = DocumentViewFactory.createIssueView((BaseMainAppFrame) host, idx,
                    true, order);

            host.addTab(view, true);
            ((BaseMainAppFrame) host).selectTab(((BaseMainAppFrame) host).getTabCount() - 1);
            closeWindow(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Dimension getWindowSize() {
        return null;
    }

    @Override
    public void registerShortcuts() {
        MainApplication.getKeypad().setDispatcher(shortcuts);
    }

    @Override
    public void unregisterShortcuts() {
        MainApplication.getKeypad().reset();
    }

    /**
     * The canceled flag is ignored; clearing window means the view is closed at most once, while
     * shortcuts are reset on every call.
     */
    @Override
    public void closeWindow(boolean canceled) {
        if (window != null) window.close();
        window = null;
        unregisterShortcuts();
    }

    /**
     * All four sales buttons start disabled: type 1 enables the receipt, 9 the NIP invoice, 31 the
     * VAT and NIP invoices, any other type all four. Buttons left out of the panel are still
     * switched.
     */
    private void updateButtonEnabledState() {
        paragonButton.setEnabled(false);
        wzButton.setEnabled(false);
        invoiceButton.setEnabled(false);
        invoiceNipButton.setEnabled(false);

        switch (document.getDocumentType()) {
            case 1:
                paragonButton.setEnabled(true);
                break;

            case 9:
                invoiceNipButton.setEnabled(true);
                break;
            case 31:
                invoiceButton.setEnabled(true);
                invoiceNipButton.setEnabled(true);
                break;

            default:
                paragonButton.setEnabled(true);
                wzButton.setEnabled(true);
                invoiceButton.setEnabled(true);
                invoiceNipButton.setEnabled(true);
                break;
        }
    }

    /**
     * Locked lines that are not SERVICE or PREPAID are summed per product; a product is
     * decreasable when attribute 137 equals "1" or StockChecker2 reports enough stock. All
     * decreasable gives fullQuantityItem; otherwise the user may be asked, all-zero stock refuses
     * with null, or a warning returns decreaseQuantityItem.
     */
    QuantityPolicy resolveQuantityPolicy(ReceiptState i, boolean force) {
        boolean donoteCheckStanMagazynowy = false;
        if (i.getAttribute(137) != null
                && i.getAttribute(137).equals("1"))
            donoteCheckStanMagazynowy = true;
        try {
            ReceiptItemAccessor items = i.getLineItems();

            boolean decZero = true;
            int nZeroStock = 0;
            int nDecreasable = 0;

            HashMap quantities = new HashMap();
            HashMap usedValueIds = new HashMap();

            for (int j = 0; j < items.getCount(); j++) {
                if (!items.isLocked(j)) continue;

                if ((items.getProduct(j)).getTaxInfo() == ItemType.SERVICE || (items.getProduct(j)).getTaxInfo() == ItemType.PREPAID)
                    continue;

                // Keying by the integer id merges lines of one product, e.g. lines of 2 and 3
                // units become one total of 5; usedValueIds keeps the first line's original id for
                // stock queries.
                Integer idxp = new Integer(UdrIdFactoryProvider.create().getIntValue((items.getProduct(j)).getProductId()));
                if (quantities.containsKey(idxp)) {
                    INumber tempQ = ((INumber) quantities.get(idxp)).add(items.getQuantity(j));
                    quantities.remove(idxp);
                    quantities.put(idxp, tempQ);
                } else {
                    quantities.put(idxp, items.getQuantity(j));
                    usedValueIds.put(idxp, (items.getProduct(j)).getProductId());
                }
            }

            // Each total is checked once; e.g. a total of 5 that StockChecker2 rejects with 3 in
            // stock clears decZero but, 3 being positive, does not count as zero stock.
            for (Integer rowid : ((Set<Integer>) quantities.keySet())) {
                boolean toDecrease = false;
                if (!donoteCheckStanMagazynowy) {
                    if (StockChecker2.isStockEnough((Value2) usedValueIds.get(rowid), (INumber) quantities.get(rowid)))
                        toDecrease = true;
                    else
                        toDecrease = false;
                } else
                    toDecrease = true;
                if (!toDecrease) {
                    decZero = false;
                    if (!(MainApplication.getDatabase()).getDevice().getAmount((Value2) usedValueIds.get(rowid)).isPositive())
                        nZeroStock++;
                } else
                    nDecreasable++;
            }

            // An order with no stocked lines also keeps decZero true.
            if (decZero)
                return QuantityPolicy.fullQuantityItem;


            boolean allZero = false;
            // allZero compares the zero-stock count with the number of checked products, so it
            // holds when every stocked product has no stock.
            if (nZeroStock == quantities.size())
                allZero = true;

            boolean allDec = false;
            if (nDecreasable == 0)
                allDec = true;

            // The user is asked when force is set and negative stock is allowed, or force is clear
            // and the prompt setting is on; allZero and allDec become the dialog's
            // decreaseDisabled and decreaseSupported flags.
            if (force && ApplicationContext.getSettings().isNegativeStockAllowed())
                return askQuantityPolicy(allZero, allDec);
            if (!force && ApplicationContext.getSettings().isQuantityPolicyPrompt())
                return askQuantityPolicy(allZero, allDec);

            if (allZero) {
                String text = "Realizacja zamówienia niemożliwa.\nDla pozycji z zamówienia nie ma aktualnego stanu towarów w magazynie by móc je zrealizować.\n" +
                        "Wynika to z ustawienia parametru konfiguracji:\n\"Dozwolony ujemny stan towaru na magazynie\" = ";
                if (ApplicationContext.getSettings().isNegativeStockAllowed())
                    text += "TAK";
                else
                    text += "NIE";
                host.showError("Brak możliwości realizacji zamówienia", text);
                return null;
            }

            // Lines are compared with products, e.g. 4 active lines and 2 decreasable products
            // warn; otherwise, or after a printed exception, fullQuantityItem is returned.
            if (items.getActiveItemCount() - nDecreasable > 0) {
                String text = "Na zamówieniu znajdują się pozycje, dla których nie jest dostępny stan na magazynie.\n" +
                        "Realizacja zamówienia odbędzie się tylko dla towarów posiadających stan.\n";
                text += "Oznacza to pominięcie pozycji bez stanu i zmniejszenie ilości w pozycjach do aktualnego stanu w magazynie. \n" +
                        "Wynika to z ustawienia parametru konfiguracji:\n\"Dozwolony ujemny stan towaru na magazynie\" = ";
                if (ApplicationContext.getSettings().isNegativeStockAllowed())
                    text += "TAK";
                else
                    text += "NIE";
                host.showWarning("Ostrzeżenie", text);
                return QuantityPolicy.decreaseQuantityItem;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return QuantityPolicy.fullQuantityItem;
    }

    /**
     * selectedIndex stays -1 unless setSelected ran during the dialog, which maps to null; any
     * other index picks the policy at that position.
     */
    private QuantityPolicy askQuantityPolicy(boolean decreaseDisabled, boolean decreaseSupported) {
        QuantityPolicyChoice d = new QuantityPolicyChoice(this, decreaseDisabled, decreaseSupported);
        ProductLabelOptionsPage m = new ProductLabelOptionsPage(host, d, PosKeyDefinitions.confirmKey, PosKeyDefinitions.cancelKey);

        host.showTabDialog(m, true);

        if (d.selectedIndex == -1) return null;
        return d.policies[d.selectedIndex];
    }

    public boolean isDone() {
        return done;
    }

    public boolean isInvoiceIssued() {
        return invoiceIssued;
    }
}
