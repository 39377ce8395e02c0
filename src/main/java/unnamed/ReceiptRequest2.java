/*
 * Immutable carrier for one receipt request: the transaction record, its record type, whether it
 * is a copy, and the ReceiptFileWriter it belongs to.
 */
package unnamed;

class ReceiptRequest2 implements CardPaymentInfo
{
    private final TransactionRecord3 transaction;
    private final RecordType2 recordType;
    private final boolean copy;
    /**
     * Package-visible reference to the writer that created the request; CardPaymentInfo has no
     * getter for it.
     */
    final ReceiptFileWriter owner;

    ReceiptRequest2(ReceiptFileWriter owner, TransactionRecord3 transaction, RecordType2 recordType, boolean copy)
    {
        this.owner = owner;
        this.transaction = transaction;
        this.recordType = recordType;
        this.copy = copy;
    }

    @Override
    public TransactionRecord3 getTransaction()
    {
        return transaction;
    }

    @Override
    public RecordType2 getRecordType()
    {
        return recordType;
    }

    @Override
    public boolean isCopy()
    {
        return copy;
    }
}
