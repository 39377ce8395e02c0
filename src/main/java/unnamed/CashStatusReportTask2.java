/*
 * Runnable that asks the cashier operations object to send the cash status report, logging a start
 * message first and logging any Exception at severe level instead of propagating it.
 */
package unnamed;

import java.util.logging.Level;

class CashStatusReportTask2 implements Runnable {
    
    final CashierOperations3 owner;

    CashStatusReportTask2( final CashierOperations3 owner ) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        
        try {
            owner.owner.log.log( Level.INFO, "Zlecono operacj\u0119 kasjersk\u0105 CashStatusReport" );
            owner.sendCashStatus();
        }
        catch ( final Exception ex ) {
            owner.owner.log.log( Level.SEVERE, "B\u0142\u0105d operacji kasjerskiej CashStatusReport", ex );
        }
    }

}
