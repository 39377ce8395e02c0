/*
 * Builds and drives the document counter window inside a host PosWindow. The host passes a
 * PanelView to addListener, which fills the view's container with the table, a title and a close
 * button; refresh installs this window's key bindings, and setModal or close tears it down and
 * resets the host keyboard. The entries and externalTypeCodes arrays define the table rows, and
 * the table model, cell listeners and counter dialogs all read them through this object, along
 * with the numberer, the host and both keyboards.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class DocumentCounterPanel implements WindowHandle {

    PosWindow host;
    private PanelView dialog;
    private ReceiptKeyBindings settings;
    private DocumentCounterTableModel tableModel;
    DocumentCounterTable table;
    private KeyboardButton closeButton;
    boolean includeExtraRows;
    ReceiptEditor4 documentNumberer;
    /**
     * Built-in rows in display order. An entry's number picks a variant, such as the split-payment
     * VAT invoice, and is passed on to countLines and to the counter dialog. Field initialisers
     * run before the constructor body, so the table model created there can already read this
     * array's length.
     */
    DocumentCounterEntry entries[] = {
        new DocumentCounterEntry(this, DocumentType7.RECEIPT, 0),
        new DocumentCounterEntry(this, DocumentType7.INVOICE_FOR_CUSTUMER, 0),
        new DocumentCounterEntry(this, DocumentType7.INVOICE_FOR_CUSTUMER, ReceiptType.rrkFakturaDoParagonuZNIP.getCode()),
        new DocumentCounterEntry(this, DocumentType7.INVOICE_VAT, 0),
        new DocumentCounterEntry(this, DocumentType7.INVOICE_VAT, InvoiceType.tdFakturaVatSplitPayment.getCode()),
        new DocumentCounterEntry(this, DocumentType7.RECEIPT_REFUND, 0),
        new DocumentCounterEntry(this, DocumentType7.RECEIPT_REFUND_450zl, 0),
        new DocumentCounterEntry(this, DocumentType7.EXTERNAL_RELEASE, 0),
        new DocumentCounterEntry(this, DocumentType7.RECEIPT_EXTERNAL_RELEASE, 0),
        new DocumentCounterEntry(this, DocumentType7.DOMESTIC_RELEASE, 0),
        new DocumentCounterEntry(this, DocumentType7.RECEIPT_REFUND_INVOICE, 0),
        new DocumentCounterEntry(this, DocumentType7.PAY_IN, 0),
        new DocumentCounterEntry(this, DocumentType7.PAY_OUT, 0)};
    /**
     * Codes for the extra rows added after entries when includeExtraRows is set: row
     * entries.length + i shows externalTypeCodes[i], and its counter is the database's next number
     * for that code.
     */
    int externalTypeCodes[] = {
        1001,
        1008,
        1002,
        1004,
        1009,
        1003,
        1005,
        1007,};

    Key2 numericKeyboard = null;
    Key2 alphaKeyboard = null;

    //Tworzy okno licznika
    //@param host okno w którym ma być wyświetlony dialog
    //@param includeExtra doda dodarkowe wiersze na dokumenty zewnętrzne
    //@param documentNumberer numerator dokumentów
    DocumentCounterPanel(PosWindow host, boolean includeExtra, ReceiptEditor4 documentNumberer,
            Key2 numericKeyboard, Key2 alphaKeyboard) {

        this.host = host;
        // Must be set before the table model is built, because the model fixes its row count from
        // it in its own constructor.
        this.includeExtraRows = includeExtra;
        this.documentNumberer = documentNumberer;
        this.tableModel = new DocumentCounterTableModel(this);
        this.numericKeyboard = numericKeyboard;
        this.alphaKeyboard = alphaKeyboard;
    }

    /**
     * Ignores the flag: it closes the current view if one is attached, drops the reference and
     * resets the host keyboard through close.
     */
    @Override
    public void setModal(boolean state) throws ProcessingException {
        if (dialog != null) {
            dialog.close();
        }
        this.dialog = null;
        close();
    }

    @Override
    public void close() {
        host.getKeyboard().reset();
    }

    /**
     * Builds the whole window into the given view. It must run before refresh, because refresh
     * installs settings, which is created here, as the keyboard dispatcher.
     */
    @Override
    public void addListener(PanelView dialog) {
        this.dialog = dialog;

        settings = new ReceiptKeyBindings();
        this.dialog = dialog;
        settings = new ReceiptKeyBindings();

        table = new DocumentCounterTable(this, tableModel);
        table.getTableHeader().setVisible(true);
        table.setRowHeight(20);
        // Single selection and fixed widths of 250 and 130 with auto-resize off keep both columns
        // at these sizes inside the scroll pane.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        table.getColumnModel().getColumn(0).setPreferredWidth(250);
        table.getColumnModel().getColumn(1).setPreferredWidth(130);

        closeButton = host.createButton(IconRegistry.CLOSE, IconPosition.ICON_ON_LEFT);
        // Pressing any of the close keys from the POS key definitions triggers this button through
        // the bindings held in settings.
        closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeys(), settings, PosKeyDefinitions.closeKey.getLabel());
        closeButton.setText(MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Zamknij"));
        closeButton.addActionListener(new CloseButtonListener9(this));

        JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JLabel title = new JLabel(MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Licznik_dokumentow"));
        title.setFont(new Font(title.getFont().getName(), Font.BOLD, 25));
        titlePanel.add(title);

        JPanel center = new JPanel(new BorderLayout());
        center.setPreferredSize(new Dimension(650, 450));

        JScrollPane scrollPane = new JScrollPane(table);
        JPanel scrollPanel = new JPanel(new SpringLayout());
        scrollPanel.add(scrollPane);
        SpringLayoutGrid.makeCompactGrid(scrollPanel, 1, 1, 43, 33, 45, 36);
        scrollPanel.setMaximumSize(new Dimension(500, 50));
        center.add(scrollPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(closeButton);

        // The view's container is filled directly with a BorderLayout: the table in the centre,
        // the title above and the close button below.
        this.dialog.getContainer().setLayout(new BorderLayout());
        this.dialog.getContainer().add(scrollPanel, BorderLayout.CENTER);
        this.dialog.getContainer().add(titlePanel, BorderLayout.NORTH);
        this.dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);
        this.dialog.getContainer().setSize(new Dimension(700, 500));

        this.dialog.setTitle(MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Automatyczna_numeracja_dokumentow"));
    }

    @Override
    public Component getContentComponent() {
        return null;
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
        if (includeExtraRows) {
            return new Dimension(520, 450);
        } else {
            return new Dimension(520, 450);
        }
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
    public void setResizable2(boolean resizable) {
    }

    

    @Override
    public void refresh() {
        // Points host keyboard input at this window's key bindings; settings stays null until
        // addListener has run.
        host.getKeyboard().setDispatcher(settings);
    }
}
