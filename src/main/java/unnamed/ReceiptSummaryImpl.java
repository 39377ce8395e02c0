/*
 * Presents a ShiftTotals2 record through the DocumentState4 interface, mostly by forwarding each
 * getter and setter to one differently named field of that record, and saves it through
 * DocumentService5. It is built either around an existing record or from a SaleDocument2. In the
 * second case buildReceipt copies every part and item into a new CashierClearingDoc and adds zero
 * lines for payment forms a part did not use. Either way header becomes the record's current id,
 * and finish sets it again right before saving. getHeader and getFooter ask the service for the
 * operator on every call.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptSummaryImpl implements DocumentState4 {
    /**
     * Used by finish, the operator lookups and buildReceipt.
     */
    private DocumentService5 service = null;
    /**
     * Set true after a successful save and false when saving throws.
     */
    private boolean committed = false;
    
    /**
     * The record that every getter and setter forwards to. Only getDiscount, getPaid and getTax
     * check it for null.
     */
    private ShiftTotals2 data;
    private Value2 header;
    private OperatorSession3 documentRef = null;
    
    @Override
    public void finish() throws PhoneException {
        try {
            // Setting the id here replaces any id set on the record since construction.
            data.setCurrentId(header);
            
            service.saveShiftSettlement(data);
            this.committed = true;
        } catch (ShiftException ex) {
            committed = false;
            // The failure is rethrown as PhoneException with the same message and cause, and
            // committed stays false.
            throw new PhoneException(ex.getMessage(),ex);
        }
    }
    
    @Override
    public LineSource2 getSource() {
        // Builds a new adapter over data on each call. ReceiptReportData reads its lines to fill
        // the payment tables.
        return new ItemSourceAdapter(data);
    }

    /**
     * Builds one ShiftSummary2 per part, holding one ShiftEntry2 per part item plus one zero entry
     * for each payment form that part did not use. It then copies the document-level values and
     * returns the CashierClearingDoc, which becomes data.
     */
    private ShiftTotals2 buildReceipt(final SaleDocument2 saleDocument) throws ServiceException6, ShiftException {
        PaymentForm3[] forms;
        try {
            forms = service.getAllPaymentForms();
        } catch (ShiftException ex) {
            throw new ServiceException6(ex.getMessage(), ex);
        }
        SaleSummary share;
        
        CashierClearingDoc doc = new CashierClearingDoc();
        doc.setCashierId(saleDocument.getHeaderInfo().getOperatorId());
        
        for (int i = 0; i< saleDocument.getIndex(); ++i) {
            // The part key's rate scales both the part's unit price and each item's deposit.
            // Example: rate 4 and unit price 2.50 give 10.00 as the summary's second argument, and
            // the unscaled 2.50 is passed as well.
            INumber factor = saleDocument.getPart(i).getPartKey().getRate();
            
            share = new ShiftSummary2(
                    saleDocument.getPart(i).getPartKey(),
                    saleDocument.getPart(i).getUnitPrice().multiply(factor),
                    TNumbersFactory.ZERO,
                    TNumbersFactory.ZERO,
                    saleDocument.getPart(i).getUnitPrice(),
                    saleDocument.getPart(i).getTotal());
            
            // A fresh array per part makes every payment form available again for matching in the
            // next part. Its entries are the results of setHidden(true) on the service's forms.
            PaymentForm3 forms2[] = new PaymentForm3[forms.length];
            for (int k = 0; k < forms2.length; ++k) {
                forms2[k] = forms[k].setHidden(true);
            }
            
            for (int j = 0; j < saleDocument.getPart(i).getIndex(); ++j) {
                SaleLine4 item = new ShiftEntry2();
                
                PaymentForm3 p = saleDocument.getPart(i).getItem(j).getTaxGroup();
                
                item.setUnit(p);
                // setDiscountRate is called again below with the item's balance, which replaces
                // this zero.
                item.setDiscountRate(TNumbersFactory.ZERO);
                item.setTaxRate(TNumbersFactory.ZERO);
                // The quantity is the item's deposit, and the unit price is that deposit times the
                // part rate.
                item.setQuantity(saleDocument.getPart(i).getItem(j).getDeposit());
                item.setUnitPrice(saleDocument.getPart(i).getItem(j).getDeposit().multiply(factor));
                item.setCategory(saleDocument.getPart(i).getItem(j).getGroupId());
                // The surcharge is the item's discount plus its loyalty amount.
                item.setSurcharge(saleDocument.getPart(i).getItem(j).getDiscount().add(
                    saleDocument.getPart(i).getItem(j).getLoyalty()
                ));
                item.setDiscountValue(saleDocument.getPart(i).getItem(j).getTotal());
                item.setTaxValue(saleDocument.getPart(i).getItem(j).getNet());
                item.setMargin(saleDocument.getPart(i).getItem(j).getMargin());
                item.setDiscountRate(saleDocument.getPart(i).getItem(j).getBalance());
                item.setNetAmount(saleDocument.getPart(i).getItem(j).getGross());
                item.setLineNumber(saleDocument.getPart(i).getItem(j).getPriority());
                // the form's refund pay-outs (getTax), saved as the clearing's PaymentOutOnRefund (ShiftEntry2.getMargin)
                item.setCost(saleDocument.getPart(i).getItem(j).getTax());
                item.setColumn(saleDocument.getPart(i).getItem(j).getLevel());
                item.setProfit(saleDocument.getPart(i).getItem(j).getNetWeight());
                // the form's partial pickups of the shift (the clearing's withdrawals), not its change
                item.setAmount(saleDocument.getPart(i).getItem(j).getTare());
                
                share.addItem(item);

                // a payment form used by this line gets no zero line below
                for (int k = 0; k < forms2.length; ++k) {
                    boolean match = false;
                    if(forms2[k] != null) {
                        // Names compare exactly and case-sensitively, and the loop stops at the
                        // first match, so each item clears at most one entry. Example: forms A, B
                        // and C with two items using A leave null, B and C, so B and C get zero
                        // lines. An item whose form name matches none clears nothing.
                        if(forms2[k].getName().compareTo(p.getName()) == 0) {
                            match = true;
                        }
                    }
                        
                    if (match) {
                        forms2[k] = null;
                        break;
                    }
                }
            }

            // zero lines for the payment forms not used in this part
            for (int k = 0; k < forms2.length; ++k) {
                // A ShiftEntry2 is created for every slot but added only where a form remains.
                // Discount value, tax value, net amount and the other unlisted fields are not set
                // on these zero lines.
                SaleLine4 item = new ShiftEntry2();
                
                PaymentForm3 p = forms2[k];
                
                if(p != null) {
                    item.setUnit(p);
                    item.setDiscountRate(TNumbersFactory.ZERO);
                    item.setTaxRate(TNumbersFactory.ZERO);
                    item.setQuantity( TNumbersFactory.ZERO);
                    item.setUnitPrice(TNumbersFactory.ZERO);
                    item.setSurcharge(TNumbersFactory.ZERO);
                    item.setTaxValue(TNumbersFactory.ZERO);
                    item.setCategory(0);
                    item.setAmount(TNumbersFactory.ZERO);
                    
                    share.addItem(item);
                }
            }
            // Each summary is stored under its part index i.
            doc.insertCurrencyInfo(i, share);
        }
            
        // Several setters are called more than once with different values in this block, for
        // example setCurrentId and setExtraValue. Only the last call of
        // each stays in effect, so reordering these calls changes the result.
        doc.setCurrentId(saleDocument.getCreated());
        doc.setShiftStart(saleDocument.getApprover());
        doc.setShiftStop(saleDocument.getClerk());
        doc.setShiftId(saleDocument.getUpdated());
        doc.setAmount(saleDocument.getType(),saleDocument.getTotalDue());
        doc.setTotalCashIn(saleDocument.getPaidAmount());
        doc.setExtraValue(saleDocument.getChangeDue());
        doc.setTotalCashOut(saleDocument.getCost());
        doc.setRange(saleDocument.getBalanceDue(), saleDocument.getTaxAmount());
        doc.setSalesAmount(saleDocument.getDiscountAmount());
        doc.setReturnAmount(saleDocument.getTotalTax());
        doc.setReceiptWithDiscountCount(saleDocument.getTerminalId());
        doc.setInvoiceWithDiscountCount(saleDocument.getOpenCount());
        doc.setStatus(saleDocument.getRevision());
        doc.setCount(saleDocument.getItemCode());
        doc.setValueAt(saleDocument.getStatusCode(), saleDocument.getTare());
        doc.setChange(saleDocument.getNetWeight());
        doc.setRounding(saleDocument.getLineTotal());
        // getBalanceDue feeds both setRange's first argument above and this final setExtraValue,
        // which replaces the change-due value.
        doc.setExtraValue(saleDocument.getBalanceDue());
        doc.setTotalReceiptItemsCount(saleDocument.getPayable());
        doc.setReceiptWithTransferCount(saleDocument.getVersionNo());
        doc.setReceiptWithNonDefaultCurrencyCount(saleDocument.getPosition());
        doc.setReceiptItemCount(saleDocument.getKind());
        doc.setReceiptWithOtherPaymentFormCount(saleDocument.getRank());
        doc.setReceiptReturnedPackageItemCount(saleDocument.getParentId());
        // The constructor replaces this id with header right after buildReceipt returns.
        doc.setCurrentId(saleDocument.getDocumentId());
        
        return doc;
    }
    
    /**
     * Wraps an existing record without changing it. header is only applied to the record in
     * finish.
     */
    public ReceiptSummaryImpl(Value2 header, DocumentService5 service, ShiftTotals2 data) {
        this.header = header;
        this.service = service;
        this.data = data;
    }

    public ReceiptSummaryImpl(Value2 header, DocumentService5 service, SaleDocument2 saleDocument) throws ServiceException6, ShiftException {
        // service must be assigned before buildReceipt runs, because buildReceipt calls
        // service.getAllPaymentForms. Swapping these lines would make that call fail on a null
        // service.
        this.service = service;
        this.header = header;
        this.data = buildReceipt(saleDocument);
        this.data.setCurrentId(this.header);
    }

    @Override
    public Operator2 getHeader() throws ServiceException6 {
        try {
            // Looks the operator up by the record's last id. A ShiftException becomes a
            // ServiceException6 carrying only the cause.
            return service.getOperator(data.getLastId());
        } catch (ShiftException ex) {
            throw new ServiceException6(ex);
        }
    }
    
    @Override
    public Operator2 getFooter() throws ServiceException6 {
        try {
            // Same as getHeader, but uses the record's next id.
            return service.getOperator(data.getNextId());
        } catch (ShiftException ex) {
            throw new ServiceException6(ex);
        }
    }

    @Override
    public Value2 getTimestamp() {
        return data.getFirstId();
    }

    @Override
    public CalendarDate getCustomer() {
        return data.getStartDate();
    }

    @Override
    public CalendarDate getCashier() throws ServiceException6 {
        return data.getEndDate();
    }

    @Override
    public int getLineCount() {
        return data.getIndex();
    }

    @Override
    public INumber getChange() {
        return data.getTotal();
    }

    @Override
    public INumber getTotal() {
        return data.getSalesAmount();
    }

    @Override
    public INumber getSubtotal() {
        return data.getReturnAmount();
    }

    @Override
    public INumber getNet() {
        // Reads the record's gross amount, while getGross below reads its net amount.
        return data.getGrossAmount();
    }

    @Override
    public INumber getGross() {
        return data.getNetAmount();
    }

    @Override
    public INumber getDiscount() {
        // Returns ZERO when data is null instead of throwing.
        if(data != null)
            return data.getDiscountAmount();
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getPaid() {
        if(data != null)
            return data.getTaxAmount();
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getTax() {
        if(data != null)
            return data.getCostAmount();
        return TNumbersFactory.ZERO;
    }
    
    @Override
    public void setTotal(INumber total) {
        data.setSalesAmount(total);
    }

    @Override
    public void setSubtotal(INumber subtotal) {
        data.setReturnAmount(subtotal);
    }

    @Override
    public int getVersion() {
        return data.getStatus();
    }

    @Override
    public int getItemCount() {
        return data.getCount();
    }

    @Override
    public int getStatus() {
        return data.getQuantity();
    }

    @Override
    public INumber getRounding() {
        return data.getValue();
    }

    @Override
    public CalendarDate getOperator() {
        return data.getDate();
    }

    @Override
    public String getNumber() {
        // A null number gives an empty string; otherwise the ZMKAS/ prefix is added, e.g. 17 gives
        // ZMKAS/17.
        if(data.getNumber() == null)
            return "";
        return "ZMKAS/" + data.getNumber();
    }

    @Override
    public void setVersion(int version) {
        // Passes the record's current getTotal, the value getChange returns, as setAmount's second
        // argument.
        data.setAmount(version, data.getTotal());
    }

    @Override
    public void setDiscount(INumber rabat) {
        // Uses the record's getIndex, the value getLineCount returns, as setAmount's first
        // argument.
        data.setAmount(data.getIndex(), rabat);
    }

    @Override
    public void setChange(INumber change) {
        // Re-passes getNetAmount as setRange's first argument, and setPaid re-passes
        // getGrossAmount as the second. getGross and getNet read these same two amounts.
        data.setRange(data.getNetAmount(), change);
    }

    @Override
    public void setPaid(INumber paid) {
        data.setRange(paid, data.getGrossAmount());
    }

    @Override
    public void setStatus(int tare) {
        // Writes the count that getItemCount reads back, not the value getStatus returns.
        data.setCount(tare);
    }

    @Override
    public void setItemCount(int i) {
        // Pairs the new int with the current getValue, which getRounding returns. setTax pairs the
        // current getQuantity, which getStatus returns, with the new amount.
        data.setValueAt(i, data.getValue());
    }

    @Override
    public void setTax(INumber amount) {
        data.setValueAt(data.getQuantity(), amount);
    }

    @Override
    public void setLineCount(int code) {
        // Writes the status that getVersion reads back.
        data.setStatus(code);
    }

    @Override
    public String getComment() {
        return data.getDescription();
    }

    @Override
    public int getGrossCount() {
        return data.getSequence();
    }

    @Override
    public INumber getReturned() {
        return data.getBalance();
    }

    @Override
    public INumber getCredit() {
        return data.getRounding();
    }

    @Override
    public int getPriority() {
        return data.getLimit();
    }

    @Override
    public INumber getBalance() {
        return data.getDifference();
    }

    @Override
    public INumber getDebit() {
        return data.getChange();
    }

    @Override
    public void setCashierId(int cashier) {
        // Each setter here writes a field read by a differently named getter. setCashierId pairs
        // with getGrossCount, setRounding with getReturned, setNet with getCredit, setNumberSeries
        // with getPriority, setGross with getBalance and setPaidCash with getDebit.
        data.setSequence(cashier);
    }

    @Override
    public void setRounding(INumber rounding) {
        data.setBalance(rounding);
    }

    @Override
    public void setNet(INumber rount) {
        data.setRounding(rount);
    }

    @Override
    public void setNumberSeries(int countCash) {
        data.setLimit(countCash);
    }

    @Override
    public void setGross(INumber markup) {
        data.setDifference(markup);
    }

    @Override
    public void setPaidCash(INumber paidCash) {
        data.setChange(paidCash);
    }
    
    @Override
    public INumber getAdvance() {
        return data.getPayment();
    }

    @Override
    public int getFlags() {
        return data.getCode();
    }
    
    @Override
    public int getSequence() {
        // Reads the sub code, not the sequence that setCashierId writes; getGrossCount reads that
        // sequence.
        return data.getSubCode();
    }
}
