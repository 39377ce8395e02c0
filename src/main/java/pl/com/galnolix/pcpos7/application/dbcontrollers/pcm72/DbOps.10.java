package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import unnamed.ConnectionException2;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldStruct;
import unnamed.FieldAccessor;
import unnamed.MessageException;
import unnamed.RowTransformer;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;

/**
 * Static database helpers for till parameters in KasPar and for payment-form deletion. Each
 * non-private method rejects a null connection with DetailedException before doing any work.
 */
class DbOps {

    /**
     * paymentFormDelete - zapisanie do bazy informację o usunięciu formy
     * płatności argA - identyfikator formy płatności do skasowania argS -
     * argument przekazywany do operacji usuwania
     *
     * @return Utworzony obiekt klasy FieldAccessor o polach PaymentFormId, IsDeleted
     *
     */
    static FieldAccessor deletePaymentForm(DbConnection connection, Value2 argA, String argS) throws DetailedException {
        FieldStruct result;
        boolean bres;
        result = new FieldStruct();

        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:paymentFormDelete] Niepoprawny locker");
        }
        try {
            bres = deleteData(connection, argS);
        } catch (DetailedException ex) {
            // The connection is closed only when the delete fails; on success it is left open for
            // the caller.
            connection.close();
            throw new DetailedException("[TPcmDbLib:paymentFormDelete]" + connection.getUrl() + " Błąd podczas usuwania z bazy", ex);
        }

        // argA plays no part in the delete. It is only echoed back as PaymentFormId and must be
        // non-null.
        result.setIdentifier("PaymentFormId", argA.getValue());
        result.setBoolean("IsDeleted", new Boolean(bres));

        return result;
    }

    /**
     * saveKasParWartoscByParNazwaAndPosName - zapisuje wartość parametru
     * w KasPar dla kasy wyszukanej wg stanowiska i magazynu
     *
     * DbConnection connection - kasaId Stanowisko, parnazwa ParNazwa,
     * parwartosc ParWartosc, stationId MagId
     */
    static void saveKasParByPosName(DbConnection connection, String kasaId, String parnazwa, String parwartosc, String stationId) throws DetailedException, MessageException {

        PreparedStatement ps;
        Integer intKasaId;
        String deleteSql;
        String insertSql;
        String sSelect;

        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwaAndPosName] Niepoprawny locker");
        }

        deleteSql = "Delete From KasPar Where KasaId=? And ParNazwa=?";
        insertSql = "Insert Into KasPar(KasaId,ParNazwa,ParWartosc) values (?,?,?)";

        intKasaId = new Integer(0);
        try {
            // Only an active till of Rodzaj 3 and type DF_PC_POS_7 at the given MagId matches. If
            // several match, the first row returned is used.
            sSelect = "Select KasaId From Kasa Where Stanowisko=? And Rodzaj=3 And MagId=? And Aktywny>0 And Typ='DF_PC_POS_7'";
            ps = connection.prepareStatement(sSelect);
            ps.setString(1, kasaId);
            // stationId must be numeric. Otherwise NumberFormatException escapes, since only SQL
            // and connection errors are caught.
            ps.setInt(2, new Integer(stationId).intValue());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                intKasaId = new Integer(rs.getInt(1));
            } else {
                ps.close();
                throw new MessageException("[TPcmDbLib:saveKasParWartoscByParNazwaAndPosName]" + connection.getUrl() + " Brak kasy o stanowisku: " + kasaId);
            }
            ps.close();
            ps = connection.prepareStatement(deleteSql);
            ps.setString(1, intKasaId.toString());
            ps.setString(2, parnazwa);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwaAndPosName]" + connection.getUrl() + " Błąd podczas usuwania starych informacji dla kasy", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwaAndPosName]" + connection.getUrl() + " Błąd podczas usuwania starych informacji dla kasy", e);
        }

        // The delete has already run when the insert starts, so a failed insert leaves the
        // parameter absent rather than at its old value.
        try {
            ps = connection.prepareStatement(insertSql);
            ps.setInt(1, intKasaId.intValue());
            ps.setString(2, parnazwa);
            ps.setString(3, parwartosc);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwaAndPosName]" + connection.getUrl() + " Błąd podczas wpisywania nowych informacji dla kasy", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwaAndPosName]" + connection.getUrl() + " Błąd podczas wpisywania nowych informacji dla kasy", e);
        }
    }

    /**
     * saveKasParWartoscByParNazwa - zapisuje wartość parametru w KasPar
     * wg nazwy parametru oraz identyfikatora kasy
     *
     * @param connection
     * @param parnazwa ParNazwa
     * @param parwartosc ParWartosc
     * @param kasaId KasaId
     */
    static void saveKasParByName(DbConnection connection, String parnazwa, String parwartosc, String kasaId) throws DetailedException {

        PreparedStatement ps;
        String deleteSql;
        String insertSql;

        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwa] Niepoprawny locker");
        }

        // The delete removes every existing row for this KasaId and ParNazwa, so a successful call
        // leaves one new row in their place.
        deleteSql = "Delete From KasPar Where KasaId=? And ParNazwa=?";
        insertSql = "Insert Into KasPar(KasaId,ParNazwa,ParWartosc) values (?,?,?)";

        try {
            ps = connection.prepareStatement(deleteSql);
            // kasaId must parse as an int. A non-numeric value throws NumberFormatException, which
            // is not caught.
            ps.setInt(1, new Integer(kasaId).intValue());
            ps.setString(2, parnazwa);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwa]" + connection.getUrl() + " Błąd podczas usuwania starych informacji dla kasy", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwa]" + connection.getUrl() + " Błąd podczas usuwania starych informacji dla kasy", e);
        }

        try {
            ps = connection.prepareStatement(insertSql);
            ps.setInt(1, new Integer(kasaId).intValue());
            ps.setString(2, parnazwa);
            ps.setString(3, parwartosc);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwa]" + connection.getUrl() + " Błąd podczas wpisywania nowych informacji dla kasy", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:saveKasParWartoscByParNazwa]" + connection.getUrl() + " Błąd podczas wpisywania nowych informacji dla kasy", e);
        }
    }

    /**
     * readKasParWartoscByParNazwa - czyta wartość parametru z KasPar wg
     * nazwy parametru oraz identyfikatora kasy
     *
     * @param connection
     * @param parnazwa ParNazwa
     * @param closeConnection czy zamknąć połączenie po odczycie
     * @param kasaId KasaId
     * @return ParWartosc
     * @throws DetailedException gdy brak danych lub błąd odczytu
     */
    static String readKasParByName(DbConnection connection, String parnazwa, boolean closeConnection, String kasaId) throws DetailedException {

        String result = "";
        PreparedStatement ps;
        String selectSql;

        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:readKasParWartoscByParNazwa] Niepoprawny locker");
        }

        selectSql = "Select ParWartosc from KasPar Where KasaId=? And ParNazwa=?";

        try {
            ps = connection.prepareStatement(selectSql);
            ps.setInt(1, new Integer(kasaId).intValue());
            ps.setString(2, parnazwa);
            ResultSet rs = ps.executeQuery();
            // Only the first matching row is read. A missing row is an error rather than an empty
            // result, and a NULL column yields null.
            if (rs.next()) {
                result = rs.getString(1);
            } else {
                ps.close();
                throw new DetailedException("[TPcmDbLib:readKasParWartoscByParNazwa]" + connection.getUrl() + " Brak danych dla kasy ");
            }
            ps.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:readKasParWartoscByParNazwa]" + connection.getUrl() + " Błąd odczytu danych dla kasy", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:readKasParWartoscByParNazwa]" + connection.getUrl() + " Błąd odczytu danych dla kasy", e);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }

        return result;
    }

    /**
     * writeKasParItem - aktualizuje parametr w KasPar, gdy wartość się
     * zmieniła, albo wstawia go, gdy go brak
     *
     * @param connection
     * @param kasaId
     * @param insertSql
     * @param field
     * @param fld wartość dodawana do wartości pola, gdy pole ma ustawioną flagę
     * @param roaming
     * @throws SQLException
     */
    private static void writeKasParItem(DbConnection connection, String kasaId, String insertSql,
            DokField field, Object fld, boolean roaming) throws SQLException {

        String updateSql;
        String selectSql;
        ArrayList paramlist;
        FieldAccessor row;

        updateSql = "Update KasPar Set ParWartosc = ? Where KasaId = ? And ParNazwa = ?";
        selectSql = "select ParWartosc from KasPar where KasaId = ? and   ParNazwa=?";

        paramlist = DbFactory.newParamList();
        // The select binds KasaId at 1 and ParNazwa at 2. The insert branch reuses this same list
        // and adds the value at 3, which matches the column order KasaId, ParNazwa, ParWartosc of
        // the insert statement passed in by the caller.
        paramlist.add(DbFactory.createParam(1, new BigDecimal(kasaId)));
        paramlist.add(DbFactory.createParam(2, field.name));
        try {
            row = DbFactory.readStructOrNull(connection, selectSql, paramlist, (RowTransformer) null, false);
            if (row != null) {
                String oldValue = row.getString("ParWartosc");
                boolean update = false;

                // The update statement takes the value first, so the list is rebuilt with KasaId
                // at 2 and ParNazwa at 3, and the switch below adds the value at 1.
                paramlist = DbFactory.newParamList();
                paramlist.add(DbFactory.createParam(2, new BigDecimal(kasaId)));
                paramlist.add(DbFactory.createParam(3, field.name));
                switch (field.type) {
                    case BIGDECIMAL:
                        BigDecimal bigValue = (BigDecimal) field.value;
                        // The extra amount is added only when the field is flagged and fld is not
                        // null.
                        if (field.flag & fld != null) {
                            bigValue = bigValue.add(new BigDecimal((String) fld));
                        }
                        // compareTo ignores scale, so 1.0 against a stored 1.00 counts as
                        // unchanged and no update is written.
                        if (new BigDecimal(oldValue).compareTo(bigValue) != 0) {
                            update = true;
                        }
                        paramlist.add(DbFactory.createParam(1, bigValue));
                        break;
                    case INTEGER:
                        Integer integerValue = (Integer) field.value;
                        if (field.flag & fld != null) {
                            // fld is parsed as a decimal and truncated to int, so "2.7" adds 2.
                            integerValue = integerValue + new BigDecimal((String) fld).intValue();
                        }
                        // The stored value must parse as an Integer. Other text throws
                        // NumberFormatException, which is not caught here.
                        if (new Integer(oldValue).compareTo(integerValue) != 0) {
                            update = true;
                        }
                        paramlist.add(DbFactory.createParam(1, integerValue));
                        break;
                    // String fields ignore both the flag and fld.
                    case STRING:
                        String stringValue = (String) field.value;
                        if (oldValue.compareTo(stringValue) != 0) {
                            update = true;
                        }
                        paramlist.add(DbFactory.createParam(1, stringValue));
                        break;
                    default:
                }
                // An unchanged value issues no update statement.
                if (update) {
                    DbFactory.write(connection, updateSql, paramlist, "", false);
                }
            } else {
                switch (field.type) {
                    case BIGDECIMAL:
                        BigDecimal bigValue = (BigDecimal) field.value;
                        if (field.flag & fld != null) {
                            bigValue = bigValue.add(new BigDecimal((String) fld));
                        }
                        paramlist.add(DbFactory.createParam(3, bigValue));
                        break;

                    case INTEGER:
                        Integer integerValue = (Integer) field.value;
                        if (field.flag & fld != null) {
                            integerValue = integerValue + new BigDecimal((String) fld).intValue();
                        }
                        paramlist.add(DbFactory.createParam(3, integerValue));
                        break;
                    case STRING:
                        paramlist.add(DbFactory.createParam(3, (String) field.value));
                        break;
                    default:
                }
                DbFactory.write(connection, insertSql, paramlist, "", false);
            }
        } catch (SqlParseException ex) {
            // Parse and data errors are rethrown as SQLException so callers handle one type; only
            // the message carries over.
            throw new SQLException(ex.getMessage());
        } catch (DataException ex) {
            throw new SQLException(ex.getMessage());
        }
    }

    /**
     * saveKasPar - zapisuje stan kasy w KasPar
     *
     * @param connection
     * @param videoInfo identyfikator zmiany
     * @param argS - KasaId
     * @param action
     * @param structSettings
     * @param argX
     * @throws DetailedException
     */
    static void saveKasPar(DbConnection connection, Value2 videoInfo, String argS,
            ShiftAction action, FieldAccessor structSettings, UdrIdFactory argX) throws DetailedException {

        String insertSql;
        String deleteSql;
        String selectSql;
        Object obj;
        String inWhoami = "";
        Integer inStand = 0;

        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:saveKasPar] Niepoprawny locker");
        }

        insertSql = "Insert Into KasPar(KasaId,ParNAzwa,ParWartosc) Values (?,?,?)";
        // The brackets make each underscore literal, so only names starting with "STAN_KASY_" are
        // removed; a bare underscore would match any single character.
        deleteSql = "delete from KasPar where KasaId = ? and   ParNazwa like 'STAN[_]KASY[_]%'";
        selectSql = "Select ParWartosc From KasPar Where KasaId = ? and   ParNazwa=?";

        try {
            if (action == ShiftAction.OPEN_SHIFT) {
                // Opening a shift first clears every STAN_KASY_ row, so each write below takes the
                // insert path. Refresh and close keep the rows and only update values that
                // changed.
                PreparedStatement ps = connection.prepareStatement(deleteSql);
                ps.setBigDecimal(1, new BigDecimal(argS));
                ps.executeUpdate();
                ps.close();

                inWhoami = structSettings.getString("OperatorName");
                inStand = structSettings.getInteger("OperatorNumber");
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NAZWISKO", inWhoami, DataType4.STRING, false), null, false);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NR_KASJERA", inStand.toString(), DataType4.STRING, false), null, false);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NUMER", inStand.toString(), DataType4.STRING, false), null, false);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_UPRAWN", "KASJER", DataType4.STRING, false), null, false);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_CZAS_ZAPISU_DO_BAZY", DateFactory.now().fromCompact("yyyyMMddHHmmss"), DataType4.STRING, false), null, false);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_BIEZ", DateFactory.now().fromCompact("yyyyMMddHHmmss"), DataType4.STRING, false), null, false);

                // On open, the id given to makeKasParList below becomes ShiftCashInId. For
                // ONE_POSITION the caller's value is used unchanged.
                videoInfo = structSettings.getValue("ShiftCashInId");
            }
            if (action == ShiftAction.SHIFT_REFRESH) {
                inWhoami = structSettings.getString("OperatorName");
                inStand = structSettings.getInteger("OperatorNumber");
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NAZWISKO", inWhoami, DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NR_KASJERA", inStand.toString(), DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NUMER", inStand.toString(), DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_UPRAWN", "KASJER", DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_CZAS_ZAPISU_DO_BAZY", DateFactory.now().fromCompact("yyyyMMddHHmmss"), DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_BIEZ", DateFactory.now().fromCompact("yyyyMMddHHmmss"), DataType4.STRING, false), null, true);

                videoInfo = structSettings.getValue("ShiftId");
            }
            if (action == ShiftAction.CLOSE_SHIFT) {
                inWhoami = structSettings.getString("OperatorName");
                inStand = structSettings.getInteger("OperatorNumber");
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NAZWISKO", inWhoami, DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NR_KASJERA", inStand.toString(), DataType4.STRING, false), null, true);
                // On close the till number is stored as "0", while the cashier number keeps the
                // operator number.
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_NUMER", "0", DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_UPRAWN", "KASJER", DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_CZAS_ZAPISU_DO_BAZY", DateFactory.now().fromCompact("yyyyMMddHHmmss"), DataType4.STRING, false), null, true);
                writeKasParItem(connection, argS, insertSql, new DokField("STAN_KASY_BIEZ", DateFactory.now().fromCompact("yyyyMMddHHmmss"), DataType4.STRING, false), null, true);
            }
            // The per-position list is written only for ONE_POSITION and OPEN_SHIFT. CLOSE_SHIFT
            // and SHIFT_REFRESH stop after the status fields.
            if (action == ShiftAction.ONE_POSITION || action == ShiftAction.OPEN_SHIFT) {
                ArrayList kasPar;
                if (action == ShiftAction.SHIFT_REFRESH) {
                    kasPar = makeKasParList(connection, videoInfo, false, RoamingMode.KASPAR, argS, argX);
                } else {
                    kasPar = makeKasParList(connection, videoInfo, true, RoamingMode.KASPAR, argS, argX);
                }

                for (int i = 0; i < kasPar.size(); i++) {
                    DokField field = (DokField) kasPar.get(i);

                    obj = null;
                    // A flagged field is stored as a running total. The current ParWartosc is read
                    // and passed in, and writeKasParItem adds it to the field's value: a stored
                    // "10" plus a value of 5 writes 15. writeKasParItem casts it to String, and
                    // when no row exists nothing is added.
                    if (field.flag) {
                        PreparedStatement ps = connection.prepareStatement(selectSql);
                        ps.setBigDecimal(1, new BigDecimal(argS));
                        ps.setString(2, field.name);
                        ResultSet rows = ps.executeQuery();
                        if (rows.next()) {
                            obj = rows.getObject(1);
                        }
                        ps.close();
                    }
                    writeKasParItem(connection, argS, insertSql, field, obj, true);
                }
                kasPar.clear();
            }
        } catch (SQLException ex) {
            throw new DetailedException("[TPcmDbLib:saveKasPar]" + connection.getUrl() + " Błąd przy zapisie statusu kasy", ex);
        } catch (DataException ex) {
            throw new DetailedException("[TPcmDbLib:saveKasPar]" + connection.getUrl() + " Błąd przy zapisie statusu kasy", ex);
        } catch (ConnectionException2 ex) {
            throw new DetailedException("[TPcmDbLib:saveKasPar]" + connection.getUrl() + " Błąd przy zapisie statusu kasy", ex);
        }
    }
}
