/*
 * Mutable per-printer export counter record held by DocumentCounters. The printer id, register
 * number and name are filled directly through package fields, while only the receipt and fiscal
 * report counters have setters.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

class DocumentCounter implements CounterRecord {

    int fiscalReportCounter;
    int printerId;
    int registerNumber;
    int receiptCounter;
    String name;
    final DocumentCounters owner;

    DocumentCounter(DocumentCounters owner) {
        this.owner = owner;
        // Starts empty so getName returns a non-null string before a name is assigned.
        name = "";
    }

    @Override
    public int getFiscalReportCounter() {
        return fiscalReportCounter;
    }

    @Override
    public int getPrinterId() {
        return printerId;
    }

    @Override
    public int getRegisterNumber() {
        return registerNumber;
    }

    @Override
    public int getReceiptCounter() {
        return receiptCounter;
    }

    @Override
    public void setFiscalReportCounter(int v) {
        fiscalReportCounter = v;
    }

    @Override
    public void setReceiptCounter(int v) {
        receiptCounter = v;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns an independent record with the same owner, so edits made to the copy leave this
     * record unchanged.
     */
    DocumentCounter copy() {
        DocumentCounter result = new DocumentCounter(owner);
        result.fiscalReportCounter = this.fiscalReportCounter;
        result.printerId = this.printerId;
        result.registerNumber = this.registerNumber;
        result.receiptCounter = this.receiptCounter;
        result.name = new String(name);
        return result;
    }
}
