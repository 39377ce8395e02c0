/*
 * Drives a Swing screen for refunding items from an earlier receipt. The constructor reads
 * settings, key definitions and the column configuration. addListener builds the panels inside the
 * given PanelView. updateReceiptDisplay runs the barcode search or the document list, then the
 * item editor and the discount choice, and refreshes the labels. loadReceipt fills refundReceipt
 * and receiptLoaded, and most other methods depend on both. confirmRefund checks the invoice
 * choice and the comment, settles payment through a keyboard view or a card terminal, prints the
 * refund and can then print a correcting invoice. setModal closes the source and drops any
 * unissued refund.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pos72db.RecordTypeCodes;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Most WindowHandle query methods here return fixed values. Fields without an access modifier are
 * package-private, so the listener and handler classes built with this, which share the package,
 * can reach them.
 */
public class ReceiptRefundView implements WindowHandle {
    //Zmienna przechowująca rodzaj rabatu, wybrany dla paragonu w trakcie edycji paragonu (-1 - nie wybrano)
    int discountType = -1;
    /**
     * The order matters: confirmRefund treats selected index 1 of invoiceTypeCombo as a request
     * for a correcting invoice, and index 0 is the default.
     */
    private String[] yesNoOptions = {
        NonFoodMessages.getInstance().getString("TVEReceiptRefund.NIE"),
        NonFoodMessages.getInstance().getString("TVEReceiptRefund.TAK")
    };
    /**
     * Added to the table font size to get the row height; a 12-point font gives 17-pixel rows.
     */
    private int rowHeightPadding = 5;
    StringSource refundTotals = null;
    StringEditor refundLimits = null;
    int pendingIndex = -1;
    SelectableItems selectReceiptAction = null;
    private Font tableFont = null;
    private Font labelFont = null;
    PanelView dialog;
    ReceiptDocument3 refundSource = null; // dane sprzedaży
    FiscalDocument refundReceipt = null; // wydanie dokumentu - wystawienie zwrotu paragonu
    PosWindow windowHost;
    JTable itemTable = null;
    private JLabel receiptNumberLabel = null;
    private JLabel dateLabel = null;
    private JLabel amountLabel = null;
    private JLabel invoiceLabel = null;
    private JComboBox invoiceTypeCombo;
    KeyboardButton interpretButton = null;
    JTextField interpretationField = null;
    JTextField commentField = null;
    private ReceiptKeyBindings buttonStyle = null;
    private KeyboardButton exitButton = null;
    private KeyboardButton selectReceiptButton = null;
    private KeyboardButton receiptActionButton = null;
    private KeyboardButton saveButton = null;
    private KeyboardButton quantityButton = null;
    private KeyboardButton discountButton = null;
    private KeyboardButton deleteButton = null;
    private KeyboardButton paymentButton = null;
    private AbstractTableModel tableModel;
    private Key2 exitKey = null;
    private Key2 saveKey = null;
    private Key2 quantityKey = null;
    private Key2 selectReceiptKey = null;
    private Key2 receiptKey = null;
    private Key2 paymentKey = null;
    boolean printsRefundReceipt = false;
    boolean printsInvoice = true;
    boolean discountApplied = false;
    private String[] paymentNames = null;
    private PaymentFormType[] paymentTypes = null;
    /**
     * The entries line up index for index with paymentNames and paymentTypes, so one combo index
     * selects the same form in all three arrays.
     */
    PaymentForm3[] paymentForms = null; // the combo's forms: the receipt's list, or its default form alone
    JComboBox paymentCombo = null;
    /**
     * When true, the payment button and the payment-combo row are left out of the layout, and
     * neither the cash preselection nor the receipt payment matching runs. confirmRefund still
     * reads the combo's selected index.
     */
    private boolean compactMode = false;
    StringEditor refundSettings = null;
    private boolean commentRequired = false;
    int lastRowIndex = -1;
    /**
     * When commentRequired is set, confirmRefund refuses an empty or whitespace-only value.
     */
    String refundComment = "";
    private PaymentMethod2[] storeAreas = null;
    NodeTree columnSettings = null;
    /**
     * loadReceipt sets this flag. It is cleared when the user agrees to choose again. addListener
     * uses it to fill details at once, and updateReceiptDisplay skips the search when it is set.
     */
    private boolean receiptLoaded = false;
    /**
     * Set only when selectReceiptPayment finds the receipt's payment type in the list, so that
     * addListener does not override that choice with cash.
     */
    private boolean paymentSelected = false;

    /**
     * The constructor creates only the four labels and no other Swing component. addListener must
     * therefore run before any method that touches itemTable, the combos or the buttons. The table
     * model gets this view, so it can read the view's state.
     */
    public ReceiptRefundView(PosWindow host, ReceiptDocument3 receipt, UiConfiguration storeConfig) {
        refundSettings = receipt.getDescriptions();
        commentRequired = receipt.isCommentRequired();
        compactMode = ApplicationContext.getSettings().isCompactMode();

        refundSource = receipt;
        discountApplied = false;

        tableFont = ApplicationContext.getSettings().getTableFont();
        labelFont = ApplicationContext.getSettings().getLabelFont();

        buttonStyle = new ReceiptKeyBindings();
        // definiowane są klawisze służące do poruszania się po widoku
        exitKey = PosKeyDefinitions.exitKey;
        saveKey = PosKeyDefinitions.saveKey;
        quantityKey = PosKeyDefinitions.quantityKey;
        selectReceiptKey = PosKeyDefinitions.selectReceiptKey;
        receiptKey = PosKeyDefinitions.receiptKey;
        paymentKey = PosKeyDefinitions.paymentKey;
        // ---------------------------------------------------------------------
        printsRefundReceipt = ApplicationContext.getSettings().isPrintsRefundReceipt();
        printsInvoice = ApplicationContext.getSettings().isPrintsInvoice();
        receiptNumberLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Nr_systemowy_paragonu") + ":                        ");
        invoiceLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Wystawic_fakture"));
        dateLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Data_wystawienia") + ":");
        amountLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Kwota_do_zwrotu") + ":");
        amountLabel.setFont(labelFont);
        windowHost = host;

        //Pobieranie konfiguracji aktualnego magazynu
        this.storeAreas = MainApplication.getFuelPumpLink().getPaymentMethods();

        //Stworzenie zmiennej przechowującej konfigurację elementów tabeli
        columnSettings = ReportDefaults.createReport(8);

        //Stworzenie obiektu przechowującego elementy tabeli
        tableModel = new RefundTableModel(this);
    }

    /**
     * The name is matched against the RefundColumn names ignoring case. Any name that does not match
     * falls back to Barcode, which means the column is left-aligned.
     */
    public RefundColumn parseColumnType(String name) {
        // The comparison is against each constant's toString. For example, "productname" returns
        // ProductName and gets a left-aligned renderer. Because name is dereferenced, a null name
        // would throw NullPointerException.
        for (RefundColumn item : RefundColumn.values()) {
            if (name.compareToIgnoreCase(item.toString()) == 0) {
                return item;
            }
        }
        return RefundColumn.Barcode;
    }

    /*
     * Czyści dane paragonu i odrzuca przygotowany dokument zwrotu
     */
    @Override
    public void setModal(boolean force) throws ProcessingException {
        // The source is closed first. The refund editor is discarded only if loadReceipt has
        // created one. Both receipt exception types are printed and not rethrown, so a caller sees
        // only ProcessingException.
        try {
            refundSource.close();
            if (refundReceipt != null) {
                refundReceipt.discardChanges();
            }
        } catch (EReceiptInvoiceException e) {
            e.printStackTrace();
        } catch (EReceiptOperationException e) {
            e.printStackTrace();
        }
    }

    /*
     * Method:	close
     * In:		none
     * Out: 	none
     * Action:	Wywołanie metody zamykającej otwarte w sesji okna
     */
    @Override
    public void close() {
        // Only the host keyboard is reset here; the receipt data is released in setModal.
        windowHost.getKeyboard().reset();
    }

    /**
     * Builds the whole screen into the given view: a header row with the receipt number, date and
     * invoice choice, a centre with the comment, interpretation, item table and payment form, and
     * save and exit buttons at the bottom. It also sets up the payment arrays that confirmRefund
     * relies on.
     */
    @Override
    public void addListener(PanelView view) {
        // The item table's preferred viewport size in pixels, before the layout stretches it.
        final int defaultWidth = 585;
        final int defaultHeight = 250;

        dialog = view;
        //Panel okna
        dialog.getContainer().setLayout(new BorderLayout());

        //Przyciski
        buttonStyle = new ReceiptKeyBindings();

        //Kontenery pomocnicze
        JPanel topPanel = new JPanel(new SpringLayout());
        JPanel panelA = new JPanel(new FlowLayout());
        JPanel labelsPanel = new JPanel(new SpringLayout());
        JPanel itemsAmountPanel = new JPanel(new SpringLayout());
        JPanel buttonPane = new JPanel(new FlowLayout());
        JPanel operationButtonsPanel = new JPanel(new SpringLayout());
        JPanel itemsPanel = new JPanel(new SpringLayout());
        JPanel commentPanelContainer = new JPanel(new BorderLayout());
        JPanel commentPanel = new JPanel(new SpringLayout());
        JPanel interpretationPanelContainer = new JPanel(new BorderLayout());
        JPanel interpretationPanel = new JPanel(new SpringLayout());
        JPanel spPanel = new JPanel(new SpringLayout());

        //Ustawianie listy form płatności
        if (refundSource.getPaymentForms() != null) {
            paymentNames = new String[refundSource.getPaymentForms().length];
            paymentTypes = new PaymentFormType[refundSource.getPaymentForms().length];
            for (int i = 0; i < paymentNames.length; i++) {
                paymentNames[i] = refundSource.getPaymentForms()[i].getName();
                paymentTypes[i] = refundSource.getPaymentForms()[i].getFormType();
            }
        } else {
            paymentNames = new String[1];
            paymentTypes = new PaymentFormType[1];
            paymentNames[0] = refundSource.getDefaultPaymentForm().getName();
            paymentTypes[0] = refundSource.getDefaultPaymentForm().getFormType();
        }
        // paymentForms is built from the same source and the same fallback, so its indices match
        // paymentNames and paymentTypes.
        paymentForms = refundSource.getPaymentForms() != null ? refundSource.getPaymentForms()
                : new PaymentForm3[] { refundSource.getDefaultPaymentForm() };
        paymentCombo = new JComboBox(paymentNames);

        /* Przyciski */
        //Przycisk wyjscia
        exitButton = windowHost.createButton(IconRegistry.exit, IconPosition.ICON_ON_LEFT);
        exitButton.setText(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Wyjscie"));
        exitButton.bindKeys(exitKey.getKeyCodes(), buttonStyle, exitKey.getDescription());
        exitButton.addActionListener(new ResetActionListener4(this));

        //Przycisk zatwierdzenia
        saveButton = windowHost.createButton(IconRegistry.save, IconPosition.ICON_ON_LEFT);
        saveButton.setText(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Zapisz"));
        saveButton.bindKeys(saveKey.getKeyCodes(), buttonStyle, saveKey.getDescription());
        saveButton.addActionListener(new RefundConfirmListener(this));

        //Przycisk wyboru dokumentu
        selectReceiptButton = windowHost.createButton(IconRegistry.newReceipt, IconPosition.ICON_ON_LEFT);
        selectReceiptButton.setText(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Wybierz_paragon"));
        selectReceiptButton.setPreferredSize(new Dimension(200, 70));
        selectReceiptButton.bindKeys(selectReceiptKey.getKeyCodes(), buttonStyle, selectReceiptKey.getDescription());
        selectReceiptButton.addActionListener(new SearchActionListener(this));

        //Przycisk przy polu komentarza
        receiptActionButton = windowHost.createButton(IconRegistry.newReceipt, IconPosition.ICON_ON_TOP);
        // refundTotals first comes from the descriptions source. loadReceiptDetails later replaces
        // it with the limits source.
        refundTotals = refundSettings.getSource();

        //Obsługa przycisku dostępna, jeżeli są wprowadzone pozycje lub istnieje uprawnienie do zwrotu paragonu
        if (refundTotals.count() > 0 || MainApplication.getSessionManager().isDocumentCommentEnabled(DocumentType8.ReceiptRefund)) {
            selectReceiptAction = new CommentSelectionHandler(this);

            //Dodawanie podstawowej obslugi przycisku
            receiptActionButton.bindKeys(receiptKey.getKeyCodes(), buttonStyle, receiptKey.getDescription());
            receiptActionButton.addActionListener(new NextRecordListener(this));
        }

        //Pole i przycisk interpretacji dokumentu
        interpretationField = new JTextField("", 61);
        interpretationField.setEditable(false);
        interpretButton = windowHost.createButton(IconRegistry.newReceipt, IconPosition.ICON_ON_TOP);
        // This button is bound to the same receiptKey codes as receiptActionButton.
        interpretButton.bindKeys(receiptKey.getKeyCodes(), buttonStyle, receiptKey.getDescription());
        interpretButton.addActionListener(new NewRecordListener(this));

        //Przycisk przejscia do widoku zmiany ilosci towaru
        quantityButton = windowHost.createButton(IconRegistry.quantityPieces, IconPosition.ICON_ON_LEFT);
        quantityButton.setText(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Ilosc_zwracana_1"));
        quantityButton.bindKeys(quantityKey.getKeyCodes(), buttonStyle, quantityKey.getDescription());
        quantityButton.addActionListener(new EditSelectedListener(this));

        //Obsluga zmiany rabatu
        discountButton = windowHost.createButton(IconRegistry.discount, IconPosition.ICON_ON_LEFT);
        discountButton.addActionListener(new RefreshListener8(this));

        //Obsluga usuwania elementów dokumentu
        deleteButton = windowHost.createButton(IconRegistry.delete, IconPosition.ICON_ON_LEFT);
        deleteButton.addActionListener(new RefreshListener9(this));

        //Przycisk do zmiany trybu platnosci
        paymentButton = windowHost.createButton(IconRegistry.cashOtherPayment, IconPosition.ICON_ON_LEFT);
        paymentButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Forma_platnosci_button"));
        paymentButton.bindKeys(paymentKey.getKeyCodes(), buttonStyle, paymentKey.getDescription());
        paymentButton.addActionListener(new FocusPaymentListener(this));

        //Pole komentarza
        commentField = new JTextField("", 61);
        commentField.setEditable(false);

        //Tabela dokumentów
        itemTable = new JTable(tableModel);
        ((JLabel) itemTable.getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0, 30));
        itemTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With auto-resize off, the widths from columnSettings are kept as they are, and a wider
        // table scrolls horizontally.
        itemTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        itemTable.setPreferredScrollableViewportSize(new Dimension(defaultWidth, defaultHeight));

        // Each column takes its width from the configuration. Barcode and ProductName columns, and
        // any unknown key (which parseColumnType maps to Barcode), are left-aligned; every other
        // type is right-aligned.
        for (int i = 0; i < columnSettings.getColumnCount(); i++) {
            itemTable.getColumnModel().getColumn(i).setPreferredWidth(columnSettings.getColumnAt(i).getWidth());

            int pos;
            RefundColumn type = parseColumnType(columnSettings.getColumnAt(i).getKey());
            switch (type) {
                case Barcode:
                case ProductName:
                    pos = SwingConstants.LEFT;
                    itemTable.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(pos));
                    break;
                default:
                    pos = SwingConstants.RIGHT;
                    itemTable.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(pos));
                    break;
            }
        }

        itemTable.setFont(tableFont);
        itemTable.setRowHeight(tableFont.getSize() + rowHeightPadding);
        itemTable.addComponentListener(new TableColumnResizeListener(this));
        JScrollPane scrollPane = new JScrollPane(itemTable);
        // The vertical scrollbar is always shown, so the viewport width does not change when rows
        // are added.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        //Dodawanie podstawowych elementów bloku komentarza
        commentPanel.add(commentField);
        commentPanel.setBorder(BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Komentarz")));
        // The first two numbers are the grid's rows and columns. In every call in this method they
        // match the number of children added, here one.
        SpringLayoutGrid.makeCompactGrid(commentPanel, 1, 1, 5, 5, 5, 5);

        commentPanelContainer.add(commentPanel, BorderLayout.CENTER);
        commentPanelContainer.add(receiptActionButton, BorderLayout.EAST);

        interpretationPanel.add(interpretationField);
        interpretationPanel.setBorder(BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Interpretacja")));
        SpringLayoutGrid.makeCompactGrid(interpretationPanel, 1, 1, 5, 5, 5, 5);
        interpretationPanelContainer.add(interpretationPanel, BorderLayout.CENTER);
        interpretationPanelContainer.add(interpretButton, BorderLayout.EAST);

        //Dodawanie sekcji głównej widoku
        itemsPanel.add(scrollPane);

        //Dodawanie elementów do graficznego oznaczenia ogólnej kwoty na paragonie
        itemsAmountPanel.add(amountLabel);
        SpringLayoutGrid.makeCompactGrid(itemsAmountPanel, 1, 1, 5, 5, 5, 5);
        itemsPanel.add(itemsAmountPanel);

        //Dodawanie przycisków operacji
        operationButtonsPanel.add(quantityButton);
        operationButtonsPanel.add(discountButton);
        operationButtonsPanel.add(deleteButton);

        // wyświetlanie formy płatności na widoku edycji zwrotu
        if (compactMode == false) {
            operationButtonsPanel.add(paymentButton);
            SpringLayoutGrid.makeCompactGrid(operationButtonsPanel, 1, 4, 5, 5, 5, 5);
        } else {
            SpringLayoutGrid.makeCompactGrid(operationButtonsPanel, 1, 3, 5, 5, 5, 5);
        }
        itemsPanel.add(operationButtonsPanel);

        itemsPanel.setBorder(BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Towary_zwrocone")));
        // Three children: the scroll pane, the amount panel and the operation buttons, stacked in
        // one column.
        SpringLayoutGrid.makeCompactGrid(itemsPanel, 3, 1, 5, 5, 5, 5);

        // dodawanie formy platnosci
        if (compactMode == false) {
            spPanel.add(new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Forma_platnosci") + ":"));
            spPanel.add(paymentCombo);
            SpringLayoutGrid.makeCompactGrid(spPanel, 1, 2, 5, 5, 5, 5);
        }//Zamykanie spPanel

        // Dodawanie bloków do panelu głównego ekranu
        topPanel.add(commentPanelContainer);
        topPanel.add(interpretationPanelContainer);
        topPanel.add(itemsPanel);
        if (compactMode == false) {
            topPanel.add(spPanel);
            SpringLayoutGrid.makeCompactGrid(topPanel, 4, 1, 0, 0, 5, 5);
        } else {
            SpringLayoutGrid.makeCompactGrid(topPanel, 3, 1, 0, 0, 5, 5);
        }//Zamykanie topPanel

        dialog.getContainer().add(topPanel, BorderLayout.CENTER);

        //Dodawanie paneli zawierajacych numer paragonu, jego date, przycisk wyboru paragonu oraz generowania faktury

        //Dodawanie etykiet numeru i daty paragonu
        labelsPanel.add(receiptNumberLabel);
        labelsPanel.add(dateLabel);

        // Panel zawierajacy graficzne oznaczenie generowania faktury
        JPanel itPanel = new JPanel(new SpringLayout());
        itPanel.add(invoiceLabel);

        // Starts on the first option and disabled. updateReceiptDisplay enables it only when the
        // refund carries payment info.
        invoiceTypeCombo = new JComboBox(yesNoOptions);
        invoiceTypeCombo.setSelectedIndex(0);
        invoiceTypeCombo.setEnabled(false);
        itPanel.add(invoiceTypeCombo);
        SpringLayoutGrid.makeCompactGrid(itPanel, 1, 2, 0, 0, 2, 2);
        labelsPanel.add(itPanel);
        ////Zamykanie Panelu generowania faktury itPanel

        SpringLayoutGrid.makeCompactGrid(labelsPanel, 3, 1, 0, 0, 5, 5);
        panelA.add(labelsPanel, BorderLayout.CENTER);
        panelA.add(selectReceiptButton, BorderLayout.EAST);

        //Dodawanie Panelu do okna głównego
        dialog.getContainer().add(panelA, BorderLayout.NORTH);

        //Dolny panel ekranu, przyciski zatwierdzenia, wyjścia
        buttonPane.add(saveButton);
        buttonPane.add(exitButton);
        dialog.getContainer().add(buttonPane, BorderLayout.SOUTH);
        dialog.setTitle(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Edycja_zwrotu_do_paragonu"));

        // If a receipt was loaded before the view was built, its details are filled in at once.
        // Passing true skips the question about choosing again.
        if (receiptLoaded) {
            loadReceiptDetails();
            updateReceiptDisplay(true);
        }

        // This runs after updateReceiptDisplay, which may already have matched the receipt's own
        // payment form and set paymentSelected. Cash is preselected only when no such match was
        // made.
        if (!compactMode && !paymentSelected) {
            selectCashPayment();
        }
    }

    /*
     * Metoda zawierająca akcje które wykonywane są po zmianie kolejności pól tabeli
     */
    protected void saveColumnOrder() {
        // Collects the column configurations in on-screen order and saves them only if at least
        // one column has moved. For example, if the column at model index 2 is dragged to the
        // front, view index 0 maps to model 2, so the list starts with configuration 2 and a save
        // follows.
        ArrayList<TreeNode3> columns = new ArrayList<TreeNode3>();
        boolean defaultSort = true;

        for (int i = 0; i < tableModel.getColumnCount(); i++) {

            /*
             Wartość zmiennej i informuje o aktualnej pozycji kolumny w widoku.
             Metoda convertColumnIndexToModel(i) zwraca indeks kolumny w modelu.
             Jeżeli uzyskana wartość pokrywa się z aktualną, położenie nie zostało zmienione i wystarczy przepisać informacje
             o kolumnie do listy "columns". Jeżeli pozycja jest różna (np. i=1, pozycja modelu=5) informujemy
             program o konieczności zapisania nowego układu kolumn
             */
            int mappedIndex = itemTable.convertColumnIndexToModel(i);
            if (i != mappedIndex) {
                defaultSort = false;
            }
            columns.add(columnSettings.getColumnAt(mappedIndex));
        }

        if (defaultSort == false) {
            //Konwersja listy kolumn na tablicę
            TreeNode3[] tempColumns = columns.toArray(new TreeNode3[columns.size()]);

            //Aktualizacja konfiguracji
            columnSettings.setColumns(tempColumns);
            columnSettings.save();
        }

    }

    /*
     * Method:	loadReceipt
     * In:		Receipt5
     * Out: 	None
     * Action: 	Przypisuje wybrany paragon i tworzy dokument zwrotu
     */
    synchronized void loadReceipt(Receipt5 loadedReceipt) throws ReceiptEditingException, EReceiptOperationException {
        //Przypisanie paragonu do klasy komunikującej się z bazą.
        refundSource.getSession().reset();
        refundSource.addReceipt(loadedReceipt);

        //Przypisanie paragonu do klasy wystawiającej dokumenty
        refundReceipt = ReceiptRefundFactory.createReturnEditor(refundSource.getSession().getReceipt(), printsRefundReceipt, printsInvoice);
        receiptLoaded = true;
    }

    /*
     * Method:	confirmRefund()
     * In:		None
     * Out:		boolean
     * Action: 	Generuje dokument - w zależności od ustawienia charakteru dokumentu na wybór
     *          pomiędzy:
     *          1. Korekty paragonu na którym nie wystawia się faktury
     *          2. Faktury korygującej
     * 			Metoda sprawdza dodatkowo czy dokument może zostać wygenerowany na kasie
     */
    boolean confirmRefund() {
        //Wystawienie faktury do korekty paragonu jest możliwe tylko na kasie
        if (invoiceTypeCombo.getSelectedIndex() == 1 && refundReceipt.isCashierRequired()) {
            // The checks run in this order: the invoice check, then the comment check. Each one
            // returns false before anything is written to refundReceipt.
            windowHost.showMessage(
                    NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad_podczas_wystawiania_faktury_do_korekty_paragonu"),
                    NonFoodMessages.getInstance().getString("TVEReceiptRefund.Wystawienie_faktury_do_korekty_paragonu_jest_mozliwe_tylko_na_kasie"));
            return false;
        }

        if (commentRequired && refundComment.trim().length() == 0) {
            windowHost.showWarning(
                    NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad"),
                    NonFoodMessages.getInstance().getString("TVEReceiptRefund.Komentarz_do_dokumentu_musi_byc_wybrany"));
            return false;
        }

        // The comment goes through the descriptions editor and is read back from it. Text longer
        // than 254 characters is then cut: a 300-character comment keeps its first 254.
        this.refundSettings.setText(refundComment);
        String commentText = this.refundSettings.getText();
        //obcięcie komentarza do 254 znaków
        if (commentText.length() > 254) {
            commentText = commentText.substring(0, 254);
        }
        refundReceipt.setComment(commentText);
        //Ustawianie wybranej formy płatności
        refundReceipt.setPaymentForm(this.paymentForms[this.paymentCombo.getSelectedIndex()]);

        //Jeżeli pozostała kwota do zapłaty, otwierany jest widok rozliczenia płatności
        if (refundReceipt.getSum().compareTo(TNumbersFactory.ZERO) > 0) {
            windowHost.showTabDialog(ApplicationContext.getInstance().createKeyboardView(this.windowHost, refundReceipt, null), true);
        } else {
            //Sprawdzenie, czy paragon zwracany jest kartą. Jeżeli tak - wysłanie danych transakcji do terminala płatniczego
            INumber amount = TNumbersFactory.ZERO;
            boolean terminalTransaction = false;
            String message = NonFoodMessages.getInstance().getString("TVEReceiptRefund.Do_zwrotu");
            SaleTotals[] totals = refundReceipt.getTotals();
            for (int a = 0; a < totals.length; a++) {
                message += "\n " + totals[a].getValue().toStringFormatted("0.00") + " " + totals[a].getCurrency().getName();
                amount = amount.add(totals[a].getTotal());
            }

            // Only the index that is both a CARD form and the combo's current selection is acted
            // on, so at most one terminal transaction is started.
            for (int i = 0; i < paymentTypes.length; i++) {
                //Jeżeli forma płatności jest płatnością kartą
                if (paymentTypes[i] == PaymentFormType.CARD) {
                    //Jeżeli ta forma płatności jest wybrana na liście
                    if (this.paymentCombo.getSelectedIndex() == i) {
                        // If a lookup below fails, these defaults stay in place: 0, an empty
                        // string and null. Failures are only logged.
                        int terminalNumber = 0;
                        String serialNumber = "";
                        Company companyInfo = null;
                        int storeNumber = 0;

                        try {
                            terminalNumber = MainApplication.getCoreService().getSession().getOperator().getCashierNumber();
                        } catch (Exception ex) {
                            MainApplication.getLogger().log(Level.WARNING, ex.getMessage());
                        }

                        try {
                            serialNumber = MainApplication.getCoreService().getSession().getOperator().getName();
                        } catch (PosOperationException ex) {
                            MainApplication.getLogger().log(Level.WARNING, ex.getMessage());
                        }

                        try {
                            companyInfo = MainApplication.getDatabase().getDiscounts().getPaymentTotal();
                        } catch (ShiftException | DocumentDataException ex) {
                            MainApplication.getLogger().log(Level.SEVERE, ex.getMessage());
                        }

                        String merchantId = "";
                        String macAddress = "";

                        String paymentCode = this.paymentNames[i];
                        String cardType = this.paymentForms[i].getCode();
                        int paymentId = refundReceipt.getPaymentId(paymentCode);

                        //Wartość zwrotu nie może przekroczyć kwoty zapłaconej w wybranej formie płatności
                        if (amount.compareTo(refundReceipt.getPaymentAmount(paymentCode)) == 1) {
                            windowHost.showWarning(
                                    NonFoodMessages.getInstance().getString("TVEReceiptRefund.Do_zwrotu"),
                                    NonFoodMessages.getInstance().getString("TVEReceiptRefund.Wartosc_zwrotu_wieksza_niz_wartosc_zaplaty_w_wybranej_formie_platnosci"));
                            return false;
                        }

                        //Pomijanie formy płatności oznaczonej jako "Spoof"
                        if (cardType.equals("Spoof")) {
                            continue;
                        }

                        // Builds a refund operation for the full summed amount, with zero as the
                        // second amount. The other arguments carry the register number, payment
                        // id, operator data and program details.
                        TransactionData transactionData = PaymentFactory.createOperation(
                                CpdOperation.CPD_Refund,
                                true,
                                amount,
                                TNumbersFactory.ZERO,
                                MainApplication.getCardPrinter().getRegisterNumber(),
                                paymentId,
                                terminalNumber,
                                serialNumber,
                                companyInfo,
                                cardType,
                                null,
                                MainApplication.getProgramTitle(),
                                MainApplication.getVersion(),
                                MainApplication.getLicenseDate()
                        );

                        //Wyświetlenie dialogu przesłania danych transakcji do terminala bankowego
                        WindowHandle dialog2;
                        try {
                            dialog2 = ApplicationContext.getInstance().createCardPaymentDialog(this.windowHost, transactionData);
                        } catch (ServiceException7 e) {
                            // If the card dialog cannot be created, the refund stops before issue().
                            MainApplication.getLogger().log(Level.SEVERE, e.getMessage());
                            return false;
                        }
                        // The terminal dialog is shown modally. A failed transaction returns
                        // false, so the refund is not printed.
                        windowHost.showTabDialog(dialog2, true);
                        terminalTransaction = true;
                        if (!transactionData.isSuccessful()) {
                            return false;
                        }
                    }
                }
            }//Koniec wykrywania metody płatności i wysyłania danych do terminala

            // Without a terminal transaction the user sees the per-currency amounts; after a
            // successful card refund, a confirmation is shown instead.
            if (terminalTransaction == false) {
                //Pokazanie kwoty zwrotu, gdy nie było transakcji na terminalu
                windowHost.showWarning(
                        NonFoodMessages.getInstance().getString("TVEReceiptRefund.Do_zwrotu"),
                        message);
            } else {
                //Powiadomienie o tym, że proces zwrotu na kartę zakończył się pomyślnie
                windowHost.showWarning(
                        NonFoodMessages.getInstance().getString("TVEReceiptRefund.Do_zwrotu"),
                        NonFoodMessages.getInstance().getString("TVEReceiptRefund.Zwrot_na_karte_zakonczony_pomyslnie")
                );
            }
        }

        // result becomes true only if printing the refund as a RECEIPT document throws nothing. On
        // failure the error is logged and shown.
        boolean result = false;
        // Przesłanie utworzonego dokumentu do bazy danych - wystawienie zwrotu cz. I
        try {
            refundReceipt.print(null, null, DocumentType6.RECEIPT);
            result = true;
        } catch (GeneralException sc) {
            windowHost.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad_podczas_wystawiania_korekty_do_paragonu"), sc);
            windowHost.showError(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad_podczas_wystawiania_korekty_do_paragonu"),
                    NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad_podczas_wystawiania_korekty_do_paragonu"),
                    sc);
            sc.printStackTrace();
        }

        MainApplication.getLicense().getSerialNo();
        // Jeżeli wydanie dokumentu powiodło się i wybrano fakturę - wystawienie faktury do korekty, zwrot cz. II
        if (result && invoiceTypeCombo.getSelectedIndex() == 1) {
            try {
                boolean invoiceIssued = false;
                PrintTask2 t = refundReceipt.createPrintTask();
                ReceiptMarker2 marker = null;
                try {
                    MainApplication.getLogger().log(Level.INFO, "Proba zapisu faktury korygujacej");
                    t.print(marker);
                    invoiceIssued = true;
                    MainApplication.getLogger().log(Level.INFO, "Zapis faktury korygujacej: nr=" + t.getReceipt().getName() + " id=" + t.getReceipt().getCode().toString());
                } catch (EReceiptOperationException he) {
                    windowHost.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad_podczas_wystawiania_faktury_do_korekty_paragonu"), he);
                    windowHost.showError(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad_podczas_wystawiania_faktury_do_korekty_paragonu"),
                            NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad_podczas_wystawiania_faktury_do_korekty_paragonu"),
                            he);
                    he.printStackTrace();
                }
                if (invoiceIssued) {
                    windowHost.showMessage(
                            NonFoodMessages.getInstance().getString("TVEReceiptRefund.faktura_do_korekty"),
                            NonFoodMessages.getInstance().getString("TVEReceiptRefund.Faktura_do_korekty_paragonu_zostala_wydrukowana"));
                }
            } catch (EReceiptOperationException he) {
                windowHost.showInfo(
                        NonFoodMessages.getInstance().getString("TVEReceiptRefund.Nie_mozna_wystawic_faktury_do_zwrotu"),
                        he.getLocalizedMessage());
                he.printStackTrace();
            } catch (EReceiptDataException hf) {
                windowHost.showInfo(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Nie_mozna_wystawic_faktury_do_zwrotu"),
                        hf.getLocalizedMessage());
                hf.printStackTrace();
            } catch (ReceiptException2 hy) {
                windowHost.showInfo(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Nie_mozna_wystawic_faktury_do_zwrotu"),
                        hy.getLocalizedMessage());
                hy.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns the session code, or null when the lookup throws any exception.
     */
    static Value2 getRefundConfig() {
        Value2 config = null;
        try {
            config = MainApplication.getCoreService().getSession().getCode();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return config;
    }

    /*
     * Method:	updateReceiptDisplay()
     * In:		boolean
     * Out:		None
     * Action: 	Uaktualnia informacje w widoku odwołujące się do aktualnego zwrotu zawartego w zmiennej refundReceipt
     */
    void updateReceiptDisplay(boolean modale) {
        //Jeżeli paragon był już wybrany, pytamy o anulowanie zmian i ponowny wybór
        if (modale == false) {
            if (refundReceipt != null) {
                YesNoOption result = windowHost.askQuestion(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Paragon_do_zwrotu_juz_zostal_wybrany"), NonFoodMessages.getInstance().getString("TVEReceiptRefund.Czy_chcesz_anulowac_zmiany_i_wybrac_ponownie_paragon"));
                if (YesNoOption.YES == result && receiptLoaded) {
                    try {
                        this.setModal(true);
                    } catch (ProcessingException ex) {
                        ex.printStackTrace();
                    }
                    receiptLoaded = false;
                }
                if (result == YesNoOption.NO) {
                    return;
                }
            }//Koniec sprawdzania wybranego wcześniej paragonu
        }

        //Wybór paragonu
        int searchMode = 0;

        // With no receipt loaded, the barcode search dialog is shown first. If its listener
        // reports nothing loaded, the document list is opened instead.
        if (receiptLoaded == false) {

            ReceiptLoader configListener = new ReceiptLoader(this);
            //Okno wyszukiwania paragonu
            boolean printLfm = MainApplication.getCurrentOperation().getBooleanOr("PrimaryFiscalPrinterParams", "PrintBarcodeSystemNo", false);
            ProgramEdition edition = MainApplication.getAppMode();
            DatabaseMode2 mode = MainApplication.getDatabase().getSettings();
            boolean reqB = ApplicationContext.getSettings().isPrintBarcode();
            // reqL stays true only when barcode printing is on and a non-empty license key is set.
            boolean reqL = ApplicationContext.getSettings().getLicenseKey().length() > 0;
            reqL = reqB & reqL;
            BarcodeSearchDialog dialogM = new BarcodeSearchDialog(windowHost, configListener, MainApplication.getDatabase().getDiscounts(), saveKey, exitKey, printLfm, edition, mode, false, ApplicationContext.getSettings().getInputMode(), reqB, reqL);

            windowHost.showTabDialog(dialogM, true);

            //Jeżeli paragon nie został wczytany, otwieramy listę dokumentów
            if (configListener.isLoaded() == false) {

                ReceiptChooserItems dataProvider = new ReceiptChooserItems(this);
                ArrayList<TreeNode3> docChooserColumns = MiniMarketFunctions.loadColumns("1", false, null);
                ColumnsEditorPanel configurationView = MiniMarketFunctions.buildColumnConfig(windowHost, docChooserColumns, 1, false);

                //Stworzenie obiektu przechowującego elementy tabeli
                ColumnTable tableModel = new ColumnTable(docChooserColumns);

                DatabaseStringSetting keyGenerator = new DatabaseStringSetting(RecordTypeCodes.code1);

                //Tworzenie widoku listy dokumentów
                DocumentListPanel2 refundChooser = ApplicationContext.getInstance().createDocumentListDialog(
                        windowHost, dataProvider, false, null, null,
                        null, true, configurationView, keyGenerator, tableModel
                );
                windowHost.showTabDialog(refundChooser, true);
                try {
                    // The document list's column layout is saved under the same key "1" it was
                    // loaded from, so any changes made in the list persist.
                    MiniMarketFunctions.saveColumnConfiguration(configurationView, docChooserColumns, "1");
                } catch (ApplicationSettingsException ex) {
                    ex.printStackTrace();
                }
            } else {
                //Specyfikacja formatowania i wyboru elementu listy
                try {
                    // The search has loaded a receipt, so the editor is prepared and its current
                    // selector value is shown. A locked refund disables the interpretation button.
                    // Any exception is only printed.
                    this.refundReceipt.prepare();
                    interpretationField.setText(refundReceipt.getSelector().getSource().getValue(refundReceipt.getSelector().getIndex()));
                    this.interpretButton.setEnabled(!this.refundReceipt.isLocked());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // Only with a refund present: the optional card-holder warning, the item editor, the
        // discount choice and the header labels.
        if (refundReceipt != null) {

            // When the dialog factory finds a terminal under this name and the refund carries a
            // customer card number, the user must answer YES. Any other answer returns before the
            // item editor opens.
            if (MainApplication.getDialogFactory().findTerminal("PcLoyalty") != null) {
                String loyalty = refundReceipt.getCustomerCardNumber();
                if (loyalty != null && loyalty.length() > 0) {

                    String text1 = "Aktualna wersja programu przy wsp\u00f3\u0142pracy z systemem lojalno\u015bciowym PC-Loyalty online nie wspiera dokumentu zwrotu do paragonu. ";
                    String text2 = "W przypadku naliczenia punkt\u00f3w lojalno\u015bciowych za paragon, punkty nie zostan\u0105 odj\u0119te. \n";
                    String text3 = "Czy chcesz kontynuowa\u0107 ?";

                    String text = text1 + text2 + text3;

                    String caption = NonFoodMessages.getInstance().getString("TVEReceiptRefund.Zwrot_do_paragonu");
                    if (windowHost.askQuestion(caption, text) != YesNoOption.YES) {
                        return;
                    }
                }
            }

            // The item editor shares columnSettings with this view and runs modally. The table is
            // revalidated afterwards to show its changes.
            ReceiptRefundItemsView refundFrame = new ReceiptRefundItemsView(windowHost, refundReceipt, columnSettings);

            windowHost.showTabDialog(refundFrame, true);

            this.dialog.relayout();

            itemTable.revalidate();

            if (refundReceipt != null) {
                //Jeżeli na paragonie jest rabat
                if (refundReceipt.getDiscount().isZero() == false) {
                    try {
                        //Jeżeli pozycje zwrotu nie zostały zmienione
                        if (refundFrame.isUnchanged() == true) {
                            this.discountType = 2;
                            this.refundReceipt.setDiscountType(2);

                        } else {
                            //Określenie rodzaju rabatu
                            DiscountTypeDialog discountView = new DiscountTypeDialog(this, windowHost);
                            windowHost.showTabDialog(discountView, true);
                            this.discountType = discountView.getDiscountMode();
                            this.refundReceipt.setDiscountType(discountView.getDiscountMode());
                        }

                    } catch (EReceiptOperationException he) {
                        windowHost.showError(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad_przy_ustawianiu_rabatu"), NonFoodMessages.getInstance().getString("TVEReceiptRefund.Blad_przy_ustawianiu_rabatu_na_fakturze"), he);
                    }
                }

                //Uaktualnienie danych paragonu i wysokości zwrotu
                if (refundReceipt.isExternalSystem() == false) {
                    // Receipts from an external system show the external id instead of the system
                    // number.
                    receiptNumberLabel.setText(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Nr_systemowy_paragonu") + ": " + refundReceipt.getSystemNumber());
                } else {
                    receiptNumberLabel.setText(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Id_zewnetrznego_systemu") + ": " + refundReceipt.getExternalId());
                }
                dateLabel.setText(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Data_wystawienia") + ": " + refundReceipt.getDate().format("dd.MM.yyyy"));
                // The refund amount is negated for display, so a value of -25.5 shows as 25.50.
                amountLabel.setText(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Kwota_do_zwrotu") + ": " + refundReceipt.getRefundAmount().negate().toStringFormatted("0.00"));
            }
        }

        //Jeżeli nie ma pozycji do zwrotu, dokument jest odrzucany
        if (refundReceipt != null && refundReceipt.getItemList().getCount() == 0) {
            try {
                refundReceipt.discardChanges();
            } catch (EReceiptOperationException he) {
                he.printStackTrace();
            }
            refundReceipt = null;
        }

        if (itemTable.getRowCount() > 0) {
            // Selects the first row, so the quantity and navigation actions have a current row.
            itemTable.setRowSelectionInterval(0, 0);
        }
        itemTable.revalidate();
        itemTable.requestFocus();

        if (this.refundReceipt != null && this.refundReceipt.getPaymentInfo() != null) {
            // Without payment info the combo is reset to the first option and disabled, so
            // confirmRefund cannot ask for an invoice.
            this.invoiceTypeCombo.setEnabled(true);
        } else {
            this.invoiceTypeCombo.setSelectedIndex(0);
            this.invoiceTypeCombo.setEnabled(false);
        }

        //Wybieranie formy platnosci oryginalnej, wybranej przez klienta
        if (compactMode == false) {
            this.selectReceiptPayment();
        }
        // The widths are reapplied from columnSettings, which the item editor was given, after
        // that editor has closed.
        for (int i = 0; i < columnSettings.getColumnCount(); i++) {
            itemTable.getColumnModel().getColumn(i).setPreferredWidth(columnSettings.getColumnAt(i).getWidth());
        }
        this.dialog.relayout();
    }

    //Zmiana ilości zwracanego towaru dla zaznaczonej pozycji
    void applyRefundQuantity() {
        // Reads the selected row's unit step precision and negates it, with a floor of 0. A
        // precision of -3 allows 3 decimals, and any positive precision allows none. The entered
        // value goes to the adapter built with this view.
        QuantityChangeHandler4 adapter = new QuantityChangeHandler4(this);

        //Tworzenie dialogu wprowadzania ilości zwracanej
        try {
            int precission = (refundReceipt.getSourceItems().getUnit(refundReceipt.getItemList().getSourceIndex(itemTable.getSelectedRow())).getStep().getPrecission()) * -1;
            if (precission < 0) {
                precission = 0;
            }
            ApplicationContext.getInstance().getNumberInput(windowHost, "", NonFoodMessages.getInstance().getString("TVEReceiptRefund.Ilosc_sztuk_do_zwrotu"),
                    refundReceipt.getItemList().getQuantity(itemTable.getSelectedRow()), adapter,
                    precission, 13, false, false, false, true, true);
        } catch (EReceiptOperationException he) {
            he.printStackTrace();
        }
        //Ponowne ustawienie rabatu po zmianie ilości zwracanych elementów
        if (this.discountType != -1) {
            try {
                this.refundReceipt.setDiscountType(this.discountType);
            } catch (EReceiptOperationException he) {
                he.printStackTrace();
            }
        }
        amountLabel.setText(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Kwota_do_zwrotu") + ": " + refundReceipt.getRefundAmount().negate().toStringFormatted("0.00"));

        itemTable.revalidate();
        this.dialog.relayout();

    }

    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException(NonFoodMessages.getInstance().getString(""));
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        // A fixed size in pixels; setResizable2 does nothing.
        return new Dimension(635, 650);
    }

    @Override
    public void setResizable2(boolean resizable) {

    }

    /*
     * Metoda nadpisująca użycie klawiatury w systemie
     */
    @Override
    public void refresh() {
        // Resets the keypad and sends its keys to the binding object the buttons were bound to in
        // addListener.
        MainApplication.getKeypad().reset();
        MainApplication.getKeypad().setDispatcher(buttonStyle);
    }

    //Implementacja metod interfejsu WindowHandle
    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    //Metoda zaznaczająca poprzednią pozycję
    public void selectPreviousRow() {
        // Under SINGLE_SELECTION, adding an interval replaces the current selection, so the
        // selection moves up one row. Nothing happens at row 0 or when no row is selected, since
        // -1 - 1 is below 0.
        int i = itemTable.getSelectedRow();
        if (i - 1 >= 0) {
            itemTable.addRowSelectionInterval(i - 1, i - 1);
        }
    }

    //Metoda zaznaczająca następną pozycję
    public void selectNextRow() {
        // Moves the selection down one row. Nothing happens at the last row. With no selection, -1
        // + 1 gives 0, so the first row is selected.
        int i = itemTable.getSelectedRow();
        if (i + 1 < itemTable.getRowCount()) {
            itemTable.addRowSelectionInterval(i + 1, i + 1);
        }
    }

    final void loadReceiptDetails() {
        //Specyfikacja formatowania i wyboru elementu listy
        try {
            // Any exception from preparing the editor or reading the selector is printed and the
            // method goes on.
            refundReceipt.prepare();
            this.interpretationField.setText(refundReceipt.getSelector().getSource().getValue(refundReceipt.getSelector().getIndex()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Pobranie danych zwrotu z poziomu paragonu
        if (this.refundLimits == null) {
            refundLimits = refundReceipt.getLimits();
            refundTotals = refundLimits.getSource();
            if (refundTotals.count() > 0) {
                if (discountApplied == false) {
                }
                discountApplied = true;
            } else {
                discountApplied = false;
            }

        }
    }

    private void selectCashPayment() {
        boolean match = false;
        // Selects the first CASH form in the list. If none exists, the combo keeps its current
        // selection.
        for (int i = 0; match == false && i < paymentTypes.length; i++) {
            if (PaymentFormType.CASH == paymentTypes[i]) {
                paymentCombo.setSelectedIndex(i);
                match = true;
            }
        }
    }

    /**
     * Selects the first form whose type matches the refund's payment type and sets
     * paymentSelected. Without a refund, or without a match, the combo is left unchanged. A data
     * error is only printed.
     */
    private void selectReceiptPayment() {
        boolean match = false;

        if (refundReceipt == null) {
            return;
        }

        try {
            PaymentFormType pfValue = refundReceipt.getPaymentFormType();
            for (int i = 0; match == false && i < paymentTypes.length; i++) {
                if (pfValue == paymentTypes[i]) {
                    paymentCombo.setSelectedIndex(i);
                    match = true;
                    paymentSelected = true;
                }
            }
        } catch (EReceiptDataException hf) {
            hf.printStackTrace();
        }
    }
}
