/*
 * Runnable that logs the request, then has the cashier operations object finish the card receipts
 * printout. Any Exception is logged at severe level and not rethrown.
 */
package unnamed;

import java.util.logging.Level;

class PrintCardReceiptsTask implements Runnable {
    
    final CashierOperations3 owner;

    PrintCardReceiptsTask( final CashierOperations3 owner ) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        
        try {
            owner.owner.log.log( Level.INFO, "Zlecono operacj\u0119 kasjersk\u0105 PrintCardReceipts" );
            owner.printCardReceipts();
        }
        catch ( final Exception ex ) {
            owner.owner.log.log( Level.SEVERE, "B\u0142\u0105d operacji kasjerskiej PrintCardReceipts", ex );
        }
    }

}
