/*
 * Represents a RegulaPar row keyed by ParId, RegulaId and Kolejnosc, whose set of stored columns
 * depends on the connected database. checkTable reads the table's column names and sets static
 * flags for the optional Opcja2, Wartosc2 and Wartosc3 columns. Those flags decide which fields
 * fill defines and whether the matching setters store anything, so checkTable has to run before
 * instances are built if the optional columns are to be included. fromRegula copies a RegulaDok
 * and turns each of its extra entries into a RegulaParSzczeg kept in subItems. save writes the row
 * back by update or insert.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

public class RegulaPar extends ParamBase implements Cloneable {

    /**
     * Held in memory only; fill, save and clone leave details and subItems untouched.
     */
    private List details = new ArrayList();
    private List subItems = new ArrayList();

    private static boolean tableExists = false;

    // Optional columns, present only in some database versions
    private static boolean hasOpcja2 = false;
    /**
     * Set to true by checkTable when the column is found; nothing shown resets it to false.
     */
    private static boolean hasWartosc2 = false;
    private static boolean hasWartosc3 = false;

    private static String[] keyColumns = {"ParId", "RegulaId", "Kolejnosc"};
    private String[] valueColumns = new String[]{};

    private String tableName = "RegulaPar";

    public static boolean isTableExists() {
        return tableExists;
    }

    /**
     * Catches every failure and only prints its stack trace, so a failed check leaves the flags as
     * they were. The connection is closed at the end when closeAfterWards is set, even after a
     * failure.
     */
    public static void checkTable(DbConnection connection, boolean closeAfterWards) {
        try {
            // Both lookups pass false so the connection stays open for the column query and for
            // the finally block.
            tableExists = SqlDbQueries.tableExists("RegulaPar", connection, false);
            HashSet fieldNames = SqlDbQueries.getColumnNames(connection, "RegulaPar", false);
            // The names are matched in lower case; for example, a set holding "opcja2" turns on
            // hasOpcja2.
            if (fieldNames.contains("opcja2")) {
                hasOpcja2 = true;
            }
            if (fieldNames.contains("wartosc2")) {
                hasWartosc2 = true;
            }
            if (fieldNames.contains("wartosc3")) {
                hasWartosc3 = true;
            }
        } catch (Throwable LocalExc1) {
            LocalExc1.printStackTrace();
        } finally {
            if (closeAfterWards) {
                connection.close();
            }
        }
    }

    public RegulaPar() {
        fill(new FieldStruct());
    }

    public void setParId(Integer nParId) {
        setInteger("ParId", nParId);
    }

    public void setRegulaId(Integer regulaId) {
        setInteger("RegulaId", regulaId);
    }

    public Integer getRegulaId() {
        return getInteger("RegulaId");
    }

    public void setKolejnosc(Integer kolejnosc) {
        setInteger("Kolejnosc", kolejnosc);
    }

    public Integer getKolejnosc() {
        return getInteger("Kolejnosc");
    }

    public void setWartosc(INumber wartosc) {
        setNumber("Wartosc", wartosc);
    }

    public void setWartosc2(INumber wartosc) {
        // Without the column the value is silently dropped, so fromRegula can copy Wartosc2
        // whatever columns the table has.
        if (hasWartosc2) {
            setNumber("Wartosc2", wartosc);
        }
    }

    public void setWartosc3(INumber wartosc) {
        if (hasWartosc3) {
            setNumber("Wartosc3", wartosc);
        }
    }

    public void setTekst(String tekst) {
        setString("Tekst", tekst);
    }

    public void setTypReguly(Integer typReguly) {
        setInteger("TypReguly", typReguly);
    }

    public void setOpcja(Integer opcja) {
        setInteger("Opcja", opcja);
    }

    public void setOpcja2(Integer opcja2) {
        if (hasOpcja2) {
            setInteger("Opcja2", opcja2);
        }
    }

    public void setKontoId(Integer kontoId) {
        setInteger("KontoId", kontoId);
    }

    public List getDetails() {
        return details;
    }

    public void setDetails(ArrayList nDetails) {
        details = nDetails;
    }

    public void setSubItems(List subItems) {
        this.subItems = subItems;
    }

    public List getSubItems() {
        return this.subItems;
    }

    private void fill(FieldAccessor row) {
        params = new HashMap();

        defineInteger("ParId", row);
        defineInteger("RegulaId", row);
        defineNumber("Wartosc", row);
        defineString("Tekst", row);
        defineInteger("Kolejnosc", row);
        defineInteger("TypReguly", row, true);
        defineInteger("Opcja", row, true);
        defineInteger("KontoId", row, true);
        // Optional columns are defined only when checkTable found them; otherwise their names
        // never enter the field map.
        if (hasOpcja2) {
            defineInteger("Opcja2", row, true);
        }
        if (hasWartosc2) {
            defineNumber("Wartosc2", row, true);
        }
        if (hasWartosc3) {
            defineNumber("Wartosc3", row, true);
        }

        markAllSaved();
    }

    // Updates the row when it already exists, otherwise inserts it
    public void save(boolean useCaching, DbConnection connection, boolean closeAfter) throws SqlParseException, DataException {
        DbConnection aConnection = connection;

        try {
            // Without useCaching every call inserts, with no check for an existing key.
            if (useCaching) {
                ArrayList params = listFields(false);
                String cSql = "select ParId from " + tableName + " where ParId = :dParId and RegulaId = :dRegulaId and Kolejnosc = :dKolejnosc";

                boolean recordExists = false;
                if (SqlDbQueries.readStructOrNull(aConnection, cSql, params, (RowTransformer) null, false) != null) {
                    recordExists = true;
                }
                if (recordExists) {
                    SqlDbQueries.executeWrite(aConnection, buildUpdateSql(true, tableName, keyColumns, valueColumns), params, "", false);
                } else {
                    SqlDbQueries.executeWrite(aConnection, buildInsertSql(tableName, valueColumns, keyColumns), listFields(false), "", false);
                }
            } else {
                SqlDbQueries.executeWrite(aConnection, buildInsertSql(tableName, valueColumns, keyColumns), listFields(false), "", false);
            }
            resetAll();
        } finally {
            if (closeAfter) {
                aConnection.close();
            }
        }
    }

    /**
     * Each extra entry of the rule becomes a RegulaParSzczeg carrying the same parId, and the
     * resulting list replaces subItems; details is left as an empty list.
     */
    public static RegulaPar fromRegula(Integer parId, RegulaDok regula) {
        RegulaPar result = new RegulaPar();

        result.setParId(parId);
        result.setRegulaId(regula.getRegulaId());
        result.setKolejnosc(regula.getKolejnosc());
        result.setOpcja(regula.getOpcja());
        result.setOpcja2(regula.getOpcja2());
        result.setTekst(regula.getTekst());
        result.setTypReguly(regula.getTypReguly());
        result.setWartosc(regula.getWartosc());
        result.setWartosc2(regula.getWartosc2());
        result.setWartosc3(regula.getWartosc3());
        result.setKontoId(regula.getKontoId());

        List localDetails = new ArrayList();

        Iterator iter = regula.getExtraEntries().iterator();
        while (iter.hasNext()) {
            // Every extra entry must be a RegulaDokSzczeg, or the cast throws ClassCastException.
            RegulaDokSzczeg regulaSzczeg = (RegulaDokSzczeg) iter.next();
            RegulaParSzczeg item = RegulaParSzczeg.fromDetail(parId, regulaSzczeg);
            localDetails.add(item);
        }

        result.setSubItems(localDetails);

        return result;
    }

    @Override
    public Object clone() {
        // The copy gets the field values but fresh, empty details and subItems lists.
        RegulaPar newCopy = new RegulaPar();
        super.copyInto(newCopy.params);
        return newCopy;
    }

}
