/*
 * Builds, once in the constructor, a flat map of display strings for a printed delivery document,
 * and serves them to a print layout through the DataSource6 lookup methods. The constructor reads
 * the document, company and print settings and fills data sets: general header fields, a product
 * table, a VAT table with header and footer, optional text, comment, receipt and reclamation
 * blocks. Keys join a data-set name, an optional row index and a field id with underscores, and
 * getValue rebuilds the same keys. getRowCount reports rows from the flags and counters the
 * constructor sets. Money values are stored with the pattern 0.00, and a missing key reads as an
 * empty string.
 */
package unnamed;

import java.awt.Image;
import java.util.HashMap;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.StatusLabels;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Instances are read-only once built: no method other than the constructor changes the map, the
 * flags or the counters.
 */
public class DeliveryDocumentFields implements DataSource6 {

    /**
     * Each *Source and *Table string is used twice. It is the prefix of the keys the constructor
     * writes into values, and it is the name getRowCount compares against, ignoring case. Renaming
     * one changes both what is stored and what is counted.
     */
    private String bdoSource = "ds_Bdo";
    /**
     * Package-private, unlike the other flags; set only in the constructor and read by getRowCount
     * to report 1 or 0 rows for the BDO data set.
     */
    boolean hasBdo = false;
    private String generalSource = "ds_General";
    private String receiptSource = "ds_Receipt";
    private String connectedDocumentSource = "ds_ConnectedToDocument";
    private String productLineTable = "productTable_abstract_TableLine";
    private String vatLineTable = "vatTable_abstract_TableLine";
    private String productFooterTable = "productTable_abstract_TableFooter";
    private String vatFooterTable = "vatTable_abstract_TableFooter";
    private String commentSource = "ds_Comment";
    /**
     * Each has* flag switches its data set on: getRowCount returns 1 when it is true and 0
     * otherwise, so a block prints only if the constructor stored text for it.
     */
    private boolean hasComment = false;
    private String realisationDateSource = "ds_DateRealizationShoper";
    private boolean hasRealisationDate = false;
    private String text1Source = "ds_Text1";
    private boolean hasText1 = false;
    private String text2Source = "ds_Text2";
    private boolean hasText2 = false;
    private String text3Source = "ds_Text3";
    private boolean hasText3 = false;
    private String text4Source = "ds_Text4";
    private boolean hasText4 = false;
    private String text5Source = "ds_Text5";
    private boolean hasText5 = false;
    private String text6Source = "ds_Text6";
    private boolean hasText6 = false;
    private String text7Source = "ds_Text7";
    private boolean hasText7 = false;
    private String text8Source = "ds_Text8";
    private boolean hasText8 = false;
    private String text9Source = "ds_Text9";
    private boolean hasText9 = false;
    private String text10Source = "ds_Text10";
    private boolean hasText10 = false;
    private String reclamationReasonSource = "ds_ReclamationReason";
    /**
     * The reclamation counters each count stored wrapped lines, and they also act as the next free
     * row index while the constructor writes those lines.
     */
    private int reclamationReasonCount = 0;
    private String reclamationRealisationSource = "ds_ReclamationRealisation";
    private int reclamationRealisationCount = 0;
    private String reclamationDecisionSource = "ds_ReclamationDecision";
    private int reclamationDecisionCount = 0;
    private String reclamationCommentSource = "ds_ReclamationComment";
    private int reclamationCommentCount = 0;
    private boolean hasReceipt = false;
    private boolean hasConnectedDocument = false;
    /**
     * Rows written to the product table, including the extra rows that carry item comments;
     * getRowCount returns it for the product line table.
     */
    private int productRowCount = 0;
    /**
     * Set from the number of totalsE entries when the document has VAT, and left at 0 otherwise.
     */
    private int vatRowCount = 0;
    /**
     * Single store for every printable value. The constructor's own puts are all Strings, and
     * getValue casts each hit to String.
     */
    private HashMap values = new HashMap();

    @Override
    public String getValue(String sourceId, String fieldId) {
        // Data set and field are joined by an underscore. For example, ds_General with
        // uf_DocNumber looks up ds_General_uf_DocNumber, the key the constructor writes for the
        // document number.
        String key = ((sourceId + "_") + fieldId);
        String result = (String) values.get(key);
        // A missing key yields an empty string rather than null, so the layout prints a blank for
        // any field the constructor skipped.
        if (result == null) {
            result = "";
        }
        return result;
    }

    @Override
    public String getValue(String dataSetId, int Row, int Column, String fieldId) {
        // Column plays no part in the key, which is data set, row and field. For example,
        // vatTable_abstract_TableLine, row 0 and abstract_col_2 give
        // vatTable_abstract_TableLine_0_abstract_col_2, the key putVatNumber writes.
        String key = ((dataSetId + "_") + Row);
        key += "_";
        key += fieldId;
        String result = (String) values.get(key);
        if (result == null) {
            result = "";
        }
        return result;
    }

    @Override
    public int getRowCount(String fieldId) {
        // A name that matches no branch reports 0 rows.
        int result = 0;
        // Header, footer and general data sets always report one row, even when the constructor
        // wrote nothing for them, such as the footers of a document without VAT. Their fields then
        // read as empty strings.
        if (fieldId.compareToIgnoreCase("productTable_abstract_TableHeader") == 0) {
            result = 1;
        } else if (fieldId.compareToIgnoreCase(productLineTable) == 0) {
            // Counts comment rows as well as item rows, so the layout iterates every row the
            // constructor wrote.
            result = productRowCount;
        } else if (fieldId.compareToIgnoreCase(productFooterTable) == 0) {
            result = 1;
        }//vat
        else if (fieldId.compareToIgnoreCase("vatTable_abstract_TableHeader") == 0) {
            result = 1;
        } else if (fieldId.compareToIgnoreCase(vatLineTable) == 0) {
            result = vatRowCount;
        } else if (fieldId.compareToIgnoreCase(vatFooterTable) == 0) {
            result = 1;
        } else if (fieldId.compareToIgnoreCase(generalSource) == 0) {
            result = 1;
        } else if (fieldId.compareToIgnoreCase(commentSource) == 0) {
            result = hasComment ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(realisationDateSource) == 0) {
            result = hasRealisationDate ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(text1Source) == 0) {
            result = hasText1 ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(text2Source) == 0) {
            result = hasText2 ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(text3Source) == 0) {
            result = hasText3 ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(text4Source) == 0) {
            result = hasText4 ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(text5Source) == 0) {
            result = hasText5 ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(text6Source) == 0) {
            result = hasText6 ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(text7Source) == 0) {
            result = hasText7 ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(text8Source) == 0) {
            result = hasText8 ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(text9Source) == 0) {
            result = hasText9 ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(text10Source) == 0) {
            result = hasText10 ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(reclamationReasonSource) == 0) {
            result = reclamationReasonCount;
        } else if (fieldId.compareToIgnoreCase(reclamationRealisationSource) == 0) {
            result = reclamationRealisationCount;
        } else if (fieldId.compareToIgnoreCase(reclamationDecisionSource) == 0) {
            result = reclamationDecisionCount;
        } else if (fieldId.compareToIgnoreCase(reclamationCommentSource) == 0) {
            result = reclamationCommentCount;
        } else if (fieldId.compareToIgnoreCase(receiptSource) == 0) {
            result = hasReceipt ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(connectedDocumentSource) == 0) {
            result = hasConnectedDocument ? 1 : 0;
        } else if (fieldId.compareToIgnoreCase(bdoSource) == 0) {
            result = hasBdo? 1 : 0;
        }

        return result;
    }

    @Override
    public int getColumnCount(String sFieldId) {
        // Every data set reports a single column, which is consistent with getValue ignoring the
        // column index.
        return 1;
    }

    @Override
    public boolean hasData(String sFieldId) {
        // Claims data for every field id. Empty blocks are handled through getRowCount and empty
        // strings instead.
        return true;
    }

    public Image getImage(String dataSetId, String fieldId) {
        // No data set provides an image, and getObject passes this null on.
        return null;
    }

    /**
     * Fills values in a fixed order. The BDO, text, comment, receipt and connected-document flags
     * and every row count must be set before a layout calls getRowCount, so they are all set here.
     */
    DeliveryDocumentFields(DeliveryDocumentData deliveryDocument,
            DeliveryPrintElements PrintConfig, Company company,
            String sDocTitle, String sNr, boolean docWithVat) {
        // The BDO block shows only when the company has a BDO number and the database settings are
        // enabled. The number itself is stored either way, but with hasBdo false getRowCount
        // reports 0 rows for it.
        if (company.getBdo().length() > 0 && MainApplication.getDatabase().getConfig().isDemo()) {
            hasBdo = true;
        }
        // Passes the shared map and the general data-set name to ReceiptLayouts.fillShopInfoValues
        // before any document field is stored under that name.
        ReceiptLayouts.fillShopInfoValues(generalSource, values, company);
        values.put(bdoSource + "_uf_bdo", company.getBdo());

        // Customer fields exist only when a payment account is set. Without one, every customer
        // key is absent and reads as an empty string.
        if (deliveryDocument.getPaymentAccount() != null) {
            values.put(generalSource + "_uf_CustomerName",
                    deliveryDocument.getPaymentAccount().getName());
            values.put(generalSource + "_uf_CustomerStreet",
                    deliveryDocument.getPaymentAccount().getStreet());
            values.put(generalSource + "_uf_CustomerPostalCode",
                    deliveryDocument.getPaymentAccount().getZipCode());
            values.put(generalSource + "_uf_CustomerCity",
                    deliveryDocument.getPaymentAccount().getCity());
            values.put(generalSource + "_uf_CustomerNip",
                    deliveryDocument.getPaymentAccount().getNip());
            // Street and house are joined with a comma and a space, so street Main and house 5
            // give "Main, 5".
            values.put(generalSource + "_uf_CustomerAddress",
                    deliveryDocument.getPaymentAccount().getStreet() + ", "
                    + deliveryDocument.getPaymentAccount().getHouse());

            values.put(generalSource + "_uf_CustomerPhoneNumber",
                    deliveryDocument.getPaymentAccount().getPhone());

            values.put(generalSource + "_uf_CustomerEmail",
                    deliveryDocument.getPaymentAccount().getEmail());
        }

        values.put(generalSource + "_uf_DocRightCashierName",
                deliveryDocument.getItemName());
        // Both document dates use the dd.MM.yyyy pattern; the delivery date is read from
        // getSellerAddress.
        values.put(generalSource + "_uf_DocDate",
                deliveryDocument.getBuyerAddress().format("dd.MM.yyyy"));
        values.put(generalSource + "_uf_DocDateOfDelivery",
                deliveryDocument.getSellerAddress().format("dd.MM.yyyy"));
        values.put(generalSource + "_uf_DocTitle", sDocTitle);
        values.put(generalSource + "_uf_DocNumber", sNr);
        // Only type 33 gets a status line, taken from StatusLabels for the document's sequence
        // number, plus a created-document text and value pair.
        if (deliveryDocument.getDocType() == 33) {
            values.put(generalSource + "_uf_DocStatus", StatusLabels.getStatusText(33, deliveryDocument.getSequenceNo()));
            String createdText = "";
            String createdValue = "";
            // Only sequence numbers 4 and 5 search the removed lines for lot quantity 22, and the
            // last match wins. In all other cases both keys are stored as empty strings.
            if (deliveryDocument.getSequenceNo() == 5 || deliveryDocument.getSequenceNo() == 4) {
                for (LabelledId removedDoc : deliveryDocument.getRemovedLines()) {
                    if(removedDoc.getLotQuantity() == 22){
                       createdText = "Nr dok. realizującego:"; 
                       createdValue = removedDoc.getLotNumber();
                    }
                }
            }
            values.put(generalSource + "_uf_DocCreatedText", createdText);
            values.put(generalSource + "_uf_DocCreatedValue", createdValue);
        }
        // The print configuration fills the product table headers before any row is written, using
        // the same VAT and discount switches that steer the row columns below.
        PrintConfig.fillTableHeaders(values, docWithVat, deliveryDocument.isDiscountEnabled());
        LineItem2 item;

        // Reset before the loop because it is the current row index while rows are written.
        productRowCount = 0;

        Integer docType = deliveryDocument.getDocType();
        
        // Items are visited in sorted order through getSortedIndex. i counts every item, active or
        // not, so LP numbers follow the sorted position and skip inactive items: an inactive
        // second item leaves the list 1, 3.
        for (int i = 0; i < deliveryDocument.getItemCount(); i++) {
            // An exception in one item is printed and the loop moves on. The row index advances
            // only at the end of the block, so keys already written for the failed item stay in
            // place and the next active item writes into the same row.
            try {
                item = deliveryDocument.getItem(deliveryDocument.getSortedIndex(i));
                if (item.isActive()) {
                    
                    // Every column of this item goes into row productRowCount. Text columns are
                    // stored as given, and number columns go through putProductNumber with two
                    // decimals.
                    putProductText(productRowCount, DocumentColumn.LP, new Integer(
                            i + 1).toString());
                    putProductText(productRowCount, DocumentColumn.PRODUCTNAME, item.getProduct()
                            .getName());
                    putProductText(productRowCount, DocumentColumn.UNITNAME, item.getProduct()
                            .getUnitInfo().getName());
                    putProductText(productRowCount, DocumentColumn.BARCODE, item.getBarcode());
                    putProductText(productRowCount, DocumentColumn.INDEX, item.getProduct().getBarcode());
                    putProductText(productRowCount, DocumentColumn.COMMENT1, item.getComment1());
                    putProductText(productRowCount, DocumentColumn.COMMENT2, item.getComment2());
                    putProductText(productRowCount, DocumentColumn.PKWIU, item.getProduct().getCode());
                    putProductText(productRowCount, DocumentColumn.MANUFACTURER_NAME, item.getManufacturerName() != null ? item.getManufacturerName() : "");
                    // A conversion factor that is positive and other than 1 scales the printed
                    // count. Quantity 3 with factor 2.5 prints 7.5 in PRODUCTCOUNT, while INCOME
                    // still prints the raw 3.
                    INumber productCount = item.getQuantity();
                    if(item.getConversionFactor().compareTo(TNumbersFactory.ONE) != 0 && item.getConversionFactor().isPositive())
                        productCount = productCount.multiply(item.getConversionFactor());
                    putProductText(productRowCount, DocumentColumn.PRODUCTCOUNT,
                            item.getProduct().getUnitInfo().format(productCount, true));
                    // ORIGINALPRODUCTCOUNT and OUTFLOW both print the original quantity;
                    // PRODUCTCOUNT and INCOME differ only by the conversion factor.
                    putProductText(productRowCount, DocumentColumn.ORIGINALPRODUCTCOUNT,
                            item.getProduct().getUnitInfo().format(item.getOriginalQuantity(), true));
                    putProductText(productRowCount, DocumentColumn.INCOME,
                            item.getProduct().getUnitInfo().format(item.getQuantity(), true));
                    putProductText(productRowCount, DocumentColumn.OUTFLOW,
                            item.getProduct().getUnitInfo().format(item.getOriginalQuantity(), true));
                    // Price, value, rate and VAT columns are written only for documents with VAT.
                    // Otherwise a row carries only its text and quantity columns.
                    if (docWithVat) {
                        // The rate is printed through asInteger, so no decimal part appears in
                        // this column.
                        putProductText(productRowCount, DocumentColumn.VATRATE,
                                item.getVatRate().getRate().asInteger().toString());
                        INumber purchaseVatCorrection = TNumbersFactory.ZERO;
                        INumber purchaseNettoCorrection = TNumbersFactory.ZERO;
                        INumber nettoPurchaseCorrection = TNumbersFactory.ZERO;
                        INumber bruttoPurchaseCorrection = TNumbersFactory.ZERO;
                        // In net-price mode both correction figures are differences of
                        // differences, for example (a - b) - (c - d). In the other mode they are
                        // taken directly from the item's retail and purchase VAT amounts.
                        if (PrintConfig.getNettoPrices()) {
                            nettoPurchaseCorrection = item.getGrossValue().subtract(item.getExtraAmount1());
                            bruttoPurchaseCorrection = item.getDiscountValue().subtract(item.getExtraAmount2());
                            INumber vatPurchaseCorrection = item.getNetValue().subtract(item.getOriginalTotalPurchaseBrutto());
                            INumber amountPurchaseCorrection = item.getVatValue().subtract(item.getOriginalTotalPurchaseNetto());
                            // Worked example: gross value 120 minus extra amount 1 of 20 is 100,
                            // and discount value 90 minus extra amount 2 of 10 is 80. The result
                            // is 20, which VATVALUE and RETAILVATVALUE print further down.
                            purchaseNettoCorrection = nettoPurchaseCorrection.subtract(bruttoPurchaseCorrection);
                            purchaseVatCorrection = vatPurchaseCorrection.subtract(amountPurchaseCorrection);
                        } else {
                            purchaseNettoCorrection = item.getVatAmount();
                            purchaseVatCorrection = item.getProfit();
                        }
                        // PURCHASEVATVALUE prints the second correction. The first one prints
                        // later in VATVALUE and RETAILVATVALUE, after types 10 and 1013 may have
                        // replaced it.
                        putProductNumber(productRowCount, DocumentColumn.PURCHASEVATVALUE,
                                purchaseVatCorrection);
                        putProductNumber(productRowCount, DocumentColumn.PRICENETTOPURCHASE, //netto
                                item.getPurchasePriceNetto());
                        putProductNumber(productRowCount, DocumentColumn.PURCHASENETTOVALUE, //netto
                                item.getVatValue());
                        putProductNumber(productRowCount, DocumentColumn.PURCHASEBRUTTOVALUE,
                                item.getNetValue());

                        // These four starting values are what every type outside 1002, 1004, 1010,
                        // 10 and 1013 prints in the net and gross price and value columns.
                        INumber priceNetto = item.getGrossUnitPrice();
                        INumber priceBrutto = item.getNetUnitPrice();
                        INumber nettoValue = item.getDiscountValue();
                        INumber bruttoValue = item.getGrossValue();

                        // Types 1002, 1004 and 1010 print one figure in both price columns and one
                        // in both value columns. With discount enabled these are getNetUnitPrice
                        // and getGrossValue; otherwise they are getGrossUnitPrice and
                        // getDiscountValue.
                        if (docType == 1002 || docType== 1004 || docType == 1010) {
                            if (deliveryDocument.isDiscountEnabled()){
                                priceNetto = priceBrutto;
                                nettoValue = bruttoValue;
                            }
                            else {
                                priceBrutto = priceNetto;
                                bruttoValue = nettoValue;
                            }
                        }
                        // For types 10 and 1013 the values are reduced by the extra amount, for
                        // example a total of 100 with an extra amount of 15 prints 85. Price and
                        // value are then copied into the gross columns too, and VATVALUE is forced
                        // to the line's retail VAT amount whatever the net-price mode computed.
                        if (docType == 10 || docType == 1013) {
                            if (deliveryDocument.isDiscountEnabled()) {
                                // With discount enabled, the value is gross value minus extra
                                // amount 1 and the price is the net unit price. Without discount,
                                // it is discount value minus extra amount 2, with the gross unit
                                // price.
                                nettoValue = item.getGrossValue().add(item.getExtraAmount1().negate());
                                priceNetto = item.getNetUnitPrice();
                            } else {
                                priceNetto = item.getGrossUnitPrice();
                                nettoValue = item.getDiscountValue().add(item.getExtraAmount2().negate());
                            }
                            priceBrutto = priceNetto;
                            bruttoValue = nettoValue;
                            purchaseNettoCorrection = item.getVatAmount();
                        }
                        // PRICE and VALUE follow the discount switch for every type. They use the
                        // same pairs as the 1002 group, so for those types they equal the net and
                        // gross columns.
                        INumber priceVat = deliveryDocument.isDiscountEnabled() ? item.getNetUnitPrice() : item.getGrossUnitPrice();
                        INumber value = deliveryDocument.isDiscountEnabled() ? item.getGrossValue() : item.getDiscountValue();
                        putProductNumber(productRowCount, DocumentColumn.PRICE,
                                priceVat);
                        putProductNumber(productRowCount, DocumentColumn.VALUE,
                                value);
                        // VATVALUE and RETAILVATVALUE receive the same figure in every row.
                        putProductNumber(productRowCount, DocumentColumn.VATVALUE,
                                purchaseNettoCorrection);
                        putProductNumber(productRowCount, DocumentColumn.RETAILVATVALUE,
                                purchaseNettoCorrection);
                        putProductNumber(productRowCount, DocumentColumn.PRICENETTO,
                                priceNetto);
                        putProductNumber(productRowCount, DocumentColumn.PRICEBRUTTO,
                                priceBrutto);
                        putProductNumber(productRowCount, DocumentColumn.NETTOVALUE,
                                nettoValue);
                        putProductNumber(productRowCount, DocumentColumn.BRUTTOVALUE,
                                bruttoValue);
                        
                        INumber nettoAfterCorrection = TNumbersFactory.ZERO;
                        INumber bruttoAfterCorrection = TNumbersFactory.ZERO;
                        INumber purchaseNettoAfterCorrection = TNumbersFactory.ZERO;
                        INumber purchaseBruttoAfterCorrection = TNumbersFactory.ZERO;
                        
                        // After-correction sales values do not depend on the net-price mode.
                        // Discount value 90 minus extra amount 2 of 10 gives 80, and gross value
                        // 120 minus extra amount 1 of 20 gives 100.
                        nettoAfterCorrection = item.getDiscountValue().subtract(item.getExtraAmount2());
                        bruttoAfterCorrection = item.getGrossValue().subtract(item.getExtraAmount1());
                        
                        // For types 1001 and 1008 the purchase values after correction come
                        // straight from the item's purchase net and gross corrections. Other types
                        // subtract the original purchase totals from the purchase values.
                        if (docType == 1001 || docType == 1008) {
                            purchaseNettoAfterCorrection = item.getCorrectedBaseGross();
                            purchaseBruttoAfterCorrection = item.getCorrectedNetBase();
                        } else {
                            // For example, a getVatValue of 50 and an original purchase net total
                            // of 40 print 10.
                            purchaseNettoAfterCorrection = item.getVatValue().add(item.getOriginalTotalPurchaseNetto().negate());
                            purchaseBruttoAfterCorrection = item.getNetValue().add(item.getOriginalTotalPurchaseBrutto().negate());
                        }
                        
                        putProductNumber(productRowCount, DocumentColumn.NETTOAFTERCORRECTIONVALUE, nettoAfterCorrection);
                        putProductNumber(productRowCount, DocumentColumn.BRUTTOAFTERCORRECTIONVALUE, bruttoAfterCorrection);
                        putProductNumber(productRowCount, DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE, purchaseNettoAfterCorrection);
                        putProductNumber(productRowCount, DocumentColumn.PURCHASEBRUTTOAFTERCORRECTIONVALUE, purchaseBruttoAfterCorrection);
                    }

                    // Each non-empty comment takes its own row right after the item, with only
                    // PRODUCTNAME filled. An item at row 4 with both comments uses rows 4, 5 and
                    // 6, and the next item starts at 7. A null or empty comment adds no row.
                    if (item.getComment1() != null) {
                        if (item.getComment1().length() > 0) {
                            putProductText(++productRowCount,
                                    DocumentColumn.PRODUCTNAME,
                                    item.getComment1());
                        }
                    }
                    if (item.getComment2() != null) {
                        if (item.getComment2().length() > 0) {
                            putProductText(++productRowCount,
                                    DocumentColumn.PRODUCTNAME,
                                    item.getComment2());
                        }
                    }
                    // Moves past the last row this item used, whether that was its main row or a
                    // comment row.
                    productRowCount++;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The product footer, the VAT table and the document total are built only for documents
        // with VAT. Without VAT their keys stay absent and read as empty, although getRowCount
        // still reports one row for each footer.
        if (docWithVat) {
            // The test counts all items, including inactive ones, so a document whose items are
            // all inactive still gets a footer.
            if (deliveryDocument.getItemCount() > 0) {

                putSummaryText(DocumentColumn.UNITNAME, DeliveryMessages.getInstance()
                        .getString("TDeliveryPrintData.razem") + ":");
                
                // The footer quantity columns hold the document's net and discount sums formatted
                // by toStringFormattedNoTrailingZeros(2), unlike the fixed 0.00 pattern used by
                // putSummaryNumber.
                putSummaryText(DocumentColumn.PRODUCTCOUNT, deliveryDocument.getSumNet().toStringFormattedNoTrailingZeros(2));
                putSummaryText(DocumentColumn.ORIGINALPRODUCTCOUNT, deliveryDocument.getSumDiscount().toStringFormattedNoTrailingZeros(2));
                
                INumber purchaseNettoCorrection = TNumbersFactory.ZERO;
                INumber purchaseVatCorrection = TNumbersFactory.ZERO;
                
                // The same two modes as the row corrections, applied to document totals. Example:
                // items net 400 minus C net 50, then minus the difference of items gross 500 and C
                // VAT 100, gives 350 minus 400, which is -50.
                if (PrintConfig.getNettoPrices()){
                    INumber bruttoSummaryCorrection = deliveryDocument.getItemsGrossTotal().add(deliveryDocument.getTotalsCVat().negate());
                    INumber nettoSummaryCorrection = deliveryDocument.getItemsNetTotal().add(deliveryDocument.getTotalsCNet().negate());
                    purchaseNettoCorrection = nettoSummaryCorrection.subtract(bruttoSummaryCorrection);
                    INumber vatSummaryCorrection = deliveryDocument.getTotalsEVat().add(deliveryDocument.getTotalsDVat().negate());
                    INumber nettoPurchaseSummaryCorrection = deliveryDocument.getTotalsENet().add(deliveryDocument.getTotalsDNet().negate());
                    purchaseVatCorrection = nettoPurchaseSummaryCorrection.subtract(vatSummaryCorrection);
                } else {
                    purchaseNettoCorrection = deliveryDocument.getItemsCostTotal();
                    purchaseVatCorrection = deliveryDocument.getTotalsEGross();
                }
                
                // VATVALUE and RETAILVATVALUE get the same summary correction, and RETAILVATVALUE
                // is written once more further down.
                putSummaryNumber(DocumentColumn.VATVALUE, purchaseNettoCorrection);
                putSummaryNumber(DocumentColumn.RETAILVATVALUE, purchaseNettoCorrection);
                putSummaryNumber(DocumentColumn.PURCHASEVATVALUE, purchaseVatCorrection);
                
                // These starting values are what types outside 1002, 1004, 1010, 10 and 1013 print
                // in the net and gross summary columns.
                INumber nettoSummary = deliveryDocument.getItemsGrossTotal();
                INumber vatSummary = deliveryDocument.getItemsNetTotal(); 
                
                // Mirrors the row rule for types 1002, 1004 and 1010. With discount enabled both
                // summaries become getItemsNetTotal; otherwise both become getItemsGrossTotal.
                if (docType == 1002 || docType == 1004 || docType == 1010) {
                    if (deliveryDocument.isDiscountEnabled()) {
                        nettoSummary = vatSummary;
                    } else {
                        vatSummary = nettoSummary;
                    }
                }
                // Types 10 and 1013 subtract the C totals. With discount enabled, an items net
                // total of 300 and C net of 45 print 255 in both summary columns.
                if (docType == 10 || docType == 1013) {
                    if (deliveryDocument.isDiscountEnabled()) {
                        nettoSummary = deliveryDocument.getItemsNetTotal().add(deliveryDocument.getTotalsCNet().negate());
                        vatSummary = nettoSummary;
                    } else {
                        vatSummary = deliveryDocument.getItemsGrossTotal().add(deliveryDocument.getTotalsCVat().negate());
                        nettoSummary = vatSummary;
                    }
                }
                
                // The payment column follows the discount switch: the vatSummary figure with
                // discount enabled, the nettoSummary figure without.
                INumber paymentSummary = deliveryDocument.isDiscountEnabled() ? vatSummary : nettoSummary;
                putSummaryNumber(DocumentColumn.VALUE, paymentSummary);
                putSummaryNumber(DocumentColumn.NETTOVALUE, nettoSummary);
                putSummaryNumber(DocumentColumn.BRUTTOVALUE, vatSummary);
                // This runs after the correction puts, so the cost total is what the footer
                // finally shows in RETAILVATVALUE.
                putSummaryNumber(DocumentColumn.RETAILVATVALUE, deliveryDocument.getItemsCostTotal());
                putSummaryNumber(DocumentColumn.PURCHASENETTOVALUE, deliveryDocument.getTotalsEVat());
                putSummaryNumber(DocumentColumn.PURCHASEBRUTTOVALUE, deliveryDocument.getTotalsENet());
                
                // Computed for every type, independent of the type-specific summaries above.
                INumber nettoAfterCorrectionSummary = deliveryDocument.getItemsNetTotal().add(deliveryDocument.getTotalsCNet().negate());
                INumber bruttoAfterCorrectionSummary = deliveryDocument.getItemsGrossTotal().add(deliveryDocument.getTotalsCVat().negate());
                putSummaryNumber(DocumentColumn.BRUTTOAFTERCORRECTIONVALUE, nettoAfterCorrectionSummary);
                putSummaryNumber(DocumentColumn.NETTOAFTERCORRECTIONVALUE, bruttoAfterCorrectionSummary);
                
                INumber purchaseNettoFunction = TNumbersFactory.ZERO;
                INumber purchaseVatFunction = TNumbersFactory.ZERO;
                
                // Purchase after-correction totals are E minus D, taken separately for net and
                // VAT: E net 800 and D net 650 give 150.
                purchaseNettoFunction = deliveryDocument.getTotalsENet().
                        subtract(deliveryDocument.getTotalsDNet());
                purchaseVatFunction = deliveryDocument.getTotalsEVat().
                        subtract(deliveryDocument.getTotalsDVat());
                
                putSummaryNumber(DocumentColumn.PURCHASEBRUTTOAFTERCORRECTIONVALUE, purchaseNettoFunction);
                putSummaryNumber(DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE, purchaseVatFunction);
            }

            // VAT header cells are keyed by a column and a second index. Columns 3 and 4 get only
            // the index 1 entry, so their index 0 keys read as empty strings.
            values.put("vatTable_abstract_TableHeader_0_col_1_0", DeliveryMessages
                    .getInstance().getString("TDeliveryPrintData.Stawka"));
            values.put("vatTable_abstract_TableHeader_0_col_1_1", DeliveryMessages
                    .getInstance().getString("TDeliveryPrintData.podatku"));

            values.put("vatTable_abstract_TableHeader_0_col_2_0",
                    DeliveryMessages.getInstance().getString(
                            "TDeliveryPrintData.kwoty_w_poszczegolnych_stawkach"));
            values.put("vatTable_abstract_TableHeader_0_col_2_1",
                    DeliveryMessages.getInstance().getString("TDeliveryPrintData.netto"));
            values.put("vatTable_abstract_TableHeader_0_col_3_1",
                    DeliveryMessages.getInstance().getString("TDeliveryPrintData.podatek"));
            values.put("vatTable_abstract_TableHeader_0_col_4_1",
                    DeliveryMessages.getInstance().getString("TDeliveryPrintData.brutto"));

            VatRateAmounts vatRow;
            // The row count comes from totalsE for every type, including types 1015 and 31, whose
            // rows are read from totalsA.
            vatRowCount = deliveryDocument.getTotalsE().getCount();

            for (int i = 0; i < vatRowCount; i++) {
                try {
                    if (docType == 1015 || docType == 31) {
                        vatRow = deliveryDocument.getTotalsA().getEntry(i);
                    } else {
                        vatRow = deliveryDocument.getTotalsE().getEntry(i);
                    }

                    // Column 1 holds the rate as an integer; columns 2 to 4 hold amounts with two
                    // decimals.
                    putVatInteger(i, "_abstract_col_1",
                            vatRow.getRate().getRate().asInteger());
                    // totalsE's rows: net under "netto" and gross under "brutto", as the footer
                    // below; totalsA's rows as before.
                    boolean rowOfE = docType != 1015 && docType != 31;
                    putVatNumber(i, "_abstract_col_2", rowOfE ? vatRow.getNetAmount() : vatRow.getGrossAmount());
                    putVatNumber(i, "_abstract_col_3", vatRow.getTaxAmount());
                    putVatNumber(i, "_abstract_col_4", rowOfE ? vatRow.getGrossAmount() : vatRow.getNetAmount());
                } catch (VatRateException ex) {
                    ex.printStackTrace();
                }
            }

            // The VAT footer is a single row: a label in column 1 and three totals with two
            // decimals in columns 2 to 4.
            values.put(vatFooterTable + "_0_abstract_col_1", DeliveryMessages
                    .getInstance().getString("TDeliveryPrintData.razem")
                    + ":");
            INumber amount1 = deliveryDocument.getTotalsEVat();
            INumber amount2 = deliveryDocument.getTotalsEGross();
            INumber amount3 = deliveryDocument.getTotalsENet();
            
            // Only type 1015 reads item totals here. Type 31, although it reads its rows from
            // totalsA, still shows the E totals in the footer.
            if (docType == 1015) {
                amount1 = deliveryDocument.getItemsGrossTotal();
                amount2 = deliveryDocument.getItemsCostTotal();
                amount3 = deliveryDocument.getItemsNetTotal();
            }
            
            values.put(vatFooterTable + "_0_abstract_col_2",
                    amount1.toStringFormatted("0.00"));
            values.put(vatFooterTable + "_0_abstract_col_3",
                    amount2.toStringFormatted("0.00"));
            values.put(vatFooterTable + "_0_abstract_col_4",
                    amount3.toStringFormatted("0.00"));

            // The brutto-prices setting chooses how the document total is computed. The figure key
            // and the numberToText key always receive the same number.
            if (PrintConfig.getBruttoPrices()) {
                // With brutto prices the default is E net minus D net, for example 800 minus 650
                // gives 150. Types 10 and 1013 replace it.
                INumber valueTotal = deliveryDocument.getTotalsENet().
                        subtract(deliveryDocument.getTotalsDNet());
                if (docType == 10) {
                    valueTotal = deliveryDocument.getItemsNetTotal().add(deliveryDocument.getTotalsCNet().negate());
                }
                if (docType == 1013) {
                    if (deliveryDocument.isDiscountEnabled()) {
                        valueTotal = deliveryDocument.getItemsNetTotal().add(deliveryDocument.getTotalsCNet().negate());
                    }
                    else{
                        // Without discount, type 1013 adds the cost total to the corrected gross:
                        // 500 minus 100 plus 20 gives 420.
                        valueTotal = deliveryDocument.getItemsGrossTotal().add(deliveryDocument.getTotalsCVat().negate()).
                            add(deliveryDocument.getItemsCostTotal());
                    }
                }
                values.put(generalSource + "_uf_DocValueTotal",
                        valueTotal.toStringFormatted("0.00"));
                values.put(generalSource + "_uf_DocValueTotalVerbal",
                        TNumbersFactory.numberToText(valueTotal));
            } else {
                // Without brutto prices, the total is E net, or the items net total for types 1015
                // and 33.
                INumber valueTotal = deliveryDocument.getTotalsENet();
                if (docType == 1015 || docType == 33) {
                    valueTotal = deliveryDocument.getItemsNetTotal();
                }
                values.put(generalSource + "_uf_DocValueTotal",
                        valueTotal.toStringFormatted("0.00"));
                values.put(generalSource + "_uf_DocValueTotalVerbal",
                        TNumbersFactory.numberToText(valueTotal));
            }
            

        }
        // Only type 33 looks up the realisation date. Its data set turns on only for a non-null,
        // non-empty description, printed right after a message prefix.
        if (deliveryDocument.getDocType() == 33) {
            String realisationDate = deliveryDocument.getTypeDescription(126);
            if (realisationDate != null) {
                if (realisationDate.length() > 0) {
                    values.put(realisationDateSource + "_uf_Text",
                            DeliveryMessages.getInstance().
                            getString("TDeliveryPrintData.data_realizacji_shoper") + realisationDate);
                    hasRealisationDate = true;
                }
            }
        }

        // Each task value has length() called on it with no null check and outside any try, so a
        // null here ends the constructor with an exception. An empty value leaves its flag false,
        // and that text block reports 0 rows.
        String tekst = deliveryDocument.getTasks().getValue1();
        if (tekst.length() > 0) {
            values.put(text1Source + "_uf_Text", tekst);
            hasText1 = true;
        }

        tekst = deliveryDocument.getTasks().getValue2();
        if (tekst.length() > 0) {
            values.put(text2Source + "_uf_Text", tekst);
            hasText2 = true;
        }

        tekst = deliveryDocument.getTasks().getValue3();
        if (tekst.length() > 0) {
            values.put(text3Source + "_uf_Text", tekst);
            hasText3 = true;
        }

        tekst = deliveryDocument.getTasks().getValue4();
        if (tekst.length() > 0) {
            values.put(text4Source + "_uf_Text", tekst);
            hasText4 = true;
        }

        tekst = deliveryDocument.getTasks().getValue5();
        if (tekst.length() > 0) {
            values.put(text5Source + "_uf_Text", tekst);
            hasText5 = true;
        }

        tekst = deliveryDocument.getTasks().getValue6();
        if (tekst.length() > 0) {
            values.put(text6Source + "_uf_Text", tekst);
            hasText6 = true;
        }

        tekst = deliveryDocument.getTasks().getValue7();
        if (tekst.length() > 0) {
            values.put(text7Source + "_uf_Text", tekst);
            hasText7 = true;
        }

        tekst = deliveryDocument.getTasks().getValue8();
        if (tekst.length() > 0) {
            values.put(text8Source + "_uf_Text", tekst);
            hasText8 = true;
        }

        tekst = deliveryDocument.getTasks().getValue9();
        if (tekst.length() > 0) {
            values.put(text9Source + "_uf_Text", tekst);
            hasText9 = true;
        }

        tekst = deliveryDocument.getTasks().getValue10();
        if (tekst.length() > 0) {
            values.put(text10Source + "_uf_Text", tekst);
            hasText10 = true;
        }
        
        // Any non-null title, even an empty one, turns on the comment set. It fills three keys:
        // the raw text twice and once after a fixed prefix.
        String docComment = deliveryDocument.getTitle();
        if (docComment != null) {
            values.put(generalSource + "_uf_DocValueComment", docComment);
            values.put(generalSource + "_uf_DocumentComment", "Komentarz: " + docComment);
            values.put(commentSource + "_uf_Text", docComment);
            hasComment = true;
        }
        
        // The whole loop sits in one try, so an exception stops reading the remaining entries but
        // keeps the lines and counts stored so far.
        try {
            ValueList3 anyItems = deliveryDocument.buildTypeStruct();

            FieldAccessor anyItem;
            String text;
            String[] lines;
            for (int i = 0; i < anyItems.size(); i++) {
                anyItem = (FieldAccessor) anyItems.getItem(i);

                // Entry types 0, 28, 29 and 30 feed the comment, reason, realisation and decision
                // sets; any other type is ignored.
                switch (anyItem.getInteger("Type")) {
                    case 0:
                        text = FieldGetter.getString(anyItem, "Description");
                        if (text.length() > 0) {
                            // The label goes only to row 0, while wrapped lines take rows from the
                            // running count. Two type-0 entries of 2 and 3 lines fill rows 0 to 4,
                            // and reclamationCommentCount ends at 5.
                            values.put(reclamationCommentSource + "_0_uf_Text1", "Komentarz: ");
                            // StringUtils.wrapText is called with width 100, and each line it
                            // returns becomes one row.
                            lines = StringUtils.wrapText(text, 100);
                            for (int l = 0; l < lines.length; l++) {
                                values.put(reclamationCommentSource + "_" + reclamationCommentCount + "_uf_Text2", lines[l]);
                                reclamationCommentCount++;
                            }
                        }
                        break;
                    case 28:
                        text = FieldGetter.getString(anyItem, "Description");
                        if (text.length() > 0) {
                            values.put(reclamationReasonSource + "_0_uf_Text1", "Powód: ");
                            lines = StringUtils.wrapText(text, 100);
                            for (int l = 0; l < lines.length; l++) {
                                values.put(reclamationReasonSource + "_" + reclamationReasonCount + "_uf_Text2", lines[l]);
                                reclamationReasonCount++;
                            }
                        }
                        break;
                    case 29:
                        text = FieldGetter.getString(anyItem, "Description");
                        if (text.length() > 0) {
                            values.put(reclamationRealisationSource + "_0_uf_Text1", "Realizacja: ");
                            lines = StringUtils.wrapText(text, 100);
                            for (int l = 0; l < lines.length; l++) {
                                values.put(reclamationRealisationSource + "_" + reclamationRealisationCount + "_uf_Text2", lines[l]);
                                reclamationRealisationCount++;
                            }
                        }
                        break;
                    case 30:
                        text = FieldGetter.getString(anyItem, "Description");
                        if (text.length() > 0) {
                            values.put(reclamationDecisionSource + "_0_uf_Text1", "Decyzja: ");
                            lines = StringUtils.wrapText(text, 100);
                            for (int l = 0; l < lines.length; l++) {
                                values.put(reclamationDecisionSource + "_" + reclamationDecisionCount + "_uf_Text2", lines[l]);
                                reclamationDecisionCount++;
                            }
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        
        // Starts empty, so a document with no matching added line still stores the key, which
        // reads as an empty string.
        String connectedDocumentNumber = "";
        // Added lines are scanned in order. An exception ends the scan and is printed, and the
        // connected-document key below is still written with whatever was found.
        try {
            for (LabelledId addedDoc : deliveryDocument.getAddedLines()) {
                // For type 1006, the first added line with lot quantity 6 is looked up as a
                // receipt and the loop ends there. Later lines are then not checked for the
                // connected-document number either.
                if ((deliveryDocument.getDocType() == 1006) && (addedDoc.getLotQuantity() == 6)) {
                    Receipt5 receiptFound = MainApplication.getDatabase().
                            getDiscounts().
                            getLineState(addedDoc.getLotId(), false);
                    hasReceipt = true;
                    values.put(receiptSource + "_uf_DateOfReceipt",
                            receiptFound.getDate().format("dd.MM.yyyy"));
                    values.put(receiptSource + "_uf_DocNr",
                            addedDoc.getLotNumber());
                    break;
                } else if ((deliveryDocument.getDocType() == 1002) && (addedDoc.getLotQuantity() == 0)) {
                    hasConnectedDocument = true;
                    values.put(connectedDocumentSource + "_uf_Text", "Dokument oryginalny:");
                    values.put(connectedDocumentSource + "_uf_Text2", addedDoc.getLotNumber());
                } 
                // For any type, the last scanned line with lot quantity 0 or 1 supplies the
                // general connected-document number.
                if(addedDoc.getLotQuantity() == 0 || addedDoc.getLotQuantity() == 1)
                    connectedDocumentNumber = addedDoc.getLotNumber();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        values.put(generalSource + "_uf_ConnectedDocument", connectedDocumentNumber);
    }

    /**
     * Footer cells live in row 0 of the product footer table, keyed by the column's string form
     * and formatted with the pattern 0.00.
     */
    private void putSummaryNumber(DocumentColumn documentColumn, INumber d) {
        values.put(productFooterTable + "_0_abstract_col_" + documentColumn,
                d.toStringFormatted("0.00"));
    }

    private void putSummaryText(DocumentColumn documentColumn, String s) {
        values.put(productFooterTable + "_0_abstract_col_" + documentColumn, s);
    }

    /**
     * Row 2 and a column give productTable_abstract_TableLine_2_abstract_col_ followed by the
     * column's string form, the same key getValue builds from data set, row and field.
     */
    private void putProductText(int row, DocumentColumn documentColumn, String s) {
        values.put(productLineTable + "_" + row + "_abstract_col_" + documentColumn, s);
    }

    private void putProductNumber(int row, DocumentColumn documentColumn, INumber d) {
        values.put(productLineTable + "_" + row + "_abstract_col_" + documentColumn,
                d.toStringFormatted("0.00"));
    }
    
    /**
     * columnIdentifier must start with an underscore, as in _abstract_col_1. For row 0 that gives
     * vatTable_abstract_TableLine_0_abstract_col_1.
     */
    private void putVatInteger(int row , String columnIdentifier, Integer iValue) {
        values.put(vatLineTable + "_" + row + columnIdentifier, iValue.toString());
    }
    
    private void putVatNumber(int row, String columnIdentifier, INumber d) {
        values.put(vatLineTable + "_" + row + columnIdentifier, d.toStringFormatted("0.00"));
    }

    @Override
    public Object getObject(String dataSetId, String fieldId) {
        // Delegates to getImage, so every call returns null.
        return getImage(dataSetId, fieldId);
    }
}
