package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import unnamed.ConnectionException2;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.GroupingTransformer;
import unnamed.KonfigRepository;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class DbOps {

    /**
     * Deletes Konfig rows whose group equals the key built from "PcPos7Conf" and ciag, and whose
     * name matches a LIKE pattern. accordByDivider is unboxed, so passing null throws
     * NullPointerException.
     */
    static void deleteConfigValues(DbConnection locker, String ciag, String sekcja, String parametr, Boolean accordByDivider) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:configValueDelete] Niepoprawny locker");
        }
        String cmdDelBase = "Delete From Konfig Where ParGrupa=? And ParNazwa";
        String digitParametr = KonfigRepository.buildKeyWithCode("|", sekcja, parametr, "%", true);
        String cmdDelPar;
        if (accordByDivider) {
            // With accordByDivider, the trailing "%" makes this a prefix match on the coded key,
            // so every parameter whose key starts with it is removed.
            digitParametr = KonfigRepository.buildCodedKey("|", sekcja, parametr) + "%";
        }
        // Both branches use LIKE, so "%" or "_" inside sekcja or parametr act as wildcards unless
        // the key builders escape them.
        cmdDelPar = cmdDelBase + " like ?";
        String digitSection = KonfigRepository.buildKey("|", "PcPos7Conf", ciag);
        try {
            PreparedStatement ps = locker.prepareStatement(cmdDelPar);
            ps.setString(1, digitSection);
            ps.setString(2, digitParametr);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:configValueDelete]"
                    + locker.getUrl()
                    + " Błąd podczas usuwania parametrów konfiguracyjnych", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:configValueDelete]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas usuwania parametrów konfiguracyjnych", e);
        }
    }

    /**
     * Returns the next document number, stored counter plus one, without writing it back, so
     * calling twice gives the same number. When the select finds no row, the counter record is
     * inserted with cmdCounterInsert and its parameters from sp, and 1 is returned. Example:
     * stored 41 gives 42.
     */
    static int readDocumentCounter(DbConnection locker, String cmdCounterSel, String cmdCounterIns, ArrayList sp) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readDocumentCounter] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        int result = 0;
        int licznik;
        try {
            ps = locker.prepareStatement(cmdCounterSel);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                licznik = rs.getInt(1);
                ps.close();
            } else {
                // Nie odnaleziono licznika dokumentu
                ps.close();
                // W tablicy licznik brak - stworzenie rekordu licznik.
                try {
                    saveData(locker, cmdCounterIns, sp);
                    licznik = 0;
                } catch (DetailedException ex) {
                    locker.close();
                    throw new DetailedException("[TPcmDbLib:readDocumentCOunter]"
                            + locker.getUrl(), ex);
                } finally {
                    // sp holds the insert parameters and is cleared on every path, including
                    // success and both error paths. The caller must refill it before each call.
                    sp.clear();
                }
            }
        } catch (SQLException e) {
            // Every failure closes the connection before rethrowing, so the caller cannot reuse
            // locker after a DetailedException from this method.
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentCounter] Błąd podczas odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentCounter]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } finally {
            sp.clear();
        }
        return licznik + 1;
    }

    /**
     * Same as readDocumentCounter, but the select is narrowed to one warehouse. cmdCounterIns and
     * sp must create the row for that magId, or the next call inserts again.
     */
    static int readDocumentCounterForMag(DbConnection locker, String cmdCounterSel, String cmdCounterIns, ArrayList sp, int magId) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readDocumentCounter] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        int result = 0;
        int licznik;
        // The filter is appended as text, so cmdCounterSel must already end in a WHERE condition
        // with nothing after it. Example: magId 3 adds " And MagId = 3".
        cmdCounterSel += " And MagId = " + Integer.toString(magId);
        try {
            ps = locker.prepareStatement(cmdCounterSel);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                licznik = rs.getInt(1);
                ps.close();
            } else {
                // Nie odnaleziono licznika dokumentu
                ps.close();
                // W tablicy licznik brak - stworzenie rekordu licznik.
                try {
                    saveData(locker, cmdCounterIns, sp);
                    licznik = 0;
                } catch (DetailedException ex) {
                    locker.close();
                    throw new DetailedException("[TPcmDbLib:readDocumentCOunter]"
                            + locker.getUrl(), ex);
                } finally {
                    sp.clear();
                }
            }
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentCounter] Błąd podczas odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentCounter]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } finally {
            sp.clear();
        }
        return licznik + 1;
    }

    /**
     * Returns column 1 of the first row. That can be null if the stored value is null. With no row
     * and pusty false, the record is inserted and read again. If that second read still finds
     * nothing, "" is returned. With pusty true, nothing is inserted and defaultMask is returned.
     */
    static String readDocumentFormat(DbConnection locker, String cmdFormatSel, String cmdFormatIns, ArrayList sp, boolean pusty, String defaultMask) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readDocumentFormat] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        int result = 0;
        String format = "";
        try {
            ps = locker.prepareStatement(cmdFormatSel);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                format = rs.getString(1);
                ps.close();
                return format;
            } else {
                // Nie odnaleziono formatu dokumentu
                ps.close();
                // W tablicy format brak - stworzenie rekordu formatu.
                if (!pusty) {
                    try {
                        saveData(locker, cmdFormatIns, sp);
                        // The format is re-read rather than taken from sp, so the caller gets
                        // exactly what the database stored.
                        ps = locker.prepareStatement(cmdFormatSel);
                        rs = ps.executeQuery();
                        if (rs.next()) {
                            format = rs.getString(1);
                        }
                        ps.close();
                    } catch (DetailedException ex) {
                        locker.close();
                        throw new DetailedException("[TPcmDbLib:readDocumentFormat]"
                                + locker.getUrl(), ex);
                    } finally {
                        sp.clear();
                    }
                    // The finally blocks still run on this return, so sp is empty afterwards.
                    return format;
                } else {
                    return defaultMask;
                }
            }
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentFormat]"
                    + locker.getUrl()
                    + " Błąd podczas odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentFormat]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } finally {
            sp.clear();
        }
    }

    /**
     * Same as readDocumentFormat, with the select narrowed by MagId.
     */
    static String readDocumentFormatForMag(DbConnection locker, String cmdFormatSel, String cmdFormatIns, ArrayList sp, boolean pusty, String defaultMask, int magId) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readDocumentFormat] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        int result = 0;
        String format = "";
        // Uses upper-case AND here, with the same requirement that cmdFormatSel ends in a WHERE
        // condition.
        cmdFormatSel += " AND MagId = " + Integer.toString(magId);
        try {
            ps = locker.prepareStatement(cmdFormatSel);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                format = rs.getString(1);
                ps.close();
                return format;
            } else {
                // Nie odnaleziono formatu dokumentu
                ps.close();
                // W tablicy format brak - stworzenie rekordu formatu.
                if (!pusty) {
                    try {
                        saveData(locker, cmdFormatIns, sp);
                        ps = locker.prepareStatement(cmdFormatSel);
                        rs = ps.executeQuery();
                        if (rs.next()) {
                            format = rs.getString(1);
                        }
                        ps.close();
                    } catch (DetailedException ex) {
                        locker.close();
                        throw new DetailedException("[TPcmDbLib:readDocumentFormat]"
                                + locker.getUrl(), ex);
                    } finally {
                        sp.clear();
                    }
                    return format;
                } else {
                    return defaultMask;
                }
            }
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentFormat]"
                    + locker.getUrl()
                    + " Błąd podczas odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readDocumentFormat]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } finally {
            sp.clear();
        }
    }

    /**
     * Unlike readDocumentCounter, this writes the incremented value back, so the number returned
     * is the one now stored. The update always targets NumDok by typNum, whatever table
     * cmdCounterSel reads, so both must describe the same counter row. Read and update are two
     * separate statements on the same connection.
     */
    static int readAndIncDocumentCounter(DbConnection locker, String cmdCounterSel, String cmdCounterIns, ArrayList sp, int typNum) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        int licznik;
        String cmdCounterUpdate = "UPDATE NumDok set Licznik=? Where TypNumeru=?";
        int result = 0;
        try {
            ps = locker.prepareStatement(cmdCounterSel);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                licznik = rs.getInt(1);
                ps.close();
                // Stores licznik + 1, the same value returned. Example: read 41, store 42, return
                // 42.
                ps = locker.prepareStatement(cmdCounterUpdate);
                ps.setInt(1, licznik + 1);
                ps.setInt(2, typNum);
                ps.executeUpdate();
                ps.close();
            } else {
                // Nie odnaleziono licznika dokumentu
                ps.close();
                // W tablicy licznik brak - stworzenie rekordu licznik.
                try {
                    saveData(locker, cmdCounterIns, sp);
                    // A freshly inserted counter skips the update, so 1 is returned and the stored
                    // value stays whatever cmdCounterIns wrote.
                    licznik = 0;
                } catch (DetailedException ex) {
                    locker.close();
                    throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter]"
                            + locker.getUrl(), ex);
                } finally {
                    sp.clear();
                }
            }
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter]"
                    + locker.getUrl()
                    + " Błąd podczas odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } finally {
            sp.clear();
        }
        return licznik + 1;
    }

    /**
     * Per-warehouse variant: the select is narrowed by MagId and the update goes to NumMag keyed
     * by both TypNumeru and MagId.
     */
    static int readAndIncDocumentCounterForMag(DbConnection locker, String cmdCounterSel, String cmdCounterIns, ArrayList sp, int typNum, int magId) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        int licznik;
        cmdCounterSel += " And MagId = " + Integer.toString(magId);
        String cmdCounterUpdate = "UPDATE NumMag set Licznik=? Where TypNumeru=? And MagId = ?";
        int result = 0;
        try {
            ps = locker.prepareStatement(cmdCounterSel);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                licznik = rs.getInt(1);
                ps.close();
                ps = locker.prepareStatement(cmdCounterUpdate);
                ps.setInt(1, licznik + 1);
                ps.setInt(2, typNum);
                ps.setInt(3, magId);
                ps.executeUpdate();
                ps.close();
            } else {
                // Nie odnaleziono licznika dokumentu
                ps.close();
                // W tablicy licznik brak - stworzenie rekordu licznik.
                try {
                    saveData(locker, cmdCounterIns, sp);
                    licznik = 0;
                } catch (DetailedException ex) {
                    locker.close();
                    throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter]"
                            + locker.getUrl(), ex);
                } finally {
                    sp.clear();
                }
            }
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter]"
                    + locker.getUrl()
                    + " Błąd podczas odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readAndIncDocumentCounter]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } finally {
            sp.clear();
        }
        return licznik + 1;
    }

    /**
     * Parameter 1 of cmdCstmSel must be the timestamp. The statement is not closed here. It is
     * handed to SimpleResultSet with the result set, so its lifetime follows the returned view.
     */
    static RefreshableView readCustomerByTimeChange(DbConnection locker, String cmdCstmSel, Timestamp dt, UdrIdFactory factory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:customerReadByTimeChange] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdCstmSel);
            ps.setTimestamp(1, dt);
            ResultSet bse = ps.executeQuery();
            rs = new SimpleResultSet(bse, locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:customerReadByTimeChange]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:customerReadByTimeChange] "
                    + locker.getUrl()
                    + "Błąd odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:customerReadByTimeChange]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } 
        // Rows are turned into customers lazily by CustomerMapper as the view is read.
        return DataUtils.openCursor(rs, new CustomerMapper(factory));
    }

    /**
     * Same pattern as readCustomerByTimeChange. Rows are mapped by ProductMapper, which also
     * receives priceBuffer.
     */
    static RefreshableView readProductWithStockByTimeChange(DbConnection locker, String cmdProdSel, Timestamp dt, UdrIdFactory factory, SchedulePriceBuffer priceBuffer) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readProductWithStockByTimeChange] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdProdSel);
            ps.setTimestamp(1, dt);
            ResultSet bse = ps.executeQuery();
            rs = new SimpleResultSet(bse, locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockByTimeChange]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockByTimeChange]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockByTimeChange]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        } 
        return DataUtils.openCursor(rs, new ProductMapper(factory, priceBuffer));
    }

    /**
     * prId is unboxed, so null throws NullPointerException before the query runs. Only the first
     * row is used. No row raises DetailedException with the id, and that path does not close
     * locker.
     */
    static FieldAccessor readProductWithStockById(DbConnection locker, Integer prId, String cmdProdByCode, UdrIdFactory factory, SchedulePriceBuffer priceBuffer) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readProductWithStockById] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdProdByCode);
            ps.setInt(1, prId);
            ResultSet bse = ps.executeQuery();
            rs = new SimpleResultSet(bse, locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockById]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockById]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockById]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        }
        // The cursor is opened outside the try, so query failures above close the connection,
        // while mapping failures below do not.
        RefreshableView cursor = DataUtils.openCursor(rs, new ProductMapper(factory, priceBuffer));
        try {
            if (!cursor.isReady()) {
                throw new DetailedException("[TPcmDbLib:readProductWithStockById]"
                        + locker.getUrl()
                        + " Brak towaru w bazie [id="+prId+"]");
            }
            // The model is taken before the finally block calls refresh on the cursor, on both the
            // success and the failure path.
            return cursor.getModel();
        } catch (DataException e) {
            throw new DetailedException("[TPcmDbLib:readProductWithStockById] "
                    + locker.getUrl()
                    + "Błąd odczytu danych z bazy", e);
        } finally {
            cursor.refresh();
        }
    }

    /**
     * cmdProdByCode must be complete, since no parameter is bound. Only the first row is returned,
     * as an array of length one.
     */
    static FieldAccessor[] readReceiptProductById(DbConnection locker, String cmdProdByCode, UdrIdFactory factory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readReceiptProductById] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdProdByCode);
            ResultSet bse = ps.executeQuery();
            rs = new SimpleResultSet(bse, locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readReceiptProductById]"
                    + locker.getUrl()
                    + " Błąd odczytu produktu z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readReceiptProductById]"
                    + locker.getUrl()
                    + " Błąd odczytu produktu z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readReceiptProductById]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu produktu z bazy", e);
        }
        RefreshableView cursor = DataUtils.openCursor(rs, new ProductSummaryMapper(factory));
        try {
            if (!cursor.isReady()) {
                throw new DetailedException("[TPcmDbLib:readReceiptProductById]"
                        + locker.getUrl()
                        + " Brak towaru w bazie");
            }
            return new FieldAccessor[] {cursor.getModel()};
        } catch (DataException e) {
            throw new DetailedException("[TPcmDbLib:readReceiptProductById]"
                    + locker.getUrl()
                    + " Błąd odczytu towaru z bazy", e);
        } catch (Exception e) {
            throw new DetailedException("[TPcmDbLib:readReceiptProductById]"
                    + locker.getUrl()
                    + " Błąd odczytu towaru z bazy", e);
        } finally {
            cursor.refresh();
        }
    }

    /**
     * Takes a complete query with no bound parameters and returns an unread view. The caller
     * drives and releases it.
     */
    static RefreshableView readProductWithStockObject(DbConnection locker, String cmdProd, UdrIdFactory factory, SchedulePriceBuffer priceBuffer) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readProductWithStockObject] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdProd);
            ResultSet bse = ps.executeQuery();
            rs = new SimpleResultSet(bse, locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockObject]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockObject]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readProductWithStockObject]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(rs, new ProductMapper(factory, priceBuffer));
    }

    /**
     * The query has no bound parameters. Rows are mapped by UnitMapper.
     */
    static RefreshableView readUnitNameObject(DbConnection locker, String cmdProdByExt, UdrIdFactory factory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readUnitNameObject] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdProdByExt);
            ResultSet bse = ps.executeQuery();
            rs = new SimpleResultSet(bse, locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readUnitNameObject]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readUnitNameObject]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readUnitNameObject]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(rs, new UnitMapper(factory));
    }

    /**
     * A generic read where the caller supplies the row mapper. Errors close the connection as in
     * the other readers.
     */
    static RefreshableView readWithMapper(DbConnection locker, String cmdUDRSel, RowTransformer mapper) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrRead] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdUDRSel);
            ResultSet bse = ps.executeQuery();
            rs = new SimpleResultSet(bse, locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrRead]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrRead]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrRead]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(rs, mapper);
    }

    /**
     * Same as readWithMapper, but passes a GroupingTransformer, which selects the other openCursor
     * overload.
     */
    static RefreshableView readWithAltMapper(DbConnection locker, String cmdUDRSel, GroupingTransformer mapper) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrRead1] Niepoprawny locker");
        }
        PreparedStatement ps = null;
        SimpleResultSet rs;
        try {
            ps = locker.prepareStatement(cmdUDRSel);
            ResultSet bse = ps.executeQuery();
            rs = new SimpleResultSet(bse, locker, ps);
        } catch (SQLException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrRead1]"
                    + locker.getUrl()
                    + " Błąd odczytu danych z bazy", e);
        } catch (DataException e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrRead1] "
                    + locker.getUrl()
                    + "Błąd odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrRead1]"
                    + locker.getUrl()
                    + " Błąd braku zasobów podczas odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(rs, mapper);
    }
}
