package unnamed;

import javax.swing.JPanel;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * Panel of a sale: the sale session with its view, keyboard handler, customer display and
 * controller, in touch mode or not.
 */
public abstract class SalePanel extends JPanel {

   final SaleSession session;

   final SaleView view;

   final KeyBindingRegistry keyboard;

   final CustomerDisplay display;

   final AppController controller;

   final boolean touchMode;

   protected SalePanel(SaleSession session, SaleView view, KeyBindingRegistry keyboard, CustomerDisplay display, AppController controller, boolean touchMode) {
      this.session = session;
      this.view = view;
      this.keyboard = keyboard;
      this.display = display;
      this.controller = controller;
      this.touchMode = touchMode;
   }
}
