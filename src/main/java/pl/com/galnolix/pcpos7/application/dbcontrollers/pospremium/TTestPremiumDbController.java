/*
 * Runs a console check of generic DbFactory reads and writes against an ODBC data source. main
 * builds the file logger and the PosPremiumDb settings, then opens a pool. It prints every
 * OperatorShift row field by field, prints three columns of the struct read from PosGroup, and
 * finally runs a parameterized update on OperatorShift. Each query takes its own connection from
 * the pool, and the pool is closed only after all three steps complete.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;

import unnamed.CalendarDate;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DatabaseManager;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.GroupingTransformer;
import unnamed.LogException;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlParseException;
import unnamed.TypedField;
import unnamed.UdrIdFactoryProvider;

public class TTestPremiumDbController {

  /**
   * Returns null if the file logger can't be built, in which case main exits before touching the
   * database.
   */
  private static Logger2 createLogger() {
    Logger2 logger = null;
    try {
      logger = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log", "c:\\Projects\\PcPos7 Premium\\test_", 1048576, 16, Level.INFO);
    } catch (LogException e) {
      e.printStackTrace();
    }
    return logger;
  }

  public static void main(String argv[]) {
    final Logger2 logger = createLogger();
    if (logger == null) {
      return;
    }
    logger.log(Level.INFO, "Rozpocz\u0119cie pracy, Test bazy Premium ");
    PosPremiumDb.setLogger(logger);
    PosPremiumDb.setSessionProvider(UdrIdFactoryProvider.create());

    try {
      Connection con;
      final DatabaseManager dm;
      Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
      con = DriverManager.getConnection("jdbc:odbc:PosPremiumTest", "dba", "sql");
      dm = DbFactory.createPool(con, 10, "Baza testowa", 1, null);

      // The empty parameter list matches this query, which has no placeholders.
      final RefreshableView iline = DbFactory.readIterator(dm.getConnection(), "select * from OperatorShift", new ArrayList(), (RowTransformer) null, true);
      while (iline.next()) {
        // fieldNames yields TypedField objects, not strings, which is why each element is cast
        // below.
        for (Iterator iterator = iline.getModel().fieldNames(); iterator.hasNext();)
        {
          final TypedField f = (TypedField) iterator.next();
          // Nulls are handled first, so the DATE branch never casts a null value.
          if (f.getValue() == null) {
            System.out.println(f.getName() + " = null");
          } else {
            switch (f.getType()) {
            case DATE:
              // Dates are converted to CalendarDate so that they print through its toString
              // instead of java.util.Date's.
              CalendarDate d = DateFactory.fromDate((Date) f.getValue());
              System.out.println(f.getName() + " = " + d.toString());
              break;
            default:
              System.out.println(f.getName() + " = " + f.getValue());
              break;
            }
          }
        }
        System.out.println("-");
      }
      System.out.println("------------");
      // The three getters read PosGroupId as a BigDecimal, Name as a String and IsActive as an
      // Integer from the returned struct.
      final FieldAccessor istruct = DbFactory.readStruct(dm.getConnection(), "select * from PosGroup", new ArrayList(), (GroupingTransformer) null, "", true);
      System.out.println(istruct.getBigDecimal("PosGroupId"));
      System.out.println(istruct.getString("Name"));
      System.out.println(istruct.getInteger("IsActive"));

      final String sql = "update OperatorShift set ShiftStop = ? where OperatorId = ? and ShiftId = ?";
      final DbConnection dbc = dm.getConnection();
      final ArrayList params = new ArrayList<>();
      try {
        // Parameter positions 1 to 3 bind the placeholders in order: ShiftStop gets the parsed
        // time, and OperatorId and ShiftId both get 1.
        params.add(DbFactory.createParam(1, DateFactory.parse("dd.MM.yyyy HH:mm", "29.06.2007 17:59")));
        params.add(DbFactory.createParam(2, 1));
        params.add(DbFactory.createParam(3, 1));

        final int newId = DbFactory.write(dbc, sql, params, "", true);
        System.out.println("Nowo dodany id = " + newId);
      } catch (DateException e) {
        e.printStackTrace();
      } catch (SqlParseException e) {
        e.printStackTrace();
      }
      dm.close();
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (DbConnectionException e) {
      e.printStackTrace();
    } catch (DataException e) {
      e.printStackTrace();
    } catch (SqlParseException e) {
      e.printStackTrace();
    }
    logger.log(Level.INFO, "Koniec pracy, Test bazy Premium ");
  }
}
