package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import unnamed.ConnectionException2;
import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.MessageException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.Value2;

class DbOps {

    static FieldAccessor saveUnitNameObject(DbConnection dbConnection, FieldAccessor unitName,
            String saveUnitNameQuery, ArrayList params, String selectLesId, UdrIdFactory f) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:saveUnitNameObject] Niepoprawny locker");
        }

        PreparedStatement stmt = null;
        Value2 UdrId = null;
        int intUdrId = -1;

        try {
            UdrId = unitName.getValue("UnitNameId");

            stmt = dbConnection.prepareStatement(saveUnitNameQuery);
            for (int i = 0; i < params.size(); i++) {
                SqlParam param = (SqlParam) params.get(i);

                switch (param.getType()) {
                    case NUMBER:
                        // NUMBER values are rounded to 4 decimal places before binding. A
                        // parameter whose type has no case here stays unbound.
                        stmt.setBigDecimal(param.getIndex(), ((INumber) param.getValue()).round(4).asBigDecimal());
                        break;
                    case INTEGER:
                        stmt.setInt(param.getIndex(), (Integer) param.getValue());

                        break;
                    case DATE_TIME:
                        stmt.setTimestamp(param.getIndex(), (Timestamp) param.getValue());
                        break;
                    case STRING:
                        stmt.setString(param.getIndex(), (String) param.getValue());
                        break;
                }

            }
            stmt.executeUpdate();
            stmt.close();

            // A null UnitNameId means a new record. The id given by the database is then read with
            // selectLesId. If that query returns no row, intUdrId stays -1 and the returned id is
            // built from -1.
            if (UdrId.isNull()) {
                Statement selectStmt = dbConnection.createStatement();
                ResultSet rs = selectStmt.executeQuery(selectLesId);
                if (rs.next()) {
                    intUdrId = DataUtils.toInt(rs.getObject(1));
                }
                selectStmt.close();
            }
        } catch (SQLException e) {
            params.clear();
            throw new DetailedException("[TPcmDbLib:saveUnitNameObject]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        } catch (Exception e) {
            throw new DetailedException("[TPcmDbLib:saveUnitNameObject]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }
        // Reached only after a successful save. The caller's parameter list is emptied so it can
        // be reused for the next call.
        params.clear();

        // The result is a new struct holding only the id and the four copied fields. Any other
        // field of unitName is not carried over.
        FieldStruct los = new FieldStruct();

        // The same null test as above picks the database-given id for a new record, or a copy of
        // the existing id.
        if (UdrId.isNull()) {
            los.setField("UnitNameId", f.intId(intUdrId));
        } else {
            los.setField("UnitNameId", UdrId.copy());
        }

        try {
            los.setField("IsDeleted", unitName.getBoolean("IsDeleted"));
            los.setField("Name", unitName.getString("Name"));
            los.setField("Precission", unitName.getInteger("Precission"));
            los.setField("IsReadOnly", unitName.getBoolean("IsReadOnly"));
        } catch (DataException e1) {
            throw new DetailedException("[TPcmDbLib:saveUnitNameObject]"
                    + dbConnection.getUrl() + " Białd podczas przygotowywania obiektu udr".replace("Białd", "Bład"), e1);
        }

        return los;
    }

    /* Funckja zapisuje dane i odczytuje pełen numer dokumentu */
    static String readFiscalPrintNumber(DbConnection dbConnection,
                                        Integer DokId,
                                        String pureSaveQuery,
                                        ArrayList params) throws DetailedException {
        // The update runs before the select, so the returned NrDok reflects what the save just
        // wrote. If no Dok row has this DokId, an empty string is returned.
        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:updateFiscalPrintInfo] Niepoprawny locker");
        }
        String numerPelny = "";
        PreparedStatement stmt = null;

        try {
            // Writes the data before the document number is read back.
            saveData(dbConnection, pureSaveQuery, params);
            stmt = dbConnection.prepareStatement("Select NrDok From Dok Where DokId=?");
            stmt.setInt(1, DokId.intValue());
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                numerPelny = rs.getString(1);
            }
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:updateFiscalPrintInfo]"
                    + dbConnection.getUrl() + " Błąd podczac uaktualniania dokumentu ["
                    + DokId.toString() + "]", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:updateFiscalPrintInfo]"
                    + dbConnection.getUrl() + " Błąd podczac uaktualniania dokumentu ["
                    + DokId.toString() + "]", e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        return numerPelny;
    }

    static Integer readSessionId(DbConnection dbConnection, String SessionUpdateQuery,
                                 String readSessionIdQuery) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:getSession] Niepoprawny locker");
        }
        // Sets up the result for the update-then-read sequence below.
        Integer result = null;
        Statement stmt = null;

        try {

            stmt = dbConnection.createStatement();
            // SessionUpdateQuery must run before readSessionIdQuery, because the id is read after
            // the update.
            stmt.executeUpdate(SessionUpdateQuery);
            stmt.close();

            stmt = dbConnection.createStatement();

            ResultSet rs = (ResultSet) stmt.executeQuery(readSessionIdQuery);

            // Only the first column of the first row is used, converted by DataUtils.toInt.
            if (rs.next()) {
                result = new Integer(DataUtils.toInt(rs.getObject(1)));
            } else {
                stmt.close();
                throw new DetailedException("[TPcmDbLib:getSession] Niepoprawny identyfikator sesji");
            }
            stmt.close();

        } catch (SQLException e) {
            e.printStackTrace();
            throw new DetailedException("[TPcmDbLib:getSession]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania identyfikatora sesji; " + SessionUpdateQuery, e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:getSession]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania identyfikatora sesji", e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        return new Integer(result.intValue());
    }

    /**
     * True when the query returns at least one row. The query must have exactly one placeholder,
     * which receives objectId as an int.
     */
    static Boolean checkObjectById(DbConnection dbConnection, String query, Integer objectId,
                                   String objectName) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:checkObjectById] Niepoprawny locker");
        }
        Boolean result = new Boolean(false);

        PreparedStatement stmt = null;
        try {
            stmt = dbConnection.prepareStatement(query);
            stmt.setInt(1, objectId.intValue());
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                result = true;
                stmt.close();
            } else {
                result = false;
                stmt.close();
            }
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:checkObjectById]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania sprawdzania danych", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:checkObjectById]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania sprawdzania danych", e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        return result;
    }

    /**
     * Same check as checkObjectById, but the single placeholder receives objectName as a string.
     * The parameter n is not read.
     */
    static Boolean checkObjectByName(DbConnection dbConnection, String query, String objectName,
                                     String n) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:checkObjectById] Niepoprawny locker");
        }
        Boolean result = new Boolean(false);

        PreparedStatement stmt = null;
        try {
            stmt = dbConnection.prepareStatement(query);
            stmt.setString(1, objectName);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                result = true;
                stmt.close();
            } else {
                result = false;
                stmt.close();
            }
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:checkObjectById]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania sprawdzania danych", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:checkObjectById]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania sprawdzania danych", e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        return result;
    }

    /* Odczytuje Id z tablicy PowiazanieUz */
    static Value2 readLinkedId(DbConnection dbConnection, String readLesIdQuery, ArrayList params,
                               Boolean closeConnection, UdrIdFactory f)
            throws DetailedException,
            MessageException {
        // Returns the first column of the first row as an id. If the query yields no row or a SQL
        // NULL, the call fails with a MessageException.
        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:readPowiazanieUz] Niepoprawny locker");
        }

        Value2 result = null;

        try {
            PreparedStatement stmt = dbConnection.prepareStatement(readLesIdQuery);
            bindParameters(params, stmt);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                Object obj = rs.getObject(1);
                stmt.close();
                if (obj != null) {
                    // The driver may return the column as BigDecimal or as Integer. Any other type
                    // fails the cast, and that error is not wrapped.
                    if (obj instanceof BigDecimal) {
                        result = f.intId(((BigDecimal) obj).intValue());
                    } else {
                        result = f.intId(((Integer) obj).intValue());
                    }
                } else {
                    throw new MessageException(dbConnection.getUrl() + "Brak Id");
                }
            } else {
                stmt.close();
                throw new MessageException(dbConnection.getUrl() + "Brak Id");
            }
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:readPowiazanieUz]"
                    + dbConnection.getUrl() + " Błąd podczas sprawdzania tablicy PowiazanieUz", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:readPowiazanieUz]"
                    + dbConnection.getUrl() + " Błąd podczas sprawdzania tablicy PowiazanieUz", e);
        } finally {
            // With closeConnection set, the connection is closed on every path, including
            // failures.
            if (closeConnection) {
                dbConnection.close();
            }
        }

        // Guards the case where the id factory returns a null-valued id.
        if (result == null || result.isNull()) {
            throw new MessageException(dbConnection.getUrl() + "Brak Id");
        }

        return result;
    }

    /**
     * True when the query returns at least one row. The query's placeholders are bound from
     * params.
     */
    static Boolean checkObjectByParams(DbConnection dbConnection, String query,
                                       ArrayList params) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:checkObjectById] Niepoprawny locker");
        }
        Boolean result = new Boolean(false);

        PreparedStatement stmt = null;
        try {
            stmt = dbConnection.prepareStatement(query);

            bindParameters(params, stmt);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                result = true;
                stmt.close();
            } else {
                result = false;
                stmt.close();
            }
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:checkObjectById]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania sprawdzania danych", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:checkObjectById]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania sprawdzania danych", e);
        } finally {
            // The caller's parameter list is emptied on every path, whether or not the check
            // succeeded.
            params.clear();
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        return result;
    }

    /**
     * Saves udrObject with the prepared query and parameters. The id field is named by
     * udrIdFieldName. For a new object, selectObjectId must return the given id as a numeric first
     * column.
     */
    static FieldAccessor saveUdrObject(DbConnection dbConnection, FieldAccessor udrObject,
                                       String saveUdrObjectQuery, ArrayList params,
                                       String udrIdFieldName,
                                       DbObjectType2 objectType,
                                       String selectObjectId,
                                       UdrIdFactory f) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:udrSaveObject] Niepoprawny locker");
        }

        // Zapisuje obiekt w bazie; dla nowego obiektu odczytuje nadane Id
        Statement stmt = null;
        Value2 udrId = null;
        int intUdrId = -1;

        try {

            udrId = udrObject.getValue(udrIdFieldName);
            saveData(dbConnection, saveUdrObjectQuery, params);

            // A null id marks a new object. The id is read immediately after the save so that it
            // belongs to the row just written.
            if (udrId.isNull()) {
                stmt = dbConnection.createStatement();
                ResultSet rs = stmt.executeQuery(selectObjectId);
                if (rs.next()) {
                    // With no row, intUdrId stays -1. A SQL NULL in the first column makes
                    // getBigDecimal return null, and the call then fails.
                    intUdrId = rs.getBigDecimal(1).intValue();
                }
                stmt.close();
            }
        } catch (SQLException e) {
            dbConnection.close();
            params.clear();
            throw new DetailedException("[TPcmDbLib:udrSaveObject] "
                    + dbConnection.getUrl() + "Błąd zapisu do bazy danych", e);
        } catch (Exception e) {
            e.printStackTrace();
            dbConnection.close();
            throw new DetailedException("[TPcmDbLib:udrSaveObject]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        } finally {
            // Params are cleared on every path, so the caller must rebuild them before each save.
            params.clear();
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        // Only a new object gets the generated id merged in. An existing object is returned as
        // passed.
        if (udrId.isNull()) {
            FieldStruct udr = new FieldStruct();
            udr.setField(udrIdFieldName, f.intId(intUdrId));
            udrObject = DataUtils.merge(udrObject, udr);
        }
        return udrObject;
    }

    /* Nadaje dokumentowi kolejny numer w dniu, zapisuje informacje fiskalne
       i zwraca Id dokumentu */
    static Value2 writeFiscalInfo(DbConnection dbConnection,
                                  String saveQuery,
                                  ArrayList saveQueryParams,
                                  String getQuery, UdrIdFactory f) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:onlyFiscalInfoWrite] Niepoprawny locker");
        }

        Statement stmt = null;
        Integer newDocId = 0;

        // Finds the highest daily sequence number already used on the document's date.
        String howManyDocsQuery = "Select Max(KolejnyWDniu) From Dok Where Data=?";

        try {
            // Max over no rows returns SQL NULL, and getInt reads that as 0. A day's first
            // document therefore gets number 1, and one whose date already has 5 gets 6.
            Integer num = 1;
            PreparedStatement pst = dbConnection.prepareStatement(howManyDocsQuery);

            // pobieram datę (parametr o indeksie 3)
            for (int i = 0; i < saveQueryParams.size(); i++) {
                // The document date must be the SqlParam with index 3 in saveQueryParams. Its
                // value must be a Timestamp.
                if (((SqlParam) saveQueryParams.get(i)).getIndex() == 3) {
                    pst.setTimestamp(1, (Timestamp) ((SqlParam) saveQueryParams.get(i)).getValue());
                    break;
                }
            }
            ResultSet rs = pst.executeQuery();
            if (rs.next()) {
                num = rs.getInt(1);
            } else {
                num = 0;
            }

            num += 1;
            // The next number is appended to the caller's list as parameter 4, so saveQuery must
            // take the daily number at placeholder 4.
            saveQueryParams.add(new SqlParam(FieldType.INTEGER, num, 4));
        } catch (Exception e) {
            dbConnection.close();
            String error = "Zapytanie:" + howManyDocsQuery;
            System.out.println(error);
            saveQueryParams.clear();
            throw new DetailedException("[TPcmDbLib:onlyFiscalInfoWrite]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych." + error, e);
        }

        try {
            // The save must run after the number is computed, and getQuery must return the new
            // document id as a numeric first column.
            saveData(dbConnection, saveQuery, saveQueryParams);
            stmt = dbConnection.createStatement();
            ResultSet rs = stmt.executeQuery(getQuery);
            // With no row, newDocId stays 0 and an id built from 0 is returned.
            if (rs.next()) {
                newDocId = ((BigDecimal) rs.getBigDecimal(1)).intValue();
            }

            stmt.close();

        } catch (Exception e) {
            e.printStackTrace();
            dbConnection.close();
            throw new DetailedException("[TPcmDbLib:onlyFiscalInfoWrite]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        } finally {
            // Cleared on every path of the save step, including the INTEGER parameter added above.
            saveQueryParams.clear();
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        return f.intId(newDocId.intValue());
    }

    /**
     * Saves a VAT rate and returns a new struct with its id and four copied fields. For a new
     * rate, selectTPsql must return the given id in the first column.
     */
    static FieldAccessor saveVatRateObject(DbConnection dbConnection, FieldAccessor vatRate,
                                           String saveTPsql, ArrayList params, String selectTPsql, UdrIdFactory f)
            throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:saveVatRateObject] Niepoprawny locker");
        }

        Statement stmt = null;
        Value2 udrId = null;
        int intUdrId = -1;

        try {
            udrId = vatRate.getValue("VatRateId");
            saveData(dbConnection, saveTPsql, params);

            if (udrId.isNull()) {
                stmt = dbConnection.createStatement();
                ResultSet rs = stmt.executeQuery(selectTPsql);
                if (rs.next()) {
                    // With no row, intUdrId stays -1. getInt reads SQL NULL as 0.
                    intUdrId = rs.getInt(1);
                }
                stmt.close();
            }

        } catch (SQLException e) {
            dbConnection.close();
            params.clear();
            throw new DetailedException("[TPcmDbLib:saveVatRateObject]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        } catch (Exception e) {
            dbConnection.close();
            throw new DetailedException("[TPcmDbLib:saveVatRateObject]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }
        // Reached only after a successful save.
        params.clear();

        FieldStruct udr = new FieldStruct();

        // New rates get the id read back. Existing rates keep a copy of their own id.
        if (udrId.isNull()) {
            udr.setField("VatRateId", f.intId(intUdrId));
        } else {
            udr.setField("VatRateId", udrId.copy());
        }
        try {
            udr.setField("IsDeleted", vatRate.getBoolean("IsDeleted"));
            udr.setField("Value", vatRate.getBigDecimal("Value"));
            udr.setField("IsTaxFree", vatRate.getBoolean("IsTaxFree"));
            udr.setField("IsReadOnly", vatRate.getBoolean("IsReadOnly"));

        } catch (DataException e1) {
            throw new DetailedException("[TPcmDbLib:saveVatRateObject]"
                    + dbConnection.getUrl() + " Błąd podczas przygotowywania obiektu udr", e1);
        }

        return udr;
    }

    /* Wykonuje zapytanie zapisu zmiany bez parametrow */
    static Boolean saveChange(DbConnection dbConnection, String saveChangeSQL) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:saveZmiana] Niepoprawny locker");
        }


        // An empty list means the statement is run with no bound parameters.
        ArrayList paramList = new ArrayList();

        try {
            saveData(dbConnection, saveChangeSQL, paramList);
        } catch (Exception e) {
            throw new DetailedException("[TPcmDbLib:saveZmiana]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        }
        return true;
    }

    /* Wykonuje zapytanie zapisu zmiany z data jako pierwszym parametrem */
    static Boolean saveChangeWithDate(DbConnection dbConnection, String saveChangeSQL, CalendarDate dt) throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:saveZmiana] Niepoprawny locker");
        }

        java.util.Date jDate = dt.toJavaDate();

        ArrayList paramList = new ArrayList();
        // The date is bound as a Timestamp to placeholder 1, so saveChangeSQL must have exactly
        // that one placeholder.
        paramList.add(new SqlParam(FieldType.DATE_TIME, new Timestamp(jDate.getTime()), 1));

        try {
            saveData(dbConnection, saveChangeSQL, paramList);
        } catch (Exception e) {
            throw new DetailedException("[TPcmDbLib:saveZmiana]"
                    + dbConnection.getUrl() + " Błąd zapisu do bazy danych", e);
        }
        return true;
    }

    static FieldAccessor saveCategory(DbConnection dbConnection, FieldAccessor category,
                                             String saveCategorySPQuery,
                                             ArrayList saveCategoryParams,
                                             String deleteCategoryValuesQuery,
                                             String saveCategoryValueSPQuery,
                                             ArrayList CategoryValuesList,
                                             String selectCategoryIdQuery, UdrIdFactory f)
            throws DetailedException {

        if (dbConnection == null) {
            throw new DetailedException("[TPcmDbLib:categorySave] Niepoprawny locker");
        }

        // cvParams is reused for every category value and emptied after each one.
        ArrayList cvParams = new ArrayList();
        FieldStruct cv = null;

        StructValue newCategoryValues = new StructValue(DataType4.STRUCT);

        // The category is saved first, because every value row needs its category id, including
        // the id given to a new category.
        FieldAccessor newCategory = saveUdrObject(dbConnection, category, saveCategorySPQuery,
                saveCategoryParams, "CategoryId", DbObjectType2.CATEGORY, selectCategoryIdQuery, f);

        Value2 udrId = null;
        Integer intUdrId = new Integer(0);

        try {
            udrId = newCategory.getValue("CategoryId");
            intUdrId = new Integer(f.getIntValue(udrId));
        } catch (DataException e) {
            dbConnection.close();
            throw new DetailedException("[TPcmDbLib:categorySave]"
                    + dbConnection.getUrl() + " Błąd podczas pobierania Id kategorii", e);
        }

        try {
            // An empty delete query skips removal of the old values. Any new values are then added
            // to whatever rows already exist.
            if (deleteCategoryValuesQuery.length() > 0) {
                deleteData(dbConnection, deleteCategoryValuesQuery);
            }

        } catch (DetailedException e) {
            CategoryValuesList.clear();
            dbConnection.close();
            throw new DetailedException("[TPcmDbLib:categorySave]"
                    + dbConnection.getUrl() + " Błąd podczas usuwania starych wartości kategorii", e);
        }

        try {
            // Each entry's index serves as the value number in placeholders 2 and 3. The entry's
            // value must be a String.
            for (int i = 0; i < CategoryValuesList.size(); i++) {
                try {
                    SqlParam sqlParam = (SqlParam) CategoryValuesList.get(i);
                    cvParams.add(new SqlParam(FieldType.INTEGER, intUdrId, 1));
                    cvParams.add(new SqlParam(FieldType.INTEGER, new Integer(sqlParam.getIndex()), 2));
                    cvParams.add(new SqlParam(FieldType.INTEGER, new Integer(sqlParam.getIndex()), 3));
                    cvParams.add(new SqlParam(FieldType.STRING, (String) sqlParam.getValue(), 4));
                    // Each value is written before its result struct is built.
                    saveData(dbConnection, saveCategoryValueSPQuery, cvParams);

                    cv = new FieldStruct();
                    // The value id is paired from the value's index and the category id. For
                    // example, index 2 in category 15 gives pairId(2, 15).
                    cv.setField("CategoryValueId", f.pairId(new Integer(sqlParam.getIndex()).intValue(),
                            intUdrId.intValue()));
                    cv.setField("CategoryId", udrId.copy());

                    // Each saved value is returned as its own record merged with the generated
                    // ids.
                    newCategoryValues.add(DataUtils.merge(sqlParam.getRecord(), cv));

                } catch (DataException e) {
                } finally {
                    // A DataException skips only this value's entry in the returned list. A row
                    // already written by saveData is not removed here.
                    cvParams.clear();
                }
            }
        } finally {
            // The caller's value list is emptied whether the loop completes or fails.
            CategoryValuesList.clear();
        }

        FieldStruct retVal = new FieldStruct();
        // The returned category combines the saved fields, the generated id and the list of saved
        // values.
        retVal.setField("CategoryValues", newCategoryValues);
        return DataUtils.merge(newCategory, retVal);
    }

}
