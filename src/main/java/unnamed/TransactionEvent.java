/*
 * Points in a transaction's life: start, end, suspend and void.
 */
package unnamed;

public enum TransactionEvent
{
    TRANSACTION_END, 
    TRANSACTION_START, 
    TRANSACTION_SUSPENDED, 
    TRANSACTION_VOID;
}
