/*
 * Dialog content for entering a table or station number, a description and an optional customer
 * card code; addListener builds it into a PanelView. Input arrives through the Swing fields and
 * through matches, which the printer host calls once refresh has registered the panel as a filter;
 * matches queues searchCard on the event thread. The save button calls confirm, which validates
 * the number and any card code and only then sets confirmed and closes; cancel goes through
 * setModal, which clears confirmed. setCustomerCode locks the card field and sets prefilled, which
 * also caps the number field and stops queued searches. close undoes the filter registration and
 * pops the key bindings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;

public class OrderEntryPanel implements WindowHandle, MatchPredicate {
    private ReceiptKeyBindings keyboardPanel;
    /**
     * Keyboard view created in addListener. It starts on numberField, and FieldFocusListener
     * retargets it to whichever field gains focus.
     */
    KeyNavigable keyboardDialog;

    private PanelView container;
    private JLabel numberLabel;
    /**
     * Package-visible so the listeners can read it; it stays null until addListener builds the
     * fields.
     */
    JTextField numberField;
    private JLabel descriptionLabel;
    private JTextField descriptionField;
    private JLabel customerLabel;
    /**
     * Created in the constructor, unlike the other fields, so setCustomerCode can fill and disable
     * it before addListener runs.
     */
    JTextField customerCodeField;
    private String customerCode;

    private PosWindow host;
    private PanelSettings settings;
    private KeyboardButton leftButton;
    private KeyboardButton rightButton;
    private KeyboardButton saveButton;
    private KeyboardButton cancelButton;
    private boolean confirmed;

    /**
     * Null means no number: setTableNumber maps zero or negative input to null, while confirm
     * stores -1 when FindReceipt mode meets an unparsable entry.
     */
    private Integer tableNumber;
    private String description;

    /**
     * Set by a successful searchCard; buildFieldsPanel shows its table name in preference to
     * customerCode.
     */
    private ColumnInfo2 customerCard;
    private ItemList5 orderContext;
    /**
     * Set only by setCustomerCode. Once true, the number document enforces its three-character
     * limit and CardSearchTask skips its search.
     */
    boolean prefilled;

    public OrderEntryPanel(final PosWindow host, final PanelSettings settings, final ItemList5 orderContext) {
        this.keyboardDialog = null;
        this.container = null;
        this.numberLabel = null;
        this.numberField = null;
        this.descriptionLabel = null;
        this.descriptionField = null;
        this.customerLabel = null;
        this.customerCodeField = new JTextField(35);
        this.customerCode = null;
        this.host = null;
        this.settings = null;
        this.confirmed = false;
        this.tableNumber = null;
        this.description = "";
        this.customerCard = null;
        this.orderContext = null;
        this.prefilled = false;
        this.host = host;
        this.settings = settings;
        this.orderContext = orderContext;
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    /**
     * Returns the stored number, or throws a plain checked Exception through sneakyThrow when none
     * is stored, e.g. after setTableNumber(0).
     */
    public int getTableNumber() {
        try {
            if (this.tableNumber == null) {
                throw new Exception();
            }
            return this.tableNumber;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String getDescription() {
        return this.description;
    }

    public ColumnInfo2 getCustomerCard() {
        return this.customerCard;
    }

    public void setTableNumber(final int n) {
        Integer tableNumber;
        if (n <= 0) {
            tableNumber = null;
        } else {
            tableNumber = n;
        }
        this.tableNumber = tableNumber;
    }

    /**
     * Disabling the field and setting prefilled stop both typed and matched codes from replacing
     * the given one. Called before addListener, the code is shown again by buildFieldsPanel,
     * because customerCard is still null then.
     */
    public void setCustomerCode(final String customerCode) throws ReceiptException {
        this.customerCode = customerCode;
        this.customerCodeField.setEnabled(false);
        this.customerCodeField.setText(customerCode);
        this.prefilled = true;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Runs on save. "12" stores 12 and goes on. "0" shows the positive-number error and returns
     * with 0 still stored. "ab" shows the must-be-a-number error, except in FindReceipt mode,
     * where -1 is stored and confirm goes on. A non-blank card code must then pass searchCard, or
     * the dialog stays open.
     */
    final void confirm() {
        try {
            this.tableNumber = Integer.parseInt(this.numberField.getText());
            if (this.tableNumber <= 0) {
                String s;
                // With module B on, the wording speaks of a station number instead of a table
                // number.
                if (MainApplication.isModuleBEnabled()) {
                    s = GastroMessages.getGastroBundle().getString("TVEGastroInfo.Numer_stanowiska_musi_byc_liczba_dodatnia");
                } else {
                    s = GastroMessages.getGastroBundle().getString("TVEGastroInfo.Numer_stolika_musi_byc_liczba_dodatnia");
                }
                this.host.showError(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Blad"), s);
                return;
            }
        } catch (Throwable t) {
            if (this.settings.getMode() != ReceiptMode2.FindReceipt) {
                String s2;
                if (MainApplication.isModuleBEnabled()) {
                    s2 = GastroMessages.getGastroBundle().getString("TVEGastroInfo.Numer_stanowiska_musi_byc_liczba");
                } else {
                    s2 = GastroMessages.getGastroBundle().getString("TVEGastroInfo.Numer_stolika_musi_byc_liczba");
                }
                this.host.showError(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Blad"), s2);
                return;
            }
            this.tableNumber = -1;
        }
        this.description = this.descriptionField.getText();
        if (!this.customerCodeField.getText().trim().isEmpty() && !this.searchCard(this.customerCodeField.getText())) {
            return;
        }
        this.confirmed = true;
        // The container is closed and then cleared, so a second confirm or cancel skips this step.
        if (this.container != null) {
            this.container.close();
        }
        this.container = null;
        this.close();
    }

    @Override
    public void setModal(final boolean b) {
        // Cancel path. The argument is ignored; confirmed is cleared so isConfirmed reports false,
        // and the container is closed and cleared as in confirm.
        this.confirmed = false;
        if (this.container != null) {
            this.container.close();
        }
        this.container = null;
        this.close();
    }

    @Override
    public void close() {
        // Removes the printer-host filter that refresh added and pops the keyboard bindings; both
        // confirm and setModal end here.
        this.host.getKeyboard().popBindings();
        MainApplication.getPrinterHost().removeFilter(this);
    }

    /**
     * Builds three label and field pairs, adding each label before its field so the grid call
     * keeps them paired. Every font is scaled by 1.25, e.g. 12 pt becomes 15 pt; labels take
     * getFieldFont and fields take getLabelFont.
     */
    private JPanel buildFieldsPanel() {
        final JPanel panel = new JPanel(new SpringLayout());
        String s;
        // Station wording is used only when module B is on and gastronomy is not licensed;
        // otherwise the table wording is used.
        if (MainApplication.isModuleBEnabled() && !MainApplication.isGastronomyOrLicensed()) {
            s = GastroMessages.getGastroBundle().getString("TVEGastroInfo.Numer_stanowiska");
        } else {
            s = GastroMessages.getGastroBundle().getString("TVEGastroInfo.Numer_stolika");
        }
        this.numberLabel = new JLabel(s + ":");
        final Font fieldFont = this.settings.getFieldFont();
        this.numberLabel.setFont(fieldFont.deriveFont((float)(1.25 * fieldFont.getSize())));
        panel.add(this.numberLabel);
        this.numberField = new JTextField(6);
        // The document is replaced before the listener is added, because a DocumentListener
        // belongs to one document and setDocument would leave it behind on the old one.
        this.numberField.setDocument(new MaxLengthDocument2(this, 3));
        this.numberField.getDocument().addDocumentListener(new CardCodeDocumentListener(this));
        final Font labelFont = this.settings.getLabelFont();
        this.numberField.setFont(labelFont.deriveFont((float)(1.25 * labelFont.getSize())));
        if (this.tableNumber != null) {
            this.numberField.setText(Integer.toString(this.tableNumber));
        }
        else {
            this.numberField.setText("");
        }
        this.numberField.addFocusListener(new FieldFocusListener(this, this.numberField));
        panel.add(this.numberField);
        this.descriptionLabel = new JLabel(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Opis") + ":");
        final Font fieldFont2 = this.settings.getFieldFont();
        this.descriptionLabel.setFont(fieldFont2.deriveFont((float)(1.25 * fieldFont2.getSize())));
        panel.add(this.descriptionLabel);
        this.descriptionField = new JTextField(35);
        final Font labelFont2 = this.settings.getLabelFont();
        this.descriptionField.setFont(labelFont2.deriveFont((float)(1.25 * labelFont2.getSize())));
        this.descriptionField.setText(this.description);
        this.descriptionField.addFocusListener(new FieldFocusListener(this, this.descriptionField));
        panel.add(this.descriptionField);
        this.customerLabel = new JLabel(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Kod_kontrahenta") + ":");
        final Font fieldFont3 = this.settings.getFieldFont();
        this.customerLabel.setFont(fieldFont3.deriveFont((float)(1.25 * fieldFont3.getSize())));
        panel.add(this.customerLabel);
        final Font labelFont3 = this.settings.getLabelFont();
        this.customerCodeField.setFont(labelFont3.deriveFont((float)(1.25 * labelFont3.getSize())));
        // A found card's table name takes precedence over a code given through setCustomerCode.
        if (this.customerCard != null) {
            this.customerCodeField.setText(this.customerCard.getTableName());
        }
        else if (this.customerCode != null) {
            this.customerCodeField.setText(this.customerCode);
        }
        this.customerCodeField.addFocusListener(new FieldFocusListener(this, this.customerCodeField));
        panel.add(this.customerCodeField);
        SpringLayoutGrid.makeCompactGrid(panel, 3, 2, 4, 4, 4, 4);
        return panel;
    }

    /**
     * Driven by the side buttons; container is set only in addListener, so these work only after
     * it.
     */
    protected void primaryAction() {
        this.container.handleFind();
    }

    protected void secondaryAction() {
        this.container.handleFreeze();
    }

    /**
     * Needs keyboardPanel from addListener for the key bindings. The side buttons get empty hints,
     * and the grid gets one column with one row per button.
     */
    private JPanel buildSidePanel() {
        (this.leftButton = this.host.createButton(this.settings.getFindStyle(), IconPosition.ICON_ON_LEFT)).bindKeys(this.settings.getLeftKeyboard().getKeyCode(), this.keyboardPanel, "");
        this.leftButton.addActionListener(new FirstButtonListener(this));
        (this.rightButton = this.host.createButton(this.settings.getFreezeStyle(), IconPosition.ICON_ON_LEFT)).bindKeys(this.settings.getRightKeyboard().getKeyCode(), this.keyboardPanel, "");
        this.rightButton.addActionListener(new SecondButtonListener(this));
        final JPanel panel = new JPanel(new SpringLayout());
        panel.add(this.leftButton);
        panel.add(this.rightButton);
        SpringLayoutGrid.makeCompactGrid(panel, panel.getComponentCount(), 1, 5, 5, 5, 5);
        return panel;
    }

    /**
     * Save is bound to the bottom key and cancel to the top key. The save caption comes from the
     * bundle for Freeze and FindReceipt, and from the bottom key's caption otherwise.
     */
    private JPanel buildButtonPanel() {
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        this.saveButton = this.host.createButton(this.settings.getSaveStyle(), IconPosition.ICON_ON_LEFT);
        this.saveButton.bindKeys(this.settings.getBottomKeyboard().getKeyCode(), this.keyboardPanel, this.settings.getBottomKeyboard().getHint());
        String text = null;
        switch (this.settings.getMode()) {
            default: {
                text = this.settings.getBottomKeyboard().getCaption();
                break;
            }
            case Freeze: {
                text = GastroMessages.getGastroBundle().getString("TVEGastroInfo.Zapisz");
                break;
            }
            case FindReceipt: {
                text = GastroMessages.getGastroBundle().getString("TVEGastroInfo.Znajdz");
                break;
            }
        }
        this.saveButton.setText(text);
        this.saveButton.addActionListener(new SaveListener5(this));
        (this.cancelButton = this.host.createButton(this.settings.getCancelStyle(), IconPosition.ICON_ON_LEFT)).bindKeys(this.settings.getTopKeyboard().getKeyCode(), this.keyboardPanel, this.settings.getTopKeyboard().getHint());
        this.cancelButton.setText(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Anuluj"));
        this.cancelButton.addActionListener(new CancelListener6(this));
        panel.add(this.saveButton);
        panel.add(this.cancelButton);
        return panel;
    }

    @Override
    public void addListener(final PanelView container) throws ProcessingException {
        try {
            this.keyboardDialog = this.host.createDocumentView(null, this.getContentComponent(), false, false, false);
        }
        catch (Exception ex) {
            throw new ProcessingException(ex.getMessage(), ex);
        }
        // With the bar visible, the bindings wrap the keyboard view, which is also placed above
        // the buttons in the south panel.
        if (this.settings.isBarVisible()) {
            this.keyboardPanel = new ReceiptKeyBindings(this.keyboardDialog);
        }
        else {
            this.keyboardPanel = new ReceiptKeyBindings();
        }
        this.container = container;
        final JPanel buildFieldsPanel = this.buildFieldsPanel();
        // Fields go in the centre, the side buttons on the east, and the save and cancel row in
        // the south.
        this.container.getContainer().setLayout(new BorderLayout());
        this.container.getContainer().add(buildFieldsPanel, "Center");
        this.container.getContainer().add(this.buildSidePanel(), "East");
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(this.buildButtonPanel(), "South");
        if (this.settings.isBarVisible()) {
            panel.add(this.keyboardDialog.getComponent(), "Center");
        }
        this.container.getContainer().add(panel, "South");
        this.keyboardDialog.setComponent(this.numberField);
    }

    @Override
    public Component getContentComponent() {
        return this.numberField;
    }

    /**
     * Fixed answers for WindowHandle: no location, size or component of its own, always visible,
     * never active or enabled, and resizing does nothing.
     */
    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(final boolean b) {
    }

    /**
     * Installs the bindings as dispatcher once addListener has built them. It then clears the
     * printer host buffer before adding this panel as a filter, so matching starts from an empty
     * buffer.
     */
    @Override
    public void refresh() {
        if (this.keyboardPanel != null) {
            this.host.getKeyboard().setDispatcher(this.keyboardPanel);
        }
        MainApplication.getPrinterHost().clearBuffer();
        MainApplication.getPrinterHost().addFilter(this);
    }

    /**
     * Accepts every string and defers the card search to the event thread through CardSearchTask.
     */
    @Override
    public boolean matches(final String s) {
        EventQueue.invokeLater(new CardSearchTask(this, s));
        return true;
    }

    /**
     * Returns true only when a usable card is found and stored in customerCard. Every other path
     * shows a message or question, or none for blank input, and returns false, which keeps confirm
     * from closing.
     */
    final boolean searchCard(final String s) {
        if (s == null || s.trim().isEmpty()) {
            return false;
        }
        this.customerCodeField.setText(s);
        final FieldGroup fiscalService = PosServices.createFiscalService();
        final ProductCatalog4 paymentService = PosServices.createPaymentService();
        final CurrencyRecord requested = DocumentFactory4.loadAttribute(s, fiscalService, paymentService);
        try {
            // An inactive code stops here. Answering yes opens the customer card editor, but the
            // search still fails.
            if (MainApplication.getDatabase().getCustomerCards().isInactive(s)) {
                if (this.host.askQuestion(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Karta_nieaktywna"), GastroMessages.getGastroBundle().getString("TVEGastroInfo.Podana_karta_nie_jest_aktywna") + "\n\n" + GastroMessages.getGastroBundle().getString("TVEGastroInfo.Czy_chcesz_edytowac_karty_klientow")) == YesNoOption.YES) {
                    this.openReceiptWindow(paymentService, fiscalService);
                }
                return false;
            }
            final Customer2 cards = MainApplication.getDatabase().getCustomerCards().findCards(requested);
            CurrencyRecord customerCard = null;
            // Takes the first card whose name equals the requested name, ignoring case, and whose
            // getDefaultRate is null or after now, then stops. It is kept if active, or if
            // inactive cards are accepted. With an inactive first match and inactive cards
            // refused, customerCard stays null even if a later card would fit.
            for (int i = 0; i < cards.getCardCount(); ++i) {
                final CurrencyRecord card = cards.getCard(i);
                if (card.getName().compareToIgnoreCase(requested.getName()) == 0 && (card.getDefaultRate() == null || card.getDefaultRate().compareTo(DateFactory.now()) > 0)) {
                    if (card.isActive()) {
                        customerCard = card;
                    }
                    else if (MainApplication.getDatabase().getCustomerCards().acceptsInactiveCards()) {
                        customerCard = card;
                    }
                    break;
                }
            }
            if (customerCard == null) {
                this.host.showError(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Blad"), GastroMessages.getGastroBundle().getString("TVEGastroInfo.Klient_z_podanym_kodem_karty_nie_zostal_znaleziony"));
                return false;
            }
            final CalendarDate now = DateFactory.now();
            final CalendarDate expiryDate = customerCard.getRate();
            // Accepted only when exchange is not allowed and getRate is null or not before now
            // (compareTo not -1); the stored card is rebuilt from its code.
            if (!customerCard.isExchangeAllowed() && (expiryDate == null || expiryDate.compareTo(now) != -1)) {
                this.customerCard = DocumentFactory4.createWidgetFromText(customerCard.getCode(), customerCard.getCode(), expiryDate);
                return true;
            }
            // Any other found card gets a warning, and the code field is cleared.
            this.host.showWarning(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Karta_nieaktywna"), GastroMessages.getGastroBundle().getString("TVEGastroInfo.Karta_utracila_waznosc_lub_zostala_zablokowana"));
            this.customerCodeField.setText("");
            return false;
        }
        catch (ShiftException ex) {
            // Database errors are shown with the exception attached.
            this.host.showError(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Blad"), ex.getMessage(), ex);
            return false;
        }
        catch (CustomerException ex) {
            // In FindReceipt mode only a warning appears. In other modes the user may open the
            // card editor, and the search still fails.
            if (this.settings.getMode() == ReceiptMode2.FindReceipt) {
                this.host.showWarning(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Blad"), GastroMessages.getGastroBundle().getString("TVEGastroInfo.Klient_z_podanym_kodem_karty_nie_zostal_znaleziony"));
                return false;
            }
            if (this.host.askQuestion(GastroMessages.getGastroBundle().getString("TVEGastroInfo.Dodanie_nowej_karty"), GastroMessages.getGastroBundle().getString("TVEGastroInfo.Klient_z_podanym_kodem_karty_nie_zostal_znaleziony") + "\n\n" + GastroMessages.getGastroBundle().getString("TVEGastroInfo.Czy_chcesz_edytowac_karty_klientow")) == YesNoOption.YES) {
                this.openReceiptWindow(paymentService, fiscalService);
            }
            return false;
        }
    }

    /**
     * Opens the customer card editor as a tab. It is read-only unless the session allows card
     * editing, and a CustomerEditingException is only logged at INFO level.
     */
    private void openReceiptWindow(final ProductCatalog4 products, final FieldGroup fields) {
        try {
            final boolean readOnly = !MainApplication.getSessionManager().isCustomerCardEditAllowed();
            final CustomerRepository customerExporter = DocumentFactory4.createExporter(products, fields);
            final CustomerListSettings customerListSettings = new CustomerListSettings(ApplicationContext.getSettings().getCustomerListLayout(), MainApplication.isPetrolProduct(), readOnly);
            final boolean cardsEnabled = ApplicationContext.getSettings().isCustomerCardsEnabled();
            final PrinterSettings2 settings = CustomerCheckFactory.createStandard();
            final WindowHandle detailPanel = CustomerPanelFactory.createDetailPanel(this.host, customerExporter, true, customerListSettings, this.orderContext, true, cardsEnabled, true, false, MainApplication.getAuditLog(), MainApplication.getDatabase().getCustomerCards().getCardSettings(), MainApplication.getDatabase().getCustomerCards().acceptsInactiveCards(), MainApplication.getCustomerImporter(), MainApplication.getPoller(), ApplicationContext.getInstance().createPriceSettings(), settings, ApplicationContext.getInstance().createPrintConsent());
            this.host.showTab(detailPanel, true);
        }
        catch (CustomerEditingException ex) {
            this.host.getLogger().log(Level.INFO, "", ex);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
