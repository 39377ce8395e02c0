/*
 * Outcome of findItemById. getValue always returns null, and getCode returns the external id,
 * which is empty when the send reported an update or gave none.
 */
package unnamed;

class PartialPickupResult implements NamedValue2 {

    final String externalId;
    final CashierClearingExporter owner;

    PartialPickupResult(CashierClearingExporter owner, String externalId) {
        this.owner = owner;
        this.externalId = externalId;
    }

    @Override
    public FieldAccessor getValue() {
        return null;
    }

    @Override
    public String getCode() {
        return externalId;
    }
}
