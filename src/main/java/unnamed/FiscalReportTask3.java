/*
 * Runnable that logs the request and then runs the fiscal report flow on the cashier operations
 * object, logging any Exception at severe level rather than letting it end the thread.
 */
package unnamed;

import java.util.logging.Level;

class FiscalReportTask3 implements Runnable {
    
    final CashierOperations3 owner;

    FiscalReportTask3( final CashierOperations3 owner ) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        
        try {
            owner.owner.log.log( Level.INFO, "Zlecono operacj\u0119 kasjersk\u0105 FiscalReport" );
            owner.runFiscalReport();
        }
        catch ( final Exception ex ) {
            owner.owner.log.log( Level.SEVERE, "B\u0142\u0105d operacji kasjerskiej FiscalReport", ex );
        }
    }

}
