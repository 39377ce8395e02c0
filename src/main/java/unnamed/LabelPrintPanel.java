/*
 * Builds and drives a dialog for printing price labels for the items of a receipt document.
 * addListener lays out the product table, the save, print and cancel buttons, and side buttons
 * that change selections and quantities. Each button's listener calls back into one method here,
 * which updates the DeliveryLabelTableModel and redraws the table. printLabels goes through the
 * rows marked for printing, builds a label item for each product and hands it with its count to
 * the display manager, then closes the dialog. refresh installs this dialog's key bindings, and
 * close resets the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LabelPrintPanel implements WindowHandle {

    int defaultCount = 0;
    PosWindow context = null;
    private PanelView dialog = null;
    private JTable table = null;
    private KeyboardButton saveButton = null;
    private KeyboardButton printButton = null;
    private KeyboardButton cancelButton = null;
    /**
     * Key definitions taken from PosKeyDefinitions in the constructor; addListener binds some of
     * them to its buttons through keyCache.
     */
    Key2 printKey = null;
    Key2 cancelKey = null;
    Key2 saveKey = null;
    Key2 selectKey = null;
    Key2 changedPriceKey = null;
    Key2 deselectKey = null;
    Key2 copyKey = null;

    /**
     * The receipt document whose items fill the table; each label also reads its customer, date
     * and number through ProductLabelItem.
     */
    ReceiptState labelSource;
    private DeliveryLabelTableModel tableModel;
    /**
     * Dispatcher for this dialog's key bindings. It is created in addListener and installed on the
     * keyboard by refresh, so calling refresh before addListener installs nothing.
     */
    private ReceiptKeyBindings keyCache;

    private Logger2 logger;

    public LabelPrintPanel(PosWindow window, ReceiptState receipt) {
        this.context = window;
        this.labelSource = receipt;
        printKey = PosKeyDefinitions.PRINT;
        cancelKey = PosKeyDefinitions.CANCEL;
        saveKey = PosKeyDefinitions.SAVE;
        selectKey = PosKeyDefinitions.SELECT;
        deselectKey = PosKeyDefinitions.DESELECT;
        copyKey = PosKeyDefinitions.COPY;
        changedPriceKey = PosKeyDefinitions.CHANGED_PRICE;
        // The label limit (0 = no limit) is read once when the panel is created.
        defaultCount = MainApplication.getSessionManager().getMaxLabelsPrint();
    }

    //wydruki do bufora albo na drukarkę
    final void printLabels(boolean impButtonClicked) throws ProcessingException {
        // Needs addListener to have run first, because tableModel is only created there.
        ApplicationState documentList = MainApplication.getDatabase();
        ConfigurableLabel labelView = MainApplication.getDisplayManager();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            // Only rows whose print flag is set produce a label; other rows are skipped without
            // any check.
            if(tableModel.rows[i].print) {

            // This type check sits inside the loop, so when no row is marked the database type is
            // never checked and the method goes straight to the reset or message step.
            if (!(documentList instanceof DocumentService)) {
                throw new ProcessingException(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Blad_programisty_klasy_TProductPlanLabelData"));
            }
            // A failure while building or printing one row aborts the whole loop, wrapped in a
            // ProcessingException. Labels already sent for earlier rows stay sent, and the dialog
            // stays open.
            try {
                DocumentService document = (DocumentService) documentList;

                BarcodeFormatStore paymentContext = DocumentFactory2.createPaymentContext(document);
                ArticleLookup discountContext = DocumentFactory2.createDiscountContext(document);
                Receipt14 articleRunner = ComponentFactory4.createRunnerFromData(discountContext.findByKey(tableModel.rows[i].product), paymentContext, discountContext, logger);
                // The rate starts at zero and takes the rate of any line item whose code is EUR.
                // If several match, the last one wins; if none match, the label gets a zero rate.
                INumber rate = TNumbersFactory.createNumber(0);
                for (int ic = 0; ic < document.getCards().getLineItems().length; ic++) {
                    Currency4 currency = document.getCards().getLineItems()[ic];
                    if (currency.getCode().equals("EUR")) {
                        rate = currency.getRate();
                    }
                }
                ProductLabelItem labelData = new ProductLabelItem(this, articleRunner, labelSource, rate);
                // One monitoring record is added per printed row, just before that row is sent.
                MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.labelPrinter, MonitoringOperationTypes.printLabel, "");
                // The row's count goes to printPage together with the label data.
                labelView.printPage(labelData, tableModel.rows[i].count, false);
            } catch (Exception ex) {
                throw new ProcessingException(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Blad_utworzenia_obiektu_towaru_do_wydruku"), ex);
            }
            }
         
        }

        // true comes from the force-print button and resets the label view. false comes from the
        // save button and only tells the user that the labels went to the buffer.
        if (impButtonClicked != false) {
            labelView.reset();
        } else {
            
            // The same localized text is passed as both arguments of showMessage.
            context.showMessage(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Wydruk_etykiet_zaladowany_do_bufora"), ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Wydruk_etykiet_zaladowany_do_bufora"));
        }
        // The dialog is closed only after every marked row has been sent; a thrown exception skips
        // this line.
        setModal(false);
    }

    //oryginalne ilości z dokumentu
    protected void resetSelection() {
       
        // The model refits the row quantities to the label limit; revalidate and repaint then
        // redraw the table with the new values. The selection methods below follow the same
        // pattern.
        tableModel.fitQuantitiesToLimit();
        table.revalidate();
        table.repaint();
    }

    //ilosci ustawione na 1
    protected void setQuantitiesToOne() {
        // The model resets each row's quantity, and the table is then redrawn.
        tableModel.resetQuantities();
        table.revalidate();
        table.repaint();
    }

    final void selectAll() {
        tableModel.setAllPrint(true);
        table.revalidate();
        table.repaint();
    }
    
    final void selectChangedPrices() {
        // The model decides which rows get their print flag; this method only redraws afterwards.
        tableModel.updatePrintFlags();
        table.revalidate();
        table.repaint();
    }

    final void deselectAll() {
        tableModel.setAllPrint(false);
        table.revalidate();
        table.repaint();
    }

    @Override
    public void setModal(boolean flag) {
        // The flag is not read. Any call closes an open dialog, drops the reference, and then
        // resets the keyboard through close. A second call therefore only repeats the reset.
        if (dialog != null) {
            dialog.close();
        }
        dialog = null;
        close();
    }

    @Override
    public Dimension getSize2() throws ProcessingException {

        // Always throws a ProcessingException with an empty message, so callers cannot get a size
        // from this panel.
        throw new ProcessingException("");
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
    public Point getLocation() {

        return null;
    }

    @Override
    public void addListener(PanelView dialog) throws ProcessingException {

        // The dialog is kept so that setModal can close it later.
        this.dialog = dialog;

        dialog.getContainer().setLayout(new BorderLayout());

        // A new dispatcher is created on each call; buttons bind their keys into it before refresh
        // installs it.
        keyCache = new ReceiptKeyBindings();

        //dolny panel z 3 przyciskami         
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // The save button prints with false (buffer only), while the print button below prints
        // with true (force print, then reset).
        saveButton = context.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);
        saveButton.bindKeys(saveKey.getKeys(), keyCache, saveKey.getModifiers());
        saveButton.setText(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Zapisz_do_bufora_wydruku"));
        saveButton.setFont(ApplicationContext.getButtonFont());
        saveButton.addActionListener(new PrintListener2(this));
        panel1.add(saveButton);

        printButton = context.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);
        printButton.setText(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Wymus_wydruk"));
        printButton.setFont(ApplicationContext.getButtonFont());
        printButton.addActionListener(new PrintAllListener(this));
        panel1.add(printButton);

        cancelButton = context.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(cancelKey.getKeys(), keyCache, cancelKey.getModifiers());
        cancelButton.setFont(ApplicationContext.getButtonFont());
        cancelButton.setText(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Anuluj"));
        cancelButton.addActionListener(new CloseListener6(this));
        panel1.add(cancelButton);
        dialog.getContainer().add(panel1, BorderLayout.SOUTH);

        //lista produktów z checkboxami
        JPanel panel2 = new JPanel(new SpringLayout());

        try {
            // A document or item read failure is rethrown as ProcessingException, leaving the save and cancel
            // buttons already added.
            tableModel = new DeliveryLabelTableModel(this, labelSource);
            table = new JTable(tableModel);
        } catch (DataException ex) {
            ex.printStackTrace();
            throw new ProcessingException(ex.getLocalizedMessage(), ex);
        }
        // The viewport is 470 pixels wide, which matches the sum of the preferred column widths
        // set below.
        table.setPreferredScrollableViewportSize(new Dimension(470, 300));
        table.setFont(ApplicationContext.getSettings().getTableFont());
        // Row height is the table font size plus 6 pixels; a 14-point font, for example, gives
        // rows 20 pixels high.
        table.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize() + 6);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setFont(ApplicationContext.getHeaderFont());
        JScrollPane jscrollpane = new JScrollPane(table);
        jscrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        panel2.add(jscrollpane);
        SpringLayoutGrid.makeCompactGrid(panel2, 1, 1, 10, 10, 10, 10);
        dialog.getContainer().add(panel2, BorderLayout.CENTER);

        // With auto-resize off, the preferred widths below (250 + 100 + 50 + 70 = 470) are kept as
        // set instead of being stretched.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        // getColumn(3) requires the model to report at least four columns, or this line throws.
        table.getColumnModel().getColumn(0).setPreferredWidth(250);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(50);
        table.getColumnModel().getColumn(3).setPreferredWidth(70);
         DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        // The right alignment applies to column 1.
        cellRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        table.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);


        SpringLayoutGrid.makeCompactGrid(panel2, 1, 1, 10, 10, 10, 10);
        dialog.getContainer().add(panel2, BorderLayout.CENTER);

        //przyciski do zaznaczania produktow
        KeyboardButton selectAllButton = context.createButton(IconRegistry.CHECK, IconPosition.ICON_ON_LEFT);
        selectAllButton.bindKeys(selectKey.getKeys(), keyCache, selectKey.getModifiers());
        selectAllButton.setText(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Wszystkie"));
        selectAllButton.addActionListener(new SelectAllListener5(this));

        KeyboardButton selectChangedButton = context.createButton(IconRegistry.CHECK, IconPosition.ICON_ON_LEFT);
        selectChangedButton.bindKeys(changedPriceKey.getKeys(), keyCache, changedPriceKey.getModifiers());
        selectChangedButton.setText(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Ze_zmieniona_cena"));
        selectChangedButton.addActionListener(new SelectChangedListener(this));

        KeyboardButton deselectAllButton = context.createButton(IconRegistry.UNCHECK, IconPosition.ICON_ON_LEFT);
        deselectAllButton.bindKeys(deselectKey.getKeys(), keyCache, deselectKey.getModifiers());
        // This button shares its caption with the select-all button; the heading label placed
        // above it in the east panel tells the two apart.
        deselectAllButton.setText(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Wszystkie"));
        deselectAllButton.addActionListener(new DeselectAllListener5(this));

        //przycisk przepisania ilości z dokumentu
        KeyboardButton  copyButton  = context.createButton(IconRegistry.QUANTITY, IconPosition.ICON_ON_LEFT);
        copyButton.setText(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Przepisz_z_dokumentu"));        
            // The copy and set-to-one buttons have no key binding, so they respond only to clicks.
            copyButton.addActionListener(new CopyFromDocumentListener(this));
            
        KeyboardButton ilosc1Button = context.createButton(IconRegistry.QUANTITY, IconPosition.ICON_ON_LEFT);
        ilosc1Button.setText(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Ustaw_na_1"));
        ilosc1Button.addActionListener(new SetQuantitiesOneListener(this));

        //prawy panel z przyciskami do zaznaczania
        JPanel panel3 = new JPanel(new SpringLayout());
        panel3.add(new JLabel(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Zaznacz")));
        panel3.add(selectAllButton);
        panel3.add(selectChangedButton);
        panel3.add(new JLabel(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Odznacz")));
        panel3.add(deselectAllButton);
        panel3.add(new JLabel(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Ustaw_ilosc_do_wydruku")));
        panel3.add(copyButton);
        panel3.add(ilosc1Button);
        // The row count is taken from the components added: three labels and five buttons give a
        // grid of eight rows in one column.
        SpringLayoutGrid.makeCompactGrid(panel3, panel3.getComponentCount(), 1, 10, 10, 10, 10);
        dialog.getContainer().add(panel3, BorderLayout.EAST);
        dialog.setTitle(ElementMessages.getBundle().getString("TVEPrintLabelFromDelivery.Wybierz_towar"));
    }

    @Override
    public Component getContentComponent() {
        // Null until addListener has created the table.
        return table;
    }

    @Override
    public void refresh() {

        // Installs this dialog's bindings on the keyboard; close undoes this with reset.
        if (keyCache != null) {
            context.getKeyboard().setDispatcher(keyCache);
        }
    }

    @Override
    public void close() {
        context.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean flag) {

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
