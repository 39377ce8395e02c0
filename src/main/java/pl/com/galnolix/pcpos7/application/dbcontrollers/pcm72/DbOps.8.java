package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.ConnectionException2;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.Value2;
import unnamed.VatRate5;

/**
 * Static helpers over a DbConnection for the tables IsTw (StanMag, BlokadaMag, CenaMag per product
 * and warehouse) and Towar. Each statement is closed on the normal path and again in finally, and
 * errors from that second close are ignored.
 */
class DbOps {

    /**
     * Reads stock, blockade and warehouse price for one product in one warehouse, writes new stock
     * and blockade back as absolute values, then stamps Towar.Zmiana. Only the read can throw; a
     * failed write is just logged.
     */
    private static INumber changeStockAndGetPrice(DbConnection lock, String towID, String magID, INumber mQuantity, Boolean absoluteStockQuantity, Boolean absoluteBlockQuantity) throws DetailedException {
        INumber price = TNumbersFactory.ZERO;
        double stock = 0.0, blockade = 0.0;

        PreparedStatement pstmt = null;
        String sqltext = "Select StanMag,BlokadaMag,CenaMag from IsTw where TowId=? AND MagID=?";
        try {
            pstmt = lock.prepareStatement(sqltext);
            // towID and magID must be numeric text, because new BigDecimal throws
            // NumberFormatException and none of the catches below handle it.
            pstmt.setBigDecimal(1, new BigDecimal(towID));
            pstmt.setBigDecimal(2, new BigDecimal(magID));
            ResultSet rs = pstmt.executeQuery();
            // With no matching row, stock, blockade and price stay zero and the update below
            // matches nothing, yet Towar.Zmiana is still stamped. With several rows, the last
            // one's values win.
            while (rs.next()) {
                stock = rs.getDouble(1);
                blockade = rs.getDouble(2);
                price = TNumbersFactory.createNumber(rs.getBigDecimal(3));
            }
            pstmt.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:changeStockAndGetPrice]" + lock.getUrl() + " Wystąpił błąd podczas pobierania ceny magazynowej", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:changeStockAndGetPrice]" + lock.getUrl() + " Wystąpił błąd podczas pobierania ceny magazynowej", e);
        } finally {
            try {
                if (pstmt != null) pstmt.close();
            } catch (SQLException e1) {
            }
        }

        try {
            pstmt = lock.prepareStatement("Update Istw set StanMag=?, BlokadaMag=? Where TowId=? And MagId=?");
            // With absoluteStockQuantity set, StanMag is written back exactly as read.
            if (absoluteStockQuantity) {
                pstmt.setDouble(1, stock);
            } else {
                // Stock 10 and mQuantity 3 write 7. A negative mQuantity raises the stock.
                pstmt.setDouble(1, stock - mQuantity.asDouble());
            }
            // The blockade always drops by the magnitude of the quantity: blockade 5 with
            // mQuantity 3 or -3 writes 2. Reassigning the parameter only changes the local
            // reference.
            if (mQuantity.compareTo(TNumbersFactory.ZERO) < 0) mQuantity = mQuantity.negate();
            if (absoluteBlockQuantity) {
                pstmt.setDouble(2, blockade);
            } else {
                pstmt.setDouble(2, blockade - mQuantity.asDouble());
            }
            pstmt.setBigDecimal(3, new BigDecimal(towID));
            pstmt.setBigDecimal(4,new BigDecimal(magID));
            pstmt.execute();
            pstmt.close();
            sqltext = "Update Towar set Zmiana = getDate() Where TowId=?";
            pstmt = lock.prepareStatement(sqltext);
            pstmt.setBigDecimal(1, new BigDecimal(towID));
            pstmt.executeUpdate();
            pstmt.close();
        } catch (SQLException e) {
            // The price read above is still returned, so the caller cannot tell whether the stock
            // changed.
            PcmDbController.getLogger().log(Level.SEVERE,  "[TPcmDbLib:changeStockAndGetPrice]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } catch (ConnectionException2 e) {
            PcmDbController.getLogger().log(Level.SEVERE, "[TPcmDbLib:changeStockAndGetPrice]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } finally {
            try {
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
            }
        }
        return price;
    }


    /**
     * Lowers stock by mQuantity and stamps Towar.Zmiana; failures are logged, never thrown. The
     * flag works the other way round from changeStockAndGetPrice: true subtracts mQuantity from
     * the blockade, false keeps it.
     */
    static void changeStockAndProductTime(DbConnection lock, String towID, String magID, double mQuantity, boolean absoluteBlockQuantity) {
        double stock = 0.0, blockade = 0.0;

        PreparedStatement pstmt = null;
        String sqltext = "Select StanMag,BlokadaMag From IsTw where TowId=? AND MagID=?";
        try {
            pstmt = lock.prepareStatement(sqltext);
            pstmt.setBigDecimal(1, new BigDecimal(towID));
            pstmt.setBigDecimal(2, new BigDecimal(magID));
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                stock = rs.getDouble(1);
                blockade = rs.getDouble(2);
            }
            pstmt.close();
            // The new values are computed in Java from the values just read and written as
            // absolutes, not incremented in SQL.
            pstmt = lock.prepareStatement("Update Istw set StanMag=?, BlokadaMag=? Where TowId=? And MagId=?");
            pstmt.setDouble(1, stock - mQuantity);
            if (absoluteBlockQuantity) {
                pstmt.setDouble(2, blockade - mQuantity);
            } else {
                pstmt.setDouble(2, blockade);
            }
            pstmt.setBigDecimal(3, new BigDecimal(towID));
            pstmt.setBigDecimal(4,new BigDecimal(magID));
            pstmt.executeUpdate();
            pstmt.close();
            sqltext = "Update Towar set Zmiana = getDate() Where TowId=?";
            pstmt = lock.prepareStatement(sqltext);
            pstmt.setBigDecimal(1, new BigDecimal(towID));
            pstmt.executeUpdate();
            pstmt.close();
        } catch (SQLException e) {
            PcmDbController.getLogger().log(Level.SEVERE,  "[TPcmDbLib:changeStockAndProductTime]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } catch (ConnectionException2 e) {
            PcmDbController.getLogger().log(Level.SEVERE,  "[TPcmDbLib:changeStockAndProductTime]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } finally {
            try {
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Returns CenaMag for the product in that warehouse, or zero when there is no row. Nothing is
     * written.
     */
    static INumber getPrice(DbConnection lock, String towID, String magID) throws DetailedException {
        INumber price = TNumbersFactory.ZERO;
        double stock = 0.0, blockade = 0.0;

        PreparedStatement pstmt = null;
        String sqltext = "Select StanMag,BlokadaMag,CenaMag from IsTw where TowId=? AND MagID=?";
        try {
            pstmt = lock.prepareStatement(sqltext);
            pstmt.setBigDecimal(1, new BigDecimal(towID));
            pstmt.setBigDecimal(2, new BigDecimal(magID));
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                stock = rs.getDouble(1);
                blockade = rs.getDouble(2);
                price = TNumbersFactory.createNumber(rs.getBigDecimal(3));
            }
            pstmt.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:getPrice]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:getPrice]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } finally {
            try {
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
            }
        }
        return price;
    }

    /**
     * Returns CenaDet from Towar. It is 0.0 when there is no row or the column is NULL, since JDBC
     * getDouble maps NULL to 0.
     */
    static double getPrice1FromTowar(DbConnection lock, String towID) throws DetailedException {
        double price = 0.0;
        String sqltext = "Select CenaDet from Towar where TowId=?";
        PreparedStatement stmt = null;
        try {
            stmt = lock.prepareStatement(sqltext);
            stmt.setBigDecimal(1, new BigDecimal(towID));
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                price = rs.getDouble(1);
            }
            stmt.close();
        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:getPrice1FromTowar]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:getPrice1FromTowar]" + lock.getUrl() + " Wystąpił błąd podczas zmiany stanu magazynu", e);
        } finally {
            try {
                if (stmt != null) stmt.close();
            } catch (SQLException e1) {
            }
        }
        return price;
    }


    /**
     * Computes a document line's amounts from its parameters, optionally moves stock, appends
     * parameters 15 and 16 and saves the row. The caller's list is modified, so a second call on
     * the same list appends 15 and 16 again.
     */
    private static AmountSource calculateLineTotals(DbConnection lock, String TableName,
                                                    ArrayList mSqlParams,
                                                    Boolean canReadOnly,
                                                    Boolean absoluteStockQuantity,
                                                    Boolean absoluteBlockQuantity,
                                                    String magId,boolean setOnlyPrice, boolean roundAfterMultiply) throws DetailedException {
        INumber price = TNumbersFactory.ZERO;
        INumber quantity_pd = TNumbersFactory.ZERO;
        INumber quantity_dl = TNumbersFactory.ZERO;
        String towId = "";
        VatRate5 eVatRate = null;

        INumber NetValue = TNumbersFactory.ZERO;
        double priceD1 = 0.0;
        double minPrice = .0;
        double premiUnnetValue = 0.0;
        double marzaUnnetValue = .0;

        // pick the values needed for the totals out of the line parameters
        for (int i = 0; i < mSqlParams.size(); i++) {
            // The parameter index gives the meaning: 4 product id, 6 and 7 the two quantities, 11
            // minPrice, 12 and 13 the two unit values, 17 the VAT rate (taken from getExtra1, not
            // getValue). If an index repeats, the last one wins. Indexes 4 and 17 must be present;
            // without 17, vatRate stays null and the totals below throw.
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 4) {
                towId = ((INumber) ((SqlParam) mSqlParams.get(i)).getValue()).toString();
            }
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 6) {
                quantity_pd = ((INumber) ((SqlParam) mSqlParams.get(i)).getValue());
            }
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 7) {
                quantity_dl = ((INumber) ((SqlParam) mSqlParams.get(i)).getValue());
            }
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 17) {
                eVatRate = (VatRate5) ((SqlParam) mSqlParams.get(i)).getExtra1();
            }
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 13) {
                marzaUnnetValue = ((INumber) ((SqlParam) mSqlParams.get(i)).getValue()).asDouble();
            }
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 12) {
                premiUnnetValue = ((INumber) ((SqlParam) mSqlParams.get(i)).getValue()).asDouble();
            }
            if (((SqlParam) mSqlParams.get(i)).getIndex() == 11) {
                minPrice = ((INumber) ((SqlParam) mSqlParams.get(i)).getValue()).asDouble();
            }
        }
        // a positive outgoing quantity is booked as a negative stock movement
	    INumber mQuantity = TNumbersFactory.ZERO;
        // quantity_dl wins whenever it is positive: dl 2 with pd 5 gives -2, while dl 0 gives pd.
        if (quantity_dl.compareTo(TNumbersFactory.ZERO) > 0) {
            mQuantity = quantity_dl.negate();
        } else {
            mQuantity = quantity_pd;
        }
        VatRate5 vatRate = eVatRate;

        // setOnlyPrice and canReadOnly behave the same way. Stock is changed only when both are
        // false, and that happens before saveData runs.
        if (setOnlyPrice) {
	        price = getPrice(lock, towId, magId);
	        priceD1 = getPrice1FromTowar(lock, towId);
        } else if (canReadOnly) {
            price = getPrice(lock, towId, magId);
            priceD1 = getPrice1FromTowar(lock, towId);
        } else {
            price = changeStockAndGetPrice(lock, towId, magId, mQuantity, absoluteStockQuantity, absoluteBlockQuantity);
            priceD1 = getPrice1FromTowar(lock, towId);
        }

       // roundAfterMultiply rounds the unit price first. Price 1.234 and quantity 3 give 1.23 × 3
       // = 3.69 with it, and 3.702 rounded to 3.70 without it. All amounts carry mQuantity's sign.
       NetValue = (roundAfterMultiply ? price.round(2).multiply(mQuantity).round(2)
                                      : price.multiply(mQuantity).round(2));

        // The gross retail unit price is rounded to 2 places before multiplying, and the product
        // is rounded again.
        double sellValue = TNumbersFactory.createNumber(vatRate.toGross(TNumbersFactory.createNumber(priceD1)).round(2).multiply(mQuantity)).round(2).asDouble();

        // This value is not rounded, unlike the two amounts above.
        double pModelValue = vatRate.toGross(TNumbersFactory.createNumber(minPrice - marzaUnnetValue).multiply(mQuantity)).asDouble();
        // Tax comes from the already rounded net value, so it follows the roundAfterMultiply
        // choice.
        double taxValue = vatRate.getTax(TNumbersFactory.createNumber(NetValue)).asDouble();

        double dostModelValue = premiUnnetValue;

        // Appended only after the totals so the saved row carries the retail price (15) and
        // warehouse price (16) actually used.
        mSqlParams.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.createNumber(priceD1).asBigDecimal() , 15));
        mSqlParams.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.createNumber(price).asBigDecimal() , 16));
        saveData( lock, TableName, mSqlParams);
        return new AmountSnapshot( NetValue, taxValue, sellValue,vatRate, pModelValue, dostModelValue);
    }

    /**
     * Runs psCommand as given, with no parameters, and returns the first column of the first row;
     * SQL NULL yields null. Any failure, including an empty result, closes lock before throwing,
     * so the caller must not reuse it.
     */
    static BigDecimal readQuantity(DbConnection lock, String psCommand) throws DetailedException {
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:quantityRead] Niepoprawny locker");
        }
        PreparedStatement m = null;
        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal record;
        try {
            m = lock.prepareStatement(psCommand);
            ResultSet rs = m.executeQuery();
            if (rs.next()) {
                record = rs.getBigDecimal(1);
            } else {
                lock.close();
                throw new DetailedException("[TPcmDbLib:quantityRead]" + lock.getUrl() + " Brak danych. Nie pobrano ilości.");
            }
            m.close();
        } catch (SQLException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:quantityRead]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:quantityRead]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } finally {
            try {
                if (m != null) m.close();
            } catch (SQLException e) {
            }
        }
        return record;
    }


    /**
     * Adjusts the stock and blockade of one product in one warehouse according to mode, then
     * stamps Towar.Zmiana. In the result, "quantity" is the stock after the change, and "result"
     * false means a block was refused and nothing was written. A missing row or a database error
     * closes lock and throws.
     */
    static FieldAccessor changeQuantity(DbConnection lock, Integer TowId, INumber quantity, int mode, boolean canBeExceed, String MagId) throws DetailedException {
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:quantityChange] Niepoprawny locker");
        }
        FieldStruct result = new FieldStruct();
        PreparedStatement m = null;
        INumber stockQuantity = TNumbersFactory.ZERO;
        INumber blockedQuantity = TNumbersFactory.ZERO;
        try {
            m = lock.prepareStatement("Select stanMag, blokadaMag from IsTw where towid=? and magid =?");
            m.setBigDecimal(1, new BigDecimal(TowId.intValue()));
            m.setBigDecimal(2, new BigDecimal(MagId));
            ResultSet rs = m.executeQuery();
            if (rs.next()) {
                stockQuantity  = TNumbersFactory.createNumber(rs.getBigDecimal(1));
                blockedQuantity = TNumbersFactory.createNumber(rs.getBigDecimal(2));
            } else {
                lock.close();
                throw new DetailedException("[TPcmDbLib:quantityChange]" + lock.getUrl() + " Brak stanu dla produktu");
            }
            m.close();
            // 1: block, 2: release the block, 3: release the block and put the quantity back in stock
            switch (mode) {
                case 1:
                    if (!canBeExceed) {
                        // Stock 10, blocked 7 and quantity 4 are refused because 10 < 11. With
                        // canBeExceed, the blockade may go beyond the stock.
                        if (stockQuantity.compareTo(quantity.add(blockedQuantity)) < 0) {
                            result.setBigDecimal("quantity",  TNumbersFactory.createNumber(stockQuantity).asBigDecimal());
                            result.setBoolean("result", new Boolean(false));
                            // The statement was already closed above; the finally closes it again,
                            // which JDBC allows.
                            return result;
                        }
                    }
                    blockedQuantity = blockedQuantity.add(quantity);
                    break;
                case 2:
                    blockedQuantity = blockedQuantity.subtract(quantity);
                    break;
                case 3:
                    blockedQuantity = blockedQuantity.subtract(quantity);
                    stockQuantity = stockQuantity.add(quantity);
                    break;
            }
            // An unknown mode changes nothing but still rewrites the same values, stamps Zmiana
            // and reports true.
            m = lock.prepareStatement("update IsTw set stanMag=?, blokadaMag=? where towid=? and magid =?");
            m.setBigDecimal(1, stockQuantity.asBigDecimal());
            m.setBigDecimal(2, blockedQuantity.asBigDecimal());
            m.setBigDecimal(3, new BigDecimal(TowId.intValue()));
            m.setBigDecimal(4, new BigDecimal(MagId));
            m.executeUpdate();
            m.close();
            m = lock.prepareStatement("Update Towar set Zmiana=getDate() Where TowId=?");
            m.setBigDecimal(1, new BigDecimal(TowId.intValue()));
            m.executeUpdate();
            m.close();
        } catch (SQLException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:quantityChange]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:quantityChange]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } finally {
            try {
                if (m != null) m.close();
            } catch (SQLException e) {
            }
        }
        result.setBigDecimal("quantity", TNumbersFactory.createNumber(stockQuantity).asBigDecimal());
        result.setBoolean("result", new Boolean(true));
        return result;
    }


    /**
     * Same contract as readQuantity, but reads an int; SQL NULL yields 0.
     */
    static int readCount(DbConnection lock, String psCommand) throws DetailedException {
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:countRead] Niepoprawny locker");
        }
        PreparedStatement m = null;
        int count = 0;
        int record;
        try {
            m = lock.prepareStatement(psCommand);
            ResultSet rs = m.executeQuery();
            if (rs.next()) {
                record = rs.getInt(1);
            } else {
                lock.close();
                throw new DetailedException("[TPcmDbLib:countRead]" + lock.getUrl() + " Brak danych. Nie pobrano ilości.");
            }
            m.close();
        } catch (SQLException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:countRead]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } catch (ConnectionException2 e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:countRead]" + lock.getUrl() + " Błąd podczas odczytu danych z bazy", e);
        } finally {
            try {
                if (m != null) m.close();
            } catch (SQLException e) {
            }
        }
        return record;
    }


    /**
     * Runs sCheckText first, and any returned row blocks the deletion. IsDeleted reports what
     * deleteData returned.
     */
    static FieldAccessor deleteUnitName(DbConnection lock, Value2 UnitName_Id,
                                        String sSqlText, String sCheckText, String message) throws DetailedException {
        PreparedStatement mStat1 = null;
        int UnitNameID = 0;
        FieldStruct result = new FieldStruct();
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:deleteUnitName] Niepoprawny locker");
        }
        boolean blnRemovePossible;
        try {
            mStat1 = lock.prepareStatement(sCheckText);
            ResultSet rs1 = mStat1.executeQuery();
            if (rs1.next()) {
                mStat1.close();
                lock.close();
                // The DetailedException handler below catches this, so callers see message only as
                // the cause of the generic deletion error. On this path lock is closed twice.
                throw new DetailedException(message);
            } else {
                blnRemovePossible = deleteData(lock, sSqlText);
            }
        } catch (DetailedException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:deleteUnitName]" + lock.getUrl() + " Błąd podczas usuwania jednostki miary", e);
        } catch (SQLException e) {
            e.printStackTrace();
            lock.close();
            throw new DetailedException("[TPcmDbLib:deleteUnitName]" + lock.getUrl() + " Błąd podczas usuwania jednostki miary", e);
        } catch (ConnectionException2 e) {
            e.printStackTrace();
            lock.close();
            throw new DetailedException("[TPcmDbLib:deleteUnitName]" + lock.getUrl() + " Błąd podczas usuwania jednostki miary", e);
        } finally {
            try {
                if (mStat1 != null) mStat1.close();
            } catch (SQLException e) {
            }
        }
        result.setIdentifier("UnitNameId", UnitName_Id.copy());
        result.setBoolean("IsDeleted", new Boolean(blnRemovePossible));
        return result;
    }

    /**
     * Same flow as deleteUnitName, except that the caller's fieldName keys the copied id in the
     * result.
     */
    static FieldAccessor deleteWithCheck(DbConnection lock, Value2 Id, String fieldName,
                                        String sSqlText, String sCheckText, String message) throws DetailedException {
        PreparedStatement mStat1 = null;
        int UnitNameID = 0;
        FieldStruct result = new FieldStruct();
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:udrDeleteWithCheck] Niepoprawny locker");
        }
        boolean blnRemovePossible;
        try {
            mStat1 = lock.prepareStatement(sCheckText);
            ResultSet rs1 = mStat1.executeQuery();
            if (rs1.next()) {
                mStat1.close();
                lock.close();
                // Caught below and wrapped the same way as deleteData failures.
                throw new DetailedException("[TPcmDbLib:udrDeleteWithCheck]" + lock.getUrl() + " " + message);
            } else {
                blnRemovePossible = deleteData(lock, sSqlText);
            }
        } catch (DetailedException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:udrDeleteWithCheck]" + lock.getUrl() + " ", e);
        } catch (SQLException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:udrDeleteWithCheck]" + lock.getUrl() + " ", e);
        } catch (ConnectionException2 e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:udrDeleteWithCheck]" + lock.getUrl() + " ", e);
        } finally {
            try {
                if (mStat1 != null) mStat1.close();
            } catch (SQLException e) {
            }
        }
        result.setIdentifier(fieldName, Id.copy());
        result.setBoolean("IsDeleted", new Boolean(blnRemovePossible));
        return result;
    }

    /**
     * Same check-then-delete flow as deleteUnitName, keyed as VatRateId.
     */
    static FieldAccessor deleteVatRate(DbConnection lock, Value2 VatRate_Id,
                                       String sSqlText, String sCheckText, String message) throws DetailedException {
        PreparedStatement mStat1 = null;
        int UnitNameID = 0;
        FieldStruct result = new FieldStruct();
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:deleteVatRate] Niepoprawny locker");
        }
        boolean blnRemovePossible;
        try {
            mStat1 = lock.prepareStatement(sCheckText);
            ResultSet rs1 = mStat1.executeQuery();
            if (rs1.next()) {
                mStat1.close();
                lock.close();
                throw new DetailedException("[TPcmDbLib:deleteVatRate]" + lock.getUrl() + " " + message);
            } else {
                blnRemovePossible = deleteData(lock, sSqlText);
            }
        } catch (DetailedException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:deleteVatRate]" + lock.getUrl() + " ", e);
        } catch (SQLException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:deleteVatRate]" + lock.getUrl() + " ", e);
        } catch (ConnectionException2 e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:deleteVatRate]" + lock.getUrl() + " ", e);
        } finally {
            try {
                if (mStat1 != null) mStat1.close();
            } catch (SQLException e) {
            }
        }
        result.setIdentifier("VatRateId", VatRate_Id.copy());
        result.setBoolean("IsDeleted", new Boolean(blnRemovePossible));
        return result;
    }

    /**
     * Removal goes through saveData with the caller's parameters instead of a DELETE, and
     * IsDeleted is saveData's result. Only DetailedException is caught, and lock is closed before
     * it is rethrown.
     */
    static FieldAccessor deleteCustomer(DbConnection lock, Value2 Customer_Id,
                                        String tableName, ArrayList mSqlParams) throws DetailedException {
        int CustomerID = 0;
        FieldStruct result = new FieldStruct();
        if (lock == null) {
            throw new DetailedException("[TPcmDbLib:customerDelete] Niepoprawny locker");
        }
        boolean blnRemovePossible;
        try {
		    blnRemovePossible = saveData(lock, tableName, mSqlParams);
        } catch (DetailedException e) {
            lock.close();
            throw new DetailedException("[TPcmDbLib:customerDelete]" + lock.getUrl()
                    + " Błąd podczas usuwania danych z bazy", e);
        }
        result.setIdentifier("CustomerId", Customer_Id.copy());
        result.setBoolean("IsDeleted", new Boolean(blnRemovePossible));
        return result;
    }
}
