/*
 * Represents one RegulaDok row, a rule attached to a document, as a ParamBase field map whose
 * optional columns depend on static flags. refreshColumnFlags reads the table's column names and
 * switches on support for Kolejnosc, TypReguly, Opcja, Opcja2, KontoId, Wartosc2 and Wartosc3.
 * fillFromRow, the getters and setters, the key columns and the save and delete queries all
 * consult those flags. It must therefore run before instances are built or saved, because rows
 * filled earlier lack the optional fields. Static helpers list, select and delete rows by
 * document, and two in-memory lists travel with each instance without being stored.
 */
package unnamed;

import static unnamed.SqlDbQueries.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

public class RegulaDok extends ParamBase implements Cloneable {

    /**
     * These lists are held only in memory: no query here reads or writes them, and a clone starts
     * with new empty ones.
     */
    private ArrayList entries = new ArrayList();
    private ArrayList extraEntries = new ArrayList();

    /**
     * This array is static and is replaced by refreshColumnFlags when Kolejnosc exists, so after
     * that every instance's save uses three keys.
     */
    private static String[] keyColumns = {
            "DokId", "RegulaId"
    };

    private String[] columns = {};

    private static boolean tableExists = false;
    /**
     * These flags only ever change from false to true; a later refresh against a table that lacks
     * a column keeps the earlier true.
     */
    private static boolean hasOrder = false;
    private static boolean hasRuleType = false;
    private static boolean hasOption = false;
    private static boolean hasAccountId = false;
    private static boolean hasOption2 = false;
    private static boolean hasValue2 = false;
    private static boolean hasValue3 = false;

    private String tableName = "RegulaDok";

    public static boolean getTableExists() {
        return tableExists;
    }

    /**
     * Column names are matched in lower case, so the set from getColumnNames must hold lower-case
     * names. The inner calls pass false so that one connection serves both lookups, and only the
     * finally block may close it. A SqlParseException is printed and swallowed, which leaves the
     * flags as they were.
     */
    public static void refreshColumnFlags(DbConnection connection, boolean closeConnection) throws DataException {
        try {
            tableExists = tableExists("RegulaDok", connection, false);
            HashSet set = getColumnNames(connection, "RegulaDok", false);
            if (set.contains("kolejnosc")) {
                hasOrder = true;
                keyColumns = new String[3];
                keyColumns[0] = "DokId";
                keyColumns[1] = "RegulaId";
                keyColumns[2] = "Kolejnosc";
            }
            if (set.contains("typreguly")) {
                hasRuleType = true;
            }
            if (set.contains("opcja")) {
                hasOption = true;
            }
            if (set.contains("kontoid")) {
                hasAccountId = true;
            }
            if (set.contains("opcja2")) {
                hasOption2 = true;
            }
            if (set.contains("wartosc2")) {
                hasValue2 = true;
            }
            if (set.contains("wartosc3")) {
                hasValue3 = true;
            }
        } catch (SqlParseException ex) {
            ex.printStackTrace();
        } finally {
            if (closeConnection) connection.close();
        }
    }

    /**
     * Any failure is rewrapped in an Exception and escapes through SneakyThrows without a throws
     * clause, and the connection is still closed when requested.
     */
    @SneakyThrows
    public static void deleteByKeys(DbConnection connection, int dokId, int kolejnosc, int regulaId, boolean closeConnection) {
        try {
            String sql = "delete from RegulaDok where DokId = :dDokId and RegulaId = :dRegulaId";
            // When Kolejnosc exists, only that one order position of the rule is removed; without
            // it, every row of that rule in the document is removed.
            if (RegulaDok.hasOrder) {
                sql += " and Kolejnosc = :dKolejnosc";
            }

            ArrayList fields = newParamList();
            fields.add(paramInt("dDokId", dokId));
            fields.add(paramInt("dKolejnosc", kolejnosc));
            fields.add(paramInt("dRegulaId", regulaId));

            executeWrite(connection, sql, fields, "", false);
        } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
        } finally {
            if (closeConnection) connection.close();
        }
    }

    /**
     * Joins the three keys with colons. Without a Kolejnosc column, getKolejnosc yields 0, so
     * DokId 5 and RegulaId 7 give "5:7:0".
     */
    public String toKeyString() {
        return Integer.toString(getDokId().intValue())+":"+
                Integer.toString(getRegulaId().intValue())+":"+
                Integer.toString(getKolejnosc().intValue());
    }

    /**
     * Reads every row of the document into new instances ordered by RegulaId, so their optional
     * fields follow the current flags. Any failure is rethrown as SqlParseException, including one
     * raised while reading a row.
     */
    public static ArrayList listByDokId(int dokId, DbConnection connection, boolean closeConnection) throws SqlParseException {
        ArrayList result = new ArrayList();
        try {

            String sql = "Select * from RegulaDok where DokId = :dDokId order by RegulaId";

            ArrayList fieldsSQL = new ArrayList();
            fieldsSQL.add(paramInt("dDokId", dokId));

            RefreshableView view = openRowIterator(connection, sql, fieldsSQL, null, false);

            while (view.next()) {
                FieldAccessor rs = view.getModel();
                result.add(new RegulaDok(rs));
            }
            view.close();

        } catch (Throwable e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (closeConnection) connection.close();
        }
        return result;
    }


    /**
     * Lista reguł zawartych w dokumencie (o typach z Rule.rulesTypesClause()), pobierana z bazy
     * zwraca dodatkowo pole Str2 z tabeli Regula
     */
    public static RefreshableView selectWithRegulaByDokId(int dokId, DbConnection connection, boolean closeConnection) throws SqlParseException {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT RegulaDok.*,Regula.Str2 ");
            builder.append(" FROM RegulaDok ");
            builder.append(" JOIN Regula ON (Regula.RegulaId = RegulaDok.RegulaId) ");
            builder.append(" WHERE DokId = :dDokId AND ");
            // The filter names RegulaDok.TypReguly, so this query needs that column in the table;
            // Rule.rulesTypesClause supplies the text that follows IN.
            builder.append(" RegulaDok.TypReguly IN "+Rule.rulesTypesClause());
            builder.append(" ORDER BY RegulaDok.RegulaId ");

            ArrayList fieldsSQL = new ArrayList();
            fieldsSQL.add(paramInt("dDokId", dokId));

            // On success the view is returned open and the caller must close it, with closing the
            // connection handed on to openRowIterator; on failure the connection is closed here.
            return openRowIterator(connection, builder.toString(), fieldsSQL, null, closeConnection);
        } catch (Throwable e) {
            if (closeConnection) connection.close();
            throw new SqlParseException(e.getMessage(), e);
        }
    }

    public RegulaDok() {
        fillFromRow(new FieldStruct());
    }

    public RegulaDok(FieldAccessor row) {
        fillFromRow(row);
    }

    public void setDokId(Integer idd) {
        setInteger("DokId", idd);
    }

    public Integer getDokId() {
        return getInteger("DokId");
    }

    public void setRegulaId(Integer idd) {
        setInteger("RegulaId", idd);
    }

    public Integer getRegulaId() {
        return getInteger("RegulaId");
    }

    public void setKolejnosc(Integer idd) {
        // Setters for optional columns do nothing when the column is absent, and the matching
        // getters then return 0 for Kolejnosc or null for the rest.
        if (!hasOrder) return;
        setInteger("Kolejnosc", idd);
    }

    public Integer getKolejnosc() {
        if (!hasOrder) return 0;
        return getInteger("Kolejnosc");
    }

    public void setWartosc(INumber value) {
        setNumber("Wartosc", value);
    }

    public INumber getWartosc() {
        return getNumber("Wartosc");
    }

    public void setWartosc2(INumber value) {
        if (!hasValue2) return;
        setNumber("Wartosc2", value);
    }

    public INumber getWartosc2() {
        if (!hasValue2) return null;
        return getNumber("Wartosc2");
    }

    public void setWartosc3(INumber value) {
        if (!hasValue3) return;
        setNumber("Wartosc3", value);
    }

    public INumber getWartosc3() {
        if (!hasValue3) return null;
        return getNumber("Wartosc3");
    }

    public void setTekst(String tekst) {
        setString("Tekst", tekst);
    }

    public String getTekst() {
        return getString("Tekst");
    }

    public void setTypReguly(Integer TypReguly) {
        if (!hasRuleType) return;
        setInteger("TypReguly", TypReguly);
    }

    public Integer getTypReguly() {
        if (!hasRuleType) return null;
        return getInteger("TypReguly");
    }

    public void setOpcja(Integer value) {
        if (!hasOption) return;
        setInteger("Opcja", value);
    }

    public Integer getOpcja() {
        if (!hasOption) return null;
        return getInteger("Opcja");
    }

    public void setOpcja2(Integer value) {
        if (!hasOption2) return;
        setInteger("Opcja2", value);
    }

    public Integer getOpcja2() {
        if (!hasOption2) return null;
        return getInteger("Opcja2");
    }

    public void setKontoId(Integer value) {
        if (!hasAccountId) return;
        setInteger("KontoId", value);
    }

    public Integer getKontoId() {
        if (!hasAccountId) return null;
        return getInteger("KontoId");
    }

    /**
     * Starts a new field map and defines the four fixed fields, then each optional field only when
     * its flag is on; markAllSaved comes last so that it covers every field defined.
     */
    private void fillFromRow(FieldAccessor rs) {

        params = new HashMap<>();

        defineInteger("DokId", rs);
        defineInteger("RegulaId", rs);
        defineNumber("Wartosc", rs);
        defineString("Tekst", rs);
        if (hasOrder) defineInteger("Kolejnosc", rs);
        if (hasRuleType) defineInteger("TypReguly", rs, true);
        if (hasOption) defineInteger("Opcja", rs, true);
        if (hasOption2) defineInteger("Opcja2", rs, true);
        if (hasAccountId) defineInteger("KontoId", rs, true);
        if (hasValue2) defineNumber("Wartosc2", rs, true);
        if (hasValue3) defineNumber("Wartosc3", rs, true);

        super.markAllSaved();
    }

    // wstawia bieżący wiersz do tabeli
    public void delete(DbConnection connection) throws SqlParseException, DataException {
        executeWrite(connection, buildInsertSql(this.tableName, this.columns, this.keyColumns), listFields(false), "", false);
        resetAll();
    }

    /**
     * The existence probe binds the full field list and matches on DokId and RegulaId, plus
     * Kolejnosc when present. A hit leads to an update keyed by keyColumns, and a miss to an
     * insert. With update false, the row is inserted without a probe.
     */
    public void save(boolean update, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
        try {

            if (update) {
                ArrayList sets = listFields(false);
                String sql = "select DokId from "+tableName+" where DokId = :dDokId and RegulaId = :dRegulaId";
                if (hasOrder) {
                    sql += " and Kolejnosc = :dKolejnosc";
                }
                boolean doUpdate = false;
                if (readStructOrNull(connection, sql, sets, null, false) != null) { doUpdate = true; }
                if (doUpdate) {
                    executeWrite(connection, buildUpdateSql(true,this.tableName, this.keyColumns, this.columns), sets, "", false);
                } else {
                    executeWrite(connection, buildInsertSql(this.tableName, this.columns, this.keyColumns), listFields(false), "", false);
                }
            } else {
                executeWrite(connection, buildInsertSql(this.tableName, this.columns, this.keyColumns), listFields(false), "", false);
            }

            // resetAll runs only after a successful write; an exception skips it and goes straight
            // to the finally block.
            resetAll();

        } finally {
            if (closeConnection) connection.close();
        }
    }

    /**
     * Removes every row of the document regardless of rule or order, and never closes the
     * connection.
     */
    public static void deleteByDokId(int dokId, DbConnection connection) throws SqlParseException {
        ArrayList fieldsSQL = new ArrayList();
        fieldsSQL.add(paramInt("DokId", dokId));
        executeWrite(connection, "DELETE FROM RegulaDok WHERE DokId = :DokId", fieldsSQL, "", false);
    }

    public void setEntries(ArrayList entries) {
        this.entries = entries;
    }

    public ArrayList getEntries() {
        return this.entries;
    }

    public void setExtraEntries(ArrayList extraEntries) {
        this.extraEntries = extraEntries;
    }

    public ArrayList getExtraEntries() {
        return this.extraEntries;
    }

    @Override
    public Object clone() {
        // Only the field map is copied, via copyInto; the new instance gets its optional fields
        // from the current column flags through its constructor.
        RegulaDok clone = new RegulaDok();
        super.copyInto(clone.params);
        return clone;
    }

    
}
