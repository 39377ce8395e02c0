/*
 * Turns a refund document and its shop, customer, cashier and date details into a flat map of
 * formatted strings for a tabular print data source; the constructor fills in every entry once.
 * Keys join a table name, an optional row index and a field name with underscores. The DataSource6
 * getters read these keys back and give an empty string for any missing key. Row counts per table
 * come from counters the constructor sets while writing rows. Amounts get two decimals, and most
 * totals are printed as absolute values, with the sign carried by the chosen label.
 */
package unnamed;

import java.awt.Image;
import java.util.Arrays;
import java.util.HashMap;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RefundPrintData implements DataSource6 {

    /**
     * getRowCount compares table names ignoring case, but keys are built with these exact
     * spellings, so getValue lookups need the same case.
     */
    private String generalTable = "ds_General";
    private String productTable = "ds_ProductTable";
    private String productTable2 = "ds_ProductTable2";
    private String bdoTable = "ds_Bdo";

    private String vatTable = "ds_VatTable";
    private int productRowCount = 0;
    private int productTable2RowCount = 0;
    private int vatRowCount = 0;
    /**
     * Raw map from key to value; getValue casts each hit to String.
     */
    private HashMap values = new HashMap();
    private int shopNameLineCount = 0;
    private int customerNameLineCount = 0;
    /**
     * Set only when the shop has a non-empty BDO and the database config is demo; it gives ds_Bdo
     * one row, otherwise none.
     */
    boolean bdoEnabled = false;

    @Override
    public boolean hasData(String tableName) {
        // Reports data for every table name, including ones getRowCount does not know.
        return true;
    }

    @Override
    public String getValue(String table, String column) {

        // For example, ("ds_General", "uf_DocNumber") reads the key "ds_General_uf_DocNumber", and
        // an absent key gives "" rather than null.
        String key = table + "_" + column;
        Object o = values.get(key);
        String value = (String) o;

        if (value == null) {
            value = "";
        }

        return value;
    }

    @Override
    public String getValue(String table, int row, int column, String attributes) {
        // The column index plays no part: ("ds_ProductTable", 2, 0, "if_LineLp") reads
        // "ds_ProductTable_2_if_LineLp", and a missing key gives "".
        String key = table + "_" + row + "_" + attributes;
        Object o = values.get(key);
        String value = (String) o;

        if (value == null) {
            value = "";
        }

        return value;
    }

    @Override
    public int getRowCount(String tableName) {
        // ds_General always has one row, and any name not matched below has none. Matching ignores
        // case, so "DS_VATTABLE" counts as the VAT table.
        if (tableName.compareToIgnoreCase(generalTable) == 0) {
            return 1;
        }

        if (tableName.compareToIgnoreCase(productTable) == 0) {
            return productRowCount;
        }


        if (tableName.compareToIgnoreCase(productTable2) == 0) {
            return productTable2RowCount;
        }

        if (tableName.compareToIgnoreCase(vatTable) == 0) {
            return vatRowCount;
        }

        if (tableName.compareToIgnoreCase("ds_ShopName80") == 0) {
            return shopNameLineCount;
        }

        if (tableName.compareToIgnoreCase("ds_CustomerName80") == 0) {
            return customerNameLineCount;
        }
        if (tableName.compareToIgnoreCase(bdoTable) == 0) {
            return bdoEnabled ? 1 : 0;
        }
        return 0;
    }

    @Override
    public int getColumnCount(String tableName) {
        return 1;
    }

    // Image support
    public java.awt.Image loadImage(String tableName, String column) {
        // Returns null for every table and column, so getObject yields null too.
        return null;
    }

    // Image support
    @Override
    public Object getObject(String tableName, String column) {
        return loadImage(tableName, column);
    }

    RefundPrintData(
            ReceiptRefundSource doc,
            Customer2 contractor,
            Company shopInfo,
            String docNumber,
            String docPosition,
            CalendarDate docDate,
            String cashierName,
            String customerTaxId
    ) {
        // getBdo must be non-null here, and bdoEnabled needs both a non-empty BDO and a demo
        // config.
        if (shopInfo.getBdo().length() > 0) {
            if (MainApplication.getDatabase().getConfig().isDemo()) {
                bdoEnabled = true;
            }
        }

        // Later puts with the same key replace what fillShopInfoValues wrote, as the shop name
        // below does.
        ReceiptLayouts.fillShopInfoValues(generalTable, values, shopInfo);

        if (contractor != null) {
            values.put(generalTable + "_uf_CustomerName", contractor.getName());
            values.put(generalTable + "_uf_CustomerStreet", contractor.getStreet());
            values.put(generalTable + "_uf_CustomerPostalCode", contractor.getZipCode());
            values.put(generalTable + "_uf_CustomerCity", contractor.getCity());
            values.put(generalTable + "_uf_CustomerNip", contractor.getNip());
            // Street and second address line are joined with a comma and a space.
            values.put(generalTable + "_uf_CustomerAddress", (contractor.getStreet() + ", " + contractor.getAddressLine2()));


            // splitToLines cuts the name with a width argument of 57 (40 + 17). Each line i goes
            // to ds_CustomerName80_<i>_uf_CustomerName, and the line count becomes that table's
            // row count.
            String[] icc = TextUtils2.splitToLines(contractor.getName(), 40 + 17);
            this.customerNameLineCount = icc.length;
            for (int i = 0; i < icc.length; i++) {
                values.put("ds_CustomerName80" + "_" + i + "_uf_CustomerName", icc[i]);
            }
        } else {
            // Without a contractor the customer fields are blank and ds_CustomerName80 keeps zero
            // rows. The NIP comes from the document tax id only when the id is longer than one
            // character, so a one-character id is also left blank.
            values.put(generalTable + "_uf_CustomerName", "");
            values.put(generalTable + "_uf_CustomerStreet", "");
            values.put(generalTable + "_uf_CustomerPostalCode", "");
            values.put(generalTable + "_uf_CustomerCity", "");
            if (doc.getTaxId().length() > 1) {
                values.put(generalTable + "_uf_CustomerNip", doc.getTaxId());
            } else {
                values.put(generalTable + "_uf_CustomerNip", "");
            }
            values.put(generalTable + "_uf_CustomerAddress", "");
        }

        // Stored whatever bdoEnabled is; bdoEnabled only decides whether ds_Bdo reports a row for
        // this value.
        values.put(bdoTable + "_uf_bdo", shopInfo.getBdo());


        values.put(generalTable + "_uf_DocNumber", docNumber);
        // isZnipRequired picks one of two bundle texts. If the lookup throws, the stack trace is
        // printed and the key stays unset, which getValue turns into "".
        try {
            values.put(generalTable + "_uf_Header", (doc.isZnipRequired()) ? Messages.getBundle().getString("TReceiptRefundPrintData.Korekta_faktury_uproszczonej_nr") : Messages.getBundle().getString("TReceiptRefundPrintData.Protokol_korekty_paragonu"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null cash register number is stored as "".
            values.put(generalTable + "_uf_BaseReceiptUniqueNumber", (doc.getCashRegisterNumber() != null) ? doc.getCashRegisterNumber() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // A receipt type of -1 blanks both base-receipt fields; otherwise the doc number is
            // "posId:receiptType", so 3 and 1 give "3:1". An EReceiptDataException is only printed
            // and leaves unset the keys it did not reach.
            if (doc.getReceiptType() != -1) {
                values.put(generalTable + "_uf_BaseReceiptDocNumber", "" + doc.getPosId() + ":" + doc.getReceiptType());
                values.put(generalTable + "_uf_BaseReceiptFiscalNumber", "" + doc.getBaseReceiptFiscalNumber());
            } else {
                values.put(generalTable + "_uf_BaseReceiptDocNumber", "");
                values.put(generalTable + "_uf_BaseReceiptFiscalNumber", "");
            }
        } catch (EReceiptDataException ex) {
            ex.printStackTrace();
        }

        // The sale date defaults to the document date and is replaced by the source document's
        // sale date when that is set; getSourceDocument must not return null.
        String svd = doc.getDate().format2("dd.MM.yyyy");
        if (doc.getSourceDocument().getSaleDate() != null) {
            svd = doc.getSourceDocument().getSaleDate().format2("dd.MM.yyyy");
        }

        // The printed document date is the docDate argument, not doc.getDate().
        values.put(generalTable + "_uf_DocDate", docDate.format2("dd.MM.yyyy"));
        values.put(generalTable + "_uf_DocDateOfSale", svd);
        values.put(generalTable + "_uf_DocPosName", docPosition);

        // discount

        if (doc.getTotalDiscount().isZero() == false) {
            // Discount keys are written only when the total discount is non-zero, and the printed
            // amount comes from getValueDiscount.
            values.put(generalTable + "_uf_DiscountTitle", Messages.getBundle().getString("TReceiptRefundPrintData.Rabat"));
            values.put(generalTable + "_uf_DiscountValue", doc.getValueDiscount().toStringFormatted("0.00"));
            values.put(generalTable + "_uf_DiscountCurrenct", "zł");

        }

        // Net change against the base receipt: 80.00 - 100.00 = -20.00. A negative change picks
        // the Zmniejszenie_* bundle keys and prints 20.00 both as digits and in words. A zero or
        // positive change picks Do_zaplaty and Podatek and prints the value as is.
        INumber totalValue = doc.getTotalAmount().subtract(doc.getBaseTotalAmount());
        if (totalValue.asDouble() < 0.0) {
            values.put(generalTable + "_uf_DocToPayTotalName", Messages.getBundle().getString("TReceiptRefundPrintData.Zmniejszenie_sprzedazy"));
            values.put(generalTable + "_uf_DocValueTotal", totalValue.negate().toStringFormatted("0.00"));
            values.put(generalTable + "_uf_DocValueTotalVerbal", TNumbersFactory.numberToText(totalValue.negate()));
            values.put(generalTable + "_uf_DocTaxName", Messages.getBundle().getString("TReceiptRefundPrintData.Zmniejszenie_podatku"));
        } else {
            values.put(generalTable + "_uf_DocToPayTotalName", Messages.getBundle().getString("TReceiptRefundPrintData.Do_zaplaty"));
            values.put(generalTable + "_uf_DocValueTotal", totalValue.toStringFormatted("0.00"));
            values.put(generalTable + "_uf_DocValueTotalVerbal", TNumbersFactory.numberToText(totalValue));
            values.put(generalTable + "_uf_DocTaxName", Messages.getBundle().getString("TReceiptRefundPrintData.Podatek"));
        }
        // The comment and interpretation keys are set only for non-empty strings; getDescription
        // and customerTaxId must be non-null.
        if (doc.getDescription().length() > 0) {
            values.put(generalTable + "_uf_DocValueComment", doc.getDescription());
        }

        if (customerTaxId.length() > 0) {
            values.put(generalTable + "_uf_DocInterpretation", customerTaxId);
        }


        // The paid amount takes the signed totalValue, not the negated value used for
        // DocValueTotal.
        values.put(generalTable + "_uf_DocValuePaid", totalValue.toStringFormatted("0.00"));
        values.put(generalTable + "_uf_DocValueRemains", "");
        values.put(generalTable + "_uf_DocPaymentDate", "");

        values.put(generalTable + "_uf_DocRightCashierName", cashierName);


        if (shopInfo != null) {
            // The postal code, NIP, phone and joined address are already in from
            // fillShopInfoValues; the name is put again here without its newlines flattened.
            values.put(generalTable + "_uf_ShopName", shopInfo.getName());
            values.put(generalTable + "_uf_ShopStreet", shopInfo.getAddressLine());
            values.put(generalTable + "_uf_ShopCity", shopInfo.getCity());

            // Split like the customer name; the line count becomes the ds_ShopName80 row count.
            String[] p = TextUtils2.splitToLines(shopInfo.getName(), 40 + 17);
            this.shopNameLineCount = p.length;
            for (int i = 0; i < p.length; i++) {
                values.put("ds_ShopName80" + "_" + i + "_uf_ShopName", p[i]);
            }
        }

        INumber totalLinesBrt = TNumbersFactory.ZERO;
        INumber totalLinesNet = TNumbersFactory.ZERO;
        INumber totalLinesVat = TNumbersFactory.ZERO;
        // productRowCount is both the next row index and the count of rows written. Deleted lines
        // take no row, so Lp numbers have no gaps: lines a, deleted, b give rows 0 and 1 with Lp 1
        // and 2.
        productRowCount = 0;
        productTable2RowCount = 0;
        try {
            for (int index = 0; index < doc.getLineCount(); index++) {
                // A discount error drops just that line, and no row is counted for it. A number or
                // data error stops the whole loop, leaving the rows written so far.
                try {
                    RefundItemSource line = doc.getLine(index);
                    if (line.isDeleted() == false) {

                        values.put(productTable + "_" + productRowCount + "_if_LineLp", new Integer(productRowCount + 1).toString());
                        values.put(productTable + "_" + productRowCount + "_if_LineProductName", line.getProduct().getName());
                        values.put(productTable + "_" + productRowCount + "_if_LineUnitName", line.getProduct().getUnit().getName());
                        values.put(productTable + "_" + productRowCount + "_if_LineQuantity", line.getQuantity().toStringFormattedNoTrailingZeros(3));
                        // The unit gross price is the line gross value divided by quantity at
                        // scale 2 via divideStd, so 10.00 / 4 gives 2.50.
                        values.put(productTable + "_" + productRowCount + "_if_LinePriceBrt", line.getGrossValue().divideStd(line.getQuantity(), 2).toStringFormatted("0.00"));
                        values.put(productTable + "_" + productRowCount + "_if_LineAmountBrt", line.getGrossValue().toStringFormatted("0.00"));
                        values.put(productTable + "_" + productRowCount + "_if_LineAmountNet", line.getNetValue().toStringFormatted("0.00"));
                        values.put(productTable + "_" + productRowCount + "_if_LineVatRate", line.getVatRate().getLabel());
                        values.put(productTable + "_" + productRowCount + "_if_LineAmountVat", line.getTotalVat().toStringFormatted("0.00"));
                        values.put(productTable + "_" + productRowCount + "_if_LinePkwiu", line.getProduct().getPkwiu());
                        values.put(productTable + "_" + productRowCount + "_if_LineBarcode", line.getName());
                        values.put(productTable + "_" + productRowCount + "_if_LineIndex", line.getProduct().getIndex());

                        // The discount columns depend on the rule's mode. RATE prints the discount
                        // amount when price differs from net amount and the amount is positive,
                        // otherwise the rate with "%", such as "10.00%". VALUE prints the rule
                        // value. Other modes print a single-space LineDiscount, and print the
                        // amount only if it is positive. LineBasePrice is always the net amount.
                        if (line.getDiscountRule().getType() == DiscountMode.RATE) {

                            if (line.getPrice().compareTo(line.getNetAmount()) != 0 && line.getDiscountTotal().isPositive()) {
                                values.put(productTable + "_" + productRowCount + "_if_LineDiscount", line.getDiscountTotal().toStringFormatted("0.00"));
                            } else {
                                values.put(productTable + "_" + productRowCount + "_if_LineDiscount", line.getDiscountRule().getValue().toStringFormatted("0.00") + "%");
                            }
                            values.put(productTable + "_" + productRowCount + "_if_LineValueOfDiscount", line.getDiscountTotal().toStringFormatted("0.00"));
                            values.put(productTable + "_" + productRowCount + "_if_LineBasePrice", line.getNetAmount().toStringFormatted("0.00"));
                        } else if (line.getDiscountRule().getType() == DiscountMode.VALUE) {
                            values.put(productTable + "_" + productRowCount + "_if_LineDiscount", line.getDiscountRule().getValue().toStringFormatted("0.00"));
                            values.put(productTable + "_" + productRowCount + "_if_LineValueOfDiscount", line.getDiscountTotal().toStringFormatted("0.00"));
                            values.put(productTable + "_" + productRowCount + "_if_LineBasePrice", line.getNetAmount().toStringFormatted("0.00"));

                        } else if (line.getDiscountTotal().isPositive()) {
                            values.put(productTable + "_" + productRowCount + "_if_LineDiscount", " ");
                            values.put(productTable + "_" + productRowCount + "_if_LineValueOfDiscount", line.getDiscountTotal().toStringFormatted("0.00"));
                            values.put(productTable + "_" + productRowCount + "_if_LineBasePrice", line.getNetAmount().toStringFormatted("0.00"));
                        } else {
                            values.put(productTable + "_" + productRowCount + "_if_LineDiscount", " ");
                            values.put(productTable + "_" + productRowCount + "_if_LineValueOfDiscount", " ");
                            values.put(productTable + "_" + productRowCount + "_if_LineBasePrice", line.getNetAmount().toStringFormatted("0.00"));
                        }


                        // The counter moves only after every put for the row. If a
                        // DiscountException2 comes mid-row, the keys already written at this index
                        // are overwritten by the next kept line, which writes the same keys.
                        productRowCount++;
                    }
                } catch (DiscountException2 ex) {
                    ex.printStackTrace();
                }


            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (EReceiptDataException ex) {
            ex.printStackTrace();
        }

        values.put(productTable2 + "_0_uf2_SumLinesNet", totalLinesNet.toStringFormatted("0.00"));
        values.put(productTable2 + "_0_uf2_SumLinesVat", totalLinesVat.toStringFormatted("0.00"));
        values.put(productTable2 + "_0_uf2_SumLinesBrt", totalLinesBrt.toStringFormatted("0.00"));


        INumber totalNet = TNumbersFactory.ZERO;
        INumber totalVat = TNumbersFactory.ZERO;
        INumber totalBrt = TNumbersFactory.ZERO;
        // Arrays.sort reorders the array getVatRates returned, highest rate first, and each
        // summary becomes one ds_VatTable row.
        VatRateAmounts[] vs = doc.getVatRates();
        Arrays.sort(vs, new VatRateComparator4(this));
        vatRowCount = vs.length;
        for (int index = 0; index < vs.length; index++) {
            values.put(vatTable + "_" + index + "_if_VatRate", vs[index].getRate().getLabel());

            // The summary's gross amount is written into the VatBrt column and its net amount into
            // VatNet, as absolute values. The totals below follow the same mapping.
            if (vs[index].getGrossAmount().asDouble() < 0.0) {
                values.put(vatTable + "_" + index + "_if_VatBrt", vs[index].getGrossAmount().negate().toStringFormatted("0.00"));
            } else {
                values.put(vatTable + "_" + index + "_if_VatBrt", vs[index].getGrossAmount().toStringFormatted("0.00"));
            }
            if (vs[index].getTaxAmount().asDouble() < 0.0) {
                values.put(vatTable + "_" + index + "_if_VatVat", vs[index].getTaxAmount().negate().toStringFormatted("0.00"));
            } else {
                values.put(vatTable + "_" + index + "_if_VatVat", vs[index].getTaxAmount().toStringFormatted("0.00"));

            }
            if (vs[index].getNetAmount().asDouble() < 0.0) {
                values.put(vatTable + "_" + index + "_if_VatNet", vs[index].getNetAmount().negate().toStringFormatted("0.00"));
            } else {
                values.put(vatTable + "_" + index + "_if_VatNet", vs[index].getNetAmount().toStringFormatted("0.00"));
            }

            // The totals add signed amounts, so summaries of opposite sign offset: -30.00 and
            // 10.00 sum to -20.00, which is printed below as 20.00.
            totalBrt = totalBrt.add(vs[index].getGrossAmount());
            totalNet = totalNet.add(vs[index].getNetAmount());
            totalVat = totalVat.add(vs[index].getTaxAmount());
        }

        // The row-0 sums of ds_ProductTable use the uf_ prefix and come from the VAT totals, not
        // the line loop; they are shown as absolute values.
        if (totalNet.asDouble() < 0.0) {
            values.put(productTable + "_0_uf_SumLinesNet", totalNet.negate().toStringFormatted("0.00"));
        } else {
            values.put(productTable + "_0_uf_SumLinesNet", totalNet.toStringFormatted("0.00"));
        }
        if (totalVat.asDouble() < 0.0) {
            values.put(productTable + "_0_uf_SumLinesVat", totalVat.negate().toStringFormatted("0.00"));
        } else {
            values.put(productTable + "_0_uf_SumLinesVat", totalVat.toStringFormatted("0.00"));
        }
        if (totalBrt.asDouble() < 0.0) {
            values.put(productTable + "_0_uf_SumLinesBrt", totalBrt.negate().toStringFormatted("0.00"));
        } else {
            values.put(productTable + "_0_uf_SumLinesBrt", totalBrt.toStringFormatted("0.00"));
        }

        // The same absolute totals go to row 0 of ds_VatTable.
        if (totalNet.asDouble() < 0.0) {
            values.put(vatTable + "_0_uf_SumVatNet", totalNet.negate().toStringFormatted("0.00"));
        } else {

            values.put(vatTable + "_0_uf_SumVatNet", totalNet.toStringFormatted("0.00"));
        }

        if (totalVat.asDouble() < 0.0) {
            values.put(vatTable + "_0_uf_SumVatVat", totalVat.negate().toStringFormatted("0.00"));
        } else {
            values.put(vatTable + "_0_uf_SumVatVat", totalVat.toStringFormatted("0.00"));

        }

        if (totalBrt.asDouble() < 0.0) {
            values.put(vatTable + "_0_uf_SumVatBrt", totalBrt.negate().toStringFormatted("0.00"));
        } else {
            values.put(vatTable + "_0_uf_SumVatBrt", totalBrt.toStringFormatted("0.00"));

        }
        // The net total sets the sign of the tax value: a net above zero prints VAT as is,
        // otherwise VAT is negated. So a net of -100.00 with VAT -23.00 gives 23.00, and a net of
        // exactly 0 also negates.
        if (totalNet.asDouble() > 0.0) {
            values.put(generalTable + "_uf_DocTaxValue", totalVat.toStringFormatted("0.00"));
        } else {
            values.put(generalTable + "_uf_DocTaxValue", totalVat.negate().toStringFormatted("0.00"));
        }


    }

    
}
