/*
 * Action handler built with a direct flag that chooses the boolean passed to
 * DocumentListActions.showPackagingTurnoverAcceptance. Afterwards it calls selectIndex with 1016
 * on MainApplication's receipt printer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener1016
      implements ActionListener
    {
      private boolean direct = false;
      final GastroReceiptPanel owner;
      
      public CommandListener1016(GastroReceiptPanel owner, boolean direct)
      {
        this.owner = owner;
        this.direct = direct;
      }
      
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // direct true passes false and direct false passes true. The flag is fixed in the
        // constructor.
        if (direct) {
          DocumentListActions.showPackagingTurnoverAcceptance(ApplicationContext.getMainWindow(), false);
        } else {
          DocumentListActions.showPackagingTurnoverAcceptance(ApplicationContext.getMainWindow(), true);
        }
        pl.com.galnolix.pcpos7.application.main.MainApplication.getReceiptPrinter().selectIndex(1016);
      }
    }
