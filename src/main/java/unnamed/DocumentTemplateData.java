/*
 * Stores print-template values in a flat map keyed "section_field" or "section_row_field", all of
 * them filled once by the constructor. A template engine then asks getRowCount how many rows each
 * section has and getValue for each cell, and missing keys read as an empty string. The shop's
 * data, the document data, the customer, a currency table, the amount in words, the comment
 * wrapped into lines and the operator are loaded in that order.
 */
package unnamed;

import java.awt.Image;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DocumentTemplateData implements DataSource6 {

    private String generalSection = "ds_General";

    private String taxPayerSection = "ds_TaxPayer_1950";
    private String taxPayerNameSection = "ds_TaxPayerName_1950";
    private int taxPayerNameCount = 0;
    private String taxPayerFieldSection = "ds_TaxPayerAdditionalFields_1950";
    private int taxPayerFieldCount = 0;

    private String additionalTabSection = "ds_AdditionalTab";

    private String currencyTableSection = "ds_CurrencyTable";

    private String packageTableSection = "ds_PackageTable";

    private String vatTableSection = "ds_VatTable";

    private int currencyCount = 0;
    private int vatCount = 0;
    private int packageCount = 0;
    private int additionalTabCount = 0;
    private int shopNameCount = 0;
    private int customerNameCount = 0;
    private int commentCount = 0;

    /**
     * Only changes the ds_DocTableTab row count from 1 to 2; it is package-private so same-package
     * code can set it after construction.
     */
    boolean hasDocTableTab = false;

    /**
     * Raw map from built key strings to String values; getValue casts each entry to String.
     */
    private HashMap values = new HashMap();

    @Override
    public String getValue(String section, String field) {
        // E.g. section "ds_General" and field "uf_ShopName" give the key "ds_General_uf_ShopName".
        String key = section + "_" + field;
        String result = (String) values.get(key);
        if (result == null) {
            result = "";
        }
        return result;
    }

    @Override
    public String getValue(String section, int row, int internalRow, String field) {
        // internalRow is not part of the key, so every internal row of a row reads the same value,
        // e.g. "ds_CurrencyTable_0_uf_CurrencyCode".
        String key = section + "_" + row + "_" + field;
        String result = (String) values.get(key);
        if (result == null) {
            result = "";
        }
        return result;
    }

    @Override
    public int getColumnCount(String section) {
        return 1;
    }

    @Override
    public int getRowCount(String section) {
        // Section names are matched without regard to case, and any unknown section reports zero
        // rows.
        if (section.compareToIgnoreCase(generalSection) == 0) {
            return 1;
        }
        else if (section.compareToIgnoreCase(currencyTableSection) == 0) {
            return currencyCount;
        }
        else if (section.compareToIgnoreCase(vatTableSection) == 0) {
            return vatCount;
        }
        else if (section.compareToIgnoreCase(packageTableSection) == 0) {
            return packageCount;
        }
        else if (section.compareToIgnoreCase(additionalTabSection) == 0) {
            return additionalTabCount;
        }
        else if (section.compareToIgnoreCase("ds_AdditionalTab1") == 0) {
            return 1;
        }
        else if (section.compareToIgnoreCase("ds_ShopName") == 0) {
            return shopNameCount;
        }
        else if (section.compareToIgnoreCase("ds_CustomerName") == 0) {
            return customerNameCount;
        }
        else if (section.compareToIgnoreCase("ds_Comment") == 0) {
            return commentCount;
        }
        else if (section.compareToIgnoreCase("ds_DocTableTab") == 0) {
            if (hasDocTableTab) {
                return 2;
            }
            else {
                return 1;
            }
        }
        else if (section.compareToIgnoreCase(taxPayerSection) == 0) {
            // The tax-payer header shows one row when there is at least one name or field row, and
            // none otherwise.
            return ((taxPayerNameCount <= 0) && (taxPayerFieldCount <= 0)) ? 0 : 1;
        }
        else if (section.compareToIgnoreCase(taxPayerNameSection) == 0) {
            return taxPayerNameCount;
        }
        else if (section.compareToIgnoreCase(taxPayerFieldSection) == 0) {
            return taxPayerFieldCount;
        }
        else {
            return 0;
        }
    }

    @Override
    public boolean hasData(String section) {
        return true;
    }

    /**
     * No images are provided; getObject relies on this.
     */
    public Image getImage(String name, String id) {
        return null;
    }

    /**
     * The source supplies the title, the date through getRate, the per-currency totals through
     * getComponents, and the customer through getView; the title becomes the comment block.
     */
    public DocumentTemplateData(ReceiptFormView source, Company shop, String docNumber, String position, String operator) throws ReceiptEditingException {
        String docTitle = source.getTitle();
        CalendarDate docDate = source.getRate();
        SaleTotals[] totals = source.getComponents();

        // dane sklepu
        values.put(generalSection + "_uf_ShopName", shop.getName().replace("\n", " "));
        values.put(generalSection + "_uf_ShopStreet", shop.getAddressLine());
        values.put(generalSection + "_uf_ShopPostalCode", shop.getZipCode());
        values.put(generalSection + "_uf_ShopCity", shop.getCity());
        values.put(generalSection + "_uf_ShopNip", shop.getNip());
        values.put(generalSection + "_uf_ShopBankName", shop.getBankName());
        values.put(generalSection + "_uf_ShopBankAccountNo", shop.getBankAccount());
        values.put(generalSection + "_uf_ShopPhone", shop.getPhoneNumber());

        // Combined address and bank lines join their parts with ", " whatever the parts contain.
        values.put(generalSection + "_uf_ShopAddress", shop.getAddressLine() + ", " + shop.getCityLine());
        values.put(generalSection + "_uf_ShopBankAccount", shop.getBankName() + ", " + shop.getBankAccount());

        // dane podstawowe z dokumentu
        values.put("ds_DocTableTab_0_uf_DocNumber", docNumber);
        // The date is formatted day first, e.g. "07.03.2024".
        values.put(generalSection + "_uf_DocDate", docDate.format2("dd.MM.yyyy"));
        values.put(generalSection + "_uf_DocPosName", position);

        // dane odbiorcy z dokumentu
        values.put(taxPayerNameSection + "_0_if_Text", "Lalalal");
        // Placeholder text fills name rows 0 and 1; row 0 is overwritten when the customer has a
        // name, and a row only shows if taxPayerNameCount reaches it.
        values.put(taxPayerNameSection + "_1_if_Text", "Lalalal");

        Customer2 customer = source.getView();
        if (customer != null) {
            String person = customer.getName();
            String address = customer.getFullAddress();
            String nip = customer.getNip();

            values.put(generalSection + "_uf_TaxPayerName", person);
            values.put(generalSection + "_uf_TaxPayerAddress", address);
            values.put(generalSection + "_uf_TaxPayerNip", nip);

            // Empty parts are skipped, so row indices stay dense: with no address, the NIP line
            // goes to field row 0 instead of row 1.
            if (person.length() > 0) {
                values.put(taxPayerNameSection + "_" + taxPayerNameCount + "_if_Text", person);
                ++taxPayerNameCount;
            }

            if (address.length() > 0) {
                values.put(taxPayerFieldSection + "_" + taxPayerFieldCount + "_if_Text", address);
                ++taxPayerFieldCount;
            }

            if (nip.length() > 0) {
                values.put(taxPayerFieldSection + "_" + taxPayerFieldCount + "_if_Text", "NIP: " + nip);
                ++taxPayerFieldCount;
            }
        }

        // tabela walut
        currencyCount = totals.length;
        // Every total gets one currency row, indexed as in the totals array.
        Currency4 defaultCurrency = null;
        for (int i = 0; i < totals.length; ++i) {
            values.put(currencyTableSection + "_" + Integer.toString(i) + "_uf_CurrencyCode", totals[i].getCurrency().getCode());
            // Shows the amount kept after change, e.g. total 50.00 with change 3.50 prints
            // "46.50"; the rate uses four decimals.
            values.put(currencyTableSection + "_" + Integer.toString(i) + "_uf_ValueOrgCurrency", totals[i].getTotalInCurrency().subtract(totals[i].getChangeInCurrency()).toStringFormatted("0.00"));
            values.put(currencyTableSection + "_" + Integer.toString(i) + "_uf_CurrencyRate", totals[i].getRate().toStringFormatted("0.0000"));
            values.put(currencyTableSection + "_" + Integer.toString(i) + "_uf_ValueDefCurrency", totals[i].getTotal().subtract(totals[i].getChange()).toStringFormatted("0.00"));
            // If several totals are in the default currency, the last one wins.
            if (totals[i].getCurrency().isDefault()) {
                defaultCurrency = totals[i].getCurrency();
            }
        }

        // Without a default-currency total no row gets DefCurrencyCode, and getValue returns ""
        // for it.
        if (defaultCurrency != null) {
            for (int i = 0; i < totals.length; ++i) {
                values.put(currencyTableSection + "_" + Integer.toString(i) + "_uf_DefCurrencyCode", defaultCurrency.getCode());
            }
        }

        // kwota slownie
        values.put(generalSection + "_uf_DocValueTotalVerbal", TNumbersFactory.numberToText(source.getTotal()));

        // komentarz, dzielony na linie po 80 znakow
        commentCount = 0;
        // Each pass puts a prefix in front of the remaining text: a label on the first line and
        // spaces after it. The result is cut at 80 characters, and the prefix counts toward the
        // 80. E.g. a 130-character prefixed line stores 80 and carries 50 characters into the next
        // pass. commentCount ends as the number of stored lines.
        if (docTitle.length() > 0) {
            String comment = docTitle;
            boolean first = true;
            while (comment.length() > 0) {
                String tempcomment = "";
                if (first) {
                    tempcomment = new String("Komentarz:              ").concat(comment);;
                    first = false;
                }
                else {
                    tempcomment = new String("            ").concat(comment);
                }

                if (tempcomment.length() > 80) {
                    values.put("ds_Comment_" + commentCount + "_uf_Comment", tempcomment.substring(0, 80));
                    comment = tempcomment.substring(80);
                }
                else {
                    values.put("ds_Comment_" + commentCount + "_uf_Comment", tempcomment);
                    comment = "";
                }
                ++commentCount;
            }
        }
        // wprowadzajacy
        values.put(generalSection + "_uf_DocRightCashierName", operator);
    }

    /**
     * Routes object lookups to getImage, which always returns null here.
     */
    @Override
    public Object getObject(String section, String field) {
        return (Object) getImage(section, field);
    }

}
