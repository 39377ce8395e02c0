/*
 * Closes the cashier session from the receipt screen, first asking for confirmation in
 * mini-market, net or PosAdmin editions when the safe pay-in mode takes its amount from shift
 * close.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

class CloseSafeAction implements ActionListener {
	
	final GastroReceiptPanel screen;
	
    CloseSafeAction(GastroReceiptPanel screen) {
    	this.screen = screen;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
    	if (MainApplication.isMiniMarketOrNetProduct() || 
    			MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
    		if (MainApplication.getSessionManager().getAutomaticalySafePayIn() == CashDrawerMode.AmountFromShiftClose) {
    			// Stan aktualny sejfu = pobierz ze zmiany
    			try {
    				// Answering NO cancels the close; any exception from the prompt is printed and
    				// the session still closes.
    				if (MainApplication.askConfirmation("Sejf zamkni\u0119ty", "Czy kontynuowa\u0107 bez zapisania dokumentu sejfowego?") == YesNoOption.NO)
    					return;
    			} catch (Exception ex) {
    				ex.printStackTrace();
    			}
    		}

    	}
        // The second argument is true unless the screen is marked as reloading, a flag set by
        // OrderAction.
        ApplicationContext.getMainWindow().closeSession(null, !screen.reloading, "");
    }
}
