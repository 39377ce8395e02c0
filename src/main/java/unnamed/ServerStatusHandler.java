/*
 * Shows scale status events on the editor's status bar. IMPORT_WORNING and STOPPED store the
 * message and add a button whose listener shows it, and WORKING clears the message and disables
 * the server-status button. onError adds a price-update button.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class ServerStatusHandler implements ScaleStatusListener
    {
      /**
       * Read by both message listeners when their button is clicked; null means there is nothing
       * to show.
       */
      String pendingMessage;
      AbstractDocumentForm editor;

      ServerStatusHandler(AbstractDocumentForm _editor)
        {
          super();
          editor = _editor;
          pendingMessage = null;
        }
    
      @Override
      public void onConnected() {}
    
      @Override
      public void onDisconnected() {}
    
      @Override
      public void onStatus(
          ScaleStatus status,
          String message)
        {
            // Both warning cases write the same pendingMessage, so a later event replaces earlier
            // text. WORKING disables only the server-status button, and any other status changes
            // nothing.
            switch (status)
            {
            case IMPORT_WORNING:
                pendingMessage = message;
                editor.statusBar.addButton("dataWxchangeImportWorning",
                        "",
                        IconRegistry.importWarningIcon,
                        new ImportWarningMessageListener(this)
                );break;
            case STOPPED:
                pendingMessage = message;
                editor.statusBar.addButton("serverStatusChange",
                        "",
                        IconRegistry.remoteDbOffline,
                        new ServerStopMessageListener(this)
                );
                break;
            case WORKING:
                pendingMessage = null;
                editor.statusBar.disableButton("serverStatusChange");
                break;
            }
        }
        
        @Override
        public void onError() {
            editor.statusBar.addButton("priceUpdate",
                    "",
                    IconRegistry.openCashierShiftAlt,
                    new PriceUpdateListener(this)
            );
        }
    }
