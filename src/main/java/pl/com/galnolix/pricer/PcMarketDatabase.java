/*
 * Implements the gateway over a pooled JDBC connection. Directory settings are read from the
 * KasPar table by parameter name. Label links are kept as a comma-separated list in a Towar column
 * whose name comes from resultDecoder. linkLabel loads that column name on first use through
 * refreshLinkSetting, then reads, edits and writes back the list for one product, or for every
 * product whose list holds the label. connect must succeed before any query, because every query
 * takes its connection from session.
 */
package pl.com.galnolix.pricer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.Crypto;
import unnamed.CodecException;
import unnamed.DatabaseException;
import unnamed.ConfigStore5;
import unnamed.DatabaseManager;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.Logger2;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.StringUtils;

public class PcMarketDatabase implements DatabaseGateway {

  /**
   * Pool created by connect and closed by disconnect; it is null before connect and after
   * disconnect.
   */
  private DatabaseManager session = null;
  private static Logger2 logger;
  private static ConfigStore5 config;
  private boolean connected = false;
  /**
   * Supplies the column name that the query builders splice into SQL, and turns result iterators
   * into strings.
   */
  private DescriptionParam  resultDecoder;

  /**
   * Each construction overwrites the static config and logger, so all instances share the last
   * ones passed in.
   */
  public PcMarketDatabase(ConfigStore5 config, Logger2 logger) {
    this.config = config;
    this.logger = logger;
    resultDecoder = new DescriptionParam();
  }

  @Override
  public void connect() throws ClassNotFoundException,
                               IllegalAccessException,
                               InstantiationException,
                               SQLException,
                               DatabaseException, CodecException {
    // The pool wraps the freshly opened connection, and connected is set only after pooling
    // succeeds. Reading the M1 setting then runs a first query; if that fails, connect throws a
    // DatabaseException even though connected is already true.
    session = DbFactory.createPool(openConnection(config), 10, "", 0, logger);
    connected = true;
    readSetting(FileKind.M1);
  }

  @Override
  public void disconnect() {
    // A second call skips the close because session is already null.
    if (session != null) {
      session.close();
      session = null;
    }
    connected = false;
  }

  @Override
  public boolean isConnected() {
    return connected;
  }

  @Override
  public String readSetting(FileKind kind) throws DatabaseException {
    RefreshableView resultIterator = null;
    String          kasParName     = null;

    // Maps the file kind to its KasPar parameter name; for example, FileKind.R7 queries the row
    // named Pricer_r7_dir.
    switch (kind) {
      case I1 : kasParName = "Pricer_i1_dir"; break;
      case M1 : kasParName = "Pricer_m1_dir"; break;
      case R7 : kasParName = "Pricer_r7_dir"; break;
    }

    try {
      DbConnection  conn  = session.getConnection();
      ArrayList params = new ArrayList();

      resultIterator = DbFactory.readIterator(
          conn,
          "SELECT ParWartosc FROM KasPar WHERE ParNazwa = '" + kasParName + "'",
          params,
          (RowTransformer) null,
          true);

      // resultDecoder extracts the setting value from the ParWartosc result.
      return resultDecoder.readParamValue(resultIterator);

    } catch (Exception e) {
      // Any failure, including a null session before connect, is wrapped in a DatabaseException.
      throw new DatabaseException("B\u0142\u0105d podczas odczytu ustawien Pricer'a.", e);
    }
    finally {
      // The iterator is closed in every case, including after the value has been returned.
      if (resultIterator != null)
        resultIterator.close();
    }
  }

  /**
   * Loads the link setting into resultDecoder, which afterwards supplies the column name used by
   * buildLikeQuery, buildSelectLabelsQuery and buildUpdateQuery.
   */
  public void refreshLinkSetting() throws DatabaseException {
    RefreshableView resultIterator = null;

    try {
      resultIterator = DbFactory.readIterator(
          session.getConnection(),
          "SELECT ParWartosc FROM KasPar WHERE ParNazwa = 'Procer_link_value'",
          new ArrayList(),
          (RowTransformer) null,
          true);
      resultDecoder.loadDescription(resultIterator);
    } catch (Exception e) {
      throw new DatabaseException("B\u0142\u0105d podczas odczytu ustawie\u0144 Pricer'a.", e);
    }
    finally {
      if (resultIterator != null)
        resultIterator.close();
    }
  }

  @Override
  public boolean hasProduct(String productCode) throws DatabaseException {
    RefreshableView resultIterator = null;

    try {
      DbConnection  conn  = session.getConnection();
      ArrayList params = new ArrayList();
      params.add(DbFactory.createParam(1, productCode));

      resultIterator = DbFactory.readIterator(
          conn,
          buildExistsQuery(),
          params,
          (RowTransformer) null,
          true);

      // Checks existence only: any row for the code means true, and no row means false.
      if (resultIterator.next())
        return true;
      else
        return false;

    } catch (Exception e) {
      throw new DatabaseException("B\u0142\u0105d podczas odczytu towaru z bazy.", e);
    }
    finally {
      if (resultIterator != null)
        resultIterator.close();
    }
  }

  @Override
  public void linkLabel(String productCode, String labelId) throws DatabaseException {
    // The column name is loaded lazily on the first link call, and later calls reuse it.
    if (resultDecoder.getSelectedDescription() == null)
      refreshLinkSetting();

    // Which arguments are null selects the action. Both set adds the label to the product's list.
    // Only a product clears that product's whole list. Only a label removes it from every product
    // holding it. Both null does nothing.
    if (productCode != null && labelId != null) {
      // linkowanie

      String allLabels = fetchLinkedLabels(productCode);
      String[] allLabelsArray = StringUtils.split(allLabels, ",");
      boolean found = false;

      // The comparison ignores case, so ab12 counts as already linked when AB12 is stored.
      for (int i = 0; i < allLabelsArray.length; i++)
        if (allLabelsArray[i].equalsIgnoreCase(labelId))
          found = true;

      if (!found) {
        // A separator is added only when the list is non-empty and does not already end with one:
        // an empty list becomes X, A1 becomes A1,X, and A1, becomes A1,X.
        if (!allLabels.endsWith(",") && allLabels.length() != 0)
          allLabels += ",";

        allLabels += labelId;

        saveLinkedLabels(productCode, allLabels);
      }
    } else if (productCode != null && labelId == null) {
      // odlinkowywanie towaru
      saveLinkedLabels(productCode, "");
    } else if (productCode == null && labelId != null){
      // odlinkowywanie etykiety
      ArrayList pc = findProductCodes(labelId);

      // findProductCodes matches a substring with LIKE, so a candidate may hold the label only
      // inside a longer id; the exact check below filters those out.
      for (Iterator iter = pc.iterator(); iter.hasNext(); ) {
        String pca = (String)iter.next();

        // Doubled commas are collapsed once and a leading comma is dropped before splitting:
        // ,A1,,B2 becomes A1,B2.
        String allLabels = fetchLinkedLabels(pca).replace(",,", ",");

        if (allLabels.startsWith(",")) allLabels = allLabels.substring(1);

        String[] allLabelsArray = StringUtils.split(allLabels, ",");
        boolean found = false;

        for (int i = 0; i < allLabelsArray.length; i++)
          if (allLabelsArray[i].equalsIgnoreCase(labelId))
            found = true;

        if (found) {
          // Drops every entry equal to labelId and rejoins the rest with single commas, e.g.
          // "A1,B2,C3" without "B2" becomes "A1,C3".
          StringBuilder kept = new StringBuilder();
          // Empty entries are skipped as well, so the rewritten list has no stray commas.
          for (int i = 0; i < allLabelsArray.length; i++)
            if (allLabelsArray[i].length() != 0 && !allLabelsArray[i].equalsIgnoreCase(labelId))
              kept.append(kept.length() == 0 ? "" : ",").append(allLabelsArray[i]);
          allLabels = kept.toString();
          // Only products whose list really held the label are rewritten.
          saveLinkedLabels(pca, allLabels);
        }
      }
    }
  }

  /**
   * Reads the label-list column for one product code. linkLabel calls endsWith and replace on the
   * returned string, so it must not be null.
   */
  private String fetchLinkedLabels(String productCode) throws DatabaseException {
    RefreshableView resultIterator = null;

    try {
      DbConnection  conn  = session.getConnection();
      ArrayList params = new ArrayList();
      params.add(DbFactory.createParam(1, productCode));

      resultIterator = DbFactory.readIterator(
          conn,
          buildSelectLabelsQuery(),
          params,
          (RowTransformer) null,
          true);

      return resultDecoder.resolveDescription(resultIterator);

    } catch (Exception e) {
      throw new DatabaseException("B\u0142\u0105d podczas odczytu listy powi\u0105zanych etykiet z bazy.", e);
    }
    finally {
      if (resultIterator != null)
        resultIterator.close();
    }
  }

  /**
   * Writes the whole list back, replacing the previous value. newList is bound first and the code
   * second, matching the placeholder order of the UPDATE statement.
   */
  private void saveLinkedLabels(String productCode, String newList) throws DatabaseException {
    RefreshableView resultIterator = null;

    try {
      DbConnection  conn  = session.getConnection();
      ArrayList params = new ArrayList();
      params.add(DbFactory.createParam(1, newList));
      params.add(DbFactory.createParam(2, productCode));

      DbFactory.write(conn, buildUpdateQuery(), params, "", true);

    } catch (Exception e) {
      throw new DatabaseException("B\u0142\u0105d zapisu do bazy.", e);
    }
    finally {
      if (resultIterator != null)
        resultIterator.close();
    }
  }

  /**
   * Returns the Kod of each product whose label column contains labelId anywhere; for example, B2
   * matches A1,B2 but also XB21.
   */
  private ArrayList findProductCodes(String labelId) throws DatabaseException {
    RefreshableView resultIterator = null;

    try {
      DbConnection  conn  = session.getConnection();
      ArrayList params = new ArrayList();
      params.add(DbFactory.createParam(1, "%" + labelId + "%"));

      resultIterator = DbFactory.readIterator(
          conn,
          buildLikeQuery(),
          params,
          (RowTransformer) null,
          true);

      ArrayList result = new ArrayList();
      while(resultIterator.next())
        result.add(resultIterator.getModel().getString("Kod"));

      return result;

    } catch (Exception e) {
      throw new DatabaseException("B\u0142\u0105d odczytu z bazy.", e);
    }
    finally {
      if (resultIterator != null)
        resultIterator.close();
    }
  }

  /**
   * All three column-based queries splice in the column name from resultDecoder, so
   * refreshLinkSetting must have run first; only the values are bound as parameters.
   */
  private String buildLikeQuery() {
    return "SELECT Kod FROM Towar WHERE " + resultDecoder.getSelectedDescription() + " LIKE ?";
  }

  private String buildExistsQuery() {
    return "SELECT 1 FROM Towar WHERE Kod = ?";
  }

  private String buildSelectLabelsQuery() {
    return "SELECT " + resultDecoder.getSelectedDescription() + " FROM Towar WHERE Kod = ?";
  }

  private String buildUpdateQuery() {
    return "UPDATE Towar SET " + resultDecoder.getSelectedDescription() + " = ? WHERE Kod = ?";
  }

  /**
   * Checks credentials without touching this instance's pool. It opens a connection, wraps it in a
   * temporary pool and closes that pool again, returning false if opening or pooling fails.
   */
  @Override
  public boolean testConnection( String driver,
                                 String connectString,
                                 String userId,
                                 String accessCode) {
    Connection plainConn = null;

    try {
      plainConn = openDriverConnection(driver, connectString, userId, accessCode);
    } catch (Exception e) {
      return false;
    }

    // This local pool shadows the session field, so the live connection is unaffected.
    DatabaseManager session;

    try {
      session = DbFactory.createPool(plainConn, 10, "", 0, logger);
    } catch (SQLException e) {
      // If pooling fails, the plain connection is closed here because no pool owns it yet.
      try {
        plainConn.close();
      } catch (SQLException ignored) {
      }
      return false;
    }

    session.close();

    return true;
  }

  /**
   * Reads the connection settings from the Database section with the same defaults as Launcher. A
   * non-empty SerialNo is passed through Crypto.deriveCardCode and the result is used as the
   * password; an empty one is sent as an empty password.
   */
  private Connection openConnection(ConfigStore5 config) throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException, CodecException {
    String section = "Database";
    String driver = config.getStringOr(section, "Drivers", "net.sourceforge.jtds.jdbc.Driver");
    String connectString = config.getStringOr(section, "ConnectString", "jdbc:jtds:sqlserver://127.0.0.1:52005/pcmarket");
    String userId = config.getStringOr(section, "UserName", "pcmarket");
    String serial = config.getStringOr(section, "SerialNo", "");

    if (serial.length() != 0)
      serial = Crypto.deriveCardCode(serial);

    // Instantiating the driver class lets it register itself with DriverManager before
    // getConnection looks for a matching driver.
    Class.forName(driver).newInstance();
    return DriverManager.getConnection(connectString, userId, serial);
  }

  /**
   * Same steps as openConnection, but it takes explicit arguments instead of config values;
   * testConnection uses it.
   */
  private Connection openDriverConnection( String driver,
                                           String connectString,
                                           String userId,
                                           String accessCode)
      throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException, CodecException {
    if (accessCode.length() != 0)
      accessCode = Crypto.deriveCardCode(accessCode);

    Class.forName(driver).newInstance();
    return DriverManager.getConnection(connectString, userId, accessCode);
  }

}
