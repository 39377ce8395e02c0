/*
 * A ReceiptAmounts view over the owner's document summary info. Each getter and setter forwards to
 * getSummaryInfo() at call time, so it always works on the current document. getGross and getNet
 * return the owner's items and payments table editors, the same ones DocumentHandlerAdapter
 * returns from getNamesList and getPointsList.
 */
package unnamed;

class SettingsDelegate implements ReceiptAmounts {
	
	final InvoiceEditor owner;

    SettingsDelegate(InvoiceEditor this$0) {
		owner = this$0;
	}

	@Override
	public StringEditor getGross() {
        // Gross maps to the items table editor, the same editor getNamesList returns.
        return this.owner.getItemsTable();
    }

    @Override
    public StringEditor getNet() {
        // Net maps to the payments table editor, the same editor getPointsList returns.
        return this.owner.getPaymentsTable();
    }

    @Override
    public String getVersion() {
        return this.owner.document.getSummaryInfo().getVersion();
    }

    @Override
    public String getUnit() {
        return this.owner.document.getSummaryInfo().getUnit();
    }

    @Override
    public String getDescription() {
        return this.owner.document.getSummaryInfo().getDescription();
    }

    @Override
    public String getCode() {
        return this.owner.document.getSummaryInfo().getCode();
    }

    @Override
    public String getName() {
        return this.owner.document.getSummaryInfo().getName();
    }

    @Override
    public boolean isReadOnly() {
        return this.owner.document.getSummaryInfo().isReadOnly();
    }

    @Override
    public boolean isVisible() {
        return this.owner.document.getSummaryInfo().isVisible();
    }

    @Override
    public boolean isDeleted() {
        return this.owner.document.getSummaryInfo().isDeleted();
    }

    @Override
    public boolean isLocked() {
        return this.owner.document.getSummaryInfo().isLocked();
    }

    @Override
    public boolean isActive() {
        return this.owner.document.getSummaryInfo().isActive();
    }

    @Override
    public void setVersion(String version) {
        this.owner.document.getSummaryInfo().setVersion(version);
    }

    @Override
    public void setUnit(String unit) {
        this.owner.document.getSummaryInfo().setUnit(unit);
    }

    @Override
    public void setDescription(String description) {
        this.owner.document.getSummaryInfo().setDescription(description);
    }

    @Override
    public void setCode(String code) {
        // Writes the same summary field that ItemListModel stores selected or typed driver names
        // in, so a call here replaces that text.
        this.owner.document.getSummaryInfo().setCode(code);
    }

    @Override
    public void setName(String name) {
        // Writes the same summary field that RowDetailListModel stores license plates in, so a
        // call here replaces the chosen plate.
        this.owner.document.getSummaryInfo().setName(name);
    }
}
