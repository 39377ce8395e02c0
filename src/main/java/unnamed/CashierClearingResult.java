/*
 * Carries the outcome of findLineItem: getValue returns the PartClearingInfo struct or null, and
 * getCode returns the external id, which is empty for updated documents.
 */
package unnamed;

class CashierClearingResult implements NamedValue2 {

    final FieldAccessor document;
    final String externalId;
    final CashierClearingExporter owner;

    CashierClearingResult(CashierClearingExporter owner, FieldAccessor document,
            String externalId) {
        this.owner = owner;
        this.document = document;
        this.externalId = externalId;
    }

    @Override
    public FieldAccessor getValue() {
        return document;
    }

    @Override
    public String getCode() {
        return externalId;
    }

}
