/*
 * Handles saving for the invoice-items view: it collects each row's key and service name into a
 * map, writes the map as the device group for the view's mode, then closes the view and confirms.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class SaveConfigAction implements ActionListener {
    final GastroInvoiceItemsView owner;
    
    SaveConfigAction(GastroInvoiceItemsView owner) {
        super();
        this.owner = owner;
    }    

    @Override
    public void actionPerformed(ActionEvent e) {
        HashMap map = new HashMap();
        Iterator itr = owner.rows.iterator();
        while (itr.hasNext()) {
            GastroInvoiceRow row = (GastroInvoiceRow) itr.next();
            // Rows with an empty key or an empty name are left out; rows that share a key, such as
            // tax-free rows all keyed "-1", keep the last one's name.
            if ((row.key.length()>0) && (row.value.length() > 0 )) {
                map.put(row.key, row.value);
            }
        }
        
        try {
            // If writing fails, the close and the confirmation are skipped: the view stays open,
            // and the error is logged and shown instead.
            MainApplication.getDatabase().getDevice().setGroup(owner.mode, map);
            owner.setModal(false);
            owner.host.showInfo("", MessagesBundle2.getInstance().getString("TVEGastroInvoiceItems.Konfiguracja_zostala_zapisana"));
        } catch (Throwable exc) {
            owner.host.getLogger().log(Level.SEVERE, exc.getMessage(), exc);
            owner.host.showMessage(MessagesBundle2.getInstance().getString("TVEGastroInvoiceItems.Blad"), exc.getMessage());
        }
    }
}
