/*
 * Answers a print template's requests for delivery note data: row counts decide which header
 * sections print, and field lookups return shop, customer, driver and order values. The company
 * name lines are computed once in the constructor. The time and the customer are read again on
 * every lookup.
 */
package unnamed;

import java.awt.Image;

class DeliveryNoteFields
implements DataSource6 {
    private final Company company;
    private final TransactionContext context;
    private final String[] lines;
    private final String orderNumber;
    private final String driverName;
    private final boolean customerHeader;
    private final boolean updateHeader;

    DeliveryNoteFields(Company company, TransactionContext context, String orderNumber, String driverName, boolean customerHeader, boolean updateHeader) {
        this.company = company;
        this.context = context;
        this.orderNumber = orderNumber;
        this.driverName = driverName;
        this.customerHeader = customerHeader;
        this.updateHeader = updateHeader;
        // The company name is split into lines of width 32, and each line is one row of
        // ds_ShopName.
        this.lines = StringUtils.splitLines(company.getName(), 32);
    }

    public Image getImage(String aSetName, String aName) {
        return null;
    }

    @Override
    public int getRowCount(String aSetName) {
        if (aSetName.equals("ds_ShopName")) {
            return this.lines.length;
        }
        // ds_HeaderCustomer and ds_HeaderTransport exclude each other: customerHeader true gives
        // them 1 and 0 rows, false gives 0 and 1.
        if (aSetName.equals("ds_HeaderCustomer")) {
            return this.customerHeader ? 1 : 0;
        }
        if (aSetName.equals("ds_HeaderTransport")) {
            return this.customerHeader ? 0 : 1;
        }
        if (aSetName.equals("ds_HeaderIsUpdate")) {
            return this.updateHeader ? 1 : 0;
        }
        // Any other set has exactly one row, so its section always prints.
        return 1;
    }

    @Override
    public int getColumnCount(String aSetName) {
        return 1;
    }

    @Override
    public boolean hasData(String aSetName) {
        return false;
    }

    @Override
    public String getValue(String aSetName, int aIndex, int aPos, String aName) {
        if (aSetName.equals("ds_ShopName")) {
            // aIndex must be below the number of name lines; a larger index throws
            // ArrayIndexOutOfBoundsException.
            return this.lines[aIndex];
        }
        // Unknown indexed fields come back as a %name? marker instead of failing.
        return "%" + aName + "?";
    }

    @Override
    public String getValue(String aSetName, String aName) {
        if (aName.equals("uf_ShopAddress")) {
            return this.company.getAddressLine();
        }
        if (aName.equals("uf_ShopAddress2")) {
            return this.company.getCityLine();
        }
        if (aName.equals("uf_ShopPostalCode")) {
            return this.company.getZipCode();
        }
        if (aName.equals("uf_ShopCity")) {
            return this.company.getCity();
        }
        if (aName.equals("uf_ShopNip")) {
            return this.company.getNip();
        }
        if (aName.equals("uf_DocDate")) {
            // The time is read on each call, so it shows print time, with hour and minute before
            // the day.
            return DateFactory.now().format("HH:mm dd-MM-yyyy");
        }
        if (aName.equals("uf_CustomerName")) {
            // A missing customer gives an empty string for every customer field rather than null.
            return this.context.getCustomer() != null ? this.context.getCustomer().getName() : "";
        }
        if (aName.equals("uf_DriverName")) {
            return this.driverName != null ? this.driverName : "";
        }
        Customer2 customer = this.context.getCustomer();
        if (aName.equals("uf_CustomerPhone")) {
            return customer != null ? customer.getPhone() : "";
        }
        if (aName.equals("uf_CustomerAddressLine1")) {
            return customer != null ? customer.getAddressLine1() : "";
        }
        if (aName.equals("uf_CustomerAddressLine2")) {
            return customer != null ? customer.getAddressLine2() : "";
        }
        if (aName.equals("uf_OrderNumber")) {
            // A null and an empty order number both print as empty text.
            return this.orderNumber != null && this.orderNumber.length() > 0 ? this.orderNumber : "";
        }
        // Unrecognised names return an @name? marker so gaps show on the printout.
        return "@" + aName + "?";
    }

    @Override
    public Object getObject(String aSetName, String aName) {
        return this.getImage(aSetName, aName);
    }
}
