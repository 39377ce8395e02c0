/*
 * Keeps an in-memory list of scheduled price rows and answers price lookups by product and time.
 * Each row is a PriceEntry built from HarmCeny joined with its HarmWpis header and Towar product
 * columns. load fills a new buffer with every row; reload then reads only rows whose Zmiana is
 * later than latestDate and merges them by HarmId and TowId, giving every listener a
 * ChangeNotifier when at least one row was new. indexOfEntry picks the entry valid for a product
 * at a moment, and the getPrice methods read its net prices by that index. load, reload, save and
 * loadAllStruct close the connection in finally when commit is true; queryAll, queryChangedSince
 * and loadById pass commit to DbFactory instead.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.DataType3;
import unnamed.DataType4;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.ViewListener;
import unnamed.CalendarDate;

public class SchedulePriceBuffer {

    /**
     * PriceEntry objects in read order; mergeEntry only appends or updates in place, so existing
     * indexes do not shift.
     */
    private ArrayList entries;
    /**
     * Newest change date among loaded entries and the lower bound bound into reload's query; it
     * starts at millis 0, so any entry changed after the epoch raises it.
     */
    private Date latestDate;

    /**
     * Listeners that are given the ChangeNotifier when a reload adds rows; ChangeNotifier reads
     * this list directly.
     */
    List listeners = new ArrayList();
    /**
     * Integer product ids waiting for the next collectIds call, which removes them; the
     * synchronized wrapper makes each single add or remove atomic.
     */
    List pendingIds = Collections.synchronizedList(new ArrayList());

    /**
     * Base price query, limited to HarmTyp 0 or 1. With active false it adds the condition
     * Uwzgledniony<>2; with true it adds nothing. Callers append further AND conditions, which
     * works because the WHERE clause is always present.
     */
    private static String selectPriceQuery(boolean active) {
        return "SELECT HarmCeny.* " +
                ",HarmWpis.* " +
                ", Towar.Nazwa " +
                ", Towar.Skrot" +
                ", Towar.Stawka" +
                ", Towar.Indeks2"+
                ", Towar.Kod "+
                " FROM HarmCeny " +
                "LEFT JOIN HarmWpis ON HarmCeny.HarmId=HarmWpis.HarmId " +
                " LEFT JOIN Towar ON HarmCeny.TowId=Towar.TowId"+
                " WHERE (HarmWpis.HarmTyp = 0 OR HarmWpis.HarmTyp=1) "+(active?"":"  AND HarmWpis.Uwzgledniony<>2 ");
    }

    /**
     * Type 1 headers whose WaznyDo is already past and type 0 headers whose WaznyOd is already
     * past, measured by the database's getDate(), so the server clock decides.
     */
    private static String selectValidQuery() {
        return  "SELECT HarmWpis.* FROM HarmWpis "
               +"WHERE (HarmTyp=1 AND WaznyDo< getDate()) "
               +"OR (HarmTyp=0 AND WaznyOd<getDate()) ";
    }

    /**
     * One placeholder, a Zmiana lower bound, added to the filtered base query.
     */
    private static String selectChangedQuery() {
        return selectPriceQuery(false) +" AND HarmWpis.Zmiana > ?";
    }

    /**
     * Rows of one schedule by HarmId, built with active true so no Uwzgledniony condition applies.
     */
    private static String selectByIdQuery() {
        return selectPriceQuery(true) +" AND HarmWpis.HarmId = ?";
    }

    /**
     * Header lookup save uses to compare the stored and incoming Zmiana.
     */
    private static String selectHarmWpisByIdQuery() {
        return "SELECT * FROM HarmWpis "
               +"WHERE HarmId = ? ";
    }

    /**
     * Clears all price lines of a schedule before save inserts them again.
     */
    private static String deleteHarmCenyQuery() {
        return  "DELETE FROM HarmCeny "
               +"WHERE HarmId= ? ";
    }

    /**
     * Placeholders 1 to 11 follow buildHarmWpisParams numbering, with HarmId last as the WHERE
     * key.
     */
    private static String updateHarmWpisQuery() {
        return  "UPDATE HarmWpis SET HarmTyp = ? "
               +", Nazwa = ?"
               +", Opcje = ? "
               +", Aktywny = ?"
               +",Uwzgledniony = ? "
               +", Zmiana = ? "
               +", PolId = ? "
               +", CentrHarmId= ? "
               +", WaznyOd = ?"
               +",WaznyDo = ? "
               +" WHERE HarmId = ?";
    }

    /**
     * Placeholder order matches buildHarmCenaParams numbering 1 to 11.
     */
    private static String insertHarmCenyQuery() {
        return "INSERT INTO HarmCeny (HarmId"
               +",TowId"
               +",CenaDet"
               +",  CenaHurt"
               +",CenaDod"
               +",CenaNoc"
               +", Cena5"
               +",cena6"
               +",ProgPromocji"
               +",  CenaOtwarta"
               +",Inne) "
               +"VALUES (?,?,?,  ?,?,?, ?,?,?, ?,?)";
    }

    /**
     * Same column order as the update, HarmId last, so one parameter list from buildHarmWpisParams
     * serves both statements.
     */
    private static String insertHarmWpisQuery() {
        return "INSERT INTO HarmWpis (HarmTyp"
               +",Nazwa"
               +",Opcje"
               +", Aktywny"
               +",Uwzgledniony"
               +",Zmiana"
               +",PolId"
               +",CentrharmId"
               +",WaznyOd"
               +", WaznyDo"
               +",HarmId) "
               +"VALUES (?,?,?,  ?,?,?,?,?,?, ?,?)";
    }

    /**
     * Copies every row into entries without merging and tracks the newest change date. A
     * DataException on one row skips that row only. One from source.next stops reading but keeps
     * the rows read so far, and the view is closed in both cases.
     */
    private SchedulePriceBuffer(RefreshableView source) {
        entries = new ArrayList();
        latestDate = DateFactory.fromMillis(0).toJavaDate();
        try {
            while (source.next()) {
                try {
                    PriceEntry entry = new PriceEntry(this, source.getModel());
                    entries.add(entry);
                    if (entry.getChanged().after(latestDate))
                        latestDate = entry.getChanged();
                } catch (DataException ex2) {
                    ex2.printStackTrace();
                }
            }
        } catch (DataException ex1) {
            ex1.printStackTrace();
        }
        source.close();
    }

    /**
     * Matches on both HarmId and TowId. Every matching holder is updated from the entry and the
     * method returns false. Only an entry with no match is appended, which returns true.
     */
    private boolean mergeEntry(PriceEntry entry, UdrIdFactory keyFactory) {
        boolean result = true;
        for (PriceEntry holder : (ArrayList<PriceEntry>)entries) {
            try {
                if (entry.getHarmId().compareTo(holder.getHarmId()) == 0 &&
                    entry.getTowId().compareTo(holder.getTowId()) == 0
                   ) {
                    result = false;
                    holder.updateFrom(entry, keyFactory);
                    // An update can move latestDate forward, raising the lower bound of the next
                    // reload.
                    if (entry.getChanged().after(latestDate))
                        latestDate = entry.getChanged();
                }
            } catch (DataException ex) {
                // A failed comparison skips that holder only, so if no other holder matches, the
                // entry is appended.
                ex.printStackTrace();
            }
        }

        if (result)
            entries.add(entry);
        return result;
    }

    /**
     * Only appended rows count as a change. One ChangeNotifier is then passed to each listener's
     * addCallback instead of calling notifyChanged here.
     */
    void loadEntries(RefreshableView source, UdrIdFactory keyFactory) {
        try {
            boolean wasChange = false;
            while (source.next()) {
                PriceEntry entry = new PriceEntry(this, source.getModel());
                if (mergeEntry(entry, keyFactory))
                    wasChange = true;
            }
            if (wasChange) {
                ChangeNotifier worker = new ChangeNotifier(this);
                for (java.util.Iterator it = listeners.iterator();
                     it.hasNext(); ) {
                    ViewListener item = (ViewListener) it.next();
                    item.addCallback(worker);
                }
            }
        } catch (DataException ex1) {
            // A DataException ends the loop and skips the notification, even when rows were
            // already merged.
            ex1.printStackTrace();
        }
        source.close();
    }

    /**
     * Index of the active entry for towId whose window strictly contains currentTime; when several
     * match, the one with the latest ValidFrom wins, and -1 means none. Example: A valid 10 to 100
     * and B valid 40 to 60; at 50 both match and B wins, at 70 only A does, at exactly 40 B is
     * excluded.
     */
    int indexOfEntry(Value2 towId, Date currentTime) {
        int result = -1;
        CalendarDate storedFrom = DateFactory.fromMillis(0);
        for (int i = 0; i < entries.size(); i++) {
            PriceEntry item = (PriceEntry) entries.get(i);
            try {
                if (item.isActive()) {
                    if (item.getTowId().compareTo(towId) == 0) {
                        if (currentTime.after(item.getValidFrom()) &&
                            currentTime.before(item.getValidTo())) {
                            // Strict after keeps the earlier index when two entries share
                            // ValidFrom, and an entry whose ValidFrom is not after millis 0 never
                            // wins.
                            if (item.getValidFrom().after(storedFrom.toJavaDate())) {
                                result = i;
                                storedFrom = DateFactory.fromDate(item.
                                        getValidFrom());
                            }
                        }
                    }
                }
            } catch (DataException ex2) {
                ex2.printStackTrace();
            }
        }
        return result;
    }

    Date getLatestDate() {
        return latestDate;
    }

    /**
     * Collects the int keys of products whose entries start or end strictly inside the interval
     * from currentTime to compareTime, plus every queued pending id; isActive is not consulted,
     * and the set keeps each id once.
     */
    java.util.Set collectIds(Date currentTime, Date compareTime, UdrIdFactory keyFactory) {
        HashSet keys = new HashSet();
        for (PriceEntry entry : (ArrayList<PriceEntry>)entries) {
            // Example with currentTime 10 and compareTime 20: an entry from 15 to 30 matches by
            // ValidFrom and one from 5 to 12 by ValidTo, but one from 5 to 30 spans the interval
            // without either date inside it and is skipped.
            if (entry.getValidFrom().after(currentTime) && entry.getValidFrom().before(compareTime) ||
                entry.getValidTo().after(currentTime) && entry.getValidTo().before(compareTime))
                try {
                    keys.add(keyFactory.getIntValue(entry.getTowId()));
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
        }
        // Removing from the front until the list is empty drains it, so each queued id is returned
        // by one call only.
        while (pendingIds.size() > 0) {
            Integer item = (Integer) pendingIds.remove(0);
            keys.add(item);
        }

        return keys;
    }

    /**
     * Builds a fresh buffer from the filtered base query and returns null if the query fails to
     * parse; the constructor reads the whole view before finally runs.
     */
    static SchedulePriceBuffer load(DbConnection connection,
                                    UdrIdFactory    keyFactory,
                                    boolean         commit) {
        SchedulePriceBuffer result = null;
        try {
            RefreshableView source = DbFactory.readIterator(connection,
                    selectPriceQuery(false),
                    DbFactory.newParamList(),
                    new PriceMapper(keyFactory),
                    false);
            result = new SchedulePriceBuffer(source);
        } catch (SqlParseException ex) {
            ex.printStackTrace();
        } finally {
            if (commit)
                connection.close();
        }
        return result;
    }

    /**
     * Reads rows changed after the buffer's latest date and merges them through loadEntries; a
     * parse failure is printed and leaves the buffer unchanged.
     */
    static void reload(DbConnection            connection,
                                 SchedulePriceBuffer     buffer,
                                 UdrIdFactory            keyFactory,
                                 boolean                 commit) {
        try {
            RefreshableView source = DbFactory.readIterator(connection,
                    selectChangedQuery(),
                    DbFactory.objectParamList(
                            DateFactory.fromDate(buffer.getLatestDate())),
                    new PriceMapper(keyFactory),
                    false);
            buffer.loadEntries(source, keyFactory);
        } catch (SqlParseException ex1) {
            ex1.printStackTrace();
        } finally {
            if (commit)
                connection.close();
        }

    }

    /**
     * PolId and CentrharmId are optional: if reading either throws, a parameter built from
     * DataType3.INTEGER takes its slot. A DataException on any other field returns null, which
     * save turns into a DetailedException.
     */
    private static ArrayList buildHarmWpisParams(FieldAccessor source,
                                                  UdrIdFactory keyFactory) throws SqlParseException {
        ArrayList result = new ArrayList();
        try {
            result.add(DbFactory.createParam(1, source.getInteger("HarmTyp")));
            result.add(DbFactory.createParam(2, source.getString("Nazwa")));
            result.add(DbFactory.createParam(3, source.getString("Opcje")));
            result.add(DbFactory.createParam(4, source.getInteger("Aktywny")));
            result.add(DbFactory.createParam(5, source.getInteger("Uwzgledniony")));
            result.add(DbFactory.createParam(6, source.getDate("Zmiana")));
            try {
                result.add(DbFactory.createParam(7,
                        keyFactory.getIntValue(source.getValue("PolId"))));
            } catch (DataException ex1) {
                result.add(DbFactory.createParam(7, DataType3.INTEGER));
            }
            try {
                result.add(DbFactory.createParam(8,
                        source.getInteger("CentrharmId")));
            } catch (DataException ex2) {
                result.add(DbFactory.createParam(8, DataType3.INTEGER));
            }
            result.add(DbFactory.createParam(9, source.getDate("WaznyOd")));
            result.add(DbFactory.createParam(10, source.getDate("WaznyDo")));
            result.add(DbFactory.createParam(11,
                    keyFactory.getIntValue(source.getValue("HarmId"))));
        } catch (DataException ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Cena5, cena6, ProgPromocji and CenaOtwarta fall back to a parameter built from a DataType3
     * type both when the value is null and when reading it throws. A DataException on any other
     * field makes the method return null.
     */
    private static ArrayList buildHarmCenaParams(FieldAccessor source,
                                                  UdrIdFactory keyFactory) throws SqlParseException {
        ArrayList result = new ArrayList();
        try {
            result.add(DbFactory.createParam(1,
                    keyFactory.getIntValue(source.getValue("HarmId"))));
            result.add(DbFactory.createParam(2,
                    keyFactory.getIntValue(source.getValue("TowId"))));
            result.add(DbFactory.createParam(3, source.getBigDecimal("CenaDet")));
            result.add(DbFactory.createParam(4, source.getBigDecimal("CenaHurt")));
            result.add(DbFactory.createParam(5, source.getBigDecimal("CenaDod")));
            result.add(DbFactory.createParam(6, source.getBigDecimal("CenaNoc")));
            try {
                if (source.getBigDecimal("Cena5") != null)
                    result.add(DbFactory.createParam(7,
                            source.getBigDecimal("Cena5")));
                else
                    result.add(DbFactory.createParam(7, DataType3.NUMBER));
            } catch (DataException ex1) {
                result.add(DbFactory.createParam(7, DataType3.NUMBER));
            }
            try {
                if (source.getBigDecimal("cena6") != null)
                    result.add(DbFactory.createParam(8,
                            source.getBigDecimal("cena6")));
                else
                    result.add(DbFactory.createParam(8, DataType3.NUMBER));
            } catch (DataException ex2) {
                result.add(DbFactory.createParam(8, DataType3.NUMBER));
            }
            try {
                if (source.getBigDecimal("ProgPromocji") != null)
                    result.add(DbFactory.createParam(9,
                            source.getBigDecimal("ProgPromocji")));
                else
                    result.add(DbFactory.createParam(9, DataType3.NUMBER));
            } catch (DataException ex3) {
                result.add(DbFactory.createParam(9, DataType3.NUMBER));
            }
            try {
                if (source.getInteger("CenaOtwarta") != null)
                    result.add(DbFactory.createParam(10,
                            source.getInteger("CenaOtwarta")));
                else
                    result.add(DbFactory.createParam(10, DataType3.INTEGER));
            } catch (DataException ex4) {
                result.add(DbFactory.createParam(10, DataType3.INTEGER));
            }
            result.add(DbFactory.createParam(11, source.getString("Inne")));
        } catch (DataException ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * One parameter list per table row, in row order; an unreadable row raises DetailedException.
     */
    private static ArrayList buildAllHarmCenaParams(ValueList3 items, UdrIdFactory keyFactory)
            throws SqlParseException, DataException, DetailedException {
        ArrayList result = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            ArrayList params = buildHarmCenaParams((FieldAccessor) items.getItem(i), keyFactory);
            if (params == null)
                throw new DetailedException("Unreadable HarmCeny row", new IllegalArgumentException("HarmCeny"));
            result.add(params);
        }
        return result;
    }

    /**
     * Returns an unread view over all filtered price rows; parse errors become DetailedException.
     */
    static RefreshableView queryAll(DbConnection    connection,
                                    UdrIdFactory    keyFactory,
                                    boolean         commit)
        throws DetailedException {
        RefreshableView result = null;
        try {
            result = DbFactory.readIterator(connection,
                    selectPriceQuery(false),
                    DbFactory.newParamList(),
                    new PriceMapper(keyFactory),
                    commit);
        } catch (SqlParseException ex2) {
            throw new DetailedException(ex2.getMessage(), ex2);
        }
        return result;
    }

    /**
     * Like queryAll, but limited to rows whose Zmiana is after currentTime, passed by its millis.
     */
    static RefreshableView queryChangedSince(DbConnection     connection,
                                                Timestamp currentTime,
                                                UdrIdFactory     keyFactory,
                                                boolean          commit)
        throws DetailedException {
        RefreshableView result = null;
        try {
            result = DbFactory.readIterator(connection,
                    selectChangedQuery(),
                    DbFactory.objectParamList(DateFactory.fromMillis(currentTime.getTime())),
                    new PriceMapper(keyFactory),
                    commit);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Writes one schedule from source, its header to HarmWpis and the rows of its HarmCeny table
     * as price lines. It first reads the stored header by HarmId and writes nothing if the stored
     * Zmiana is not earlier than the incoming one. A SqlParseException from that read switches to
     * the insert path; otherwise the header is updated and its old lines deleted, and then every
     * line is inserted.
     */
    static void save(DbConnection    connection,
                     FieldAccessor   source,
                     UdrIdFactory    keyFactory,
                     boolean         commit)
        throws DetailedException {
        try {

            boolean shouldUpdate = true;
            Value2 key = source.getValue("HarmId");
            try {
                FieldAccessor checkItem =
                        DbFactory.readStruct(connection,
                        selectHarmWpisByIdQuery(),
                        DbFactory.intParamList(key, keyFactory),
                        new HarmKeyMapper(keyFactory),
                        "Błąd w funkcji TSchedulePriceBuffer.readHarmonogramById",
                        false);
                // The stored schedule is not older than the incoming one.
                if (!checkItem.getDate("Zmiana").before(source.
                        getDate("Zmiana"))) {
                    // finally still runs on this return, closing the connection when commit is
                    // true.
                    return;
                }
            } catch (SqlParseException sqlex) {
                shouldUpdate = false;
            }

            // Both parameter sets are built before the first write, so an unreadable header or
            // price row stops the save with nothing written.
            ArrayList headerParams = buildHarmWpisParams(source, keyFactory);
            if (headerParams == null)
                throw new DetailedException("Unreadable HarmWpis row", new IllegalArgumentException("HarmWpis"));
            ArrayList priceParams = buildAllHarmCenaParams(source.getTable("HarmCeny"), keyFactory);

            if (shouldUpdate) {
                DbFactory.write(connection, updateHarmWpisQuery(),
                                        headerParams,
                                        "", false);
                // Deleting first makes the inserted lines replace the stored set instead of adding
                // to it.
                DbFactory.write(connection, deleteHarmCenyQuery(),
                                        DbFactory.intParamList(key, keyFactory),
                                        "",
                        false);
            } else {
                DbFactory.write(connection, insertHarmWpisQuery(),
                                        headerParams,
                                        "",
                        false);
            }
            for (int i = 0; i < priceParams.size(); i++) {
                DbFactory.write(connection, insertHarmCenyQuery(),
                                        (ArrayList) priceParams.get(i),
                                        "",
                        false);
            }
        } catch (DataException dataex) {
            // Data and parse errors are wrapped in DetailedException, and finally still closes the
            // connection when commit is true.
            throw new DetailedException(dataex.getMessage(), dataex);
        } catch (SqlParseException sqlexex1) {
            throw new DetailedException(sqlexex1.getMessage(), sqlexex1);

        } finally {
            if (commit)
                connection.close();
        }
    }

    /**
     * Groups entries by HarmId into structs with DateFrom, DateTo, IsPromotion, HarmId and a
     * Products table, adding to that table one product per entry with its gross prices, names,
     * PKWIU, barcode and VAT rate.
     */
    ValueList3 buildPriceStruct() throws DetailedException {
        StructValue result = new StructValue(DataType4.STRUCT);
        Hashtable fragments = new Hashtable();
        CalendarDate currentTime = DateFactory.now();
        for (PriceEntry entry : (ArrayList<PriceEntry>)entries) {
            try {
                // A promotion is kept until its ValidTo passes, and any other entry only while its
                // ValidFrom is not yet past. Example at now 50: promotion 10 to 40 is skipped, 10
                // to 60 kept, and a non-promotion starting at 40 is skipped while one starting at
                // 60 is kept.
                if ((!entry.promotion || entry.getValidTo().before(currentTime.toJavaDate())) &&
                    (entry.promotion || entry.getValidFrom().before(currentTime.toJavaDate()))                        )
                    continue;

                Value2 key = entry.getHarmId();
                StructValue pricelist = null;
                FieldStruct fragment = null;
                // Keyed by HarmId's string form, so the first entry of a schedule sets its dates
                // and IsPromotion, and later entries only add products.
                if (fragments.containsKey(key.toString())) {
                    fragment =
                            (FieldStruct) fragments.get(key.
                                    toString());
                    fragment.setIdentifier("HarmId", key);
                    pricelist = (StructValue) fragment.getTable("Products");

                } else {
                    fragment = new FieldStruct();
                    fragment.setDate("DateFrom", entry.getValidFrom());
                    fragment.setDate("DateTo", entry.getValidTo());
                    pricelist = new StructValue(DataType4.STRUCT);
                    fragment.setTable("Products", pricelist);
                    fragment.setBoolean("IsPromotion", entry.promotion);
                    fragment.setIdentifier("HarmId", key);
                    fragments.put(key.toString(), fragment);
                }

                FieldStruct product = new FieldStruct();
                product.setIdentifier("ProductId", entry.getTowId());
                product.setBigDecimal("Price1", entry.getGrossPrice1());
                product.setBigDecimal("Price2", entry.getGrossPrice2());
                product.setBigDecimal("Price3", entry.getGrossPrice3());
                product.setBigDecimal("Price4", entry.getGrossPrice4());
                product.setString("ProductName", entry.name);
                product.setString("ProductAbbrevName", entry.abbrevName);
                product.setString("PKWIU", entry.getPkwiu());
                product.setString("Barcode", entry.getCode());
                product.setBigDecimal("VatRate", TNumbersFactory.createNumber(entry.getVatRate()).asBigDecimal());

                pricelist.add(product);
            } catch (DataException ex2) {
                ex2.printStackTrace();
                // Any DataException aborts the whole build after its trace is printed.
                throw new DetailedException(ex2.getLocalizedMessage(), ex2);
            }
        }

        // Fragments come out in Hashtable key order, not in the order the entries were read.
        for (String key : (Set<String>)fragments.keySet()) {
            try {
                result.add(fragments.get(key));
            } catch (DataException ex3) {
                ex3.printStackTrace();
                throw new DetailedException(ex3.getLocalizedMessage(), ex3);
            }
        }

        return result;
    }

    public void addListener(ViewListener listener) {
        listeners.add(listener);
    }

    /**
     * List.remove takes out only the first element equal to listener.
     */
    public void removeListener(ViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Loads every header matched by selectValidQuery, one model per row via HarmonyRowMapper, into
     * one struct list. The view is closed in finally if it was opened, and the connection is
     * closed too when commit is true. A parse error is wrapped with its SQL state as the message.
     */
    static ValueList3 loadAllStruct(DbConnection    connection,
                                            UdrIdFactory    keyFactory,
                                            boolean         commit)
            throws DetailedException {
        StructValue result = null;
        RefreshableView source = null;
        try {

            result = new StructValue(DataType4.STRUCT);
            source = DbFactory.readIterator(connection,
                    selectValidQuery(),
                    DbFactory.newParamList(),
                    new HarmonyRowMapper(keyFactory),
                    false);
            while(source.next()){
                result.add(source.getModel());
            }

        } catch (SqlParseException ex2) {
            ex2.printStackTrace();
            throw new DetailedException(ex2.getSqlState(), ex2);
        } catch (DataException ex) {
            ex.printStackTrace();
            throw new DetailedException(ex.getLocalizedMessage(), ex);
        }finally {
            if (source != null)
                source.close();
            if (commit)
                    connection.close();
        }
        return result;
    }

    /**
     * Reads one schedule's rows by HarmId through PricePlanRowMapper into a single FieldAccessor;
     * commit is passed to readStruct.
     */
    public static FieldAccessor loadById(DbConnection connection,
                                            Value2 harmId,
                                            UdrIdFactory keyFactory,
                                            boolean commit)
        throws DetailedException {
        FieldAccessor result = null;
        try {

            result = DbFactory.readStruct(connection,
                                        selectByIdQuery(),
                                        DbFactory.intParamList(harmId, keyFactory),
                                        new PricePlanRowMapper(keyFactory),
                                        "Błąd w funkcji TSchedulePriceBuffer.readHarmonogramById",
                                        commit);
        } catch (SqlParseException sqlex) {
            throw new DetailedException(sqlex.getMessage(), sqlex);
        }
        return result;
    }

    /**
     * index is expected from indexOfEntry; its -1 result makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    BigDecimal getPrice1(int index){
        return ((PriceEntry)entries.get(index)).getNetPrice1();
    }

    BigDecimal getPrice2(int index){
        return ((PriceEntry)entries.get(index)).getNetPrice2();
    }

    BigDecimal getPrice3(int index){
        return ((PriceEntry)entries.get(index)).getNetPrice3();
    }

    BigDecimal getPrice4(int index){
        return ((PriceEntry)entries.get(index)).getNetPrice4();
    }    
}
