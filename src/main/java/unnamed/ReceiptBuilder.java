/*
 * Maps receipt data into the request models sent to the loyalty server. One path reads stored
 * records field by field through FieldAccessor. The other reads a live SaleDocument and
 * PromoRepository to produce either a promo calculation request or a sale confirmation.
 * applyPromoResult then writes the server's promo reply back onto the ReceiptEditor3. Both paths
 * fill ReceiptHeaderModel and ReceiptLineModel and put a SerialInfo-formatted sequence into both
 * the RAD id and the terminal number. Errors while reading fields are mostly printed and skipped,
 * so a request can go out with some fields left at their model defaults.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.mplatform.SerialInfo;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptBuilder {

    
    public ReceiptBuilder() {
    }
    
    /**
     * A single sequence, formatted from the info's code and count, is shared by every receipt;
     * each item becomes one request, and an empty item list gives an empty list.
     */
    public static List buildReceipts(PagedResults loyaltyInfo) throws DataException {
        
        List receipts = new ArrayList();
        String sequence = "";
        
        SerialInfo serial = new SerialInfo(loyaltyInfo.getCode(),loyaltyInfo.getCount());
        sequence = serial.formatSequence();
        
        
        List records = loyaltyInfo.getItems();
        for (int idx=0; idx < records.size(); idx++) {

            receipts.add(ReceiptBuilder.buildReceipt((FieldAccessor)records.get(idx), sequence, loyaltyInfo));

        }
        
        return receipts;
    }
    
    
    /**
     * A DataException2 while reading the header or lines is printed and stops reading at that
     * field. The header fields set so far and the lines already added are still sent.
     * Fiscalization is "true" or "false" from isReady.
     */
    public static ReceiptNumbersRequest buildReceipt(FieldAccessor dataRecord, String sequence, PagedResults pagedResults) throws DataException {

        ReceiptHeaderModel receipt = new ReceiptHeaderModel();
        List receiptDetails = new ArrayList();
        
        try {
            receipt.setReceiptNumber(dataRecord.getString("ReceiptNumber"));
            receipt.setPrintoutNumber(dataRecord.getString("printoutNumber"));
            receipt.setDailyReportNumber(dataRecord.getString("dailyReportNumber"));
            receipt.setTimestampDate(dataRecord.getString("timestampDate"));
            receipt.setTimestampTime(dataRecord.getString("timestampTime"));
            receipt.setTotalPositions(dataRecord.getString("totalPositions"));
            receipt.setValue(dataRecord.getString("value"));
            receipt.setCash(dataRecord.getString("cash"));
            receipt.setCurrency(dataRecord.getString("currency"));
            
            // The printer id is set only when hasValue reports true for this field; otherwise it
            // stays at the model's default.
            if (dataRecord.hasValue("PrinterUniqueNumber")) {
                receipt.setPrinterId(dataRecord.getString("PrinterUniqueNumber"));
            }
            
            receipt.setFiscalization(pagedResults.isReady() ? "true" : "false");
            receipt.setCardNumber(dataRecord.getString("cardNumber"));

            // Each row of the receiptDetails table becomes one line, in table order.
            ValueList3 recordList = dataRecord.getTable("receiptDetails");


            for (int i = 0; i < recordList.size(); i++) {
                FieldAccessor detailsRecord = (FieldAccessor) recordList.getItem(i);

                ReceiptLineModel receiptLineModel = new ReceiptLineModel();
                receiptLineModel.setReceiptNumber(detailsRecord.getString("ReceiptNumber"));
                receiptLineModel.setTimestampDate(detailsRecord.getString("timestampDate"));
                receiptLineModel.setTimestampTime(detailsRecord.getString("timestampTime"));
                receiptLineModel.setPosition(detailsRecord.getString("position"));
                receiptLineModel.setTotalPositions(detailsRecord.getString("totalPositions"));
                receiptLineModel.setGroup(detailsRecord.getString("group"));
                receiptLineModel.setQuantity(detailsRecord.getString("quantity"));
                receiptLineModel.setPrice(detailsRecord.getString("price"));
                receiptLineModel.setValue(detailsRecord.getString("value"));
                receiptLineModel.setProdCode(detailsRecord.getString("prodCode"));
                receiptLineModel.setProdBarcode(detailsRecord.getString("prodBarcode"));
                receiptLineModel.setVat(detailsRecord.getString("vat"));
                receiptLineModel.setCurrency(detailsRecord.getString("currency"));
                receiptLineModel.setProdName(detailsRecord.getString("prodName"));
                receiptLineModel.setPackage(detailsRecord.getBoolean("isPackage"));
                receiptLineModel.setReturn(detailsRecord.getBoolean("isReturn"));
                receiptLineModel.setCancelled(detailsRecord.getBoolean("isCancelled"));
                
                // The linked code and quantity are set only when hasValue reports true; otherwise
                // they keep the model's defaults.
                if (detailsRecord.hasValue("linkedProdCode")) {
                    receiptLineModel.setLinkedProdCode(detailsRecord.getString("linkedProdCode"));
                }
                if (detailsRecord.hasValue("linkedQuantity")) {
                    receiptLineModel.setLinkedQuantity(detailsRecord.getString("linkedQuantity"));
                }
                receiptLineModel.setDiscount(detailsRecord.getString("discount"));
                
                receiptDetails.add(receiptLineModel);

            }
        } catch (DataException2 ex) {
            ex.printStackTrace();
        }
        
        ReceiptNumbersRequest receiptRequest = new ReceiptNumbersRequest();
        // The same sequence fills both the RAD id and the terminal unique number.
        receiptRequest.setRadId(sequence);
        receiptRequest.setTerminalUniqueNumber(sequence);
        receiptRequest.setReceipt(receipt);
        receiptRequest.setReceiptDetails(receiptDetails);
        
        // posId and receiptId become the first and second numbers that PosApi.sendReceipt passes
        // to setLimits. A failing read is printed, and the numbers not yet set keep their
        // defaults.
        try {
            receiptRequest.setFirstNumber(dataRecord.getInteger("posId"));
            receiptRequest.setSecondNumber(dataRecord.getInteger("receiptId"));
        } catch (DataException2 ex) {
            ex.printStackTrace();
        }
        

        return receiptRequest;
    }
    

    /**
     * Confirmation form: the header carries fiscalization and the payment summary, the lines carry
     * per-line discounts, and the SaleDocument's online request id is attached.
     */
    public ReceiptWithOnlineId buildSaleRequest(SaleDocument lineInfo, PromoRepository promoRepository) {
        

        ReceiptWithOnlineId request = new ReceiptWithOnlineId();
        
        // SerialInfo is built from the repository's subtitle and priority; formatSequence is
        // called twice, once for each id field.
        SerialInfo serial = new SerialInfo(promoRepository.getSubtitle(), promoRepository.getPriority());
        request.setRadId(serial.formatSequence());
        request.setTerminalUniqueNumber(serial.formatSequence());
        request.setOnlineRequestId(lineInfo.getOnlineRequestId());
        request.setReceipt(buildReceiptHeader(lineInfo, promoRepository, false));
        request.setReceiptDetails(buildReceiptLines(lineInfo, promoRepository, true));
        
        return request;
    }
    
    /**
     * Calculation form: the header carries the promo title as currency and cash 0.00 with no
     * fiscalization flag, and the lines carry no discount.
     */
    public ReceiptSubmitRequest buildPromoRequest(ReceiptEditor3 calculationOptions, PromoRepository promoRepository, boolean title) {
        
        SerialInfo serial = new SerialInfo(promoRepository.getSubtitle(), promoRepository.getPriority());
        
        ReceiptSubmitRequest request = new ReceiptSubmitRequest();
        request.setRadId(serial.formatSequence());
        request.setTerminalUniqueNumber(serial.formatSequence());
        request.setReceipt(buildReceiptHeader(calculationOptions, promoRepository, true));
        request.setReceiptDetails(buildReceiptLines(calculationOptions, promoRepository, false));
        
        return request;
    }
    
    public void applyPromoResult(ReceiptEditor3 calculationOptions, OnlineReceiptResponse onlineReceiptResponse) {
        
            // The reply's online request id is parsed to an int, with 0 passed as the fallback,
            // and given to markLineVoid.
            calculationOptions.markLineVoid(TextUtils2.parseInt(onlineReceiptResponse.getOnlineRequestId(), 0));

            // Every advertisement text is followed by a newline, e.g. ads "A" and "B" give the
            // note "A\nB\n"; with no ads the note is empty.
            String notes = "";
            Iterator<Advertisement> iterator = onlineReceiptResponse.getReceipt().getAdvertisements().iterator();
            Advertisement ad;
            while (iterator.hasNext()) {
                ad = iterator.next();
                notes += ad.getAdvertisementText()+"\n";
            }
            
            calculationOptions.setNote(notes);
           
            
            // parseNumber yields ZERO for unparsable text, so a missing voucher value prints
            // nothing; a non-zero one only prints a console line.
            try {
                INumber toPay = PosHelper.parseNumber(onlineReceiptResponse.getReceipt().getVoucherValue());
                if (!toPay.isZero()) {
                    System.out.println("Bon w paragonie");
                }
            } catch (Exception ex) {}
            
    }
    
    
    /**
     * The value is the total plus the additional value, e.g. 20.00 and 5.00 give "25.00". promo
     * chooses the calculation form: currency is the promo title and cash is "0.00". Otherwise
     * fiscalization is "true", currency is the payment summary and cash is summed from the
     * payments.
     */
    private ReceiptHeaderModel buildReceiptHeader(SaleDocument lineInfo, PromoRepository promoRepository, boolean promo) {
        
        ReceiptHeaderModel headerModel = new ReceiptHeaderModel();
        
        headerModel.setReceiptNumber(lineInfo.getReceiptNumber().toString());
        headerModel.setPrintoutNumber(Integer.toString(lineInfo.getPrinterNumber()));
        headerModel.setDailyReportNumber(lineInfo.getDailyReportNumber().toString());
        headerModel.setTimestampDate(lineInfo.getDate().format2("yyyy.MM.dd"));
        headerModel.setTimestampTime(lineInfo.getDate().format2("HH:mm:ss"));
        headerModel.setTotalPositions(Integer.toString(lineInfo.getLineCount()));
        headerModel.setValue(lineInfo.getTotalValue().add(lineInfo.getAdditionalValue()).toStringFormatted("0.00")); 
        
        // Jeśli wysyłka promocji, to nie ma fiskalizacji
        if (!promo) 
            headerModel.setFiscalization("true");
        
        // Płatności wrzucamy tylko w zwykłym wysyłaniu paragonu. 
        // Przy wysyłaniu paragonu w celu naliczenia promocji do currency wrzucamy tytuł promocji i nic więcej
        if (promo) headerModel.setCurrency(promoRepository.getTitle());
            else headerModel.setCurrency(buildPaymentSummary(lineInfo));    
        
        if (promo) {
            headerModel.setCash("0.00");
        } else {
            // Sums the non-zero cash states across all currencies. Any exception resets the sum to
            // 0 and stops the loop, so a partial total is never sent.
            INumber cash = TNumbersFactory.createNumber(0);
            for (int i=0; i < lineInfo.getPaymentData().getCurrencyCount(); i++) {

                try {
                    SaleItemView saleItem = lineInfo.getPaymentData().getCurrency(i);
                    for (int j=0; j < saleItem.getStateCount(); j++) {
                        SaleItemState saleItemState = saleItem.getState(j);
                        if (!saleItemState.getAmount().isZero()) {
                            if (saleItemState.getPaymentType().getType() == PaymentFormType.CASH) {
                                cash = cash.add(saleItemState.getAmount());
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    cash = TNumbersFactory.createNumber(0);
                    break;
                }

            }
            headerModel.setCash(cash.toStringFormatted("0.00"));
        }
        
        // Printer id and card number are copied in both forms.
        headerModel.setPrinterId(lineInfo.getFiscalUniqueNo());
        
        headerModel.setCardNumber(lineInfo.getCardNumber());
        // With one voucher, its description and amount are used directly. With several, the
        // amounts are summed and the id ends up as the last voucher's description, e.g. 5.00 and
        // 10.00 give 15.00.
        if (lineInfo.getPaymentData() != null && lineInfo.getPaymentData().getVoucherList().getVouchers() != null && lineInfo.getPaymentData().getVoucherList().getVouchers().length>0) {
            
            if (lineInfo.getPaymentData().getVoucherList().getVouchers().length == 1) {
                SaleLine3 voucher = lineInfo.getPaymentData().getVoucherList().getVouchers()[0];
                headerModel.setVoucherId(voucher.getTransaction().getDescription());
                headerModel.setVoucherValue(voucher.getTransaction().getAmount().toString());        
            } else {
                INumber voucherValue = TNumbersFactory.createNumber(0);
                SaleLine3[] vouchers = lineInfo.getPaymentData().getVoucherList().getVouchers();
                for (SaleLine3 voucher: vouchers) {
                    voucherValue = voucherValue.add(voucher.getTransaction().getAmount());
                    headerModel.setVoucherId(voucher.getTransaction().getDescription());
                }
                headerModel.setVoucherValue(voucherValue.toString());        
            }

        }

        return headerModel;
    }
    
    
    /**
     * Builds one line per receipt line, numbered from 1. A RuleException2 on a line is printed
     * and that line is dropped, so the list can be shorter than getLineCount and positions can
     * skip.
     */
    public List buildReceiptLines(SaleDocument lineInfo, PromoRepository promoRepository, boolean itemsDiscount) {
        
        // itemsDiscount is true for the sale confirmation and false for the promo calculation.
        List recordLines = new ArrayList();

        for (int i=0; i < lineInfo.getLineCount(); i++) {

            ReceiptLineModel receiptLineModel = new ReceiptLineModel();
        
            try {

                receiptLineModel.setReceiptNumber(String.valueOf(lineInfo.getReceiptNumber()));
                receiptLineModel.setTimestampDate(lineInfo.getDate().format2("yyyy.MM.dd"));
                receiptLineModel.setTimestampTime(lineInfo.getDate().format2("HH:mm:ss"));
                
                // Position comes from the loop index, and totalPositions is the full line count
                // even when some lines are dropped.
                receiptLineModel.setPosition(Integer.toString(i + 1));
                receiptLineModel.setTotalPositions(Integer.toString(lineInfo.getLineCount()));
                receiptLineModel.setGroup(lineInfo.getGroup(i).toString());
                // Quantity keeps three decimals while price and value keep two; the linked
                // quantity below also uses two.
                receiptLineModel.setQuantity(lineInfo.getLineQuantity(i).toStringFormatted("0.000"));
                receiptLineModel.setPrice(lineInfo.getLinePrice(i).toStringFormatted("0.00")); 
                receiptLineModel.setValue(lineInfo.getLineValue(i).toStringFormatted("0.00")); 
                receiptLineModel.setProdCode(lineInfo.getLineCode(i)); 
                receiptLineModel.setProdBarcode(lineInfo.getLineCode(i)); 
                // The numeric VAT rate is turned into a letter by vatRateCode.
                receiptLineModel.setVat(vatRateCode(lineInfo.getLineVatRate(i).getRate())); 
                receiptLineModel.setCurrency(promoRepository.getServerUrl());
                receiptLineModel.setProdName(lineInfo.getLineName(i)); 
                receiptLineModel.setPackage(lineInfo.getLineItemType(i) == ItemType.PACKAGE); 
                receiptLineModel.setReturn(lineInfo.isLineReturn(i));
                receiptLineModel.setCancelled(lineInfo.isLineCancelled(i));
                
                // The linked code is the first entry of the linked receipt's Barcodes table. Any
                // exception there is ignored, so linked fields not yet set stay unset while the
                // line is still added.
                if (lineInfo.isLinked(i)) {
                    try {
                        receiptLineModel.setLinkedProdCode(((FieldAccessor) promoRepository.getReceipt(lineInfo.getLinkedId(i)).getStyleValue().getTable("Barcodes").getItem(0)).getString("code"));
                        receiptLineModel.setLinkedQuantity(lineInfo.getLineQuantity(i).toStringFormatted("0.00"));
                    } catch (Exception ex) {}
                }
                
                if (itemsDiscount) {
                    
                    // Wyliczenie rabatów
                    INumber discount = TNumbersFactory.createNumber(0);
                    // Discount is the value before discount minus the value, e.g. 12.00 and 10.00
                    // give "2.00".
                    receiptLineModel.setDiscount(lineInfo.getLineValueBeforeDiscount(i).subtract(lineInfo.getLineValue(i)).toStringFormatted("0.00")); 
                }
                
                recordLines.add(receiptLineModel);
                
            } catch (RuleException2 ex) {
                ex.printStackTrace();
            }
        
        }

        return recordLines;
    }
    


    /**
     * Builds "code//tNIP//tcashier//tclerk//tpayments//t" with the literal //t as separator, e.g.
     * "PLN//t123//t3//tX//tPLN 0 25.00//t". A RuleException2 on the cashier or clerk is printed,
     * and the parts not yet appended are left out.
     */
    private String buildPaymentSummary(SaleDocument lineInfo) {
        
        String currency = "";
        
        currency += lineInfo.getPaymentData().getDefaultCurrency().getCurrency().getCode();
        currency += "//t"+lineInfo.getCustomerNip();
        
        try {                
        currency += "//t"+lineInfo.getCashierNumber();
        currency += "//t"+lineInfo.getClerkName();
        } catch (RuleException2 ex) {
           ex.printStackTrace();
        }
        
        String payments = "";
        // An exception in one currency is printed and skips that currency's remaining states;
        // later currencies are still read.
        for (int i=0; i < lineInfo.getPaymentData().getCurrencyCount(); i++) {

            try {
                SaleItemView saleItem = lineInfo.getPaymentData().getCurrency(i);
                for (int j=0; j < saleItem.getStateCount(); j++) {
                    SaleItemState saleItemState = saleItem.getState(j);
                    if (!saleItemState.getAmount().isZero()) {
                        // Each non-zero payment is written as "<currency> <0 for cash, 1
                        // otherwise> <amount>", e.g. "PLN 0 25.00".
                        // A ";" is written before every entry except the first.
                        if (payments.length() > 0) {
                            payments += ";";
                        }
                        payments += saleItem.getCurrency().getCode();
                        payments += " ";
                        if (saleItemState.getPaymentType().getType() == PaymentFormType.CASH) {
                            payments += "0";
                        } else {
                            payments += "1";
                        }
                        payments += " ";
                        payments += saleItemState.getAmount().toStringFormatted("0.00");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

                
        // With no non-zero payments, the payments part is empty and the result ends in "//t//t".
        currency += "//t"+payments+"//t";
                
        return currency;
    }
    

    /**
     * Exact comparisons map 23 to A, 8 to B, 5 to C and 0 to E; any other rate, e.g. 7, gives F.
     */
    public static String vatRateCode(INumber vatRate) {

        if (vatRate.compareTo(TNumbersFactory.createNumber(23)) == 0) return "A";
        if (vatRate.compareTo(TNumbersFactory.createNumber(8)) == 0) return "B";
        if (vatRate.compareTo(TNumbersFactory.createNumber(5)) == 0) return "C";
        if (vatRate.compareTo(TNumbersFactory.createNumber(0)) == 0) return "E";  
        
        return "F";
            
    }
    
}
