/*
 * Opens VAT-rate selection for one row of the invoice-items table; in read-only mode it only shows
 * a notice.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

class VatRateSelectAction extends AbstractAction {
    final GastroInvoiceItemsView owner;

    VatRateSelectAction(GastroInvoiceItemsView anOwner) {
        super();
        owner = anOwner;
    }
	
    @Override
    public void actionPerformed(ActionEvent e) {
        
        if (owner.readOnly) {
            owner.host.showInfo("", MessagesBundle2.getInstance().getString("TVEGastroInvoiceItems.Edycja_uslug_gastronomicznych_jest_wylaczona"));
            return;
        }
        
	JTable table = (JTable) e.getSource();
	// The action command must carry the row index as a decimal string, for example "2" for the
	// third row; any other text throws NumberFormatException.
	int row = Integer.valueOf(e.getActionCommand()).intValue();
	GastroInvoiceTableModel model = (GastroInvoiceTableModel) table.getModel();
	model.selectVatRate(row);		
    }
}
