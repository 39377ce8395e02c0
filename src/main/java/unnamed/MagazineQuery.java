/*
 * Loads the MagId, Nazwa and Numer of every Magazyn row into a view mapped by MagazineRowMapper,
 * with no parameters bound.
 */
package unnamed;

import java.util.ArrayList;

public class MagazineQuery {
  public static String magazineSql() {
    return "SELECT MagId,Nazwa,Numer FROM Magazyn";
  }

  public static RefreshableView loadMagazines(DbConnection connection, boolean closeAfter) throws SqlParseException {
    ArrayList list = DbFactory.newParamList();
    return DbFactory.readIterator(connection, magazineSql(), list, new MagazineRowMapper(), closeAfter);
  }
}
