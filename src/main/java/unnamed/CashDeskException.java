/*
 * Checked exception with no message or cause, declared by PosStatusSource.getEntry.
 */
package unnamed;

public class CashDeskException extends Exception {
    
    public CashDeskException(){
        super();
    }
}
