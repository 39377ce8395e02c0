/*
 * Holds one row of ParPunkty (ParId, Typ, timestamp Kiedy and amount Kwota) and writes it with
 * fixed SQL text. buildParams turns the current field values into the four named parameters that
 * every statement in save uses. A row is identified by ParId together with Typ.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

public class DocumentPoints extends ParamBase implements Cloneable {
    public DocumentPoints() {
        populate(new FieldStruct());
    }

    private void populate(FieldAccessor aDataModel) {
        params = new HashMap();
        defineInteger("ParId", aDataModel);
        defineInteger("Typ", aDataModel);
        defineTimestamp("Kiedy", aDataModel);
        defineNumber("Kwota", aDataModel);
    }

    public void setParId(int aParId) {
        setInteger("ParId", aParId);
    }

    public int getParId() {
        return getInteger("ParId");
    }

    public void setTyp(int aTyp) {
        setInteger("Typ", aTyp);
    }

    public int getTyp() {
        return getInteger("Typ");
    }

    public void setKiedy(CalendarDate aKiedy) {
        setTimestamp("Kiedy", aKiedy);
    }

    public CalendarDate getKiedy() {
        return getTimestamp("Kiedy");
    }

    public void setKwota(INumber aKwota) {
        setNumber("Kwota", aKwota);
    }

    public INumber getKwota() {
        return getNumber("Kwota");
    }

    /**
     * Parameter names must match the :d placeholders in save; the full list is sent even to the
     * select, which uses only dParId and dTyp.
     */
    private ArrayList buildParams() throws SqlParseException {
        ArrayList arrayParam = SqlDbQueries.newParamList();
        arrayParam.add(SqlDbQueries.paramInt("dParId", getParId()));
        arrayParam.add(SqlDbQueries.paramInt("dTyp", getTyp()));
        arrayParam.add(SqlDbQueries.paramDateTime("dKiedy", getKiedy()));
        arrayParam.add(SqlDbQueries.paramNumber("dKwota", getKwota()));
        return arrayParam;
    }

    /**
     * A ParId of 0 or less throws before the try block, so the connection is closed here when
     * aClose is true. Example: ParId 12 with Typ 3 already stored and aExists true updates Kiedy
     * and Kwota for that pair; aExists false always inserts.
     */
    public void save(boolean aExists, DbConnection aDbConnection, boolean aClose) throws SqlParseException {
        if (getParId() <= 0) {
            if (aClose) aDbConnection.close();
            throw new SqlParseException("Brak identyfikatora dokumentu");
        } else {
            try {
                String SQL;
                if (aExists) {
                    ArrayList cond = buildParams();
                    SQL = "select ParId from ParPunkty where ParId = :dParId and Typ = :dTyp";
                    boolean found = SqlDbQueries.readStructOrNull(aDbConnection, SQL, cond, null, false) != null;
                    if (found) {
                        SQL = "update ParPunkty set Kiedy = :dKiedy, Kwota = :dKwota where ParId = :dParId and Typ = :dTyp";
                        SqlDbQueries.executeWrite(aDbConnection, SQL, cond, "", false);
                    } else {
                        SQL = "insert into ParPunkty (ParId, Typ, Kiedy, Kwota) values (:dParId, :dTyp, :dKiedy, :dKwota)";
                        SqlDbQueries.executeWrite(aDbConnection, SQL, cond, "", false);
                    }
                } else {
                    SQL = "insert into ParPunkty (ParId, Typ, Kiedy, Kwota) values (:dParId, :dTyp, :dKiedy, :dKwota)";
                    SqlDbQueries.executeWrite(aDbConnection, SQL, buildParams(), "", false);
                }

                // Reached only after the write succeeded; an exception skips it.
                resetAll();
            } finally {
                if (aClose) aDbConnection.close();
            }

        }
    }

    @Override
    public Object clone() {
        // The new instance brings its own field map, which copyInto fills from this object's
        // fields.
        DocumentPoints par = new DocumentPoints();
        super.copyInto(par.params);
        return par;
    }
}
