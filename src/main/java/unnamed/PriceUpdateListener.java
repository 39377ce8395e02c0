/*
 * Action for the price-update button. It opens the price-change window and then, once that call
 * returns, disables the button if the session's permission entries are empty.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PriceUpdateListener implements java.awt.event.ActionListener
    {
      ServerStatusHandler handler;

      PriceUpdateListener(ServerStatusHandler _handler) {super(); handler = _handler;}

      @Override
      public void actionPerformed(java.awt.event.ActionEvent ev) {
        MiniMarketFunctions.openPriceChangeWindow();
        if (MainApplication.getSession().getPermissions().getEntries().length == 0) {
        handler.editor.statusBar.disableButton("priceUpdate");
        }
      }
    }
