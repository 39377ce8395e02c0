/*
 * Supplies the data for a cashier log-in or log-out printout, through the DataSource6 interface.
 * The shop name is wrapped once into 32-character lines, which become the rows of ds_ShopName. The
 * loggedIn flag decides whether ds_HeaderLogIn or ds_HeaderLogOut gets its single row. Single
 * fields are looked up by name from the company, the cashier and the POS name, and any unknown
 * name comes back as a visible marker.
 */
package unnamed;

import java.awt.Image;

/**
 * Cashier form data
 */
class CashierFormData implements DataSource6 {

    private final Company source;
    private final Cashier cashier;
    private final String posName;
    private final boolean loggedIn;

    private final String[] shopNameLines;

    CashierFormData(Company source, Cashier cashier, String posName, boolean loggedIn) {
        this.source = source;
        this.cashier = cashier;
        this.posName = posName;
        this.loggedIn = loggedIn;

        // getRowCount and the indexed getValue both read this array, so a row index passed in must
        // stay below its length.
        this.shopNameLines = StringUtils.wrapLines(source.getName(), 32);
    }

    @Override
    public int getRowCount(String section) {
        if (section.equals("ds_ShopName")) {
            return shopNameLines.length;
        } else if (section.equals("ds_HeaderLogIn")) {
            return loggedIn ? 1 : 0;
        } else if (section.equals("ds_HeaderLogOut")) {
            return loggedIn ? 0 : 1;
        }
        return 1;
    }

    @Override
    public int getColumnCount(String section) {
        return 1;
    }

    @Override
    public boolean hasData(String section) {
        return false;
    }

    @Override
    public String getValue(String section, int index, int dimension, String name) {
        if (section.equals("ds_ShopName")) {
            return shopNameLines[index];
        }

        // Unmapped indexed fields return a marker such as "%uf_X?", so a missing mapping shows on
        // the printout rather than failing.
        return "%" + name + "?";
    }

    @Override
    public String getValue(String section, String name) {

        if (name.equals("uf_ShopAddress")) {
            return source.getAddressLine();
        } else if (name.equals("uf_ShopAddress2")) {
            return source.getCityLine();
        } else if (name.equals("uf_ShopPostalCode")) {
            return source.getZipCode();
        } else if (name.equals("uf_ShopCity")) {
            return source.getCity();
        } else if (name.equals("uf_ShopNip")) {
            return source.getNip();
        } else if (name.equals("uf_DocDateTime")) {
            // The time is read on each call, not when the form data is built.
            return DateFactory.now().format2("yyyy-MM-dd HH:mm:ss");
        } else if (name.equals("uf_DocPosName")) {
            return posName;
        } else if (name.equals("uf_CashierName")) {
            // The full name joins the subtitle and the footer with one space between them.
            return cashier.getSubtitle() + " " + cashier.getFooter();
        } else if (name.equals("uf_CashierId")) {
            return cashier.getTitle();
        }
        return "@" + name + "?";
    }

    public Image getImage(String section, String name) {
        return null;
    }

    @Override
    public Object getObject(String section, String name) {
        // getImage returns null for every name, so this form supplies no objects.
        return getImage(section, name);
    }
}
