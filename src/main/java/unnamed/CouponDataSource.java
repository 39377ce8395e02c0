/*
 * Supplies the data for a printed promotion coupon through DataSource6, combining the company's
 * shop details with one PromotionEntry. The shop name and the promotion note are wrapped into
 * 38-character lines at construction and served as the rows of ds_ShopName and ds_Description.
 * Single fields cover the shop address, the print time, the POS number, the validity dates, the
 * reward amount with its unit, and the barcode. The only image is the logo, taken from the
 * promotion's owner. Unknown names return "%name?" or "@name?" markers.
 */
package unnamed;

import java.awt.Image;

/**
 * Fiscal coupon data source
 */
class CouponDataSource implements DataSource6 {

    private final Company dataSource;
    private final PromotionEntry settings;
    private final String posNumber;

    private final String[] shopNameLines;
    private final String[] descriptionLines;

    CouponDataSource(Company dataSource, PromotionEntry settings, String posNumber) {
        this.dataSource = dataSource;
        this.settings = settings;
        this.posNumber = posNumber;

        // Shop name is wrapped to 38-character lines; getRowCount and getValue for ds_ShopName
        // serve these lines, so index must stay below their count.
        this.shopNameLines = StringUtils.wrapLines(dataSource.getName(), 38);

        // A null or empty note still gives one empty line, so ds_Description always reports at
        // least one row and index 0 is valid.
        if ((settings.getNote() != null) && (settings.getNote().length() > 0)) {
            this.descriptionLines = StringUtils.wrapLines(settings.getNote(), 38);
        } else {
            descriptionLines = new String[]{""};
        }
    }

    public Image getImage(String section, String name) {
        if (name.equals("ig_Logo")) {
            // Only ig_Logo has an image; every other name yields null, and getObject passes that
            // null on.
            return settings.getOwner().getImage();
        }
        return null;
    }

    @Override
    public int getRowCount(String section) {
        if (section.equals("ds_ShopName")) {
            return shopNameLines.length;
        } else if (section.equals("ds_Description")) {
            return descriptionLines.length;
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
        } else if (section.equals("ds_Description")) {
            // As with the shop name, the index must stay below the number of wrapped note lines.
            return descriptionLines[index];
        }

        return "%" + name + "?";
    }

    @Override
    public String getValue(String section, String name) {

        if (name.equals("uf_ShopAddress")) {
            return dataSource.getAddressLine();
        } else if (name.equals("uf_ShopAddress2")) {
            return dataSource.getCityLine();
        } else if (name.equals("uf_ShopPostalCode")) {
            return dataSource.getZipCode();
        } else if (name.equals("uf_ShopCity")) {
            return dataSource.getCity();
        } else if (name.equals("uf_ShopNip")) {
            return dataSource.getNip();
        } else if (name.equals("uf_DocDate")) {
            // The time comes first, then the date, and it is taken at the moment of the call.
            return DateFactory.now().format2("HH:mm dd-MM-yyyy");
        } else if (name.equals("uf_PosNo")) {
            return posNumber;
        } else if (name.equals("uf_ValidForm")) {
            if (settings.getStartDate() != null) {
                // A missing start date prints as an empty string rather than failing; uf_ValidTo
                // below does the same for the end date.
                return settings.getStartDate().format2("dd-MM-yyyy");
            } else {
                return "";
            }
        } else if (name.equals("uf_ValidTo")) {
            if (settings.getEndDate() != null) {
                return settings.getEndDate().format2("dd-MM-yyyy");
            } else {
                return "";
            }
        } else if (name.equals("uf_Description")) {
            if ((settings.getNote() != null) && (settings.getNote().length() > 0)) {
                return "";
            } else {
                return "";
            }
        } else if (name.equals("uf_Amount")) {
            // A percentage reward prints as the amount and a percent sign, e.g. 10 becomes "10.00
            // %".
            if (settings.getType() == RewardType.procent) {
                return settings.getAmount().toStringFormatted("0.00") + " %";
            } else {
                // The default unit label comes from the printer messages. A non-empty reference
                // replaces it with a leading space, so amount 5 with reference "EUR" prints "5.00
                // EUR".
                String currencyLabel = PrinterMessages.getInstance().getString("TAdapterFiscalCoupon.PLN");
                if ((settings.getReference() != null) && (settings.getReference().length() > 0)) {
                    currencyLabel = " " + settings.getReference();
                }
                return settings.getAmount().toStringFormatted("0.00") + currencyLabel;
            }

        } else if (name.equals("uf_Barcode")) {
            return settings.getCode();
        }

        return "@" + name + "?";
    }

    @Override
    public Object getObject(String section, String name) {
        return getImage(section, name);
    }
}
