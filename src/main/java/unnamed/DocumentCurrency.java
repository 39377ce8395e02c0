/*
 * Maps one row of table ParWaluta, keyed by ParId and WalId, onto named fields, and offers static
 * helpers that load every row for one ParId and delete one row. An instance is filled from an
 * empty FieldStruct or from a row read from the database. saveChecked checks both ids and then
 * calls save, which looks for an existing row and chooses update or insert. Each method that takes
 * aClose closes the given connection in a finally block when it is true, so a caller that passes
 * false keeps the connection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

public class DocumentCurrency extends ParamBase {
    /**
     * Passed as the second argument of buildInsertSql and the fourth of buildUpdateSql; it is
     * empty, so no column is named in that role.
     */
    String[] czPodlNiepuste = new String[0];
    /**
     * Key columns given to both SQL builders; the lookup in save filters on the same two columns.
     */
    private String[] czKluczNienul = {"ParId", "WalId"};
    private String nazwaTabeli = "ParWaluta";


    /**
     * Returns an empty list when no row has this ParId. Any failure is wrapped in an Exception
     * whose message carries the shown prefix, then rethrown through sneakyThrow, so the checked
     * exception leaves without a throws clause.
     */
    public static ArrayList loadForPar(DbConnection aDbConnection, int aParId, boolean aClose) {
        try {
            ArrayList par = new ArrayList();
            RefreshableView rset = null;
            try {
                String SQL = "select * from ParWaluta where ParId = :dParId";
                ArrayList arrayParam = SqlDbQueries.newParamList();
                arrayParam.add(SqlDbQueries.paramInt("dParId", aParId));
                // The loop body is empty; the update clause adds one DocumentCurrency for each row
                // while next holds.
                for (rset = SqlDbQueries.openRowIterator(aDbConnection, SQL, arrayParam, null, false); rset.next(); par.add(new DocumentCurrency(rset.getModel()))) {
                }
            } catch (Throwable e) {
                throw new Exception("[Pcm72ParWaluta.wczytajDlaPar] " + e.getMessage(), e);
            } finally {
                // The iterator is closed only if opening it succeeded, and before the connection
                // is closed.
                if (rset != null) {
                    rset.close();
                }

                if (aClose) {
                    aDbConnection.close();
                }

            }
            return par;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Removes the single row matching both ids; finding no row is not treated as an error here.
     * Failures are wrapped and rethrown as in loadForPar.
     */
    public static void deleteForPar(DbConnection aDbConnection, int aParId, int aWalId, boolean aClose) {
        try {
            try {
                String SQL = "delete from ParWaluta where ParId = :dParId and WalId = :dWalId";
                ArrayList arrayParam = SqlDbQueries.newParamList();
                arrayParam.add(SqlDbQueries.paramInt("dParId", aParId));
                arrayParam.add(SqlDbQueries.paramInt("dWalId", aWalId));
                SqlDbQueries.executeWrite(aDbConnection, SQL, arrayParam, "", false);
            } catch (Throwable e) {
                throw new Exception("[Pcm72ParWaluta.usun] " + e.getMessage(), e);
            } finally {
                if (aClose) {
                    aDbConnection.close();
                }

            }

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public DocumentCurrency() {
        populate(new FieldStruct());
    }

    public DocumentCurrency(FieldAccessor aDataModel) {
        populate(aDataModel);
    }

    /**
     * Both ids must be above 0; 0 or a negative value throws before any database work. The row
     * then goes through the lookup path of save, and the connection stays open.
     */
    public void saveChecked(DbConnection aDbConnection) throws SqlParseException, DataException {
        if (getParId() <= 0) {
            throw new SqlParseException("Brak identyfikatora paragonu");
        } else if (getWalId() <= 0) {
            throw new SqlParseException("Brak identyfikatora waluty");
        } else {
            save(true, aDbConnection, false);
            resetAll();
        }
    }

    public void setParId(int aParId) {
        setInteger("Parid", aParId);
    }

    public int getParId() {
        return getInteger("Parid");
    }

    public void setWalId(int aWalId) {
        setInteger("Walid", aWalId);
    }

    public int getWalId() {
        return getInteger("Walid");
    }

    public void setWalKwota(INumber aWalKwota) {
        setNumber("WalKwota", aWalKwota);
    }

    public void setWalKwotaNoCheck(INumber aWalKwota) {
        putNumber("WalKwota", aWalKwota);
    }

    public void setParKwota(INumber aKwota) {
        setNumber("ParKwota", aKwota);
    }

    public void setParKwotaNoCheck(INumber aKwota) {
        putNumber("ParKwota", aKwota);
    }

    public void setKurs(INumber aKurs) {
        setNumber("Kurs", aKurs);
    }

    /**
     * params is replaced by a new map, and the five names defined here are the keys that every
     * getter and setter of this class uses.
     */
    private void populate(FieldAccessor aDataModel) {
        params = new HashMap();
        defineInteger("Parid", aDataModel);
        defineInteger("Walid", aDataModel);
        defineNumber("WalKwota", aDataModel);
        defineNumber("ParKwota", aDataModel);
        defineNumber("Kurs", aDataModel);
        markAllSaved();
    }

    /**
     * With aExists true, a select on ParId and WalId picks update or insert. With aExists false,
     * the insert runs with no lookup, so any duplicate key is left to the database. resetAll runs
     * only after a successful write; after an exception it is skipped, but the connection is still
     * closed when aClose is true.
     */
    public void save(boolean aExists, DbConnection aDbConnection, boolean aClose) throws SqlParseException, DataException {
        try {
            String SQL;
            if (aExists) {
                ArrayList cond = listFields(true);
                SQL = "select ParId from " + nazwaTabeli + " where ParId = :dParId and WalId = :dWalId";
                boolean found = SqlDbQueries.readStructOrNull(aDbConnection, SQL, cond, null, false) != null;
                if (found) {
                    SQL = buildUpdateSql(true, nazwaTabeli, czKluczNienul, czPodlNiepuste);
                    SqlDbQueries.executeWrite(aDbConnection, SQL, cond, "", false);
                } else {
                    SQL = buildInsertSql(nazwaTabeli, czPodlNiepuste, czKluczNienul);
                    SqlDbQueries.executeWrite(aDbConnection, SQL, listFields(false), "", false);
                }
            } else {
                SQL = buildInsertSql(nazwaTabeli, czPodlNiepuste, czKluczNienul);
                SqlDbQueries.executeWrite(aDbConnection, SQL, listFields(false), "", false);
            }

            resetAll();
        } finally {
            if (aClose) aDbConnection.close();
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed, and
        // the erased cast lets the original checked throwable pass unchanged; the return type lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
