/*
 * Builds a refund correction invoice from a receipt refund and prints it. The constructor reads
 * the sale invoice of the referenced receipt and matches each refunded line to a sale line by
 * product info and length. For each match it fills a DiscountedRefundItem with the quantities and
 * with values reduced by what was already refunded, then sets customer and tax payer and finishes
 * the invoice. print stores the invoice through the document service, then printRefundInvoice
 * overrides the company's bank details from the receipt's stored texts, collects GTU groups from
 * line comments and prints with a text or graphic template chosen by settings. refundInvoice is
 * the state these steps share, and it stays null when the source has no receipt id.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class RefundInvoiceTask implements PrintTask2 {

    protected ReceiptEditor4 documentService;
    protected String printTitle;
    protected String printSubtitle;
    protected ReceiptRefundInvoice refundInvoice;
    /**
     * Set only when the refund header has no customer, to the sale info record the customer is
     * read from.
     */
    protected FieldAccessor customerData = null;
    /**
     * True when the source carries no receipt id; nothing is built then.
     */
    protected boolean noRefundData = false;

    
    RefundInvoiceTask(ReceiptRefundSource source, ProductCatalog4 productCatalog, ReceiptEditor4 documentService, FieldGroup fieldGroup, String printTitle, String printSubtitle) throws ReceiptException2, MessageException, ShiftException, VatRateException, DataException, CalcException, DetailedException, ConfigException3, EReceiptDataException {
        
        this.documentService = documentService;
        this.printTitle = printTitle;
        this.printSubtitle = printSubtitle;
        Invoice saleInvoice = null;
        // the sale invoice of the refunded receipt: its lines are matched and it is the base invoice
        Value2 receiptId = source.getFormatInfo().getCode();

        if (receiptId != null && !receiptId.isNull()) {
            FieldAccessor saleInfo = documentService.getSaleInfo(receiptId);
            saleInvoice = new Invoice(saleInfo, false, PosServices.createFiscalService(), PosServices.createPaymentService());
            int itemInvoicedCount = saleInvoice.getCount();
            // Create instance of refund invoice
            refundInvoice = new ReceiptRefundInvoice(DocumentType7.RECEIPT_REFUND_INVOICE, source, receiptId);

            refundInvoice.setRounding(source.getRoundingDiff());
            // The refund invoice takes the sale invoice's type.
            refundInvoice.setInvoiceType(saleInvoice.getPrinterInfo());

            // Each source line gets its own item indexed by its position; a line with no matching
            // sale line is never added to the invoice.
            for (int i = 0; i < source.getLineCount(); i++) {
                DiscountedRefundItem dItem = new DiscountedRefundItem(i, DiscountType3.DISCOUNT_IN_PRICE);
                dItem.setProduct(source.getLine(i).getProduct()); // the refunded line's product, as the invoice line's is
                dItem.setQuantity(source.getLine(i).getQuantity());
                dItem.setVat(source.getLine(i).getVatRate());
                dItem.setReceiptLine(source.getLine(i).getRelatedInfo());
                Value2 rItemCode = source.getLine(i).getRelatedInfo().getProductInfo();
                int rItemLength = source.getLine(i).getRelatedInfo().getLength().intValue();
                for (int s = 0; s < itemInvoicedCount; s++) {
                    EditableItem item = saleInvoice.getEditableItem(s);
                    ItemCode invoiceItemCode = item.getUnit();
                    // A match needs equal product info and equal length; the break after addItem
                    // stops at the first matching sale line, so later duplicates are ignored.
                    if (invoiceItemCode.getProductInfo().compareTo(rItemCode) == 0
                            && rItemLength == invoiceItemCode.getLength().intValue()) {
                        INumber q = item.getQuantity();
                        INumber dnQ = source.getLine(i).getAlreadyRefundedQuantity();
                        // No recorded earlier refund counts as zero.
                        if (dnQ == null) {
                            dnQ = TNumbersFactory.ZERO;
                        }
                        // what the invoice line keeps after this refund (the quantity still
                        // available), so the correction line takes the refunded quantity
                        INumber dbQ = q.subtract(dnQ).subtract(source.getLine(i).getQuantity());
                        // It is capped at the sale quantity, e.g. 5 against quantity 3 becomes 3.
                        if (dbQ.compareTo(q) > 0) {
                            dbQ = q;
                        }
                        // The order of these three setters matters: with sale quantity 5, 1
                        // already refunded and 2 refunded now, dbQ is 2; setGrossValue stores 5,
                        // setUnitDiscount lowers it to 4 and setDiscountValue sets the item
                        // quantity to 4 - 2 = 2, the refunded quantity.
                        dItem.setGrossValue(q);
                        dItem.setUnitDiscount(dnQ);
                        dItem.setDiscountValue(dbQ);
                        dItem.setNetAmount(item.getNetAmount());
                        dItem.setGrossAmount(item.getSellPrice());
                        // Per-unit net, tax and VAT of the sale line, from dividing its totals by
                        // its quantity with divideStd(..., 2).
                        INumber ui = item.getNetValue().divideStd(item.getQuantity(), 2);
                        INumber ti = item.getTaxValue().divideStd(item.getQuantity(), 2);
                        INumber vi = item.getTotalVat().divideStd(item.getQuantity(), 2);
                        // Each total loses the per-unit share of what was already refunded, e.g.
                        // net 10.00 on quantity 4 gives 2.50 per unit, and with 1 already refunded
                        // the item's net value is 7.50.
                        dItem.setNetValue(item.getNetValue().subtract(ui.multiply(dnQ)));
                        dItem.setVatValue(item.getTotalVat().subtract(vi.multiply(dnQ)));
                        dItem.setTaxValue(item.getTaxValue().subtract(ti.multiply(dnQ)));
                        // Any failure while copying price and discount rule is swallowed, and the
                        // item is still added with the values set above.
                        try {
                            dItem.setPrice(item.getPrice());
                            dItem.setDiscount(item.getDiscountRule().getType(), item.getDiscountRule().getAmount());
                        } catch (Throwable t) {
                        }
                        refundInvoice.addItem(dItem);
                        break;
                    }
                }
            }

            // With a customer on the refund header, the customer comes from its id, and the tax
            // payer comes from its own id when that is non-empty; otherwise the tax payer is the
            // same customer.
            if (source.getHeader().hasCustomer()) {
                String customerData = source.getHeader().getCustomerId();
                Value2 valueCustomer = ReceiptRefundFactory.getSession().getPaymentTypes().findDiscountId(customerData);;
                Customer2 createCustomer = ReceiptRefundFactory.getSession().getPaymentTypes().findDiscount(valueCustomer);
                refundInvoice.setCustomer(createCustomer);
                String taxPayerId = source.getHeader().getTaxPayerId();
                if (taxPayerId.length() > 0) {
                    Value2 vt = ReceiptRefundFactory.getSession().getPaymentTypes().findDiscountId(taxPayerId);
                    Customer2 createTaxPayer = ReceiptRefundFactory.getSession().getPaymentTypes().findDiscount(vt);
                    refundInvoice.setTaxPayer(createTaxPayer);                    
                }else{
                    Customer2 createTaxPayer = createCustomer;
                    refundInvoice.setTaxPayer(createTaxPayer);                    
                }

            } else {
                // Without one, the customer id is read from the sale info record, fetched again
                // here and kept in the field; its taxPayerId replaces the customer id only when
                // present.
                customerData = documentService.getSaleInfo(receiptId);
                Value2 valueCustomer = customerData.getValue("customerid");
                Customer2 createCustomer = ReceiptRefundFactory.getSession().getPaymentTypes().findDiscount(valueCustomer);
                refundInvoice.setCustomer(createCustomer);
                Value2 vt = valueCustomer;
                if(customerData.getValue("taxPayerId") != null){
                 vt = customerData.getValue("taxPayerId");
                }
                Customer2 createTaxPayer = ReceiptRefundFactory.getSession().getPaymentTypes().findDiscount(vt);
                refundInvoice.setTaxPayer(createTaxPayer);    
            }

            // Called after every item, customer and tax payer is set.
            refundInvoice.finish();
        } else {
            noRefundData = true;
        }
    }

    @Override
    public void print(ReceiptMarker2 marker) throws EReceiptOperationException {
        try {
            // A storage failure is rethrown wrapped, so nothing is printed for an invoice that was
            // not stored.
            documentService.addLine(refundInvoice);
        } catch (ShiftException | DataException | DetailedException ex) {
            throw new EReceiptOperationException(ex.getMessage(), ex);
        }
        // Print failures are only logged; the invoice stays stored and print returns normally.
        try {
            printRefundInvoice();
        } catch (FormatException ex) {
            ex.printStackTrace();
        } catch (ShiftException ex) {
            ex.printStackTrace();
        } catch (ValidationException6 ex) {
            ex.printStackTrace();
        } catch (PrintException | DetailedException | SaleException ex) {
            ex.printStackTrace();
        }
    }

    public void printRefundInvoice() throws ShiftException, FormatException, ValidationException6, DetailedException, SaleException, PrintException {
        NoOpCallback3 callback = new NoOpCallback3();
        PrintService2 printService = ReceiptRefundFactory.getMainPrinter();

        Company company = getCompany();

        // Both stay -1 when the original receipt id is missing or cannot be read.
        int posNumber = -1;
        int receiptNumber = -1;

        Value2 refId = null;
        try {
            refId = refundInvoice.getReceipt().getOriginalReceiptId();
        } catch (ReceiptException2 ex) {
            ex.printStackTrace();
        }
        if (refId != null && !refId.isNull()) {
            String sId = refId.toString();
            // The id text is split on colons, e.g. "3:1024" gives POS 3 and receipt 1024.
            posNumber = Integer.parseInt(sId.split(":")[0]);
            receiptNumber = Integer.parseInt(sId.split(":")[1]);
        }
        String[] receiptTexts = readReceiptTexts(posNumber, receiptNumber);
        // nadpisuj dane firmy
        if(receiptTexts != null){            
            // Only non-empty texts override: index 1 is the bank account, index 0 the bank name.
            if (receiptTexts[1].length() > 0) {
                company.setBankAccount(receiptTexts[1]);
            }
            if (receiptTexts[0].length() > 0) {
                company.setBankName(receiptTexts[0]);
            }
        }

        // GTU groups are the distinct non-blank line comments joined with commas, e.g. comments A,
        // null, blank, A and B give "A,B" or "B,A", since HashSet order is not defined.
        String gtu = "";
        try {
            HashSet<String> hs = new HashSet<String>();
            for (int i = 0; i < refundInvoice.getReceipt().getLineCount(); i++) {
                if (refundInvoice.getReceipt().getLine(i).getComment() == null) {
                } else if (!refundInvoice.getReceipt().getLine(i).getComment().trim().equals("")) {
                    // The blank test trims, but the comment is added as is, so "A" and " A" both
                    // appear.
                    hs.add(refundInvoice.getReceipt().getLine(i).getComment());
                }
            }

            for (Iterator<String> ii = hs.iterator(); ii.hasNext();) {
                if (gtu.length() > 0) {
                    gtu += ",";
                }
                gtu += ii.next();
            }

        } catch (EReceiptDataException ex) {
            // A failure reading the lines drops any partly built list and leaves GTU empty.
            gtu = "";
        } catch (ReceiptException2 ex) {
            gtu = "";
        }
        refundInvoice.setGtuGroups(gtu);

        InvoiceFormData2 data = new InvoiceFormData2(refundInvoice, company, refundInvoice.getName(), printTitle, printSubtitle);

        // Kept-files printing uses the text template: TxtTemplateSize "A4" (the default) loads the
        // named template, and any other value loads the _40 resource variant.
        if (printService.isKeepFiles()) {
            PrintFormat2 format;
            String value = MainApplication.getCurrentOperation().getString("DocumentPrinter", "TxtTemplateSize", "A4");
            if (value.equals("A4")) {
                format = printService.loadReportTemplate("TxtReceiptRefundInvoice");
            } else {
                format = printService.loadReportTemplateFromResource("TxtReceiptRefundInvoice", "TxtReceiptRefundInvoice_40");
            }

            printService.printReport(format, data, callback);
        } else {
            // Otherwise GraphicTemplateSize picks the default layout handed to
            // loadOrCreateTemplate under the name ReceiptRefundInvoice: one for "A4" (the
            // default), one for "80mm", and a third for any other value.
            PrintFormat3 format = null;
            String value = MainApplication.getCurrentOperation().getString("DocumentPrinter", "GraphicTemplateSize", "A4");
            if (value.equals("A4")) {
                format = ReceiptRefundFactory.getMainPrinter().loadOrCreateTemplate("ReceiptRefundInvoice", DefaultTemplates.getInvoicePrintFormat3());
            } else if (value.equals("80mm")) {
                format = ReceiptRefundFactory.getMainPrinter().loadOrCreateTemplate("ReceiptRefundInvoice", DefaultTemplates.getInvoiceLayout());
            } else {
                format = ReceiptRefundFactory.getMainPrinter().loadOrCreateTemplate("ReceiptRefundInvoice", DefaultTemplates.getInvoiceTemplate2());
            }
            ReceiptRefundFactory.getMainPrinter().printTemplate(format, data, false, callback);
        }
    }

    private Company getCompany() throws ShiftException {
        Company company;
        // The settings flag decides whether company data comes from the database or from the
        // document service; a database read failure is rethrown as ShiftException.
        if (ApplicationContext.getSettings().isDatabaseCompany()) {
            try {
                company = MainApplication.getDatabase().getDiscounts().getPaymentTotal();
            } catch (DocumentDataException ex) {
                throw new ShiftException(ex.getMessage(), ex);
            }
        } else {
            company = documentService.getPaymentInfo();
        }
        return company;
    }

    /**
     * Odczytuje informacje o rachunku do korekty <p>przed sprzedazy nie ma
     * poniewaz pobiera numer konta z danych paragonu z bazy, ktore sa zapisane
     * w trakcie sprzedaszy
     *
     * @param posNumber
     * @param receiptNumber
     * @return
     * @throws ShiftException
     */
    private String[] readReceiptTexts(int posNumber, int receiptNumber) throws ShiftException, DetailedException {
        // A new two-slot array on each call, never null; index 0 gets the bank name and index 1
        // the account.
        String[] receiptTexts = new String[2];
        Pos72ReceiptDescription receiptDescription = null;
        // description codes 119 and 120 hold the bank name and the bank account
        receiptDescription = documentService.getReceiptDescription(posNumber, receiptNumber, 119);
        receiptTexts[0] = receiptDescription.getDescription();
        receiptDescription = documentService.getReceiptDescription(posNumber, receiptNumber, 120);
        receiptTexts[1] = receiptDescription.getDescription();
        return receiptTexts;
    }

    @Override
    public ReceiptBase getReceipt() {
        // Null when the constructor found no receipt id.
        return refundInvoice;
    }
}
