/*
 * Connects to a database on behalf of one printer number, finds that printer's record, and takes
 * its magid value as magazineId. It then reads and changes stock and document counters for that
 * magazine id. Each public operation calls a private worker that opens its own connection and
 * closes it. On failure it pings the database; if the ping fails it reconnects and retries once,
 * otherwise it rethrows. Every worker reads magazineId, so the constructor's loadPrinter must
 * succeed first, or construction throws.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

//======================================================================
public class PrinterNumbering
{
    private Logger2 logger = null;
    private String dbServer = "";
    private String dbName = "";
    private String dbUser = "";
    private String dbPassword = "";
    private int printerNumber = -1;

    private RemoteDbConnection session = null;

    /**
     * This printer's entry taken from printersByNumber; its magid column supplies magazineId.
     */
    private FieldAccessor printerRecord = null;
    /**
     * Stays -1 until loadPrinter reads magid. It is passed to every stock and counter call, so all
     * operations act on this one printer's magazine.
     */
    private int magazineId = -1;

    /**
     * Printer records keyed by the Integer in column numer, gathered from both cursor kinds. A
     * later record with the same number replaces an earlier one.
     */
    private HashMap printersByNumber;

    //====================================================================
    public PrinterNumbering(String aDbServer, String aDbName, String aDbUser, String aDbPassword, Logger2 pl, int aPrinterNumber)
    throws SqlParseException
    {
        logger = pl;
        dbServer = aDbServer;
        dbName = aDbName;
        dbUser = aDbUser;
        dbPassword = aDbPassword;
        printerNumber = aPrinterNumber;

        // The session must exist before loadPrinter, which queries through it. If no printer has
        // the given number, loadPrinter throws and the object is never built.
        session = new RemoteDbConnection(aDbServer, aDbName, aDbUser, aDbPassword, logger, "PcPos7 Numeracja dokumentow");

        loadPrinter(printerNumber);
    }

    //====================================================================
    public void reconnect()
            throws SqlParseException
    {
        session.reconnect();
    }

    //====================================================================
    // available stock = stock level minus blocked quantity
    private INumber queryStock(int aProductId)
    throws SqlParseException
    {
        // Zero is returned when getStockRow finds no row for the product and magazine.
        INumber result = TNumbersFactory.ZERO;
        try
        {
            FieldAccessor magP = StockService.getStockRow(aProductId, magazineId, session.openSession(), true);
            if(magP != null)
            {
                // For example, stanmag 10 and blokadamag 3 give an available stock of 7.
                result = TNumbersFactory.createNumber(magP.getString("stanmag"))
                        .subtract(TNumbersFactory.createNumber(magP.getString("blokadamag")));
            }
            return result;
        }
        catch(DataException de)
        {
            de.printStackTrace();
            throw new SqlParseException(de.getLocalizedMessage(), de);
        }
    }

    //====================================================================
    public INumber getStock(int aProductId)
    throws SqlParseException
    {
        try
        {
            return queryStock(aProductId);
        }
        catch(SqlParseException spe)
        {
            // The ping decides between two cases. If the database does not answer, the session is
            // reconnected and the query tried exactly once more, and a second failure propagates.
            // If it answers, the error is treated as genuine and rethrown.
            if(!session.pingDatabase())
            {
                //reconnect
                reconnect();

                return queryStock(aProductId);
            }

            spe.printStackTrace();
            throw spe;
        }
    }

    //====================================================================
    private boolean applyStockChange(int aProductId, INumber aQuant, boolean aThrowsException)
    throws SqlParseException
    {
        // A fresh connection is opened for each call and always closed in finally. queryStock's
        // connection is closed by getStockRow, which it asks to close it.
        DbConnection jdbcConnection = session.openSession();
        try
        {
            // Both the boolean result and the effect of aThrowsException are decided by
            // StockService.reserveStock for this product and magazine.
            return StockService.reserveStock(aProductId, magazineId, aQuant, aThrowsException, jdbcConnection);
        }
        catch(DataException de)
        {
            de.printStackTrace();
            throw new SqlParseException(de.getLocalizedMessage(), de);
        }
        finally
        {
            jdbcConnection.close();
        }
    }

    //====================================================================
    public boolean changeStock(int aProductId, INumber aQuant, boolean aThrowsException)
    throws SqlParseException
    {
        try
        {
            return applyStockChange(aProductId, aQuant, aThrowsException);
        }
        catch(SqlParseException spe)
        {
            // Same pattern as getStock: one retry after a reconnect, taken only when the ping
            // fails.
            if(!session.pingDatabase())
            {
                //reconnect
                reconnect();

                return applyStockChange(aProductId, aQuant, aThrowsException);
            }

            spe.printStackTrace();
            throw spe;
        }
    }

    //====================================================================
    private void applyStockSet(int aProductId, INumber aQuant)
    throws SqlParseException
    {
        DbConnection jdbcConnection = session.openSession();
        try
        {
            // Delegates to StockService.consumeBlokada with this magazine id, on a connection
            // closed in finally.
            StockService.consumeBlokada(aProductId, magazineId, aQuant, jdbcConnection);
        }
        catch (DataException de) {
            de.printStackTrace();
            throw new SqlParseException(de.getLocalizedMessage(), de);
        }
        finally
        {
            jdbcConnection.close();
        }
    }

    //====================================================================
    public void setStock(int aProductId, INumber aQuant)
    throws SqlParseException
    {
        try
        {
            applyStockSet(aProductId, aQuant);
        }
        catch(SqlParseException spe)
        {
            if(!session.pingDatabase())
            {
                //reconnect
                reconnect();

                applyStockSet(aProductId, aQuant);
                return;
            }

            spe.printStackTrace();
            // Unlike changeStock, the original exception is wrapped in a new SqlParseException
            // rather than rethrown as is.
            throw new SqlParseException(spe.getLocalizedMessage(), spe);
        }
    }

    //====================================================================
    private void applyStockBlock(int aProductId, INumber aQuant)
    throws SqlParseException
    {
        DbConnection jdbcConnection = session.openSession();
        try
        {
            // Delegates to StockService.releaseBlokada with this magazine id, on a connection
            // closed in finally.
            StockService.releaseBlokada(aProductId, magazineId, aQuant, jdbcConnection);
        }
        catch (DataException de)
        {
            de.printStackTrace();
            throw new SqlParseException(de.getLocalizedMessage(), de);
        }
        finally
        {
            jdbcConnection.close();
        }
    }

    //====================================================================
    public void blockStock(int aProductId, INumber aQuant)
    throws SqlParseException
    {
        try
        {
            applyStockBlock(aProductId, aQuant);
        }
        catch(SqlParseException spe)
        {
            if(!session.pingDatabase())
            {
                //reconnect
                reconnect();

                applyStockBlock(aProductId, aQuant);
                return;
            }

            spe.printStackTrace();
            throw spe;
        }
    }

    //====================================================================
    private int fetchCounter(DocumentType aDocType, int anIndex)
    throws SqlParseException
    {
        int result = -1;
        DbConnection jdbcConnection = session.openSession();
        try
        {
            // The document type and index are turned into a numeric prefix, which, together with
            // magazineId, selects the numbering row.
            int docPrefix = CashierClearingService.documentTypeCode(aDocType, anIndex);
            // Only the first boolean flag differs from fetchLastCounter, false here and true
            // there. What the flags mean is decided by loadDocNumbering.
            FieldAccessor dnumP = DocNumberService.loadDocNumbering(
                    jdbcConnection, docPrefix, magazineId, false, true);

            result = dnumP.getInteger("counter");

        }
        catch (DataException | DbConnectionException de) {
            // DbConnectionException is converted as well, so callers of this worker see only
            // SqlParseException.
            de.printStackTrace();
            throw new SqlParseException(de.getLocalizedMessage(), de);
        }
        finally
        {
            jdbcConnection.close();
        }

        return result;
    }

    //====================================================================
    private void applyCounter(DocumentType aDocType, int anIndex, int aValue)
    throws SqlParseException
    {
        DbConnection jdbcConnection = session.openSession();
        try
        {
            int docPrefix = CashierClearingService.documentTypeCode(aDocType, anIndex);

            // Stores aValue as the counter for this prefix and magazine id; the final true is
            // passed straight to updateDocCounter.
            DocNumberService.updateDocCounter(jdbcConnection, docPrefix, magazineId, aValue, true);
        }
        catch (DataException de) {
            de.printStackTrace();
            throw new SqlParseException(de.getLocalizedMessage(), de);
        }
        finally
        {
            jdbcConnection.close();
        }
    }

    //====================================================================
    public int getCounter(DocumentType aDocType, int anIndex)
    throws SqlParseException
    {
        try
        {
            return fetchCounter(aDocType, anIndex);
        }
        catch(SqlParseException spe)
        {
            // Reconnects and retries once when the ping fails; otherwise the failure is rethrown
            // unchanged.
            if(!session.pingDatabase())
            {
                // reconnect
                reconnect();

                return fetchCounter(aDocType, anIndex);
            }

            spe.printStackTrace();
            throw spe;
        }
    }

    //====================================================================
    public void setCounter(DocumentType aDocType, int anIndex, int aValue)
    throws SqlParseException
    {
        try
        {
            applyCounter(aDocType, anIndex, aValue);
        }
        catch(SqlParseException spe)
        {
            // Same single-retry rule as getCounter, applied to the write.
            if(!session.pingDatabase())
            {
                //reconnect
                reconnect();

                applyCounter(aDocType, anIndex, aValue);
                return;
            }

            spe.printStackTrace();
            throw spe;
        }
    }

    //====================================================================
    private int fetchLastCounter(DocumentType aDocType, int anIndex)
    throws SqlParseException
    {
        DbConnection jdbcConnection = session.openSession();
        try
        {
            int docPrefix = CashierClearingService.documentTypeCode(aDocType, anIndex);

            // Same lookup as fetchCounter, but with the first flag set to true.
            FieldAccessor dnumP = DocNumberService.loadDocNumbering(
                    jdbcConnection, docPrefix, magazineId, true, true);

            return dnumP.getInteger("counter");

        }catch (DataException | DbConnectionException de) {
            de.printStackTrace();
            throw new SqlParseException(de.getLocalizedMessage(), de);
        }
        finally
        {
            jdbcConnection.close();
        }
    }

    //====================================================================
    public int getLastCounter(DocumentType aDocType, int anIndex)
            throws SqlParseException
    {
        try
        {
            return fetchLastCounter(aDocType, anIndex);
        }
        catch(SqlParseException spe)
        {
            if(!session.pingDatabase())
            {
                //reconnect
                reconnect();

                return fetchLastCounter(aDocType, anIndex);
            }

            spe.printStackTrace();
            throw spe;
        }
    }

    //====================================================================
    private void applyStockMove(int aFromProductId, INumber aFromQuant, boolean aDoBlock, INumber aToQuant)
    throws SqlParseException
    {
        DbConnection jdbcConnection = session.openSession();
        try
        {
            // The block flag is passed to updateStanMag as 1 or 0.
            int iBlock = aDoBlock ? 1 : 0;

            // Only aFromProductId is passed, so both quantities apply to that one product in this
            // magazine.
            StockService.updateStanMag(aFromProductId, magazineId, aFromQuant, aToQuant, iBlock, jdbcConnection);
        }
        catch(DataException de)
        {
            de.printStackTrace();
            throw new SqlParseException(de.getLocalizedMessage(), de);
        }
        finally
        {
            jdbcConnection.close();
        }
    }

    //====================================================================
    public void moveStock(int aFromProductId, INumber aFromQuant, boolean aDoBlock, INumber aToQuant)
    throws SqlParseException
    {
        try
        {
            applyStockMove(aFromProductId, aFromQuant, aDoBlock, aToQuant);
        }
        catch(SqlParseException spe)
        {
            if(!session.pingDatabase())
            {
                //reconnect
                reconnect();

                applyStockMove(aFromProductId, aFromQuant, aDoBlock, aToQuant);
                return;
            }

            spe.printStackTrace();
            // As in setStock, a failure that is not retried is wrapped in a new SqlParseException.
            throw new SqlParseException(spe.getLocalizedMessage(), spe);
        }
    }

    //====================================================================
    private void loadPrinter(int aPrinterNumber)
    throws SqlParseException
    {
        // The map is rebuilt on each call and kept in printersByNumber.
        printersByNumber = loadPrinters();
        // The int key is autoboxed to Integer, matching the Integer keys that loadPrinters stores,
        // so the lookup can succeed.
        printerRecord = (FieldAccessor)printersByNumber.get(aPrinterNumber);
        // A miss happens when no printer has the number, and also when loadPrinters logged a
        // DataException and returned a partial or empty map.
        if(null == printerRecord)
        {
            try
            {
                // For the error message the numbers are read again from both cursors into a list,
                // so a number present in both appears twice.
                ArrayList printersByNumList = new ArrayList();
                RefreshableView crv;

                crv = openCursor(true);
                // These loops depend on next advancing the cursor; otherwise they would never
                // end.
                while(crv.next())
                {
                    printersByNumList.add(crv.getModel().getInteger("numer"));
                }
                crv.close();

                crv = openCursor(false);
                while(crv.next())
                {
                    printersByNumList.add(crv.getModel().getInteger("numer"));
                }
                crv.close();

                // Numbers are sorted with PrinterNumberComparator before they are joined.
                Collections.sort(printersByNumList, new PrinterNumberComparator(this));

                // Numbers are joined with a comma and a space, for example 3, 7, 12. cnt counts
                // them so the message can tell an empty list from a non-empty one.
                String lPrinters = "";
                int cnt = 0;
                for(Iterator i = printersByNumList.iterator(); i.hasNext();)
                {
                    Integer pNum = (Integer)i.next();
                    cnt++;

                    String sPrinterNum = "" + pNum;
                    if(1 == cnt)
                    {
                        lPrinters += sPrinterNum;
                    }
                    else
                    {
                        lPrinters += ", " + sPrinterNum;
                    }
                }
                String msg = "Brak w systemie Pcm drukarki o numerze: " + aPrinterNumber;
                // With no numbers at all, the message says no printers exist. Otherwise it adds
                // the count and the list, each after a line break.
                if(0 == cnt)
                {
                    msg += "\n\r" + "W systemie Pc Market brak drukarek typu PcPos7 online. Dodaj drukarkę po stronie PC Market";
                }
                else
                {
                    msg += "\n\r" + "Ilość drukarek typu PcPos7 online: " + cnt;
                    msg += "\n\r" + "Lista numerów drukarek: " + lPrinters;
                }
                // This throw is not caught by the DataException handler below, so the built
                // message reaches the caller.
                throw new SqlParseException(msg);
            }
            catch (DataException e)
            {
                throw new SqlParseException(e.getMessage(), e);
            }
        }

        try
        {
            // Runs only when a record was found, since a miss always throws above.
            magazineId = printerRecord.getInteger("magid");
        }
        catch(DataException e)
        {
            throw new SqlParseException(e.getMessage(), e);
        }
    }

    //====================================================================
    private HashMap loadPrinters()
    throws SqlParseException
    {
        RefreshableView crv = null;
        HashMap result = new HashMap();
        // Online terminals are loaded first and then the other kind. When both share a number, the
        // record from the second cursor wins.
        try
        {
            crv = openCursor(true);
            while(crv.next())
            {
                FieldAccessor cPrinter = crv.getModel();
                HashMap m = result;
                Object obj1 = cPrinter.getInteger("numer");
                Object obj2 = cPrinter;
                m.put(obj1, obj2);
            }
            crv.close();

            crv = openCursor(false);
            while(crv.next())
            {
                FieldAccessor cPrinter = crv.getModel();
                HashMap m = result;
                Object obj1 = cPrinter.getInteger("numer");
                Object obj2 = cPrinter;
                m.put(obj1, obj2);
            }
            crv.close();
            // Setting crv to null after a normal finish stops the finally block from closing it
            // a second time.
            crv = null;
        }
        catch(DataException de)
        {
            // A DataException is only logged, so the caller receives whatever was collected before
            // it, possibly an empty map.
            logger.log(Level.SEVERE, de.getMessage(), de);
        }
        finally
        {
            if(null != crv)
            {
                crv.close();
            }
        }

        return result;
    }

    //====================================================================
    private RefreshableView openCursor(boolean anOnline)
    throws SqlParseException, DataException
    {
        // The database is pinged before each cursor is opened, and the session reconnected if it
        // does not answer.
        if(!session.pingDatabase())
        {
            reconnect();
        }

        RefreshableView crv = null;
        try
        {
            // true selects the fiscal terminal query and false the other terminal query. The
            // cursor is returned open, and callers close it.
            if(anOnline)
            {
                crv = CashRegisterQuery.loadFiscalTerminals(session.openSession(), true);
            }
            else
            {
                crv = CashRegisterQuery.loadPcPosPremiumTerminals(session.openSession(), true);
            }
           return crv;
        }
        catch(SqlParseException spe)
        {
            throw spe;
        }
    }
}
