/*
 * Adapts a SaleTransaction to ReceiptAmounts by forwarding each call to a differently named
 * accessor, and keeps no state of its own. Each getter/setter pair uses one transaction property:
 * name is the sale symbol, code the title, description the split note, unit the display, and
 * version the cashier. The boolean queries and the two editors are also read live from the
 * transaction.
 */
package unnamed;

class ReceiptHeaderAdapter implements ReceiptAmounts {

    private SaleTransaction header = null;

    /**
     * The transaction must not be null, because every method dereferences it with no check.
     */
    public ReceiptHeaderAdapter(SaleTransaction header) {
        this.header = header;
    }

    @Override
    public String getName() {
        return header.getSaleSymbol();
    }

    @Override
    public String getCode() {
        return header.getSaleTitle();
    }

    @Override
    public String getDescription() {
        return header.getSaleSplitNote();
    }

    @Override
    public String getUnit() {
        return header.getSaleDisplay();
    }

    @Override
    public String getVersion() {
        return header.getSaleCashier();
    }

    @Override
    public void setName(String line) {
        header.setSaleSymbol(line);
    }

    @Override
    public void setCode(String line) {
        header.setSaleTitle(line);
    }

    @Override
    public void setDescription(String line) {
        header.setSaleSplitNote(line);
    }

    @Override
    public void setUnit(String line) {
        header.setSaleDisplay(line);
    }

    @Override
    public void setVersion(String line) {
        header.setSaleCashier(line);
    }

    @Override
    public boolean isActive() {
        return header.isSaleRounded();
    }

    @Override
    public boolean isLocked() {
        return header.hasSaleCustomer();
    }

    @Override
    public boolean isDeleted() {
        return header.hasSaleOverride();
    }

    @Override
    public boolean isVisible() {
        return header.isSaleKeyed();
    }

    @Override
    public boolean isReadOnly() {
        return header.hasSalePrinter();
    }

    /**
     * The customer's driver-name and licence-plate editors serve as the gross and net editors.
     */
    @Override
    public StringEditor getGross() {
        // Both editors are fetched from the transaction context on every call, so they are never
        // cached here.
        return header.getTransactionContext().getNamesList();
    }

    @Override
    public StringEditor getNet() {
        return header.getTransactionContext().getPointsList();
    }
}
