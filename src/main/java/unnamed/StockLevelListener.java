/*
 * Shows the scanned product's image panel. It loads the image by the product's default barcode and
 * the panel's image path prefix. When an image panel then exists, that panel becomes the image
 * holder's only content and a refresh is scheduled.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class StockLevelListener implements ActionListener{

    final PriceCheckPanel owner;

    StockLevelListener(PriceCheckPanel aThis) {
        this.owner = aThis;
    }
    @Override
    public void actionPerformed(ActionEvent e){
        try
        {
            // With no scanned product, nothing is loaded and the view stays as it is.
            if (owner.currentProduct == null) return;
            owner.loadProductImage(owner.currentProduct.getDefaultBarcode(), owner.imagePathPrefix);
            if (owner.imagePanel != null){
                owner.imageHolderPanel.removeAll();
                owner.imageHolderPanel.add(owner.imagePanel, BorderLayout.CENTER);
                owner.scheduleRefresh();
            }    
        }catch(DataExchangeException2 r){
            // A load failure skips the swap, so the holder keeps its previous content. The failure
            // is logged as severe and its message is shown to the user.
            String msg = r.getMessage();                    
            owner.owner.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEPriceCheck.Blad_podczas_odczytu_informacji_o_stanach"), r);
            owner.owner.showMessage(NonFoodMessages.getInstance().getString("TVEPriceCheck.Wystapily_bledy_podczas_odczytu_stanow"), msg);        
        }        
    }
}
