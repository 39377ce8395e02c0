package unnamed;

/**
 * A receipt info adapter
 */
public class ReceiptInfoAdapter implements ReceiptInfo {

    private CustomerInfo source = null;
    private ConsentText2[] lines = null;

    public ReceiptInfoAdapter(CustomerInfo source) {
        this.source = source;
        // One line view is built per customer record in the constructor, so later changes to the
        // records are not reflected in getLines.
        CustomerRecord[] sourceLines = source.getCustomerRecords().getRecordList();
        this.lines = new ApprovalResultView[sourceLines.length];
        boolean isCaptionEnabled = false;
        // Caption flag comes from the source options and applies to every line alike.
        if (this.source.getOptions().isEnabled()) {
            isCaptionEnabled = true;
        }
        for (int i = 0; i < sourceLines.length; i++) {
            lines[i] = new ApprovalResultView(sourceLines[i], isCaptionEnabled);
        }
    }

    @Override
    public String getShopName() {
        return this.source.getName();
    }

    @Override
    public String getShopNip() {
        return this.source.getNipNumber();
    }

    @Override
    public String getShopCity() {
        return this.source.getCityName();
    }

    @Override
    public String getShopPostalCode() {
        return this.source.getStreet();
    }

    @Override
    public String getShopStreet() {
        return this.source.getBankName();
    }

    @Override
    public String getShopStreetNumber() {
        return this.source.getBankAccount();
    }

    @Override
    public String getShopLocal() {
        return this.source.getNip();
    }

    @Override
    public String getShopPhone() {
        return this.source.getPhoneNumber();
    }

    @Override
    public String getShopEmail() {
        return this.source.getAbbrevName();
    }

    @Override
    public String getDocumentDate() {
        return this.source.getDocumentDate();
    }

    @Override
    public String getCashierCode() {
        return this.source.getCashierCode();
    }

    @Override
    public String getCashierDesc() {
        return this.source.getCashierDesc();
    }

    @Override
    public String getCashierRole() {
        return this.source.getCashierRole();
    }

    @Override
    public ConsentText2[] getLines() {
        // The internal array is returned directly, so callers can change it.
        return this.lines;
    }
}
