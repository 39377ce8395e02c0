/*
 * Represents a ParWartosc row keyed by ParId and Wartosc, with further fields KolejnoscListy and
 * Tekst. Static helpers read the key pairs for one ParId through DocumentValueMapper and delete
 * one pair. save uses the same key pair to choose between update and insert.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentValue extends ParamBase implements Cloneable {
    /**
     * Key columns given to the SQL builders in save.
     */
    private String[] czKluczNienul = {"ParId", "Wartosc"};
    private String nazwaTabeli = "ParWartosc";

    public DocumentValue() {
        populate(new FieldStruct());
    }

    public DocumentValue(FieldAccessor aDataModel) {
        populate(aDataModel);
    }

    /**
     * ParId is a boxed Integer so that it can be null before the row is stored.
     */
    public void setParId(Integer aParId) {
        setInteger("ParId", aParId);
    }

    public Integer getParId() {
        return getInteger("ParId");
    }

    public int getWartosc() {
        return getInteger("Wartosc");
    }

    private void populate(FieldAccessor aDataModel) {
        params = new HashMap();
        defineInteger("ParId", aDataModel);
        defineInteger("Wartosc", aDataModel);
        defineInteger("KolejnoscListy", aDataModel);
        defineString("Tekst", aDataModel);
        markAllSaved();
    }

    /**
     * Returns the open iterator, not a list, so the caller must close it; aClose is handed on to
     * openRowIterator.
     */
    public static RefreshableView loadValues(DbConnection aDbConnection, int aParId, boolean aClose) throws SqlParseException {
        String SQL = "select ParId, Wartosc from ParWartosc where ParId = :dParId";
        ArrayList arrayParam = SqlDbQueries.newParamList();
        arrayParam.add(SqlDbQueries.paramInt("dParId", aParId));
        return SqlDbQueries.openRowIterator(aDbConnection, SQL, arrayParam, new DocumentValueMapper(), aClose);
    }

    /**
     * aClose goes straight to executeWrite; with no try block here, a failure reaches the caller
     * as SqlParseException.
     */
    public static void deleteValue(DbConnection aDbConnection, int aParId, int aWartosc, boolean aClose) throws SqlParseException {
        String SQL = "delete from ParWartosc where ParId = :dParId and Wartosc = :dWartosc";
        ArrayList arrayParam = SqlDbQueries.newParamList();
        arrayParam.add(SqlDbQueries.paramInt("dParId", aParId));
        arrayParam.add(SqlDbQueries.paramInt("dWartosc", aWartosc));
        SqlDbQueries.executeWrite(aDbConnection, SQL, arrayParam, "", aClose);
    }

    public void save(boolean aExists, DbConnection aDbConnection, boolean aClose) throws SqlParseException, DataException {
        try {
            String SQL;
            if (aExists) {
                ArrayList cond = listFields(true);
                SQL = "select ParId from " + nazwaTabeli + " where ParId = :dParId and Wartosc = :dWartosc";
                // A null ParId skips the lookup and counts as not found, so such an object always
                // takes the insert branch.
                boolean found = getParId() != null && SqlDbQueries.readStructOrNull(aDbConnection, SQL, cond, null, false) != null;
                if (found) {
                    SQL = buildUpdateSql(true, nazwaTabeli, czKluczNienul, new String[0]);
                    SqlDbQueries.executeWrite(aDbConnection, SQL, cond, "", false);
                } else {
                    SQL = buildInsertSql(nazwaTabeli, new String[0], czKluczNienul);
                    SqlDbQueries.executeWrite(aDbConnection, SQL, listFields(false), "", false);
                }
            } else {
                SQL = buildInsertSql(nazwaTabeli, new String[0], czKluczNienul);
                SqlDbQueries.executeWrite(aDbConnection, SQL, listFields(false), "", false);
            }

            resetAll();
        } finally {
            if (aClose) aDbConnection.close();
        }
    }

    @Override
    public Object clone() {
        DocumentValue par = new DocumentValue();
        super.copyInto(par.params);
        return par;
    }
}
