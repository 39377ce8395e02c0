/*
 * Runs a one-off SQL update that fills in purchase prices in DocItemExt for rows whose net
 * purchase price is zero or below, limited to receipts of the listed types. A marker under Config,
 * group "_mm", key "upgradecenazakupu", records when the update ran, and the update runs only
 * while that marker reads empty. The update and the marker write share one transaction.
 * DataException, SqlParseException, CauseWrappedException and DetailedException are rolled back
 * where a transaction exists and are logged rather than rethrown.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.DocFormatConfig;
import unnamed.AwaitableProgress;
import unnamed.CauseWrappedException;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DateFactory;
import unnamed.DetailedException;
import unnamed.Logger2;
import unnamed.ProgressUnit;
import unnamed.SqlParseException;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

/** Jednorazowa aktualizacja cen zakupu w tabeli <code>DocItemExt</code> dla pozycji z ceną zakupu netto
 * mniejszą lub równą zero.
 * 
 * Data wykonania aktualizacji jest zapisywana w konfiguracji (<code>_mm</code> / <code>upgradecenazakupu</code>),
 * a aktualizacja jest pomijana, gdy ta data już istnieje.
 */
public class PurchasePriceUpgrade {

    /**
     * Rewraps both exception types in CauseWrappedException, so upgrade handles a failed start
     * like any other failed step and rolls back.
     */
    private static void beginTransaction(DbConnection conn) throws CauseWrappedException, DatabaseException, DbConnectionException {
        try {
            conn.beginTransaction();           
        } catch (DatabaseException ex) {
            throw new CauseWrappedException(ex.getMessage(), ex);
        } catch (DbConnectionException ex) {
            throw new CauseWrappedException(ex.getMessage(), ex);
        }
    }
    
    
    /**
     * Rewraps SQLException and DbConnectionException in CauseWrappedException for the same shared
     * catch in upgrade.
     */
    private static void commit(DbConnection conn) throws CauseWrappedException {
        try {
            conn.commit();
        } catch (SQLException ex) {
            throw new CauseWrappedException(ex.getMessage(), ex);
        } catch (DbConnectionException ex) {
            throw new CauseWrappedException(ex.getMessage(), ex);
        }
    }
    
    /**
     * Rollback failures are only printed, so they never replace the exception being handled.
     */
    private static void rollback(DbConnection conn) throws DbConnectionException {
        try {
            conn.rollbackIfActive();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * progress and logger may be null; every use is guarded.
     */
    public static void upgrade(PosPremiumConnection dbProvider, AwaitableProgress progress, Logger2 logger) throws DatabaseException, DbConnectionException {
        try {
            DbConnection conn = dbProvider.acquireResource();
            try {

                if(progress!=null){
                    progress.setTitle2("Upgrade cen zakupu w bazie");
                    progress.setProgress(ProgressUnit.COUNT, 0 );
                }

                String upgradeDate = DocFormatConfig.readParamValue(
                        conn, 
                        "Config", 
                        "_mm", 
                        "upgradecenazakupu", 
                        false);
                // An empty marker means the update has not run yet. A non-empty one skips all
                // work, including starting a transaction.
                if (upgradeDate.length() <= 0) {
                    beginTransaction(conn);
                    executeUpdate(conn);                    
                    // jeżeli nie ma daty oznaczającej, ze upgrade cen zakupu został wykonanay to macza jako wykonany:
                    DocFormatConfig.saveParamValue(
                            conn, 
                            "Config", 
                            "_mm", 
                            "upgradecenazakupu", 
                            DateFactory.now().format2("yyyy-MM-dd HH:mm:ss.SSS"));
                   // Committing after the marker write makes the price update and the marker take
                   // effect together; if either fails, the rollback leaves the marker empty, so
                   // the upgrade runs again on the next call.
                   commit(conn);
                    if (logger!=null) logger.log(Level.INFO, "Upgrade cen zakupu zakończony powodzeniem");
                    }
                } catch (DataException ex) {
                    rollback(conn);
                    ex.printStackTrace();
                if (logger!=null) logger.log(Level.WARNING, "Upgrade cen zakupu zakończony niepowodzeniem", ex);
                } catch (SqlParseException ex) {
                    rollback(conn);
                    ex.printStackTrace();
                if (logger!=null) logger.log(Level.WARNING, "Upgrade cen zakupu zakończony niepowodzeniem", ex);
                } catch (CauseWrappedException ex) {
                    rollback(conn);
                    ex.printStackTrace();
                if (logger!=null) logger.log(Level.WARNING, "Upgrade cen zakupu zakończony niepowodzeniem", ex);
                }finally{
                // Closes the connection on every path, including when the upgrade is skipped.
                conn.close();
                }

        } catch (DetailedException ex) {
            // A DetailedException from the block above is printed and logged but not rethrown.
            ex.printStackTrace();
            if (logger!=null) logger.log(Level.WARNING, "Upgrade cen zakupu zakończony niepowodzeniem", ex);
        }
    }

    /**
     * Copies retail prices into PurchasePriceBrutto/Netto and corrected totals into the corrected
     * purchase prices. Only rows with PurchasePriceNetto <= 0 whose receipt type is in the list
     * change; a row updated this way matches again later only if its RetailPriceNetto is itself
     * zero or below.
     */
    private static String buildUpdateSql() {
        return "" + 
"Update DocItemExt set PurchasePriceBrutto = RetailPriceBrutto" +
", PurchasePriceNetto = RetailPriceNetto" +
", CorrectedPurchasePriceBrutto = CorrectedTotalPurchaseBrutto" +
", CorrectedPurchasePriceNetto = CorrectedTotalPurchaseNetto  " +
"where PurchasePriceNetto<=0 and ReceiptId in (select ReceiptId from Receipt where Type IN " + 
receiptTypeList() + ")";
    }
    
    /**
     * Returned as a parenthesised literal that is concatenated directly into the IN clause.
     */
    private static String receiptTypeList() {
        return "(1001, 1008, 1005, 1012, 1010)";
    }

    /**
     * The statement has no placeholders, so the parameter list is empty.
     */
    private static void executeUpdate(DbConnection conn) throws SqlParseException {
        ArrayList params = new ArrayList();
        DbFactory.write(conn, buildUpdateSql(), params , "", false);
    }
    
}
