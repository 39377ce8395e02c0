/*
 * Shows a receipt-split screen with the current receipt's lines on one side and a new receipt on
 * the other, and arrow buttons between them. The arrows call moveItem, which moves a whole single
 * piece at once or asks for a quantity and then lets SplitQuantityCallback do the move. After each
 * move it recalculates both totals and enables Save only while both receipts have lines. Save
 * calls splitReceipt, which closes the window, sets closed and logs the new receipt's lines.
 * Cancel calls setModal(true), which closes the window and leaves closed false.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptSplitPanel implements WindowHandle 
{
    private PanelView window = null;
    /**
     * Becomes true only in splitReceipt, and setModal sets it back to false, so callers can tell a
     * saved split from a cancelled one.
     */
    private boolean closed = false;
    PosWindow context = null;
    ReceiptSplitContext host = null;
    private ReceiptSplitPanel2 sourceTable;
    private ReceiptSplitPanel2 targetTable;
    /**
     * Holds the source and target transactions and moves lines between them through convert.
     */
    ItemQuantityConverter receipts;
    private KeyboardButton saveButton = null;
    private KeyboardButton cancelButton = null;
    JLabel sourceTotalLabel;
    JLabel targetTotalLabel;
    /**
     * Read from settings only in gastronomy or licensed mode and false otherwise; both flags are
     * passed into every ItemLineRequest.
     */
    boolean gastroSplitOption = false;
    boolean splitOption = false;

    public boolean isClosed() {
        return closed;
    }

    public ReceiptSplitPanel(PosWindow context, ReceiptSplitContext receiptContext, ItemQuantityConverter receipt) {
        this.receipts = receipt;
        this.context = context;
        this.host = receiptContext;
        
        if (MainApplication.isGastronomyOrLicensed()) {
            this.gastroSplitOption = ApplicationContext.getSettings().isGastroSplitOption();
        }
        this.splitOption = ApplicationContext.getSettings().isSplitOption();
    }

    @Override
    public void setModal(boolean modal) {
        // Used by Cancel: closes the window in the same way as splitReceipt, but marks the split
        // as not saved and logs nothing.
        closed = false;

        if (window != null) {
            window.close();
        }
        window = null;
    }

    final void splitReceipt() {
        closed = true;

        if (window != null) {
            window.close();
        }
        window = null;

        // Runs after the window is closed, and only logs; it does not change the receipts.
        ReceiptRepository newReceipt = receipts.getTarget().getLines();

        context.getLogger().log(Level.INFO, String.format("W wyniku podzialu powstal nowy rachunek (TransactionUUID: %s) z pozycjami:", receipts.getTarget().getSaleId()));

        for (int i = 0; i < newReceipt.count(); i++) {
            SaleLine item = null;
            String itemName = null;
            String unitName = null;

            try {
                // A line whose lookup throws is logged as severe and skipped, so the other lines
                // are still logged.
                item = newReceipt.getSaleLineAt2(i, false);

                itemName = item.getProvider().getProduct().getName();
                unitName = item.getProvider().getProduct().getUnit().getName();
            }
            catch (ReceiptEditingException ex) {
                context.getLogger().log(Level.SEVERE, ex.getMessage());
                continue;
            }

            // The quantity is printed with four decimals, for example 1.5 becomes 1.5000.
            context.getLogger().log(Level.INFO, String.format("%.4f %s x %s (TransactionUUID: %s, ParentUUID: %s)", 
                new Object[] { Double.valueOf(item.getQuantity().asDouble()), unitName, itemName, item.getUuid(), item.getParentUuid() }));
        }
    }

    @Override
    public void addListener(PanelView window)
    {
        this.window = window;

        // Stacks the two tables with the transfer arrows above the Save and Cancel row.
        this.window.getContainer().setLayout(new BoxLayout(this.window.getContainer(), BoxLayout.Y_AXIS));

        this.window.getContainer().add(createSplitPanel(this.window.getContainer()));
        this.window.getContainer().add(createActionButtons(this.window.getContainer()));

        this.window.setTitle(NonFoodMessages.getInstance().getString("TVEReceiptSplit.Rozbijanie_rachunku"));
    }

    private JLabel createTitleLabel(String text)
    {
        JLabel label = new JLabel(text);
        label.setFont(new Font("Dialog", Font.PLAIN, 20));
        return label;
    }

    private void createTotalLabels()
    {
        Font totalFont = new Font("Dialog", Font.BOLD, 24);

        // The source label starts at the source receipt's current total, while the target label is
        // fixed at 0.00 until moveItem updates both.
        this.sourceTotalLabel = new JLabel(this.receipts.getSource().getTotal().toStringFormatted("0.00"));
        this.sourceTotalLabel.setFont(totalFont);
        this.targetTotalLabel = new JLabel("0.00");
        this.targetTotalLabel.setFont(totalFont);
    }

    private Container createSplitPanel(Container container)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        this.sourceTable = new ReceiptSplitPanel2(this, this.receipts.getSource());
        this.targetTable = new ReceiptSplitPanel2(this, this.receipts.getTarget());

        createTotalLabels();

        JPanel srcTitlePnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        srcTitlePnl.add(createTitleLabel(NonFoodMessages.getInstance().getString("TVEReceiptSplit.Biezacy_rachunek")));

        JPanel srcTotalPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        srcTotalPnl.add(this.sourceTotalLabel);

        JPanel srcTitlePnl2 = new JPanel(new BorderLayout());
        // Before and After are BorderLayout's line-start and line-end positions, so the title sits
        // on the leading side and the total on the trailing side.
        srcTitlePnl2.add(srcTitlePnl, "Before");
        srcTitlePnl2.add(srcTotalPnl, "After");

        JPanel srcSplitReceiptPanel = new JPanel(new BorderLayout());
        srcSplitReceiptPanel.add(this.sourceTable, "Center");
        srcSplitReceiptPanel.add(srcTitlePnl2, "South");

        JPanel targetTitlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        targetTitlePanel.add(createTitleLabel(NonFoodMessages.getInstance().getString("TVEReceiptSplit.Nowy_rachunek")));
        JPanel targetTotalPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        targetTotalPanel.add(this.targetTotalLabel);

        JPanel targetTitlePnl2 = new JPanel(new BorderLayout());
        targetTitlePnl2.add(targetTitlePanel, "Before");
        targetTitlePnl2.add(targetTotalPanel, "After");

        JPanel targetSplitReceiptPanel = new JPanel(new BorderLayout());
        targetSplitReceiptPanel.add(this.targetTable, "Center");
        targetSplitReceiptPanel.add(targetTitlePnl2, "South");

        // The source receipt sits on the leading side, the arrows in the centre and the new
        // receipt on the trailing side.
        panel.add(srcSplitReceiptPanel, "Before");
        panel.add(createTransferButtons(panel), "Center");
        panel.add(targetSplitReceiptPanel, "After");

        return panel;
    }

    /**
     * Returns true when the quantity is rejected, so callers stop on true. Each failed check shows
     * its own message. With a reference of 2.5, a value of 3 fails only the last check, while 0
     * fails only the first.
     */
    final boolean validateQuantity(INumber number, INumber refQuantity) {
        boolean result = false;
        if (number.isZero()) {
            result = true;
            context.showMessage("", NonFoodMessages.getInstance().getString("TVEReceiptSplit.Nie_mozna_przeniesc_zerowej_ilosci"));
        }

        if (number.signum() == -1) {
            result = true;
            context.showMessage("", NonFoodMessages.getInstance().getString("TVEReceiptSplit.Nie_mozna_przeniesc_ujemnej_ilosci"));
        }

        if (number.compareTo(refQuantity) > 0) {
            result = true;
            context.showMessage("", NonFoodMessages.getInstance().getString("TVEReceiptSplit.Nie_mozna_przeniesc_wiekszej_ilosci_niz_podano_na_rachunku"));
        }

        return result;
    }

    private Container createTransferButtons(Container container)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
        // The fixed 75 by 400 size keeps the arrow column narrow, and the zero horizontal gap
        // stacks the two arrows closely.
        panel.setPreferredSize(new Dimension(75, 400));

        KeyboardButton runLeft = this.context.createButton(IconRegistry.ARROW_LEFT, IconPosition.ICON_ON_TOP);
        runLeft.addActionListener(new MoveLeftAction(this));
        runLeft.setBorder(null);
        panel.add(runLeft);

        KeyboardButton runRight = this.context.createButton(IconRegistry.ARROW_RIGHT, IconPosition.ICON_ON_TOP);
        runRight.addActionListener(new MoveRightAction(this));
        runRight.setBorder(null);
        panel.add(runRight);

        return panel;
    }

    private Container createActionButtons(Container container)
    {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        this.saveButton = this.context.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);
        this.saveButton.setText(NonFoodMessages.getInstance().getString("TVEReceiptSplit.Zapisz"));
        this.saveButton.addActionListener(new SaveSplitAction(this));
        // Save starts disabled; only moveItem enables it, once both receipts have lines.
        this.saveButton.setEnabled(false);
        panel.add(this.saveButton);

        this.cancelButton = this.context.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        this.cancelButton.setText(NonFoodMessages.getInstance().getString("TVEReceiptSplit.Anuluj"));
        this.cancelButton.addActionListener(new CancelSplitAction(this));
        panel.add(this.cancelButton);

        return panel;
    }

    /**
     * fromBaseToSplitting moves a line from the current receipt to the new one, and any other
     * direction moves it back. It returns early with nothing changed when the table for that side
     * has no selection or its receipt is empty.
     */
    void moveItem(UnitConversionDirection direction) throws ConfigException2 {
        try {
            // keeps the checked exception handler below valid
            if (false) {
                throw (DataException) null;
            }
            int row;
            SaleLine selectedItem;
            SaleTransaction sourceTransaction;
            SaleTransaction targetTransaction;
            if (direction == UnitConversionDirection.fromBaseToSplitting) {
                if (this.sourceTable.getTable().getSelectedRows().length < 1) {
                    return;
                }
                sourceTransaction = this.receipts.getSource();

                if (sourceTransaction.getLines().isEmpty()) {
                    return;
                }
                // The selected view row is turned into a model row, so the line is looked up
                // correctly even when the table is sorted.
                row = this.sourceTable.getSelectedModelRow();
                selectedItem = sourceTransaction.getLines().getSaleLine(row);
                targetTransaction = this.receipts.getTarget();
            }
            else {
                if (this.targetTable.getTable().getSelectedRows().length < 1) {
                    return;
                }
                sourceTransaction = this.receipts.getTarget();

                if (sourceTransaction.getLines().isEmpty()) {
                    return;
                }
                row = this.targetTable.getSelectedModelRow();
                selectedItem = sourceTransaction.getLines().getSaleLine(row);
                targetTransaction = this.receipts.getSource();
            }

            String unitName = selectedItem.getProvider().getProduct().getUnit().getName();
            // The line's full quantity is the largest amount that can be moved, and the prompt
            // shows it as the default value.
            INumber maxQuantity = selectedItem.getQuantity();
            String itemName = selectedItem.getProvider().getProduct().getName();
            INumber itemPrice = selectedItem.getPrice();
            String[] selectedItemBarcodes = selectedItem.getTags();
            int unitNumber = selectedItem.getProvider().getProduct().getUnit().getPrecision();

            StructValue structure = null;
            // a set carries its following component lines along with it
            if (selectedItem.getProvider().getProduct().getType() == ItemType.GASTROSET) {
                structure = new StructValue(DataType4.STRUCT);

                // The scan starts right after the set line and stops at the first line that is not
                // a set component or at the end of the receipt.
                int i = selectedItem.getIndex() + 1;
                while (i < sourceTransaction.getLines().count()) {
                    SaleLine item2 = sourceTransaction.getLines().getSaleLineAt2(i, false);
                    if (!sourceTransaction.getLines().isSetComponent(item2.getIndex())) {
                        break;
                    }

                    FieldStruct field = new FieldStruct();
                    field.setValue("ProductId", item2.getProvider().getProduct().getCode());
                    field.setBigDecimal("Price", item2.getPrice().asBigDecimal());
                    // Each component is recorded with quantity one and its own price.
                    field.setBigDecimal("Quantity", TNumbersFactory.ONE.asBigDecimal());
                    field.setBoolean("IsSkladnikZestawuJakoReceptura", Boolean.valueOf(item2.isRecipeComponent()));

                    structure.add(field);
                    i++;
                }

            }

            // A unit precision of zero with a quantity of one moves the whole line without asking.
            // For example, one piece moves straight away, while three pieces or any weighed item
            // open the quantity prompt.
            if ((unitNumber == 0) && (maxQuantity.asInt() == 1)) {
                ItemLineRequest request = new ItemLineRequest(this.context, maxQuantity, itemPrice, null, null, 
                    selectedItemBarcodes, false, this.host.getFirstKeyboard(), this.host.getSecondKeyboard(), this.host.getThirdKeyboard(), 
                    targetTransaction, false, this.gastroSplitOption, new String[0], this.splitOption, structure);
                this.receipts.convert(direction, row, maxQuantity, request);
            }
            else {
                StructValue structValue = structure;
                String msg = NonFoodMessages.getInstance().getString("TVEReceiptSplit.Ilosc_do_przeniesienia");
                
                // The callback keeps the row, the direction and the target so that it can validate
                // and convert once the number is accepted.
                NumberAcceptCallback callback = new SplitQuantityCallback(this, maxQuantity, itemPrice, selectedItemBarcodes, targetTransaction, structValue, direction, row);
                ApplicationContext.getInstance().getNumberInput(this.context, itemName, msg + " [" + unitName + "]:", maxQuantity, callback, 3, 6, false, false, false, true, true);
            }

            // Both tables are refreshed and both receipts recalculated after either branch
            // returns, and before the totals are redrawn.
            this.sourceTable.refresh();
            this.targetTable.refresh();

            this.receipts.getSource().recalculate();
            this.receipts.getTarget().recalculate();

            this.sourceTable.getModel().fireTableDataChanged();
            this.targetTable.getModel().fireTableDataChanged();
            this.sourceTotalLabel.setText(this.receipts.getSource().getTotal().toStringFormatted("0.00"));
            this.targetTotalLabel.setText(this.receipts.getTarget().getTotal().toStringFormatted("0.00"));

            // Save is enabled only while neither receipt is empty, since a split that leaves one
            // side empty cannot be saved.
            if ((!this.receipts.getSource().getLines().isEmpty()) && (!this.receipts.getTarget().getLines().isEmpty()))
                this.saveButton.setEnabled(true);
            else
                this.saveButton.setEnabled(false);
        }
        catch (ReceiptEditingException | DataException ex)
        {
            // Errors are only printed, and the refresh and total updates after the failure point
            // are skipped.
            ex.printStackTrace();
        }
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public Component getComponent2() {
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
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getContentComponent() {
        // The source table is the content component.
        return this.sourceTable;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void close() {
    }

    @Override
    public void setResizable2(boolean resize) {
    }
}
