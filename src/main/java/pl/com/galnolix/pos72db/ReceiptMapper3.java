/*
 * Converts one receipt header row into a 33-slot document record, running further queries on the
 * same session for that receipt's items, item index rows, lots, payments by currency, coupons and
 * stored descriptions. Payment forms, VAT rates and currencies are loaded once per mapper on the
 * first transform call and reused for later rows. mapColumns declares the output positions, and
 * transform fills its array at the same indexes. Items are split into sale and storno lists, each
 * with totals per VAT rate keyed by the rate rounded to two decimals. Any failure leaves transform
 * as a DataException thrown unchecked.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DbConnection;
import unnamed.DataException;
import unnamed.DbFactory;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.MergeTransformer;
import unnamed.RefreshableView;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.ValueList3;

class ReceiptMapper3 implements RowTransformer {

    /**
     * One session serves the lookup loads and every per-receipt query.
     */
    private DbConnection session;
    /**
     * The three lookup maps stay null until first loaded and are keyed by strings: payment form
     * and currency by id, VAT rate by formatted value.
     */
    private HashMap paymentForms = null;
    private HashMap vatRates = null;
    private HashMap currencies = null;

    ReceiptMapper3(DbConnection session) {
        this.session = session;
    }

    /**
     * Keys each payment form by the decimal string of its mapped PaymentFormId, so id 5 becomes
     * "5", matching how transform looks up a payment's form.
     */
    private void loadPaymentForms() throws DataException {
        // A non-null map means the lookup is already loaded; a failed load leaves the field null,
        // so the next call reads it again.
        if (this.paymentForms != null) {
            return;
        }
        HashMap loadedPaymentForms = new HashMap();
        RefreshableView paymentList;
        FieldAccessor paymentForm;
        String paymentsKey;
        try {
            if (false) {
                throw (SqlParseException) null;
            }
            paymentList = PaymentFormDb.readAll(ReceiptReader.getIdMapper(), this.session, false);
        } catch (SqlParseException ex) {
            throw new DataException(ex.getMessage(), ex);
        }
        // The update clause stores each row after the body has read it, so a repeated id
        // overwrites the earlier entry.
        for (; paymentList.next(); loadedPaymentForms.put(paymentsKey, paymentForm)) {
            paymentForm = paymentList.getModel();
            paymentsKey = Integer.toString(ReceiptReader.getIdMapper().getIntValue(paymentForm.getValue("PaymentFormId")));
        }
        paymentList.close();
        // The field is set only after the view is closed, so a partly filled map is never kept.
        this.paymentForms = loadedPaymentForms;
    }

    /**
     * Loads VAT rates once, with the same null-means-not-loaded rule as payment forms.
     */
    private void loadVatRates() throws DataException {
        if (this.vatRates != null) {
            return;
        }
        HashMap loadedVatRates = new HashMap();
        RefreshableView vatRateList;
        FieldAccessor vatRate;
        String vatRatesKey;
        try {
            vatRateList = VatRateDbLib.readAllVatRates(this.session, ReceiptReader.getIdMapper(), false, false);
        } catch (SqlParseException ex) {
            throw new DataException(ex.getMessage(), ex);
        }
        for (; vatRateList.next(); loadedVatRates.put(vatRatesKey, vatRate)) {
            vatRate = vatRateList.getModel();
            // The rate is rounded to two decimals and formatted with "0.00", so 23 becomes
            // "23.00"; transform builds item keys the same way, and rates with equal keys keep the
            // last one read.
            vatRatesKey = TNumbersFactory.createNumber(vatRate.getBigDecimal("Value")).round(2).toStringFormatted("0.00");
        }
        vatRateList.close();
        this.vatRates = loadedVatRates;
    }

    /**
     * Loads currencies once, keyed by the decimal string of the mapped CurrencyId, the same key
     * transform uses for payment groups.
     */
    private void loadCurrencies() throws DataException {
        if (this.currencies != null) {
            return;
        }
        HashMap loadedCurrencies = new HashMap();
        RefreshableView currencyList;
        FieldAccessor currency;
        String currenciesKey;
        try {
            currencyList = CurrencyDbFactory.readAll(ReceiptReader.getIdMapper(), this.session, false, false);
        } catch (SqlParseException ex) {
            throw new DataException(ex.getMessage(), ex);
        }
        for (; currencyList.next(); loadedCurrencies.put(currenciesKey, currency)) {
            currency = currencyList.getModel();
            currenciesKey = Integer.toString(ReceiptReader.getIdMapper().getIntValue(currency.getValue("CurrencyId")));
        }
        currencyList.close();
        this.currencies = loadedCurrencies;
    }

    @Override
    public Row mapColumns(Row targetColumns) {
        Row resultColumns = DataUtils.newBuilder();
        resultColumns.putColumn("DocId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
        resultColumns.putColumn("DateTime", DbFactory.newColumnSpec(1, DataType4.DATE));
        resultColumns.putColumn("DocCounter", DbFactory.newColumnSpec(2, DataType4.INTEGER));
        resultColumns.putColumn("DocNumber", DbFactory.newColumnSpec(3, DataType4.STRING));
        resultColumns.putColumn("OperatorId", DbFactory.newColumnSpec(4, DataType4.IDENTIFIER));
        resultColumns.putColumn("CustomerCardCode", DbFactory.newColumnSpec(5, DataType4.STRING));
        resultColumns.putColumn("PostalCode", DbFactory.newColumnSpec(6, DataType4.STRING));
        resultColumns.putColumn("TotalDiscount", DbFactory.newColumnSpec(7, DataType4.BIGDECIMAL));
        resultColumns.putColumn("TotalBrutto", DbFactory.newColumnSpec(8, DataType4.BIGDECIMAL));
        resultColumns.putColumn("TotalNetto", DbFactory.newColumnSpec(9, DataType4.BIGDECIMAL));
        resultColumns.putColumn("DepositSold", DbFactory.newColumnSpec(10, DataType4.BIGDECIMAL));
        resultColumns.putColumn("DepositReturned", DbFactory.newColumnSpec(11, DataType4.BIGDECIMAL));
        resultColumns.putColumn("TotalToPay", DbFactory.newColumnSpec(12, DataType4.BIGDECIMAL));
        resultColumns.putColumn("VatRateInfo", DbFactory.newColumnSpec(13, DataType4.TABLE));
        resultColumns.putColumn("TotalVat", DbFactory.newColumnSpec(14, DataType4.BIGDECIMAL));
        resultColumns.putColumn("SystemNumber", DbFactory.newColumnSpec(15, DataType4.INTEGER));
        resultColumns.putColumn("CurrencyInfo", DbFactory.newColumnSpec(16, DataType4.TABLE));
        resultColumns.putColumn("DocItems", DbFactory.newColumnSpec(17, DataType4.TABLE));
        resultColumns.putColumn("DeletedDocItems", DbFactory.newColumnSpec(18, DataType4.TABLE));
        resultColumns.putColumn("DeletedVatRateInfo", DbFactory.newColumnSpec(19, DataType4.TABLE));
        resultColumns.putColumn("AdditionalLoyaltyCoupon", DbFactory.newColumnSpec(20, DataType4.TABLE));
        resultColumns.putColumn("TotalPrePaid", DbFactory.newColumnSpec(21, DataType4.BIGDECIMAL));
        resultColumns.putColumn("TotalBill", DbFactory.newColumnSpec(22, DataType4.BIGDECIMAL));
        resultColumns.putColumn("ValueDiscount", DbFactory.newColumnSpec(23, DataType4.BIGDECIMAL));
        resultColumns.putColumn("DiscountRoundupMethod", DbFactory.newColumnSpec(24, DataType4.INTEGER));
        resultColumns.putColumn("CustomerId", DbFactory.newColumnSpec(25, DataType4.IDENTIFIER));
        resultColumns.putColumn("IsActive", DbFactory.newColumnSpec(26, DataType4.INTEGER));
        resultColumns.putColumn("DocType", DbFactory.newColumnSpec(27, DataType4.INTEGER));
        resultColumns.putColumn("PrinterNumber", DbFactory.newColumnSpec(28, DataType4.INTEGER));
        resultColumns.putColumn("TaxPayerId", DbFactory.newColumnSpec(29, DataType4.IDENTIFIER));
        resultColumns.putColumn("IsExternal", DbFactory.newColumnSpec(30, DataType4.BOOLEAN));
        resultColumns.putColumn("ExternalId", DbFactory.newColumnSpec(31, DataType4.STRING));
        resultColumns.putColumn("GroupsGTU", DbFactory.newColumnSpec(32, DataType4.STRING));
        return resultColumns;
    }

    /**
     * Runs per header row: loads lookups if needed, copies and converts header values, then
     * queries items, payments and coupons for this PosId and ReceiptId, and finally reads
     * descriptions for external documents and the GTU text.
     */
    @Override
    public Object[] transform(Row sourceColumns, Object[] values) {
        try {
            // All three lookups must be loaded before any row is processed, because later steps
            // read the maps without null checks.
            this.loadPaymentForms();
            this.loadVatRates();
            this.loadCurrencies();
            // One slot per declared column; a slot not written stays null, as slot 28 does when
            // PrinterNumber is null and the type is not 34.
            Object[] o = new Object[33];
            int posId = DataUtils.toInt(values[sourceColumns.getColumn("PosId").getIndex()]);
            int receiptId = DataUtils.toInt(values[sourceColumns.getColumn("ReceiptId").getIndex()]);
            // DocId pairs PosId with ReceiptId; the same two ints are bound into every query
            // below.
            o[0] = ReceiptReader.getIdMapper().pairId(posId, receiptId);
            o[1] = (Date) values[sourceColumns.getColumn("OperationDate").getIndex()];
            // A null counter gives 0; otherwise the value is parsed from its string form.
            o[2] = values[sourceColumns.getColumn("docCounter").getIndex()] != null ? TNumbersFactory.createNumber(values[sourceColumns.getColumn("docCounter").getIndex()].toString()).asInteger() : new Integer(0);
            o[3] = values[sourceColumns.getColumn("DocNr").getIndex()] != null ? values[sourceColumns.getColumn("DocNr").getIndex()].toString() : "";
            o[4] = ReceiptReader.getIdMapper().intId(DataUtils.toInt(values[sourceColumns.getColumn("OperatorId").getIndex()]));
            o[5] = values[sourceColumns.getColumn("CustomerCard").getIndex()] != null ? values[sourceColumns.getColumn("CustomerCard").getIndex()].toString() : "";
            o[6] = values[sourceColumns.getColumn("PostalCode").getIndex()] != null ? values[sourceColumns.getColumn("PostalCode").getIndex()].toString() : "";
            // These totals call toString without a null check, so a null value throws and is
            // wrapped by the outer catch.
            o[7] = TNumbersFactory.createNumber(values[sourceColumns.getColumn("TotalDiscount").getIndex()].toString()).asBigDecimal();

            o[8] = TNumbersFactory.createNumber(values[sourceColumns.getColumn("TotalBrutto").getIndex()].toString()).asBigDecimal();
            o[9] = TNumbersFactory.createNumber(values[sourceColumns.getColumn("TotalNetto").getIndex()].toString()).asBigDecimal();
            o[10] = TNumbersFactory.createNumber(values[sourceColumns.getColumn("DepositSold").getIndex()].toString()).asBigDecimal();
            o[11] = TNumbersFactory.createNumber(values[sourceColumns.getColumn("DepositReturned").getIndex()].toString()).asBigDecimal();
            o[12] = TNumbersFactory.createNumber(values[sourceColumns.getColumn("TotalToPay").getIndex()].toString()).asBigDecimal();
            // TotalVat is gross minus net, so 123.00 and 100.00 give 23.00.
            o[14] = TNumbersFactory.createNumber(((BigDecimal) o[8]).subtract((BigDecimal) o[9])).asBigDecimal();
            // SystemNumber takes ReceiptId, or 0 when null; a type 34 document can replace it
            // below.
            o[15] = values[sourceColumns.getColumn("ReceiptId").getIndex()] != null ? TNumbersFactory.createNumber(values[sourceColumns.getColumn("ReceiptId").getIndex()].toString()).asInteger() : new Integer(0);
            o[21] = TNumbersFactory.createNumber(values[sourceColumns.getColumn("TotalPrepaid").getIndex()].toString()).asBigDecimal();
            o[22] = TNumbersFactory.createNumber(values[sourceColumns.getColumn("TotalBill").getIndex()].toString()).asBigDecimal();
            // An absent ValueDiscount column or a null value both give zero.
            if (sourceColumns.getColumn("ValueDiscount") != null && values[sourceColumns.getColumn("ValueDiscount").getIndex()] != null) {
                o[23] = TNumbersFactory.createNumber(values[sourceColumns.getColumn("ValueDiscount").getIndex()].toString()).asBigDecimal();
            } else {
                o[23] = TNumbersFactory.ZERO.asBigDecimal();
            }

            // An absent column or null value gives rounding method 0.
            if (sourceColumns.hasColumn("DiscountRoundupMethod") && values[sourceColumns.getColumn("DiscountRoundupMethod").getIndex()] != null) {
                o[24] = TNumbersFactory.createNumber(values[sourceColumns.getColumn("DiscountRoundupMethod").getIndex()].toString()).asInteger();
            } else {
                o[24] = new Integer(0);
            }

            // Without a customer id the slot gets DataUtils.newIdentifier().
            if (sourceColumns.hasColumn("CustomerId") && values[sourceColumns.getColumn("CustomerId").getIndex()] != null) {
                o[25] = ReceiptReader.getIdMapper().intId(DataUtils.toInt(values[sourceColumns.getColumn("CustomerId").getIndex()]));
            } else {
                o[25] = DataUtils.newIdentifier();
            }

            // IsActive is 1 when the column is missing or null, else the stored Integer.
            o[26] = new Integer(1);
            if (sourceColumns.hasColumn("IsActive")) {
                o[26] = values[sourceColumns.getColumn("IsActive").getIndex()] != null ? (Integer) values[sourceColumns.getColumn("IsActive").getIndex()] : new Integer(1);
            }

            o[27] = DataUtils.toInt(values[sourceColumns.getColumn("Type").getIndex()]);
            HashMap totalsSale = new HashMap();
            HashMap totalsStorno = new HashMap();
            // Items and their index rows are both ordered by ReceiptItemId; the index query is
            // registered under the name that each merged item row exposes as its ItemIndex table.
            String sql = "select * from ReceiptItem where PosId = :dPosId and ReceiptId = :dReceiptId order by ReceiptItemId";
            String sqlItemIndex = "select * from ReceiptItemIndex where PosId = :dPosId and ReceiptId = :dReceiptId order by ReceiptItemId, Type, Ordinal";
            MergeTransformer m = new MergeTransformer();
            // This one parameter list binds dPosId and dReceiptId for the item, index, payment and
            // coupon queries.
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dPosId", posId));
            params.add(SqlDbQueries.paramInt("dReceiptId", receiptId));

            RefreshableView iter;
            try {
                if (false) {
                    throw (SqlParseException) null;
                }
                // The index source is added to the merge before the item iterator opens with that
                // merge as its transformer.
                m.addSource("ItemIndex", SqlDbQueries.openRowIterator(this.session, sqlItemIndex, params, (RowTransformer) null, false));
                iter = SqlDbQueries.openRowIterator(this.session, sql, params, m, false);
            } catch (SqlParseException ex) {
                throw new DataException(ex.getMessage(), ex);
            }

            StructValue docItems = new StructValue(DataType4.STRUCT);
            StructValue deletedDocItems = new StructValue(DataType4.STRUCT);

            while (iter.next()) {
                FieldAccessor row = iter.getModel();
                int isStorno = row.getInteger("IsStorno");
                // Same two-decimal key as the VAT rate lookup, so the item's rate finds its cached
                // rate entry.
                String key = TNumbersFactory.createNumber(row.getBigDecimal("VatRate")).round(2).toStringFormatted("0.00");
                FieldStruct item = DataUtils.toMutable(row);
                int itemId = DataUtils.toInt(row.getObject("ReceiptItemId"));
                // Lots found for the item become its LotTab table, with LotId mapped to an
                // identifier and Quantity made non-negative, so -2 becomes 2; no lots leaves
                // LotTab unset.
                ArrayList<FieldAccessor> lots = LotClear.listLots(this.session, posId, receiptId, itemId, false);
                if (lots != null && lots.size() > 0) {
                    StructValue table = new StructValue(DataType4.STRUCT);

                    for (int y = 0; y < lots.size(); ++y) {
                        FieldStruct r = DataUtils.toMutable(lots.get(y));
                        r.setIdentifier("LotId", ReceiptReader.getIdMapper().intId(r.getInteger("LotId").intValue()));
                        r.setBigDecimal("Quantity", r.getBigDecimal("Quantity").abs());
                        table.add(r);
                    }

                    item.setTable("LotTab", table);
                }
                // IsStorno and VatRate are renamed to Storno and VatRateValue, and the ItemIndex
                // table is dropped from the output item.
                item.setInteger("Storno", row.getInteger("IsStorno"));
                item.removeField("IsStorno");
                item.removeField("ItemIndex");

                item.setBigDecimal("VatRateValue", row.getBigDecimal("VatRate"));
                item.removeField("VatRate");

                // ProductId is removed first and then written again as an identifier mapped from
                // the integer id.
                item.removeField("ProductId");
                item.setIdentifier("ProductId", ReceiptReader.getIdMapper().intId(row.getInteger("ProductId").intValue()));

                // A rate with no cached entry gets DataUtils.newIdentifier() as VatRateId.
                FieldAccessor vatRate = (FieldAccessor) this.vatRates.get(key);
                if (vatRate != null) {
                    item.setIdentifier("VatRateId", vatRate.getValue("VatRateId"));
                } else {
                    item.setIdentifier("VatRateId", DataUtils.newIdentifier());
                }

                // Only a negative rate value marks the item tax-free, so -1.00 gives 1 and 0.00
                // gives 0.
                if (item.getBigDecimal("VatRateValue").compareTo(BigDecimal.ZERO) < 0) {
                    item.setInteger("VatRateTaxFree", new Integer(1));
                } else {
                    item.setInteger("VatRateTaxFree", new Integer(0));
                }

                boolean isFuel = false;
                ValueList3 itemIndexTab = row.getTable("ItemIndex");
                String itemIndex = "";

                int l;
                // Only index rows of Type 0 are used, joined with no separator in query order, so
                // any ';' between parts must come from the stored strings.
                for (l = 0; l < itemIndexTab.size(); ++l) {
                    FieldAccessor indexRow = (FieldAccessor) itemIndexTab.getItem(l);
                    if (indexRow.getInteger("Type").intValue() == 0) {
                        itemIndex = itemIndex + indexRow.getString("ItemIndex");
                    }
                }

                // fuel items carry ';'-separated indexes, each prefixed with a letter naming the field
                if (itemIndex.length() > 0) {
                    isFuel = true;
                    // For "D3;z12;W2;M1;A0" this sets NrDystrybutora "3", KodZbiornika "12",
                    // KodWeza "2", SprzedazPozaDystrybutorem true and AutoryzacjaDystrybutora
                    // false; the letter match ignores case, the value after it keeps its case,
                    // only exactly "1" is true, and parts with other letters are ignored.
                    String[] parts = itemIndex.split("[;]");

                    for (l = 0; l < parts.length; ++l) {
                        if (parts[l].toUpperCase().startsWith("D")) {
                            item.setString("NrDystrybutora", parts[l].substring(1));
                        }
                        if (parts[l].toUpperCase().startsWith("Z")) {
                            item.setString("KodZbiornika", parts[l].substring(1));
                        }
                        if (parts[l].toUpperCase().startsWith("W")) {
                            item.setString("KodWeza", parts[l].substring(1));
                        }
                        if (parts[l].toUpperCase().startsWith("M")) {
                            item.setBoolean("SprzedazPozaDystrybutorem", parts[l].substring(1).compareTo("1") == 0 ? new Boolean(true) : new Boolean(false));
                        }
                        if (parts[l].toUpperCase().startsWith("A")) {
                            item.setBoolean("AutoryzacjaDystrybutora", parts[l].substring(1).compareTo("1") == 0 ? new Boolean(true) : new Boolean(false));
                        }
                    }
                }

                // IsFuel is true whenever any Type 0 index text exists, even if no part matched a
                // letter.
                item.setBoolean("IsFuel", Boolean.valueOf(isFuel));

                // Storno 0 means a sale item; any other value puts the item in the deleted list
                // and storno totals.
                if (isStorno == 0) {
                    VatTotals saleTotals = (VatTotals) totalsSale.get(key);
                    if (saleTotals == null) {
                        saleTotals = new VatTotals(this);
                        // A new rate group starts at zero and is stored in the map only after its
                        // first item is added.
                        saleTotals.brutto = TNumbersFactory.ZERO;
                        saleTotals.netto = TNumbersFactory.ZERO;
                        saleTotals.vat = TNumbersFactory.ZERO;
                    }

                    saleTotals.brutto = saleTotals.brutto.add(TNumbersFactory.createNumber(row.getBigDecimal("TotalBrutto")));
                    saleTotals.netto = saleTotals.netto.add(TNumbersFactory.createNumber(row.getBigDecimal("TotalNetto")));
                    // VAT is taken again from the running sums, so items of 12.30/10.00 and
                    // 24.60/20.00 give 36.90, 30.00 and 6.90.
                    saleTotals.vat = saleTotals.brutto.subtract(saleTotals.netto);
                    totalsSale.put(key, saleTotals);
                    docItems.add(item);
                } else {
                    VatTotals stornoTotals = (VatTotals) totalsStorno.get(key);
                    if (stornoTotals == null) {
                        stornoTotals = new VatTotals(this);
                        stornoTotals.brutto = TNumbersFactory.ZERO;
                        stornoTotals.netto = TNumbersFactory.ZERO;
                        stornoTotals.vat = TNumbersFactory.ZERO;
                    }

                    // A storno item missing either total is skipped whole: it is left out of the
                    // deleted items, and a new rate group is not stored.
                    if (row.getObject("TotalBrutto") == null || row.getObject("TotalNetto") == null) {
                        continue;
                    }

                    stornoTotals.brutto = stornoTotals.brutto.add(TNumbersFactory.createNumber(row.getBigDecimal("TotalBrutto")));
                    stornoTotals.netto = stornoTotals.netto.add(TNumbersFactory.createNumber(row.getBigDecimal("TotalNetto")));
                    stornoTotals.vat = stornoTotals.brutto.subtract(stornoTotals.netto);
                    totalsStorno.put(key, stornoTotals);

                    deletedDocItems.add(item);
                }
            }

            // Items and their totals are complete here; the item lists fill slots 17 and 18.
            iter.close();
            o[17] = docItems;
            o[18] = deletedDocItems;
            StructValue vatRateInfo = new StructValue(DataType4.STRUCT);

            // Rates absent from the cache are left out of VatRateInfo, though their items stay in
            // the item list; HashMap iteration leaves the row order undefined.
            for (String key1 : (Set<String>) totalsSale.keySet()) {
                FieldStruct row1 = new FieldStruct();
                FieldAccessor saleVatRate = (FieldAccessor) this.vatRates.get(key1);
                if (saleVatRate != null) {
                    VatTotals saleTotals = (VatTotals) totalsSale.get(key1);
                    row1.setStruct("VatRate", saleVatRate);
                    row1.setBigDecimal("Vat", saleTotals.vat.asBigDecimal());
                    row1.setBigDecimal("Brutto", saleTotals.brutto.asBigDecimal());
                    row1.setBigDecimal("Netto", saleTotals.netto.asBigDecimal());
                    vatRateInfo.add(row1);
                }
            }

            o[13] = vatRateInfo;
            StructValue deletedVatRateInfo = new StructValue(DataType4.STRUCT);

            // Storno totals become DeletedVatRateInfo with the same rules, and rates missing from
            // the cache are dropped here too.
            for (String key1 : (Set<String>) totalsStorno.keySet()) {
                FieldStruct row2 = new FieldStruct();
                FieldAccessor stornoVatRate = (FieldAccessor) this.vatRates.get(key1);
                if (stornoVatRate != null) {
                    VatTotals stornoTotals = (VatTotals) totalsStorno.get(key1);
                    row2.setStruct("VatRate", stornoVatRate);
                    row2.setBigDecimal("Vat", stornoTotals.vat.asBigDecimal());
                    row2.setBigDecimal("Brutto", stornoTotals.brutto.asBigDecimal());
                    row2.setBigDecimal("Netto", stornoTotals.netto.asBigDecimal());
                    deletedVatRateInfo.add(row2);
                }
            }

            o[19] = deletedVatRateInfo;
            HashMap currencyTotals = new HashMap();
            // Each joined row is one payment carrying its currency's rate and totals, ordered by
            // currency and then payment form.
            String paymentQuery = "select rc.CurrencyRate, rc.Total, rc.TotalInCurrency, rp.* from ReceiptCurrency rc join ReceiptPayment rp on (rc.PosId=rp.PosId and rc.ReceiptId=rp.ReceiptId and rc.CurrencyId=rp.CurrencyId) where rp.PosId=:dPosId and rp.ReceiptId=:dReceiptId order by rp.CurrencyId, rp.PaymentFormId";

            RefreshableView payments;
            try {
                if (false) {
                    throw (SqlParseException) null;
                }
                payments = SqlDbQueries.openRowIterator(this.session, paymentQuery, params, (RowTransformer) null, false);
            } catch (SqlParseException ex) {
                throw new DataException(ex.getMessage(), ex);
            }

            while (payments.next()) {
                FieldAccessor payment = payments.getModel();
                int currencyId = DataUtils.toInt(payment.getObject("CurrencyId"));
                int paymentId = DataUtils.toInt(payment.getObject("PaymentFormId"));
                // Payments are grouped by currency id string; the first row of a currency sets its
                // rate and totals, and later rows only add payment entries.
                CurrencyTotals totals = (CurrencyTotals) currencyTotals.get(
                        Integer.toString(currencyId));
                if (totals == null) {
                    totals = new CurrencyTotals(this);
                    totals.paymentForms = new StructValue(DataType4.STRUCT);
                    totals.currencyRate = TNumbersFactory.createNumber(payment.getBigDecimal("CurrencyRate"));
                    totals.total = TNumbersFactory.createNumber(payment.getBigDecimal("Total"));
                    totals.totalInCurrency = TNumbersFactory.createNumber(payment.getBigDecimal("TotalInCurrency"));
                    currencyTotals.put(Integer.toString(currencyId), totals);
                }

                FieldStruct paymentRow = new FieldStruct();
                paymentRow.setBigDecimal("Value", payment.getBigDecimal("Value"));
                paymentRow.setBigDecimal("ValueInCurrency", payment.getBigDecimal("ValueInCurrency"));
                paymentRow.setBigDecimal("Change", payment.getBigDecimal("Change"));
                paymentRow.setBigDecimal("ChangeInCurrency", payment.getBigDecimal("ChangeInCurrency"));
                paymentRow.setString("Description", payment.getString("Description"));
                // A payment whose form is not cached is dropped, but its currency group is still
                // created.
                FieldAccessor paymentForm = (FieldAccessor) this.paymentForms.get(Integer.toString(paymentId));
                if (paymentForm != null) {
                    paymentRow.setStruct("PaymentForm", paymentForm);
                    totals.paymentForms.add(paymentRow);
                }
            }

            payments.close();
            StructValue currencyInfo = new StructValue(DataType4.STRUCT);

            // Currency groups with no cached currency are left out of CurrencyInfo; order follows
            // HashMap iteration.
            for (String currencyKey : (Set<String>) currencyTotals.keySet()) {
                FieldStruct currencyRow = new FieldStruct();
                FieldAccessor currency = (FieldAccessor) this.currencies.get(currencyKey);
                if (currency != null) {
                    CurrencyTotals totals = (CurrencyTotals) currencyTotals.get(currencyKey);
                    currencyRow.setStruct("Currency", currency);
                    currencyRow.setBigDecimal("CurrencyRate", totals.currencyRate.asBigDecimal());
                    currencyRow.setBigDecimal("Total", totals.total.asBigDecimal());
                    currencyRow.setBigDecimal("TotalInCurrency", totals.totalInCurrency.asBigDecimal());
                    currencyRow.setTable("PaymentForms", totals.paymentForms);
                    currencyInfo.add(currencyRow);
                }
            }

            o[16] = currencyInfo;
            // Coupons are kept as a list of coupon numbers only.
            StructValue coupons = new StructValue(DataType4.STRING);
            String couponQuery = "select * from ReceiptCoupon where PosId=:dPosId and ReceiptId=:dReceiptId order by CouponId, CouponType";

            RefreshableView couponsList;
            try {
                if (false) {
                    throw (SqlParseException) null;
                }
                couponsList = SqlDbQueries.openRowIterator(this.session, couponQuery, params, (RowTransformer) null, false);
            } catch (SqlParseException ex) {
                throw new DataException(ex.getMessage(), ex);
            }

            while (couponsList.next()) {
                coupons.add(couponsList.getModel().getString("CouponNumber"));
            }

            couponsList.close();
            o[20] = coupons;
            // A null PrinterNumber leaves slot 28 null unless the type 34 branch fills it.
            if (values[sourceColumns.getColumn("PrinterNumber").getIndex()] != null) {
                o[28] = TNumbersFactory.createNumber(values[sourceColumns.getColumn("PrinterNumber").getIndex()].toString()).asInteger();
            }

            // Without a TaxPayerId the slot gets DataUtils.newIdentifier().
            if (sourceColumns.hasColumn("TaxPayerId") && values[sourceColumns.getColumn("TaxPayerId").getIndex()] != null) {
                o[29] = ReceiptReader.getIdMapper().intId(DataUtils.toInt(values[sourceColumns.getColumn("TaxPayerId").getIndex()]));
            } else {
                o[29] = DataUtils.newIdentifier();
            }

            o[30] = Boolean.FALSE;
            // Type 34 marks the document external; descriptions with codes 115 and 116, when
            // found, replace the printer number and system number, and a non-numeric description
            // makes new Integer throw, which the outer catch wraps.
            if (values[sourceColumns.getColumn("Type").getIndex()] != null && DataUtils.toInteger(values[sourceColumns.getColumn("Type").getIndex()]).intValue() == 34) {
                o[30] = Boolean.TRUE;
                Pos72ReceiptDescription description = Pos72ReceiptDescription.findDescription(this.session, posId, receiptId, 115, false);
                if (description != null) {
                    o[28] = new Integer(description.getDescription());
                }

                description = Pos72ReceiptDescription.findDescription(this.session, posId, receiptId, 116, false);
                if (description != null) {
                    o[15] = new Integer(description.getDescription());
                }
            }

            // ExternalId stays null unless the column holds a value, which is stored as a string.
            o[31] = null;

            if (values[sourceColumns.getColumn("ExternalId").getIndex()] != null) {
                o[31] = values[sourceColumns.getColumn("ExternalId").getIndex()].toString();
            }

            // The GTU text comes from the description with code 125; a missing description makes
            // getDescription throw on null, and that or any other exception leaves the empty
            // string.
            o[32] = "";
            try {
                Pos72ReceiptDescription gtuDescription = Pos72ReceiptDescription.findDescription(this.session, posId, receiptId, 125, false);
                o[32] = gtuDescription.getDescription();
            } catch (Exception ex) {
                o[32] = "";
            }
            return o;
        } catch (Throwable ex) {
            // Every Throwable, including runtime errors, is wrapped as DataException and rethrown
            // unchecked, because transform declares no checked exceptions.
            throw sneakyThrow(new DataException(ex.getMessage(), ex));
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs at runtime and the checked exception escapes;
        // the RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
