/*
 * Shows order statuses for the scanned product. It asks the panel to load statuses by the
 * product's default barcode. When the panel then holds an order scroll pane, that pane becomes the
 * image holder's only content and a refresh is scheduled.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class StatusCheckListener implements ActionListener {

    final PriceCheckPanel owner;

    StatusCheckListener(PriceCheckPanel aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        try
        {
            // Orders are loaded only for a scanned product, and the view changes only if
            // loadOrderStatus produced orderScroll.
            if (owner.currentProduct != null) {
                owner.loadOrderStatus(owner.currentProduct.getDefaultBarcode());
                if (owner.orderScroll != null) {
                    owner.imageHolderPanel.removeAll();
                    owner.imageHolderPanel.add(owner.orderScroll, BorderLayout.CENTER);
                    owner.scheduleRefresh();
                }
            }
        }catch(DataExchangeException2 r){
            // If loading throws DataExchangeException2, the holder swap is skipped. The error is
            // logged as severe with the exception, and its message is shown to the user.
            String msg = r.getMessage();                    
            owner.owner.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEPriceCheck.Blad_podczas_odczytu_informacji_o_statusach"), r);
            owner.owner.showMessage(NonFoodMessages.getInstance().getString("TVEPriceCheck.Wystapily_bledy_podczas_odczytu_statusow"), msg);   
        }
    }
}
