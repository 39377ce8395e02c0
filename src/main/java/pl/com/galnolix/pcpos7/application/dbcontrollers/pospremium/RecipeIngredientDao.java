/*
 * Reads and writes rows of the Ingredient table. Type 1 rows are recipe patterns: a packet product
 * made of ingredient products, each with a quantity. Type 2 rows are transfer patterns that pair
 * an incoming product with an outgoing one. Exchange records arrive as FieldAccessor rows whose
 * external product ids are mapped to local ids through sybMap before anything is written.
 * saveRecipe and saveTransferPatterns compare that incoming data with the stored rows, then
 * delete, insert or update inside one transaction; touchProduct stamps changed recipe products so
 * the since-date queries at the end can find them.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pl.com.galnolix.pos72db.IdNameList;
import pl.com.galnolix.pos72db.MessageListener;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.CauseWrappedException;
import unnamed.DbConnectionException;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ItemFormula;
import unnamed.MessageException;
import unnamed.OperationException2;
import unnamed.ProductLine2;
import unnamed.ReceiptRefundFactory;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.ShiftException;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.ConfigException2;

/**
 * Every member is static and there are no fields, so nothing is shared between calls. Each method
 * works only on the DbConnection it is given, and several of them close it in finally when their
 * close flag is set.
 */
public class RecipeIngredientDao {

    /**
     * Pobranie składników receptury dla towaru z bazy lokalnej (pos 7.3).
     *
     * @param packetID identyfikator towaru
     * @param con połączenie z bazą
     * @return lista składników receptury
     * @throws unnamed.DetailedException
     */
    public static ArrayList getIngredients(Value2 packetID, DbConnection con) throws DetailedException, ConfigException2 {
        // The view holds at most one grouped model for the packet, so a single next() check is
        // enough. Its "IngredientItems" table carries one entry per ingredient row. An empty list
        // is returned when the packet has no recipe.
        try {
            // Only Type 1 rows whose IsAuto is null or 1 come back, so ingredients stored with
            // IsAuto 0 are left out of the result.
            RefreshableView ri = queryIngredients(packetID, con, false);
            ArrayList<ItemFormula> packet = new ArrayList<ItemFormula>();
            if (ri.next()) {
                FieldAccessor fa = ri.getModel();
                ValueList3 items = fa.getTable("IngredientItems");
                FieldAccessor ingredient;

                Value2 ingredientID;
                INumber ilosc;
                ProductLine2 pl;
                for (int j = 0; j < items.size(); j++) {
                    ingredient = (FieldAccessor) items.getItem(j);

                    ingredientID = ingredient.getValue("IngredientId");
                    ilosc = TNumbersFactory.createNumber(ingredient.getBigDecimal("Quantity"));

                    // Each ingredient id becomes a sale line built by ReceiptRefundFactory and is
                    // paired with its recipe quantity. The result holds one ItemFormula per row of
                    // the grouped model, in the order the view lists them.
                    pl = new ProductLine2(ReceiptRefundFactory.createSaleEditorById(ingredientID));
                    packet.add(new ItemFormula(ilosc, pl));
                }
            }
            return packet;
        } catch (SqlParseException ex) {
            // Each of the four caught types is printed and rethrown as DetailedException with the
            // original as its cause, so callers handle one exception type. ConfigException2 is not
            // caught here and passes straight through.
            ex.printStackTrace();
            throw new DetailedException("Odczyt SQL jednego wzorca receptury z bazy pos 7.3 ", ex);
        } catch (DataException ex) {
            ex.printStackTrace();
            throw new DetailedException("Odczyt SQL jednego wzorca receptury z bazy pos 7.2 ", ex);
        } catch (ShiftException ex) {
            ex.printStackTrace();
            throw new DetailedException("Odczyt SQL jednego wzorca receptury z bazy pos 7.2 ", ex);
        } catch (MessageException ex) {
            ex.printStackTrace();
            throw new DetailedException("Odczyt SQL jednego wzorca receptury z bazy pos 7.2 ", ex);
        }

    }

    /**
     * packetID is converted to an int by the session's id factory, so it must be an id that
     * factory can convert. The rows come back through openVertIterator with
     * IngredientPacketMapper, which produces the grouped model that getIngredients reads.
     */
    public static RefreshableView queryIngredients(Value2 packetID, DbConnection con, boolean fViewAlive) throws SqlParseException, DataException {
        StringBuilder sql = new StringBuilder("");

                           sql.append("SELECT ");
                       sql.append("Ingredient.PacketId AS PacketId, ") ;
                  sql.append("Ingredient.IngredientId AS IngredientId, ") ;
                        sql.append("Ingredient.Quantity AS Quantity ") ;
                         sql.append("FROM Ingredient ") ;
            // Type is bound to 1 below, which limits the query to recipe rows. The IsAuto test
            // keeps rows that are automatic or have no flag at all.
            sql.append("WHERE Ingredient.PacketId = :PacketId AND Ingredient.Type = :Type ");
              sql.append( "And (IsAuto IS NULL OR IsAuto = 1) ");
             ArrayList params = new ArrayList();
        params.add(SqlDbQueries.paramInt("PacketId", PosPremiumDb.getSessionProvider().getIntValue(packetID)));

        params.add(SqlDbQueries.paramInt("Type", 1));

        return SqlDbQueries.openVertIterator(con, sql.toString(), params, new IngredientPacketMapper(), false);
    }

    /**
     * Lists every Type 1 recipe row with the packet product's name. Rows are ordered by packetId
     * so the rows of one recipe sit next to each other. The LEFT JOIN keeps rows whose product is
     * missing, with a null Name.
     */
    public static RefreshableView queryIncomeIngredients(DbConnection con, boolean fViewAlive) throws DetailedException {
        // lista wzorcow dla paragonu

        try {
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dType", 1));
            // Unlike queryIngredients, this passes fViewAlive on to the view it opens.
            return SqlDbQueries.openVertIterator(con, selectIncomeSql(), params, new IngredientPacketNameMapper(), fViewAlive);
        } catch (SqlParseException ex) {
            throw new DetailedException("Odczyt SQL wzorców receptur z bazy pos 7.2 dla paragonu ", ex);
        }

    }

    /**
     * Lists Type 2 transfer rows with both product names. When transferToId is null every transfer
     * row is returned; otherwise only rows whose outgoing product matches it are returned.
     */
    public static RefreshableView queryTransferPatterns(Value2 transferToId, DbConnection con, boolean fViewAlive) throws DetailedException {

        try {
            UdrIdFactory udrIdFactory = PosPremiumDb.getSessionProvider();
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dType", 2));
            // dProductOutcomeId is bound only when selectTransferWithNamesSql emits its
            // placeholder, and both use the same non-null test on transferToId. The two checks
            // must change together, or the query gets a parameter with no placeholder, or a
            // placeholder with no value.
            if (transferToId != null) {
                params.add(SqlDbQueries.paramInt("dProductOutcomeId", udrIdFactory.getIntValue(transferToId)));
            }
            // The id factory is handed to the row mapper so ids are mapped with the same factory
            // the filter value was converted with.
            return SqlDbQueries.openRowIterator(con, selectTransferWithNamesSql(transferToId), params, new IngredientIncomeMapper(udrIdFactory), fViewAlive);

        } catch (SqlParseException ex) {
            throw new DetailedException("Odczyt SQL wzorców przesunięć z bazy pos 7.2 ", ex);
        } catch (DataException ex) {
            throw new DetailedException("Odczyt SQL wzorców przesunięć z bazy pos 7.2 ", ex);
        }

    }

    /**
     * Kasowanie wzorów, które nie maja członów w pliku xml
     *
     * @param recipes - lista producId z xml
     * @param messages - interfejs do obsługi komunikatów w oknie statusu
     * @param connectionToPosDatabase - połączenie z bazą kasy
     * @return
     * @throws unnamed.DataExchangeException
     */
    public static int deleteRecipesNotIn(Set recipes, MessageListener messages, DbConnection connectionToPosDatabase, boolean fCloseConnectionOnExit) throws DataExchangeException {
        // usunięcie receptur dla których nie ma wzorów głównych
        Set usedProductId = new HashSet();
        // f records whether a transaction was begun, so the catch rolls back only when one is
        // open. The early return of 0 happens before f is set.
        boolean f = false;
        try {

            // Only Type 1 recipe rows are considered here; transfer patterns are never touched by
            // this method.
            int iType = 1;
             // wyszukanie wzorców
            RefreshableView ri = SqlDbQueries.openRowIterator(connectionToPosDatabase,
                    "select distinct PacketId from Ingredient where Type = :type", SqlDbQueries.singleIntParam("type", iType), (RowTransformer) null, false);

            while (ri.next()) {
                // The int from DataUtils.toInt is autoboxed to Integer. recipes must therefore
                // hold Integer values for removeAll to match them, because an Integer never equals
                // a Long or a String with the same digits.
                usedProductId.add(DataUtils.toInt(ri.getModel().getObject("PacketId")));
            }
            ri.close();
             // lista bez naglowkow z xml - lista do skasowania
            usedProductId.removeAll(recipes);

            // The set now holds packets that have recipes in the database but are absent from the
            // exchange list. Example: stored {10, 11, 12} minus recipes {10, 12} leaves {11}, so
            // only packet 11's recipe is deleted. When nothing remains, 0 is returned without
            // opening a transaction.
            if (usedProductId.size() == 0) {
                return 0;
            }
            int updatesCount = 0;
            // start
            startTransaction(connectionToPosDatabase);
            // From here on a transaction is open, so any failure must roll it back.
            f = true;
            Iterator it = usedProductId.iterator();
            while (it.hasNext()) {
                // do skasowania
                Integer scannedProductId = (Integer) it.next();
                // The product is touched and its rows are deleted inside the same transaction, so
                // the lastupdate change and the deletion commit or roll back together.
                int productId = scannedProductId;

                // oznaczenie zmiany towaru
                touchProduct(productId, connectionToPosDatabase);

                // skasowanie
                deleteRecipeIngredients(productId, iType, connectionToPosDatabase, false);
                // updatesCount counts packets processed, not database rows. One recipe can span
                // several rows, and all of them are removed by the single delete.
                updatesCount++;
                messages.handleError("Kasowanie wzorca receptury dla productId = " + productId);
            }
             // zapis
            commitQuietly(connectionToPosDatabase);
            return updatesCount;
        } catch (Throwable ex) {
            if (f) {
                rollbackQuietly(connectionToPosDatabase);
            }
            throw new DataExchangeException("Kasowanie wzorców receptury: ", ex);
        } finally {
            // Closing happens in finally, so the connection is released on success, on early
            // return and on failure alike.
            if (fCloseConnectionOnExit) {
                connectionToPosDatabase.close();
            }
        }

    }

    /**
     * Kasowanie wzorca - przesuniecie
     *
     * @return liczba skasowanych wzorców
     * @throws unnamed.DataExchangeException
     */
    public static int deleteTransferPatterns(MessageListener messages, DbConnection con, boolean fCloseConnectionOnExit) throws DataExchangeException {
        boolean f = false;
        try {

            // The id factory is created here rather than taken from the session. The same instance
            // maps the stored rows in loadTransferPatterns and converts their ids back to ints
            // below.
            UdrIdFactory udrIdFactory = UdrIdFactoryProvider.create();
            ArrayList e = loadTransferPatterns(con, udrIdFactory);

            // With no stored transfer rows, 0 is returned and no transaction is started.
            if (e.size() == 0) {
                return 0;
            }

            int updatesCount = 0;
            startTransaction(con);
            f = true;
            Iterator it = e.iterator();

            while (it.hasNext()) {
                PairedLine pairedLine = (PairedLine) it.next();
                // checker holds the Value2 id read from the row; converting it back to an int
                // gives the key columns for the delete.
                int nProdIdSellIn = udrIdFactory.getIntValue(pairedLine.sellIn.checker);
                int nProdIdSellOut = udrIdFactory.getIntValue(pairedLine.sellOut.checker);

                messages.handleInfo("Kasowanie wzorca przesunięć towarów o identyfikatorze wewnętrznym = [" + nProdIdSellIn + ";" + nProdIdSellOut + "]. "
                        + "Wzorzec z bazy lokalnej zostanie usunięty. ");

                // parametry dla polecenia
                ArrayList params = buildTransferDeleteParams(pairedLine, nProdIdSellIn, nProdIdSellOut);
                SqlDbQueries.executeWrite(con, deleteByIngredientSql(), params, "", false);
                // The count grows once per delete statement issued, not by the number of rows the
                // database reports as affected.
                updatesCount++;

            }

            commitQuietly(con);

            return updatesCount;

        } catch (Throwable e) {
            if (f) {
                rollbackQuietly(con);
            }
            throw new DataExchangeException("Kasowanie wzorców receptury: ", e);
        } finally {
            if (fCloseConnectionOnExit) {
                con.close();
            }

        }

    }

    /**
     * Transfer pattern save
     *
     * @param con
     * @param list
     * @param messages
     * @param oneWay
     */
    public static void saveTransferPatterns(DbConnection con, java.util.ArrayList list, HashMap sybMap, MessageListener messages, boolean oneWay) {
        // f marks an open transaction so the catch rolls back only then. Failures are printed and
        // not rethrown, so the method returns normally whether or not anything was committed.
        boolean f = false;

        try {
            UdrIdFactory udrIdFactory = PosPremiumDb.getSessionProvider();

            // The incoming records are grouped first. Each group carries a wzId and a list of
            // PairedLine entries, each with a sellIn side and a sellOut side identified by
            // external ids.
            ReceiptGroupCollector rgc = new ReceiptGroupCollector();

            Iterator it = list.iterator();
            while (it.hasNext()) {
                rgc.addRecord((FieldAccessor) it.next());
            }
            // Korekcja identyfikatorów towarów wg mapy towarów
            Integer id1;
            Integer id2;

            Iterator git = rgc.groups.iterator();
            while (git.hasNext()) {
                ReceiptGroup rg = (ReceiptGroup) git.next();
                // Iteracja po liniach
                Iterator it4 = rg.lines.iterator();

                while (it4.hasNext()) {
                    PairedLine pairedLine = (PairedLine) it4.next();

                    id1 = pairedLine.sellIn.id;
                    id2 = pairedLine.sellOut.id;

                    // sybMap is keyed by the external id as a string. A hit replaces that side's
                    // checker with the local IdNameList id. A side with no mapping keeps whatever
                    // checker it already had, and the completeness checks below then judge it.
                    if (sybMap.containsKey(id1.toString())) {
                        pairedLine.sellIn.checker = ((IdNameList) sybMap.get(id1.toString())).getId();
                    }
                    if (sybMap.containsKey(id2.toString())) {
                        pairedLine.sellOut.checker = ((IdNameList) sybMap.get(id2.toString())).getId();
                    }
                }

            }
            // Czyszczenie pomyłek oraz powtórzonych wzorców
            HashSet hs = new HashSet();
            // hs holds keys of the form in:out built from local ids. The first complete line with
            // a given key is kept; later duplicates, even from other groups, are reported and
            // skipped.
            ArrayList pairedLines = new ArrayList();

            it = rgc.groups.iterator();
            while (it.hasNext()) {
                ReceiptGroup rg = (ReceiptGroup) it.next();

                // Iteracja po liniach
                Iterator it4 = rg.lines.iterator();

                while (it4.hasNext()) {
                    PairedLine pairedLine = (PairedLine) it4.next();

                    if (pairedLine.isComplete()) {
                        String rc = buildTransferKey(udrIdFactory, pairedLine.sellIn.checker, pairedLine.sellOut.checker);
                        // note stores the group's wzId as text, so the insert and update messages
                        // later can name the external pattern.
                        pairedLine.note = String.valueOf(rg.wzId);

                        if (!hs.contains(rc)) {
                            hs.add(rc);
                            pairedLines.add(pairedLine);

                        } else {
                            messages.handleInfo("Zapis wzorca przesunięcia o identyfikatorze zewnętrznym [" + rg.wzId + "] zostanie pominięty");
                        }
                        continue;

                    }

                    // Incomplete lines are reported according to which side lacks a local product,
                    // then skipped. The both-missing case is tested first so it gives one combined
                    // message instead of only the sellIn one.
                    if (pairedLine.sellIn.isMissing() && pairedLine.sellOut.isMissing()) {
                        messages.handleInfo("Zapis wzorca przesunięcia o identyfikatorze zewnętrznym [" + rg.wzId + " ] zostanie pominięty, w bazie lokalnej brak towaru przychodowego o identyfikatorze zewnętrznym [" + pairedLine.sellIn.id + "]"
                                + ", brak towaru rozchodowywanego o identyfikatorze wewnętrznym [" + pairedLine.sellOut.id + "] ");
                        continue;
                    }
                    if (pairedLine.sellIn.isMissing()) {
                        messages.handleInfo("Zapis wzorca przesunięcia o identyfikatorze zewnętrznym [" + rg.wzId + "] zostanie pominięty, w bazie lokalnej brak towaru przychodowego o identyfikatorze zewnętrznym  [" + pairedLine.sellIn.id + "]");
                        continue;
                    }
                    if (pairedLine.sellOut.isMissing()) {
                        messages.handleInfo("Zapis wzorca przesunięcia o identyfikatorze zewnętrznym [" + rg.wzId + "] zostanie pominięty, w bazie lokalnej brak towaru rozchodowywanego o identyfikatorze zewnętrznym  [" + pairedLine.sellOut.id + "]");
                        continue;
                    }
                }
            }

            list = pairedLines;
            //  Porównanie list
            // Dotychczasowa
            ArrayList existsItems = loadTransferPatterns(con, udrIdFactory);
            // nowe
            ArrayList newItems = new ArrayList();
            // identyczne
            ArrayList sameItems = new ArrayList();
            // do modyfikacji
            ArrayList toUpdatePatterns = new ArrayList();

            // Each kept line is matched against the stored lines. compareItems equal to 0 means
            // the same product pair. compareByValue then decides whether the stored values differ:
            // identical pairs go to sameItems and are not written, differing ones are updated, and
            // unmatched ones are inserted.
            it = list.iterator();

            while (it.hasNext()) {
                PairedLine fromExface = (PairedLine) it.next();

                boolean foundToWrite = false;
                PairedLine findedItem = null;

                Iterator it2 = existsItems.iterator();
                while (it2.hasNext()) {
                    PairedLine existing = (PairedLine) it2.next();
                    // Jeden element wzorca
                    if (fromExface.compareItems(existing) == 0) {
                        if (fromExface.compareByValue(existing) == 0) {
                            // identyczne
                            foundToWrite = true;
                        } else {
                            fromExface.compareByValue(existing);
                            foundToWrite = false;
                        }
                        // findedItem is the incoming line, so an update writes the exchange
                        // values. Removing the matched stored row keeps it from being deleted;
                        // rows still in existsItems after this loop are deleted. The break that
                        // follows is required, because advancing it2 after changing the list would
                        // throw ConcurrentModificationException.
                        findedItem = fromExface;
                        // dopasowany wzorzec nie zostanie skasowany
                        existsItems.remove(existing);
                        break;
                    }
                }

                if (foundToWrite) {
                    sameItems.add(fromExface);
                } else {
                    if (findedItem != null) {
                        // istniejący - zestaw ze zmienionymi wartościami
                        toUpdatePatterns.add(findedItem);
                    } else {
                        // nowy
                        newItems.add(fromExface);
                    }
                }
            }

            // start transakcji
            startTransaction(con);
            // Nothing was written before this point; the comparison above only read, so all writes
            // share this one transaction.
            f = true;

            // lista nowych
            Iterator ni = newItems.iterator();

            while (ni.hasNext()) {
                PairedLine newSet = (PairedLine) ni.next();
                // The local ids set from sybMap are turned back into ints for the key columns.
                int nProdIdSellIn = udrIdFactory.getIntValue(newSet.sellIn.checker);
                int nProdIdSellOut = udrIdFactory.getIntValue(newSet.sellOut.checker);

                messages.handleError("Zapis nowego wzorca przesunięcia towarów przecenionych - identyfikator wewnętrzny = [" + nProdIdSellIn + ";" + nProdIdSellOut + "]"
                        + ", identyfikator zewnętrzny [" + newSet.note + "]");

                // parametry dla polecenia
                ArrayList params = buildTransferInsertParams(newSet, nProdIdSellIn, nProdIdSellOut);
                // New transfer rows are inserted with Type 2 and IsAuto 0, taken from
                // buildTransferInsertParams.
                SqlDbQueries.executeWrite(con, insertIngredientSql(), params, "", false);

            }

            // lista do modyfikacji
            Iterator nu = toUpdatePatterns.iterator();
            while (nu.hasNext()) {
                PairedLine newSet = (PairedLine) nu.next();
                int nProdIdSellIn = udrIdFactory.getIntValue(newSet.sellIn.checker);
                int nProdIdSellOut = udrIdFactory.getIntValue(newSet.sellOut.checker);

                messages.handleError("Aktualizacja wzorca przesunięcia towarów przecenionych - identyfikator wewnętrzny = [" + nProdIdSellIn + ";" + nProdIdSellOut + "]"
                        + ", identyfikator zewnętrzny [" + newSet.note + "]");

                // parametry dla polecenia
                ArrayList params = buildTransferInsertParams(newSet, nProdIdSellIn, nProdIdSellOut);
                // The update reuses the insert parameter list. updateIngredientSql matches on
                // PacketId, IngredientId and Type and sets the other four columns.
                SqlDbQueries.executeWrite(con, updateIngredientSql(), params, "", false);

            }

            // lista zestawów do skasowania
            Iterator ex = existsItems.iterator();
            // Whatever stored patterns were not matched by any incoming line are removed, one pair
            // per statement.
            while (ex.hasNext()) {
                PairedLine existSet = (PairedLine) ex.next();
                int nProdIdSellIn = udrIdFactory.getIntValue(existSet.sellIn.checker);
                int nProdIdSellOut = udrIdFactory.getIntValue(existSet.sellOut.checker);

                messages.handleError("W bazie zewnętrznej nie istnieje wzorzec przesunięcia towaru przecenionych, powiązany z wzorcem w bazie lokalnej o identyfikatorze wewnętrznym = [" + nProdIdSellIn + ";" + nProdIdSellOut + "]. Wzorzec z bazy lokalnej zostanie usunięty. ");

                // parametry dla polecenia
                ArrayList params = buildTransferDeleteParams(existSet, nProdIdSellIn, nProdIdSellOut);
                SqlDbQueries.executeWrite(con, deleteByIngredientSql(), params, "", false);
            }

            commitQuietly(con);

        } catch (Exception ex) {
            if (f) {
                rollbackQuietly(con);
            }

            ex.printStackTrace();

        } finally {
            // oneWay closes the connection in finally, so it is closed even after a swallowed
            // failure.
            if (oneWay) {
                con.close();
            }
        }

    }

    /**
     * Quantity and Value both come from the sellIn side, while sellOut only supplies the
     * ingredient id. Rows written this way always carry Type 2 and IsAuto 0.
     */
    private static ArrayList buildTransferInsertParams(PairedLine pairedLine, int nProdIdSellIn, int nProdIdSellOut) throws SqlParseException, DataException {
        ArrayList params = new ArrayList();

        params.add(SqlDbQueries.paramInt("PacketId", nProdIdSellIn));
        params.add(SqlDbQueries.paramInt("IngredientId", nProdIdSellOut));
        params.add(SqlDbQueries.paramInt("Type", 2));

        params.add(SqlDbQueries.paramBigDecimal("Quantity", pairedLine.sellIn.plusQuantity.asBigDecimal()));
        params.add(SqlDbQueries.paramBigDecimal("Value", pairedLine.sellIn.price.asBigDecimal()));
        params.add(SqlDbQueries.paramString("Name", pairedLine.name));
        params.add(SqlDbQueries.paramInt("IsAuto", 0));

        return params;
    }

    /**
     * Only the three key columns are bound, matching deleteByIngredientSql; the pairedLine
     * argument is not read.
     */
    private static ArrayList buildTransferDeleteParams(PairedLine pairedLine, int nProdIdSellIn, int nProdIdSellOut) throws SqlParseException {
        ArrayList params = new ArrayList();
        params.add(SqlDbQueries.paramInt("PacketId", nProdIdSellIn));
        params.add(SqlDbQueries.paramInt("IngredientId", nProdIdSellOut));
        params.add(SqlDbQueries.paramInt("Type", 2));
        return params;
    }

    /**
     * Reads every Type 2 row into a PairedLine. packetId with its value and quantity forms sellIn,
     * ingredientid forms sellOut, and the row's name is kept. The query takes no parameters.
     */
    private static ArrayList loadTransferPatterns(DbConnection con, UdrIdFactory udrIdFactory) throws SqlParseException, DataException {
        // Pozycje wzorca z bazy kasowej

        RefreshableView ri = SqlDbQueries.openRowIterator(con, selectTransferSql(), SqlDbQueries.newParamList(), new IngredientEntryMapper(udrIdFactory), false);
        ArrayList e = new ArrayList();

        while (ri.next()) {
            FieldAccessor fa = ri.getModel();

            PairedLine pairedLine = new PairedLine();

            pairedLine.name = fa.getString("name");
            pairedLine.sellIn = new StockLine(fa.getValue("packetId"));
            pairedLine.sellIn.price = TNumbersFactory.createNumber(fa.getBigDecimal("value"));
            pairedLine.sellIn.plusQuantity = TNumbersFactory.createNumber(fa.getBigDecimal("quantity"));
            pairedLine.sellOut = new StockLine(fa.getValue("ingredientid"));

            e.add(pairedLine);
        }

        if (ri != null) {
            ri.close();
        }
        return e;
    }

    /**
     * Builds the deduplication key from the two local ids. Example: sellIn 12 and sellOut 34 give
     * "12:34".
     */
    private static String buildTransferKey(UdrIdFactory udrIdFactory, Value2 sellIn, Value2 sellOut) throws DataException {
        return String.valueOf(udrIdFactory.getIntValue(sellIn)) + ":" + String.valueOf(udrIdFactory.getIntValue(sellOut));
    }

    /**
     * Zapis wzorca receptury przysłanego z wymiany.
     *
     * @throws unnamed.DataExchangeException
     * @throws unnamed.OperationException2
     */
    public static void saveRecipe(FieldAccessor row, HashMap sybMap, MessageListener messages, Set rs, DbConnection con, boolean oneWay) throws DataExchangeException, OperationException2 {
        try {

            // A missing isActive counts as active; only an explicit false deactivates the recipe.
            boolean fIsActi = !row.hasValue("isActive") || row.getBoolean("isActive") ? true : false;
            if (!fIsActi) {
                // dezaktywacja

                int productId = resolveProductId(row.getInteger("PacketExtId"), sybMap); // towar
                // resolveProductId runs before the transaction starts, so an unknown external id
                // throws OperationException2 with no transaction open.
                startTransaction(con);
                // Deactivation stamps the product and removes every Type 1 row for it, then
                // commits both together.
                touchProduct(productId, con);
                int ingredientType = 1;
                deleteRecipeIngredients(productId, ingredientType, con, false);
                commitQuietly(con);

            } else {
                int nProdIdIncome = resolveProductId(row.getInteger("PacketExtId"), sybMap); // towar
                // rs gathers the local id of every active recipe processed, including ones that
                // turn out unchanged and are not rewritten.
                rs.add(nProdIdIncome);

                ValueList3 vl = row.getTable("IngredientItems"); // komponenty wzorca

                FieldAccessor fa2;

                Integer nProdIdSellOut; // identyfikator składnika
                INumber quantity; // ilość składnika

                // Lista rekordów z wymiany
                StructValue ingredientsEntries = new StructValue(DataType4.STRUCT);

                // Lista ilości rozchodów z wymiany
                HashMap exfSellQuantities = new HashMap();

                Integer nIsAuto = null;
                // Iteracja po skladnikach 
                for (int j = 0; j < vl.size(); j++) {
                    fa2 = (FieldAccessor) vl.getItem(j);

                    nProdIdSellOut = resolveProductId(fa2.getInteger("IngredientExtId"), sybMap); // towar rozchodowywany
                    quantity = TNumbersFactory.createNumber(fa2.getBigDecimal("Quantity"));

                    // IsAuto is read from the header row, not from the item, so every ingredient
                    // of one recipe gets the same flag.
                    nIsAuto = row.getInteger("IsAuto");
                    // Rekord dla bazy receptur
                    FieldStruct fs1 = new FieldStruct();
                    fs1.setInteger("PacketId", nProdIdIncome); // towar przychodowy
                    fs1.setInteger("IngredientId", nProdIdSellOut); // towar rozchodowywany
                    fs1.setInteger("Type", 1); // Typ wzorca - receptura
                    fs1.setBigDecimal("Quantity", quantity.asBigDecimal()); // ilosc
                    fs1.setBigDecimal("Value", fa2.getBigDecimal("value")); // cena
                    // Every ingredient row is named after the header's IngredientName, not after
                    // the ingredient itself.
                    fs1.setString("name", row.getString("IngredientName")); // nazwa
                    fs1.setInteger("isAuto", nIsAuto);

                    ingredientsEntries.add(fs1);
                    // The map is keyed by ingredient id. Two items with the same ingredient leave
                    // only the last quantity in the map, while both stay in ingredientsEntries.
                    exfSellQuantities.put(nProdIdSellOut, new QuantityValue(quantity, nIsAuto));
                }

                // A recipe with no items writes nothing, and any stored rows for it stay in place.
                if (ingredientsEntries.size() > 0) {

                    // Rows are rewritten only when isRecipeChanged reports a difference. An
                    // identical recipe causes no writes and no lastupdate change.
                    if (isRecipeChanged(nProdIdIncome, exfSellQuantities, messages, con)) {
                        startTransaction(con);

                        // The whole Type 1 recipe is deleted and reinserted rather than patched,
                        // so ingredients dropped from the exchange data disappear as well.
                        int ingredientType = 1;
                        // KASOWANIE WZORCA PRODUKTU
                        deleteRecipeIngredients(nProdIdIncome, ingredientType, con, false);
                        // zapis składników
                        for (int i = 0; i < ingredientsEntries.size(); i++) {
                            FieldAccessor fa1 = (FieldAccessor) ingredientsEntries.getItem(i);
                            SqlDbQueries.executeWrite(con, insertIngredientSql(), buildIngredientParams(fa1), "", false);
                        }

                        // The product is stamped after the inserts and before the commit, so the
                        // stamp lands only together with the new rows.
                        touchProduct(nProdIdIncome, con);
                        commitQuietly(con);

                    }
                }

            }

        } catch (CauseWrappedException ex) {
            // Each caught failure rolls back and is wrapped as DataExchangeException.
            // OperationException2 is not caught here and passes to the caller unchanged.
            rollbackQuietly(con);
            throw new DataExchangeException("Zapis wzorca receptury: ", ex);

        } catch (DataException ex) {
            rollbackQuietly(con);
            throw new DataExchangeException("Zapis wzorca receptury: ", ex);

        } catch (SqlParseException ex) {
            ex.printStackTrace();
            rollbackQuietly(con);

            throw new DataExchangeException("Zapis wzorca receptury: ", ex);
        } finally {
            // With oneWay set, the connection is closed in finally on every path.
            if (oneWay) {
                con.close();
            }
        }
    }

    /**
     * Removes all rows of one packet and type. It opens no transaction itself, so callers that
     * need the delete grouped with other writes begin one first, as the methods here do. With
     * fCloseConnectionOnExit set, the connection is closed even when the delete throws.
     */
    public static void deleteRecipeIngredients(int productId, int ingredientType, DbConnection con, boolean fCloseConnectionOnExit) throws SqlParseException {
        try {
            ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramInt("PacketId", productId));
            params.add(SqlDbQueries.paramInt("Type", ingredientType));
            SqlDbQueries.executeWrite(con, deleteByPacketTypeSql(), params, "", false);
        } finally {
            if (fCloseConnectionOnExit) {
                con.close();
            }
        }
    }

    /**
     * Returns true when the stored Type 1 recipe is missing or differs from exfSellQuantities in
     * its ingredient set, a quantity or the IsAuto flag. Each difference is reported through
     * messages before returning.
     */
    private static boolean isRecipeChanged(int nProdIdIncome, HashMap exfSellQuantities, MessageListener messages, DbConnection con) throws SqlParseException, DataException {
        // Sprawdza Czy wzór w bazie pokrywa się z xmli

        ArrayList params = SqlDbQueries.newParamList();
        // The check query uses a single placeholder, packetid1, so exactly one packet is read.
        params.add(SqlDbQueries.paramInt("packetid1", nProdIdIncome));
        params.add(SqlDbQueries.paramInt("type", 1));

        RefreshableView ri;
        ri = SqlDbQueries.openVertIterator(con, buildPacketCheckSql(), params, new IngredientItemsMapper(), false);
        HashMap hashMap = new HashMap();
        FieldAccessor fa;
        int nIncomeItemsCounter = 0;
        Integer nIsAuto;
        
        // nnull becomes true if any stored row has a null IsAuto. nIsAuto starts at 0 and ends up
        // holding the last non-null stored value.
        boolean nnull =false;
        nIsAuto=0;

        while (ri.next()) {
            fa = ri.getModel();

            ValueList3 vl = fa.getTable("IngredientItems"); // komponenty wzorca

            FieldAccessor fa2;
            for (int j = 0; j < vl.size(); j++) {
                fa2 = (FieldAccessor) vl.getItem(j);
                // Stored quantities are keyed by ingredient id, so a repeated ingredient keeps the
                // last quantity read.
                hashMap.put(fa2.getInteger("ingredientid"), TNumbersFactory.createNumber(fa2.getBigDecimal("quantity")));
                if(fa2.getInteger("isAuto")==null)
                {
                nnull=true;
                }
                else
                {
                nIsAuto= fa2.getInteger("IsAuto");
                }
            }

            // nIncomeItemsCounter counts grouped models, not rows. A value other than 1 below
            // means no stored recipe was found, and the recipe is written.
            nIncomeItemsCounter++;
        }
        ri.close();

        if (nIncomeItemsCounter != 1) {
            messages.handleInfo("W bazie pos nie ma wzorca receptury o productid = " + nProdIdIncome + ". Wydaję polecenie zapisu wzorca.");
            return true;
        } else if (exfSellQuantities.size() == hashMap.size()) {

            Iterator it = exfSellQuantities.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry me = (Map.Entry) it.next();
                INumber exfQty = (INumber) hashMap.get(me.getKey()); // ilość z bazy pos
                // Example: stored {5: 2, 7: 1} against incoming {5: 2, 7: 1.5} passes ingredient
                // 5, then ingredient 7 compares 1 with 1.5 and returns true. A key missing from
                // the stored map gives null and also returns true.
                if (exfQty == null || exfQty.compareTo(((QuantityValue) me.getValue()).quantity) != 0) {
                    messages.handleInfo("W bazie pos wzorzec receptury o productid = " + nProdIdIncome + " jest inny niż przysłany z silnika wymiany . Wydaję polecenie  update wzorca.");

                    return true;
                }
                  // An incoming null IsAuto skips both flag checks, so only the quantity decides
                  // for that ingredient. A stored null facing an incoming value counts as a
                  // change.
                  if (nnull && (((QuantityValue) me.getValue()).count != null) ) {
                    messages.handleInfo("W bazie pos wzorzec receptury o productid = " + nProdIdIncome + " ma wartość null w polu isAuto . Wydaję polecenie update wzorca.");

                    return true;
                }
                   // With no stored nulls, the single stored nIsAuto is compared with each
                   // incoming flag. Example: stored 1 and incoming 0 returns true.
                   if (!nnull && (((QuantityValue) me.getValue()).count != null) && !nIsAuto.equals((((QuantityValue) me.getValue()).count))){
                    messages.handleInfo("W bazie pos wzorzec receptury o productid = " + nProdIdIncome + " ma inna wartosc w polu isAuto . Wydaję polecenie update wzorca.");

                    return true;
                }
                
                
                
            }

            // Reached only when every ingredient passed all three checks. The outcome is reported
            // and false tells saveRecipe to skip writing.
            messages.handleError("W bazie pos wzorzec receptury o productid = " + nProdIdIncome + " jest taki sam jak przysłany z silnika wymiany. Brak zadania do wykonania.");
            return false; // bez różnic
        } else {
            messages.handleInfo("W bazie pos wzorzec receptury o productid = " + nProdIdIncome + " jest inny niż przysłany z silnika wymiany . Wydaję polecenie  update wzorca.");

            return true;
        }
    }

    /**
     * Sets the product's lastupdate to the database server's current time through getdate().
     * countUpdatedSql and selectUpdatedSql select recipes by this column, so a touched product is
     * listed as changed.
     */
    private static void touchProduct(int nProdIdIncome, DbConnection con) throws SqlParseException {
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("id", nProdIdIncome));
        SqlDbQueries.executeWrite(con, "Update product set lastupdate = getdate() where productid = :id", params, "", false);

    }

    /**
     * sybMap keys are the external id as a string; for example, extId 42 is looked up as "42". The
     * mapped id's string form must parse as an int, otherwise NumberFormatException escapes to the
     * caller.
     */
    private static int resolveProductId(int nProdId, HashMap sybMap) throws OperationException2 {
        IdNameList nameList1 = (IdNameList) sybMap.get("" + nProdId);
        if (nameList1 == null) {
            throw new OperationException2("Zapis wzorca receptury. W buforze towarów kontrolera wymiany brak towaru o extId = " + nProdId + ". Sprawdź czy asortyment towaru jest uwzględniony na kasie");
        }
        return Integer.parseInt(nameList1.getId().toString());
    }

    private static ArrayList buildIngredientParams(FieldAccessor p) throws DataException {
        ArrayList params = new ArrayList();

        // Binds the fields of a FieldStruct built in saveRecipe under the names
        // insertIngredientSql uses. paramInteger takes an Integer, so a null IsAuto or Type can be
        // bound as it is; the catch rethrows the same exception unchanged.
        try {
            // productId - ten sam
            params.add(SqlDbQueries.paramInteger("PacketId", p.getInteger("PacketId")));
            // productId - skladnik
            params.add(SqlDbQueries.paramInteger("IngredientId", p.getInteger("IngredientId")));

            params.add(SqlDbQueries.paramInteger("Type", p.getInteger("Type")));
            params.add(SqlDbQueries.paramBigDecimal("Quantity", p.getBigDecimal("Quantity")));
            params.add(SqlDbQueries.paramBigDecimal("Value", p.getBigDecimal("Value")));
            params.add(SqlDbQueries.paramString("Name", p.getString("Name")));
            params.add(SqlDbQueries.paramInteger("IsAuto", p.getInteger("IsAuto")));
        } catch (DataException e) {
            throw e;
        }

        return params;
    }

    private static void startTransaction(DbConnection con) throws CauseWrappedException {
        try {
            // Both begin failures are wrapped as CauseWrappedException, so callers catch one type
            // and keep the original as its cause.
            con.beginTransaction();

        } catch (DatabaseException ex) {
            throw new CauseWrappedException(ex.getMessage(), ex);

        } catch (DbConnectionException ex) {
            throw new CauseWrappedException(ex.getMessage(), ex);
        }
    }

    /**
     * Commit errors are printed, the transaction is rolled back and a CauseWrappedException is
     * thrown, so the caller does not carry on as if the write succeeded.
     */
    private static void commitQuietly(DbConnection con) throws CauseWrappedException {
        try {
            con.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
            rollbackQuietly(con);
            throw new CauseWrappedException(ex.getMessage(), ex);
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
            rollbackQuietly(con);
            throw new CauseWrappedException(ex.getMessage(), ex);
        }
    }

    private static void rollbackQuietly(DbConnection con) {
        try {
            // Rollback failures are only printed. A rollback therefore never replaces the
            // exception that triggered it.
            con.rollback();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds an OR list of packetid placeholders. Example: 3 gives " WHERE (Ingredient.packetid =
     * :packetid1  OR Ingredient.packetid = :packetid2 OR Ingredient.packetid = :packetid3)". Any
     * value of 1 or less yields only packetid1.
     */
    static String buildPacketWhereClause(int itemsAmount) {
        String sql = " WHERE (Ingredient.packetid = :packetid1 ";
        if (itemsAmount > 1) {
            for (int i = 2; i < itemsAmount + 1; i++) {
                sql += " OR Ingredient.packetid = :packetid" + i;
            }
        }
        sql += ")";
        return sql;
    }

    private static String buildPacketCheckSql() {
        // Joins the select, a one-packet WHERE, the Type filter and the ordering; isRecipeChanged
        // binds packetid1 and type for it.
        return selectPacketColumnsSql() + buildPacketWhereClause(1) + typeFilterSql() + orderByPacketSql();
    }

    private static String selectTransferSql() {
        String sql
                = "SELECT * "
                + "From Ingredient "
                + "WHERE Ingredient.Type = 2";
        return sql;
    }

    private static String selectPacketColumnsSql() {
        String sql
                = "SELECT Ingredient.packetid as packetid, Ingredient.ingredientid as ingredientid, Ingredient.quantity as quantity, Ingredient.IsAuto as IsAuto  "
                + "FROM Ingredient ";
        return sql;
    }

    /**
     * The LEFT JOINs keep transfer rows whose products are missing, with null names. Rows are
     * ordered by the pattern's own Name column.
     */
    private static String selectTransferWithNamesSql(Value2 transferToId) {
        String sql
                = "    SELECT "
                + "Ingredient.*,ProductIncome.name as ProductIncomeName, ProductOutcome.name as ProductOutcomeName "
                + "FROM Ingredient   "
                + "LEFT JOIN Product ProductIncome ON (Ingredient.packetId = ProductIncome.ProductId)   "
                + "LEFT JOIN Product ProductOutcome ON (Ingredient.ingredientID = ProductOutcome.ProductId)   "
                + "WHERE Ingredient.Type=:dType "
                + (transferToId != null ? " AND ProductOutcome.ProductID =:dProductOutcomeId  " : " ")
                + "  ORDER BY Ingredient.Name ASC ";

        return sql;
    }

    private static String selectIncomeSql() {
        String sql
                = "SELECT "
                + "Ingredient.packetid as packetid, Ingredient.ingredientid as ingredientid,  "
                + "Ingredient.quantity as quantity , Ingredient.Name as IngredientName, Product.name as Name  "
                + "FROM Ingredient  "
                + "LEFT JOIN Product ON (Ingredient.packetId=Product.ProductId)  "
                + "WHERE Ingredient.Type=:dType  "
                + "ORDER BY Ingredient.packetId ";
        return sql;
    }

    private static String orderByPacketSql() {
        return " order by Ingredient.packetid";
    }

    private static String typeFilterSql() {

        return " AND Ingredient.Type = :type";
    }

    /**
     * Removes a whole recipe of one type; deleteRecipeIngredients binds it.
     */
    private static String deleteByPacketTypeSql() {
        return "DELETE FROM Ingredient WHERE packetid = :packetid AND type = :type";
    }

    /**
     * Removes a single product pair of one type; the transfer deletes bind it with Type 2.
     */
    private static String deleteByIngredientSql() {
        return "DELETE FROM Ingredient WHERE packetid = :packetid AND IngredientId=:IngredientId AND type = :type";
    }

    /**
     * The seven placeholders match the parameters from both buildIngredientParams and
     * buildTransferInsertParams.
     */
    private static String insertIngredientSql() {
        String sql
                = "INSERT INTO Ingredient "
                + "(PacketId,IngredientId,Type,Quantity,Value, Name, IsAuto) "
                + " VALUES (:PacketId,:IngredientId,:Type,:Quantity,:Value,:Name,:IsAuto)";
        return sql;
    }

    private static String updateIngredientSql() {
        String sql
                = "UPDATE Ingredient "
                + " SET Quantity=:Quantity, Value=:Value, Name=:Name, IsAuto=:IsAuto   "
                + " WHERE PacketId=:PacketId AND IngredientId=:IngredientId AND Type=:Type ";
        return sql;
    }

    /**
     * Uses a positional ? for the date, bound through DbFactory.objectParamList rather than by
     * name. It counts Type 1 rows whose product's LastUpdate is at or after that date.
     */
    private static String countUpdatedSql() {
        String sql
                = "SELECT Count(*) as Ile "
                + "FROM Ingredient "
                + "LEFT JOIN Product "
                + " ON (Ingredient.PacketId=Product.ProductId) "
                + " Where Product.LastUpdate>=?"
                + " AND Ingredient.Type=1";
        return sql;
    }

    private static String countAllSql() {
        return "SELECT Count(*) as Ile FROM Ingredient "
                + "WHERE Ingredient.Type=1";
    }

    /**
     * Ordered by LastUpdate, so the earliest changes since the date come first.
     */
    private static String selectUpdatedSql() {
        String sql
                = "SELECT Ingredient.*, Product.LastUpdate FROM Ingredient "
                + "LEFT JOIN Product "
                + " ON (Ingredient.PacketId=Product.ProductId)"
                + " WHERE Product.LastUpdate>=? "
                + " AND Ingredient.Type=1"
                + " ORDER BY Product.LASTUPDATE ";
        return sql;
    }

    private static String deleteIngredientSql() {
        return "DELETE FROM Ingredient WHERE PacketId=:PacketId AND IngredientId=:IngredientId AND Type=:Type ";
    }

    /**
     * Clears every row of one type; saveIngredientChange binds Type 1.
     */
    private static String deleteAllTypeSql() {

        return "DELETE FROM Ingredient WHERE Type=:Type ";

    }

    /**
     * Same as insertIngredientSql plus Param1, which saveIngredientChange fills from the record.
     */
    private static String insertWithParam1Sql() {

        return "INSERT INTO Ingredient (PacketId,IngredientId,Type,Quantity,Value,Name,IsAuto,Param1) "
                + "VALUES (:PacketId,:IngredientId,:Type,:Quantity,:Value,:Name,:IsAuto,:Param1)";

    }

    /**
     * The connection URL is read before the query, and it appears in both error messages. The Ile
     * column is remapped to Count before the integer is read.
     */
    static int countUpdatedCustomers(DbConnection connection, CalendarDate sinceDate, boolean fCloseConnection) throws DetailedException {
        String connectionUrl = connection.getUrl();
        try {
            ArrayList params = DbFactory.objectParamList(sinceDate);
            return DbFactory.readStruct(connection, countUpdatedSql(), params,
                    DbFactory.newColumnMapConverter("Count", "Ile"),
                    "", fCloseConnection).getInteger("Count");
        } catch (DataException ex) {
            throw new DetailedException("[TSqlDbFactoryCustomer:customerCountSinceLastUpdate]" + connectionUrl
                    + "Wystąpił błąd przy odczycie ilości klientów bazie");
        } catch (SqlParseException ex) {
            throw new DetailedException("[TSqlDbFactoryCustomer:customerCountSinceLastUpdate]" + connectionUrl
                    + "Wystąpił błąd przy odczycie ilości klientów bazie");
        }

    }

    /**
     * Counts all Type 1 rows. countAllSql has no placeholder, so an empty parameter list is passed
     * and sinceDate is not bound.
     */
    static int countAllCustomers(DbConnection connection, CalendarDate sinceDate, boolean fCloseConnection) throws DetailedException {
        String connectionUrl = connection.getUrl();
        try {
            ArrayList params = new ArrayList();
            return DbFactory.readStruct(connection, countAllSql(), params,
                    DbFactory.newColumnMapConverter("Count", "Ile"),
                    "", fCloseConnection).getInteger("Count");
        } catch (DataException ex) {
            throw new DetailedException("[TSqlDbFactoryCustomer:customerCountSinceLastUpdate]" + connectionUrl
                    + "Wystąpił błąd przy odczycie ilości klientów bazie");
        } catch (SqlParseException ex) {
            throw new DetailedException("[TSqlDbFactoryCustomer:customerCountSinceLastUpdate]" + connectionUrl
                    + "Wystąpił błąd przy odczycie ilości klientów bazie");
        }

    }

    /**
     * Returns rows whose product changed at or after sinceDate. Each row is mapped by
     * IngredientPacketRowMapper with the given id factory, and fCloseConnection is handed on to
     * DbFactory.readIterator.
     */
    static RefreshableView queryUpdatedCustomers(DbConnection connection, CalendarDate sinceDate, UdrIdFactory udrIdFactory, boolean fCloseConnection) throws DetailedException {
        try {
            ArrayList params = DbFactory.objectParamList(sinceDate);

            return DbFactory.readIterator(connection, selectUpdatedSql(), params, new IngredientPacketRowMapper(udrIdFactory), fCloseConnection);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    /**
     * With no DeleteSynchronizedIngredient value, the row is upserted by deleting its (PacketId,
     * IngredientId, Type) key and inserting it again with Param1. With the flag present, every
     * Type 1 recipe is deleted. The transaction is begun inside the try block, so the connection is
     * closed even if it fails to start.
     */
    static FieldAccessor saveIngredientChange(FieldAccessor record, DbConnection connection, boolean fCloseConnection, UdrIdFactory factory) throws DetailedException, CauseWrappedException {
        try {
            startTransaction(connection);
            // Without the flag, the key is deleted and then inserted again, so the row ends up
            // with the record's values whether or not it existed before.
            if (!record.hasValue("DeleteSynchronizedIngredient")) {// flaga
                // skasowanie
                ArrayList params = new ArrayList();
                // PacketId and IngredientId arrive as Value2 and are converted by the passed
                // factory. Type is bound through paramInteger, so a null Type is passed on as it
                // is.
                params.add(SqlDbQueries.paramInt("PacketId", factory.getIntValue(record.getValue("PacketId"))));
                params.add(SqlDbQueries.paramInt("IngredientId", factory.getIntValue(record.getValue("IngredientId"))));
                params.add(SqlDbQueries.paramInteger("Type", record.getInteger("Type")));
                SqlDbQueries.executeWrite(connection, deleteIngredientSql(), params, "", false);
                // wstawienie
                ArrayList params2 = new ArrayList();
                params2.add(SqlDbQueries.paramInt("PacketId", factory.getIntValue(record.getValue("PacketId"))));
                params2.add(SqlDbQueries.paramInt("IngredientId", factory.getIntValue(record.getValue("IngredientId"))));
                params2.add(SqlDbQueries.paramInteger("Type", record.getInteger("Type")));
                params2.add(SqlDbQueries.paramBigDecimal("Quantity", record.getBigDecimal("Quantity")));
                params2.add(SqlDbQueries.paramBigDecimal("Value", record.getBigDecimal("Value")));
                params2.add(SqlDbQueries.paramString("Name", record.getString("Name")));
                params2.add(SqlDbQueries.paramInteger("IsAuto", record.getInteger("IsAuto")));
                params2.add(SqlDbQueries.paramInteger("Param1", record.getInteger("Param1")));

                SqlDbQueries.executeWrite(connection, insertWithParam1Sql(), params2, "", false);

            } else {
                // Kasowanie wszystkich receptur
                ArrayList params = new ArrayList();
                // With the flag present, all Type 1 rows go, whatever ids the record carries.
                params.add(SqlDbQueries.paramInt("Type", 1));
                SqlDbQueries.executeWrite(connection, deleteAllTypeSql(), params, "", false);

            }
            commitQuietly(connection);

        } catch (DataException e) {
            rollbackQuietly(connection);
            throw new DetailedException(e.getMessage(), e);

        } catch (SqlParseException e) {
            rollbackQuietly(connection);
            throw new DetailedException(e.getMessage(), e);
        } finally {
            if (fCloseConnection) {
                connection.close();
            }
        }
        // The record is returned as it was passed in; nothing in this method sets a value on it.
        return record;
    }

}
