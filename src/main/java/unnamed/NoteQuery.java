/*
 * Reads and writes Notatki rows, which hold text keyed by a towid and a kolejnosc. The readers
 * build a query for one towid and one kolejnosc and walk the rows through NoteRowMapper. They then
 * either join the texts or split a single text into price fields. Each public method takes
 * closeAfter and closes the connection in its finally block when it is true. Inner calls pass
 * false, so the connection stays open between steps.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class NoteQuery {
  /**
   * The trailing space lets baseWhereTowid append its WHERE clause directly.
   */
  private static String baseSql = "SELECT N.towid as towid, N.kolejnosc as kolejnosc, N.tekst as tekst, N.konieclinii as konieclinii FROM Notatki N ";

  /**
   * Concatenates tekst from every matching row in the order the view yields them; with no rows the
   * result is an empty string.
   */
  public static String getNoteText(int towId, int order, DbConnection connection, boolean closeAfter) throws SqlParseException {
    try {
      String sql = withOrderFilter(order);
      ArrayList list = SqlDbQueries.singleIntParam("towid", towId);
      StringBuilder builder = new StringBuilder();
      // The view is opened with false, so only the finally block below decides whether the
      // connection is closed.
      RefreshableView view = SqlDbQueries.openRowIterator(connection, sql, list, new NoteRowMapper(), false);

      while (view.next())
        builder.append(view.getModel().getString("tekst"));

      view.close();
      return builder.toString();
    } catch (DataException f) {
      throw new SqlParseException(f.getMessage(), f);
    } finally {
      if (closeAfter)
        connection.close();
    }
  }

  public static INumber[] getOldPrices(int towId, DbConnection connection, boolean closeAfter) throws SqlParseException {
    return parseOldPrices(towId, NoteKind.kolnotStareCeny.getValue(), connection, closeAfter);
  }

  /**
   * Expects exactly one row whose tekst splits on ';' into six parts, and parts 2 to 5 become the
   * four returned numbers. For example "a;b;1.5;2;3;4" gives 1.5, 2, 3 and 4. No rows, more than
   * one row, a wrong part count or an unparsable number each yield an empty array, all but the
   * first after a console message.
   */
  private static INumber[] parseOldPrices(int towId, int order, DbConnection connection, boolean closeAfter) throws SqlParseException {
    try {
      String sql = withOrderFilter(order);
      ArrayList list = SqlDbQueries.newParamList();
      list.add(SqlDbQueries.paramInt("towid", towId));

      RefreshableView view = SqlDbQueries.openRowIterator(connection, sql, list, new NoteRowMapper(), false);
      int count = 0;
      String[] ss = (String[]) null;
      while (view.next()) {
        // ss keeps only the last row's split, so the count check after the loop is what rejects
        // several rows.
        ss = view.getModel().getString("tekst").split(";");
        if (ss.length != 6) {
          ss = (String[]) null;
          System.out.println("Błąd przy parsowaniu starej ceny przy Harmonogramie cen.");
        }
        count++;
      }
      view.close();

      if (count == 0)
        return new INumber[0];

      if ((count != 1) || (ss == null) || (ss.length != 6)) {
        System.out.println("Błąd przy parsowaniu starej ceny przy Harmonogramie cen. Zbyt wele wpisów w tabeli notatki");
        return new INumber[0];
      }

      try {
        return new INumber[] { TNumbersFactory.createNumber(ss[2]), TNumbersFactory.createNumber(ss[3]), TNumbersFactory.createNumber(ss[4]), TNumbersFactory.createNumber(ss[5]) };
      } catch (NumberFormatException e) {
        System.out.println("Błąd przy parsowaniu starej ceny przy Harmonogramie cen. Zły format wpisu");
      }return new INumber[0];
    } catch (DataException f) {
      throw new SqlParseException(f.getMessage(), f);
    } finally {
      if (closeAfter)
        connection.close();
    }
  }

  /**
   * Follows the same row and split rules as parseOldPrices but returns all six raw parts, or an
   * empty array when those rules are not met.
   */
  static String[] parseOldPriceParts(int towId, int order, DbConnection connection, boolean closeAfter) throws SqlParseException
  {
    try {
      String sql = withOrderFilter(order);
      ArrayList list = SqlDbQueries.newParamList();
      list.add(SqlDbQueries.paramInt("towid", towId));

      RefreshableView view = SqlDbQueries.openRowIterator(connection, sql, list, new NoteRowMapper(), false);
      int count = 0;
      String[] ss = (String[]) null;
      while (view.next()) {
        ss = view.getModel().getString("tekst").split(";");
        if (ss.length != 6) {
          ss = (String[]) null;
          System.out.println("Błąd przy parsowaniu starej ceny przy Harmonogramie cen.");
        }
        count++;
      }
      view.close();

      if (count == 0)
        return new String[0];

      if ((count == 1) && (ss != null) && (ss.length == 6)) {
        return ss;
      }
      System.out.println("Błąd przy parsowaniu starej ceny przy Harmonogramie cen. Zbyt wele wpisów w tabeli notatki");
      return new String[0];
    }
    catch (DataException f) {
      throw new SqlParseException(f.getMessage(), f);
    } finally {
      if (closeAfter)
        connection.close();
    }
  }

  private static String baseWhereTowid() {
    return baseSql + " WHERE N.towid = :towid";
  }

  /**
   * order is written into the SQL text itself, while towid stays a named parameter that callers
   * bind.
   */
  private static String withOrderFilter(int order) throws DataException {
    return baseWhereTowid() + " AND N.kolejnosc = " + order;
  }

  /**
   * Binds both keys as parameters and reads at most one row, returning null when no row matches;
   * saveNote relies on that null.
   */
  public static String getNoteTextByOrder(int towId, int order, DbConnection connection, boolean closeAfter) throws SqlParseException, DataException
  {
    try {
      String sql = "SELECT n.Tekst AS Tekst FROM Notatki n WHERE n.TowId = :towId AND n.Kolejnosc = :kolejnosc";
      ArrayList list = SqlDbQueries.newParamList();
      list.add(SqlDbQueries.paramInt("towId", towId));
      list.add(SqlDbQueries.paramInt("kolejnosc", order));

      FieldAccessor row = SqlDbQueries.readStructOrNull(connection, sql, list, (RowTransformer) null, false);
      if (row == null) {
        return null;
      }
      return row.getString("Tekst");
    } finally {
      if (closeAfter)
        connection.close();
    }
  }

  /**
   * Updates Tekst when a row for the pair exists and otherwise inserts one with KoniecLinii 0. The
   * lookup runs with closeAfter false, so the same connection is still open for the write.
   */
  public static void saveNote(int towId, int order, String text, DbConnection connection, boolean closeAfter) throws SqlParseException, DataException
  {
    try {
      String sql = "";
      if (getNoteTextByOrder(towId, order, connection, false) != null)
        sql = "UPDATE Notatki SET Tekst = :tekst WHERE TowId = :towId AND Kolejnosc = :kolejnosc";
      else {
        sql = "INSERT INTO Notatki(TowId, Kolejnosc, Tekst, KoniecLinii) VALUES (:towId, :kolejnosc, :tekst, 0)";
      }
      ArrayList list = SqlDbQueries.newParamList();
      list.add(SqlDbQueries.paramInt("towId", towId));
      list.add(SqlDbQueries.paramInt("kolejnosc", order));
      list.add(SqlDbQueries.paramString("tekst", text));

      SqlDbQueries.executeWrite(connection, sql, list, "", false);
    } finally {
      if (closeAfter)
        connection.close();
    }
  }
}
