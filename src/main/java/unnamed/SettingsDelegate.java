package unnamed;

/**
 * Passes the invoice's extra fields straight through to the document's invoice fields object on
 * every call; no values are cached here.
 */
class SettingsDelegate implements ReceiptAmounts {
	
	final InvoiceEditor owner;

    SettingsDelegate(InvoiceEditor this$0) {
		owner = this$0;
	}

	@Override
	public StringEditor getItemsTable() {
        return this.owner.getItemsTable();
    }

    @Override
    public StringEditor getPaymentsTable() {
        return this.owner.getPaymentsTable();
    }

    @Override
    public String getComment() {
        return this.owner.document.getInvoiceFields().getComment();
    }

    @Override
    public String getOrderNumber() {
        return this.owner.document.getInvoiceFields().getOrderNumber();
    }

    @Override
    public String getMileage() {
        return this.owner.document.getInvoiceFields().getMileage();
    }

    @Override
    public String getDriver() {
        return this.owner.document.getInvoiceFields().getDriver();
    }

    @Override
    public String getLicensePlate() {
        return this.owner.document.getInvoiceFields().getLicensePlate();
    }

    @Override
    public boolean isCommentRequired() {
        return this.owner.document.getInvoiceFields().isCommentRequired();
    }

    @Override
    public boolean isOrderNumberRequired() {
        return this.owner.document.getInvoiceFields().isOrderNumberRequired();
    }

    @Override
    public boolean isMileageRequired() {
        return this.owner.document.getInvoiceFields().isMileageRequired();
    }

    @Override
    public boolean isDriverRequired() {
        return this.owner.document.getInvoiceFields().isDriverRequired();
    }

    @Override
    public boolean isLicensePlateRequired() {
        return this.owner.document.getInvoiceFields().isLicensePlateRequired();
    }

    @Override
    public void setComment(String paramString) {
        this.owner.document.getInvoiceFields().setComment(paramString);
    }

    @Override
    public void setOrderNumber(String paramString) {
        this.owner.document.getInvoiceFields().setOrderNumber(paramString);
    }

    @Override
    public void setMileage(String paramString) {
        this.owner.document.getInvoiceFields().setMileage(paramString);
    }

    @Override
    public void setDriver(String paramString) {
        this.owner.document.getInvoiceFields().setDriver(paramString);
    }

    @Override
    public void setLicensePlate(String paramString) {
        this.owner.document.getInvoiceFields().setLicensePlate(paramString);
    }
}
