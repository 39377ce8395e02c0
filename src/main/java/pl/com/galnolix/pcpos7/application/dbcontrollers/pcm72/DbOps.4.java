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
import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DeviceException4;
import unnamed.FieldAccessor;
import unnamed.UdrIdFactory;
import unnamed.Value2;

/**
 * Product save helpers: main record, packaging, units, nicknames, package link and warehouse stock
 * rows.
 */
class DbOps {

    /**
     * Saves a product and its dependent rows in a fixed order, each step using the id produced by
     * the main save. Each of these steps clears the lists it uses: unitCodes, globalPackaging,
     * nicknames and nicknamesParams are emptied by the time this returns or throws, and checkCodes
     * and checkNicknames once their checks run.
     */
    static FieldAccessor writeProductRecord(DbConnection connection, FieldAccessor data, String action, ArrayList unitCodes,
            String packagingDeleteSql, String packagingInsertSql, ArrayList globalPackaging,
            String unitDeleteSql, String unitInsertSql, ArrayList nicknames,
            String nicknameInsertSql, ArrayList nicknamesParams,
            String codeQuery, String dodCodeQuery, ArrayList checkCodes, ArrayList checkNicknames,
            boolean newProduct, String objectType, UdrIdFactory udrIdFactory, boolean myPlace, boolean checkDuplicates)
            throws DetailedException, DeviceException4 {

        // Even on a null connection the caller lists are emptied before throwing, so they are
        // never left holding data.
        if (connection == null) {
            nicknames.clear();
            unitCodes.clear();
            globalPackaging.clear();
            nicknamesParams.clear();
            throw new DetailedException("[TPcmDbLib:productSaveObject] Niepoprawny locker");
        }

        int index = 0;
        FieldAccessor affectedData;
        Value2 udrId;
        // Stays 0 when ProductId is null. The duplicate queries then exclude only TowId 0.
        Integer productId = 0;
        ArrayList sqlArguments = new ArrayList();
        ResultSet rs;
        // Stock rows are created for a product flagged as new, or for one that arrives without a
        // ProductId.
        boolean updateStock = newProduct;

        try {
            udrId = data.getValue("ProductId");
            if (udrId.isNull()) {
                updateStock = true;
            } else {
                productId = new Integer(udrIdFactory.getIntValue(udrId));
            }
        } catch (DataException ex) {
            throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystąpił błąd podczas odczytu Id Towaru", ex);
        }

        if (!myPlace) {
            // The duplicate checks run only when myPlace is false and checkDuplicates is true. A
            // hit clears the caller lists and throws before anything is written.
            if (checkDuplicates) try {
                // Each code must be absent from both codeQuery and dodCodeQuery. Both are bound
                // with the code and the current product id, in that order.
                for (index = 0; index < checkCodes.size(); index++) {
                    String checkCode = (String) checkCodes.get(index);

                    PreparedStatement checkStatement = connection.prepareStatement(codeQuery);
                    checkStatement.setString(1, checkCode);
                    checkStatement.setInt(2, productId.intValue());
                    rs = checkStatement.executeQuery();
                    if (rs.next()) {
                        checkStatement.close();
                        checkStatement = null;
                        nicknames.clear();
                        unitCodes.clear();
                        globalPackaging.clear();
                        nicknamesParams.clear();
                        checkCodes.clear();
                        throw new DetailedException(connection.getUrl() + "Kod: " + checkCode + " jest już w bazie");
                    } else {
                        checkStatement.close();
                        checkStatement = null;
                    }

                    checkStatement = connection.prepareStatement(dodCodeQuery);
                    checkStatement.setString(1, checkCode);
                    checkStatement.setInt(2, productId.intValue());
                    rs = checkStatement.executeQuery();
                    if (rs.next()) {
                        checkStatement.close();
                        checkStatement = null;
                        nicknames.clear();
                        unitCodes.clear();
                        globalPackaging.clear();
                        nicknamesParams.clear();
                        checkCodes.clear();
                        throw new DetailedException(connection.getUrl() + "Kod: " + checkCode + " jest już w bazie");
                    } else {
                        checkStatement.close();
                        checkStatement = null;
                    }

                }
                checkCodes.clear();
                for (index = 0; index < checkNicknames.size(); index++) {
                    String checkCode = (String) checkNicknames.get(index);

                    // Empty nicknames are not checked.
                    if (checkCode.length() != 0) {

                        // Only active products (Aktywny<>0) other than this one count as
                        // duplicates.
                        PreparedStatement checkStatement = connection.prepareStatement("Select KodDod.skrot From KodDod,Towar Where Towar.TowId=KodDod.TowId AND Towar.Aktywny<>0 AND KodDod.skrot=? AND Towar.TowId<>?");
                        checkStatement.setString(1, checkCode);
                        checkStatement.setInt(2, productId.intValue());
                        rs = checkStatement.executeQuery();
                        if (rs.next()) {
                            checkStatement.close();
                            checkStatement = null;
                            nicknames.clear();
                            unitCodes.clear();
                            globalPackaging.clear();
                            nicknamesParams.clear();
                            checkNicknames.clear();
                            throw new DetailedException("Nazwa: " + checkCode + " jest już w bazie");
                        } else {
                            checkStatement.close();
                            checkStatement = null;
                        }
                    }
                }
                checkNicknames.clear();
            } catch (SQLException ex) {
                nicknames.clear();
                unitCodes.clear();
                globalPackaging.clear();
                nicknamesParams.clear();
                throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu danych do bazy", ex);
            } catch (ConnectionException2 ex) {
                nicknames.clear();
                unitCodes.clear();
                globalPackaging.clear();
                nicknamesParams.clear();
                throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu danych do bazy", ex);
            }
        }

        // The id is read back from the saved data rather than from the input, because a product
        // without a ProductId only gets one here. Everything below keys on toTowId.
        affectedData = DbOps.saveObject(connection, data, action, unitCodes, "ProductId", DbObjectType2.PRODUCT, objectType, udrIdFactory);

        Value2 newUdrId;
        Integer toTowId = new Integer(0);
        try {
            newUdrId = affectedData.getValue("ProductId");
            toTowId = new Integer(udrIdFactory.getIntValue(newUdrId));
        } catch (DataException ex) {
            throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas odczytu Id Towaru", ex);
        }

        try {
            // An empty delete statement means existing packaging rows are kept and the new ones
            // are only added.
            if (packagingDeleteSql.length() > 0) {
                deleteData(connection, packagingDeleteSql);
            }
            for (int i = 0; i < globalPackaging.size(); i++) {
                SqlParam sqlParam = (SqlParam) globalPackaging.get(i);
                // The packaging insert takes the product id, then the packaging value parsed from
                // its string, then that entry's own index.
                sqlArguments.add(new SqlParam(FieldType.NUMBER, new BigDecimal(toTowId.intValue()), 1));
                sqlArguments.add(new SqlParam(FieldType.NUMBER, new BigDecimal((String) sqlParam.getValue()), 2));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, new Integer(sqlParam.getIndex()), 3));

                DbOps.saveData(connection, packagingInsertSql, sqlArguments);

                sqlArguments.clear();
            }
            globalPackaging.clear();

            if (unitDeleteSql.length() > 0) {
                deleteData(connection, unitDeleteSql);
            }
            for (int i = 0; i < nicknames.size(); i++) {
                SqlParam sqlParam = (SqlParam) nicknames.get(i);

                // The unit insert places the product id at position 6. The other positions come
                // from the entry's value, index and extra fields.
                sqlArguments.add(new SqlParam(FieldType.STRING, sqlParam.getValue(), 1));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, new Integer(sqlParam.getIndex()), 2));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, (Integer) sqlParam.getExtra1(), 3));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, (Integer) sqlParam.getExtra3(), 4));
                sqlArguments.add(new SqlParam(FieldType.STRING, (String) sqlParam.getExtra4(), 5));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, toTowId, 6));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, (Integer) sqlParam.getExtra2(), 7));

                DbOps.saveData(connection, unitInsertSql, sqlArguments);

                sqlArguments.clear();
            }
            nicknames.clear();
            // Default order number, kept only if the Max query returns no row.
            index = 1;
        } catch (DetailedException ex) {
            nicknamesParams.clear();
            nicknames.clear();
            unitCodes.clear();
            globalPackaging.clear();
            throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu danych do bazy", ex);
        }

        try {
            String numberQuery = "Select Max(Kolejnosc) From KodDod Where TowId=" + toTowId.toString();
            for (int i = 0; i < nicknamesParams.size(); i++) {
                SqlParam sqlParam = (SqlParam) nicknamesParams.get(i);

                PreparedStatement numberStatement = connection.prepareStatement(numberQuery);
                ResultSet number = numberStatement.executeQuery();
                if (number.next()) {
                    // Re-read on every pass so each nickname gets the next free order number,
                    // counting rows inserted in earlier passes. For example, with a current
                    // maximum of 3, two nicknames get 4 and 5. With no rows, Max returns NULL,
                    // getInt reads it as 0, and the first order number is 1.
                    index = number.getInt(1) + 1;
                }
                number = null;
                numberStatement.close();
                numberStatement = null;
                sqlArguments.add(new SqlParam(FieldType.NUMBER, new BigDecimal(toTowId.intValue()), 1));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, new Integer(index), 2));
                Integer towId = (Integer) sqlParam.getExtra2();

                // Names longer than 30 characters are cut and suffixed with their order number
                String sName = (String)sqlParam.getValue();
                StringBuffer sName2 = new StringBuffer(sName);
                if (sName2.length() > 30) {
                    // For example, a 35-character name with order number 4 becomes its first 30
                    // characters plus " 4", 32 characters in all.
                    sName = sName2.delete(30, sName2.length()).toString() + " " + index;
                }

                // Position 3 gets the possibly shortened name. Position 6 is always 0.
                sqlArguments.add(new SqlParam(FieldType.STRING, sName, 3));
                sqlArguments.add(new SqlParam(FieldType.STRING, sqlParam.getExtra1(), 4));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, towId, 5));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, new Integer(0), 6));
                sqlArguments.add(new SqlParam(FieldType.INTEGER, new Integer(sqlParam.getIndex()), 7));

                DbOps.saveData(connection, nicknameInsertSql, sqlArguments);

                sqlArguments.clear();
            }
            nicknamesParams.clear();

        } catch (SQLException ex) {

            nicknames.clear();
            unitCodes.clear();
            globalPackaging.clear();
            nicknamesParams.clear();

            throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu danych do bazy", ex);
        } catch (ConnectionException2 ex) {

            nicknames.clear();
            unitCodes.clear();
            globalPackaging.clear();
            nicknamesParams.clear();

            throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu danych do bazy", ex);
        }

        try {
            Value2 opakId;
            opakId = data.getValue("PackageId");
            // When the PackageInTandem field is absent, the link is stored as tandem.
            boolean packageInTandem = true;
            if (data.hasField("PackageInTandem")) {
                Boolean pitBit = data.getBoolean("PackageInTandem");
                if (pitBit.booleanValue() == true) {
                    packageInTandem = true;
                } else {
                    packageInTandem = false;
                }
            }

            PreparedStatement st;

            // Link to a package: an existing row is deleted when no package is given, or updated
            // otherwise. A missing row is inserted, with IleWOpak 1, only when a package is given.
            st = connection.prepareStatement("Select TowId from Powiazanie Where TowId=?");
            st.setBigDecimal(1, new BigDecimal(toTowId.intValue()));
            rs = st.executeQuery();
            if (rs.next()) {
                if (opakId == null | opakId.isNull()) {
                    st.close();
                    st = null;
                    st = connection.prepareStatement("Delete From Powiazanie Where TowId=?");
                    st.setBigDecimal(1, new BigDecimal(toTowId.intValue()));
                } else {
                    st.close();
                    st = null;
                    st = connection.prepareStatement("Update Powiazanie set OpakId=?,Tandem=? Where TowId=?");
                    st.setBigDecimal(3, new BigDecimal(toTowId.intValue()));
                    st.setInt(2, packageInTandem == true ? 1 : 0);
                    // Parameters are bound by position, so their order here does not matter.
                    st.setBigDecimal(1, new BigDecimal(new Integer(udrIdFactory.getIntValue(opakId)).intValue()));
                }
                st.executeUpdate();
                st.close();
                st = null;
            } else {
                if (opakId != null && !opakId.isNull()) {
                    st.close();
                    st = null;
                    st = connection.prepareStatement("Insert Into Powiazanie(TowId,OpakId,IleWOpak,Tandem) Values(?,?,?,?)");
                    st.setBigDecimal(1, new BigDecimal(toTowId.intValue()));
                    st.setBigDecimal(2, new BigDecimal(new Integer(udrIdFactory.getIntValue(opakId)).intValue()));
                    st.setInt(3, 1);
                    st.setInt(4, packageInTandem == true ? 1 : 0);
                    st.executeUpdate();
                    st.close();
                    st = null;
                } else {
                    st.close();
                    st = null;
                }
            }
        } catch (SQLException ex) {
            unitCodes.clear();
            nicknamesParams.clear();
            nicknames.clear();
            globalPackaging.clear();
            throw new DeviceException4("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu opakowania dla towaru [" + newUdrId.toString() + "]", ex);
        } catch (DataException ex) {
            unitCodes.clear();
            nicknamesParams.clear();
            nicknames.clear();
            globalPackaging.clear();
            throw new DeviceException4("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu opakowania dla towaru [" + toTowId.toString() + "]", ex);
        } catch (ConnectionException2 ex) {
            unitCodes.clear();
            nicknamesParams.clear();
            nicknames.clear();
            globalPackaging.clear();
            throw new DeviceException4("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu opakowania dla towaru [" + toTowId.toString() + "]", ex);
        } finally {
            unitCodes.clear();
            nicknamesParams.clear();
            nicknames.clear();
            globalPackaging.clear();
        }

        // When myPlace is false and stock is due, one IsTw row is added per warehouse listed in
        // Magazyn, with stock, lock, price, minimum and maximum all 0. An empty Magazyn adds
        // nothing.
        if (!myPlace && updateStock) {
            try {

                PreparedStatement st = connection.prepareStatement("Select MagId From Magazyn");
                rs = st.executeQuery();
                ArrayList magList = new ArrayList();
                while (rs.next()) {
                    magList.add(new Integer(rs.getInt(1)));
                }
                st.close();
                st = null;

                // Prepared once. Only the warehouse id at position 2 is rebound for each row.
                st = connection.prepareStatement("Insert Into IsTw(TowID,MagId,StanMag,BlokadaMag,CenaMag,StanMin,StanMax) Values (?,?,?,?,?,?,?)");
                st.setBigDecimal(1, new BigDecimal(toTowId.intValue()));
                st.setInt(3, 0);
                st.setInt(4, 0);
                st.setInt(5, 0);
                st.setInt(6, 0);
                st.setInt(7, 0);

                for (int i = 0; i < magList.size(); i++) {
                    Integer magId = (Integer) magList.get(i);
                    st.setInt(2, magId.intValue());
                    st.executeUpdate();
                }
                st.close();
                st = null;
                magList.clear();

            } catch (Exception ex) {
                throw new DetailedException("[TPcmDbLib:productSaveObject]" + connection.getUrl() + " Wystapił błąd podczas zapisu stanu magazynu dla towaru [" + newUdrId.toString() + "]", ex);
            }
        }
        return affectedData;
    }

    /**
     * Runs the statement as-is, with no parameters. It returns true or throws. The statement is
     * closed in every case, and an error while closing is ignored.
     */
    private static boolean deleteData(DbConnection connection, String query) throws DetailedException {

        PreparedStatement st = null;

        try {

            st = connection.prepareStatement(query);
            st.executeUpdate();

        } catch (SQLException ex) {
            throw new DetailedException("[TPcmDbLib:delete]" + connection.getUrl() + " Błąd podczas usuwania danych z bazy", ex);
        } catch (ConnectionException2 ex) {
            throw new DetailedException("[TPcmDbLib:delete]" + connection.getUrl() + " Błąd podczas usuwania danych z bazy", ex);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException sex) {
            }
        }
        return true;
    }

    /**
     * With no parameters the query runs as a plain Statement; otherwise it is prepared and bound.
     * sqlParams is emptied on success and on either caught failure, so callers can reuse the list.
     */
    private static boolean saveData(DbConnection connection, String query, ArrayList sqlParams) throws DetailedException {

        int i = 0;
        try {
            if (sqlParams.size() == 0) {
                Statement st = connection.createStatement();
                st.executeUpdate(query);
                st.close();
                st = null;
            } else {
                PreparedStatement st = connection.prepareStatement(query);
                bindParameters(sqlParams, st);
                st.executeUpdate();
                st.close();
                st = null;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            // Parameter data is captured for the message before the list is cleared.
            String data = describeLineItems(sqlParams);
            sqlParams.clear();

            String comment = "Zapytanie:" + query + " Dane:" + data + " LoopNo: " + i;
            System.out.println(comment);
            throw new DetailedException("[TPcmDbLib:save]" + connection.getUrl() + " Błąd zapisu do bazy danych, polecenie SQL: " + comment, ex);
        } catch (ConnectionException2 ex) {
            ex.printStackTrace();
            String data = describeLineItems(sqlParams);
            sqlParams.clear();

            String comment = "Zapytanie:" + query + " Dane:" + data + " LoopNo: " + i;
            System.out.println(comment);
            throw new DetailedException("[TPcmDbLib:save]" + connection.getUrl() + " Błąd braku zasobów podczas zapisu do bazy danych, polecenie SQL: " + comment, ex);
        }
        sqlParams.clear();
        return true;
    }


    /**
     * Each value is bound at its own index, so the list order is free. A type without a case here
     * binds nothing.
     */
    private static void bindParameters(ArrayList sqlParams, PreparedStatement st) throws SQLException {
        SqlParam sqlParam = null;
        for (int i = 0; i < sqlParams.size(); i++) {
            sqlParam = (SqlParam) sqlParams.get(i);
            switch (sqlParam.getType()) {
                case STRING:
                    st.setString(sqlParam.getIndex(), (String) sqlParam.getValue());
                    break;
                case INTEGER:
                    st.setInt(sqlParam.getIndex(), ((Integer) sqlParam.getValue()).intValue());
                    break;
                case NUMBER:
                    // Integral values are bound as int, others as BigDecimal
                    INumber number = (INumber) sqlParam.getValue();
                    // Rounded with round(4) first, so a value that becomes whole after rounding is
                    // bound as int rather than BigDecimal.
                    number = number.round(4);
                    if (number.isIntegral()) {
                        st.setInt(sqlParam.getIndex(), number.asInt());
                    } else {
                        st.setBigDecimal(sqlParam.getIndex(), number.asBigDecimal());
                    }
                    break;
                case DATE_TIME:
                    st.setTimestamp(sqlParam.getIndex(), (Timestamp) sqlParam.getValue());
                    break;
            }
        }
    }

}
