/*
 * Summary of one document, built either from a pending-document row or from a contract row. key
 * prefixes the id with K for contracts, which it recognises by type 1011, and with R otherwise, so
 * the two kinds stay distinct. isInContract tests the current moment against the stored period.
 */
package unnamed;

/**
 * Klasa prezentująca podstawowe dane o dokumentach.
 *
 */
class DocumentRecord {

    private Value2 docId;
    private int type;
    private CalendarDate lastUpdate;
    private boolean active;
    private int pending;
    private boolean valid;
    private CalendarDate contractStart;
    private CalendarDate contractEnd;
    private String pendingOwner;

    static DocumentRecord fromPending(FieldAccessor q) throws DataException {
        DocumentRecord ir = new DocumentRecord();

        ir.docId = q.getValue("DocId");
        ir.type = q.getInteger("Type");
        ir.lastUpdate = DateFactory.fromDate(q.getDate("LastUpdate"));
        ir.active = (q.getInteger("IsActive") == 1);
        // A null IsPending counts as 0.
        ir.pending = q.getInteger("IsPending") == null ? 0
                : q.getInteger("IsPending");
        ir.pendingOwner = q.getString("PendingOwner");
        ir.valid = true;
        // Pending rows carry no period, so both bounds are set to the moment the record is built.
        ir.contractStart = DateFactory.now();
        ir.contractEnd = DateFactory.now();


        return ir;
    }

    static DocumentRecord fromContract(FieldAccessor q) throws DataException {
        DocumentRecord ir = new DocumentRecord();

        ir.docId = q.getValue("ContractId");
        // 1011 is the type that key tests for, so this record gets the K prefix.
        ir.type = 1011;
        ir.lastUpdate = DateFactory.fromDate(q.getDate("LastUpdate"));
        ir.active = (q.getInteger("IsActive") == 1);
        ir.pending = 0;
        ir.pendingOwner = "";
        ir.valid = true;
        ir.contractStart = DateFactory.fromDate(q.getDate("ContractStart"));
        ir.contractEnd = DateFactory.fromDate(q.getDate("ContractEnd"));

        return ir;
    }

    /**
     * With docId "15", a contract gives "K:15" and any other type gives "R:15".
     */
    String key() {
        String s = docId.asString();
        return type == 1011 ? "K:" + s : "R:" + s;
    }

    int getType() {
        return type;
    }

    CalendarDate getLastUpdate() {
        return lastUpdate;
    }

    boolean getActive() {
        return active;
    }

    int getPending() {
        return pending;
    }

    boolean getValid() {
        return valid;
    }

    void invalidate() {
        this.valid = false;
    }

    boolean isInContract() {
        boolean r = true;

        try {
            // The result is true unless now is before the start or after the end. A Throwable
            // during the comparison leaves the result as it stood, which is true if no earlier
            // check had failed.
            CalendarDate now = DateFactory.now().copy();

            if (now.compareDates(this.contractStart) < 0) {
                r = false;
            }

            if (now.compareDates(this.contractEnd) > 0) {
                r = false;
            }

        } catch (Throwable f) {}

        return r;
    }

    boolean isEdiImport() {
        // pendingOwner may be null, which fromPending can produce.
        if ("EdiImport".equalsIgnoreCase(this.pendingOwner)) {
            return true;
        }

        return false;
    }

    /**
     * Gives the id, active flag, pending count and last update, separated by commas; lastUpdate
     * must be non-null.
     */
    String describe() {
        return this.docId.toString()
                + "," + active
                + "," + Integer.toString(pending)
                + "," + lastUpdate.toString();
    }

}
