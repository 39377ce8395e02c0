package unnamed;

/**
 * The customer as the consent printout reads it (CustomerData2), with one consent view per
 * consent record of the customer.
 */
public class ReceiptInfoAdapter implements CustomerData2 {

    private CustomerInfo source = null;
    private ConsentText2[] lines = null;

    public ReceiptInfoAdapter(CustomerInfo source) {
        this.source = source;
        // One line view is built per customer record in the constructor, so later changes to the
        // records are not reflected in getConsents.
        CustomerRecord[] sourceLines = source.getItemGroup().getRecords();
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
    public String getName() {
        return this.source.getName();
    }

    @Override
    public String getNip() {
        return this.source.getNip();
    }

    @Override
    public String getCity() {
        return this.source.getCity();
    }

    @Override
    public String getZipCode() {
        return this.source.getZipCode();
    }

    @Override
    public String getStreet() {
        return this.source.getStreet();
    }

    @Override
    public String getHouseNumber() {
        return this.source.getHouse();
    }

    @Override
    public String getApartment() {
        return this.source.getApartment();
    }

    @Override
    public String getPhoneNumber() {
        return this.source.getPhoneNumber();
    }

    @Override
    public String getEmail() {
        // CustomerInfo keeps the e-mail address under fax.
        return this.source.getFax();
    }

    @Override
    public String getCounty() {
        return this.source.getPowiat();
    }

    @Override
    public String getGmina() {
        return this.source.getGmina();
    }

    @Override
    public String getPostOffice() {
        return this.source.getPoczta();
    }

    @Override
    public String getProvince() {
        return this.source.getWojewodztwo();
    }

    @Override
    public ConsentText2[] getConsents() {
        // The internal array is returned directly, so callers can change it.
        return this.lines;
    }
}
