package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import unnamed.CalendarDate;
import unnamed.ConnectionException2;
import unnamed.DataException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.LoyaltyRuleLoader;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;

class DbOps {

    /**
     * Odczytuje reguły rabatowe dla kontrahenta
     * @param connection połączenie do bazy
     * @param cardNumber numer karty
     * @return reguły lojalnościowe
     * @throws DetailedException
     */
    static FieldAccessor[] readLoyaltyDiscounts(DbConnection connection, String cardNumber) throws DetailedException {
        // This check sits outside the try, so the finally block never calls close on a null
        // connection.
        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRules] Niepoprawny locker");
        }

        try {
            // Odczytanie identyfikatora kontrahenta
            int kontrId = readKontrIdByCard(connection, cardNumber, false);

            // Odczytanie poziomu karty lojalnościowej kontrahenta
            ArrayList<FieldStruct> lista = new ArrayList<FieldStruct>();
            FieldAccessor rekord = DbFactory.readStructOrNull(connection, "select PoziomRabatu from Kontrahent where KontrId = " + Integer
                    .toString(kontrId), DbFactory.newParamList(), (RowTransformer) null, false);

            // A customer with no Kontrahent row is treated as level 0, so level-0 rules apply.
            int typKarty = 0;
            if (rekord != null) {
                typKarty = rekord.getInteger("PoziomRabatu");
            }

            RefreshableView rv = LoyaltyRuleLoader.loadLoyaltyRules(connection, false);

            while (rv.isReady()) {
                FieldAccessor charisma = rv.getModel();

                if (charisma.getInteger("TypKarty") == typKarty) {
                    String typReguly = charisma.getString("TypReguly");
                    // Uwzględniane są tylko reguły typu O oraz P
                    if (typReguly.equalsIgnoreCase("O") ||
                            typReguly.equalsIgnoreCase("P")
                    ) {
                        FieldStruct regula = new FieldStruct();
                        regula.setBigDecimal("ThresholdValue", charisma.getBigDecimal("ProgWartosci"));
                        regula.setBigDecimal("DiscountRate", charisma.getBigDecimal("Rabat"));

                        if (typReguly.equalsIgnoreCase("O")) {
                            regula.setBoolean("IsDiscountPermanent", true);
                        }
                        else {
                            regula.setBoolean("IsDiscountPermanent", false);
                        }

                        lista.add(regula);
                    }
                }

                // Reguła z TypKarty = -1 kończy odczyt
                if (charisma.getInteger("TypKarty") == -1) {
                    break;
                }
            }

            // This is reached only when the loop ends without an exception, including after the
            // break.
            rv.refresh();

            if (lista.size() > 0) {
                FieldAccessor regulaArray[] = new FieldAccessor[lista.size()];

                for (int i = 0; i < lista.size(); i++) {
                    regulaArray[i] = lista.get(i);
                }

                return regulaArray;
            }
            else {
                // An empty result is an error here, whereas readNonLevelLoyaltyRules returns an
                // empty array in the same case.
                throw new DetailedException("Brak reguł rabatowych dla KontrId = " + kontrId);
            }

        } catch (DataException ex) {
            throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRules]" + connection.getUrl() + " Błąd podczas odczytu reguł rabatowych "
                    + "", ex);
        } catch (SqlParseException ex) {
            throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRules]" + connection.getUrl() + " Błąd podczas odczytu reguł rabatowych "
                    + "", ex);
        } finally {
            // The caller's connection is closed on every exit, whether the method returns, throws
            // for no rules, or fails on a read. The caller must not reuse it afterwards.
            connection.close();
        }
    }

    static FieldAccessor[] readNonLevelLoyaltyRules(DbConnection connection) throws DetailedException {
        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRules] Niepoprawny locker");
        }

        try {

            ArrayList<FieldStruct> lista = new ArrayList<FieldStruct>();
            RefreshableView rv = LoyaltyRuleLoader.loadLoyaltyRules(connection, false);

            while (rv.isReady()) {
                FieldAccessor fa = rv.getModel();

                // Unlike readLoyaltyDiscounts, this loop does not stop at TypKarty -1. It only
                // skips those rows and reads the whole view.
                if (fa.getInteger("TypKarty") != -1 && fa.getString("TypReguly").equalsIgnoreCase("N")) {
                    FieldStruct regula = new FieldStruct();
                    regula.setBigDecimal("ThresholdValue", fa.getBigDecimal("ProgWartosci"));
                    regula.setBigDecimal("DiscountRate", fa.getBigDecimal("Rabat"));
                    regula.setInteger("DiscountLevel", fa.getInteger("TypKarty"));
                    lista.add(regula);
                }
            }

            rv.refresh();

            if (lista.size() > 0) {
                FieldAccessor regulaArray[] = new FieldAccessor[lista.size()];

                for (int i = 0; i < lista.size(); i++) {
                    regulaArray[i] = lista.get(i);
                }

                return regulaArray;
            }
            else {
                return new FieldAccessor[0];
            }

        } catch (DataException ex) {
            throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRules]" + connection.getUrl() + " Błąd podczas odczytu reguł rabatowych "
                    + "", ex);
        } catch (SqlParseException ex) {
            throw new DetailedException("[TPcmDbLib:readLoyaltyDiscountRules]" + connection.getUrl() + " Błąd podczas odczytu reguł rabatowych "
                    + "", ex);
        } finally {
            // As in readLoyaltyDiscounts, the connection is closed on every exit, so callers get
            // it back closed.
            connection.close();
        }
    }

    static void setCustomerDiscountRate(DbConnection connection, String cardNumber, INumber rate) throws DetailedException {
        String sqlText = ""
                + "update Kontrahent "
                + "set RabatOdb = :dRabatOdb, "
                + "Zmiana = getdate()  "
                + "where KontrId = " + Integer.toString(readKontrIdByCard(connection, cardNumber, false));

        ArrayList paramList = SqlDbQueries.newParamList();
        // The rate arrives as a percentage and is stored as a fraction, for example 15 becomes
        // 0.15.
        paramList.add(SqlDbQueries.paramBigDecimal("dRabatOdb", rate.moveDecimalPoint(-2).asBigDecimal()));
        try {
            // This method does not close the connection, unlike the rule readers.
            SqlDbQueries.executeWrite(connection, sqlText, paramList, "", true);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage());
        }
    }

    /**
     * Metoda odczytuje znacznik czasu z serwera bazy danych
     * @throws DetailedException
     */
    static Timestamp readServerTimestamp(DbConnection connection, String sql) throws DetailedException {
        if (connection == null) {
            throw new DetailedException("[TPcmDbLib:readTimestamp] Niepoprawny locker");
        }

        try {
            Statement statement = connection.createStatement();
            ResultSet rs = statement.executeQuery(sql);
            if (rs.next()) {
                Timestamp tsB = rs.getTimestamp(1);
                Timestamp ts;
                if (tsB != null) {
                    // Rebuilding from getTime keeps millisecond precision only and drops finer
                    // nanoseconds.
                    ts = new Timestamp(tsB.getTime());
                }
                else {
                    // If the server returns a NULL time, the local clock is used instead and no
                    // error is raised.
                    ts = new Timestamp(System.currentTimeMillis());
                }
                statement.close();
                return ts;
            }
            else {
                statement.close();
                // A query that returns no row is an error, not a fallback to the local clock.
                throw new DetailedException("[TPcmDbLib:readTimestamp]" + connection.getUrl() + " Wystąpił błąd podczas odczytu danych "
                        + "z serwera");
            }
        } catch (SQLException ex) {
            throw new DetailedException("[TPcmDbLib:readTimestamp]" + connection.getUrl() + " Wystąpił błąd podczas odczytu czasu z serwera"
                    + "", ex);
        } catch (ConnectionException2 ex) {
            throw new DetailedException("[TPcmDbLib:getServerTime]" + connection.getUrl() + " Wystąpił błąd braku zasobów podczas odczytu danych"
                    + " z serwera", ex);
        }
    }

    /**
     * Zwraca największą wartość KolejnyWDniu dla podanej daty (0, gdy jej brak)
     */
    static Integer getNextDayNumber(DbConnection connection, CalendarDate calDate, boolean getLocked) {
        // Unlike the readers above, a null connection yields 0 instead of an exception.
        if (connection == null) {
            return 0;
        }
        String sqlText = "Select Max(KolejnyWDniu) as Wartosc From Dok Where Data=?";
        try {
            FieldAccessor fa = DbFactory.readStructOrNull(connection, sqlText,
                    DbFactory.objectParamList(DateFactory.of(calDate.getYear(), calDate.getMonth(), calDate.getDayOfMonth())), (RowTransformer) null,
                    getLocked);
            if (fa == null) {
                return new Integer(0);
            }
            // This is the stored maximum as-is; no increment is applied here.
            Integer nr = fa.getInteger("Wartosc");
            if (nr != null) {
                return nr;
            }
            else {
                return new Integer(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

}
