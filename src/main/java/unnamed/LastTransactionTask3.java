package unnamed;

import java.util.logging.Level;

/**
 * Prints the payment terminal's last transaction on a worker thread. An Exception is logged
 * and does not reach the caller.
 */
class LastTransactionTask3 implements Runnable {
    
    final CashierOperations3 owner;

    LastTransactionTask3( final CashierOperations3 owner ) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        
        try {
            owner.owner.log.log( Level.INFO, "Zlecono operacj\u0119 kasjersk\u0105 PrintCardLastTransaction" );
            owner.executeOperation( CpdOperation.CPD_LastTransaction );
        }
        catch ( final Exception ex ) {
            owner.owner.log.log( Level.SEVERE, "B\u0142\u0105d operacji kasjerskiej PrintCardLastTransaction", ex );
        }
    }

}
