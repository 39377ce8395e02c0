package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.UdrIdFactory;

/**
 * Collects the rows of one cashier clearing (cashierClearingSql: the clearing joined with its
 * currencies and their payments) into one record for the data exchange. The clearing columns are
 * taken from the first row; docid, operatorid and the shift (shiftid with cashierid, as
 * ShiftSummaryMapper builds it) become identifiers; PosNumber is the station number; CurrencyInfo
 * holds one entry per currency with its external id and code and its payment forms (external id
 * and type from the payment form dictionary, as readReceiptCurrencies writes them) with the
 * payment totals of the row.
 */
class CashierClearingMapper implements GroupingTransformer {

    /** Columns of the currency and payment joins; every other column belongs to the clearing. */
    private static final String[] PAYMENT_COLUMNS = { "currencyid", "currencyRate", "PaymentFormId", "Total", "totalCashier",
            "PaymentCount", "PaymentIn", "PaymentOut", "Withdrawal", "PaymentOutToBank", "PaymentOutOnRefund", "PaymentInCount",
            "PaymentOutCount", "PaymentOutToBankCount", "PaymentOutOnRefundCount", "PaymentInOnOpen", "PaymentOutOnClose" };

    private final HashMap paymentForms;
    private final HashMap currencies;
    private final int posNumber;
    final DbConnection connection;
    private final UdrIdFactory idFactory = PosPremiumDb.getSessionProvider();

    /** Clearing columns in output order: name to output index. */
    private final Map clearingColumns = new LinkedHashMap();
    /** Payment columns (input names) copied into each payment form entry. */
    private final ArrayList paymentColumns = new ArrayList();
    private int posNumberIndex;
    private int currencyInfoIndex;

    CashierClearingMapper(HashMap paymentForms, HashMap currencies, int posNumber, DbConnection connection) {
        this.paymentForms = paymentForms;
        this.currencies = currencies;
        this.posNumber = posNumber;
        this.connection = connection;
    }

    private static boolean isPaymentColumn(String name) {
        if (name.toLowerCase().startsWith("paymenttotal")) {
            return true;
        }
        for (int i = 0; i < PAYMENT_COLUMNS.length; i++) {
            if (PAYMENT_COLUMNS[i].equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isIdColumn(String name) {
        return name.equalsIgnoreCase("docid") || name.equalsIgnoreCase("shiftid") || name.equalsIgnoreCase("operatorid");
    }

    @Override
    public Row mapColumns(Row columns) {
        clearingColumns.clear();
        paymentColumns.clear();
        Row result = DataUtils.newBuilder();
        int index = 0;
        for (Iterator k = columns.keys(); k.hasNext();) {
            String name = (String) k.next();
            if (isPaymentColumn(name)) {
                if (!name.equalsIgnoreCase("currencyid") && !name.equalsIgnoreCase("currencyRate") && !name.equalsIgnoreCase("PaymentFormId")) {
                    paymentColumns.add(name);
                }
                continue;
            }
            if (name.equalsIgnoreCase("cashierid")) {
                // The cashier is part of the shift identifier.
                continue;
            }
            DataType4 type = isIdColumn(name) ? DataType4.IDENTIFIER : columns.getColumn(name).getType();
            result.putColumn(name, DbFactory.newColumnSpec(index, type));
            clearingColumns.put(name, Integer.valueOf(index));
            index++;
        }
        posNumberIndex = index++;
        result.putColumn("PosNumber", DbFactory.newColumnSpec(posNumberIndex, DataType4.INTEGER));
        currencyInfoIndex = index++;
        result.putColumn("CurrencyInfo", DbFactory.newColumnSpec(currencyInfoIndex, DataType4.TABLE));
        return result;
    }

    @Override
    public boolean startsNewGroup(Row columns, Object[] values, Object[] nextValues) {
        // The query reads a single clearing, so no row ends the group (a true answer would).
        return false;
    }

    @Override
    public Object[] collectGroup(Row columns, ArrayList rows) throws DataException {
        Object[] output = new Object[currencyInfoIndex + 1];
        Object[] first = (Object[]) rows.get(0);
        for (Iterator k = clearingColumns.keySet().iterator(); k.hasNext();) {
            String name = (String) k.next();
            int target = ((Integer) clearingColumns.get(name)).intValue();
            Object value = first[columns.getColumn(name).getIndex()];
            if (name.equalsIgnoreCase("shiftid")) {
                output[target] = idFactory.pairId(DataUtils.toInt(value), DataUtils.toInt(first[columns.getColumn("cashierid").getIndex()]));
            } else if (isIdColumn(name)) {
                output[target] = value == null ? null : idFactory.intId(DataUtils.toInt(value));
            } else {
                output[target] = value;
            }
        }
        output[posNumberIndex] = Integer.valueOf(posNumber);

        // Currencies in the order of their first row; rows without a currency (a clearing with no
        // payments) add none.
        LinkedHashMap currencyPayments = new LinkedHashMap();
        LinkedHashMap currencyRates = new LinkedHashMap();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = (Object[]) rows.get(i);
            Object cur = row[columns.getColumn("currencyid").getIndex()];
            if (cur == null) {
                continue;
            }
            Integer currencyId = Integer.valueOf(DataUtils.toInt(cur));
            StructValue payments = (StructValue) currencyPayments.get(currencyId);
            if (payments == null) {
                payments = new StructValue(DataType4.STRUCT);
                currencyPayments.put(currencyId, payments);
                currencyRates.put(currencyId, row[columns.getColumn("currencyRate").getIndex()]);
            }
            Object form = row[columns.getColumn("PaymentFormId").getIndex()];
            if (form == null) {
                continue;
            }
            int paymentFormId = DataUtils.toInt(form);
            FieldStruct payment = new FieldStruct();
            payment.setIdentifier("PaymentFormId", idFactory.intId(paymentFormId));
            FieldAccessor formRecord = (FieldAccessor) paymentForms.get(Integer.valueOf(paymentFormId));
            if (formRecord != null) {
                payment.set("paymentformextid", formRecord.getString("paymentformextid"));
                payment.set("paymentformtype", formRecord.getInteger("type"));
            }
            for (int j = 0; j < paymentColumns.size(); j++) {
                String name = (String) paymentColumns.get(j);
                setValue(payment, name, row[columns.getColumn(name).getIndex()]);
            }
            payments.add(payment);
        }

        StructValue currencyInfo = new StructValue(DataType4.STRUCT);
        for (Iterator it = currencyPayments.keySet().iterator(); it.hasNext();) {
            Integer currencyId = (Integer) it.next();
            FieldStruct currency = new FieldStruct();
            currency.setIdentifier("Currencyid", idFactory.intId(currencyId.intValue()));
            FieldAccessor currencyRecord = (FieldAccessor) currencies.get(currencyId);
            if (currencyRecord != null) {
                currency.set("CurrencyExtId", currencyRecord.getString("CurrencyExtId"));
                currency.set("CurrencyCode", currencyRecord.getString("Code"));
            }
            setValue(currency, "CurrencyRate", currencyRates.get(currencyId));
            currency.setTable("PaymentForms", (StructValue) currencyPayments.get(currencyId));
            currencyInfo.add(currency);
        }
        output[currencyInfoIndex] = currencyInfo;
        return output;
    }

    /** Stores a column value under its type; a null value is left out. */
    private static void setValue(FieldStruct target, String name, Object value) {
        if (value instanceof BigDecimal) {
            target.setBigDecimal(name, (BigDecimal) value);
        } else if (value instanceof Integer) {
            target.setInteger(name, (Integer) value);
        } else if (value instanceof Number) {
            target.setBigDecimal(name, new BigDecimal(value.toString()));
        } else if (value instanceof Date) {
            target.setDate(name, (Date) value);
        } else if (value != null) {
            target.setString(name, value.toString());
        }
    }
}
