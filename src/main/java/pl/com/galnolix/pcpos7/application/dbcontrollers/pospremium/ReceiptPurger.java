/*
 * Deletes receipt data and fiscal reports dated before a cutoff, one table at a time over the
 * given connection. Every statement except the Receipt and FiscalReport deletes finds its rows
 * through an EXISTS subquery on a parent table, so children are removed first and parents last;
 * deleting Receipt earlier would leave child rows unmatched and they would survive. All statements
 * share one parameter list holding the cutoff as :dData, and progress titles mark each group. Any
 * failure is wrapped and rethrown unchecked, and the connection is closed afterwards only when the
 * caller asks.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import unnamed.CalendarDate;
import unnamed.DbConnection;
import unnamed.ProgressLogger;
import unnamed.SqlDbQueries;

/**
 * Holds only the static purge routine and its rethrow helper.
 */
class ReceiptPurger {

    /**
     * The cutoff is exclusive: a receipt whose OperationDate equals aArchiveDate is kept, one a
     * moment earlier is removed. When aCloseConnection is true the connection is closed on success
     * and on failure alike.
     */
    public static void purgeOldReceipts(DbConnection aDbConnection, ProgressLogger progressLogger, CalendarDate aArchiveDate, boolean aCloseConnection) {
        try {
            // Removes LotClear rows attached directly to an old receipt.
            String lotClearPrg1 = "delete from LotClear where exists (select 1 from Receipt r1 "
                    + "where LotClear.PosId=r1.PosId and LotClear.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            // Catches LotClear rows tied to an old receipt only through a LotStore lot, so it has
            // to run while those LotStore rows still exist.
            String lotClearPrg2 = "delete from LotClear where exists (select 1 from LotStore ls where LotClear.LotId=ls.LotId and "
                    + "exists (select 1 from Receipt r1 where ls.PosId=r1.PosId and ls.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData))";

            // Same two-step path as the previous statement, applied to LotStoreParam.
            String lotStoreParamPrg = "delete from LotStoreParam where exists (select 1 from LotStore ls "
                    + "where LotStoreParam.LotId=ls.LotId and "
                    + "exists (select 1 from Receipt r1 where ls.PosId=r1.PosId and ls.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData))";

            String LotStoreSql = "delete from LotStore where exists (select 1 from Receipt r1 "
                    + "where LotStore.PosId=r1.PosId and LotStore.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            // From here on the receipt child tables follow one pattern: a row goes when its PosId
            // and ReceiptId match a Receipt dated before :dData.
            String receiptItemRulePrg = "delete from ReceiptItemRule where exists (select 1 from Receipt r1 "
                    + "where ReceiptItemRule.PosId=r1.PosId and ReceiptItemRule.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String receiptItemIndexPrg = "delete from ReceiptItemIndex where exists (select 1 from Receipt r1 "
                    + "where ReceiptItemIndex.PosId=r1.PosId and ReceiptItemIndex.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String docItemExtPrg = "delete from DocItemExt where exists (select 1 from Receipt r1 "
                    + "where DocItemExt.PosId=r1.PosId and DocItemExt.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String receiptItemSql = "delete from ReceiptItem where exists (select 1 from Receipt r1 "
                    + "where ReceiptItem.PosId=r1.PosId and ReceiptItem.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String receiptRateLogPrg = "delete from ReceiptRateLog where exists (select 1 from Receipt r1 "
                    + "where ReceiptRateLog.PosId=r1.PosId and ReceiptRateLog.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String receiptPaymentBonPrg = "delete from ReceiptPaymentBon where exists (select 1 from Receipt r1 "
                    + "where ReceiptPaymentBon.PosId=r1.PosId and ReceiptPaymentBon.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String receiptPaymentSql = "delete from ReceiptPayment where exists (select 1 from Receipt r1 "
                    + "where ReceiptPayment.PosId=r1.PosId and ReceiptPayment.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String receiptCurrencySql = "delete from ReceiptCurrency where exists (select 1 from Receipt r1 "
                    + "where ReceiptCurrency.PosId=r1.PosId and ReceiptCurrency.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String receiptCouponSql = "delete from ReceiptCoupon where exists (select 1 from Receipt r1 "
                    + "where ReceiptCoupon.PosId=r1.PosId and ReceiptCoupon.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String receiptBillSql = "delete from ReceiptBill where exists (select 1 from Receipt r1 "
                    + "where ReceiptBill.PosId=r1.PosId and ReceiptBill.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String pointsParamPrg = "delete from ReceiptPointsParam where exists (select 1 from Receipt r1 "
                    + "where ReceiptPointsParam.PosId = r1.PosId AND ReceiptPointsParam.ReceiptId = r1.ReceiptId AND r1.OperationDate <:dData)";

            String pointsPrg = "delete from ReceiptPoints where exists (select 1 from Receipt r1 "
                    + "where ReceiptPoints.PosId=r1.PosId and ReceiptPoints.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String receiptVatSql = "delete from ReceiptVat where exists (select 1 from Receipt r1 "
                    + "where ReceiptVat.PosId=r1.PosId and ReceiptVat.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String receiptDescriptionSql = "delete from ReceiptDescription where exists (select 1 from Receipt r1 "
                    + "where ReceiptDescription.PosId=r1.PosId and ReceiptDescription.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String addReceiptOperatorSql = "delete from AddReceiptOperator where exists (select 1 from Receipt r1 "
                    + "where AddReceiptOperator.PosId=r1.PosId and AddReceiptOperator.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String receiptToReceiptSql = "delete from ReceiptToReceipt where exists (select 1 from Receipt r1 "
                    + "where ReceiptToReceipt.PosId=r1.PosId and ReceiptToReceipt.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            // Matches on PosId2/ReceiptId2, removing links where the old receipt is the second
            // side, including links held by newer receipts.
            String receiptToReceiptPrg2 = "delete from ReceiptToReceipt where exists (select 1 from Receipt r1 "
                    + "where ReceiptToReceipt.PosId2=r1.PosId and ReceiptToReceipt.ReceiptId2=r1.ReceiptId and r1.OperationDate<:dData)";

            String paymentPlanSql = "delete from PaymentPlan where exists (select 1 from Receipt r1 "
                    + "where PaymentPlan.PosId=r1.PosId and PaymentPlan.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String docExtSql = "delete from DocExt where exists (select 1 from Receipt r1 "
                    + "where DocExt.PosId=r1.PosId and DocExt.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String docStatusChangeDescSql = "delete from DocStatusChangeDesc where exists (select 1 from Receipt r1 "
                    + "where DocStatusChangeDesc.PosId=r1.PosId and DocStatusChangeDesc.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            String docStatusChangeSql = "delete from DocStatusChange where exists (select 1 from Receipt r1 "
                    + "where DocStatusChange.PosId=r1.PosId and DocStatusChange.ReceiptId=r1.ReceiptId and r1.OperationDate<:dData)";

            // The only receipt statement without a subquery; it must stay after every statement
            // that locates its rows through Receipt.
            String receiptByDateSql = "delete from Receipt where OperationDate<:dData";

            // Fiscal reports are selected by their own ReportDate against the same cutoff, not by
            // receipt dates.
            String fiscalReportVatPrg = "delete from FiscalReportVat where exists (select 1 from FiscalReport r1 "
                    + "where FiscalReportVat.PosId=r1.PosId and FiscalReportVat.FiscalReportId=r1.FiscalReportId and r1.ReportDate<:dData)";

            String fiscalReportPrg = "delete from FiscalReport where ReportDate<:dData";
            try {
                ArrayList paramList = SqlDbQueries.newParamList();
                // One named parameter serves all statements; a copy of the cutoff date is passed
                // rather than the caller's object.
                paramList.add(SqlDbQueries.paramDateTime("dData", aArchiveDate.copy()));

                // Each setTitle2 call labels the group of deletes that follows it.
                progressLogger.setTitle2("Usuwanie: dane o partiach towarów");
                SqlDbQueries.executeWrite(aDbConnection, lotClearPrg1, paramList, "", false);

                SqlDbQueries.executeWrite(aDbConnection, lotClearPrg2, paramList, "", false);

                SqlDbQueries.executeWrite(aDbConnection, lotStoreParamPrg, paramList, "", false);

                // LotStore goes last in the lot group, after the LotClear and LotStoreParam rows
                // found through it.
                SqlDbQueries.executeWrite(aDbConnection, LotStoreSql, paramList, "", false);

                progressLogger.setTitle2("Usuwanie: pozycje paragonów");
                SqlDbQueries.executeWrite(aDbConnection, receiptItemRulePrg, paramList, "", false);

                SqlDbQueries.executeWrite(aDbConnection, receiptItemIndexPrg, paramList, "", false);

                SqlDbQueries.executeWrite(aDbConnection, docItemExtPrg, paramList, "", false);

                // These four tables are each matched by receipt key directly, so their order among
                // themselves does not change which rows match.
                SqlDbQueries.executeWrite(aDbConnection, receiptItemSql, paramList, "", false);

                progressLogger.setTitle2("Usuwanie: płatności paragonów");
                SqlDbQueries.executeWrite(aDbConnection, receiptRateLogPrg, paramList, "", false);

                SqlDbQueries.executeWrite(aDbConnection, receiptPaymentBonPrg, paramList, "", false);

                SqlDbQueries.executeWrite(aDbConnection, receiptPaymentSql, paramList, "", false);

                SqlDbQueries.executeWrite(aDbConnection, receiptCurrencySql, paramList, "", false);

                SqlDbQueries.executeWrite(aDbConnection, receiptCouponSql, paramList, "", false);

                SqlDbQueries.executeWrite(aDbConnection, receiptBillSql, paramList, "", false);

                SqlDbQueries.executeWrite(aDbConnection, receiptVatSql, paramList, "", false);

                progressLogger.setTitle2("Usuwanie: paragony");
                SqlDbQueries.executeWrite(aDbConnection, pointsParamPrg, paramList, "", false);

                SqlDbQueries.executeWrite(aDbConnection, pointsPrg, paramList, "", false);

                SqlDbQueries.executeWrite(aDbConnection, receiptDescriptionSql, paramList, "", false);

                SqlDbQueries.executeWrite(aDbConnection, addReceiptOperatorSql, paramList, "", false);

                // Links are removed in both directions while the receipts they point to still
                // exist.
                SqlDbQueries.executeWrite(aDbConnection, receiptToReceiptSql, paramList, "", false);
                SqlDbQueries.executeWrite(aDbConnection, receiptToReceiptPrg2, paramList, "", false);
                SqlDbQueries.executeWrite(aDbConnection, paymentPlanSql, paramList, "", false);
                SqlDbQueries.executeWrite(aDbConnection, receiptToReceiptSql, paramList, "", false);
                SqlDbQueries.executeWrite(aDbConnection, docExtSql, paramList, "", false);
                // DocStatusChangeDesc and DocStatusChange are purged only when the table exists in
                // the connected database; otherwise the step is skipped without error.
                if (SqlDbQueries.tableExists("DocStatusChangeDesc", aDbConnection, false)) {
                    SqlDbQueries.executeWrite(aDbConnection, docStatusChangeDescSql, paramList, "", false);
                }
                if (SqlDbQueries.tableExists("DocStatusChange", aDbConnection, false)) {
                    SqlDbQueries.executeWrite(aDbConnection, docStatusChangeSql, paramList, "", false);
                }
                // Receipt headers dated before the cutoff are removed in one statement.
                SqlDbQueries.executeWrite(aDbConnection, receiptByDateSql, paramList, "", false);

                progressLogger.setTitle2("Usuwanie: raporty fiskalne");
                // FiscalReportVat is cleared before FiscalReport because its subquery needs the
                // parent rows.
                SqlDbQueries.executeWrite(aDbConnection, fiscalReportVatPrg, paramList, "", false);
                SqlDbQueries.executeWrite(aDbConnection, fiscalReportPrg, paramList, "", false);

            } catch (Throwable ex) {
                // Any Throwable, including errors, is wrapped in a checked Exception that keeps
                // the message and cause; the finally block runs before it propagates.
                throw new Exception(ex.getMessage(), ex);
            } finally {
                if (aCloseConnection) {
                    // Closing here happens on both paths, so a caller passing true cannot reuse
                    // the connection afterwards.
                    aDbConnection.close();
                }
            }
        } catch (Throwable ex) {
            // Rethrows the wrapped exception unchecked so the method needs no throws clause.
            throw rethrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates unchanged while the compiler
        // sees only a RuntimeException.
        throw (T) thrown;
    }
}
