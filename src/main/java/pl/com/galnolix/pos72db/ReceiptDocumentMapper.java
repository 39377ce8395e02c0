/*
 * Builds one receipt document from a group of joined rows that share a ReceiptId, each row
 * combining the receipt header with currency and payment form data. startsNewGroup is called on
 * consecutive rows to find where each group begins, and each group is then handed to collectGroup.
 * collectGroup reads the header fields from the first row and nests the rest: a table of distinct
 * currencies, each holding a table of its distinct payment forms. mapColumns declares the nine
 * output positions that collectGroup fills, and identifiers are built through the id mapper held
 * by ReceiptReader.
 */
package pl.com.galnolix.pos72db;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DbFactory;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.ColumnInfo3;
import unnamed.StructValue;
import unnamed.Value2;
import unnamed.DataException;

/**
 * Konwersja rekordu nagłówka z wierszami paragonu do postaci dokumentu W
 *
 *
 */
class ReceiptDocumentMapper implements GroupingTransformer {

    @Override
    public Row mapColumns(Row row) {
        Row buff = DataUtils.newBuilder();

        buff.putColumn("DocId", DbFactory.newColumnSpec( //
                0, //
                DataType4.IDENTIFIER /* specyfikacja docelowego typu */));
        buff.putColumn("DateTime", DbFactory.newColumnSpec( //
                1, //
                DataType4.DATE));
        buff.putColumn("DocCounter", DbFactory.newColumnSpec( //
                2, //
                DataType4.INTEGER));
        buff.putColumn("DocNumber", DbFactory.newColumnSpec( //
                3, //
                DataType4.STRING));
        buff.putColumn("OperatorId", DbFactory.newColumnSpec( //
                4, //
                DataType4.IDENTIFIER));

        buff.putColumn("SystemNumber", DbFactory.newColumnSpec( //
                5, //
                DataType4.INTEGER));

        // CurrencyInfo is the only TABLE column; collectGroup fills it with a StructValue of
        // currency structs.
        buff.putColumn("CurrencyInfo", DbFactory.newColumnSpec( //
                6, //
                DataType4.TABLE));
        buff.putColumn("Description", DbFactory.newColumnSpec( //
                7, //
                DataType4.STRING));
        buff.putColumn("IsActive", DbFactory.newColumnSpec( //
                8, //
                DataType4.INTEGER));

        return buff;
    }

    /**
     * The list holds the group's rows as Object[] and must not be empty, because every header
     * value comes from list.get(0). Header values of later rows are never read; those rows
     * contribute only currency and payment data.
     */
    @Override
    public Object[] collectGroup(Row row, ArrayList list) throws DataException {
        Object reply[] = new Object[9];

        // DocId pairs PosId with ReceiptId, the same pairId call DocIdMapper makes when given
        // ReceiptId as its column, so both values must be non-null numbers.
        reply[0] = ReceiptReader.getIdMapper().pairId(TNumbersFactory.createNumber(((Object[]) list.get(0))[row.getColumn("PosId").getIndex()].toString()).asInt(),//
                TNumbersFactory.createNumber(((Object[]) list.get(0))[row.getColumn("ReceiptId").getIndex()].toString()).asInt()
        );

        // Creation must hold a java.sql.Date or null; any other type fails the cast.
        reply[1] = (Date) ((Object[]) list.get(0))[row.getColumn("Creation").getIndex()];

        // docCounter, DocNr, ReceiptId and ReceiptIsActive fall back to 0 or an empty string when
        // null. The numeric currency and payment values below are parsed from toString with no
        // such fallback.
        if (((Object[]) list.get(0))[row.getColumn("docCounter").getIndex()] != null) {
            reply[2] = TNumbersFactory.createNumber(((Object[]) list.get(0))[row.getColumn("docCounter").getIndex()].toString()).asInteger();
        } else {
            reply[2] = new Integer(0);
        }
        if (((Object[]) list.get(0))[row.getColumn("DocNr").getIndex()] != null) {
            reply[3] = ((Object[]) list.get(0))[row.getColumn("DocNr").getIndex()].toString();
        } else {
            reply[3] = "";
        }

        // OperatorId is converted with intId alone, unlike DocId, which combines two keys through
        // pairId.
        reply[4] = ReceiptReader.getIdMapper().intId(DataUtils.toInt(((Object[]) list.get(0))[row.getColumn("OperatorId").getIndex()]));

        // SystemNumber reuses the raw ReceiptId as an Integer, independent of the paired DocId.
        if (((Object[]) list.get(0))[row.getColumn("ReceiptId").getIndex()] != null) {
            reply[5] = TNumbersFactory.createNumber(((Object[]) list.get(0))[row.getColumn("ReceiptId").getIndex()].toString()).asInteger();
        } else {
            reply[5] = new Integer(0);
        }

        if (((Object[]) list.get(0))[row.getColumn("ReceiptIsActive").getIndex()] != null) {
            reply[8] = TNumbersFactory.createNumber(((Object[]) list.get(0))[row.getColumn("ReceiptIsActive").getIndex()].toString()).asInteger();
        } else {
            reply[8] = new Integer(0);
        }
        // Keyed by the currency identifier's string form, so each currency is built only once
        // however many rows mention it.
        HashMap receiptCurrencyMap = new HashMap();
        StructValue receiptCurrencyList = new StructValue(DataType4.STRUCT);

        // On this outer pass over all rows, the first row seen for a currency supplies its rate,
        // code, totals and flags, and later rows repeating that currency are skipped.
        for (int i = 0; i < list.size(); i++) {
            Value2 currencyId = ReceiptReader.getIdMapper().intId(DataUtils.toInt(((Object[]) list.get(i))[row.getColumn("CurrencyId").getIndex()]));
            if (!receiptCurrencyMap.containsKey(currencyId.toString())) {
                FieldStruct tempCurrency = new FieldStruct();
                tempCurrency.setBigDecimal("CurrencyRate", TNumbersFactory.createNumber(((Object[]) list.get(i))[row.getColumn("CurrencyRate").getIndex()].toString()).asBigDecimal());
                tempCurrency.setString("CurrencyCode", ((Object[]) list.get(i))[row.getColumn("CurrencyCode").getIndex()] != null ? ((Object[]) list.get(i))[row.getColumn("CurrencyCode").getIndex()].toString() : "");

                tempCurrency.setBigDecimal("Total", TNumbersFactory.createNumber(((Object[]) list.get(i))[row.getColumn("ReceiptCurrencyTotal").getIndex()].toString()).asBigDecimal());
                tempCurrency.setBigDecimal("TotalInCurrency", TNumbersFactory.createNumber(((Object[]) list.get(i))[row.getColumn("ReceiptCurrencyTotalInCurrency").getIndex()].toString()).asBigDecimal());

                FieldStruct tempCurrencyfields = new FieldStruct();
                tempCurrencyfields.setIdentifier("CurrencyId", currencyId);

                // Flag columns are parsed as numbers, where 0 means false and any other value
                // means true. Active flags are inverted into IsDeleted, so CurrencyIsActive 0
                // gives IsDeleted true.
                if (TNumbersFactory.createNumber(((Object[]) list.get(i))[row.getColumn("CurrencyIsActive").getIndex()].toString()).asInt() == 0) {
                    tempCurrencyfields.setBoolean("IsDeleted", new Boolean(true));
                } else {
                    tempCurrencyfields.setBoolean("IsDeleted", new Boolean(false));
                }
                tempCurrencyfields.setBoolean("IsReadOnly", new Boolean(false));

                tempCurrencyfields.setString("Name", ((Object[]) list.get(i))[row.getColumn("CurrencyName").getIndex()] != null ? ((Object[]) list.get(i))[row.getColumn("CurrencyName").getIndex()].toString() : "");
                // Abbreviation is a copy of Name, not of the code.
                tempCurrencyfields.setString("Abbreviation", tempCurrencyfields.getString("Name"));
                // The same CurrencyRate column feeds both the outer CurrencyRate field and this
                // inner Rate field.
                tempCurrencyfields.setBigDecimal("Rate", TNumbersFactory.createNumber(((Object[]) list.get(i))[row.getColumn("CurrencyRate").getIndex()].toString()).asBigDecimal());
                tempCurrencyfields.setString("Code", ((Object[]) list.get(i))[row.getColumn("CurrencyCode").getIndex()] != null ? ((Object[]) list.get(i))[row.getColumn("CurrencyCode").getIndex()].toString() : "");

                if (TNumbersFactory.createNumber(((Object[]) list.get(i))[row.getColumn("CurrencyIsDefault").getIndex()].toString()).asInt() == 0) {
                    tempCurrencyfields.setBoolean("IsDefaultCurrency", new Boolean(false));
                } else {
                    tempCurrencyfields.setBoolean("IsDefaultCurrency", new Boolean(true));
                }

                if (TNumbersFactory.createNumber(((Object[]) list.get(i))[row.getColumn("CurrencyIsPayoutAllowed").getIndex()].toString()).asInt() == 0) {
                    tempCurrencyfields.setBoolean("IsPayoutAllowed", new Boolean(false));
                } else {
                    tempCurrencyfields.setBoolean("IsPayoutAllowed", new Boolean(true));
                }

                tempCurrency.setStruct("Currency", tempCurrencyfields);

                // A fresh map is made for each currency, so payment forms are deduplicated only
                // within one currency. For example, rows (currency 1, form 10), (1, 11) and (2,
                // 10) give currency 1 forms 10 and 11, and currency 2 form 10.
                HashMap tempPaymentFormMap = new HashMap();
                StructValue tempPaymentFormList = new StructValue(DataType4.STRUCT);

                // formy płatności należące do bieżącej waluty, każda tylko raz
                for (int i2 = 0; i2 < list.size(); i2++) {
                    // This inner pass rescans every row for each new currency, so the work grows
                    // with the square of the group size.
                    Value2 paymentId = ReceiptReader.getIdMapper().intId(DataUtils.toInt(((Object[]) list.get(i2))[row.getColumn("PaymentFormId").getIndex()]));
                    Value2 paymentCurrencyId = ReceiptReader.getIdMapper().intId(DataUtils.toInt(((Object[]) list.get(i2))[row.getColumn("CurrencyId").getIndex()]));
                    // A row is taken only when its currency equals the outer one by compareTo and
                    // its payment form has not been added yet; the first such row supplies the
                    // amounts and description.
                    if (!tempPaymentFormMap.containsKey(paymentId.toString()) && currencyId.compareTo(paymentCurrencyId) == 0) {
                        FieldStruct tempPaymentForm = new FieldStruct();
                        tempPaymentForm.setBigDecimal("Value", TNumbersFactory.createNumber(((Object[]) list.get(i2))[row.getColumn("ReceiptPaymentValue").getIndex()].toString()).asBigDecimal());
                        tempPaymentForm.setBigDecimal("ValueInCurrency", TNumbersFactory.createNumber(((Object[]) list.get(i2))[row.getColumn("ReceiptPaymentValueInCurrency").getIndex()].toString()).asBigDecimal());
                        tempPaymentForm.setBigDecimal("Change", TNumbersFactory.createNumber(((Object[]) list.get(i2))[row.getColumn("ReceiptPaymentChange").getIndex()].toString()).asBigDecimal());
                        tempPaymentForm.setBigDecimal("ChangeInCurrency", TNumbersFactory.createNumber(((Object[]) list.get(i2))[row.getColumn("ReceiptPaymentChangeInCurrency").getIndex()].toString()).asBigDecimal());
                        tempPaymentForm.setString("Description", ((Object[]) list.get(i2))[row.getColumn("ReceiptPaymentDescription").getIndex()] != null ? ((Object[]) list.get(i2))[row.getColumn("ReceiptPaymentDescription").getIndex()].toString() : "");

                        FieldStruct tempPaymentFormfields = new FieldStruct();
                        tempPaymentFormfields.setIdentifier("PaymentFormId", paymentId);

                        tempPaymentFormfields.setString("Name", ((Object[]) list.get(i2))[row.getColumn("PaymentFormName").getIndex()] != null ? ((Object[]) list.get(i2))[row.getColumn("PaymentFormName").getIndex()].toString() : "");

                        if (TNumbersFactory.createNumber(((Object[]) list.get(i2))[row.getColumn("PaymentFormIsChangeAllowed").getIndex()].toString()).asInt() == 0) {
                            tempPaymentFormfields.setBoolean("IsChangeAllowed", new Boolean(false));
                        } else {
                            tempPaymentFormfields.setBoolean("IsChangeAllowed", new Boolean(true));
                        }

                        // Type is stored as a plain int parsed from PaymentFormType.
                        tempPaymentFormfields.setInteger("Type", TNumbersFactory.createNumber(((Object[]) list.get(i2))[row.getColumn("PaymentFormType").getIndex()].toString()).asInt());

                        if (TNumbersFactory.createNumber(((Object[]) list.get(i2))[row.getColumn("PaymentFormIsActive").getIndex()].toString()).asInt() == 0) {
                            tempPaymentFormfields.setBoolean("IsDeleted", new Boolean(true));
                        } else {
                            tempPaymentFormfields.setBoolean("IsDeleted", new Boolean(false));
                        }
                        // IsReadOnly is always false, for payment forms as for currencies.
                        tempPaymentFormfields.setBoolean("IsReadOnly", new Boolean(false));

                        tempPaymentForm.setStruct("PaymentForm", tempPaymentFormfields);

                        tempPaymentFormMap.put(paymentId.toString(), tempPaymentForm);
                    }
                }

                // The order comes from HashMap iteration, so payment forms, and likewise
                // currencies below, do not keep the row order of the input.
                for (Object o : tempPaymentFormMap.values()) {
                    tempPaymentFormList.add(o);
                }
                tempCurrency.setTable("PaymentForms", tempPaymentFormList);
                receiptCurrencyMap.put(currencyId.toString(), tempCurrency);
            }
        }
        for (Object o : receiptCurrencyMap.values()) {
            receiptCurrencyList.add(o);
        }
        reply[6] = receiptCurrencyList;
        // Description is read from the lower-case column description, which is separate from
        // ReceiptPaymentDescription used for payment forms.
        reply[7] = ((Object[]) list.get(0))[row.getColumn("description").getIndex()] != null ? ((Object[]) list.get(0))[row.getColumn("description").getIndex()].toString() : "";

        return reply;
    }

    /**
     * Only the ReceiptId of the current and previous rows is compared, so rows of one receipt must
     * arrive consecutively. A receipt interrupted by another receipt's rows would produce two
     * documents.
     */
    @Override
    public boolean startsNewGroup(Row row, Object[] kCurrent, Object[] kLast) {
        ColumnInfo3 idColumn = row.getColumn("ReceiptId");

        int id1 = DataUtils.toInt(kCurrent[idColumn.getIndex()]);
        int id2 = DataUtils.toInt(kLast[idColumn.getIndex()]);
        if (id1 != id2) {

            return true;
        }
        return false;
    }

}
