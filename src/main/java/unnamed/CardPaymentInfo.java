package unnamed;

/**
 * One card slip print request: the card transaction, the kind of slip and whether it is a copy.
 */
interface CardPaymentInfo {

    TransactionRecord3 getTransaction();

    RecordType2 getRecordType();

    boolean isCopy();
}
