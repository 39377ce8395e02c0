/*
 * Turns a group of joined database rows that share one ReceiptId into a single receipt document
 * held as a 29-slot Object[]. mapColumns declares the output layout as name, slot index and type,
 * and collectGroup fills an array whose slots must match that layout one for one. startsNewGroup
 * tells the grouping code where one receipt's rows end and the next begin. Within a group, header
 * values come from the first row, while VAT summaries, currencies with their payment forms,
 * receipt items and coupons are gathered from all rows and deduplicated by id. The stored session
 * is used for two further reads: text attached to each item and descriptions attached to the
 * receipt.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DataType4;
import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptItemIndexDao;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnInfo3;
import unnamed.DataType;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.UdrIdFactoryProvider;
import unnamed.DataException;

/**
 * Keeps no state between groups: every collectGroup call builds its maps afresh, so the only state
 * shared by calls is the session.
 */
class PremiumReceiptMapper implements GroupingTransformer {
    /**
     * Connection passed to the ReceiptItemIndexDao and ReceiptDocumentBuilder reads in
     * collectGroup; it stays null unless the constructor sets it.
     */
    DbConnection session = null;
    
    public PremiumReceiptMapper(DbConnection sess) {
        session = sess;
    }
    
    @Override
    public Row mapColumns(Row records) {
        // Each putColumn pairs an output name with the slot that collectGroup writes and with the
        // slot's type. Moving an index here means the matching doc[...] assignment in collectGroup
        // must move too.
        Row result = DataUtils.newBuilder();
        result.putColumn("DocId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        result.putColumn("DateTime", new ColumnDescriptor4(1, DataType4.DATE));
        result.putColumn("DocCounter", new ColumnDescriptor4(2, DataType4.INTEGER));
        result.putColumn("DocNumber", new ColumnDescriptor4(3, DataType4.STRING));
        result.putColumn("OperatorId", new ColumnDescriptor4(4, DataType4.IDENTIFIER));
        result.putColumn("CustomerCardCode", new ColumnDescriptor4(5, DataType4.STRING));
        result.putColumn("PostalCode", new ColumnDescriptor4(6, DataType4.STRING));
        result.putColumn("TotalDiscount", new ColumnDescriptor4(7, DataType4.BIGDECIMAL));
        result.putColumn("TotalBrutto", new ColumnDescriptor4(8, DataType4.BIGDECIMAL));
        result.putColumn("TotalNetto", new ColumnDescriptor4(9, DataType4.BIGDECIMAL));
        result.putColumn("DepositSold", new ColumnDescriptor4(10, DataType4.BIGDECIMAL));
        result.putColumn("DepositReturned", new ColumnDescriptor4(11, DataType4.BIGDECIMAL));
        result.putColumn("TotalToPay", new ColumnDescriptor4(12, DataType4.BIGDECIMAL));
        result.putColumn("VatRateInfo", new ColumnDescriptor4(13, DataType4.TABLE));
        result.putColumn("TotalVat", new ColumnDescriptor4(14, DataType4.BIGDECIMAL));
        result.putColumn("SystemNumber", new ColumnDescriptor4(15, DataType4.INTEGER));
        result.putColumn("CurrencyInfo", new ColumnDescriptor4(16, DataType4.TABLE));
        result.putColumn("DocItems", new ColumnDescriptor4(17, DataType4.TABLE));
        result.putColumn("DeletedDocItems", new ColumnDescriptor4(18, DataType4.TABLE));
        result.putColumn("DeletedVatRateInfo", new ColumnDescriptor4(19, DataType4.TABLE));
        result.putColumn("AdditionalLoyaltyCoupon", new ColumnDescriptor4(20, DataType4.TABLE));
        result.putColumn("TotalPrePaid", new ColumnDescriptor4(21, DataType4.BIGDECIMAL));
        result.putColumn("TotalBill", new ColumnDescriptor4(22, DataType4.BIGDECIMAL));
        result.putColumn("Description", new ColumnDescriptor4(23, DataType4.STRING));
        // Slot 24 carries the name TotalDiscount, as slot 7 does; collectGroup fills both from the
        // same source column, but this one falls back to zero when the value is null.
        result.putColumn("TotalDiscount", new ColumnDescriptor4(24, DataType4.BIGDECIMAL));
        result.putColumn("ValueDiscount", new ColumnDescriptor4(25, DataType4.BIGDECIMAL));
        result.putColumn("DiscountRoundupMethod", new ColumnDescriptor4(26, DataType4.INTEGER));
        result.putColumn("ExtType", new ColumnDescriptor4(27, DataType4.INTEGER));
        // Slot 28 is filled only from a receipt description of type 99.
        result.putColumn("NrUnikatowyKasy", new ColumnDescriptor4(28, DataType4.STRING));
        return result;
    }

    /**
     * Builds one receipt document from every row of a group. items must hold at least one row,
     * because all header slots are read from items.get(0). Each element is an Object[] row indexed
     * through columns.getColumn(name).getIndex(). The same item, currency, payment form or coupon
     * id can occur on several rows, so each section below keeps its own set or map of ids already
     * seen and uses only the first row for each id.
     */
    @Override
    public Object[] collectGroup(Row columns, ArrayList items) throws DataException {
        Object[] doc = new Object[29];
        // posId and receiptId are kept as strings because they are parsed twice: here through
        // TNumbersFactory for the pair id, and later with Integer.valueOf for the item index
        // lookups.
        String posId = ((Object[])items.get(0))[columns.getColumn("PosId").getIndex()].toString();
        String receiptId = ((Object[])items.get(0))[columns.getColumn("ReceiptId").getIndex()].toString();
        // The document id combines both numbers: PosId 3 and ReceiptId 1507 give pairId(3, 1507).
        // The same Value2 is reused for the description read near the end.
        Value2 receiptIdentifier = UdrIdFactoryProvider.create().pairId(TNumbersFactory.createNumber(posId).asInt(), TNumbersFactory.createNumber(receiptId).asInt());
        doc[0] = receiptIdentifier;
        // The cast requires the row to hold Creation as a java.sql.Date; any other type throws
        // ClassCastException.
        doc[1] = (Date)((Object[])items.get(0))[columns.getColumn("Creation").getIndex()];
        // A null counter becomes 0 rather than null. DocNr, CustomerCard and PostalCode below
        // likewise fall back to an empty string.
        doc[2] = (((Object[])items.get(0))[columns.getColumn("docCounter").getIndex()] != null)?TNumbersFactory.createNumber(((Object[])items.get(0))[columns.getColumn("docCounter").getIndex()].toString()).asInteger():new Integer(0);
        doc[3] = (((Object[])items.get(0))[columns.getColumn("DocNr").getIndex()] != null)?((Object[])items.get(0))[columns.getColumn("DocNr").getIndex()].toString():"";
        doc[4] = UdrIdFactoryProvider.create().intId(DataUtils.toInt(((Object[])items.get(0))[columns.getColumn("OperatorId").getIndex()]));
        doc[5] = (((Object[])items.get(0))[columns.getColumn("CustomerCard").getIndex()] != null)?((Object[])items.get(0))[columns.getColumn("CustomerCard").getIndex()].toString():"";
        doc[6] = (((Object[])items.get(0))[columns.getColumn("PostalCode").getIndex()] != null)?((Object[])items.get(0))[columns.getColumn("PostalCode").getIndex()].toString():"";
        // The six totals in slots 7 to 12 call toString with no null check, so a null in any of
        // these columns of the first row throws NullPointerException out of collectGroup.
        doc[7] = TNumbersFactory.createNumber(((Object[])items.get(0))[columns.getColumn("TotalDiscount").getIndex()].toString()).asBigDecimal();
        doc[8] = TNumbersFactory.createNumber(((Object[])items.get(0))[columns.getColumn("TotalBrutto").getIndex()].toString()).asBigDecimal();
        doc[9] = TNumbersFactory.createNumber(((Object[])items.get(0))[columns.getColumn("TotalNetto").getIndex()].toString()).asBigDecimal();
        doc[10] = TNumbersFactory.createNumber(((Object[])items.get(0))[columns.getColumn("DepositSold").getIndex()].toString()).asBigDecimal();
        doc[11] = TNumbersFactory.createNumber(((Object[])items.get(0))[columns.getColumn("DepositReturned").getIndex()].toString()).asBigDecimal();
        doc[12] = TNumbersFactory.createNumber(((Object[])items.get(0))[columns.getColumn("TotalToPay").getIndex()].toString()).asBigDecimal();
        // The per-rate VAT summary for live items goes to slot 13, and the one for storno items
        // goes to slot 19. Both are built from HashMaps keyed by the item's VAT rate.
        StructValue vatRateInfoTable = new StructValue(DataType4.STRUCT);
        // Shared by both branches of the loop: once an item id has been counted, later rows with
        // that id are skipped, storno or not. Each item therefore adds to a summary once, even
        // when the join repeats it.
        HashSet itemIds = new HashSet();
        StructValue deletedVatRateInfoTable = new StructValue(DataType4.STRUCT);
        // BigDecimal keys compare by value and scale, so rates of 23 and 23.00 would make two
        // separate entries.
        HashMap vatRates = new HashMap();
        HashMap deletedVatRates = new HashMap();
        for (int i = 0; i < items.size(); i++) {
            INumber itemId = TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("ReceiptItemId").getIndex()].toString());
            // Only storno values 0 and 1 take part here. Rows with any other value stay out of
            // both VAT summaries, though they still reach the item tables further down.
            int isstorno = TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("ReceiptItemIsStorno").getIndex()].toString()).asInteger();
            if (isstorno == 0 && 
                itemIds.contains(itemId) == false) {
                BigDecimal vatRate = TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("ReceiptItemVatRate").getIndex()].toString()).asBigDecimal();
                // The names are crossed: total holds the item's netto and totalInCurreny its
                // brutto. They are stored so that ReceiptTotals.total sums brutto and
                // totalInCurrency sums netto, which is what the Brutto and Netto output fields
                // later read.
                BigDecimal total = TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("receiptitemtotalnetto").getIndex()].toString()).asBigDecimal();
                BigDecimal totalInCurreny = TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("receiptitemtotalbrutto").getIndex()].toString()).asBigDecimal();
                // Worked example: two live items at rate 23, with brutto 12.30 and 24.60 and netto
                // 10.00 and 20.00, end in one entry with total 36.90 and totalInCurrency 30.00.
                if (vatRates.containsKey(vatRate)) {
                    ReceiptTotals totals = (ReceiptTotals)vatRates.get(vatRate);
                    totals.total = totals.total.add(totalInCurreny);
                    totals.totalInCurrency = totals.totalInCurrency.add(total);
                }
                else {
                    // A ReceiptTotals is created on the first row seen at each rate, so its sums
                    // start from that row's values rather than from zero.
                    ReceiptTotals totals = new ReceiptTotals(this);
                    totals.total = totalInCurreny;
                    totals.totalInCurrency = total;
                    vatRates.put(vatRate, totals);
                    // change and the VatRate struct come only from the first row seen at this
                    // rate; later rows at the same rate add to the sums but never replace them.
                    totals.change = TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("VatRateValue").getIndex()].toString()).asBigDecimal();
                    FieldStruct vatRateStruct = new FieldStruct();
                    vatRateStruct.setIdentifier("VatRateId", UdrIdFactoryProvider.create().intId(TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("VatRateId").getIndex()].toString()).asInt()));
                    // IsDeleted and IsReadOnly are set false for every VAT rate struct, whichever
                    // of the two maps it goes into.
                    vatRateStruct.setBigDecimal("Value", TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("VatRateValue").getIndex()].toString()).asBigDecimal());                    vatRateStruct.setBoolean("IsDeleted", new Boolean(false));
                    vatRateStruct.setBoolean("IsReadOnly", new Boolean(false));
                    // BigDecimal.equals also compares scale, so IsTaxFree is true only when the
                    // value matches new BigDecimal(0) in both value and scale.
                    if (vatRateStruct.getBigDecimal("Value").equals(new BigDecimal(0))) {
                        vatRateStruct.setBoolean("IsTaxFree", new Boolean(true));
                    }
                    else {
                        vatRateStruct.setBoolean("IsTaxFree", new Boolean(false));                        
                    }
                    totals.receipt = vatRateStruct;
                }
                itemIds.add(itemId);
            }
            // Mirrors the branch above for storno rows: it keeps separate sums in deletedVatRates
            // but shares itemIds with the live branch.
            if (isstorno == 1 && 
                itemIds.contains(itemId) == false) {
                BigDecimal vatRate = TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("ReceiptItemVatRate").getIndex()].toString()).asBigDecimal();
                BigDecimal total = TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("receiptitemtotalnetto").getIndex()].toString()).asBigDecimal();
                BigDecimal totalInCurreny = TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("receiptitemtotalbrutto").getIndex()].toString()).asBigDecimal();
                if (deletedVatRates.containsKey(vatRate)) {
                    ReceiptTotals totals = (ReceiptTotals)deletedVatRates.get(vatRate);
                    totals.total = totals.total.add(totalInCurreny);
                    totals.totalInCurrency = totals.totalInCurrency.add(total);
                }
                else {
                    ReceiptTotals totals = new ReceiptTotals(this);
                    totals.total = totalInCurreny;
                    totals.totalInCurrency = total;
                    deletedVatRates.put(vatRate, totals);
                    totals.change = TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("VatRateValue").getIndex()].toString()).asBigDecimal();
                    FieldStruct vatRateStruct = new FieldStruct();
                    vatRateStruct.setIdentifier("VatRateId", UdrIdFactoryProvider.create().intId(TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("VatRateId").getIndex()].toString()).asInt()));
                    vatRateStruct.setBigDecimal("Value", TNumbersFactory.createNumber(((Object[])items.get(i))[columns.getColumn("VatRateValue").getIndex()].toString()).asBigDecimal());                    vatRateStruct.setBoolean("IsDeleted", new Boolean(false));
                    vatRateStruct.setBoolean("IsReadOnly", new Boolean(false));
                    if (vatRateStruct.getBigDecimal("Value").equals(new BigDecimal(0))) {
                        vatRateStruct.setBoolean("IsTaxFree", new Boolean(true));
                    }
                    else {
                        vatRateStruct.setBoolean("IsTaxFree", new Boolean(false));                        
                    }
                    totals.receipt = vatRateStruct;
                }
                itemIds.add(itemId);
            }            
        }        
        // Each map entry becomes one row with VatRate, Vat (the rate value held in change), Brutto
        // and Netto. HashMap iteration gives these rows no fixed order.
        Iterator i = vatRates.keySet().iterator();
        while(i.hasNext()) {
            BigDecimal vatId = (BigDecimal)i.next();
            FieldStruct vatRateInfo = new FieldStruct();
            vatRateInfo.setStruct("VatRate", ((ReceiptTotals)vatRates.get(vatId)).receipt);
            vatRateInfo.setBigDecimal("Vat", ((ReceiptTotals)vatRates.get(vatId)).change);
            vatRateInfo.setBigDecimal("Brutto", ((ReceiptTotals)vatRates.get(vatId)).total);
            vatRateInfo.setBigDecimal("Netto", ((ReceiptTotals)vatRates.get(vatId)).totalInCurrency);
            vatRateInfoTable.add(vatRateInfo);
        }
        i = deletedVatRates.keySet().iterator();
        while(i.hasNext()) {
            BigDecimal vatId = (BigDecimal)i.next();
            FieldStruct vatRateInfo = new FieldStruct();
            vatRateInfo.setStruct("VatRate", ((ReceiptTotals)deletedVatRates.get(vatId)).receipt);
            vatRateInfo.setBigDecimal("Vat", ((ReceiptTotals)deletedVatRates.get(vatId)).change);
            vatRateInfo.setBigDecimal("Brutto", ((ReceiptTotals)deletedVatRates.get(vatId)).total);
            vatRateInfo.setBigDecimal("Netto", ((ReceiptTotals)deletedVatRates.get(vatId)).totalInCurrency);
            deletedVatRateInfoTable.add(vatRateInfo);
        }        
        doc[13] = vatRateInfoTable;
        doc[19] = deletedVatRateInfoTable;
        // TotalVat is derived rather than read: TotalBrutto minus TotalNetto, so 123.00 - 100.00
        // gives 23.00.
        doc[14] = TNumbersFactory.createNumber(((BigDecimal)doc[8]).subtract(((BigDecimal)doc[9]))).asBigDecimal();
        // SystemNumber repeats the ReceiptId number, or is 0 when that column is null.
        doc[15] = ((((Object[])items.get(0))[columns.getColumn("ReceiptId").getIndex()] != null)?TNumbersFactory.createNumber(receiptId).asInteger():new Integer(0));
        // Keyed by the string form of the currency id; the first row that carries a currency
        // supplies its rate, code, totals and flags.
        HashMap currencies = new HashMap();
        StructValue currenciesStruct = new StructValue(DataType4.STRUCT);
        for (int z = 0; z < items.size(); z++) {
            Value2 currencyIdentifier = UdrIdFactoryProvider.create().intId(DataUtils.toInt(((Object[])items.get(z))[columns.getColumn("CurrencyId").getIndex()]));
            if (currencies.containsKey(currencyIdentifier.toString()) == false) {
                FieldStruct currencyItem = new FieldStruct();
                currencyItem.setBigDecimal("CurrencyRate", TNumbersFactory.createNumber(((Object[])items.get(z))[columns.getColumn("CurrencyRate").getIndex()].toString()).asBigDecimal());
                currencyItem.setString("CurrencyCode", (((Object[])items.get(z))[columns.getColumn("CurrencyCode").getIndex()] != null)?((Object[])items.get(z))[columns.getColumn("CurrencyCode").getIndex()].toString():"");
                currencyItem.setBigDecimal("Total", TNumbersFactory.createNumber(((Object[])items.get(z))[columns.getColumn("ReceiptCurrencyTotal").getIndex()].toString()).asBigDecimal());
                currencyItem.setBigDecimal("TotalInCurrency", TNumbersFactory.createNumber(((Object[])items.get(z))[columns.getColumn("ReceiptCurrencyTotalInCurrency").getIndex()].toString()).asBigDecimal());
                FieldStruct currency = new FieldStruct();
                currency.setIdentifier("CurrencyId", currencyIdentifier);
                // Flags stored as numbers map to booleans: CurrencyIsActive 0 gives IsDeleted
                // true, and a nonzero CurrencyIsDefault or CurrencyIsPayoutAllowed gives true.
                if (TNumbersFactory.createNumber(((Object[])items.get(z))[columns.getColumn("CurrencyIsActive").getIndex()].toString()).asInt() == 0) {
                    currency.setBoolean("IsDeleted", new Boolean(true));
                }
                else {
                    currency.setBoolean("IsDeleted", new Boolean(false));                    
                }
                currency.setBoolean("IsReadOnly", new Boolean(false));                
                currency.setString("Name", (((Object[])items.get(z))[columns.getColumn("CurrencyName").getIndex()] != null)?((Object[])items.get(z))[columns.getColumn("CurrencyName").getIndex()].toString():"");
                // Abbreviation has no column of its own and copies Name.
                currency.setString("Abbreviation", currency.getString("Name"));
                currency.setBigDecimal("Rate", TNumbersFactory.createNumber(((Object[])items.get(z))[columns.getColumn("CurrencyRate").getIndex()].toString()).asBigDecimal());
                currency.setString("Code", (((Object[])items.get(z))[columns.getColumn("CurrencyCode").getIndex()] != null)?((Object[])items.get(z))[columns.getColumn("CurrencyCode").getIndex()].toString():"");
                if (TNumbersFactory.createNumber(((Object[])items.get(z))[columns.getColumn("CurrencyIsDefault").getIndex()].toString()).asInt() == 0) {
                    currency.setBoolean("IsDefaultCurrency", new Boolean(false));
                }
                else {
                    currency.setBoolean("IsDefaultCurrency", new Boolean(true));                    
                }
                if (TNumbersFactory.createNumber(((Object[])items.get(z))[columns.getColumn("CurrencyIsPayoutAllowed").getIndex()].toString()).asInt() == 0) {
                    currency.setBoolean("IsPayoutAllowed", new Boolean(false));
                }
                else {
                    currency.setBoolean("IsPayoutAllowed", new Boolean(true));                    
                }
                currencyItem.setStruct("Currency", currency);
                HashMap paymentForms = new HashMap();
                StructValue paymentFormsItem = new StructValue(DataType4.STRUCT);
                // Scans every row again for each new currency, so the work grows with the square
                // of the row count. It keeps rows whose CurrencyId compares equal to this currency
                // and takes only the first row for each PaymentFormId. A payment form used with
                // two currencies therefore appears under each.
                for (int p = 0; p < items.size(); p++) {
                    Value2 paymentFormIdentifier = UdrIdFactoryProvider.create().intId(DataUtils.toInt(((Object[])items.get(p))[columns.getColumn("PaymentFormId").getIndex()]));                
                    Value2 receiptCurrency = UdrIdFactoryProvider.create().intId(DataUtils.toInt(((Object[])items.get(p))[columns.getColumn("CurrencyId").getIndex()]));
                    if (paymentForms.containsKey(paymentFormIdentifier.toString()) == false && currencyIdentifier.compareTo(receiptCurrency) == 0) {
                        FieldStruct payment = new FieldStruct();
                        payment.setBigDecimal("Value", TNumbersFactory.createNumber(((Object[])items.get(p))[columns.getColumn("ReceiptPaymentValue").getIndex()].toString()).asBigDecimal());
                        payment.setBigDecimal("ValueInCurrency", TNumbersFactory.createNumber(((Object[])items.get(p))[columns.getColumn("ReceiptPaymentValueInCurrency").getIndex()].toString()).asBigDecimal());
                        payment.setBigDecimal("Change", TNumbersFactory.createNumber(((Object[])items.get(p))[columns.getColumn("ReceiptPaymentChange").getIndex()].toString()).asBigDecimal());
                        payment.setBigDecimal("ChangeInCurrency", TNumbersFactory.createNumber(((Object[])items.get(p))[columns.getColumn("ReceiptPaymentChangeInCurrency").getIndex()].toString()).asBigDecimal());
                        payment.setString("Description", (((Object[])items.get(p))[columns.getColumn("ReceiptPaymentDescription").getIndex()] != null)?((Object[])items.get(p))[columns.getColumn("ReceiptPaymentDescription").getIndex()].toString():"");
                        FieldStruct paymentForm = new FieldStruct();
                        paymentForm.setIdentifier("PaymentFormId", paymentFormIdentifier);
                        paymentForm.setString("Name", (((Object[])items.get(p))[columns.getColumn("PaymentFormName").getIndex()] != null)?((Object[])items.get(p))[columns.getColumn("PaymentFormName").getIndex()].toString():"");
                        // IsChangeAllowed and IsDeleted use the same zero test as the currency
                        // flags; Type is copied as a plain int.
                        if (TNumbersFactory.createNumber(((Object[])items.get(p))[columns.getColumn("PaymentFormIsChangeAllowed").getIndex()].toString()).asInt() == 0) {
                            paymentForm.setBoolean("IsChangeAllowed", new Boolean(false));
                        }
                        else {
                            paymentForm.setBoolean("IsChangeAllowed", new Boolean(true));                            
                        }
                        paymentForm.setInteger("Type", Integer.valueOf(TNumbersFactory.createNumber(((Object[])items.get(p))[columns.getColumn("PaymentFormType").getIndex()].toString()).asInt()));
                        if (TNumbersFactory.createNumber(((Object[])items.get(p))[columns.getColumn("PaymentFormIsActive").getIndex()].toString()).asInt() == 0) {
                            paymentForm.setBoolean("IsDeleted", new Boolean(true));
                        }
                        else {
                            paymentForm.setBoolean("IsDeleted", new Boolean(false));                    
                        }                    
                        paymentForm.setBoolean("IsReadOnly", new Boolean(false));
                        payment.setStruct("PaymentForm", paymentForm);
                        paymentForms.put(paymentFormIdentifier.toString(), payment);
                    }
                }
                // Payments are copied out in HashMap order into this currency's PaymentForms
                // table, and the finished currency is then stored under its id.
                Iterator paymentFormIterator = paymentForms.values().iterator();
                while(paymentFormIterator.hasNext()) {
                    Object payment = paymentFormIterator.next();
                    paymentFormsItem.add(payment);
                }
                currencyItem.setTable("PaymentForms", paymentFormsItem);
                currencies.put(currencyIdentifier.toString(), currencyItem);
            }
        }
        Iterator currencyIterator = currencies.values().iterator();
        while(currencyIterator.hasNext()) {
            Object currency = currencyIterator.next();
            currenciesStruct.add(currency);
        }        
        doc[16] = currenciesStruct;
        HashMap productItems = new HashMap();
        StructValue productItemsStruct = new StructValue(DataType4.STRUCT);
        HashMap deletedProductItems = new HashMap();
        StructValue deletedProductItemsStruct = new StructValue(DataType4.STRUCT);
        HashMap couponMap = new HashMap();
        // Builds one struct for each distinct ReceiptItemId across both the live and the storno
        // maps, and in the same pass collects each distinct coupon once.
        for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
            int orginalId = DataUtils.toInt(((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemId").getIndex()]);            
            Value2 itemIdentifier = UdrIdFactoryProvider.create().intId(orginalId);
            // Checking both maps places each id only once, in the table chosen by the Storno value
            // of its first row.
            if (productItems.containsKey(itemIdentifier.toString()) == false && deletedProductItems.containsKey(itemIdentifier.toString()) == false) {
                FieldStruct itm = new FieldStruct();
                itm.setIdentifier("VatRateId", UdrIdFactoryProvider.create().intId(DataUtils.toInt(((Object[])items.get(itemIndex))[columns.getColumn("VatRateId").getIndex()])));
                itm.setBigDecimal("VatRateValue", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemVatRate").getIndex()].toString()).asBigDecimal());
                if (itm.getBigDecimal("VatRateValue").equals(new BigDecimal(0))) {
                    itm.setInteger("VatRateTaxFree", new Integer(1));
                }
                else {
                    itm.setInteger("VatRateTaxFree", new Integer(0));                    
                }
                itm.setIdentifier("ProductId", UdrIdFactoryProvider.create().intId(DataUtils.toInt(((Object[])items.get(itemIndex))[columns.getColumn("productId").getIndex()])));
                itm.setInteger("ProductType", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("productType").getIndex()].toString()).asInteger());
                itm.setBigDecimal("BasePrice", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemBasePrice").getIndex()].toString()).asBigDecimal());
                // SellPrice falls back to BasePrice when the row has none: BasePrice 5.00 with a
                // null SellPrice stores SellPrice 5.00.
                if (((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemSellPrice").getIndex()] != null) {
                    itm.setBigDecimal("SellPrice", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemSellPrice").getIndex()].toString()).asBigDecimal());
                }
                else {
                    itm.setBigDecimal("SellPrice", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemBasePrice").getIndex()].toString()).asBigDecimal());
                }
                itm.setBigDecimal("Price", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemPrice").getIndex()].toString()).asBigDecimal());
                itm.setInteger("DiscountType", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemDiscountType").getIndex()].toString()).asInteger());
                itm.setBigDecimal("DiscountValue", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemDiscountValue").getIndex()].toString()).asBigDecimal());
                itm.setBigDecimal("TotalDiscount", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemTotalDiscount").getIndex()].toString()).asBigDecimal());
                itm.setBigDecimal("TotalBrutto", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("receiptItemTotalBrutto").getIndex()].toString()).asBigDecimal());
                itm.setBigDecimal("TotalNetto", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("receiptItemTotalNetto").getIndex()].toString()).asBigDecimal());
                // Per-item VAT is derived the same way as the header TotalVat: brutto minus netto.
                itm.setBigDecimal("TotalVat", itm.getBigDecimal("TotalBrutto").subtract(itm.getBigDecimal("TotalNetto")));
                itm.setBigDecimal("Quantity", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemQuantity").getIndex()].toString()).asBigDecimal());
                itm.setInteger("Storno", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemIsStorno").getIndex()].toString()).asInteger());
                itm.setInteger("IsReturn", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemIsReturn").getIndex()].toString()).asInteger());
                itm.setString("Barcode", (((Object[])items.get(itemIndex))[columns.getColumn("Barcode").getIndex()] != null)?((Object[])items.get(itemIndex))[columns.getColumn("Barcode").getIndex()].toString():"");
                // ReceiptItemPriceMin is optional: a missing column and a null value both store
                // zero instead of failing.
                if ((columns.getColumn("ReceiptItemPriceMin") != null) && (((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemPriceMin").getIndex()] != null)) {
                    itm.setBigDecimal("PriceMin", TNumbersFactory.createNumber(((Object[])items.get(itemIndex))[columns.getColumn("ReceiptItemPriceMin").getIndex()].toString()).asBigDecimal());
                }
                else {
                    itm.setBigDecimal("PriceMin", BigDecimal.ZERO);
                }
                // Extra item text is read from the item index with 16 as the type argument. Only
                // when that text is empty is 19 tried, filling ItemRelatedInfoExt. Any exception
                // is printed and the item is still added without these fields, including one from
                // a posId or receiptId that Integer.valueOf cannot parse.
                try {
                    String itemRelatedInfo = ReceiptItemIndexDao.readItemIndexText(session, Integer.valueOf(posId).intValue(), Integer.valueOf(receiptId).intValue(), orginalId, 16, false);
                    if (itemRelatedInfo.length() > 0) {
                        itm.setString("ItemRelatedInfo", itemRelatedInfo);
                    }
                    else {
                        itemRelatedInfo = ReceiptItemIndexDao.readItemIndexText(session, Integer.valueOf(posId).intValue(), Integer.valueOf(receiptId).intValue(), orginalId, 19, false);
                        if (itemRelatedInfo.length() > 0) {
                            itm.setString("ItemRelatedInfoExt", itemRelatedInfo);
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }                
                // Any nonzero Storno sends the item to the deleted table, unlike the VAT
                // summaries, which only handle the value 1.
                if (itm.getInteger("Storno").intValue() == 0) {
                    productItems.put(itemIdentifier.toString(), itm);
                    productItemsStruct.add(itm);
                }
                else {
                    deletedProductItems.put(itemIdentifier.toString(), itm);                
                    deletedProductItemsStruct.add(itm);
                }
            }
            // Coupons are read from every row, not just the first row of each item. A repeated
            // CouponId keeps the first CouponNumber, and a null number becomes an empty string.
            if (((Object[])items.get(itemIndex))[columns.getColumn("CouponId").getIndex()] != null) {
                Value2 couponIdentifier = UdrIdFactoryProvider.create().intId(DataUtils.toInt(((Object[])items.get(itemIndex))[columns.getColumn("CouponId").getIndex()]));
                if (couponIdentifier != null && couponMap.containsKey(couponIdentifier.toString()) == false) {
                    String code = (((Object[])items.get(itemIndex))[columns.getColumn("CouponNumber").getIndex()] != null)?((Object[])items.get(itemIndex))[columns.getColumn("CouponNumber").getIndex()].toString():"";                    
                    couponMap.put(couponIdentifier.toString(), code);                    
                }
            }
        }
        // Slots 17 and 18 list items in the order of their first rows, unlike the HashMap-ordered
        // VAT, currency and coupon tables.
        doc[17] = productItemsStruct;
        doc[18] = deletedProductItemsStruct;
        Iterator couponStrings = couponMap.values().iterator();
        // Slot 20 holds only the coupon codes, as a list of strings in HashMap order.
        StructValue couponsList = new StructValue(DataType4.STRING);
        while(couponStrings.hasNext()) {
            String coupon = (String)couponStrings.next();
            couponsList.add(coupon);
        }
        doc[20] = couponsList;
        // The prepaid and bill totals come from the first row with no null check, like slots 7 to
        // 12.
        doc[21] = TNumbersFactory.createNumber(((Object[])items.get(0))[columns.getColumn("TotalPrepaid").getIndex()].toString()).asBigDecimal();
        doc[22] = TNumbersFactory.createNumber(((Object[])items.get(0))[columns.getColumn("TotalBill").getIndex()].toString()).asBigDecimal();        
        // Both description slots start as null and stay null when no matching description exists
        // or the read fails.
        doc[23] = null;
        doc[28] = null;
        try {
            // A description of type 99 goes to slot 28, type 46 is skipped, and every other type
            // goes to Description in slot 23, so with several such rows the last one read wins. A
            // SqlParseException is printed and leaves the slots as they stood; other exceptions
            // are not caught here.
            ValueList3 descs = ReceiptDocumentBuilder.readDescriptions(session, receiptIdentifier, UdrIdFactoryProvider.create(), false);
            for (int df = 0; df < descs.size(); df++) {
                FieldAccessor description = (FieldAccessor)descs.getItem(df);
                String descsString = description.getString("description");
                switch (description.getInteger("type")) {
                    case 99:
                        doc[28] = descsString;
                        break;
                    case 46: // ignorowane
                        break;
                    default:
                        doc[23] = descsString;
                        break;
                }
                
            }                
        }
        catch (SqlParseException ex) {
            ex.printStackTrace();
        }
        // Slot 24 reads the same TotalDiscount column as slot 7 but falls back to zero on null;
        // ValueDiscount follows the same rule.
        if (((Object[])items.get(0))[columns.getColumn("TotalDiscount").getIndex()] != null) {
            doc[24] = TNumbersFactory.createNumber(((Object[])items.get(0))[columns.getColumn("TotalDiscount").getIndex()].toString()).asBigDecimal();
        }
        else {
            doc[24] = TNumbersFactory.ZERO.asBigDecimal();
        }
        if (((Object[])items.get(0))[columns.getColumn("ValueDiscount").getIndex()] != null) {
            doc[25] = TNumbersFactory.createNumber(((Object[])items.get(0))[columns.getColumn("ValueDiscount").getIndex()].toString()).asBigDecimal();
        }
        else {
            doc[25] = TNumbersFactory.ZERO.asBigDecimal();
        }
        // DiscountRoundupMethod may be absent from the result set: hasColumn guards the lookup,
        // and 0 is used when the column is missing or the value is null.
        if (columns.hasColumn("DiscountRoundupMethod") && ((Object[])items.get(0))[columns.getColumn("DiscountRoundupMethod").getIndex()] != null) {
            doc[26] = TNumbersFactory.createNumber(((Object[])items.get(0))[columns.getColumn("DiscountRoundupMethod").getIndex()].toString()).asInteger();
        }
        else {
            doc[26] = new Integer(0);
        }
        // ExtType is cast straight to Integer, so the column must already hold an Integer; any
        // other type throws ClassCastException, and null gives 0.
        doc[27] = (((Object[])items.get(0))[columns.getColumn("ExtType").getIndex()] != null)?(Integer)((Object[])items.get(0))[columns.getColumn("ExtType").getIndex()]:new Integer(0);
        return doc;
    }

    // true when the two rows belong to different receipts
    @Override
    public boolean startsNewGroup(Row columns, Object[] record1, Object[] record2) {
        // Only ReceiptId takes part, converted with DataUtils.toInt. PosId is not compared, so
        // rows that differ only in PosId stay in one group.
        ColumnInfo3 column = columns.getColumn("ReceiptId");            
        if (DataUtils.toInt(record1[column.getIndex()]) != DataUtils.toInt(record2[column.getIndex()]))
            return true;            
        return false;
    }
    
}
