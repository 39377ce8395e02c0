/*
 * Builds a 20-column export record for one receipt: some values are copied from the input row,
 * while others are read from the database through dbSession, such as POS numbers, the paid-in
 * amount, payments grouped by form type and the receipt's descriptions. The constructor fixes the
 * receipt context (posId, receiptId and the query used for payment and description reads), so each
 * instance serves one receipt. transform fills slots in order with a running rowIndex, which must
 * stay in step with the indexes declared in mapColumns. A failed POS number lookup only leaves its
 * slot null, while a failure in the other database reads ends in an exception leaving transform.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptReader;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataExchangeException;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DocumentFactory4;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.Value2;

class ReceiptExportMapper implements RowTransformer {

    /**
     * Only the first element is read, as the POS whose number fills PosId.
     */
    final int[] posNumbers;
    final DbConnection dbSession;
    final UdrIdFactory dataService;
    final int posId;
    final int receiptId;
    final Value2 query;
    

    ReceiptExportMapper(int[] posNumbers, DbConnection dbSession, UdrIdFactory dataService, int posId, int receiptId, Value2 query) {
        this.posNumbers = posNumbers;
        this.dbSession = dbSession;
        this.dataService = dataService;
        this.posId = posId;
        this.receiptId = receiptId;
        this.query = query;
    }

    @Override
    public Row mapColumns(Row columns) {
        Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("SystemNumber", new ColumnDescriptor4(0, DataType4.INTEGER));
        newColumns.putColumn("PosId", new ColumnDescriptor4(1, DataType4.INTEGER));
        newColumns.putColumn("Operatorextid", new ColumnDescriptor4(2, DataType4.STRING));
        newColumns.putColumn("customerid", new ColumnDescriptor4(3, DataType4.IDENTIFIER));
        newColumns.putColumn("Customerextid", new ColumnDescriptor4(4, DataType4.STRING));
        newColumns.putColumn("CustomerCardCode", new ColumnDescriptor4(5, DataType4.STRING));
        newColumns.putColumn("nrDok", new ColumnDescriptor4(6, DataType4.STRING));
        newColumns.putColumn("issuedate", new ColumnDescriptor4(7, DataType4.DATE));
        newColumns.putColumn("receiptid2", new ColumnDescriptor4(8, DataType4.INTEGER));
        newColumns.putColumn("posid2", new ColumnDescriptor4(9, DataType4.INTEGER));
        newColumns.putColumn("OriginalPosNumber", new ColumnDescriptor4(10, DataType4.INTEGER));
        newColumns.putColumn("ShiftExtId", new ColumnDescriptor4(11, DataType4.STRING));
        newColumns.putColumn("PaidInPos", new ColumnDescriptor4(12, DataType4.BIGDECIMAL));
        newColumns.putColumn("InvoicePayment", new ColumnDescriptor4(13, DataType4.STRUCT));
        newColumns.putColumn("TaxPayerExtId", new ColumnDescriptor4(14, DataType4.STRING));
        newColumns.putColumn("TaxPayerPrintData", new ColumnDescriptor4(15, DataType4.STRUCT));
        newColumns.putColumn("ExtType", new ColumnDescriptor4(16, DataType4.INTEGER));
        newColumns.putColumn("FakturaInna", new ColumnDescriptor4(17, DataType4.BOOLEAN));
        newColumns.putColumn("KontrahentPodmiotPowiazany", new ColumnDescriptor4(18, DataType4.STRING));
        newColumns.putColumn("PlatnikPodmiotPowiazany", new ColumnDescriptor4(19, DataType4.STRING));

        return newColumns;
    }

    @Override
    public Object[] transform(Row columns, Object[] data) {

        try {

            // rowIndex counts the next free slot; steps that fill a slot after reserving it refer
            // back with rowIndex - 1.
            int rowIndex = 0;
            Object[] newData = new Object[20];
            newData[rowIndex++] = DataUtils.toInteger(data[columns.getColumn("SystemNumber").getIndex()]);
            
            try {
                
                // The slot index is evaluated before readPosNumber runs, so if it throws, rowIndex
                // has still advanced, the slot stays null and the later fields keep their
                // positions.
                newData[rowIndex++] = ReceiptExchangeDao.readPosNumber(posNumbers[0], dbSession, false);
                
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
            
            newData[rowIndex++] = data[columns.getColumn("operatorextid").getIndex()];
            newData[rowIndex++] = dataService.intId(DataUtils.toInteger(data[columns.getColumn("customerid").getIndex()]));
            newData[rowIndex++] = data[columns.getColumn("Customerextid").getIndex()];
            newData[rowIndex++] = data[columns.getColumn("CustomerCardCode").getIndex()];
            newData[rowIndex++] = data[columns.getColumn("nrDok").getIndex()];
            newData[rowIndex++] = data[columns.getColumn("issuedate").getIndex()];
            newData[rowIndex++] = DataUtils.toInteger(data[columns.getColumn("receiptid2").getIndex()]);
            newData[rowIndex++] = DataUtils.toInteger(data[columns.getColumn("posid2").getIndex()]);
            
            try {
                
                // Slot 9 holds posid2; when it is null the OriginalPosNumber lookup is skipped but
                // rowIndex still advances so ShiftExtId lands in slot 11.
                if (newData[rowIndex-1] != null) {
                    // the index is incremented before the argument is read, so posid2 is two slots back
                    newData[rowIndex++] = ReceiptExchangeDao.readPosNumber((int) newData[rowIndex - 2], dbSession, false);
                } else {
                    rowIndex++;
                }
                
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
            
            // ShiftExtId is the shift id rendered as decimal text, for example 7 becomes "7".
            newData[rowIndex++] = Integer.toString(DataUtils.toInt(data[columns.getColumn("ShiftId").getIndex()]));
            // PaidInPos starts as zero and is overwritten through rowIndex - 1 by the steps below.
            newData[rowIndex++] = BigDecimal.ZERO;
            
            //czytamy isd wplacta, wyplata
            try {
                
                // A description of type 54 takes precedence and is parsed as the amount; only
                // without it is the first payment row's Value used, and with no payment rows the
                // zero stays.
                Pos72ReceiptDescription recDescr = Pos72ReceiptDescription.findDescription(dbSession, posId, receiptId, 54, false);
                if (recDescr != null) {
                    newData[rowIndex - 1] = TNumbersFactory.createNumber(recDescr.getDescription()).asBigDecimal();
                } else {

                    // The payment read uses the pair identifier of the constructor's posId and
                    // receiptId, not the ids from the input row.
                    RefreshableView recPayments = ReceiptReader.readPaymentRows(PosPremiumDb.getSessionProvider().pairId(posId, receiptId), dbSession, false);

                    if (recPayments.next()) {
                        newData[rowIndex - 1] = recPayments.getModel().getBigDecimal("Value");
                    }

                    recPayments.close();

                }

            }
            catch (Throwable e) {
                // Any failure is wrapped in DataException with the same message and cause.
                throw new DataException(e.getMessage(), e);
            }

                
            //wplaty
            newData[rowIndex++] = null;

            // Slot 13 was reserved as null above and is set to the payment structure once all
            // payment rows are read.
            try {
                
                ValueList3 recPayments = ReceiptReader.readReceiptPaymentsTable(query, dbSession, dataService, false);
                FieldStruct fs = new FieldStruct();
                for (int j = 0; j < recPayments.size(); j++) {
                    FieldAccessor fa = (FieldAccessor) recPayments.getItem(j);

                    BigDecimal value = fa.getBigDecimal("value");
                    // Form types 0 to 6 each map to their own key in the InvoicePayment structure;
                    // rows with any other type are ignored.
                    switch (fa.getInteger("paymentformtype")) {
                        case 0:
                            fs.setBigDecimal("PaymentCash", value);
                            break;
                        case 1:
                            fs.setBigDecimal("PaymentCreditCard", value);
                            break;
                        case 2:
                            fs.setBigDecimal("PaymentCard", value);
                            break;
                        case 3:
                            fs.setBigDecimal("PaymentCheque", value);
                            break;
                        case 4:
                            fs.setBigDecimal("PaymentCoupon", value);
                            break;
                        case 5:
                            fs.setBigDecimal("PaymentMoneyTransfer", value);
                            break;
                        case 6:
                            fs.setBigDecimal("PaymentOther", value);
                            break;
                        default:
                    }
                }

                newData[rowIndex - 1] = fs;
                
                newData[rowIndex++] = data[columns.getColumn("TaxPayerExtId").getIndex()];
                
                //sprawdzamy czy jest nabywca lub platnik dla faktury
                HashMap<Integer, String> descriptions = new HashMap();

                // Descriptions are collected into a map keyed by their Type; when two share a
                // Type, the later one replaces the earlier in the HashMap.
                ValueList3 modelDescr = ReceiptDocumentBuilder.readDescriptions(dbSession, query, dataService, false);
                for (int j = 0; j < modelDescr.size(); j++) {
                    FieldAccessor fa = (FieldAccessor) modelDescr.getItem(j);
                    int descrKind = fa.getInteger("Type");
                    String descriptionValue = fa.getString("Description");
                    descriptions.put(descrKind, descriptionValue);
                }
                
                //przygotowujemy lisc taxformatdescription
                newData[rowIndex++] = DocumentFactory4.toAltPrintDataFromMap(descriptions, false);
                newData[rowIndex++] = DataUtils.toInteger(data[columns.getColumn("exttype").getIndex()]);
                newData[rowIndex++] = Boolean.FALSE;
                
                // FakturaInna is true only when a description of type 121 exists, whatever its
                // text.
                if (descriptions.containsKey(121)) {
                    newData[rowIndex - 1] = Boolean.TRUE;
                }
                
                // rowIndex is 18 here and is not advanced, so types 135 and 136 fill slots 18 and
                // 19 directly and those slots stay null when the types are absent.
                if (descriptions.containsKey(135)) {
                    newData[rowIndex] = descriptions.get(135);
                }
                
                if (descriptions.containsKey(136)) {
                    newData[rowIndex + 1] = descriptions.get(136);
                }
            }
            catch (Throwable e) {
                throw new DataException(e.getMessage(), e);
            }
            
            return newData;
            
        }
        catch (Throwable ex) {
            // Every Throwable, including the DataException wrappers above, goes through
            // sneakyThrow and leaves transform unchanged even though this override declares no
            // checked exception; sneakyThrow never returns, so the throw of its result is never
            // reached.
            throw sneakyThrow(ex);
        }
    }

    // rethrows the exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast performs no check and cannot itself fail.
        throw (T) thrown;
    }

}
