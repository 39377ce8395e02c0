/*
 * Ends the current document in the main window, through finishDocument when isGastronomyOrLicensed
 * is true and closeDocument otherwise, and then refreshes the owner panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CloseAndRefreshListener
      implements ActionListener
    {
      final GastroReceiptPanel owner;
      
      CloseAndRefreshListener(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent event)
      {
        if (MainApplication.isGastronomyOrLicensed()) {
          ApplicationContext.getMainWindow().finishDocument(false, null, -1);
        } else
          ApplicationContext.getMainWindow().closeDocument(false, null);
        // Runs after either branch, once the main window call has returned.
        owner.refreshView();
      }
    }
