/*
 * Serves the loyalty service's TransactionView from the premium database. The constructor builds a
 * PosPremiumConnection, attaches a ConnectionSource2 with the given URL, schema and key, and
 * connects. The methods then borrow a DbConnection from it, run one read or write through the
 * receipt, config or loyalty-rule helpers, and most close the connection in a finally block.
 * Several values are kept as config parameters under the service name: the rule modification time,
 * a request-number counter, and semicolon-separated lists of imported rule and image ids. Most
 * failures are only logged, while some are rethrown as ShiftException or MessageException.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.DocFormatConfig;
import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.pos72db.PointsRuleStore;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptReader;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.TransactionView;
import unnamed.ServiceConstants;
import unnamed.LoyaltyKeys;
import unnamed.ServiceException3;
import unnamed.RuleDefinition;
import unnamed.SaleDocument;
import unnamed.PointsSource;
import unnamed.ReceiptLine7;
import unnamed.ImportableEntity;
import unnamed.DetailedException;
import unnamed.MessageException;
import unnamed.ShiftException;
import unnamed.StateFlags;
import unnamed.ProductImport;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.RefreshableView;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.Logger2;
import unnamed.CodecException;
import unnamed.DataException;

public class PremiumDbService implements TransactionView {

    private PosPremiumConnection dbConnector = null;
    private Logger2 logger;
    private StateFlags settings;
    /**
     * Session provider taken from PosPremiumDb; it also builds the array id used to key receipt
     * writes.
     */
    private UdrIdFactory dbSettings = PosPremiumDb.getSessionProvider();
    /**
     * Used both for stored amounts and for the rule modification time, so getTransaction parses
     * exactly what setTransaction writes.
     */
    private final String dateFormat = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * These two fields are filled only by setServerInfo and are not written to the database.
     */
    private String serverLicenseInfo = null;
    private String serverVersion = null;

    /**
     * Creates the connector with the given cursor limit and timeout, sets the limit to 2, then
     * attaches the ConnectionSource2 and connects; an error from create or connect leaves the
     * constructor before settings and logger are assigned.
     */
    public PremiumDbService(String url, String schema, String key, int maxCursors, int timeout,
            StateFlags settings, Logger2 logger) throws SQLException, DetailedException, CodecException, DataException {
        dbConnector = PosPremiumConnection.create(dbSettings, maxCursors, false, "", timeout);
        dbConnector.setMaxCursors(2);
        dbConnector.setConnectionSource(new ConnectionSource2(this, url, schema, key));
        dbConnector.connect();
        this.settings = settings;
        this.logger = logger;
    }

    @Override
    public RefreshableView getSettings() {
        DbConnection conn = null;
        try {
            conn = dbConnector.acquireResource();
            return ReceiptReader.readPendingServiceRequests(conn);
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, "Błąd podczas odczytu oczekujących żądań serwisu", ex);
        }
        return null;
    }

    @Override
    public void applyAmounts(int unit, int document, INumber amount, CalendarDate date, INumber time) {
        DbConnection conn = null;
        try {
            conn = dbConnector.acquireResource();
            StringBuilder contents = new StringBuilder();
            contents.append(amount.toStringFormattedNoTrailingZeros(2));
            contents.append(":");
            contents.append(date.format2(dateFormat));
            contents.append(":");
            contents.append(time.asInt());
            ReceiptDocumentBuilder.writeReceiptDescription(conn, dbSettings.arrayId(new int[]{document, unit}),
                    null, 50, contents.toString(), false, false);
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, "Błąd podczas zapisu punktów naliczonych w komunikacji [Offline]", ex);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    @Override
    public ProductImport process(RuleDefinition rule, PointsSource src) throws ShiftException {
        DbConnection conn = null;
        try {
            conn = dbConnector.acquireResource();
            ImportableEntity item = LoyaltyRuleDbController.saveRule(rule.toRecord(), src, logger, conn, dbConnector.getLastIdQuery());
            if (item != null && item.getPriceInfo().hasOptions()) {
                String path = MainApplication.getSyncService().getBasePath();
                path += "resource/";
                LoyaltyImageImporter.linkRuleImages(conn, item);
                LoyaltyImageImporter.importRuleImages(conn, item, path, logger);
            }
            return item;
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, "Błąd podczas zapisu reguły lojalnościowej", ex);
            throw new ShiftException("Błąd podczas zapisu reguły lojalnościowej", "", ex);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    @Override
    public ReceiptLine7[] getItemsById(Integer id) {
        return MainApplication.getDatabase().getTariffs().getItemsByGroup(id);
    }

    @Override
    public CalendarDate getTransaction() throws MessageException {
        DbConnection conn = null;
        try {
            conn = dbConnector.acquireResource();
            String timeStamp = DocFormatConfig.readParamValue(conn,
                    "config",
                    ServiceConstants.serviceName,
                    LoyaltyKeys.ruleModTimeKey,
                    false);
            if (timeStamp.equals("")) {
                return DateFactory.fromMillis(1L);
            } else {
                return DateFactory.parse(dateFormat, timeStamp);
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Błąd podczas odczytu reguł odczytu parametru", ex);
            throw new MessageException("Błąd odczytu parametru", ex);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    @Override
    public void setTransaction(CalendarDate transaction) {
        DbConnection conn = null;
        try {
            conn = dbConnector.acquireResource();
            DocFormatConfig.saveParamValueTx(conn,
                    "Config",
                    ServiceConstants.serviceName,
                    LoyaltyKeys.ruleModTimeKey,
                    transaction.format2(dateFormat),
                    false);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Błąd podczas odczytu reguł odczytu parametru", ex);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    @Override
    public synchronized INumber getTotal() throws ShiftException {
        DbConnection conn = null;
        try {
            conn = dbConnector.acquireResource();
            INumber result = TNumbersFactory.ONE;
            // Odczyt stanu zgłoszeń
            String token = DocFormatConfig.readParamValue(conn, "config", ServiceConstants.serviceName, LoyaltyKeys.requestIdKey, false);
            if (!token.equals("")) {
                result = TNumbersFactory.createNumber(token);
            }
            INumber next = result.add(TNumbersFactory.ONE);
            DocFormatConfig.saveParamValueTx(conn, "Config", ServiceConstants.serviceName, LoyaltyKeys.requestIdKey, String.valueOf(next.asInt()), false);
            return result;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Błąd podczas generowania numeru żadania serwisu PC-Loyalty", ex);
            throw new ShiftException("Błąd podczas generowania numeru żadania serwisu PC-Loyalty", "", ex);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    @Override
    public INumber getBalance() throws ServiceException3 {
        try {
            return getTotal();
        } catch (Exception e) {
            throw new ServiceException3("Błąd generowania numeru żądania.");
        }
    }

    @Override
    public ArrayList getLines() {
        String s = "";
        try {
            s = this.readConfigValue(ServiceConstants.serviceName, LoyaltyKeys.importedRuleKey);
        } catch (Exception e) {
        }
        ArrayList<Integer> arr = new ArrayList<Integer>();
        if (!s.equalsIgnoreCase("")) {
            String[] tmp = s.split(";");
            for (String s1 : tmp) {
                arr.add(Integer.valueOf(s1));
            }
        }
        return arr;
    }

    @Override
    public void selectItems(Integer[] idList) {
        String s = "";
        for (Integer id : idList) {
            s += id + ";";
        }
        if (s.length() > 0) {
            s = s.substring(0, s.length() - 1);
        }
        try {
            this.writeConfigValue(ServiceConstants.serviceName, LoyaltyKeys.importedRuleKey, s);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Błąd podczas zapisu listy zaimportowanych reguł", e);
        }
    }

    @Override
    public ArrayList getPositions() {
        String s = "";
        try {
            s = this.readConfigValue(ServiceConstants.serviceName, LoyaltyKeys.importedGraphicsUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<Integer> arr = new ArrayList<Integer>();
        if (!s.equalsIgnoreCase("")) {
            String[] tmp = s.split(";");
            for (String s1 : tmp) {
                arr.add(Integer.valueOf(s1));
            }
        }
        return arr;
    }

    @Override
    public void deselectItems(Integer[] idList) {
        String s = "";
        for (Integer id : idList) {
            s += id + ";";
        }
        if (s.length() > 0) {
            s = s.substring(0, s.length() - 1);
        }
        try {
            this.writeConfigValue(ServiceConstants.serviceName, LoyaltyKeys.importedGraphicsUrl, s);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Błąd podczas zapisu listy zaimportowanych obrazków", e);
        }
    }

    @Override
    public void setServerInfo(String licenseInfo, String serverVersion) {
        this.serverLicenseInfo = licenseInfo;
        this.serverVersion = serverVersion;
    }

    @Override
    public void setStatusText(String path) {
        DbConnection conn = null;
        try {
            conn = dbConnector.acquireResource();
            LoyaltyImageImporter.importUnsavedImages(conn, path, logger);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Błąd podczas zapiwysania obrazków z reguł PC-Loyalty", ex);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    @Override
    public void refresh() {
        DbConnection conn = null;
        try {
            conn = dbConnector.acquireResource();
            PointsRuleStore.repairExternalIds(conn);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Błąd naprawy identyfikatorów zewnętrznych reguł", ex);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Unlike the interface methods, these config helpers let exceptions through to the caller, and
     * the connection is still closed in finally.
     */
    public String readConfigValue(String sectionName, String paramName)
            throws DetailedException, SqlParseException, DataException {
        DbConnection conn = null;
        try {
            conn = dbConnector.acquireResource();
            return DocFormatConfig.readParamValue(conn, "config", sectionName, paramName, false);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    public void writeConfigValue(String sectionName, String paramName, String value)
            throws DetailedException, SqlParseException, DataException {
        DbConnection conn = null;
        try {
            conn = dbConnector.acquireResource();
            DocFormatConfig.saveParamValueTx(conn, "Config", sectionName, paramName,
                    value, false);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    @Override
    public String describe(SaleDocument parent) {
        DbConnection conn = null;
        String result = "";
        try {
            conn = dbConnector.acquireResource();
            if (parent.hasDocumentNumber()) {
                return parent.getDocumentNumber();
            } else {
                result = ReceiptDocumentBuilder.formatNextDocNumber(conn,
                        Integer.valueOf(parent.getShopNumber()),
                        Integer.valueOf(parent.getPosId()),
                        DocumentType.NON_CANCEL_RECEIPT,
                        0,
                        parent.getDate());
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Błąd podczas przygotowywania numeru dokumentu", ex);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
        return result;
    }

    @Override
    public void setFlags(boolean active, boolean locked) {
        this.settings.setActive(active);
        this.settings.setLocked(locked);
    }

    @Override
    public void reset() {
        this.dbConnector.disconnect();
    }

}
