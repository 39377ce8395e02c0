/*
 * Builds every printable value of a document form once, in the constructor, and stores each one as
 * a string in a map. getValue later only looks values up. The map holds the general shop fields,
 * the shop name wrapped into 32-character rows, and a VAT table sorted by rate, highest first.
 * Each VAT row carries its rate, gross, net and VAT, and the column totals are kept under row 0. A
 * missing key returns an empty string, never null, and hasData reports true for every section.
 */
package unnamed;

import java.awt.Image;
import java.util.Arrays;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Document form data
 */
class DocumentFormData implements DataSource6 {

    private String sectionGeneral = "ds_General";
    private String shopNameSection = "ds_ShopName";
    private String vatTableSection = "ds_VatTable";

    /**
     * Keys are "section_name" for single fields and "section_index_name" for row fields, matching
     * the two getValue lookups.
     */
    private HashMap values = new HashMap();
    private int shopNameLineCount = 0;
    private int vatRowCount = 0;

    DocumentFormData(Company company, Totalizer[] vatTotalizers) {

        // The single-line shop name has its line breaks turned into spaces; the wrapped rows below
        // keep the name's own layout.
        values.put(sectionGeneral + "_uf_ShopName", company.getName().replace("\n", " "));
        values.put(sectionGeneral + "_uf_ShopStreet", company.getAddressLine());
        values.put(sectionGeneral + "_uf_ShopPostalCodeCity", company.getCityLine());
        values.put(sectionGeneral + "_uf_ShopPostalCode", company.getZipCode());
        values.put(sectionGeneral + "_uf_ShopCity", company.getCity());
        values.put(sectionGeneral + "_uf_ShopNip", company.getNip());

        String[] shopNameLines = StringUtils.wrapLines(company.getName(), 32);
        this.shopNameLineCount = shopNameLines.length;
        for (int i = 0; i < shopNameLines.length; i++) {
            values.put(shopNameSection + "_" + i + "_uf_ShopName", shopNameLines[i]);
        }

        Totalizer[] rateList = vatTotalizers;
        // The array is sorted in place, since rateList is the caller's array and not a copy.
        Arrays.sort(rateList, new VatRateComparator6(this));
        this.vatRowCount = rateList.length;

        INumber totalVat = TNumbersFactory.ZERO;
        INumber totalBrt = TNumbersFactory.ZERO;
        INumber totalNet = TNumbersFactory.ZERO;

        for (int i = 0; i < rateList.length; i++) {

            INumber sumBrt = rateList[i].getGross();
            INumber sumVat = rateList[i].getVat();
            // Net is derived as gross minus VAT, e.g. gross 123.00 with VAT 23.00 gives net
            // 100.00.
            INumber sumNet = sumBrt.subtract(sumVat);
            // A negative rate prints as "---" instead of a number.
            String vatRateStr = ((rateList[i].getVatRate().getRate().isNegative())) ? ("---") : (rateList[i].getVatRate().getRate().toStringFormatted("0.00"));

            values.put(vatTableSection + "_" + i + "_if_VatRate", vatRateStr);
            values.put(vatTableSection + "_" + i + "_if_VatBrt", sumBrt.toStringFormatted("0.00"));
            values.put(vatTableSection + "_" + i + "_if_VatNet", sumNet.toStringFormatted("0.00"));
            values.put(vatTableSection + "_" + i + "_if_VatVat", sumVat.toStringFormatted("0.00"));

            totalBrt = totalBrt.add(sumBrt);
            totalNet = totalNet.add(sumNet);
            totalVat = totalVat.add(sumVat);
        }

        // The totals live only in row 0, so the form must read them with index 0.
        values.put(vatTableSection + "_" + 0 + "_uf_SumVatBrt", totalBrt.toStringFormatted("0.00"));
        values.put(vatTableSection + "_" + 0 + "_uf_SumVatNet", totalNet.toStringFormatted("0.00"));
        values.put(vatTableSection + "_" + 0 + "_uf_SumVatVat", totalVat.toStringFormatted("0.00"));

        // The document date is fixed when this object is built.
        values.put(sectionGeneral + "_uf_DocDate", DateFactory.now().format2("dd.MM.yyyy"));
    }

    @Override
    public String getValue(String section, String name) {
        String key = section + "_" + name;
        String result = (String) values.get(key);
        if (result == null) {
            result = "";
        }
        return result;
    }

    @Override
    public String getValue(String section, int index, int dimension, String name) {
        String key = section + "_" + index + "_" + name;
        String result = (String) values.get(key);
        if (result == null) {
            result = "";
        }
        return result;
    }

    @Override
    public int getRowCount(String section) {
        // Section names match here regardless of case, but the map keys used by getValue are
        // case-sensitive.
        if (section.compareToIgnoreCase(sectionGeneral) == 0) {
            return 1;
        } else if (section.compareToIgnoreCase(shopNameSection) == 0) {
            return this.shopNameLineCount;
        } else if (section.compareToIgnoreCase(vatTableSection) == 0) {
            return this.vatRowCount;
        }
        return 1;
    }

    @Override
    public int getColumnCount(String section) {
        return 1;
    }

    @Override
    public boolean hasData(String section) {
        return true;
    }

    public Image getImage(String section, String name) {
        return null;
    }

    @Override
    public Object getObject(String section, String name) {
        return getImage(section, name);
    }
}
