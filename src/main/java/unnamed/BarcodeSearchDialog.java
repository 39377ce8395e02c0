/*
 * Runs a panel for finding receipts, either by scanned barcode or by register and system number,
 * with optional shop and date. The constructor picks which fields are shown from the edition, the
 * database mode and its flags. addListener builds the buttons and panels into the host, and
 * refreshFields rebuilds the input row for the current mode. search parses the input into paired
 * register and receipt numbers, loads each receipt locally or through a background import, and
 * offers it to the handler. refresh and close install and remove the key dispatcher and this
 * object's filter on the printer host.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.BackgroundTasks;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

public class BarcodeSearchDialog
implements WindowHandle, MatchPredicate
{
    /**
     * The host window creates the buttons, the progress panels and the error messages.
     */
    private PosWindow dialogHost = null;

    /**
     * Set by addListener and cleared by close5. refreshFields needs it to set the title.
     */
    PanelView contentHost = null;

    JTextField barcodeField;
    private JTextField registerField;
    private JTextField receiptField;
    private JTextField dateField;
    private JTextField shopField;
    private JList resultList;
    protected final FocusHandler4 focusListener = new FocusHandler4(this);
    protected KeyNavigable extraContent = null;
    private ReceiptKeyBindings keyTarget;
    /**
     * Starts true and becomes false when search closes the dialog or accepts a receipt.
     */
    private boolean active = true;
    private String barcodeHint = NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Wprowadz_kod_kreskowy_paragonu");
    private String numberHint = NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Wprowadz_numer_systemowy_paragonu");
    private ItemFilter4 receiptHandler;
    /**
     * Starts in barcode mode. addListener forces number mode when the system-number toggle is not
     * shown.
     */
    boolean barcodeMode = true;
    /**
     * Created only when confirmation is enabled. It holds the texts of receipts already accepted.
     */
    private DefaultListModel selectedReceipts;
    private boolean showRegister = true;
    private boolean showDate = true;
    private boolean showShop = false;
    private KeyboardButton systemNumberButton = null;
    private JLabel codeLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Kod"));
    private JLabel registerLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Nr_Kasy"));
    private JLabel receiptNumberLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Nr_systemowy") + ":");
    private JLabel dateLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Data_paragonu"));
    private JLabel shopLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Nr_Sklepu"));
    private KeyboardButton searchButton = null;
    private KeyboardButton cancelButton = null;
    private KeyboardButton confirmButton = null;
    private JPanel inputPanel;
    private ReceiptEditor4 receiptSource;
    private Key2 searchKey = null;
    private Key2 cancelKey = null;
    private Key2 systemNumberKey = null;
    private Key2 confirmKey = null;

    private boolean showSystemNumber = true;

    private boolean showConfirm = false;

    private boolean showList = false;

    @Override
    public void setModal(boolean modal)
    {
    }

    BarcodeSearchDialog(PosWindow dialogHost, ItemFilter4 receiptHandler, ReceiptEditor4 receiptSource, Key2 searchKey, Key2 cancelKey, boolean systemNumberEnabled, ProgramEdition edition, DatabaseMode2 dbMode, boolean confirmEnabled, boolean listEnabled, boolean keepRegisterFields, boolean shopEnabled)
    {
        this.dialogHost = dialogHost;
        this.receiptHandler = receiptHandler;
        this.receiptSource = receiptSource;
        this.showConfirm = confirmEnabled;
        this.showList = listEnabled;
        this.searchKey = searchKey;
        this.cancelKey = cancelKey;

        this.systemNumberKey = PosKeyDefinitions.systemNumber;
        this.confirmKey = PosKeyDefinitions.approve;

        this.showSystemNumber = systemNumberEnabled;
        // The register and date fields start visible and may be hidden below.
        this.showRegister = true;
        this.showDate = true;
        this.showShop = shopEnabled;

        // For the PcPos7 and PcPos7Petrol editions in either premium database mode, the register
        // and date fields are hidden unless keepRegisterFields is set.
        if ((!keepRegisterFields)
                && ((edition == ProgramEdition.PcPos7) || (edition == ProgramEdition.PcPos7Petrol))
                && ((dbMode == DatabaseMode2.PREMIUM_DBSYNCH) || (dbMode == DatabaseMode2.PREMIUM_SINGLEDB)))
        {
            this.showRegister = false;
            this.showDate = false;
        }

        // With a local database the date field is always hidden, whatever the earlier checks
        // decided.
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.hasLocalDatabase()) {
            this.showDate = false;
        }
    }

    @Override
    public void addListener(PanelView panelView)
    {
        // contentHost must be set before refreshFields runs at the end of this method, because
        // refreshFields writes the title through it.
        this.contentHost = panelView;
        this.keyTarget = new ReceiptKeyBindings();

        this.barcodeField = new JTextField(19);
        this.registerField = new JTextField(3);
        // A hidden register field leaves room for a wider receipt field when the system-number
        // toggle is shown.
        if ((!this.showRegister) && (this.showSystemNumber)) {
            this.receiptField = new JTextField(14);
        } else {
            this.receiptField = new JTextField(5);
        }
        this.barcodeField.setFont(ApplicationContext.getTooltipFont());
        this.receiptField.setFont(ApplicationContext.getTooltipFont());
        this.registerField.setFont(ApplicationContext.getTooltipFont());

        this.barcodeField.addFocusListener(this.focusListener);
        this.receiptField.addFocusListener(this.focusListener);
        this.registerField.addFocusListener(this.focusListener);

        this.codeLabel.setFont(ApplicationContext.getTooltipFont());
        this.registerLabel.setFont(ApplicationContext.getTooltipFont());
        this.dateLabel.setFont(ApplicationContext.getTooltipFont());
        this.receiptNumberLabel.setFont(ApplicationContext.getTooltipFont());

        // dateField and shopField exist only when shown; otherwise they stay null, and later code
        // checks for that.
        if (this.showDate)
        {
            this.dateField = new JTextField(10);
            this.dateField.setFont(ApplicationContext.getTooltipFont());
            this.dateField.addFocusListener(this.focusListener);
        }

        if (this.showShop)
        {
            this.shopLabel.setFont(ApplicationContext.getTooltipFont());
            this.shopField = new JTextField(3);
            this.shopField.setFont(ApplicationContext.getTooltipFont());
            this.shopField.addFocusListener(this.focusListener);
        }

        this.inputPanel = new JPanel(new SpringLayout());

        this.searchButton = this.dialogHost.createButton(IconRegistry.confirm, IconPosition.ICON_ON_LEFT);
        this.searchButton.setText(NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Znajdz"));
        // Keys are bound to keyTarget, which refresh installs as the key dispatcher, so the
        // shortcut works only while this panel is active.
        this.searchButton.bindKeys(this.searchKey.getKeyCode(), this.keyTarget, this.searchKey.getModifiers());
        this.searchButton.addActionListener(new TotalsListener2(this));
        if (this.showConfirm)
        {
            this.confirmButton = this.dialogHost.createButton(IconRegistry.invoiceToReceipt, IconPosition.ICON_ON_LEFT);
            this.confirmButton.setText("Zatwierdź");
            this.confirmButton.bindKeys(this.confirmKey.getKeyCode(), this.keyTarget, this.confirmKey.getModifiers());
            this.confirmButton.addActionListener(new TotalsAndConfirmListener(this));
        }
        this.cancelButton = this.dialogHost.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        this.cancelButton.setText(NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Anuluj"));
        this.cancelButton.bindKeys(this.cancelKey.getKeyCode(), this.keyTarget, this.cancelKey.getModifiers());
        this.cancelButton.addActionListener(new ConfirmListener6(this));

        JPanel mainPanel = new JPanel(new BorderLayout());

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(this.searchButton);
        buttonPanel.add(this.cancelButton);
        if (this.showConfirm) {
            buttonPanel.add(this.confirmButton);
        }
        if (this.showSystemNumber)
        {
            this.systemNumberButton = this.dialogHost.createButton(IconRegistry.toggle, IconPosition.ICON_ON_TOP);
            this.systemNumberButton.bindKeys(this.systemNumberKey.getKeyCode(), this.keyTarget, this.systemNumberKey.getModifiers());
            this.systemNumberButton.setText(NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Nr_systemowy"));

            this.systemNumberButton.addActionListener(new ToggleListener2(this));
        }
        try
        {
            // The keypad may stay null if creation fails. In that case showList leaves it out.
            this.extraContent = this.dialogHost.createDocumentView(null, getContentComponent(), false, false, false);
        } catch (PanelException e) {
            e.printStackTrace();
        }
        this.inputPanel = new JPanel(new SpringLayout());

        JPanel centerPanel = new JPanel(new SpringLayout());

        if (this.showConfirm)
        {
            this.selectedReceipts = new DefaultListModel();
            this.resultList = new JList(this.selectedReceipts);
            this.resultList.setEnabled(false);
            JScrollPane listScroll = new JScrollPane(this.resultList);
            listScroll.setPreferredSize(new Dimension(80, 80));
            JPanel listWrapper = new JPanel(new FlowLayout());
            JPanel listPanel = new JPanel(new BorderLayout());
            JLabel listLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Wybrane_paragony"));

            listLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));

            listPanel.add(listLabel, "North");
            listPanel.add(listScroll, "Center");
            listWrapper.add(listPanel);
            centerPanel.add(listWrapper);
        }

        // The keypad area appears only when the list option is on and creating it succeeded.
        if (this.showList && this.extraContent != null) {
            centerPanel.add(this.extraContent.getComponent());
        }
        // The center area uses a one-column grid and is added only when it holds at least the
        // receipt list or the keypad.
        if (centerPanel.getComponentCount() > 0)
        {
            SpringLayoutGrid.makeCompactGrid(centerPanel, centerPanel.getComponentCount(), 1, 10, 0, 10, 10);
            mainPanel.add(centerPanel, "Center");
        }
        mainPanel.add(buttonPanel, "South");
        if (this.showSystemNumber)
        {
            JPanel panel = new JPanel(new FlowLayout());
            panel.add(this.systemNumberButton);
            mainPanel.add(panel, "East");
        }
        else {
            // Without the toggle the user cannot reach barcode mode, so number entry is used.
            this.barcodeMode = false;
        }

        refreshFields();

        this.contentHost.getContainer().add(this.inputPanel, "North");
        this.contentHost.getContainer().add(mainPanel, "Center");
    }

    @Override
    public Component getContentComponent()
    {
        // The shop field comes first, then the register field. Before addListener runs, both are
        // null and this returns null.
        if (this.shopField != null) {
            return this.shopField;
        }
        if (this.registerField != null) {
            return this.registerField;
        }
        return null;
    }

    @Override
    public Point getLocation()
    {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen()
    {
        return false;
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public Dimension getSize2()
    {
        return null;
    }

    @Override
    public Component getComponent2()
    {
        return null;
    }

    @Override
    public boolean isEnabled2()
    {
        return false;
    }

    @Override
    public void setResizable2(boolean resizable)
    {
    }

    @Override
    public void refresh()
    {
        // keyTarget exists only after addListener, so calling this earlier does nothing. The
        // printer buffer is cleared before this object is added as a filter, so older buffered
        // input is not matched.
        if (this.keyTarget != null)
        {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getKeyDispatcher().setDispatcher(this.keyTarget);
            pl.com.galnolix.pcpos7.application.main.MainApplication.getPrinterHost().clearBuffer();
            pl.com.galnolix.pcpos7.application.main.MainApplication.getPrinterHost().addFilter(this);
        }
    }

    @Override
    public void close()
    {
        // Undoes refresh: the key dispatcher is reset and this object's filter is removed from the
        // printer host.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getKeyDispatcher().reset();
        pl.com.galnolix.pcpos7.application.main.MainApplication.getPrinterHost().removeFilter(this);
    }

    /**
     * Restores the host panel and drops the reference, so a second call skips close().
     */
    void close5()
    {
        if (this.contentHost != null) this.contentHost.close();
        this.contentHost = null;
        close();
    }

    boolean isActive3()
    {
        return this.active;
    }

    final void refreshFields()
    {
        // The panel is emptied and hidden while its components are replaced, then shown again at
        // the end.
        this.inputPanel.removeAll();
        this.inputPanel.revalidate();
        this.inputPanel.repaint();
        this.inputPanel.setVisible(false);
        if (this.barcodeMode)
        {
            this.inputPanel.add(this.codeLabel);
            this.inputPanel.add(this.barcodeField);

            this.contentHost.setTitle(this.barcodeHint);
        } else {
            // In number mode the rows are, in order, shop, register, receipt number and date, each
            // included only when its flag allows.
            if (this.showShop) {
                this.inputPanel.add(this.shopLabel);
                this.inputPanel.add(this.shopField);
            }
            if (this.showRegister) {
                this.inputPanel.add(this.registerLabel);
                this.inputPanel.add(this.registerField);
            }
            this.inputPanel.add(this.receiptNumberLabel);
            this.inputPanel.add(this.receiptField);
            if (this.showDate) {
                this.inputPanel.add(this.dateLabel);

                DateSpinnerField datePicker = new DateSpinnerField(this.dialogHost);

                datePicker.setMode(DateFieldKind.Custom);
                datePicker.setCustomPattern("dd.MM.yyyy");

                this.inputPanel.add(this.dateField);
            }

            this.contentHost.setTitle(this.numberHint);
        }

        // Components are always added as label and field pairs, so the count divided by two gives
        // the rows. All four number rows make 8 components in a 4-by-2 grid.
        SpringLayoutGrid.makeCompactGrid(this.inputPanel, this.inputPanel.getComponentCount() / 2, 2, 10, 10, 10, 10);

        this.inputPanel.revalidate();
        this.inputPanel.repaint();
        this.inputPanel.setVisible(true);
        // Focus goes to the first field of the mode: the barcode field, else the register field,
        // else the receipt field.
        if (this.barcodeMode) {
            this.barcodeField.requestFocus();
        }
        else if (this.showRegister) {
            this.registerField.requestFocus();
        } else
            this.receiptField.requestFocus();
    }

    final void search() {
        // Stays null when no date is shown or entered, and then no date is passed to the import.
        CalendarDate receiptDate = null;
        if ((this.showDate) && (this.dateField != null) && (this.dateField.getText().trim().length() > 0))
        {
            // Dot or comma separate day, month and year. "01.09.2014" gives DateFactory.of(2014,
            // 9, 1).
            String[] dateParts = this.dateField.getText().trim().split("[.,]");
            if (dateParts.length != 3) {
                this.dialogHost.showError("Błąd", "Nieprawidłowy format daty, powinien być np. 01.09.2014");
                return;
            }
            try
            {
                receiptDate = DateFactory.of(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[0]));
            }
            catch (Throwable e) {
                this.dialogHost.showError("Błąd", "Nieprawidłowy format daty, powinien być np. 01.09.2014");
                return;
            }
        }

        String barcodeText = this.barcodeField.getText();
        // An empty barcode closes the dialog as a cancel, with active set to false.
        if ((this.barcodeMode) && (barcodeText.length() == 0))
        {
            this.active = false;
            close5();
            return;
        }

        // Confirming from the register field with no receipt number only moves focus to the
        // receipt field.
        if ((!this.barcodeMode) && (this.registerField.hasFocus()) && (this.receiptField.getText().length() == 0))
        {
            this.receiptField.requestFocus();
            return;
        }

        // Both number fields empty also closes the dialog as a cancel.
        if ((!this.barcodeMode) && (this.registerField.getText().length() == 0) && (this.receiptField.getText().length() == 0))
        {
            this.active = false;
            close5();
            return;
        }

        boolean found = false;
        // Parallel lists: entry i of registerNumbers belongs to entry i of receiptNumbers.
        ArrayList registerNumbers = new ArrayList();
        ArrayList receiptNumbers = new ArrayList();

        if (this.barcodeMode)
        {
            // Several barcodes may be entered separated by commas.
            for (String code : StringUtils.split(barcodeText, ","))
            {
                String registerPart;
                String receiptPart;
                // The layout depends on length. A 13-character code "1234567890123" gives register
                // 12345 from characters 0 to 4 and receipt 6789012 from 5 to 11; the last
                // character is ignored. Codes of any other length than 15, 13 or 12 are skipped.
                if (code.length() == 15)
                {
                    registerPart = code.substring(4, 6);
                    receiptPart = code.substring(8, 15);
                }
                else if (code.length() == 13) {
                    registerPart = code.substring(0, 5);
                    receiptPart = code.substring(5, 12);
                }
                else
                {
                    if (code.length() != 12) continue;
                    registerPart = code.substring(0, 4);
                    receiptPart = code.substring(4, 11);
                }
                // Parsing falls back to 0, so non-numeric parts become register or receipt 0
                // instead of failing.
                registerNumbers.add(Integer.valueOf(StringUtils.toInt(registerPart, 0)));
                receiptNumbers.add(Integer.valueOf(StringUtils.toInt(receiptPart, 0)));
            }
        }
        else {
            int registerNumber;
            // A blank or hidden register field makes the database's getCount value the register
            // number.
            if (this.showRegister) {
                String registerText = this.registerField.getText();
                if (registerText.length() == 0) {
                    registerNumber = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCount();
                    registerNumbers.toString();
                } else {
                    try {
                        registerNumber = new Integer(registerText).intValue();
                    } catch (Throwable e) {
                        this.dialogHost.showError(NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Nie_mozna_odczytac_paragonu_o_podanym_kodzie"), NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Nieprawidlowo_wpisany_numer_kasy") + ": " + registerText);

                        return;
                    }
                }
            } else {
                registerNumber = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCount();
                registerNumbers.toString();
            }

            // Every receipt number is paired with the same register. "15,16" with register 3 gives
            // the pairs (3,15) and (3,16).
            for (String number : StringUtils.split(this.receiptField.getText(), ",")) {
                if (number.length() > 0) {
                    try {
                        receiptNumbers.add(new Integer(number));
                        registerNumbers.add(Integer.valueOf(registerNumber));
                    } catch (Throwable e) {
                        // One bad number aborts the whole search, including numbers already
                        // parsed.
                        this.dialogHost.showError(NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Nie_mozna_odczytac_paragonu_o_podanym_kodzie"), NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Nieprawidlowo_wpisany_numer_systemowy") + ": " + number);

                        return;
                    }
                }
            }

        }

        // If nothing was parsed, for example because every barcode had an unsupported length, the
        // search ends silently and the dialog stays open.
        if ((registerNumbers.size() == 0) || (receiptNumbers.size() == 0)) return;
        try
        {
            // The shop number is 0 when the field is hidden or blank. Non-numeric text throws and
            // reaches the error handler below.
            int shopNumber = 0;
            if (this.showShop)
                if (this.shopField.getText().length() == 0)
                    shopNumber = 0;
                else
                    shopNumber = new Integer(this.shopField.getText()).intValue();
            for (int index = 0; index < receiptNumbers.size(); index++) {
                int register = ((Integer)registerNumbers.get(index)).intValue();
                int receiptNumber = ((Integer)receiptNumbers.get(index)).intValue();
                Receipt5 receipt = null;
                // Without a local database, a receipt is imported in the background when its
                // register differs from getCount or a date was given. Otherwise it is read through
                // receiptSource.
                if ((!pl.com.galnolix.pcpos7.application.main.MainApplication.hasLocalDatabase())
                        && ((register != pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCount()) || (receiptDate != null))) {
                    EventQueueCallback progress = this.dialogHost.createPanel("Trwa import paragonu", 500, true, false, false, true);
                    receipt = BackgroundTasks.runReportInBackground(Integer.valueOf(shopNumber), Integer.valueOf(register), Integer.valueOf(receiptNumber), null, receiptDate, progress);
                } else {
                    receipt = this.receiptSource.getSaleCount(((Integer)registerNumbers.get(index)).intValue(), ((Integer)receiptNumbers.get(index)).intValue());

                    // a local copy flagged this way is fetched again through the import
                    if ((receipt != null) && (receipt.getHeader() != null) && (receipt.getHeader().getState().requiresImport())) {
                        EventQueueCallback progress = this.dialogHost.createPanel("Trwa import paragonu", 500, true, false, false, true);
                        receipt = BackgroundTasks.runReportInBackground(Integer.valueOf(shopNumber), Integer.valueOf(register), Integer.valueOf(receiptNumber), null, receiptDate, progress);
                    }
                }

                // Only a receipt the handler accepts counts as found; a null or rejected receipt
                // is passed over.
                if ((receipt != null) && (this.receiptHandler.accept(receipt))) {
                    found = true;
                    // The list entry is "register receipt" when the register field is shown,
                    // otherwise only the receipt number, and the contains check keeps duplicates
                    // out.
                    if (this.showConfirm) if (this.showRegister) {
                            if (!this.selectedReceipts.contains(registerNumbers.get(index) + " " + receiptNumbers.get(index)))
                                this.selectedReceipts.add(this.selectedReceipts.size(), registerNumbers.get(index) + " " + receiptNumbers.get(index));
                        }
                        else if (!this.selectedReceipts.contains("" + receiptNumbers.get(index)))
                            this.selectedReceipts.add(this.selectedReceipts.size(), "" + receiptNumbers.get(index));
                }

            }

        }
        catch (Throwable e)
        {
            // Any failure stops the loop, shows an error and leaves the dialog open. Receipts
            // accepted earlier in the loop have already reached the handler.
            e.printStackTrace();
            this.dialogHost.showError(NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Nie_mozna_odczytac_paragonu_o_podanym_kodzie"), NonFoodMessages.getInstance().getString("TVEBarcodeSearch.Nie_mozna_znalezc_w_bazie_paragonu_o_podanym_kodzie") + "\n\r" + e.getMessage());

            return;
        }

        // With nothing accepted the dialog stays open for another try.
        if (!found) return;
        this.active = false;
        // In confirm mode the dialog stays open with emptied fields, so more receipts can be added
        // to the list.
        if (this.showConfirm) {
            if (this.barcodeField != null) this.barcodeField.setText("");
            if (this.registerField != null) this.registerField.setText("");
            if (this.receiptField != null) this.receiptField.setText("");
            if (this.receiptField != null) this.receiptField.requestFocusInWindow();
            if (this.barcodeField != null) this.barcodeField.requestFocusInWindow();
            if (this.registerField != null) this.registerField.requestFocusInWindow();
        }
        else
        {
            // Without confirmation, the first successful search closes the dialog.
            close5();
        }
    }

    @Override
    public boolean matches(String text)
    {
        // The text is handed to SetTextTask and run later on the event dispatch thread instead of
        // touching Swing here. Every text is reported as matched.
        EventQueue.invokeLater(new SetTextTask(this, text));
        return true;
    }
}
