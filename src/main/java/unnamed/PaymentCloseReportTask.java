package unnamed;

import java.util.logging.Level;

/**
 * Prints the payment terminal's closing (day) report on a worker thread. An Exception is logged
 * and does not reach the caller.
 */
class PaymentCloseReportTask implements Runnable {
    
    final CashierOperations3 owner;

    PaymentCloseReportTask( final CashierOperations3 owner ) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        
        try {
            owner.owner.log.log( Level.INFO, "Zlecono operacj\u0119 kasjersk\u0105 PrintCardReport" );
            owner.executeOperation( CpdOperation.CPD_DayReport );
        }
        catch ( final Exception ex ) {
            owner.owner.log.log( Level.SEVERE, "B\u0142\u0105d operacji kasjerskiej PrintCardReport", ex );
        }
    }

}
