package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

/**
 * "Show stock" button of the price check: loads the stock levels of the scanned product into the
 * stock table and shows it, as showProduct does when no image is shown.
 */
class MatchPredicateListener implements ActionListener {

    final PriceCheckPanel owner;

    MatchPredicateListener(PriceCheckPanel aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        try
        {
            if (owner.currentProduct != null) {
                // Stock is not queried for services or prepaid products.
                if (!owner.currentProduct.isService() && !owner.currentProduct.isPrepaid())
                    owner.loadStockLevels(owner.currentProduct.getDefaultBarcode());
                if (owner.stockScroll != null) {
                    owner.imageHolderPanel.removeAll();
                    owner.imageHolderPanel.add(owner.stockScroll, BorderLayout.CENTER);
                    owner.scheduleRefresh();
                }
            }
        }catch(DataExchangeException2 r){
            String msg = r.getMessage();
            owner.owner.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEPriceCheck.Blad_podczas_odczytu_informacji_o_stanach"), r);
            owner.owner.showMessage(NonFoodMessages.getInstance().getString("TVEPriceCheck.Wystapily_bledy_podczas_odczytu_stanow"), msg);
        }
    }
}
