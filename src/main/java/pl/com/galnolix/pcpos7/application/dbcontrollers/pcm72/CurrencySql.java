/*
 * Builds the SQL text and positional parameter lists for the WALUTA currency table, and loads
 * single currency records through DbFactory with CurrencyTableMapper. A save pairs a statement
 * builder with a value builder. buildSaveSql with toValues picks insert or update from whether
 * CurrencyId is null. buildSaveSqlWithId with toValuesWithId lets the caller pick, and its insert
 * supplies WALID itself. IsDefaultCurrency and IsPayoutAllowed are packed into Znaczenie as bits 0
 * and 1, and IsDeleted is stored inverted as AKTYWNY; CurrencyTableMapper reverses both on read.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

import unnamed.DetailedException;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.ValueList3;
import unnamed.UdrIdFactory;

class CurrencySql {

    /**
     * CurrencyTableMapper finds these columns by name (WALID, Nazwa, Kod, Kurs, Znaczenie,
     * AKTYWNY), so renaming one here breaks the mapping. The query has no WHERE clause, so callers
     * append their own filter.
     */
    public static String buildSelectAllSql() {
        String sql = "";
        sql = "SELECT WALID,Nazwa,Kod,Kurs,Znaczenie,AKTYWNY FROM WALUTA";
        return sql;
    }

    /**
     * Inactive currencies (AKTYWNY=0), in the columns of buildSelectAllSql.
     */
    public static String listQuery() {
        return buildSelectAllSql() + " WHERE AKTYWNY=0";
    }

    public static String buildSelectByIdSql(Integer id) {
        String sql = "";
        sql = "SELECT WALID,Nazwa,Kod,Kurs,Znaczenie,AKTYWNY FROM WALUTA";
        // The id is concatenated as text rather than bound as a parameter. A null id throws
        // NullPointerException at toString.
        sql += " WHERE " + "WALID" + "=" + id.toString();
        return sql;
    }

    public static String buildSaveSql(FieldAccessor rec) throws DetailedException {
        String sql = "";
        Value2 id = null;
        try {
            id = rec.getValue("CurrencyId");
        } catch (DataException e) {
            throw new DetailedException("[TPcmCurrency:saveObjectZapytanie] Błąd przy pobieraniu Id waluty",e);
        }
        // A null CurrencyId means a new row, so the insert lets the database supply WALID.
        // toValues makes the same test, so the parameter list matches: five values for the insert,
        // and a sixth for the update's WHERE WALID.
        if (id.isNull()) {
            sql += "INSERT INTO WALUTA(Kod,Nazwa,Kurs,Znaczenie,Aktywny)VALUES(?,?,?,?,?)";
        } else {
            sql += "UPDATE WALUTA SET KOD = ?,NAZWA=?,KURS=?,ZNACZENIE=?,AKTYWNY=? ";
            sql += " WHERE " + "WALID" + "=?";
        }
        return sql;
    }

    /**
     * checkId false gives an insert with WALID as parameter 1; true gives an update with WALID as
     * parameter 6. Pass the same flag as isSave in toValuesWithId, whose value order follows the
     * same split.
     */
    public static String buildSaveSqlWithId( Boolean checkId) {
        String sql = "";
        if (!checkId) {
            sql += "INSERT INTO WALUTA(WALID,Kod,Nazwa,Kurs,Znaczenie,Aktywny)VALUES(?,?,?,?,?,?)";
        } else {
            sql += "UPDATE WALUTA SET KOD = ?,NAZWA=?,KURS=?,ZNACZENIE=?, AKTYWNY=? ";
            sql += " WHERE " + "WALID" + "=?";
        }
        return sql;
    }

    /**
     * The returned list follows buildSaveSqlWithId. With isSave false it lists WALID first, for
     * the six-column insert; with isSave true it lists WALID last, for the update's WHERE.
     */
    public static ArrayList toValuesWithId(FieldAccessor rec, boolean isSave, UdrIdFactory valConv) throws DetailedException {
        ArrayList values = new ArrayList();

        Value2 valCurrencyId = null;
        String valName = "";
        String valCode = "";
        BigDecimal valRate = null;
        Boolean valIsDefaultCurrency = false;
        Boolean valIsPayoutAllowed = false;
        int meaning = 1;

        try {

            valCurrencyId = rec.getValue("CurrencyId");

            valName = rec.getString("Name");
            valCode = rec.getString("Code");
            valRate = rec.getBigDecimal("Rate");

            valIsDefaultCurrency = rec.getBoolean("IsDefaultCurrency");
            valIsPayoutAllowed = rec.getBoolean("IsPayoutAllowed");

            // bit 0: default currency, bit 1: payout allowed
            BigInteger biSensetime = new BigInteger("0");
            if (valIsDefaultCurrency) {
                biSensetime = biSensetime.setBit(0);
            } else {
                biSensetime = biSensetime.clearBit(0);
            }
            if (valIsPayoutAllowed) {
                biSensetime = biSensetime.setBit(1);
            } else {
                biSensetime = biSensetime.clearBit(1);
            }

            // For example, a default currency with payout not allowed gives 1, and both flags set
            // gives 3.
            meaning = biSensetime.intValue();
            // AKTYWNY is stored as the inverse of IsDeleted: deleted is 0, otherwise 1.
            int isActive = (rec.getBoolean("IsDeleted") ? 0 : 1);

            if (!isSave) {
                // Parameter indexes follow the insert's column order: WALID, Kod, Nazwa, Kurs,
                // Znaczenie, Aktywny.
                values.add(new SqlParam(FieldType.INTEGER, new Integer(valConv.getIntValue(valCurrencyId)), 1));
                values.add(new SqlParam(FieldType.STRING, valCode, 2));
                values.add(new SqlParam(FieldType.STRING, valName, 3));
                values.add(new SqlParam(FieldType.NUMBER, valRate, 4));
                values.add(new SqlParam(FieldType.INTEGER, meaning, 5));
                values.add(new SqlParam(FieldType.INTEGER, isActive, 6));
            } else {
                // The first five parameters follow the SET list; WALID comes sixth to fill the
                // WHERE placeholder.
                values.add(new SqlParam(FieldType.STRING, valCode, 1));
                values.add(new SqlParam(FieldType.STRING, valName, 2));
                values.add(new SqlParam(FieldType.NUMBER, valRate, 3));
                values.add(new SqlParam(FieldType.INTEGER, meaning, 4));
                values.add(new SqlParam(FieldType.INTEGER, isActive, 5));
                values.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(valConv.getIntValue(valCurrencyId)), 6));
            }

        } catch (DataException e) {
            // Any DataException from reading a field stops the whole list, so no partial parameter
            // list is returned.
            throw new DetailedException("[TPcmCurrency:saveObjectListWithId] Błąd odczytu wartości waluty",e);
        }

        return values;
    }

    /**
     * Builds the parameters for buildSaveSql. It makes the same null-CurrencyId test, so the count
     * (five or six) matches that statement.
     */
    public static ArrayList toValues(FieldAccessor rec, UdrIdFactory valConv) throws DetailedException {
        ArrayList values = new ArrayList();

        Value2 valCurrencyId = null;
        String valName = "";
        String valCode = "";
        BigDecimal valRate = null;
        Boolean valIsDefaultCurrency = false;
        Boolean valIsPayoutAllowed = false;
        int meaning = 1;

        try {

            valCurrencyId = rec.getValue("CurrencyId");

            valName = rec.getString("Name");
            valCode = rec.getString("Code");
            valRate = rec.getBigDecimal("Rate");

            valIsDefaultCurrency = rec.getBoolean("IsDefaultCurrency");

            valIsPayoutAllowed = rec.getBoolean("IsPayoutAllowed");

            // bit 0: default currency, bit 1: payout allowed
            BigInteger biSensetime = new BigInteger("0");
            if (valIsDefaultCurrency) {
                biSensetime = biSensetime.setBit(0);
            } else {
                biSensetime = biSensetime.clearBit(0);
            }
            if (valIsPayoutAllowed) {
                biSensetime = biSensetime.setBit(1);
            } else {
                biSensetime = biSensetime.clearBit(1);
            }

            meaning = biSensetime.intValue();
            int isActive = (rec.getBoolean("IsDeleted") ? 0 : 1);

            if (valCurrencyId.isNull()) {
                values.add(new SqlParam(FieldType.STRING, valCode, 1));
                values.add(new SqlParam(FieldType.STRING, valName, 2));
                values.add(new SqlParam(FieldType.NUMBER, valRate, 3));
                values.add(new SqlParam(FieldType.INTEGER, meaning, 4));
                values.add(new SqlParam(FieldType.INTEGER, isActive, 5));
            } else {
                values.add(new SqlParam(FieldType.STRING, valCode, 1));
                values.add(new SqlParam(FieldType.STRING, valName, 2));
                values.add(new SqlParam(FieldType.NUMBER, valRate, 3));
                values.add(new SqlParam(FieldType.INTEGER, meaning, 4));
                values.add(new SqlParam(FieldType.INTEGER, isActive, 5));
                // Here the update's WALID is bound as a STRING holding the converted integer, not
                // as an INTEGER.
                values.add(new SqlParam(FieldType.STRING, new Integer(valConv.getIntValue(valCurrencyId)).toString(), 6));
            }

        } catch (DataException e) {
            throw new DetailedException("[TPcmCurrency:saveObjectList] Błąd odczytu wartości waluty",e);
        }

        return values;
    }

    /**
     * A soft delete: the row stays and only AKTYWNY is cleared, so listQuery then returns it.
     */
    public static String buildDeactivateSql(Integer id) {
        String sql = "";
        sql = "UPDATE WALUTA SET AKTYWNY=0 WHERE WALID=" + id.toString();
        return sql;
    }

    public static String buildExistsSql() {
        String sql = "";
        // Parameter 1 is the WALID to check; a returned row means the currency exists.
        sql = "SELECT WALID FROM WALUTA WHERE WALID=?";
        return sql;
    }

    /**
     * The list starts with 0, so an empty ids list still yields valid SQL "(0)". For example, ids
     * 5 and 7 with isNot false give "UPDATE WALUTA SET AKTYWNY=0 WHERE WALID IN (0,5,7)". With
     * isNot true it gives NOT IN, deactivating every other row.
     */
    public static String buildDeactivateInSql(ValueList3 ids, Boolean isNot, UdrIdFactory valConv) throws DataException {
        String sql = "";
        String listIds = "(0";
        for (int i = 0; i < ids.size(); i++) {
            Value2 id = (Value2)ids.getItem(i);
            listIds += ",";
            listIds += new Integer(valConv.getIntValue(id)).toString();
        }
        listIds += ")";
        sql = String.format("%s%s%s", "UPDATE "+"WALUTA" +" SET AKTYWNY=0 WHERE ", "WALID" + " ", (isNot? "NOT IN " : "IN "));
        sql += listIds;
        return sql;
    }

    /**
     * Binds currencyId as parameter 1 instead of concatenating it as buildSelectByIdSql does. The
     * row is shaped by CurrencyTableMapper.
     */
    static FieldAccessor loadById( Integer currencyId, DbConnection osc, boolean readOnlyData) throws SqlParseException, DataException {
        ArrayList sp = DbFactory.newParamList();
        sp.add(DbFactory.createParam(1, currencyId));
        String sql = buildSelectAllSql();
        sql += " WHERE WALID=?";
        return DbFactory.readStructOrNull(osc, sql, sp, new CurrencyTableMapper(), readOnlyData);
    }

    static FieldAccessor loadByMeaningType(DbConnection osc, boolean readOnlyData) throws SqlParseException, DataException {
        String sql = CurrencySql.buildSelectAllSql();
        // 3 has bits 0 and 1 both set, so this selects a currency that is both default and allows
        // payout.
        sql += " WHERE Znaczenie=3";
        ArrayList sp = DbFactory.newParamList();
        return DbFactory.readStructOrNull(osc, sql, sp, new CurrencyTableMapper(), readOnlyData);
    }
    
    
}
