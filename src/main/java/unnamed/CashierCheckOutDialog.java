/*
 * Shows a payment summary table for a sale document and prints it as a status report. addListener
 * receives the host panel view and fills it with a two-column table, a cancel button and a print
 * button bound to caller-supplied keys. refresh installs the dialog's key filter as the keypad
 * dispatcher, and close resets the keypad, so the pair brackets the time the window owns the keys.
 * The print button leads to printStatusReport, which sends the table data either to a text
 * template or to a graphic template printed on a background PrintTask3. Cancel goes through
 * setModal, which closes the panel view and then calls close.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.Locale;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.DrawerStatusData;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class CashierCheckOutDialog implements WindowHandle {

    /**
     * Key definitions from the caller; addListener binds their key codes and modifiers to the
     * cancel and print buttons.
     */
    private Key2 cancelKeyboard = null;
    private Key2 printKeyboard = null;
    /**
     * Host panel view, set by addListener; it is null before that call and again after setModal.
     */
    private PanelView dialog = null;
    private SaleDocument2 session = null;
    private JTable table = null;
    private KeyboardButton cancelButton = null;
    private KeyboardButton printButton = null;
    /**
     * A single filter instance is both bound to the buttons and installed as keypad dispatcher by
     * refresh.
     */
    private KeyboardFilter keyHandler = new KeyboardFilter(this);
    private PosWindow context = null;
    /**
     * Data object of the table model, kept for the report; it stays null until addListener has
     * run, so printStatusReport must come after it.
     */
    private ReceiptLine2 tableData = null;

    /**
     * Only stores its arguments; no component is built until addListener is called.
     */
    CashierCheckOutDialog(PosWindow context, SaleDocument2 session, Key2 cancelKeyboard, Key2 printKeyboard) throws ConfigException2, ShiftException, DocumentException3, LoginException {
        this.session = session;
        this.cancelKeyboard = cancelKeyboard;
        this.printKeyboard = printKeyboard;
        this.context = context;
    }

    /**
     * Ignores its argument. It closes and drops the panel view if one is set, then resets the
     * keypad through close. A second call skips the view close but resets the keypad again.
     */
    @Override
    public void setModal(boolean bool) {
        if (dialog != null) {
            dialog.close();
        }
        dialog = null;
        close();
    }

    @Override
    public Dimension getSize2() {
        return new Dimension(480, 640);
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Builds the whole content in a BorderLayout: buttons in the south, a childless panel in the
     * north, and the table in the centre.
     */
    @Override
    public void addListener(PanelView dialog) {

        this.dialog = dialog;
        this.dialog.getContainer().setLayout(new BorderLayout());

        JPanel westPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        // Each button takes its text from the message bundle, its key binding from the Key2 given
        // to the constructor, and a listener that calls back into this dialog.
        cancelButton = context.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        cancelButton.setText(NonFoodMessages.getInstance().getString("TVECashierCheckOutDialog.Anuluj"));
        cancelButton.bindKeys(cancelKeyboard.getKeyCode(), keyHandler, cancelKeyboard.getModifiers());
        cancelButton.addActionListener(new CancelListener16(this));
        westPanel.add(cancelButton);

        printButton = context.createButton(IconRegistry.printer, IconPosition.ICON_ON_LEFT);
        printButton.setText(NonFoodMessages.getInstance().getString("TVECashierCheckOutDialog.Drukuj"));
        printButton.bindKeys(printKeyboard.getKeyCode(), keyHandler, printKeyboard.getModifiers());
        printButton.addActionListener(new PrintListener6(this));
        westPanel.add(printButton);

        this.dialog.getContainer().add(westPanel, BorderLayout.SOUTH);

        // This panel gets no children; it only reserves space above the table, with a minimum of
        // 350x55 and a preferred size of 350x30.
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridBagLayout());
        topPanel.setMinimumSize(new Dimension(350, 55));
        topPanel.setPreferredSize(new Dimension(350, 30));

        GridBagConstraints dateLabelPanelConstraints = new GridBagConstraints();
        dateLabelPanelConstraints.gridx = 0;
        dateLabelPanelConstraints.gridy = 0;
        dateLabelPanelConstraints.gridwidth = 9;
        dateLabelPanelConstraints.insets = new Insets(2, 2, 2, 2);

        this.dialog.getContainer().add(topPanel, BorderLayout.NORTH);

        JPanel dataPanel = new JPanel(new SpringLayout());

        // The model is built over the sale document and two message-bundle strings; its data
        // object is kept in tableData for printing.
        final CashierCheckOutTableModel model = new CashierCheckOutTableModel(session, NonFoodMessages.getInstance().getString("TVECashierCheckOutDialog.Waluta_i_forma_platnosci"), NonFoodMessages.getInstance().getString("TVECashierCheckOutDialog.Kwota"));
        tableData = model.getData();

        table = new JTable(model);

        TableColumn column = null;
        TableCellRenderer renderer = null;
        // Column 0 gets the wider preferred width, 150 against 40. Column 1 is drawn by
        // MixedAmountRenderer, which right-aligns values and shows Integer values without
        // decimals.
        for (int i = 0; i < 2; i++) {
            column = table.getColumnModel().getColumn(i);
            if (i == 0) {
                column.setPreferredWidth(150);
            } else {
                column.setPreferredWidth(40);
            }
            if (i == 1) {
                column.setCellRenderer(new MixedAmountRenderer(this));
            }
            if (i > 1) {
                column.setCellRenderer(new AmountCellRenderer5(this));
            }

        }

        table.setFont(ApplicationContext.getSettings().getTableFont());
        // Row height follows the configured table font: a font of size 14 gives rows 20 pixels
        // high.
        table.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize() + 6);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
        table.getTableHeader().setReorderingAllowed(false);
        table.addMouseListener((new CheckOutTableMouseListener(this)));

        JScrollPane scrollTable = new JScrollPane(table);
        scrollTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        dataPanel.add(scrollTable);
        // Lays out a one-cell SpringLayout grid with a 10-pixel margin and padding around the
        // scroll pane.
        SpringLayoutGrid.makeCompactGrid(dataPanel, 1, 1, //rows, cols
                10, 10, //initX, initY
                10, 10);//xPad, yPad

        this.dialog.getContainer().add(dataPanel, BorderLayout.CENTER);
        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVECashierCheckOutDialog.Stan_kasy"));
    }

    @Override
    public Component getContentComponent()
            throws ProcessingException {
        throw new ProcessingException("");
    }

    @Override
    public void refresh() {
        // Makes keyHandler the keypad dispatcher; close undoes this with a keypad reset.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getKeypad().setDispatcher(keyHandler);
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public void close() {
        pl.com.galnolix.pcpos7.application.main.MainApplication.getKeypad().reset();
    }

    @Override
    public Point getLocation() {
        return null;
    }

    /**
     * Prints the status report for tableData. FormatException and RequestException are logged
     * rather than thrown to the print button.
     */
    final void printStatusReport() {

        try {
            // The progress panel shown during printing is also handed to PrintTask3, which ends
            // it.
            final AwaitableProgress progress = ApplicationContext.getMainWindow().createPanel(NonFoodMessages.getInstance().getString("TVECashierCheckOutDialog.Wydruk_raportu_stanu_kasy"), 0, true, true, true, true);
            final String deviceType = null;
            // Sprawdz jaki jezyk
            String language = Locale.getDefault().getLanguage();
            // The template suffix comes from the default locale: English gives "_en", and Polish
            // and every other language give "_pl". For example, language "de" selects the "_pl"
            // templates, while the raw code "de" still goes to the data and layout objects.
            String suffix;
            if (language.equals("en")) {
                suffix = "_en";
            } else if (language.equals("pl")) {
                suffix = "_pl";
            } else {
                suffix = "_pl";
            }

            DrawerStatusData drawerStatusData = new DrawerStatusData(session, tableData, language);

            final PrintService2 printService = ReceiptRefundFactory.getMainPrinter();
            final PrintEngine printEngine = pl.com.galnolix.pcpos7.application.main.MainApplication.getFundsPrinter();

            {
                // The funds printer option, with DocumentPrinter1 as default argument, chooses the
                // route. MatrixPrinter prints a text template through printService; any other
                // value needs a non-null printEngine and a graphic template. With no engine,
                // nothing is printed.
                String fiscalPrintOption = pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation().getValue("Printers", "FundsPrinter", "DocumentPrinter1");

                if (fiscalPrintOption.equalsIgnoreCase("MatrixPrinter")) {
                    printService.printReport(printService.loadReportTemplate("TxtDrawerStatus" + suffix), drawerStatusData, progress);
                } else if (printEngine != null) {

                    // wybierz parametry drukarki
                    SectionParams printSection = null;
                    // DocumentPrinter1 maps to the DocumentPrinter section; any other value maps
                    // to DocumentPrinter2.
                    if (fiscalPrintOption.equalsIgnoreCase("DocumentPrinter1")) {
                        printSection = ConfigFactory.createSectionAccessor(pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation(), "DocumentPrinter");
                    } else {
                        printSection = ConfigFactory.createSectionAccessor(pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation(), "DocumentPrinter2");
                    }
                    // The device type is read with Spoof as default and is also appended to the
                    // error messages logged below.
                    String deviceName = printSection.getStringOr("DeviceType", "Spoof");

                    PrintFormat3 mainTicketForm = null;

                    // One device type gets its own template name and layout. All others choose a
                    // layout by GraphicTemplateSize, which is read from the DocumentPrinter
                    // section whichever section was selected above.
                    if (deviceName.equalsIgnoreCase("ElzabTalos")) {
                        mainTicketForm = printService.loadOrCreateTemplate("DrawerStatusReportTalos" + suffix, DrawerStatusLayout.getInstance(language));
                    } else {
                        String graphicsTemplateSize = pl.com.galnolix.pcpos7.application.main.MainApplication.getCurrentOperation().getValue("DocumentPrinter", "GraphicTemplateSize", "A4");
                        // A4, the default, and 80mm have their own layouts, and any other size
                        // uses DrawerStatusReport. All three share the template name
                        // DrawerStatusReport plus suffix and pass the gastronomy flag.
                        if (graphicsTemplateSize.equals("A4")) {
                            mainTicketForm = printService.loadOrCreateTemplate("DrawerStatusReport" + suffix, DrawerStatusReport3.getInstance(language, pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyProduct()));
                        } else if (graphicsTemplateSize.equals("80mm")) {
                            mainTicketForm = printService.loadOrCreateTemplate("DrawerStatusReport" + suffix, DrawerStatusReport2.getInstance(language, pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyProduct()));
                        } else {
                            mainTicketForm = printService.loadOrCreateTemplate("DrawerStatusReport" + suffix, DrawerStatusReport.getInstance(language, pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyProduct()));
                        }
                    }
                    try {
                        // Printing runs on a new thread, and progress.await() is the wait point.
                        // PrintTask3 calls progress.end() in a finally block on success and
                        // failure alike, and stores any failure in task.error for the rethrow
                        // below.
                        PrintTask3 task = new PrintTask3(this, printEngine, mainTicketForm, drawerStatusData, false, progress);
                        new Thread(task).start();
                        progress.await();
                        if (task.error != null) {
                            // Runtime failures arrive here already wrapped as FormatException by
                            // PrintTask3, so the catch below logs them with the device name.
                            throw task.error;
                        }
                    } catch (FormatException ex1) {
                        context.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVECashierCheckOutDialog.Blad_podczas_wydruku_raportu_stanu_kasy_na_drukarce_systemowej") + ": " + deviceName, ex1);
                        ex1.printStackTrace();
                    } catch (RequestException ex2) {
                        context.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVECashierCheckOutDialog.Blad_podczas_wydruku_raportu_stanu_kasy_na_drukarce_systemowej") + ": " + deviceName, ex2);
                        ex2.printStackTrace();
                    }
                }
            }
        } catch (FormatException ex) {
            // A FormatException raised outside the inner try is logged with the general message,
            // which carries no device name.
            context.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVECashierCheckOutDialog.Blad_podczas_wydruku_raportu_stanu_kasy"), ex);
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

}
