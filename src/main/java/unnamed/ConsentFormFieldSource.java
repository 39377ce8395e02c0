/*
 * Answers the DataSource6 field queries for a customer consent form, reading shop details from a
 * Company and customer details and consents from a CustomerData2. Record set names encode both an
 * item and a layout: the parts Txt_A4, A4, 80 and 40 choose a wrap width of 78, 100, 50 or 38, and
 * a trailing _N selects consent N of the customer's array. getRowCount decides how many rows each
 * record set gets, giving zero for empty optional values and for consent slots past the end. The
 * two getValue overloads supply the text: one returns a wrapped line of a multi-row set, the other
 * a single field value.
 */
package unnamed;

import java.awt.Image;

public class ConsentFormFieldSource implements DataSource6 {

    /**
     * Supplies the customer address fields and the consent array that the numeric suffix of
     * consent record sets indexes into.
     */
    private CustomerData2 customer = null;
    /**
     * Supplies the shop name, address, tax and bank fields; its full name is wrapped for the
     * ShopName record sets, while getValue(recordSet, fieldName) returns its short name.
     */
    private Company shop;

    /**
     * Stores both references as given; nothing is checked here, so a null customer or shop fails
     * only when a field that reads it is queried.
     */
    public ConsentFormFieldSource(CustomerData2 customer, Company shop) {
        this.customer = customer;
        this.shop = shop;
    }

    /**
     * Always returns null, so getObject yields no image for any field.
     */
    public Image loadImage(String recordSet, String fieldName) {
        return null;
    }

    /**
     * Returns the number of rows a record set should get. Checks run top to bottom and the first
     * match returns; names matching none fall through to 1, so any record set not listed here gets
     * a single row. Wrapped text gets one row per line TextWrapper.wrap produces, so each width
     * here must match the width getValue uses for the same record set.
     */
    @Override
    public int getRowCount(String fieldName) {

        // The shop name sets differ only in wrap width: Txt_A4 uses 78, plain and A4 use 100, 80
        // uses 50 and 40 uses 38.
        if (fieldName.equals("ds_ShopName_Txt_A4")) {
            return TextWrapper.wrap(this.shop.getName(), 78).length;
        }

        if (fieldName.equals("ds_ShopName") || fieldName.equals("ds_ShopNameA4")) {
            return TextWrapper.wrap(this.shop.getName(), 100).length;
        }

        if (fieldName.equals("ds_ShopName_80")) {
            return TextWrapper.wrap(this.shop.getName(), 50).length;
        }

        if (fieldName.equals("ds_ShopName_40")) {
            return TextWrapper.wrap(this.shop.getName(), 38).length;
        }

        // Gives one row per consent block: 1 if the _N suffix names an existing consent, 0
        // otherwise. The suffix must parse as a decimal integer, or Integer.valueOf throws
        // NumberFormatException.
        if (fieldName.startsWith("ds_Consent_Txt_A4") == true
                || fieldName.startsWith("ds_Consent_A4") == true
                || fieldName.startsWith("ds_Consent_80") == true
                || fieldName.startsWith("ds_Consent_40") == true) {
            // An empty consent array gives 0 before any suffix is parsed.
            if (this.customer.getConsents().length == 0) {
                return 0;
            }

            Integer index = 0;
            // This test stands outside the else chain below, but no name in that chain can also
            // start with the Txt_A4 prefix, so the index parsed here is kept.
            if (fieldName.startsWith("ds_Consent_Txt_A4") == true) {
                index = Integer.valueOf(fieldName.replace("ds_Consent_Txt_A4_", ""));
            }
            if (fieldName.startsWith("ds_Consent_A4") == true) {
                index = Integer.valueOf(fieldName.replace("ds_Consent_A4_", ""));
            } else if (fieldName.startsWith("ds_Consent_80") == true) {
                index = Integer.valueOf(fieldName.replace("ds_Consent_80_", ""));
            } else if (fieldName.startsWith("ds_Consent_40") == true) {
                index = Integer.valueOf(fieldName.replace("ds_Consent_40_", ""));
            }

            // Example: with 3 consents, ds_Consent_80_2 gives 1 and ds_Consent_80_3 gives 0.
            if (index >= this.customer.getConsents().length) {
                return 0;
            }

            return 1;
        }

        // Consent text gets one row per wrapped line of consent N's text at the layout's width;
        // with no consents, or with N at or past the count, it gets no rows.
        if (fieldName.startsWith("ds_ConsentText_Txt_A4") == true) {
            if (this.customer.getConsents().length == 0) {
                return 0;
            }

            Integer index = Integer.valueOf(fieldName.replace("ds_ConsentText_Txt_A4_", ""));
            if (index >= this.customer.getConsents().length) {
                return 0;
            }

            return TextWrapper.wrap(this.customer.getConsents()[index].getText(), 78).length;
        } else if (fieldName.startsWith("ds_ConsentText_A4") == true) {
            if (this.customer.getConsents().length == 0) {
                return 0;
            }

            Integer index = Integer.valueOf(fieldName.replace("ds_ConsentText_A4_", ""));
            if (index >= this.customer.getConsents().length) {
                return 0;
            }

            return TextWrapper.wrap(this.customer.getConsents()[index].getText(), 100).length;
        } else if (fieldName.startsWith("ds_ConsentText_80") == true) {
            if (this.customer.getConsents().length == 0) {
                return 0;
            }

            Integer index = Integer.valueOf(fieldName.replace("ds_ConsentText_80_", ""));
            if (index >= this.customer.getConsents().length) {
                return 0;
            }

            return TextWrapper.wrap(this.customer.getConsents()[index].getText(), 50).length;
        } else if (fieldName.startsWith("ds_ConsentText_40") == true) {
            if (this.customer.getConsents().length == 0) {
                return 0;
            }

            Integer index = Integer.valueOf(fieldName.replace("ds_ConsentText_40_", ""));
            if (index >= this.customer.getConsents().length) {
                return 0;
            }

            return TextWrapper.wrap(this.customer.getConsents()[index].getText(), 38).length;
        }

        // Consent names follow the same scheme as consent text, wrapped at widths 50, 78 and 38.
        if (fieldName.startsWith("ds_ConsentName_80") == true) {
            if (this.customer.getConsents().length == 0) {
                return 0;
            }

            Integer index = Integer.valueOf(fieldName.replace("ds_ConsentName_80_", ""));
            if (index >= this.customer.getConsents().length) {
                return 0;
            }

            return TextWrapper.wrap(this.customer.getConsents()[index].getName(), 50).length;
        } else if (fieldName.startsWith("ds_ConsentName_Txt_A4") == true) {
            if (this.customer.getConsents().length == 0) {
                return 0;
            }

            Integer index = Integer.valueOf(fieldName.replace("ds_ConsentName_Txt_A4_", ""));
            if (index >= this.customer.getConsents().length) {
                return 0;
            }

            return TextWrapper.wrap(this.customer.getConsents()[index].getName(), 78).length;
        } else if (fieldName.startsWith("ds_ConsentName_40") == true) {
            if (this.customer.getConsents().length == 0) {
                return 0;
            }

            Integer index = Integer.valueOf(fieldName.replace("ds_ConsentName_40_", ""));
            if (index >= this.customer.getConsents().length) {
                return 0;
            }

            return TextWrapper.wrap(this.customer.getConsents()[index].getName(), 38).length;
        }

        if (fieldName.startsWith("ds_ConsentLine_") == true) {
            Integer index = 0;

            if (fieldName.startsWith("ds_ConsentLine_80_") == true) {
                index = Integer.valueOf(fieldName.replace("ds_ConsentLine_80_", ""));
            } else if (fieldName.startsWith("ds_ConsentLine_40_") == true) {
                index = Integer.valueOf(fieldName.replace("ds_ConsentLine_40_", ""));
            } else if (fieldName.startsWith("ds_ConsentLine_Txt_A4") == true) {
                index = Integer.valueOf(fieldName.replace("ds_ConsentLine_Txt_A4_", ""));
            }

            // no separator line after the last consent
            if (index >= this.customer.getConsents().length - 1) {
                return 0;
            }
        }

        // Version rows get 0 past the end of the consent array; an in-range index matches none of
        // the later checks and ends at the final return of 1.
        if (fieldName.startsWith("ds_ConsentVersion_") == true) {
            Integer index = 0;

            if (fieldName.startsWith("ds_ConsentVersion_40_") == true) {
                index = Integer.valueOf(fieldName.replace("ds_ConsentVersion_40_", ""));
            } else if (fieldName.startsWith("ds_ConsentVersion_80_") == true) {
                index = Integer.valueOf(fieldName.replace("ds_ConsentVersion_80_", ""));
            } else if (fieldName.startsWith("ds_ConsentVersion_Txt_A4") == true) {
                index = Integer.valueOf(fieldName.replace("ds_ConsentVersion_Txt_A4_", ""));
            }

            if (index >= this.customer.getConsents().length) {
                return 0;
            }
        }

        // Optional shop and customer fields get zero rows when their value is empty; each getter's
        // result is dereferenced with length(), so none may return null.
        if (fieldName.equals("ds_ShopAddress") == true && this.shop.getAddressLine().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_ShopAddress2") == true && this.shop.getCityLine().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_ShopPhoneNumber") == true && this.shop.getPhoneNumber().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_ShopNip") == true && this.shop.getNip().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_ShopBankAccount") == true && this.shop.getBankAccount().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_County") == true && this.customer.getCounty().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_Gmina") && this.customer.getGmina().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_City") && this.customer.getCity().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_Street") && this.customer.getStreet().length() == 0) {
            return 0;
        }

        // The combined house number and apartment row gets zero rows only when both parts are
        // empty; either one alone keeps it.
        if (fieldName.equals("ds_HouseNumberApartment") && this.customer.getHouseNumber().length() == 0 && this.customer.getApartment().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_ZipCode") && this.customer.getZipCode().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_PostOffice") && this.customer.getPostOffice().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_Province") && this.customer.getProvince().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_Nip") && this.customer.getNip().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_Email") && this.customer.getEmail().length() == 0) {
            return 0;
        }

        if (fieldName.equals("ds_PhoneNumber") && this.customer.getPhoneNumber().length() == 0) {
            return 0;
        }

        return 1;
    }

    /**
     * Every field reports one column, whatever its name.
     */
    @Override
    public int getColumnCount(String fieldName) {
        return 1;
    }

    @Override
    public boolean hasData(String fieldName) {
        return true;
    }

    /**
     * Returns one cell of a multi-row record set. The field argument indexes into the wrapped
     * lines and the row argument is not read. Text is wrapped again on every call, at the same
     * widths getRowCount uses. Unmatched combinations return "%" + fieldName + "?", so uf_X gives
     * %uf_X?.
     */
    @Override
    public String getValue(String recordSet, int field, int row, String fieldName) {

        // Specific shop name sets come before the catch-all below; moving the catch-all up would
        // wrap every shop name set at 100.
        if (recordSet.equals("ds_ShopName_Txt_A4") && fieldName.equals("uf_ShopName")) {
            return TextWrapper.wrap(this.shop.getName(), 78)[field];
        }

        if (recordSet.equals("ds_ShopName_A4") && fieldName.equals("uf_ShopName")) {
            return TextWrapper.wrap(this.shop.getName(), 100)[field];
        }

        if (recordSet.equals("ds_ShopName_80") && fieldName.equals("uf_ShopName")) {
            return TextWrapper.wrap(this.shop.getName(), 50)[field];
        }

        if (recordSet.equals("ds_ShopName_40") && fieldName.equals("uf_ShopName")) {
            return TextWrapper.wrap(this.shop.getName(), 38)[field];
        }

        // Catches uf_ShopName in any other record set, including "ds_ShopName" and "ds_ShopNameA4"
        // from getRowCount, wrapping at 100.
        if (fieldName.equals("uf_ShopName")) {
            return TextWrapper.wrap(this.shop.getName(), 100)[field];
        }

        // Here the suffix index is not compared with the array length as it is in getRowCount. A
        // field past the last wrapped line yields an empty string. Example: text wrapping to 2
        // lines gives lines[0], then lines[1], then "" for field 2.
        if (recordSet.startsWith("ds_ConsentText_Txt_A4") == true) {
            if (this.customer.getConsents().length == 0) {
                return "";
            }

            Integer index = Integer.valueOf(recordSet.replace("ds_ConsentText_Txt_A4_", ""));
            String[] lines = TextWrapper.wrap(this.customer.getConsents()[index].getText(), 78);

            if (field >= lines.length) {
                return "";
            }

            return lines[field];
        } else if (recordSet.startsWith("ds_ConsentText_A4") == true) {
            if (this.customer.getConsents().length == 0) {
                return "";
            }

            Integer index = Integer.valueOf(recordSet.replace("ds_ConsentText_A4_", ""));
            String[] lines = TextWrapper.wrap(this.customer.getConsents()[index].getText(), 100);

            if (field >= lines.length) {
                return "";
            }

            return lines[field];
        } else if (recordSet.startsWith("ds_ConsentText_80") == true) {
            if (this.customer.getConsents().length == 0) {
                return "";
            }

            Integer index = Integer.valueOf(recordSet.replace("ds_ConsentText_80_", ""));
            String[] lines = TextWrapper.wrap(this.customer.getConsents()[index].getText(), 50);

            if (field >= lines.length) {
                return "";
            }

            return lines[field];
        } else if (recordSet.startsWith("ds_ConsentText_40") == true) {
            if (this.customer.getConsents().length == 0) {
                return "";
            }

            Integer index = Integer.valueOf(recordSet.replace("ds_ConsentText_40_", ""));
            String[] lines = TextWrapper.wrap(this.customer.getConsents()[index].getText(), 38);

            if (field >= lines.length) {
                return "";
            }

            return lines[field];
        }

        // Consent names use the same lookup as consent text, at widths 50, 78 and 38.
        if (recordSet.startsWith("ds_ConsentName_80") == true) {
            if (this.customer.getConsents().length == 0) {
                return "";
            }

            Integer index = Integer.valueOf(recordSet.replace("ds_ConsentName_80_", ""));
            String[] lines = TextWrapper.wrap(this.customer.getConsents()[index].getName(), 50);

            if (field >= lines.length) {
                return "";
            }

            return lines[field];
        } else if (recordSet.startsWith("ds_ConsentName_Txt_A4") == true) {
            if (this.customer.getConsents().length == 0) {
                return "";
            }

            Integer index = Integer.valueOf(recordSet.replace("ds_ConsentName_Txt_A4_", ""));
            String[] lines = TextWrapper.wrap(this.customer.getConsents()[index].getName(), 78);

            if (field >= lines.length) {
                return "";
            }

            return lines[field];
        } else if (recordSet.startsWith("ds_ConsentName_40") == true) {
            if (this.customer.getConsents().length == 0) {
                return "";
            }

            Integer index = Integer.valueOf(recordSet.replace("ds_ConsentName_40_", ""));
            String[] lines = TextWrapper.wrap(this.customer.getConsents()[index].getName(), 38);

            if (field >= lines.length) {
                return "";
            }

            return lines[field];
        }

        return "%" + fieldName + "?";
    }

    /**
     * Returns a single value for a record set field. The uf_ shop and customer fields are matched
     * first whatever the record set is, so a consent record set asking for uf_Name still gets the
     * customer's name. Consent and version record sets are resolved after that from the record
     * set's _N suffix.
     */
    @Override
    public String getValue(String recordSet, String fieldName) {
        // The shop's short name is returned unwrapped, unlike the wrapped full name in the
        // multi-row getValue.
        if (fieldName.equals("uf_ShopName")) {
            return this.shop.getShortName();
        }

        if (fieldName.equals("uf_ShopAddress")) {
            return this.shop.getAddressLine();
        }

        if (fieldName.equals("uf_ShopAddress2")) {
            return this.shop.getCityLine();
        }

        if (fieldName.equals("uf_ShopPostalCode")) {
            return this.shop.getZipCode();
        }

        if (fieldName.equals("uf_ShopCity")) {
            return this.shop.getCity();
        }

        if (fieldName.equals("uf_ShopNip")) {
            return this.shop.getNip();
        }

        if (fieldName.equals("uf_ShopBankAccount")) {
            return this.shop.getBankAccount();
        }

        if (fieldName.equals("uf_ShopPhoneNumber")) {
            return this.shop.getPhoneNumber();
        }

        // The print date comes from DateFactory.now() with pattern yy-MM-dd, so it is computed
        // again on each call.
        if (fieldName.equals("uf_DatePrintOut")) {
            return DateFactory.now().format("yy-MM-dd");
        }

        if (fieldName.equals("uf_Name")) {
            return this.customer.getName();
        }

        if (fieldName.equals("uf_County")) {
            return this.customer.getCounty();
        }

        if (fieldName.equals("uf_Gmina")) {
            return this.customer.getGmina();
        }

        if (fieldName.equals("uf_City")) {
            return this.customer.getCity();
        }

        if (fieldName.equals("uf_Street")) {
            return this.customer.getStreet();
        }

        if (fieldName.equals("uf_HouseNumber")) {
            return this.customer.getHouseNumber();
        }

        if (fieldName.equals("uf_Apartment")) {
            return this.customer.getApartment();
        }

        if (fieldName.equals("uf_ZipCode")) {
            return this.customer.getZipCode();
        }

        if (fieldName.equals("uf_PostOffice")) {
            return this.customer.getPostOffice();
        }

        if (fieldName.equals("uf_Province")) {
            return this.customer.getProvince();
        }

        if (fieldName.equals("uf_Nip")) {
            return this.customer.getNip();
        }

        if (fieldName.equals("uf_Email")) {
            return this.customer.getEmail();
        }

        if (fieldName.equals("uf_PhoneNumber")) {
            return this.customer.getPhoneNumber();
        }

        // Consent block fields are matched case-insensitively, and their index comes from the
        // record set suffix as in getRowCount.
        if (recordSet.startsWith("ds_Consent_Txt_A4") == true
                || recordSet.startsWith("ds_Consent_A4") == true
                || recordSet.startsWith("ds_Consent_80") == true
                || recordSet.startsWith("ds_Consent_40") == true) {
            Integer index = null;

            if (recordSet.startsWith("ds_Consent_Txt_A4") == true) {
                index = Integer.valueOf(recordSet.replace("ds_Consent_Txt_A4_", ""));
            } else if (recordSet.startsWith("ds_Consent_A4") == true) {
                index = Integer.valueOf(recordSet.replace("ds_Consent_A4_", ""));
            } else if (recordSet.startsWith("ds_Consent_80") == true) {
                index = Integer.valueOf(recordSet.replace("ds_Consent_80_", ""));
            } else if (recordSet.startsWith("ds_Consent_40") == true) {
                index = Integer.valueOf(recordSet.replace("ds_Consent_40_", ""));
            }

            // The displayed number is one-based and computed before the array is read, so
            // ds_Consent_40_0 gives "1" without touching the consents.
            if (fieldName.equalsIgnoreCase("uf_consent_index")) {
                return String.valueOf(index.intValue() + 1);
            }

            // Every other field reads consent N directly; an N outside the array throws
            // ArrayIndexOutOfBoundsException.
            ConsentText2 consent = this.customer.getConsents()[index.intValue()];

            // Required consents get the literal "Wymagana", and optional ones an empty string.
            if (fieldName.equalsIgnoreCase("uf_consent_required")) {
                if (consent.isRequired()) {
                    return "Wymagana";
                } else {
                    return "";
                }
            } else if (fieldName.equalsIgnoreCase("uf_consent_nameAndVersion")) {
                // Example: name "N1" with version 3 yields "N1 (wersja tekstu: 3)".
                return consent.getName() + " (wersja tekstu: " + consent.getVersion() + ")";
            } else if (fieldName.equalsIgnoreCase("uf_consent_data")) {
                return consent.getData();
            } else if (fieldName.equalsIgnoreCase("uf_consent_statusName")) {
                return consent.getStatusName();
            } else if (fieldName.equalsIgnoreCase("uf_consent_statusValue")) {
                // Only a status value of exactly 1 prints "X"; any other value prints nothing.
                if (consent.getStatusValue() == 1) {
                    return "X";
                }

                return "";
            } else if (fieldName.equalsIgnoreCase("uf_consent_statusName")) {
                return consent.getStatusName();
            } else {
                return "";
            }
        }

        // The record set index is used directly on the consent array; getRowCount hides slots
        // beyond the count so these are not normally requested.
        if (recordSet.startsWith("ds_ConsentVersion_Txt_A4") == true) {
            Integer index = Integer.valueOf(recordSet.replace("ds_ConsentVersion_Txt_A4_", ""));
            return "(wersja tekstu: " + this.customer.getConsents()[index.intValue()].getVersion() + ")";
        } else if (recordSet.startsWith("ds_ConsentVersion_40") == true) {
            Integer index = Integer.valueOf(recordSet.replace("ds_ConsentVersion_40_", ""));
            return "(wersja tekstu: " + this.customer.getConsents()[index.intValue()].getVersion() + ")";
        } else if (recordSet.startsWith("ds_ConsentVersion_40") == true) {
            Integer index = Integer.valueOf(recordSet.replace("ds_ConsentVersion_40_", ""));
            return "(wersja tekstu: " + this.customer.getConsents()[index.intValue()].getVersion() + ")";
        } else if (recordSet.startsWith("ds_ConsentVersion_80") == true) {
            Integer index = Integer.valueOf(recordSet.replace("ds_ConsentVersion_80_", ""));
            return "(wersja tekstu: " + this.customer.getConsents()[index.intValue()].getVersion() + ")";
        }

        // Unhandled fields print as "@name?", distinct from the "%" marker of the table getValue.
        return "@" + fieldName + "?";
    }

    @Override
    public Object getObject(String recordSet, String fieldName) {
        return this.loadImage(recordSet, fieldName);
    }
}
