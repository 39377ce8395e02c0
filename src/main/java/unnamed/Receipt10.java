/*
 * Maps one row of the Paragon table onto the ParamBase field map and loads or saves it through
 * SqlDbQueries. Four columns are optional: loadFlags checks the table once and sets static flags,
 * and fillFromResult and the matching setters consult those flags. The flags are therefore shared
 * by every instance and must be set before rows are read. save either checks for the ParId and
 * then updates or inserts, or always inserts. After an insert it takes over an id returned by the
 * database when no ParId was set. touchZmianaPkt updates a single column directly by ParId.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa reprezentuje pojedynczą transakcje
 *
 */
public class Receipt10 extends ParamBase implements Cloneable {

    /**
     * Static and shared by every Receipt10, set only by loadFlags; they start false and nothing
     * resets them, so a column once found stays enabled.
     */
    private static boolean hasZmianaPkt = false;   //pole ZmianaPkt w kolumnach?
    private static boolean hasNip = false;          //pole Nip w kolumnach?
    private static boolean hasGrupyGTU = false;     //pole GrupyGTU w kolumnach?
    private static boolean hasPodmiotPowiazany = false; //pole PodmiotPowiazany w kolumnach?

    /**
     * Passed to buildUpdateSql and buildInsertSql in save as a column list separate from
     * keyColumns.
     */
    String changeColumns[] = new String[]{"Zmiana"};
    private String[] keyColumns = new String[]{"ParId"};
    private String tableName = "Paragon";

    public static boolean isZmianaPkt() {
        return hasZmianaPkt;
    }


    public static void loadFlags(DbConnection connection, boolean close) throws DataException {   //Musi byc wywołane przed wczytywaniem paragonow (findById(...), findByFeaturesAndDate(...))
        // pozwala nie wykonywać w bazie zapytania uwzgledniajacego nazwy pol, zamiast tego pytamy sie raz na poczatku o strukture tabeli(nazwy pol)
        try {
            // Names are tested in lowercase, so the check depends on getColumnNames returning
            // lowercase names.
            HashSet columnsSet = SqlDbQueries.getColumnNames(connection, "Paragon", false);
            if (columnsSet.contains("zmianapkt")) {
                hasZmianaPkt = true;
            }
            if (columnsSet.contains("nip")) {
                hasNip = true;
            }
            if (columnsSet.contains("grupygtu")) {
                hasGrupyGTU = true;
            }
            if (columnsSet.contains("podmiotpowiazany")) {
                hasPodmiotPowiazany = true;
            }
        } catch (SqlParseException e) {
            e.printStackTrace();
        } finally {
            if (close) {
                connection.close();
            }
        }

    }

    /**
     * Wczytuje paragon o podanym identyfikatorze; null gdy go nie ma lub
     * zapytanie sie nie powiodlo
     *
     * @param connection
     * @param parId
     * @return
     */
    public static Receipt10 findById(DbConnection connection, int parId, boolean close) {
        Receipt10 result = null;
        try {
            String tmp = "select * from Paragon where ParId = :dParId";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dParId", parId));

            // The connection stays open through the read (false) and is closed only in finally,
            // when close is true.
            FieldAccessor rowStruct = SqlDbQueries.readStructOrNull(connection, tmp, params, null, false);
            if (rowStruct != null) {
                result = new Receipt10("", rowStruct);
            }

        } catch (SqlParseException e) {
        } finally {
            if (close) {
                connection.close();
            }
        }
        return result;
    }

    /**
     * Metoda sluzaca do szukania paragonu po cechach, oraz dacie danego
     * paragonu
     * @param connection
     * @param features
     * @param dataCzas
     * @return
     */
    public static Receipt10 findByFeaturesAndDate(DbConnection connection, String features, CalendarDate dataCzas, boolean close) {
        Receipt10 result = null;
        try {
            // CechyPar is matched with LIKE around the given text, so features "AB" matches a
            // stored "xABy"; percent or underscore in features also act as wildcards.
            String tmp = "select * from Paragon where DataCzas >= :dData1 and DataCzas < :dData2 and CechyPar like :dCechyPar";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramDateTime("dData1", dataCzas));
            // The upper bound is built on a duplicate changed by setYear(1), so the caller's
            // dataCzas is left as it was.
            CalendarDate datanext = dataCzas.duplicate();
            datanext.setYear(1);
            params.add(SqlDbQueries.paramDateTime("dData2", datanext));
            params.add(SqlDbQueries.paramString("dCechyPar", "%" + features + "%"));
            FieldAccessor rowStruct = SqlDbQueries.readStructOrNull(connection, tmp, params, null, false);
            if (rowStruct != null) {
                result = new Receipt10("", rowStruct);
            }
        } catch (SqlParseException e) {
        } finally {
            if (close) {
                connection.close();
            }
        }
        return result;
    }

    /**
     * The string argument is ignored; the object starts with all fields empty and Aktywny set to
     * 1, the same as the no-argument constructor.
     */
    public Receipt10(String existingStruct) {
        fillFromResult(new FieldStruct());  //Tworzenie klasy i wypełnienie pól wartościami
        setAktywny(1);
    }

    public Receipt10() {
        fillFromResult(new FieldStruct());
        setAktywny(1);
    }

    /**
     * Unlike the other two constructors, this one does not set Aktywny, which keeps the value from
     * the row.
     */
    public Receipt10(String existingStruct, FieldAccessor rowStruct) {
        fillFromResult(rowStruct);
    }


    public void setParid(Integer value) {
        setInteger("Parid", value);
    }

    public Integer getParid() {
        return getInteger("Parid");
    }

    public void setKasaId(int value) {
        setInteger("KasaId", value);
    }

    public int getKasaId() {
        return getInteger("KasaId");
    }

    public void setTypPar(int value) {
        setInteger("TypPar", value);
    }

    public int getTypPar() {
        return getInteger("TypPar");
    }

    public void setAktywny(int value) {
        setInteger("Aktywny", value);
    }

    public void setIloscPoz(int value) {
        setInteger("IloscPoz", value);
    }

    public void setKasjer(String value) {
        setString("Kasjer", value);
    }

    public String getKasjer() {
        return getString("Kasjer");
    }

    public void setKodKarty(String value) {
        setString("KodKarty", value);
    }

    public void setCechyPar(String value) {
        setString("CechyPar", value);
    }

    public String getCechyPar() {
        return getString("CechyPar");
    }

    public void setDataCzas(CalendarDate value) {
        setTimestamp("DataCzas", value);
    }

    public CalendarDate getDataCzas() {
        return getTimestamp("DataCzas");
    }

    public void setBrutto(INumber value) {
        setNumber("Brutto", value);
    }

    /**
     * The Raw setters and the BigDecimal overloads store through putNumber, while the plain
     * INumber setters go through setNumber.
     */
    public void setBruttoRaw(INumber value) {
        putNumber("Brutto", value);
    }

    public void setBrutto(BigDecimal value) {
        // The BigDecimal is first turned into an INumber with TNumbersFactory.createNumber.
        putNumber("Brutto", TNumbersFactory.createNumber(value));
    }

    public void setOpakZwr(INumber value) {
        setNumber("OpakZwr", value);
    }

    public void setOpakZwrRaw(INumber value) {
        putNumber("OpakZwr", value);
    }

    public void setOpakZwr(BigDecimal value) {
        putNumber("OpakZwr", TNumbersFactory.createNumber(value));
    }

    public void setOpakWyd(INumber value) {
        setNumber("OpakWyd", value);
    }

    public void setOpakWydRaw(INumber value) {
        putNumber("OpakWyd", value);
    }

    public void setOpakWyd(BigDecimal value) {
        putNumber("OpakWyd", TNumbersFactory.createNumber(value));
    }

    public void setRabat(INumber value) {
        setNumber("Rabat", value);
    }

    public void setRabatRaw(INumber value) {
        putNumber("Rabat", value);
    }

    public void setRabat(BigDecimal value) {
        putNumber("Rabat", TNumbersFactory.createNumber(value));
    }

    public void setGotowka(INumber value) {
        setNumber("Gotowka", value);
    }

    public void setGotowkaRaw(INumber value) {
        putNumber("Gotowka", value);
    }

    public void setBony(INumber value) {
        setNumber("Bony", value);
    }

    public void setBonyRaw(INumber value) {
        putNumber("Bony", value);
    }

    public void setCzek(INumber value) {
        setNumber("Czek", value);
    }

    public void setCzekRaw(INumber value) {
        putNumber("Czek", value);
    }

    public void setKarta(INumber value) {
        setNumber("Karta", value);
    }

    public void setKartaRaw(INumber value) {
        putNumber("Karta", value);
    }

    
    public void setInneFPlat(INumber value) {
        setNumber("InneFPlat", value);
    }

    public void setInneFPlatRaw(INumber value) {
        putNumber("InneFPlat", value);
    }

    public void setWaluty(INumber value) {
        setNumber("Waluty", value);
    }

    public void setWalutyRaw(INumber value) {
        putNumber("Waluty", value);
    }

    public void setPrzelew(INumber value) {
        setNumber("Przelew", value);
    }

    public void setPrzelewRaw(INumber value) {
        putNumber("Przelew", value);
    }

    public void setDodFPlat(INumber value) {
        setNumber("DodFPlat", value);
    }

    public void setNip(String value) {
        // Without the Nip column the value is dropped, because fillFromResult never defined the
        // field; setGrupyGTU and setPodmiotPowiazany follow the same rule.
        if (hasNip) {
            setString("Nip", value);
        }
    }

    public void setGrupyGTU(String value) {
        if (!hasGrupyGTU) {
            return;
        }
        setString("GrupyGTU", value);
    }

    public void setPodmiotPowiazany(Integer value) {
        if (!hasPodmiotPowiazany) {
            return;
        }
        setInteger("PodmiotPowiazany", value);
    }

    private void fillFromResult(FieldAccessor rowStruct) {
        params = new HashMap();
        defineInteger("ParId", rowStruct);
        defineInteger("KasaId", rowStruct);
        defineDate("DataCzas", rowStruct);
        defineInteger("TypPar", rowStruct, false);
        defineDate("Zmiana", rowStruct);
        defineString("Kasjer", rowStruct, false);
        defineString("CechyPar", rowStruct, false);
        defineString("KodKarty", rowStruct, false);
        defineInteger("Aktywny", rowStruct, false);

        
        defineInteger("Iloscpoz", rowStruct, false);
        defineNumber("Brutto", rowStruct, false);
        defineNumber("opakzwr", rowStruct, false);
        defineNumber("opakwyd", rowStruct, false);
        defineNumber("rabat", rowStruct, false);
        defineNumber("gotowka", rowStruct, false);
        defineNumber("bony", rowStruct, false);
        defineNumber("czek", rowStruct, false);
        defineNumber("karta", rowStruct, false);
        defineNumber("innefplat", rowStruct, false);
        defineNumber("waluty", rowStruct, false);
        defineNumber("przelew", rowStruct, false);
        defineNumber("dodfplat", rowStruct, false);
        
        // Optional columns enter the field map only when loadFlags has found them, so a row read
        // before loadFlags leaves them out.
        if (hasZmianaPkt) {
            defineDate("ZmianaPkt", rowStruct);
        }
        if (hasNip) {
            defineString("Nip", rowStruct);
        }
        if (hasGrupyGTU) {
            defineString("GrupyGTU", rowStruct, true);
        }
        if (hasPodmiotPowiazany) {
            defineInteger("PodmiotPowiazany", rowStruct, true);
        }
        super.markAllSaved();
    }

    /**
     * With checkExists true, the ParId is looked up first and an update or insert follows; with
     * false, the row is always inserted.
     */
    public void save(boolean checkExists, DbConnection connection, boolean close) throws SqlParseException, DataException {
        try {
            if (checkExists) {

                // All fields, not just the key, are bound to the lookup select and reused for the
                // update.
                ArrayList params = this.listFields(true);

                String sql = "select ParId from " + this.tableName + " where ParId = :dParId";
                boolean found = false;

                FieldAccessor rowStruct = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
                if (rowStruct != null) {
                    found = true;
                }

                if (found) {
                    sql = this.buildUpdateSql(true, this.tableName, this.keyColumns, this.changeColumns);
                    SqlDbQueries.executeWrite(connection, sql, params, "", false);
                } else {
                    String tmp = "";
                    // On SQL Server the text from identityInsertSql for the key columns is placed
                    // in front of the insert; for other database types tmp stays empty.
                    if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER){
                                tmp = identityInsertSql(this.tableName, this.keyColumns, true);
                    }
                    sql = this.buildInsertSql(this.tableName, changeColumns, this.keyColumns);
                    // executeWrite gets the database name here and returns an id. -1 means no id
                    // came back, and the id is copied only when ParId is still null, so a ParId
                    // set by the caller is kept. Example: a new receipt without ParId whose insert
                    // returns 1234 ends up with ParId 1234.
                    int out_id = SqlDbQueries.executeWrite(connection, tmp + sql, this.listFields(false), connection.getDatabaseName(),false);

                    if (out_id != -1 && this.getParid() == null) {       // jesli identyfikator generowany przez baze danych
                        this.setParid(out_id);              // to ustal go teraz
                    }
                }
            } else {
                String tmp = "";
                if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER){
                            tmp = identityInsertSql(this.tableName, this.keyColumns, true);
                }
                String sql = this.buildInsertSql(this.tableName, changeColumns, this.keyColumns);
                int out_id = SqlDbQueries.executeWrite(connection, tmp + sql, this.listFields(false), connection.getDatabaseName(),false);
                if (out_id != -1 && this.getParid() == null) {       // jesli identyfikator generowany przez baze danych
                    this.setParid(out_id);              // to ustal go teraz
                }
            }
            // resetAll follows only a successful write; finally closes the connection either way
            // when close is true.
            this.resetAll();
        } finally {
            if (close) {
                connection.close();
            }
        }
    }
    /**
     * Sets ZmianaPkt with the server's getdate(), a SQL Server function, rather than a client-side
     * time; a failure is printed and not rethrown.
     */
    public static void touchZmianaPkt(DbConnection connection, int parId, boolean close) {
        try {
            String tmp = " UPDATE Paragon SET ZmianaPkt=getdate() WHERE ParId =:dParId ";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dParId", parId));
            SqlDbQueries.executeWrite(connection, tmp, params, "", false);
        } catch (SqlParseException e) {
            e.printStackTrace();
        } finally {
            if (close) {
                connection.close();
            }
        }

    }

}
