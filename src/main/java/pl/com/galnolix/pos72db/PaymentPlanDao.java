/*
 * Reads and writes payment plan entries keyed by receipt and ordinal, using positional parameters.
 * Both methods depend on the static converter set through setConverter, which splits a receipt id
 * into the two int parts stored as PosId and ReceiptId.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;

public class PaymentPlanDao {

    /**
     * Shared by all callers. getConverter returns it unchecked, so setConverter has to run before
     * findPaymentPlan or savePaymentPlan, or the first call fails with a NullPointerException.
     */
    private static UdrIdFactory converter = null;
    private static String selectPaymentPlanSql
            = "SELECT * FROM PaymentPlan "
                + "WHERE PosId= ? AND ReceiptId = ? AND Ordinal = ?";

    private static UdrIdFactory getConverter() {
        return converter;
    }

    public static void setConverter(UdrIdFactory converter) {
        PaymentPlanDao.converter = converter;
    }

    /** Pobiera pozycję planu płatności dla paragonu i numeru porządkowego
     *  (null, gdy brak lub gdy nie da się odczytać identyfikatora paragonu).
     */
    public static FieldAccessor findPaymentPlan(DbConnection dbConn,
                                          Value2 receiptId,
                                          int paymentPlanOrdinal,
                                          boolean closeDb) throws SqlParseException {
        ArrayList phList = new ArrayList<>();
        FieldAccessor res = null;
        try {

            // Element 0 binds to PosId and element 1 to ReceiptId, matching the order of the
            // placeholders.
            int[] zamId = getConverter().getIntArray(receiptId);
            phList.add(DbFactory.createParam(1, zamId[0]));
            phList.add(DbFactory.createParam(2, zamId[1]));
            phList.add(DbFactory.createParam(3, paymentPlanOrdinal));

            // closeDb is passed to readStructOrNull, which decides on closing. This method closes
            // nothing itself.
            res = DbFactory.readStructOrNull(dbConn, selectPaymentPlanSql, phList, new PaymentMapper2(), closeDb);

            if (res == null) {
                return null;
            }

            FieldStruct reqValues = new FieldStruct();

            // The receipt id is merged back, so the result carries it as receiptId next to the
            // row's columns.
            reqValues.setIdentifier("receiptId", receiptId);

            return DataUtils.merge(res, reqValues);
        } catch (DataException ex) {
            ex.printStackTrace();
        }

        return null;
    }


    public static void savePaymentPlan(DbConnection dbConn,
                                  Value2 receiptId,
                                  int paymentPlanOrdinal,
                                  CalendarDate paymentPlanDate,
                                  int paymentPlanFormType,
                                  int paymentPlanType,
                                  int paymentPlanCompleted,
                                  boolean closeDb) throws SqlParseException, DataException {

        // Parameter positions follow this column list. Type is bound at position 4 and the date at
        // position 5, even though the method receives the date first.
        String insertPaymentPlanSql = "INSERT INTO PaymentPlan(PosId,ReceiptId,Ordinal,Type,PaymentDate,PaymentFormType,Completed) "
                                    + "VALUES (?,?,?,?,?,?,?)";

        ArrayList paymentPlanParams = new ArrayList<>();

        int[] zamId = getConverter().getIntArray(receiptId);
        paymentPlanParams.add(DbFactory.createParam(1, zamId[0]));
        paymentPlanParams.add(DbFactory.createParam(2, zamId[1]));
        paymentPlanParams.add(DbFactory.createParam(3, paymentPlanOrdinal));
        paymentPlanParams.add(DbFactory.createParam(4, paymentPlanType));
        paymentPlanParams.add(DbFactory.createParam(5, paymentPlanDate));
        paymentPlanParams.add(DbFactory.createParam(6, paymentPlanFormType));
        paymentPlanParams.add(DbFactory.createParam(7, paymentPlanCompleted));

        DbFactory.write(dbConn, insertPaymentPlanSql, paymentPlanParams, "", closeDb);
    }

}
