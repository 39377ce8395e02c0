/*
 * Static database helpers for goods (Towar), their per-warehouse stock rows (Istw), additional
 * codes (KodDod), shop and country price data, and a few configuration switches. Methods that
 * touch the database take a DbConnection, and most also take a flag saying whether to close it
 * when done; the four reservation and stock-update methods without such a flag leave it open for
 * the caller. Methods that update existing Istw rows follow one pattern: read the row, compute new
 * values with INumber, write them, then stamp Towar.zmiana with getdate(). That stamp lets the
 * change-date filters in hasChangedTowar and queryTowaryForSync see the goods again. The class
 * keeps no fields, so calls share nothing but the database.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class StockService {
  public static String parseUtaCode(final String Nazwa) {
    String result = "";
    final String utaToken = "@UTA=";
    if (!Nazwa.contains(utaToken)) {
      return result;
    }
    // split takes a regular expression, but the marker holds no metacharacters, so it matches
    // literally; with several markers split[1] is only the text between the first and the second.
    final String[] split = Nazwa.split(utaToken);
    if (split != null && split.length > 1) {
      final String utaCode = split[1];
      // The test length >= i + 1 stops the loop at the end of a shorter code, so "7" yields "7"
      // without an index error.
      for (int i = 0; i < 5 && utaCode.length() >= i + 1; i++) {
        final char c = utaCode.charAt(i);
        // Only the ten ASCII digits count; the first other character ends the scan and returns the
        // digits gathered so far.
        if (c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5' || c == '6' || c == '7' || c == '8' || c == '9') {
          result += c;
        } else {
          return result;
        }
      }
    }
    return result;
  }

  /**
   * Returns 0 or 1. Goods whose trimmed kolnotEmperia note does not start with 'Z', an empty note
   * included, always give 1. For a note starting with 'Z' the result is 1 only when WarehouseStock
   * reports a positive quantity in warehouse MagId, otherwise 0.
   */
  static int stockCheckFlag(final int TowId, final int MagId, final DbConnection Connection)
      throws SqlParseException {
    final String note = NoteQuery.getNoteText(TowId, NoteKind.kolnotEmperia.getValue(), Connection,
        false).trim();

    // The length check comes first so charAt(0) is never called on a note that trim left empty.
    if (note.length() > 0 && note.charAt(0) == 'Z') {
      return (WarehouseStock.getStockQuantity(TowId, MagId, Connection, false).isPositive() ? 1
          : 0);
    }
    return 1;
  }

  // ********************************************************************************************************************
  // Wyszukuje towar o zadanym numerze
  // TowId : Integer
  public static FieldAccessor findTowarById(final int TowId, final DbConnection Connection,
      final boolean CloseConnection) throws SqlParseException, DataException {
    // Looks the goods up by primary key with one positional parameter; readStructOrNull yields
    // null when no row matches, which the callers further down check for, and the close flag is
    // passed straight through.
    String sql = "SELECT * FROM Towar WHERE Towid=? ";
    ArrayList params = DbFactory.newParamList();
    params.add(DbFactory.createParam(1, TowId));
    return DbFactory.readStructOrNull(Connection, sql, params, new TowarMapper(),
        CloseConnection);
  }

  // ********************************************************************************************************************
  // Wyszukuje wiazke towarow o zadanych numerach
  public static HashMap findTowaryByIds(final HashSet TowId, final DbConnection Connection,
      final boolean CloseConnection) throws SqlParseException, DataException {
    // Returns a map from towid (Integer) to the full Towar row for every id in the set that
    // exists; ids without a row are simply absent. The set must hold Integer values, as toIdList
    // casts it.
    HashMap result = new HashMap();

    try {
      // An empty set would produce the list "()", so the method returns the empty map first; the
      // finally block still closes the connection when asked, because it runs on this return too.
      if (TowId.isEmpty()) {
        return result;
      }
      // The ids are written into the SQL text rather than bound; each passes through int
      // formatting in toIdList, so only digits, minus signs and commas enter the text.
      String queryText = "SELECT * FROM Towar WHERE Towid IN " + toIdList(TowId);

      ArrayList params = DbFactory.newParamList();
      // A null transformer returns the raw rows, so every column of Towar is available through
      // getModel.
      RefreshableView rt = DbFactory.readIterator(Connection, queryText, params, (RowTransformer) null, false);
      while (rt.next()) {
        FieldAccessor Owner = rt.getModel();
        result.put(Owner.getInteger("towid"), Owner);
      }
      rt.close();
    } finally {
      if (CloseConnection) {
        Connection.close();
      }
    }
    return result;
  }

  // ********************************************************************************************************************
  // Wyszukuje pojedynczy towar po jego kodzie
  // Kod : Symbol szukanego towaru lub kod dodatkowy
  public static FieldAccessor findTowarByCode(final String Kod,

      final DbConnection Connection, final boolean CloseConnection)
      throws SqlParseException, DataException {
    // First lookup: active goods (Aktywny=1) whose main code equals Kod; the connection is kept
    // open here (false) because a second query may follow.
    String sql = "SELECT Towar.* FROM Towar WHERE Towar.kod=?  AND Towar.Aktywny=1";
    ArrayList params = DbFactory.newParamList();
    params.add(DbFactory.createParam(1, Kod));
    FieldAccessor Towar = DbFactory.readStructOrNull(Connection, sql, params,
        new TowarMapper(), false);

    // A hit on the main code wins; additional codes are searched only when it fails.
    if (Towar != null) {
      if (CloseConnection) {
        Connection.close();
      }
      return Towar;
    }

    // Fallback through KodDod, again only for active goods; params is reused because this
    // statement also has a single placeholder, for Kod.
    sql = "SELECT Towar.* FROM Towar , KodDod WHERE Towar.TowId=KodDod.TowId AND KOdDod.Kod=? AND Towar.Aktywny=1";
    // The first lookup leaves the connection open, so this second read runs on it and closes it
    // when CloseConnection is true.
    return DbFactory.readStructOrNull(Connection, sql, params,
        new TowarMapper(), CloseConnection);
  }

  // ********************************************************************************************************************
  public static void replaceTowWartosc(final int towId, final int parId, final int wartosc,
      final DbConnection Connection, final boolean CloseConnection) throws SqlParseException {
    // Replaces the value for one (TowId, ParId) pair by deleting any existing row before inserting
    // the new one; with the delete first, a second call for the same pair replaces rather than
    // duplicates. Both writes keep the connection open, and finally closes it when asked even if a
    // write throws.
    try {
      String queryText = "DELETE FROM TowWartosc WHERE TowId = :towid AND ParId = :parid";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("towid", towId));
      params.add(SqlDbQueries.paramInt("parid", parId));
      SqlDbQueries.executeWrite(Connection, queryText, params, "", false);

      queryText = "INSERT TowWartosc(TowId,ParId,Wartosc) VALUES(:towid,:parid,:wartosc)";
      params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("towid", towId));
      params.add(SqlDbQueries.paramInt("parid", parId));
      params.add(SqlDbQueries.paramInt("wartosc", wartosc));
      SqlDbQueries.executeWrite(Connection, queryText, params, "", false);
    } finally {
      if (CloseConnection) {
        Connection.close();
      }
    }
  }

  // ********************************************************************************************************************
  public static ValueList3 loadTowWartosc(final int towId, final DbConnection Connection,
      final boolean CloseConnection) throws SqlParseException, DataException {
    try {
      // The inner join with ParWartosc keeps only rows whose (parid, wartosc) combination exists
      // there, so a stored value not defined in ParWartosc is left out; rows come back ordered by
      // parid and are turned into models by TowarCategoryMapper.
      String queryText = "SELECT TowWartosc.Towid as towid, TowWartosc.parid as parid "
          + ",TowWartosc.wartosc as wartosc "
          + "FROM TowWartosc Join ParWartosc on (TowWartosc.parid = ParWartosc.parid AND TowWartosc.wartosc = ParWartosc.wartosc)"
          + "WHERE TowWartosc.Towid = :towid order by TowWartosc.parid";

      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("towid", towId));

      // The result list holds one entry per mapped row and stays empty when the goods have no
      // matching values.
      final StructValue result = new StructValue(DataType4.STRUCT);

      final RefreshableView rt = SqlDbQueries.openRowIterator(Connection, queryText, params,
          new TowarCategoryMapper(), false);
      while (rt.next()) {
        result.add(rt.getModel());
      }
      rt.close();
      return result;
    } finally {
      if (CloseConnection) {
        Connection.close();
      }
    }
  }

  // **********************************************************************************************************
  // Procedura sprawdza czy wlaczone jest drukowanie informacji o przydzialach asortymentow
  // ****************
  public static boolean isFiskPrzydzialEnabled(DbConnection Connection, boolean CloseConnection)
      throws SqlParseException {
    // Returns true only when configuration value Sprzedaz/DrukFiskPrzydzialAsortymentow equals
    // exactly "1"; the null check makes a missing setting count as off rather than as an error.
    boolean bRet = false;
    try {
      // Closing is left to readKonfigValue, which receives CloseConnection.
      String Value = KonfigRepository.readKonfigValue("Sprzedaz",
          "DrukFiskPrzydzialAsortymentow", Connection, CloseConnection);
      if (Value != null && Value.equals("1")) {
        bRet = true;
      }

      return bRet;
    } catch (SqlParseException ex) {
      throw ex;
    } catch (DataException ex) {
      // A DataException from reading the setting is treated as the switch being off, while
      // SqlParseException is rethrown to the caller.
      return false;
    }
  }

  /**
   * Returns true only when setting Kasy/ZSKWysylacTylkoTowaryZCKU equals exactly "1". Every
   * Throwable, a NullPointerException from a null value included, reaches the caller as
   * SqlParseException, and finally closes the connection when asked on every path.
   */
  public static boolean isZskSendOnlyCkuItems(DbConnection Connection, boolean CloseConnection)
      throws SqlParseException {
    try {
      if (Config.getOrCreate(Connection, "Kasy", "ZSKWysylacTylkoTowaryZCKU", false).getValue()
          .equals("1")) {
        return true;
      } else {
        return false;
      }
    } catch (Throwable ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    } finally {
      if (CloseConnection) {
        Connection.close();
      }
    }
  }

  // **********************************************************************************************************
  // Wyszukuje towary do mirrorka
  // Zmiana : CalendarDate
  // ****************
  public static RefreshableView queryTowaryForSync(final CalendarDate Zmiana, int Towid, int kasaid,
      final boolean Sklep, final boolean przydzial, final boolean przydzialdana,
      final Integer SklepId, final int MagId, final int MagIdCentr, final boolean SerwerMirrorek,
      final boolean SklepIdDefined, final int KrajId, final DbConnection con,
      final boolean disposeConnection) throws SqlParseException, DataException {
    // Returns an iterator over one page of at most 500 goods, ordered by TowId, whose TowId is
    // greater than Towid and that changed at or after Zmiana, or whose shop flags or country data
    // changed after it. Passing the last TowId of one page as Towid for the next call continues
    // where the page ended. The connection is handed on to the returned view together with
    // disposeConnection, so it must stay open while the view is read.
    String queryText = "SELECT top 500 Towar.*,  Asort.nazwa as AsortNazwa,"
        + " Powiazanie.opakid as opakid, Powiazanie.Tandem as Tandem ";
    // MySQL and PostgreSQL do not accept TOP, so the header without it is used and "limit 500" is
    // appended after ORDER BY further down.
    if (con.getDatabaseType() == DatabaseType.MYSQL
        || con.getDatabaseType() == DatabaseType.POSTGRESQL) {
      queryText = "SELECT Towar.*,  Asort.nazwa as AsortNazwa,"
          + " Powiazanie.opakid as opakid, Powiazanie.Tandem as Tandem ";
    }
    // With przydzialdana every goods row is returned and carries a Przydzial column, 1 when its
    // assortment is assigned to till kasaid and null otherwise, instead of being filtered by
    // assignment.
    if (przydzialdana) {
      queryText += ", (select 1 from Przydzial p where Towar.AsId = p.AsId and p.KasaId=:dKasaId) as Przydzial ";
    }
    queryText += " , Powiazanie.IleWOpak AS IleWOpak, SledzPartii ";
    // Stock in warehouse MagId is a correlated subquery, so goods without an Istw row there still
    // appear, with StanMag null.
    queryText += ", (select StanMag from Istw where Towar.TowId = Istw.TowId and Istw.MagId = :dMagId) as StanMag ";
    // Central-warehouse stock is selected only for a positive MagIdCentr; the matching dMagIdCentr
    // parameter is added under the same condition.
    if (MagIdCentr > 0) {
      queryText += ", (select StanMag from Istw where Towar.TowId = Istw.TowId and Istw.MagId = :dMagIdCentr) as StanMagCentr ";
    }
    // Shop price columns need both Sklep and a positive SklepId; the same test guards the join,
    // the extra change condition and the shop parameters, so all four stay in step. SklepId is
    // unboxed only when Sklep is true, so a null SklepId with Sklep set throws
    // NullPointerException.
    if (Sklep && SklepId > 0) {
      queryText += ", SklepFlagi.narzCenadet AS SklepCenaDet , SklepFlagi.NarzCenaHurt AS SklepCenaHurt ";
      queryText += ", SklepFlagi.narzCenaNoc AS SklepCenaNoc , SklepFlagi.NarzCenaDod AS SklepCenaDod ";
      queryText += ", SklepFlagi.narzCenaOtwarta AS SklepCenaOtwarta , SklepFlagi.zmiana AS SklepZmiana";
    }
    if (KrajId > 0) {
      queryText += ", tk.Stawka as KrajStawka, tk.CenaZak as KrajCenaZak, tk.cenaDet as KrajCenaDet, tk.CenaHurt as KrajCenaHurt, tk.CenaDod as KrajCenaDod, tk.CenaNoc as KrajCenaNoc, tk.Zmiana as KrajZmiana";
    }
    queryText += " FROM Towar ";
    queryText += " JOIN Asort ON (Towar.Asid=Asort.Asid) ";
    // An inner join, so with a positive KrajId goods lacking a TowKraj row for that country drop
    // out entirely; KrajId is an int, so writing it into the text adds only digits.
    if (KrajId > 0) {
      queryText += " Join TowKraj tk On (Towar.TowId = tk.TowId and tk.KrajId="
          + Integer.toString(KrajId) + ") ";
    }
    if (Sklep && SklepId > 0) {
      queryText += " LEFT JOIN SklepFlagi ON (Towar.towid=sklepflagi.towid and sklepid = :dSklepId) ";
    }
    queryText += " LEFT OUTER JOIN Powiazanie ON (Towar.Towid=Powiazanie.towid) ";
    // Towar.Zmiana is compared with >=, while the shop and country dates below use strictly
    // greater; the parenthesis groups these alternatives so the assignment and TowId conditions
    // apply to all of them.
    queryText += " WHERE ( Towar.Zmiana>=:dZmiana ";
    if (Sklep && SklepId > 0) {
      queryText += " OR sklepFlagi.zmiana>:dZmiana1 ";
    }
    if (KrajId > 0) {
      queryText += " OR tk.Zmiana>:dZmiana2 ";
    }
    queryText += " ) ";

    // Assignment filtering applies only when przydzial is set and przydzialdana is not; with both
    // set, rows are flagged by the Przydzial column instead.
    if (przydzial && !przydzialdana) {
      queryText += " AND Towar.Asid in (Select asid from przydzial where kasaid = :dKasaId)";
    }
    // dLastTowId is the exclusive lower bound for paging by ascending TowId: a page ending at
    // TowId 1500 is continued by passing 1500 as Towid.
    queryText += " and Towar.TowId>:dLastTowId ";
    queryText += " ORDER BY Towar.Towid";
    if (con.getDatabaseType() == DatabaseType.MYSQL
        || con.getDatabaseType() == DatabaseType.POSTGRESQL) {
      queryText += " limit 500";
    }

    // A second statement selects the TowIds matching the same change, shop, country and assignment
    // conditions; it is used only inside the KodDod query below and correlates with it through
    // KD.TowId=Towar.TowId.
    String queryTextKodDod = "SELECT top 500 Towar.TowId FROM Towar ";
    if (con.getDatabaseType() == DatabaseType.MYSQL
        || con.getDatabaseType() == DatabaseType.POSTGRESQL) {
      queryTextKodDod = "SELECT Towar.TowId FROM Towar ";
    }
    if (Sklep && SklepId > 0) {
      // Here SklepId is written into the text as a literal instead of being bound as dSklepId.
      queryTextKodDod += " left Join SklepFlagi On (Towar.TowId = SklepFlagi.TowId and SklepFlagi.SklepId="
          + Integer.toString(SklepId) + ") ";
    }
    if (KrajId > 0) {
      queryTextKodDod += " Join TowKraj tk On (Towar.TowId = tk.TowId and tk.KrajId="
          + Integer.toString(KrajId) + ") ";
    }
    queryTextKodDod += " WHERE ( Towar.Zmiana>=:dZmiana ";
    if (Sklep && SklepId > 0) {
      queryTextKodDod += " OR sklepFlagi.zmiana>:dZmiana1 ";
    }
    if (KrajId > 0) {
      queryTextKodDod += " OR tk.Zmiana>:dZmiana2 ";
    }
    queryTextKodDod += " ) ";

    if (przydzial && !przydzialdana) {
      queryTextKodDod += " AND Towar.Asid in (Select asid from przydzial where kasaid = :dKasaId)";
    }

    queryTextKodDod += " and Towar.TowId>:dLastTowId and KD.TowId=Towar.TowId ";
    queryTextKodDod += " ORDER BY Towar.Towid";
    if (con.getDatabaseType() == DatabaseType.MYSQL
        || con.getDatabaseType() == DatabaseType.POSTGRESQL) {
      queryTextKodDod += " limit 500";
    }

    // Wraps the TowId statement so every KodDod row of a matching goods item is returned, ordered
    // by TowId like the main query, whose key column is also TowId.
    String kodDodSql = "select * from KodDod KD where exists (" + queryTextKodDod
        + ") order by KD.TowId";
    // For Sybase the condition is written as an IN subquery instead of EXISTS.
    if (con.getDatabaseType() == DatabaseType.SYBASE) {
      kodDodSql = "select * from KodDod KD where KD.TowId in (" + queryTextKodDod
          + ") order by KD.TowId";
    }

    // One parameter list is shared by both statements, so it has to carry every name either of
    // them uses.
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("dLastTowId", Towid));
    // This test matches the one that adds shop columns and the dZmiana1 condition to the SQL, so
    // dSklepId and dZmiana1 are bound exactly when the text contains them.
    if (Sklep && SklepId > 0) {
      params.add(SqlDbQueries.paramInteger("dSklepId", SklepId));
      params.add(SqlDbQueries.paramDateTime("dZmiana", Zmiana));
      params.add(SqlDbQueries.paramDateTime("dZmiana1", Zmiana));
      params.add(SqlDbQueries.paramDateTime("dZmiana2", Zmiana));
      params.add(SqlDbQueries.paramInt("dMagId", MagId));
      // dKasaId is needed when przydzialdana adds the Przydzial column and when przydzial alone
      // adds the assignment filter, so either flag binds it.
      if (przydzial || przydzialdana) {
        params.add(SqlDbQueries.paramInt("dKasaId", kasaid));
      }
    } else {
      params.add(SqlDbQueries.paramDateTime("dZmiana", Zmiana));
      params.add(SqlDbQueries.paramDateTime("dZmiana2", Zmiana));
      params.add(SqlDbQueries.paramInt("dMagId", MagId));
      if (przydzial || przydzialdana) {
        params.add(SqlDbQueries.paramInt("dKasaId", kasaid));
      }
    }

    if (MagIdCentr > 0) {
      params.add(SqlDbQueries.paramInt("dMagIdCentr", MagIdCentr));
    }

    // The ZSK setting is read before the iterators are opened, with false so the connection stays
    // open for them.
    boolean tylkoTowaryZcku = isZskSendOnlyCkuItems(con, false);
    // The mapper gets the combined przydzial && przydzialdana flag, the warehouse and the ZSK
    // setting; TowId becomes its key column and the KodDod iterator is attached as source
    // "KodyDod".
    StockRowMapper towarMapper = new StockRowMapper(con, SerwerMirrorek, MagId, SklepIdDefined,
        przydzial && przydzialdana, tylkoTowaryZcku);
    String[] identityFields1 = { "TowId" };
    towarMapper.setKeyColumns(identityFields1);
    // The KodDod iterator is opened with false, so only the main iterator below receives
    // disposeConnection.
    towarMapper.addSource("KodyDod",
        SqlDbQueries.openRowIterator(con, kodDodSql, params, null, false));

    return SqlDbQueries.openRowIterator(con, queryText, params, towarMapper, disposeConnection);
  }

  // **********************************************************************************************************
  // Czyta skladniki wzorca zestawu gastro wraz z ich towarami
  // ****************
  public static FieldAccessor readGastroSetComponents(final DbConnection con,
      boolean disposeConnection, Logger2 logger, final int towId)
      throws SqlParseException, DataException {
    // Builds a FieldStruct whose table SkladnikiWzorca lists the components of gastro set template
    // towId in Kolejnosc order. Each component carries its own table TowarySkladnika of goods,
    // also in Kolejnosc order. One extra query runs per component on the same connection, so a
    // template with n components costs n + 1 queries. With no components, or a null view, the
    // table is empty but still present.
    StringBuilder sql = new StringBuilder("");
    sql.append("SELECT *\n");
    sql.append("FROM SkladnikWzorca\n");
    sql.append("WHERE TowIdWzorca = :TowIdWzorca\n");
    sql.append("ORDER BY Kolejnosc\n");
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("TowIdWzorca", towId));
    final StringBuilder sbTowarSkladnika = new StringBuilder("");
    sbTowarSkladnika.append("SELECT *\n");
    sbTowarSkladnika.append("FROM TowarSkladnika\n");
    sbTowarSkladnika.append("WHERE SkWzId = :SkWzId\n");
    sbTowarSkladnika.append("ORDER BY Kolejnosc\n");
    final String sqlTowarSkladnika = sbTowarSkladnika.toString();
    ArrayList paramsTS = SqlDbQueries.newParamList();
    FieldAccessor result = null;
    FieldStruct dane = null;
    StructValue skladniki = new StructValue(DataType4.STRUCT);

    try {

      // A null view is tolerated and leaves the component list empty.
      RefreshableView view = SqlDbQueries.openVertIterator(con, sql.toString(), params, null, false);
      if (view != null) {
          while (view.next()) {
          	result = view.getModel();
            dane = new FieldStruct();
            int id = result.getInteger("SkWzId");
            dane.setInteger("SkWzId", id);
            dane.setString("Nazwa", result.getString("Nazwa"));
            dane.setInteger("Kolejnosc", result.getInteger("Kolejnosc"));
            dane.setBigDecimal("Ilosc", result.getBigDecimal("Ilosc"));
            dane.setBigDecimal("Cena", result.getBigDecimal("Cena"));
            dane.setInteger("Obowiazkowy", result.getInteger("Obowiazkowy"));
            dane.setInteger("Aktywny", result.getInteger("Aktywny"));
            dane.setDate("Zmiana", result.getDate("Zmiana"));

            // Optional columns are copied only when the row has them and they are non-null;
            // otherwise the field is absent from dane, and tables lacking these columns are read
            // without error.
            if (result.hasField("WyborWielu") && result.getObject("WyborWielu") != null) {
            	dane.setInteger("WyborWielu", result.getInteger("WyborWielu"));
            }

            if (result.hasField("CzyDodatek") && result.getObject("CzyDodatek") != null) {
            	dane.setInteger("CzyDodatek", result.getInteger("CzyDodatek"));
            }

            if (result.hasField("RozneCeny") && result.getObject("RozneCeny") != null) {
            	dane.setInteger("RozneCeny", result.getInteger("RozneCeny"));
            }

            if (result.hasField("WyliczenieCeny") && result.getObject("WyliczenieCeny") != null) {
            	dane.setInteger("WyliczenieCeny", result.getInteger("WyliczenieCeny"));
            }

            // The inner parameter list is cleared and refilled for each component instead of being
            // recreated.
            paramsTS.clear();
            paramsTS.add(SqlDbQueries.paramInt("SkWzId", id));

            RefreshableView cursor = SqlDbQueries.openVertIterator(con, sqlTowarSkladnika, paramsTS, null, false);

            StructValue lista = new StructValue(DataType4.STRUCT);
            if (cursor != null) {
            	while (cursor.next()) {
                // result now points at the inner row; everything needed from the component row was
                // already copied into dane and id before this loop.
                result = cursor.getModel();
                FieldStruct dane1 = new FieldStruct();
                dane1.setInteger("Kolejnosc", result.getInteger("Kolejnosc"));
                dane1.setInteger("TowIdProduktu", result.getInteger("TowId"));
                if (result.hasField("Domyslny") && result.getObject("Domyslny") != null) {
                  dane1.setInteger("Domyslny", result.getInteger("Domyslny"));
                }
                if (result.hasField("Cena") && result.getObject("Cena") != null) {
                  dane1.setBigDecimal("Cena", result.getBigDecimal("Cena"));
                }
                if (result.hasField("Ilosc") && result.getObject("Ilosc") != null) {
                  dane1.setBigDecimal("Ilosc", result.getBigDecimal("Ilosc"));
                }
                // Unlike the other optional fields, CenaZKartyTow is always set, defaulting to 0
                // when the column is missing or null.
                Integer cenaZKartyTow = 0;
                if (result.hasField("CenaZKartyTow") && result.getObject("CenaZKartyTow") != null) {
                  cenaZKartyTow = result.getInteger("CenaZKartyTow");
                }
                dane1.setInteger("CenaZKartyTow", cenaZKartyTow);
                lista.add(dane1);
            	}
            }
            // The goods table is attached even when empty, so every component carries
            // TowarySkladnika.
            dane.setTable("TowarySkladnika", lista);
            skladniki.add(dane);
          }
      }
    } catch (DataException ex) {
      // Both exception types are logged at SEVERE and rethrown unchanged; finally still closes the
      // connection when asked.
      logger.log(Level.SEVERE, "B\u0142\u0105d w metodzie TPcmTowar -> readDataForGastroSet()", ex);
      throw ex;
    } catch (SqlParseException ex) {
      logger.log(Level.SEVERE, "B\u0142\u0105d w metodzie TPcmTowar -> readDataForGastroSet()", ex);
      throw ex;
    } finally {
      if (disposeConnection) {
        con.close();
      }
    }

    // The wrapper struct is built after the connection may have been closed; it needs no database
    // access.
    FieldStruct dane1 = new FieldStruct();
    dane1.setTable("SkladnikiWzorca", skladniki);
    return dane1;
  }

  // **********************************************************************************************************
  // Czyta towary danego asortymentu
  // ****************
  public static RefreshableView queryTowaryForAsort(final int AsId, final int MagId,
      final boolean Sklep, final Integer SklepId, boolean SerwerMirrorek, boolean SklepIdDefined,
      final int KrajId, final DbConnection Connection, final boolean CloseConnection)
      throws SqlParseException, DataException {

    // Returns an iterator over every goods item of assortment AsId, ordered by TowId, with no
    // change date, paging or row limit. KodDod rows for the same goods come through the mapper
    // source "KodyDod". Unlike queryTowaryForSync, the shop columns here depend on Sklep alone,
    // and only SklepCenaDet and SklepZmiana are selected.
    String queryText = "SELECT Towar.*, " + " Asort.nazwa as AsortNazwa ,"
        + "Powiazanie.opakid as opakid, " + "Powiazanie.Tandem as Tandem ";
    queryText += " , Powiazanie.IleWOpak AS IleWOpak ";
    queryText += ", (select StanMag from Istw where Towar.TowId = Istw.TowId and Istw.MagId = :dMagId) as StanMag ";

    if (Sklep) {
      queryText += " ,SklepFlagi.narzCenadet AS SklepCenaDet , SklepFlagi.zmiana AS SklepZmiana";
    }
    if (KrajId > 0) {
      queryText += ", tk.Stawka as KrajStawka, tk.CenaZak as KrajCenaZak, tk.cenaDet as KrajCenaDet, tk.CenaHurt as KrajCenaHurt, tk.CenaDod as KrajCenaDod, tk.CenaNoc as KrajCenaNoc, tk.Zmiana as KrajZmiana";
    }
    queryText += " FROM Towar ";

    queryText += " JOIN Asort ON (Towar.Asid=Asort.Asid) ";
    if (KrajId > 0) {
      queryText += " Join TowKraj tk On (Towar.TowId = tk.TowId and tk.KrajId="
          + Integer.toString(KrajId) + ") ";
    }
    if (Sklep) {
      queryText += " LEFT JOIN SklepFlagi ON (Towar.towid = Sklepflagi.towid and SklepFlagi.Sklepid = :dSklepId) ";
    }
    queryText += " LEFT OUTER JOIN Powiazanie ON (Towar.Towid=Powiazanie.towid) ";
    // AsId is bound, not concatenated; the KodDod statement below uses the same dAsId name, so the
    // shared list serves both.
    queryText += " WHERE Towar.Asid  = :dAsId";
    queryText += " ORDER BY Towar.Towid";

    String queryTextKodDod = "SELECT Towar.TowId FROM Towar ";
    if (KrajId > 0) {
      queryTextKodDod += " Join TowKraj tk On (Towar.TowId = tk.TowId and tk.KrajId="
          + Integer.toString(KrajId) + ") ";
    }
    // Correlates with the outer KodDod query and applies the same country join, so codes of goods
    // excluded by that join are left out too.
    queryTextKodDod += " WHERE Towar.Asid  = :dAsId and KD.TowId=Towar.TowId";

    // The TowId statement becomes an EXISTS subquery over KodDod, ordered by TowId like the main
    // query; no Sybase variant is built here.
    queryTextKodDod = "select * from KodDod KD where exists (" + queryTextKodDod
        + ") order by TowId";

    ArrayList params = SqlDbQueries.newParamList();
    // dSklepId is bound only when Sklep is set, matching the join that uses it.
    if (Sklep) {
      params.add(SqlDbQueries.paramInteger("dSklepId", SklepId));
      params.add(SqlDbQueries.paramInt("dAsId", AsId));
      params.add(SqlDbQueries.paramInt("dMagId", MagId));
    } else {
      params.add(SqlDbQueries.paramInt("dAsId", AsId));
      params.add(SqlDbQueries.paramInt("dMagId", MagId));
    }

    // The same ZSK setting is read as in the sync query; the mapper gets false for the assignment
    // flag, and no Przydzial column is selected here.
    boolean tylkoTowaryZcku = isZskSendOnlyCkuItems(Connection, false);
    StockRowMapper towarMapper = new StockRowMapper(Connection, SerwerMirrorek, MagId,
        SklepIdDefined, false, tylkoTowaryZcku);
    String[] identityFields = { "TowId" };
    towarMapper.setKeyColumns(identityFields);
    towarMapper.addSource("KodyDod",
        SqlDbQueries.openRowIterator(Connection, queryTextKodDod, params, null, false));
    // CloseConnection goes to the main iterator only; the KodDod iterator was opened with false.
    return SqlDbQueries.openRowIterator(Connection, queryText, params, towarMapper,
        CloseConnection);
  }

  // ********************************************************************************************************************
  // Pobiera cene detaliczna towaru w sklepie
  public static INumber getSklepCenaDet(final int SklepId, final int TowId, INumber CenaDet,
      final DbConnection con, final boolean CloseConnection) throws SqlParseException, DataException {
    // Starts from the caller's CenaDet and replaces it with the shop's narzCenadet when SklepFlagi
    // has a row for (TowId, SklepId) with a non-null value. Example: CenaDet 9.99 and a shop row
    // holding 8.49 give 8.49; no row, or a null price, gives 9.99 back.
    INumber result = CenaDet;
    try {
      String sql = "SELECT narzCenadet AS SklepCenaDet FROM SklepFlagi where towid = ? and sklepid = ?";
      ArrayList params = DbFactory.newParamList();
      // Positions follow the placeholder order in the SQL: 1 is towid, 2 is sklepid.
      params.add(DbFactory.createParam(1, TowId));
      params.add(DbFactory.createParam(2, SklepId));
      FieldAccessor Towar = DbFactory.readStructOrNull(con, sql, params, (RowTransformer) null,
          false);
      if (Towar != null) {
        // hasField guards against a row without the aliased column before getBigDecimal is called.
        if (Towar.hasField("SklepCenaDet") && Towar.getBigDecimal("SklepCenaDet") != null) {
          result = TNumbersFactory.createNumber(Towar.getBigDecimal("SklepCenaDet"));
        }
      }

    } finally {
      if (CloseConnection) {
        con.close();
      }
    }
    return result;
  }

  /**
   * Sets Towar.CenaEw for one goods item; no row changes when TowId does not exist, and
   * disposeConnection is handed to executeWrite.
   */
  static void updateCenaEw(final DbConnection Connection, final int TowId, BigDecimal CenaEw,
      boolean disposeConnection) throws SqlParseException, DataException {
    String query = "UPDATE Towar SET CenaEw=:CenaEw WHERE TowId=:TowId";
    ArrayList params = new ArrayList<>();

    params.add(SqlDbQueries.paramBigDecimal("CenaEw", CenaEw));
    params.add(SqlDbQueries.paramInt("TowId", TowId));

    SqlDbQueries.executeWrite(Connection, query, params, "", disposeConnection);
  }

  // Sprawdza czy od zadanej daty zmienily sie towary, flagi sklepu lub dane krajowe towarow
  public static boolean hasChangedTowar(final CalendarDate Zmiana, int kasaId, final boolean Sklep,
      boolean przydzial, final boolean przydzialdana, final Integer sklepId, final int krajId,
      final DbConnection Connection, final boolean CloseConnection) throws SqlParseException, DataException {

    // With przydzialdana the check ignores assignment and covers all goods, matching
    // queryTowaryForSync, which then flags rows instead of filtering them.
    if (przydzialdana) {
      przydzial = false;
    }

    // Up to three probes run in order: Towar, then SklepFlagi when Sklep is set, then TowKraj when
    // krajId is positive. Each is skipped once an earlier one found a row, and each asks for a
    // single row because only existence matters.
    String sql = "select top 1 * from Towar where Zmiana>=? ";
    if (przydzial) {
      sql += " and AsId in (select AsId from przydzial where KasaId = ?)";
    }
    if (Connection.getDatabaseType() == DatabaseType.MYSQL
        || Connection.getDatabaseType() == DatabaseType.POSTGRESQL) {
      sql = "select * from Towar where Zmiana>=? ";
      if (przydzial) {
        sql += " and AsId in (select AsId from przydzial where KasaId = ?)";
      }
      sql += " limit 1";
    }
    ArrayList params = DbFactory.newParamList();
    // The kasaId parameter is added only with przydzial, matching the optional subquery in the
    // text.
    params.add(DbFactory.createParam(1, Zmiana));
    if (przydzial) {
      params.add(DbFactory.createParam(2, kasaId));
    }
    boolean result = false;

    try {
      FieldAccessor Towar = DbFactory.readStructOrNull(Connection, sql, params,
          (RowTransformer) null, false);
      if (Towar != null) {
        result = true;
      }
      // The shop probe uses sklepId as given, without the positive-id test used in the sync query.
      if (Sklep && !result) {
        sql = "select top 1 * from SklepFlagi where Zmiana>=? and SklepId = ? ";
        if (przydzial) {
          sql += " and TowId in (select TowId from Towar where AsId in (select AsId from Przydzial where KasaId = ? ))";
        }
        if (Connection.getDatabaseType() == DatabaseType.MYSQL
            || Connection.getDatabaseType() == DatabaseType.POSTGRESQL) {
          sql = "select * from SklepFlagi where Zmiana>=? and SklepId = ? ";
          if (przydzial) {
            sql += " and TowId in (select TowId from Towar where AsId in (select AsId from Przydzial where KasaId = ? ))";
          }
          sql += " limit 1";
        }

        params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, Zmiana));
        params.add(DbFactory.createParam(2, sklepId));
        if (przydzial) {
          params.add(DbFactory.createParam(3, kasaId));
        }
        Towar = DbFactory.readStructOrNull(Connection, sql, params, (RowTransformer) null,
            false);
        if (Towar != null) {
          result = true;
        }
      }
      // The country probe mirrors the one in queryTowaryForSync but compares Zmiana with >=.
      if (krajId > 0 && !result) {
        sql = "select top 1 * from TowKraj where Zmiana>=? and KrajId = ? ";
        if (przydzial) {
          sql += " and towid IN (SELECT towid FROM towar WHERE asid IN  (SELECT asid FROM przydzial WHERE kasaid = ? ))";
        }
        if (Connection.getDatabaseType() == DatabaseType.MYSQL
            || Connection.getDatabaseType() == DatabaseType.POSTGRESQL) {
          sql = "select * from TowKraj where Zmiana>=? and KrajId = ? ";
          if (przydzial) {
            sql += " and towid IN (SELECT towid FROM towar WHERE asid IN  (SELECT asid FROM przydzial WHERE kasaid = ? ))";
          }
          sql += " limit 1";
        }

        params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, Zmiana));
        params.add(DbFactory.createParam(2, krajId));
        if (przydzial) {
          params.add(DbFactory.createParam(3, kasaId));
        }
        Towar = DbFactory.readStructOrNull(Connection, sql, params, (RowTransformer) null, false);
        if (Towar != null) {
          result = true;
        }
      }
    } catch (Throwable ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    } finally {
      if (CloseConnection) {
        Connection.close();
      }
    }

    return result;
  }

  /**
   * Any stockChange other than 0 adds quantity, but CenaMag is recomputed only when stockChange is
   * exactly 1. When no Istw row exists the method returns without writing, and Towar.zmiana is not
   * touched. The connection is never closed here.
   */
  public static void updateStanMag(final int towId, final int magId, INumber quantity,
      INumber price, int stockChange, final DbConnection Connection) throws SqlParseException, DataException {
    // stockChange = 0 -> rozchod  stockchange=1 -> przychod
    String read = "SELECT stanmag, CenaMag FROM istw WHERE towid=:towId AND magid=:magId";
    String update = "UPDATE towar SET zmiana=getdate() WHERE towid=:towId";

    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("towId", towId));
    params.add(SqlDbQueries.paramInt("magId", magId));
    FieldAccessor result = SqlDbQueries.readStructOrNull(Connection, read, params,
        null, false);
    if (result == null) {
      return;
    }

    // stanmag is read before the change, and stockNow keeps that value for the average cost below.
    // Example: stanmag 10 and quantity 3 give 7 with stockChange 0 and 13 with stockChange 1.
    INumber stockBefore = TNumbersFactory.createNumber(result.getBigDecimal("stanmag"));
    INumber stockNow = stockBefore;
    INumber newStock;

    if (stockChange == 0) {
      newStock = stockBefore.subtract(quantity);
    } else {
      newStock = stockBefore.add(quantity);
    }

    params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramBigDecimal("stanMag", newStock.asBigDecimal()));
    params.add(SqlDbQueries.paramInt("magId", magId));
    params.add(SqlDbQueries.paramInt("towId", towId));

    String updateStockSql = "";
    if (stockChange == 1) {
      INumber cenaMag = TNumbersFactory.createNumber(result.getBigDecimal("CenaMag"));
      // The new cost comes from WarehouseStock.weightedAverage over the stored CenaMag and the
      // stock before the receipt, plus the incoming price and quantity; the UPDATE text is chosen
      // to match, since only this branch binds cenaMag.
      params.add(SqlDbQueries.paramBigDecimal("cenaMag", WarehouseStock
          .weightedAverage(cenaMag, stockNow, price, quantity).asBigDecimal()));
      updateStockSql = "UPDATE istw SET stanmag=:stanMag, CenaMag = :cenaMag WHERE towid=:towId AND magid=:magId";
    } else {
      updateStockSql = "UPDATE istw SET stanmag=:stanMag WHERE towid=:towId AND magid=:magId";
    }

    SqlDbQueries.executeWrite(Connection, updateStockSql, params, "", false);

    // The second write stamps Towar.zmiana after the stock update, so change-based queries pick
    // the goods up again.
    params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("towId", towId));
    SqlDbQueries.executeWrite(Connection, update, params, "", false);
  }

  /**
   * Lowers the reservation (blokadamag) of one Istw row by quantity without touching stanmag; for
   * example, blokadamag 5 and quantity 2 leave 3. Without an Istw row nothing is written. The
   * connection stays open.
   */
  public static void releaseBlokada(final int towId, final int magId, INumber quantity,
      final DbConnection Connection) throws SqlParseException, DataException {
    String sql = "SELECT stanmag,blokadamag FROM istw WHERE towid=? and  magid=?";
    String sql1 = "update istw set blokadamag =?  WHERE towid=? and  magid=?";
    String sql2 = "update towar set zmiana=getdate() WHERE towid=?";
    ArrayList params = DbFactory.newParamList();
    params.add(DbFactory.createParam(1, towId));
    params.add(DbFactory.createParam(2, magId));

    FieldAccessor rs = DbFactory.readStructOrNull(Connection, sql, params, (RowTransformer) null,
        false);
    if (rs == null) {
      return;
    }

    INumber blokadaMag = TNumbersFactory.createNumber(rs.getBigDecimal("blokadamag"));

    blokadaMag = blokadaMag.subtract(quantity);

    // Positions follow the UPDATE text: 1 is the new blokadamag, 2 towid, 3 magid.
    params = DbFactory.newParamList();
    params.add(DbFactory.createParam(1, blokadaMag.asBigDecimal()));
    params.add(DbFactory.createParam(2, towId));
    params.add(DbFactory.createParam(3, magId));
    DbFactory.write(Connection, sql1, params, "", false);
    params = DbFactory.newParamList();
    params.add(DbFactory.createParam(1, towId));
    DbFactory.write(Connection, sql2, params, "", false);

  }

  /**
   * Adds quantity to the reservation of one Istw row and returns true when it was written. It
   * returns false when there is no row or the check refuses it. Unless disablePreventMinus is set,
   * the reservation is refused when stock is not positive or the new reservation would exceed
   * stock. Example: stanmag 10, blokadamag 8 and quantity 3 give 11 > 10, so false and nothing is
   * written; quantity 2 gives 10, which passes. The connection stays open.
   */
  public static boolean reserveStock(final int towId, final int magId, INumber quantity,
      boolean disablePreventMinus, final DbConnection Connection) throws SqlParseException, DataException {
    String sql = "SELECT stanmag,blokadamag FROM istw WHERE towid=? and  magid=?";
    String sql1 = "update istw set stanmag=? ,blokadamag =?  WHERE towid=? and  magid=?";
    String sql2 = "update towar set zmiana=getdate() WHERE towid=?";
    ArrayList params = DbFactory.newParamList();
    params.add(DbFactory.createParam(1, towId));
    params.add(DbFactory.createParam(2, magId));

    FieldAccessor rs = DbFactory.readStructOrNull(Connection, sql, params, (RowTransformer) null,
        false);
    if (rs == null) {
      return false;
    }

    INumber stanMag = TNumbersFactory.createNumber(rs.getBigDecimal("stanmag"));
    INumber blokadaMag = TNumbersFactory.createNumber(rs.getBigDecimal("blokadamag"));
    blokadaMag = blokadaMag.add(quantity);

    // blokadaMag already includes quantity here, so the test compares the total after this
    // reservation with the stock.
    if (!disablePreventMinus && (!stanMag.isPositive() || blokadaMag.compareTo(stanMag) > 0)) {
      return false;
    }
    params = DbFactory.newParamList();
    // stanmag is written back unchanged alongside the new reservation.
    params.add(DbFactory.createParam(1, stanMag.asBigDecimal()));
    params.add(DbFactory.createParam(2, blokadaMag.asBigDecimal()));
    params.add(DbFactory.createParam(3, towId));
    params.add(DbFactory.createParam(4, magId));
    DbFactory.write(Connection, sql1, params, "", false);
    params = DbFactory.newParamList();
    params.add(DbFactory.createParam(1, towId));
    DbFactory.write(Connection, sql2, params, "", false);
    return true;
  }

  /**
   * Subtracts quantity from both blokadamag and stanmag, turning a reservation into an issue.
   * Example: stanmag 10 and blokadamag 3 with quantity 2 become 8 and 1. Without an Istw row
   * nothing is written; the connection stays open.
   */
  public static void consumeBlokada(final int towId, final int magId, INumber quantity,
      final DbConnection Connection) throws SqlParseException, DataException {
    String sql = "SELECT stanmag,blokadamag FROM istw WHERE towid=? and  magid=?";
    String sql1 = "update istw set blokadamag =?, stanmag=?  WHERE towid=? and  magid=?";
    String sql2 = "update towar set zmiana=getdate() WHERE towid=?";
    ArrayList params = DbFactory.newParamList();
    params.add(DbFactory.createParam(1, towId));
    params.add(DbFactory.createParam(2, magId));

    FieldAccessor rs = DbFactory.readStructOrNull(Connection, sql, params, (RowTransformer) null,
        false);
    if (rs == null) {
      return;
    }

    INumber blokadaMag = TNumbersFactory.createNumber(rs.getBigDecimal("blokadamag"));
    blokadaMag = blokadaMag.subtract(quantity);

    INumber stanMag = TNumbersFactory.createNumber(rs.getBigDecimal("stanmag"));
    stanMag = stanMag.subtract(quantity);
    params = DbFactory.newParamList();
    // The order matches this UPDATE text, blokadamag first and stanmag second, unlike
    // reserveStock.
    params.add(DbFactory.createParam(1, blokadaMag.asBigDecimal()));
    params.add(DbFactory.createParam(2, stanMag.asBigDecimal()));
    params.add(DbFactory.createParam(3, towId));
    params.add(DbFactory.createParam(4, magId));
    DbFactory.write(Connection, sql1, params, "", false);
    params = DbFactory.newParamList();
    params.add(DbFactory.createParam(1, towId));
    DbFactory.write(Connection, sql2, params, "", false);
  }

  /**
   * Returns CenaMag of one Istw row, or ZERO when the row does not exist. With setStanMag the
   * stock first moves by quantity, down when rozchod and up otherwise; the move is logged with
   * three decimals and stamped on Towar.zmiana. Without setStanMag the method only reads. Example:
   * stanmag 5, quantity 2 and rozchod give 3. The returned cost comes from the row read before the
   * update, which does not change cenamag.
   */
  public static INumber adjustStock(final int towId, final int magId, INumber quantity,
      boolean rozchod, boolean setStanMag, final DbConnection Connection, boolean disposeConnection,
      Logger2 logger) throws SqlParseException, DataException {
    try {
      String sql = "SELECT stanmag,cenamag FROM istw WHERE towid=? and  magid=?";
      String sql1 = "update istw set stanmag=? WHERE towid=? and  magid=?";
      String sql2 = "update towar set zmiana=getdate() WHERE towid=?";

      ArrayList params = DbFactory.newParamList();
      params.add(DbFactory.createParam(1, towId));
      params.add(DbFactory.createParam(2, magId));
      FieldAccessor rs = DbFactory
          .readStructOrNull(Connection, sql, params, (RowTransformer) null, false);
      // Without a stock row nothing is written and no log line is produced.
      if (rs == null) {
        return TNumbersFactory.ZERO;
      }

      INumber stanMag = TNumbersFactory.createNumber(rs.getBigDecimal("stanmag"));
      INumber stanNew = stanMag;
      if (setStanMag) {
        if (rozchod) {
          stanNew = stanMag.subtract(quantity);
        } else {
          stanNew = stanMag.add(quantity);
        }

        // Logging is skipped when no logger is passed.
        if (logger != null) {
          logger.log(Level.INFO,
              String.format("TowId=%d, MagId=%d, Zmiana=%s, StanPrzed=%s, StanPo=%s", towId, magId,
                  quantity.toStringFormatted("0.000"), stanMag.toStringFormatted("0.000"),
                  stanNew.toStringFormatted("0.000")));
        }

        params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, stanNew.asBigDecimal()));
        params.add(DbFactory.createParam(2, towId));
        params.add(DbFactory.createParam(3, magId));
        DbFactory.write(Connection, sql1, params, "", false);

        params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, towId));
        DbFactory.write(Connection, sql2, params, "", false);
      }
      return TNumbersFactory.createNumber(rs.getBigDecimal("cenamag"));
    } finally {
      if (disposeConnection) {
        Connection.close();
      }
    }
  }

  /**
   * Returns the stanmag, blokadamag and cenamag columns of one Istw row, or null when none exists;
   * the connection is closed after the read when asked.
   */
  public static FieldAccessor getStockRow(final int towId, final int magId,
      final DbConnection Connection, final boolean CloseConnection) throws SqlParseException, DataException {
    try {
      String sql = "SELECT stanmag,blokadamag,cenamag FROM istw WHERE towid=? and  magid=?";
      ArrayList params = DbFactory.newParamList();
      params.add(DbFactory.createParam(1, towId));
      params.add(DbFactory.createParam(2, magId));

      return DbFactory.readStructOrNull(Connection, sql, params, (RowTransformer) null, false);
    } finally {
      if (CloseConnection) {
        Connection.close();
      }
    }
  }

  /**
   * Works like findTowaryByIds for the Istw rows of one warehouse: the map goes from towid to the
   * stock row, and goods with no row in magId are absent. magId is bound while the ids are inlined
   * through toIdList.
   */
  public static HashMap findStockByIds(final HashSet TowId, final int magId,
      final DbConnection Connection, final boolean CloseConnection) throws DataException, SqlParseException {
    HashMap result = new HashMap();

    try {
      if (TowId.isEmpty()) {
        return result;
      }
      String queryText = "SELECT stanmag,blokadamag,cenamag,towId FROM istw WHERE  magid=? AND towid IN "
          + toIdList(TowId);

      ArrayList params = DbFactory.newParamList();
      params.add(DbFactory.createParam(1, magId));

      RefreshableView rt = DbFactory.readIterator(Connection, queryText, params, (RowTransformer) null, false);
      while (rt.next()) {
        FieldAccessor Owner = rt.getModel();
        result.put(Owner.getInteger("towid"), Owner);
      }
      rt.close();

    } finally {
      if (CloseConnection) {
        Connection.close();
      }
    }
    return result;

  }

  /**
   * Formats the ids as a parenthesised comma list: {3, 17} gives "(3,17)" or "(17,3)" depending on
   * HashSet iteration order, which an IN clause ignores. Each element must be a non-null Integer.
   * An empty set gives "()", and both callers return before reaching that case.
   */
  private static String toIdList(final HashSet TowId) {
    String result = "(";
    boolean bFirst = true;
    for (Integer id : (HashSet<Integer>) TowId) {
      int td = id.intValue();
      // bFirst keeps the comma off the first element, so the list has no leading comma.
      if (!bFirst) {
        result += ",";
      }
      bFirst = false;
      result += String.valueOf(td);
    }
    result += ")";

    return result;
  }

  /**
   * Returns the shop of an active contractor assigned to warehouse MagId, or null when there is
   * none. Rows arrive in descending SklepId and result is overwritten per row, so with several
   * shops the lowest SklepId is returned: shops 7 and 3 give 3, and the log line lists "7 3 ".
   */
  public static FieldAccessor findSingleSklepForMag(final int MagId, final DbConnection Connection, Logger2 logger,
      final boolean CloseConnection) throws DataException, SqlParseException {

    try {

      // Only shops whose contractor row (KontrId equal to SklepId) has Aktywny above zero are
      // considered.
      String queryText = "SELECT * FROM Sklep S JOIN Kontrahent K ON (S.SklepId=K.KontrId) WHERE S.MagId = ? AND K.Aktywny>0 ORDER BY S.SklepId DESC";

      ArrayList params = DbFactory.newParamList();
      params.add(DbFactory.createParam(1, MagId));

      FieldAccessor result = null;
      int sklEcount = 0;
      String sklepIds = "";
      RefreshableView rt = DbFactory.readIterator(Connection, queryText, params, new SklepMapper(), false);
      while (rt.next()) {
        result = rt.getModel();
        sklepIds += rt.getModel().getInteger("sklepid").intValue() + " ";
        sklEcount++;
      }
      rt.close();

      // Several shops for one warehouse are logged at SEVERE but do not stop the method.
      if (sklEcount > 1 && logger != null) {
        logger.log(Level.SEVERE, " Błąd konfiguracji PC Marketa Dla magazynu o id = " + MagId
            + " jest więcej niż jeden sklep o id : " + sklepIds);
      }

      return result;
    } finally {
      if (CloseConnection) {
        Connection.close();
      }
    }
  }

  /**
   * Builds a list with a single price-level-1 entry from settings[2] and settings[3], each shifted
   * by moveDecimalPoint(2); with fewer than four elements the list is empty. Any parse failure
   * surfaces as DataException.
   */
  public static ValueList3 buildMinMaxList(final String[] settings) throws DataException {
    StructValue listaMin = new StructValue(DataType4.STRUCT);
    if (settings.length > 3) {
      try {
        INumber min = TNumbersFactory.createNumber(settings[2]).moveDecimalPoint(2);
        INumber max = TNumbersFactory.createNumber(settings[3]).moveDecimalPoint(2);
        FieldStruct data = new FieldStruct();
        data.setInteger("PoziomCen", 1);
        data.setBigDecimal("Min", min.asBigDecimal());
        data.setBigDecimal("Max", max.asBigDecimal());
        listaMin.add(data);
      } catch (Throwable e) {
        throw new DataException(e.getMessage(), e);
      }
    }
    return listaMin;
  }

  /**
   * For each warehouse in Magazyn without an Istw row for the goods, inserts one with zero stock,
   * reservation, minimum and maximum and the given cost. Existing rows keep their stock, and a
   * second call adds nothing.
   */
  public static void insertIstwForAllMagazyn(final int towarId, final BigDecimal cenaMag,
      final DbConnection Connection, final boolean CloseConnection) throws SqlParseException {
    try {
      RefreshableView result = null;
      try {
        String sql = "SELECT MagId FROM Magazyn";
        // A failure to read Magazyn is rewrapped with a message naming this step; each inner try
        // gives its step its own message.
        result = SqlDbQueries.openRowIterator(Connection, sql, SqlDbQueries.newParamList(), null, false);
      } catch (SqlParseException ex) {
        throw new SqlParseException("Błąd podczas pobierania identyfikatorów magazynów przy dodawaniu towaru do tabeli istw: " 
            + ex.getMessage(), ex);
      }

      // All ids are collected first, so the warehouse query is fully read before getStockRow and
      // the inserts run on the same connection.
      ArrayList<Integer> ids = new ArrayList<Integer>();
      try {
        while (result.next()) {
          ids.add(result.getModel().getInteger("MagId"));
        }
      } catch (DataException ex) {
        throw new SqlParseException("Błąd podczas tworzenia listy identyfikatorów magazynów przy dodawaniu towaru do tabeli istw: " 
            + ex.getMessage(), ex);
      }

      String sql = "INSERT INTO Istw(TowId,MagId,StanMag,BlokadaMag,CenaMag,StanMin,StanMax) "
          + " VALUES (:towId,:magId,0,0,:cenaMag,0,0)";
      try {
        for (Integer id: ids) {
          // wpis dodawany tylko dla magazynow, w ktorych towar jeszcze nie istnieje
          if (getStockRow(towarId, id.intValue(), Connection, false) == null) {
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("towId", towarId));
            params.add(SqlDbQueries.paramInteger("magId", id));
            params.add(SqlDbQueries.paramBigDecimal("cenaMag", cenaMag));
            SqlDbQueries.executeWrite(Connection, sql, params, "", false);
          }
        }
      } catch (DataException ex) {
        // A DataException from the row check or the insert is rewrapped as SqlParseException, the
        // only checked type this method declares.
        throw new SqlParseException("Błąd podczas zapisu towaru do tabeli istw: " 
            + ex.getMessage(), ex);
      }

    } finally {
      if (CloseConnection) {
        Connection.close();
      }
    }
  }

  /**
   * Eight named placeholders, matched by name to the parameters added in insertKodDod.
   */
  private static String insertKodDodSql() {
    String result = "";
    result = result + "INSERT INTO KodDod(TowId,Kolejnosc,Skrot,Kod,PoziomCen,"
        + "PrefPLU,IleWKodzie,TypKodu) VALUES(:TowId,:Kolejnosc,:Skrot,:Kod,"
        + ":PoziomCen,:PrefPLU,:IleWKodzie,:TypKodu)";
    return result;
  }

  /**
   * Inserts one KodDod row from the fields of kodDod. TowId, Kolejnosc, Skrot, Kod, PoziomCen and
   * PrefPLU are read unconditionally. IleWKodzie and TypKodu are optional, and when missing they
   * are bound with only a data type. paketowymiana goes where other callers of executeWrite pass
   * the close flag, and that call's result is returned.
   */
  public static int insertKodDod(FieldAccessor kodDod, DbConnection Connection,
      boolean paketowymiana) throws SqlParseException, DataException {

    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInteger("TowId", kodDod.getInteger("TowId")));
    params.add(SqlDbQueries.paramInteger("Kolejnosc", kodDod.getInteger("Kolejnosc")));
    params.add(SqlDbQueries.paramString("Skrot", kodDod.getString("Skrot")));
    params.add(SqlDbQueries.paramString("Kod", kodDod.getString("Kod")));
    params.add(SqlDbQueries.paramInteger("PoziomCen", kodDod.getInteger("PoziomCen")));
    params.add(SqlDbQueries.paramInteger("PrefPLU", kodDod.getInteger("PrefPLU")));
    if (kodDod.hasField("IleWKodzie")) {
      params.add(SqlDbQueries.paramBigDecimal("IleWKodzie", kodDod.getBigDecimal("IleWKodzie")));
    } else {
      params.add(SqlDbQueries.paramTyped("IleWKodzie", DataType3.NUMBER));
    }
    if (kodDod.hasField("TypKodu")) {
      params.add(SqlDbQueries.paramInteger("TypKodu", kodDod.getInteger("TypKodu")));
    } else {
      params.add(SqlDbQueries.paramTyped("TypKodu", DataType3.INTEGER));
    }

    return SqlDbQueries.executeWrite(Connection, insertKodDodSql(), params, "", paketowymiana);
  }

  /**
   * Returns Towar.CenaEw, or ZERO when the goods row is missing or the column is absent or null. A
   * DataException while reading the column is printed rather than rethrown and also yields ZERO.
   */
  public static INumber getCenaEw(final Integer TowId, final DbConnection Connection,
      final boolean CloseConnection) throws SqlParseException, DataException {
    try {
      String query = "SELECT CenaEw FROM Towar WHERE TowId=:TowId";
      ArrayList params = SqlDbQueries.newParamList();

      params.add(SqlDbQueries.paramInteger("TowId", TowId));

      FieldAccessor towar = SqlDbQueries.readStructOrNull(Connection, query, params, null,
          CloseConnection);
      INumber result = TNumbersFactory.ZERO;

      try {
        if (towar != null && towar.hasField("CenaEw") && towar.getBigDecimal("CenaEw") != null) {
          result = TNumbersFactory.createNumber(towar.getBigDecimal("CenaEw"));
        }
      } catch (DataException ex) {
        ex.printStackTrace();
      }
      return result;
    } finally {
      if (CloseConnection) {
        Connection.close();
      }
    }
  }

  /**
   * Cena zakupu najstarszej otwartej partii (Pozostalo > 0) towaru w magazynie; gdy towar nie ma
   * otwartej partii, zwraca podaną cenę.
   */
  public static INumber findBatchPrice(final int MagId, final int TowId, INumber Cena,
      final DbConnection Connection, final boolean CloseConnection) throws SqlParseException {
    // Only the first row of the ordered result is used. A DataException while reading CenaZak is
    // printed and Cena is returned. The connection stays open for the read and is closed in
    // finally when asked.
    try {
      String query = "SELECT CenaZak FROM PrtMag WHERE TowId=:dTowId AND MagId=:dMagId AND Pozostalo > 0 "
          + "ORDER BY Data, KolejnyWDniu";
      ArrayList params = SqlDbQueries.newParamList();

      params.add(SqlDbQueries.paramInt("dTowId", TowId));
      params.add(SqlDbQueries.paramInt("dMagId", MagId));

      FieldAccessor partia = SqlDbQueries.readStructOrNull(Connection, query, params, null, false);
      INumber result = Cena;

      try {
        if (partia != null && partia.getBigDecimal("CenaZak") != null) {
          result = TNumbersFactory.createNumber(partia.getBigDecimal("CenaZak"));
        }
      } catch (DataException ex) {
        ex.printStackTrace();
      }
      return result;
    } finally {
      if (CloseConnection) {
        Connection.close();
      }
    }
  }

  /**
   * Returns true only when a configuration entry under the prefix derived from ObslugaPartii has
   * the name suffix PartieWOkresieOtwartym and the value "1". Values below 10 get a leading zero:
   * 7 gives "A07" and 42 gives "A42". A null setting, or one above 100, gives false without
   * reading configuration. The connection is closed on both branches when asked.
   */
  public static boolean isPartiaOpenPeriod(final Integer towId, final DbConnection Connection,
      final boolean CloseConnection) throws SqlParseException, DataException {
    String query = "SELECT ObslugaPartii FROM Towar WHERE TowId=:TowId";
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInteger("TowId", towId));
    FieldAccessor TowarPartii = SqlDbQueries.readStructOrNull(Connection, query, params,
        new PartiaSettingMapper(), false);
    Integer intSetting = null;
    try {
      if (TowarPartii != null && TowarPartii.hasField("ObslugaPartii") && TowarPartii.getInteger("ObslugaPartii") != null) {
        intSetting = TowarPartii.getInteger("ObslugaPartii");
      }
    } catch (DataException ex) {
      // A DataException while reading the setting is printed and treated like a missing setting.
      ex.printStackTrace();
    }
    boolean isOpen = false;

    // 100 is the highest accepted value, giving prefix "A100".
    if (intSetting != null && intSetting.intValue() <= 100) {
      String configName = "";
      if (intSetting.intValue() < 10) {
        configName = "A0" + intSetting;
      } else {
        configName = "A" + intSetting;
      }

      RefreshableView rt = Config.findByNamePrefix(Connection, configName, false);
      int idx = -1;
      try {
        // Every entry found is checked, and a later match overwrites an earlier one, so the last
        // matching entry decides.
        while (rt.next()) {
          Config kasaCfg = new Config(rt.getModel());
          idx = kasaCfg.getName().indexOf("_");
          // indexOf never returns less than -1, so this test always passes; a name without "_" is
          // compared whole, since substring(0) is the full name.
          if (idx >= -1) {
            if (kasaCfg.getName().substring(idx + 1).equals("PartieWOkresieOtwartym")) {
              // The value must be exactly "1": an entry "A07_PartieWOkresieOtwartym" set to "1"
              // gives true.
              isOpen = kasaCfg.getValue().equals("1");
            }
          }
        }
      } catch (DataException ex) {
        ex.printStackTrace();
      } finally {
        // On every path through this branch the iterator is closed before the connection.
        rt.close();
        if (CloseConnection) {
          Connection.close();
        }
      }
    } else {
      isOpen = false;
      if (CloseConnection) {
        Connection.close();
      }
    }
    return isOpen;
  }

  /**
   * Returns the Towid for a main or additional code via findTowarByCode, or -1 when the code is
   * null, empty, starts with '2' or matches no active goods.
   */
  public static int getTowidByCode(final String kodKreskowy, final DbConnection Connection,
      final boolean CloseConnection) throws SqlParseException, DataException {
    int TowId = -1;

    if (kodKreskowy == null || kodKreskowy.length() == 0) {
      return TowId;
    }

    // Codes beginning with '2' are not looked up at all; this and the checks above return before
    // any database call, so CloseConnection has no effect on them.
    if (kodKreskowy.toCharArray()[0] == '2') {
      return TowId;
    }

    FieldAccessor szukanyTowar = StockService.findTowarByCode(kodKreskowy, Connection,
        CloseConnection);
    if (szukanyTowar == null) { // nie znalazl towaru o takim kodzie
      return TowId;
    }
    // Towid is read from the row findTowarByCode returned, whichever of its two lookups matched.
    TowId = szukanyTowar.getInteger("Towid");
    return TowId;
  }


  // ********************************************************************************************************************
  // Zapisuje pojedynczy towar wraz ze skladnikami zestawu gastro
  public static int saveTowar(FieldAccessor owner, final DbConnection Connection, final String login, boolean disposeConnection) throws SqlParseException, DataException, DatabaseException, DbConnectionException {
    // With a TowId field the goods are saved through CodeRepository. When the owner also carries
    // GastroSet and GastroSetService.existsGastroSet is true, the gastro set is deleted and saved
    // again. Without TowId the goods are saved first so repo.getId() is available; each Skladniki
    // entry is then copied into a new struct tagged with that id and saved. Both paths return
    // repo.getId(), and the connection stays open until finally.
    try {
      if (owner.hasField("TowId")) {
        CodeRepository repo = new CodeRepository(owner);
        repo.save(true, Connection, false);
        // The delete comes before the save so the stored set is replaced rather than added to.
        if (owner.hasField("GastroSet") && GastroSetService.existsGastroSet(Connection, false)) {
          GastroSetService.deleteGastroSet(owner, Connection, false);
          GastroSetService.saveGastroSet(owner, Connection, true, false);
        }
        return repo.getId();
      }

      CodeRepository repo = new CodeRepository(owner);
      repo.save(true, Connection, false);
      // Skladniki is optional; without it only the goods row is saved.
      ValueList3 skladniki = null; 
      if (owner.hasField("Skladniki")) {
        skladniki = owner.getTable("Skladniki");
      }
      FieldAccessor schemat;
      if (skladniki != null) {
          for (int i = 0; i < skladniki.size(); i++) {
            schemat = (FieldAccessor)skladniki.getItem(i);
            FieldStruct dane = new FieldStruct();
            dane.setInteger("Ordinal", schemat.getInteger("Ordinal"));
            dane.setString("Name", schemat.getString("Name"));
            dane.setInteger("Type", schemat.getInteger("Type"));
            dane.setBigDecimal("Quantity", schemat.getBigDecimal("Quantity"));
            dane.setBigDecimal("Price", schemat.getBigDecimal("Price"));
            dane.setTable("Produkty", schemat.getTable("Produkty"));
            // The new goods id is converted through INumber to a BigDecimal because this field is
            // written with setBigDecimal.
            dane.setBigDecimal("GastroSetProductId", TNumbersFactory.createNumber(repo.getId().intValue()).asBigDecimal());
            // existsGastroSet is checked for each component; when it is false the components are
            // skipped while the goods stay saved.
            if (GastroSetService.existsGastroSet(Connection, false)) {
            	GastroSetService.saveGastroSet(dane, Connection, true, false);
            }
          }
      }
      return repo.getId();
    } finally {
      if (disposeConnection) {
        Connection.close();
      }
    }
  }

}
