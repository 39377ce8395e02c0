/*
 * Builds a read-only view of one clearing document in a window supplied through addListener. The
 * constructor only stores the document, fonts and key groups. addListener then assembles a header
 * row, table sections and a details panel chosen by the document's cut type, and a button row. The
 * items, VAT and payment tables are created once and kept in fields. focusNextPanel cycles focus
 * over the built sections and lowers the active one's border. refresh pushes the shortcut handler
 * onto the keyboard and close pops it, so each push needs a matching pop; setModal closes the
 * window and then calls close.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Most WindowHandle status methods here return fixed values; only getContentComponent and getSize2
 * return data from this panel.
 */
public class DocumentReceiptPanel implements WindowHandle {

    /**
     * Creates the buttons and supplies the keyboard whose bindings refresh pushes and close pops.
     */
    PosWindow context = null;
    /**
     * Set by addListener, which needs it to fill the container; setModal clears it after closing.
     */
    private PanelView window = null;
    private Key2 tableStyle = null;
    private Key2 rowStyle = null;
    /**
     * Key group bound to the Close button.
     */
    private Key2 closeStyle = null;
    /**
     * Key group bound to the Print button.
     */
    private Key2 printStyle = null;
    private Font labelFont = null;
    private Font titleFont = null;
    /**
     * Created by the first getItemsTable call and reused afterwards; getContentComponent also
     * returns it.
     */
    private GroupedTable itemsTable = null;
    private GroupedTable vatTable = null;
    /**
     * Built only when the payment section is built, that is for RECEIPT and DELETED_RECEIPT.
     */
    private GroupedTable paymentTable = null;
    /**
     * Checked once while addListener builds the buttons, so it must be set before then for the
     * Cancel button to appear.
     */
    WindowHandle parent = null;
    /**
     * Read by every builder and by PrintActionListener2 for the cut type and document id.
     */
    ClearingDocument document = null;
    /**
     * Section frames reassigned by each build call and restyled by setActivePanel; paymentPanel
     * stays null unless buildPaymentSection ran, which tells focusNextPanel to skip the payment
     * slot.
     */
    private JPanel itemsPanel;
    private JPanel vatPanel;
    private JPanel paymentPanel;
    /**
     * Receives every button key group bound in addListener; refresh pushes it onto the keyboard.
     */
    private ReceiptKeyHandler shortcutHandler = new ReceiptKeyHandler(this);
    /**
     * When non-null, its size sets how many rows the VAT and payment viewports show; when null
     * they show five.
     */
    RecordList settings = null;
    /**
     * Section that has focus: 1 items, 2 VAT, 3 payments. It starts at 1 because the items section
     * is built with the lowered, active border.
     */
    int focusIndex = 1;
    DocumentService5 printService = null;


    /**
     * Builds no components; all layout waits for addListener, once the window is known.
     */
    public DocumentReceiptPanel(PosWindow posWindow, DocumentService5 printService, ClearingDocument document, RecordList settings) throws DetailedException {
        this.printService = printService;
        context = posWindow;
        this.document = document;
        labelFont = SwingComponents.labelFont;
        titleFont = SwingComponents.baseFont;
        tableStyle = KeyboardGroups.keyGroupB;
        rowStyle = KeyboardGroups.keyGroupC;
        closeStyle = KeyboardGroups.keyGroupA;
        printStyle = KeyboardGroups.keyGroupH;
        this.settings = settings;
    }

    /**
     * Call before addListener, because only the parent set at build time decides whether the
     * Cancel button is added.
     */
    public void setParent(WindowHandle windowHandle) throws DataException, DetailedException {
        parent = windowHandle;
    }

    /**
     * The flag is ignored: any call closes the stored window, drops the reference and closes the
     * top dialog.
     */
    @Override
    public void setModal(boolean b) throws ProcessingException {
        if(window != null)
            window.close();
        // Cleared before close so a repeated call does not close the same window again.
        window = null;
        // close pops the key bindings that refresh pushed.
        this.close();
    }

    @Override
    public void close() {
        // Pops one level of key bindings, matching the push in refresh.
        context.getKeyboard().popBindings();

    }

    @Override
    public void addListener(PanelView windowPanel) {
        // Stored first because the end of this method adds every section to this window's
        // container.
        window = windowPanel;
        tableStyle.getKeys();
        rowStyle.getKeys();

        JPanel mainPanel = new JPanel(new SpringLayout());
        // Header frame with an empty title, holding the date half and the number half side by
        // side.
        mainPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED),"",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));

        JPanel LeftPanel = new JPanel(new SpringLayout());
        LeftPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Data")));
        // Left cell shows the shift period as yyyy-MM-dd; the right cell shows the document note,
        // which the window title also uses.
        LeftPanel.add(SwingComponents.createTextField(document.getShiftPeriod().format("yyyy-MM-dd"),false));
        // One row of two columns: label then value.
        SpringLayoutGrid.makeCompactGrid(LeftPanel,1,2,0,0,0,0);

        JPanel RightPanel = new JPanel(new SpringLayout());
        RightPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Numer")));

        RightPanel.add(SwingComponents.createTextField(document.getNote(),false));
        SpringLayoutGrid.makeCompactGrid(RightPanel,1,2,0,0,0,0);

        mainPanel.add(LeftPanel);
        mainPanel.add(RightPanel);
        // The two halves share one row; the 10 is the horizontal gap passed between them.
        SpringLayoutGrid.makeCompactGrid(mainPanel,1,2,0,0,10,0);

        //Panel dolny
        JPanel detailsPanel = null;
        // Receipts and deleted receipts get totals, refunds a comment pair, formulas and refund
        // invoices an empty panel, and every other type the client panel, which needs a non-null
        // currency format.
        if(document.getCutType() == DocumentType7.RECEIPT || document.getCutType() == DocumentType7.DELETED_RECEIPT)
            detailsPanel = this.buildTotalsPanel();
        else if(document.getCutType() == DocumentType7.RECEIPT_REFUND)
            detailsPanel = this.buildCommentPanel();
        else if(document.getCutType() == DocumentType7.FORMULA || document.getCutType() == DocumentType7.RECEIPT_REFUND_INVOICE)
            detailsPanel = this.buildEmptyPanel();
        else
            detailsPanel = this.buildClientPanel();

        //Panel sekcji pozycji i sekcji postui i finansow
        JPanel sectionsPanel = new JPanel(new SpringLayout());
        JPanel tableSection = new JPanel(new SpringLayout());
        // The same cut type picks the table layout. Only RECEIPT and DELETED_RECEIPT build the
        // payment section, so paymentPanel stays null for every other type.
        switch (document.getCutType())
        {
            case RECEIPT:
            case DELETED_RECEIPT:
                // VAT and payment tables share one row beneath the items table.
                tableSection.add(buildVatSection());
                tableSection.add(buildPaymentSection());
                SpringLayoutGrid.makeCompactGrid(tableSection,1,2,0,0,0,0);

                sectionsPanel.add(buildItemsSection());
                sectionsPanel.add(tableSection);
                // Two rows of one column: items on top, the VAT and payment row below.
                SpringLayoutGrid.makeCompactGrid(sectionsPanel,2,1,2,2,2,2);
                break;

            case RECEIPT_REFUND:
                tableSection.add(buildVatSection());
                // Refunds put a summary of the refunded receipt and amount where the payment table
                // would be.
                tableSection.add(this.buildRefundSummary());
                SpringLayoutGrid.makeCompactGrid(tableSection,1,2,0,0,0,0);

                sectionsPanel.add(buildItemsSection());
                sectionsPanel.add(tableSection);
                SpringLayoutGrid.makeCompactGrid(sectionsPanel,2,1,2,2,2,2);
                break;

            // Formulas show only the items table, and their details panel is empty.
            case FORMULA:
                sectionsPanel.add(buildItemsSection());
                SpringLayoutGrid.makeCompactGrid(sectionsPanel,1,1,2,2,2,2);
                break;

            case RECEIPT_REFUND_INVOICE:
                // Refund invoices show the VAT table alone in a one-cell row below the items.
                sectionsPanel.add(this.buildItemsSection());
                tableSection.add(this.buildVatSection());
                SpringLayoutGrid.makeCompactGrid(tableSection,1,1,0,0,0,0);
                sectionsPanel.add(tableSection);
                SpringLayoutGrid.makeCompactGrid(sectionsPanel,2,1,2,2,2,2);
                break;

            default:
                // Every other type, such as the two invoice types, pairs the VAT table with
                // buildPaymentSummary.
                tableSection.add(buildVatSection());
                tableSection.add(this.buildPaymentSummary(document.getCutType()));
                SpringLayoutGrid.makeCompactGrid(tableSection,1,2,0,0,0,0);

                sectionsPanel.add(buildItemsSection());
                sectionsPanel.add(tableSection);
                SpringLayoutGrid.makeCompactGrid(sectionsPanel,2,1,2,2,2,2);
                break;
        }

        //Panel przycisków
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Cancel exists only with a parent; its listener calls setModal on the parent as well as
        // on this panel.
        if(parent != null) {
            KeyboardButton closeButton1 = context.createButton(IconRegistry.defaultIcon, IconPosition.ICON_ON_LEFT);
            closeButton1.setText(Messages.getInstance().getString("TVEDocumentReceipt.Anuluj"));
            // Key group F goes to the shared shortcut handler under the group's own name.
            closeButton1.bindKeys(KeyboardGroups.keyGroupF.getKeys(), shortcutHandler, KeyboardGroups.keyGroupF.getName());
            closeButton1.addActionListener(new CancelActionListener8(DocumentReceiptPanel.this));
            buttonPanel.add(closeButton1);
        }
        KeyboardButton focusButton = context.createButton(IconRegistry.defaultIcon, IconPosition.ICON_ON_LEFT);
        focusButton.setText(Messages.getInstance().getString("TVEDocumentReceipt.Focus"));
        focusButton.bindKeys(KeyboardGroups.keyGroupE.getKeys(), shortcutHandler, KeyboardGroups.keyGroupE.getName());
        focusButton.addActionListener(new FocusActionListener(DocumentReceiptPanel.this));
        // The Focus button is hidden, yet its key group E is still bound to the shortcut handler.
        focusButton.setVisible(false);
        buttonPanel.add(focusButton);
        KeyboardButton closeButton = context.createButton(IconRegistry.defaultIcon, IconPosition.ICON_ON_LEFT);
        closeButton.setText(Messages.getInstance().getString("TVEDocumentReceipt.Zamknij"));
        // Close uses the closeStyle key group; its listener calls setModal on this panel.
        closeButton.bindKeys(closeStyle.getKeys(), shortcutHandler, closeStyle.getName());
        closeButton.addActionListener(new CloseActionListener4(DocumentReceiptPanel.this));
        buttonPanel.add(closeButton);
        // These five types are the ones PrintActionListener2 prints, so deleted receipts and
        // formulas get no Print button.
        if(document.getCutType() == DocumentType7.RECEIPT
                || document.getCutType() == DocumentType7.RECEIPT_REFUND
                || document.getCutType() == DocumentType7.RECEIPT_REFUND_INVOICE
                || document.getCutType() == DocumentType7.INVOICE_FOR_CUSTUMER
                || document.getCutType() == DocumentType7.INVOICE_VAT) {
            KeyboardButton printButton = context.createButton(IconRegistry.printer, IconPosition.ICON_ON_LEFT);
            printButton.setText(Messages.getInstance().getString("TVEDocumentReceipt.Wydruk"));
            printButton.bindKeys(printStyle.getKeys(), shortcutHandler, printStyle.getName());
            printButton.addActionListener(new PrintActionListener2(DocumentReceiptPanel.this));
            buttonPanel.add(printButton);
        }

        // Header goes north, tables with details in the centre, and buttons south of the window's
        // container.
        window.getContainer().setLayout(new BorderLayout());
        JPanel centralPanel = new JPanel(new BorderLayout());
        centralPanel.add(sectionsPanel, BorderLayout.CENTER);
        // Details sit under the table sections inside the centre area.
        centralPanel.add(detailsPanel, BorderLayout.SOUTH);
        window.getContainer().add(mainPanel, BorderLayout.NORTH);
        window.getContainer().add(centralPanel, BorderLayout.CENTER);
        window.getContainer().add(buttonPanel, BorderLayout.SOUTH);
        // Title is the localized prefix followed directly by the note, with no separator added.
        window.setTitle(Messages.getInstance().getString("TVEDocumentReceipt.Dokument") + document.getNote());
    }

    /**
     * Two columns of three label-value rows: extra document data on the left, totals on the right.
     */
    private JPanel buildTotalsPanel() {
        JPanel totalsPanel = new JPanel(new SpringLayout());
        totalsPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED),Messages.getInstance().getString("TVEDocumentReceipt.Podsumowanie_dokumentu"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));

        JPanel additionalInfoPanel = new JPanel(new SpringLayout());
        additionalInfoPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Aktualny_rabat")));
        // Amounts are formatted with the 0.00 pattern, so two decimals.
        additionalInfoPanel.add(SwingComponents.createTextField(document.getCountedAmount().toStringFormatted("0.00"),false));
        additionalInfoPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Karta_klienta")));
        additionalInfoPanel.add(SwingComponents.createTextField(document.getCashierName(),false));
        additionalInfoPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Klient")));
        // Falls back to an empty string when the document has no currency format.
        additionalInfoPanel.add(SwingComponents.createTextField((document.getCurrencyFormat() != null) ? document.getCurrencyFormat().getName() :"",false));
        SpringLayoutGrid.makeCompactGrid(additionalInfoPanel,3,2,0,0,0,0);

        JPanel totalsInfoPanel = new JPanel(new SpringLayout());
        totalsInfoPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Brutto")));
        // Shows the expected amount plus the amount difference, e.g. 100.00 and -2.50 show 97.50.
        totalsInfoPanel.add(SwingComponents.createTextField(document.getExpectedAmount().add(document.getAmountDifference()).toStringFormatted("0.00"),false));
        totalsInfoPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Podatek")));
        totalsInfoPanel.add(SwingComponents.createTextField(document.getStartAmount().toStringFormatted("0.00"),false));
        totalsInfoPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Do_zaplaty")));
        JTextField payText = SwingComponents.createTextField(document.getEndAmount().toStringFormatted("0.00"),false);
        // A deleted receipt always shows 0.00 here whatever getEndAmount holds; the field is
        // replaced before the font step so it still gets the larger font.
        if(document.getCutType() == DocumentType7.DELETED_RECEIPT)
            payText = SwingComponents.createTextField("0.00",false);
        // Tahoma, 10 points larger than the field's default, e.g. 12 becomes 22.
        payText.setFont(new Font("Tahoma",Font.PLAIN,payText.getFont().getSize()+10));
        totalsInfoPanel.add(payText);
        SpringLayoutGrid.makeCompactGrid(totalsInfoPanel,3,2,0,0,0,0);

        totalsPanel.add(additionalInfoPanel);
        totalsPanel.add(totalsInfoPanel);
        SpringLayoutGrid.makeCompactGrid(totalsPanel,1,2,0,0,10,0);
        return totalsPanel;
    }

    /**
     * Keeps the south slot of the centre panel filled when a type has no details.
     */
    private JPanel buildEmptyPanel() {
        return new JPanel(new SpringLayout());
    }

    /**
     * Two titled single-field boxes: operator name, then POS name.
     */
    private JPanel buildCommentPanel() {

        JPanel LeftPanel = new JPanel(new SpringLayout());
        LeftPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED),Messages.getInstance().getString("TVEDocumentReceipt.Komentarz"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));
        LeftPanel.add(SwingComponents.createTextField(document.getOperatorName(),false));
        SpringLayoutGrid.makeCompactGrid(LeftPanel,1,1,0,0,0,0);

        JPanel RightPanel = new JPanel(new SpringLayout());
        RightPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED),Messages.getInstance().getString("TVEDocumentReceipt.Interpretacja"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));
        RightPanel.add(SwingComponents.createTextField(document.getPosName(),false));
        SpringLayoutGrid.makeCompactGrid(RightPanel,1,1,0,0,0,0);

        JPanel mainPanel = new JPanel(new SpringLayout());
        mainPanel.add(LeftPanel);
        mainPanel.add(RightPanel);
        // Two rows of one column, so the boxes stack vertically.
        SpringLayoutGrid.makeCompactGrid(mainPanel,2,1,0,0,0,0);

        return mainPanel;
    }

    private JPanel buildClientPanel() {
        JPanel clientPanel = new JPanel(new SpringLayout());
        clientPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED),Messages.getInstance().getString("TVEDocumentReceipt.Klient2"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));

        // Needs a non-null currency format; name X, city Y and zip Z show as "X    [ Y , Z ]".
        clientPanel.add(SwingComponents.createTextField(document.getCurrencyFormat().getName() + "    [ " + document.getCurrencyFormat().getCity() + " , " + document.getCurrencyFormat().getZipCode() + " ]",false));
        JButton openButton = new JButton("...");
        openButton.addActionListener(new ReceiptOpenListener(DocumentReceiptPanel.this));
        // The button gets a ReceiptOpenListener but stays hidden, so it cannot be clicked.
        openButton.setVisible(false);
        clientPanel.add(openButton);
        SpringLayoutGrid.makeCompactGrid(clientPanel,1,2,0,0,0,0);
        return clientPanel;
    }

    /**
     * Moves the focus to the next section: items, VAT rates, then payments when that section was
     * built, and back to items.
     */
    final void focusNextPanel() {
        // E.g. from 2 the index becomes 3; with no payment section it wraps to 1, otherwise
        // payments get focus and the next call goes 4 to 1.
        focusIndex++;
        if (focusIndex > 3 || (focusIndex == 3 && paymentPanel == null)) {
            focusIndex = 1;
        }
        setActivePanel(focusIndex);
    }

    /**
     * Resets every built section to a raised border, then lowers the chosen one and focuses its
     * table, so only one section looks active.
     */
    private void setActivePanel(int panel) {
        // From the first focus change on, the items title uses the Pozycje_dokumentu key instead
        // of the Pozycje_dokumentu2 key it was built with.
        itemsPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED),Messages.getInstance().getString("TVEDocumentReceipt.Pozycje_dokumentu"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));
        vatPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED),Messages.getInstance().getString("TVEDocumentReceipt.Stawki_VAT"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));
        // Skipped when no payment section exists for this cut type.
        if(paymentPanel != null)
            paymentPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED),Messages.getInstance().getString("TVEDocumentReceipt.Formy_platnosci"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));

        if(panel == 1) {
            itemsTable.requestFocus();
            itemsPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED),Messages.getInstance().getString("TVEDocumentReceipt.Pozycje_dokumentu"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));
        } else if(panel == 2) {
            vatPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED),Messages.getInstance().getString("TVEDocumentReceipt.Stawki_VAT"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));
            vatTable.requestFocus();
        } else if(panel == 3) {
            // Reached only after focusNextPanel found a non-null paymentPanel.
            paymentPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED),Messages.getInstance().getString("TVEDocumentReceipt.Formy_platnosci"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));
            paymentTable.requestFocus();
        }
    }

    /**
     * Builds the table and its columns once; the tooltip is set again on every call.
     */
    private GroupedTable getItemsTable() {
        if(this.itemsTable == null) {
            ReceiptLinesTableModel linesTableModel = new ReceiptLinesTableModel(this, document);

            this.itemsTable = new GroupedTable(linesTableModel, ListSelectionModel.SINGLE_SELECTION);
            this.itemsTable.setHeaderClickSort(true);
            this.itemsTable.setFont(titleFont);
            // Row height is the font size plus 6, e.g. 14 gives 20.
            this.itemsTable.setRowHeight(titleFont.getSize() + 6);
            this.itemsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.itemsTable.getTableHeader().setFont(labelFont);
            // Viewport width is the sum of the model's column widths, e.g. 80 + 200 + 60 = 340;
            // the height fits 10 rows.
            int panelWidth = 0;
            for(int i = 0; i < linesTableModel.getColumnCount(); i++)
                panelWidth += linesTableModel.getColumnWidth(i);

            this.itemsTable.setPreferredScrollableViewportSize(new Dimension(panelWidth,this.itemsTable.getRowHeight() * 10));
            // Reordering is off, so view column i stays model column i for the renderers and
            // widths set below.
            this.itemsTable.getTableHeader().setReorderingAllowed(false);
            for(int i = 0; i < linesTableModel.getColumnCount(); i++) {
                // Each column gets its own renderer built from this panel and the model.
                this.itemsTable.getColumnModel().getColumn(i).setCellRenderer(new ReceiptTableCellRenderer(this, linesTableModel));
                this.itemsTable.getColumnModel().getColumn(i).setResizable(true);
                this.itemsTable.getColumnModel().getColumn(i).setPreferredWidth(linesTableModel.getColumnWidth(i));
            }

        }
        this.itemsTable.setToolTipText(Messages.getInstance().getString("TVEDocumentReceipt.Pozycja_zwykla"));
        return this.itemsTable;
    }

    private JPanel buildItemsSection() {
        // A new frame on every call, wrapping the one cached table.
        itemsPanel = new JPanel(new SpringLayout());
        // Starts lowered because focusIndex starts at 1, which marks items as active.
        itemsPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED),Messages.getInstance().getString("TVEDocumentReceipt.Pozycje_dokumentu2"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(this.getItemsTable());
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Fixes the scrollbar's preferred size at the size it reports now.
        Dimension size = scrollPane.getVerticalScrollBar().getPreferredSize();
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(size.width,size.height));
        itemsPanel.add(scrollPane);
        SpringLayoutGrid.makeCompactGrid(itemsPanel,1,1,0,0,0,0);
        return itemsPanel;
    }

    private GroupedTable getVatTable() {
        // Computed on every call but used only when the table is first built.
        int noRows = 5;
        // E.g. a settings list of 3 entries gives 3 visible rows; an empty list gives a viewport
        // of zero height.
        if(settings != null)
            noRows = settings.size();
        if(vatTable == null) {
            // Built from the document's payment methods and its cut type.
            VatSummaryTableModel vatTableModel = new VatSummaryTableModel(this, document.getPaymentMethods(),document.getCutType());

            vatTable = new GroupedTable(vatTableModel, ListSelectionModel.SINGLE_SELECTION);
            vatTable.setHeaderClickSort(true);
            vatTable.setFont(titleFont);
            vatTable.setRowHeight(titleFont.getSize() + 6);
            vatTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            vatTable.getTableHeader().setFont(labelFont);
            int panelWidth = 0;
            for(int i = 0; i < vatTableModel.getColumnCount(); i++)
                panelWidth += vatTableModel.getColumnWidth(i);

            vatTable.setPreferredScrollableViewportSize(new Dimension(panelWidth,vatTable.getRowHeight() * noRows));
            vatTable.getTableHeader().setReorderingAllowed(false);
            for(int i = 0; i < vatTableModel.getColumnCount(); i++) {
                // The model supplies the alignment of each column's renderer.
                vatTable.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(vatTableModel.getColumnAlignment(i)));
                vatTable.getColumnModel().getColumn(i).setResizable(true);
                vatTable.getColumnModel().getColumn(i).setPreferredWidth(vatTableModel.getColumnWidth(i));
            }

        }
        return vatTable;
    }

    private JPanel buildVatSection() {
        // Reassigned on each call so setActivePanel restyles the frame now on screen.
        vatPanel = new JPanel(new SpringLayout());
        vatPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED),Messages.getInstance().getString("TVEDocumentReceipt.Stawki_VAT"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(this.getVatTable());
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        Dimension size = scrollPane.getVerticalScrollBar().getPreferredSize();
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(size.width,size.height));
        vatPanel.add(scrollPane);
        SpringLayoutGrid.makeCompactGrid(vatPanel,1,1,0,0,0,0);
        return vatPanel;
    }

    private GroupedTable getPaymentTable() {
        int noRows = 5;
        if(settings != null)
            noRows = settings.size();
        if(paymentTable == null) {
            // Rows come from the document's cash drawers.
            PaymentsTableModel paymentsTableModel = new PaymentsTableModel(this, document.getCashDrawers());

            paymentTable = new GroupedTable(paymentsTableModel, ListSelectionModel.SINGLE_SELECTION);
            paymentTable.setHeaderClickSort(true);
            paymentTable.setFont(titleFont);
            paymentTable.setRowHeight(titleFont.getSize() + 6);
            paymentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            paymentTable.getTableHeader().setFont(labelFont);
            int panelWidth = 0;
            for(int i = 0; i < paymentsTableModel.getColumnCount(); i++)
                panelWidth += paymentsTableModel.getColumnWidth(i);

            paymentTable.setPreferredScrollableViewportSize(new Dimension(panelWidth,paymentTable.getRowHeight() * noRows));
            paymentTable.getTableHeader().setReorderingAllowed(false);
            for(int i = 0; i < paymentsTableModel.getColumnCount(); i++) {
                paymentTable.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(paymentsTableModel.getColumnAlignment(i)));
                paymentTable.getColumnModel().getColumn(i).setResizable(true);
                paymentTable.getColumnModel().getColumn(i).setPreferredWidth(paymentsTableModel.getColumnWidth(i));
            }

        }
        // Checked on every call, not only when the table is created, so a deleted receipt's table
        // is always disabled.
        if(document.getCutType() == DocumentType7.DELETED_RECEIPT) {
            paymentTable.setEnabled(false);
        }
        return paymentTable;
    }

    private JPanel buildPaymentSection() {
        paymentPanel = new JPanel(new SpringLayout());
        paymentPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED),Messages.getInstance().getString("TVEDocumentReceipt.Formy_platnosci"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(this.getPaymentTable());
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        Dimension size = scrollPane.getVerticalScrollBar().getPreferredSize();
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(size.width,size.height));
        paymentPanel.add(scrollPane);
        SpringLayoutGrid.makeCompactGrid(paymentPanel,1,1,0,0,0,0);
        // The frame is disabled as well as the table for deleted receipts.
        if(document.getCutType() == DocumentType7.DELETED_RECEIPT) {
            paymentPanel.setEnabled(false);
        }
        return paymentPanel;
    }

    /**
     * Grid of three rows by three cells: receipt number, system number with a button, and refunded
     * amount; blank labels fill the third cells.
     */
    private JPanel buildRefundSummary() {
        JPanel summaryPanel = new JPanel(new SpringLayout());
        summaryPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED),Messages.getInstance().getString("TVEDocumentReceipt.Podsumowanie_zwrotu"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));

        summaryPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Nr_paragonu")));
        summaryPanel.add(SwingComponents.createTextField(document.getRemark(),false));
        summaryPanel.add(new JLabel(""));
        summaryPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Nr_systemowy")));
        // Concatenation with an empty string turns the status code into text.
        summaryPanel.add(SwingComponents.createTextField("" + document.getStatusCode(),false));
        JButton openButton = new JButton("...");
        openButton.addActionListener(new ReceiptViewListener(DocumentReceiptPanel.this));
        summaryPanel.add(openButton);
        JLabel label = SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Zwrocono"));
        label.setFont(new Font("Tahoma",Font.PLAIN,label.getFont().getSize()+10));
        // Shows getEndAmount negated, e.g. -45.20 shows as 45.20.
        JTextField payText = SwingComponents.createTextField(document.getEndAmount().multiply(TNumbersFactory.createNumber(-1)).toStringFormatted("0.00"),false);
        payText.setFont(new Font("Tahoma",Font.PLAIN,payText.getFont().getSize()+10));
        summaryPanel.add(label);
        summaryPanel.add(payText);
        summaryPanel.add(new JLabel(""));
        SpringLayoutGrid.makeCompactGrid(summaryPanel,3,3,0,0,0,0);

        // BorderLayout NORTH keeps the grid at its preferred height instead of stretching it.
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(summaryPanel,BorderLayout.NORTH);
        return mainPanel;
    }

    /**
     * Every row adds three components (label, value, then button or blank), so the count divided
     * by 3 gives the grid rows: 4 normally, and 3 for INVOICE_VAT, which skips the receipt row.
     */
    private JPanel buildPaymentSummary(DocumentType7 cutType) {
        JPanel summaryPanel = new JPanel(new SpringLayout());
        summaryPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED),Messages.getInstance().getString("TVEDocumentReceipt.Podsumowanie_dokumentu"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,titleFont));

        if(cutType != DocumentType7.INVOICE_VAT) {

            // With more than one source receipt, names go one per line, at most three: the loop
            // breaks after index 2, so 5 receipts give 3 lines.
            if(document instanceof ReceiptSourceDocument && ((ReceiptSourceDocument)document).getItemCount()>1) {
                String refRcps = "";
                for(int i = 0; i < ((ReceiptSourceDocument)document).getItemCount(); i++) {
                    refRcps += ((ReceiptSourceDocument)document).getNameAt(i) + "\n";
                    if(i >= 2)
                        break;
                }
                summaryPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Nr_paragonow")));
                summaryPanel.add(SwingComponents.createTextPane(refRcps,false));
            } else {
                summaryPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Nr_paragonu")));
                summaryPanel.add(SwingComponents.createTextField(document.getRemark(),false));
            }
            // The button belongs to whichever receipt row was built, keeping that row three cells
            // wide.
            JButton selectButton = new JButton("...");
            selectButton.addActionListener(new ReceiptSelectListener(DocumentReceiptPanel.this));
            summaryPanel.add(selectButton);
        }

        summaryPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Termin_platnosci")));
        // Payment term is the closed-at date as dd.MM.yyyy.
        summaryPanel.add(SwingComponents.createTextField(document.getClosedAt().format("dd.MM.yyyy"),false));
        summaryPanel.add(new JLabel(""));
        summaryPanel.add(SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Forma_platnosci")));
        // For customer invoices built from receipt sources, item payment form names are joined
        // with ", " and the last separator is cut, e.g. "Cash, Card, " becomes "Cash, Card".
        if(document.getCutType() == DocumentType7.INVOICE_FOR_CUSTUMER && document instanceof ReceiptSourceDocument) {
            PaymentFormValue[] paymentFormValues = ((ReceiptSourceDocument)document).getDocItems();
            String formText = "";
            for(int i = 0; i < paymentFormValues.length; i++) {
                formText += paymentFormValues[i].getPaymentForm().getName() +", ";
            }
            summaryPanel.add(SwingComponents.createTextField(formText.substring(0,formText.length()-2),false));
        } else {
            summaryPanel.add(SwingComponents.createTextField(document.getPaymentForm().getName(),false));
        }
        summaryPanel.add(new JLabel(""));
        JLabel valLabel = SwingComponents.createLabel(Messages.getInstance().getString("TVEDocumentReceipt.Wartosc"));
        valLabel.setFont(new Font("Tahoma",Font.PLAIN,valLabel.getFont().getSize()+10));
        JTextField payText = SwingComponents.createTextField(document.getEndAmount().toStringFormatted("0.00"),false);
        payText.setFont(new Font("Tahoma",Font.PLAIN,payText.getFont().getSize()+10));
        summaryPanel.add(valLabel);
        summaryPanel.add(payText);
        summaryPanel.add(new JLabel(""));

        // Row count comes from the components actually added, so one call serves both layouts.
        SpringLayoutGrid.makeCompactGrid(summaryPanel,summaryPanel.getComponentCount()/3,3,0,0,0,0);
        return summaryPanel;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public Component getContentComponent() {
        // Null until addListener has built the items table.
        return itemsTable;
    }

    @Override
    public boolean isEnabled2() {
        return false;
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
        // Caps the shared default at 1024×768: 1280×1024 becomes 1024×768 and 800×600 stays as it
        // is; with no default a new 1024×768 is returned.
        Dimension size = SwingComponents.defaultSize;
        if(size == null)
            size = new Dimension(1024,768);
        else {
            size.width = size.width>1024?1024:size.width;
            size.height = size.height>768?768:size.height;
        }
        return size;
    }

    @Override
    public void setResizable2(boolean b) {
    }

    @Override
    public void refresh() {
        // Makes the bound button keys reach the shortcut handler until close pops it.
        context.getKeyboard().pushBindings(shortcutHandler);
    }
}
