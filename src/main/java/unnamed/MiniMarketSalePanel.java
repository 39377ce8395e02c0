/*
 * Mini-market sale panel that adds nothing to SalePanel; its constructor hands every argument to
 * the superclass unchanged.
 */
package unnamed;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Sale panel of the mini-market (MiniMarketFunctions.createSalePanel).
 */
public class MiniMarketSalePanel extends SalePanel {

   public MiniMarketSalePanel(SaleSession session, SaleView view, KeyBindingRegistry keyboard, CustomerDisplay display, AppController controller, boolean touchMode) {
      super(session, view, keyboard, display, controller, touchMode);
   }
}
