/*
 * Builds the bill tab of the receipt view. It is a titled panel with a read-only two-column table
 * of the receipt's bills in the centre and a variant button panel along the bottom. The table is
 * backed by BillTableModel, which reads the bills from view.receipt on every query, and
 * BillTableFocusListener recolours its selection as focus moves. deleteSelectedReceipt uses the
 * table's selected row as an index into the same bill set. It asks for confirmation, removes that
 * bill, and reports failures through the view's dialogs.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BillTabPanel extends JPanel {
    
    /**
     * Package-visible so BillTableFocusListener can recolour its selection.
     */
    JTable billTable = null;
    JPanel billPanel = null;
    /**
     * Created during field initialisation, before view is assigned; the model stores only this
     * panel and reads its view later, on each query.
     */
    private BillTableModel tableModel = new BillTableModel(this);
    final GastroReceiptPanel view;
    
    BillTabPanel(GastroReceiptPanel view) {
        super(new BorderLayout());
        this.view = view;
        
        super.setName("TReceiptBillTab");
        JPanel panel = new JPanel(new BorderLayout());
        
        // Goes in the south strip, so the table in the centre takes the remaining height.
        billPanel = this.createBillButtons();
        
        panel.add(billPanel, BorderLayout.CENTER);
        super.add(panel, BorderLayout.SOUTH);
        
        billTable = new JTable(this.tableModel);
        
        billTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        billTable.setFont(ApplicationContext.getSettings().getTableFont());
        // Row height equals the font's point size, so rows follow the configured table font.
        billTable.setRowHeight(ApplicationContext.getSettings().getTableFont().getSize());
        billTable.getTableHeader().setFont(ApplicationContext.getSettings().getTableFont());
        
        billTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        billTable.getTableHeader().setReorderingAllowed(false);
        
        // Names are left-aligned in column 0 and amounts right-aligned in column 1.
        billTable.getColumnModel().getColumn(0).setCellRenderer(new QueueTableCellRenderer(SwingConstants.LEFT));
        billTable.getColumnModel().getColumn(0).setResizable(true);
        billTable.getColumnModel().getColumn(1).setCellRenderer(new QueueTableCellRenderer(SwingConstants.RIGHT));
        billTable.getColumnModel().getColumn(1).setResizable(true);
        
        billTable.addFocusListener(new BillTableFocusListener(this, view));
        super.add(new JScrollPane(billTable), BorderLayout.CENTER);
        
        super.setBorder(javax.swing.BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVEReceipt.Moje_rachunki")));
        
        // Debug borders replace the localized title and also label the south panel.
        if (view.debugBorders) {
            super.setBorder(javax.swing.BorderFactory.createTitledBorder("panMain"));
            panel.setBorder(javax.swing.BorderFactory.createTitledBorder("panSouth"));
        }
        
    }
    
    /**
     * Button clicks from this panel are routed to view.eventHandler, and the panel follows the
     * view's editable2 flag.
     */
    private JPanel createBillButtons() {
        return ButtonFactory.createVariantPanel(view, ApplicationContext.getButtonFont(), false, view.eventHandler, view.editable2, null);
    }
    
    public void revalidateTable() {
        // Only marks the table invalid; no layout or repaint happens here.
        billTable.invalidate();
    }
    
    public void deleteSelectedReceipt() {
        
        ReceiptLineSet bills = view.receipt.getBills();
        INumber total = null;
        int position = billTable.getSelectedRow();
        
        // The table shows two extra rows after the bills (separator and total), so a valid table
        // row can still be out of range for the bill set. With 3 bills, selecting row 3 or 4 lands
        // here, and so does -1 when nothing is selected.
        if ((position < 0) || (position >= bills.size())) {
            view.dialogs.showWarning("", NonFoodMessages.getInstance().getString("TVEReceipt.Zaznacz_rachunek_ktory_chcesz_usunac"));
            billTable.requestFocusInWindow();
            // Refocuses the table and selects row 0 before returning.
            billTable.setRowSelectionInterval(0, 0);
            return;
        }
        
        try {
            
            ReceiptLine3 bill = bills.getLine(position);
            
            // A bill whose name contains "BonCard" is refused with a storno-not-allowed error,
            // which the catch below displays.
            if (bill.getName().contains("BonCard")) {
                throw new ReceiptEditingException(ReceiptError.RECEIPT_ITEM_STORNO_NOT_ALLOWED, "Brak możliwości usunięcia wydania karty podarunkowej");
            }
            
            // The total is tax + net + gross, the same sum the table shows in column 1.
            total = TNumbersFactory.sum(bill.getTax(), bill.getNet(), bill.getGross());
            
            String msg = String.format("%s " + NonFoodMessages.getInstance().getString("TVEReceipt.dla") + " %s\n"
                    + NonFoodMessages.getInstance().getString("TVEReceipt.Kwota") + ": %s\n\n"
                    + NonFoodMessages.getInstance().getString("TVEReceipt.Czy_na_pewno_chcesz_usunac_ten_rachunek"), bill.getName(),
                    bill.getCode(), total.toStringFormatted("0.00"));
            
            // Only a NO answer cancels; any other answer removes the bill.
            if (view.dialogs.askQuestion("", msg) == YesNoOption.NO) {
                return;
            }
            
            // Removes by the same position used to read the bill, so table rows and bill indexes
            // must stay aligned.
            bills.removeLine(position);
            
        } catch (ReceiptEditingException e) {
            // Editing errors, including the BonCard refusal, show their own message.
            view.dialogs.showError("", e.getMessage(), e);
        } catch (DeviceException2 e) {
            // Device failures during removal show a fixed localized error text along with the
            // exception.
            view.dialogs.showError("", "B\u0142\u0105d podczas usuwania rachunku, sprawd\u017a szczeg\u00f3\u0142y poni\u017cej:", e);
        }
    }
    
}
