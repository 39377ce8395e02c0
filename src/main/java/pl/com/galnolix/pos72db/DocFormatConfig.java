/*
 * Stores named parameters in configuration tables keyed by ParamGroup, ParamName and Ordinal,
 * reads them back, and copies the Config table between databases. A value longer than 255
 * characters is split across rows with ordinals 0, 1, 2…, and readParamValue rebuilds it by
 * joining the rows in ordinal order. Higher-level methods use this layout in three ways. Document
 * description sets become a count row plus one row per line. Document number formats are kept
 * under group DocFormatNumber, keyed by a name chosen from an integer document code. Config rows
 * are synced from a remote database by their LastUpdate time. Methods that write several rows as
 * one unit wrap them with beginTx, commitTx and rollbackTx on the same connection.
 */
package pl.com.galnolix.pos72db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;
import unnamed.ConnectionException;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.TransactionException;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.InvoiceType;
import unnamed.ReceiptType;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StringUtils;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.ConfigException2;

/**
 * Holds only static members. Methods with a closeConnection flag either close the connection in
 * finally or pass the flag on to the DbFactory or SqlDbQueries call. When the flag is true, the
 * caller must not use the connection afterwards.
 */
public class DocFormatConfig {

    /**
     * Selects rows whose LastUpdate is later than the single positional date, bound by
     * readConfigSince. Groups whose first three characters are '___' are excluded, so those rows
     * are never synced from a remote database.
     */
    private static String configUpdatedSinceQuery
            = "SELECT * FROM Config WHERE LastUpdate > ? AND SUBSTRING(ParamGroup,1,3)!='___' ";

    private static String posConfigParamQuery
            = "SELECT * FROM PosConfigParam pcp "
            + "WHERE pcp.LastUpdate > :lastUpdate "
            + "AND pcp.PosGroupId = :posGroupId ORDER BY pcp.ParamGroup, pcp.ParamName";

    /**
     * Has no WHERE clause, so unlike the query above it also returns '___' groups. The trailing
     * space lets buildConfigOrderedQuery append an ORDER BY directly.
     */
    private static String allConfigQuery
            = "SELECT * FROM Config ";

    /**
     * Matches a legacy parameter name case-insensitively and returns the string form of the
     * matching SettingKey. For example, "zakupykwotybrutto" yields
     * typeOfEnteredPurchaseAmount.toString(). An unknown name yields "" rather than null. The name
     * must not be null, because the first equalsIgnoreCase call is made on it.
     */
    public static String resolveParamName(String name) {
        String result = "";
        if (name.equalsIgnoreCase("ZakupyVatDetalicznyOdWartosci")) {
            result = SettingKey.vatInRetailPriceCalculatedType.toString();
        } else if (name.equalsIgnoreCase("ZakupyVatDetalicznyOdBrutto")) {
            result = SettingKey.vatInRetailPriceCalculatedFrom.toString();
        } else if (name.equalsIgnoreCase("CenaDetNaZwIRozbZDostawy")) {
            result = SettingKey.retailPriceInItemOnReturnAndDiscrepancy.toString();
        } else if (name.equalsIgnoreCase("ZakupyAktualizacjaCenSprzedazy")) {
            result = SettingKey.updateOfRetailPriceByDeliveries.toString();
        } else if (name.equalsIgnoreCase("ZakupyAktualizacjaCenZakupu")) {
            result = SettingKey.updateOfPurchasePriceByDeliveries.toString();
        } else if (name.equalsIgnoreCase("ZakupyKwotyBrutto")) {
            result = SettingKey.typeOfEnteredPurchaseAmount.toString();
        } else if (name.equalsIgnoreCase("KorDostAnalizaJuzWpisanych")) {
            result = SettingKey.analyzeExistsDocumentsOnDiscrepancyAndReturn.toString();
        } else if (name.equalsIgnoreCase("SprzedazPodatekOdBrutto")) {
            result = SettingKey.vatOnDocumentSaleCalculatedFrom.toString();
        } else if (name.equalsIgnoreCase("SupportProductSerialNumbers")) {
            result = SettingKey.supportProductSerialNumbers.toString();
        } else if (name.equalsIgnoreCase("DostawyWDrodze")) {
            result = SettingKey.deliveryInTransit.toString();
        } else if (name.equalsIgnoreCase("WyszukiwaniePoNrPartiiDrukFisk")) {
            result = SettingKey.findProductByLotNumberOnTheReceipt.toString();
        } else if (name.equalsIgnoreCase("WyszukiwaniePoNrPartiiPozostDokRozch")) {
            result = SettingKey.findProductByLotNumberOnTheOtherDocuments.toString();
        } else if (name.equalsIgnoreCase("CentralaDlaMinimarketa")) {
            result = SettingKey.headOfficeMiniMarket.toString();
        } else if (name.equalsIgnoreCase("ZakupyEdycjaIloscWZgrzewceNaPozycji")) {
            result = SettingKey.editableMultiplierOnItem.toString();
        }
        return result;
    }

    /**
     * Sorting by ParamGroup, ParamName, Ordinal puts the chunks of each parameter next to each
     * other in storage order.
     */
    private static String buildConfigOrderedQuery() {
        return allConfigQuery + " ORDER BY ParamGroup,ParamName,Ordinal ";
    }

    /**
     * The table name goes into the SQL text, while group and name are bound at positions 1 and 2.
     * Ordering by ordinal is what lets readParamValue join the chunks in the order they were
     * written.
     */
    private static String buildParamSelectQuery(String paramTableName) {
        return "SELECT *"
                + " FROM " + paramTableName
                + " WHERE ParamGroup = ? "
                + " AND ParamName=? order by ordinal";
    }

    /**
     * Emits one named placeholder per group. For a length of 3 the list is
     * "(:dParGroup0,:dParGroup1,:dParGroup2)". These names must match the ones readParamGroups
     * binds.
     */
    private static String buildParamGroupInQuery(String paramTableName, int paramGroupsLength) {
        String selectQuery = "select ParamGroup, ParamName, ParamValue, Ordinal from " + paramTableName + " where ParamGroup in (";
        for (int i = 0; i < paramGroupsLength; ++i) {
            // A comma goes only before the second and later placeholders, so the list never starts
            // or ends with one.
            if (i > 0) {
                selectQuery += ",";
            }
            selectQuery += ":dParGroup" + i;
        }
        selectQuery += ") Order by ParamGroup, ParamName, Ordinal";

        return selectQuery;

    }

    private static String buildParamGroupQuery(String paramTableName) {
        return "SELECT * FROM " + paramTableName
                + " WHERE ParamGroup= ? "
                + " ORDER BY ParamGroup,ParamName,Ordinal";
    }

    /**
     * LastUpdate comes from the database's getDate() rather than a bound value, so written rows
     * carry server time, on the same clock readDatabaseDate reports. Bind order is group, name,
     * ordinal, value.
     */
    private static String buildInsertParamQuery(String paramTableName) {
        return "INSERT INTO " + paramTableName + "(ParamGroup, ParamName, Ordinal, ParamValue, LastUpdate)"
                + " VALUES(?,?,?,?,getDate())";
    }

    /**
     * Removes every ordinal row of one parameter. This way a rewrite with a shorter value leaves
     * no old trailing chunks behind.
     */
    private static String buildDeleteParamQuery(String paramTableName) {
        return "DELETE FROM " + paramTableName
                + " WHERE ParamGroup= ? "
                + "AND ParamName= ? ";
    }

    /**
     * ParamName is compared with LIKE, so the caller supplies the pattern. Under standard LIKE
     * rules, an underscore in it also matches any single character.
     */
    private static String buildDeleteParamLikeQuery(String paramTableName) {
        return "DELETE FROM " + paramTableName
                + " WHERE ParamGroup= ? "
                + "AND ParamName like ? ";
    }

    /**
     * Returns an open iterator over every row of one group, ordered by name and ordinal. It passes
     * true where other callers of readIterator pass their closeConnection flag.
     */
    public static RefreshableView readParamGroup(DbConnection con, String parTableName, String paramGroup)
            throws SqlParseException, DataException {
        return DbFactory.readIterator(con, buildParamGroupQuery(parTableName),
                DbFactory.stringParamList(paramGroup),
                new ParamValueMapper(), true);
    }

    /**
     * Reads every ordinal row of one parameter and appends each row's "value" field. Rows at
     * ordinals 0 "abc" and 1 "def" give "abcdef". A parameter with no rows gives "", not null. The
     * iterator is closed here before returning.
     */
    public static String readParamValue(DbConnection con, String parTableName, String parGroup, String parName, boolean closeConnection)
            throws SqlParseException, DataException {
        ArrayList paramList = new ArrayList<>();
        paramList.add(DbFactory.createParam(1, parGroup));
        paramList.add(DbFactory.createParam(2, parName));
        RefreshableView cur = DbFactory.readIterator(con, buildParamSelectQuery(parTableName),
                paramList,
                new ParamValueMapper(), closeConnection);
        StringBuilder sb = new StringBuilder("");
        while (cur.next()) {
            sb.append(cur.getModel().getString("value"));
        }
        cur.close();
        return sb.toString();
    }

    @SneakyThrows
    public static RefreshableView readParamGroups(DbConnection con, String parTableName, String paramGroups[], boolean closeConnection) {
        try {
            String selectQuery = buildParamGroupInQuery(parTableName, paramGroups.length);
            ArrayList params = SqlDbQueries.newParamList();

            int i = 0;
            // Binds each group under the same dParGroup index that buildParamGroupInQuery gave its
            // placeholder.
            while (i < paramGroups.length) {
                params.add(SqlDbQueries.paramString("dParGroup" + i, paramGroups[i]));
                i++;
            }
            return SqlDbQueries.openVertIterator(con, selectQuery, params, new ParamValueMapper(), closeConnection);
        } catch (Throwable ex) {
            throw new Exception("[PosPremium:TDbLibPosConfig:configValuesRead]" + con.getUrl()
                    + " Wystąpił błąd przy odczycie wartości parametrów ", ex);
        }
    }

    /**
     * Replaces a parameter by deleting its rows and inserting chunks of at most 255 characters,
     * with no transaction begun here. A 600-character value becomes 255, 255 and 90 characters at
     * ordinals 0, 1 and 2. An empty value inserts nothing, so the parameter then reads back as "".
     */
    public static void saveParamValue(DbConnection con, String parTableName, String parGroup, String parName, String parValue)
            throws SqlParseException, DataException {
        // Passes false so the connection stays open for the inserts that follow.
        deleteParamValue(con, parTableName, parGroup, parName, false);
        int j = 0;
        String chunk;
        while (parValue.length() > 0) {
            // Each pass cuts off the first 255 characters. The last, shorter remainder is taken
            // whole and ends the loop by emptying parValue.
            if (parValue.length() > 255) {
                chunk = parValue.substring(0, 255);
                parValue = parValue.substring(255);
            } else {
                chunk = parValue.substring(0);
                parValue = "";
            }
            ArrayList paramList = new ArrayList<>();
            paramList.add(DbFactory.createParam(1, parGroup));
            paramList.add(DbFactory.createParam(2, parName));
            // The ordinal counts up from 0 in this call, so chunk order equals ordinal order.
            paramList.add(DbFactory.createParam(3, j++));
            paramList.add(DbFactory.createParam(4, chunk));
            DbFactory.write(con, buildInsertParamQuery(parTableName),
                    paramList, "", false);
        }
    }

    /**
     * Performs the same chunked insert as saveParamValue without deleting first, so the new rows
     * are added next to any existing rows of that name. saveDocumentParams clears the set with
     * deleteDocDescription before calling this.
     */
    public static void insertParamChunks(DbConnection con, String parTableName, String parGroup, String parName, String parValue)
            throws SqlParseException, DataException {
        int j = 0;
        String chunk;
        while (parValue.length() > 0) {
            if (parValue.length() > 255) {
                chunk = parValue.substring(0, 255);
                parValue = parValue.substring(255);
            } else {
                chunk = parValue.substring(0);
                parValue = "";
            }
            ArrayList paramList = new ArrayList<>();
            paramList.add(DbFactory.createParam(1, parGroup));
            paramList.add(DbFactory.createParam(2, parName));
            paramList.add(DbFactory.createParam(3, j++));
            paramList.add(DbFactory.createParam(4, chunk));
            DbFactory.write(con, buildInsertParamQuery(parTableName),
                    paramList, "", false);
        }
    }

    /**
     * Asks the database for its own current time, on the same clock that getDate() uses when
     * inserts set LastUpdate. readStruct gets false, so the connection is closed only here, and
     * only when the flag is set and con is not null.
     */
    public static CalendarDate readDatabaseDate(DbConnection con, boolean closeConnection) throws SqlParseException, DataException {
        try {
            return DateFactory.fromDate(SqlDbQueries.readStruct(con, "select getDate() as Date", SqlDbQueries.newParamList(),
                    new DateMapper(), "", false).getDate("Date"));
        } finally {
            if (closeConnection && con != null) {
                con.close();
            }
        }
    }

    /**
     * Writes the same chunked rows as saveParamValue, but the delete and the inserts share one
     * transaction. An empty value differs here: it still inserts one row with an empty value at
     * ordinal 0, while saveParamValue inserts none.
     */
    public static void saveParamValueTx(DbConnection con, String parTableName, String parGroup, String parName, String parValue, boolean closeConnection)
            throws SqlParseException, DataException {
        try {
            beginTx(con);
            deleteParamValue(con, parTableName, parGroup, parName, false);
            String SQL = buildInsertParamQuery(parTableName);

            String[] parValues = new String[1];
            // Values of up to 255 characters stay as a single element. Longer ones are split by
            // StringUtils.splitIntoChunks with size 255.
            if (parValue.length() > 255) {
                parValues = StringUtils.splitIntoChunks(parValue, 255);
            } else {
                parValues[0] = parValue;
            }

            // One list is reused for every row. It is cleared after each write so that positions 1
            // to 4 hold only the current row's parameters.
            ArrayList paramList = new ArrayList<>(4);
            for (int i = 0; i < parValues.length; ++i) {
                paramList.add(DbFactory.createParam(1, parGroup));
                paramList.add(DbFactory.createParam(2, parName));
                paramList.add(DbFactory.createParam(3, i));
                paramList.add(DbFactory.createParam(4, parValues[i]));
                DbFactory.write(con, SQL, paramList, "", false);
                paramList.clear();
            }
            commitTx(con);
        } catch (TransactionException ex) {
            // Rolls back before rethrowing. rollbackTx only prints its own failures, so the caller
            // still receives this wrapped exception.
            rollbackTx(con);
            throw new SqlParseException("Zapis parametru do tabeli konfiguracji", ex);
        } catch (SqlParseException ex) {
            rollbackTx(con);
            throw new SqlParseException("Zapis parametru do tabeli konfiguracji", ex);
        } finally {
            if (closeConnection) {
                con.close();
            }
        }
    }

    /**
     * Builds the same row set as saveParamValueTx but sends all inserts in one writeBatch call
     * inside the transaction. Each batch entry gets its own four-parameter list, indexed by j,
     * which always equals i.
     */
    public static void saveParamValueBatch(DbConnection con, String parTableName, String parGroup, String parName, String parValue, boolean closeConnection)
            throws SqlParseException, DataException {
        try {
            beginTx(con);
            deleteParamValue(con, parTableName, parGroup, parName, false);
            String SQL = buildInsertParamQuery(parTableName);

            String[] parValues = new String[1];
            if (parValue.length() > 255) {
                parValues = StringUtils.splitIntoChunks(parValue, 255);
            } else {
                parValues[0] = parValue;
            }
            ArrayList[] batchParams = new ArrayList[parValues.length];
            for (int i = 0, j = 0; i < parValues.length; ++i, ++j) {
                ArrayList paramList = new ArrayList<>(4);
                paramList.add(DbFactory.createParam(1, parGroup));
                paramList.add(DbFactory.createParam(2, parName));
                paramList.add(DbFactory.createParam(3, i));
                paramList.add(DbFactory.createParam(4, parValues[i]));
                batchParams[j] = paramList;
            }
            DbFactory.writeBatch(con, SQL, batchParams, false);
            commitTx(con);
        } catch (TransactionException ex) {
            rollbackTx(con);
            throw new SqlParseException("Zapis parametru do tabeli konfiguracji", ex);
        } catch (SqlParseException ex) {
            rollbackTx(con);
            throw new SqlParseException("Zapis parametru do tabeli konfiguracji", ex);
        } finally {
            if (closeConnection) {
                con.close();
            }
        }
    }

    /**
     * Deletes all ordinal rows of one parameter. The flag is handed to DbFactory.write, which
     * decides whether to close.
     */
    public static void deleteParamValue(DbConnection con, String parTableName, String parGroup, String parName, boolean closeConnection)
            throws SqlParseException, DataException {
        ArrayList paramList = new ArrayList<>();
        paramList.add(DbFactory.createParam(1, parGroup));
        paramList.add(DbFactory.createParam(2, parName));
        DbFactory.write(con, buildDeleteParamQuery(parTableName),
                paramList, "", closeConnection);
    }

    /**
     * Deletes from Config every parameter in the group whose name starts with "kontobankowe". The
     * underscore in the literal matches any single character under LIKE rules.
     */
    public static void deleteBankAccountParams(DbConnection con, String parGroup, boolean closeConnection)
            throws SqlParseException, DataException {
        ArrayList params = new ArrayList();
        params.add(DbFactory.createParam(1, parGroup));
        DbFactory.write(con, "DELETE FROM Config WHERE ParamGroup = ? AND ParamName LIKE 'kontobankowe_%'",
                params, "", closeConnection);
    }

    /**
     * Removes a stored description set. The pattern description + "%" matches both the count row
     * named by the id itself and the line rows named id0, id1 and so on.
     */
    public static void deleteDocDescription(DbConnection con, String description, boolean closeConnection)
            throws SqlParseException, DataException {
        String deleteText = "delete from Config where ParamGroup = '_docDescription' and ParamName like ?";
        /*
        * w przypadku usuwania zestawów opisów dla typu WZ z dostaw na magazyn
        * nie usuwaj opisów dla kowekty WZ na magazyn
         */
        if (description.equalsIgnoreCase("INTERNAL_DELIVERY")) {
            deleteText += " and ParamName not like 'INTERNAL_DELIVERY_CORRECTION%'";
        }
        ArrayList params = new ArrayList();
        params.add(DbFactory.createParam(1, description + "%"));
        DbFactory.write(con, deleteText,
                params, "", closeConnection);

    }

    /**
     * Turns the prefix into a LIKE pattern by appending "%". It passes true to write, so the
     * connection is always closed after the delete, whatever the caller holds.
     */
    public static void deleteParamsByPrefix(DbConnection con, String parTableName, String parGroup, String startFrom)
            throws SqlParseException, DataException {
        String parName = startFrom + "%";
        ArrayList params = new ArrayList<>();
        params.add(DbFactory.createParam(1, parGroup));
        params.add(DbFactory.createParam(2, parName));
        try {
            DbFactory.write(con, buildDeleteParamLikeQuery(parTableName), params, "", true);
        } catch (SqlParseException ex) {
            // Rewraps the exception, keeping the original message and cause.
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    /**
     * Collects the DescriptionsTab lines for the cursor's DocumentType and stores them with
     * saveDocumentParams inside a new transaction. CommentObligatory is optional. DescriptionsTab
     * and DocumentType must be present, or the DataException is rewrapped.
     */
    public static void saveDocumentDescriptions(DbConnection dbConn, String gpIDs, FieldAccessor cursor, boolean closeConnection)
            throws SqlParseException {
        try {
            boolean commentObligatory = false;
            if (false) {
                throw (DataException) null;
            }
            // The flag is read only when hasField reports true for the field. Otherwise it stays
            // false.
            if (cursor.hasField("CommentObligatory")) {
                commentObligatory = cursor.getBoolean("CommentObligatory");
            }
            ValueList3 autoList = cursor.getTable("DescriptionsTab");
            int documentType = cursor.getInteger("DocumentType");
            List docParams = new ArrayList<String>();
            for (int i = 0; i < autoList.size(); i++) {
                String param = (String) autoList.getItem(i);
                // A null item becomes "", so trim and the parsing below never see null.
                if (param == null) {
                    param = "";
                }
                // addDescriptionLine returns false at once unless requiredType equals
                // documentType, so at most one call in this chain does any work. If that call adds
                // the line, the chain stops. Otherwise the trimmed line is kept only when
                // StorageCodes.hasCode rejects the document type. For type 5, every call returns
                // false, and the line is added unless hasCode(5) is true.
                if ((!addDescriptionLine(docParams, param, documentType, 1))
                        && (!addDescriptionLine(docParams, param, documentType, 2))
                        && (!addDescriptionLine(docParams, param, documentType, 18))
                        && (!addDescriptionLine(docParams, param, documentType, 19))
                        && (!addDescriptionLine(docParams, param, documentType, 20))
                        && (!addDescriptionLine(docParams, param, documentType, 21))
                        && (!addDescriptionLine(docParams, param, documentType, 22))
                        && (!addDescriptionLine(docParams, param, documentType, 23))
                        && (!addDescriptionLine(docParams, param, documentType, 24))
                        && (!StorageCodes.hasCode(documentType))) {
                    docParams.add(param.trim());
                }
            }
            // The array comes out sized to the list, with lines in input order. That order becomes
            // the index suffix of each stored line.
            String[] stockArray = (String[]) docParams.toArray(new String[0]);
            saveDocumentParams(dbConn, gpIDs, commentObligatory, stockArray, true, closeConnection);
        } catch (DataException ex) {
            throw new SqlParseException("Zapis opisu dokumentu do bazy brak wymaganego pola  ", ex);
        } catch (SqlParseException ex) {
            throw new SqlParseException("Nie mozna zapisac parametru dokumentu  ", ex);
        }
    }

    /**
     * Splits a trimmed line at the first ':' or space, whichever comes first, and lowercases the
     * prefix. It then compares the prefix with the code for requiredType. For "Abc: text", docend
     * is 3, the prefix is "abc" and the value is "text". Only the value is added when the prefix
     * equals that code. The whole line is added when the prefix is not a known code. The method
     * returns false when the prefix is another type's code or the line is blank.
     */
    private static boolean addDescriptionLine(List docDescriptions, String line, int documentType, int requiredType) {
        boolean result = false;
        if (documentType == requiredType) {
            String trimmed = line.trim();
            if (trimmed.length() > 0) {
                int docend = trimmed.indexOf(':');
                // format obsługujący do dwóch identyfikatorów - : oraz spacji
                int spccode = trimmed.indexOf(32);
                // A space sets the split point when there is no colon, or when the space comes
                // before the colon.
                if (docend == -1 && spccode > 0) {
                    docend = spccode;
                } else if (spccode > 0 && spccode < docend) {
                    docend = spccode;
                }
                // With no separator the prefix is "" and the value is the whole line. Whether the
                // line is then kept depends on how StorageCodes treats "".
                if (docend == -1) {
                    docend = 0;
                }
                String docdesc = trimmed.substring(0, docend).trim().toLowerCase();
                String docvalue = trimmed.substring(docend).trim();
                // Drops the separating colon and the spaces after it, so "abc : text" also yields
                // "text".
                if (docvalue.startsWith(":")) {
                    docvalue = docvalue.substring(1).trim();
                }
                if (docdesc.equals(StorageCodes.getCode(requiredType))) {
                    docDescriptions.add(docvalue);
                    result = true;
                } else if (!StorageCodes.containsCode(docdesc)) {
                    docDescriptions.add(trimmed);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Stores a description set in Config under DocumentConstants.docDescriptionKey. Row gpIDs
     * holds "<count>;<0|1>" and rows gpIDs+i hold the lines. For id "7" with two lines and the
     * comment required, the rows are "7"="2;1", "70" and "71". With doTransaction false, the
     * caller's own transaction covers these writes.
     */
    public static void saveDocumentParams(DbConnection dbConn, String gpIDs, boolean commentObligatory, String[] indDescriptions, boolean doTransaction, boolean closeConnection)
            throws SqlParseException, DataException {
        try {
            if (doTransaction) {
                beginTx(dbConn);
            }
            // The suffix ";1" or ";0" carries the obligatory flag next to the count in one row,
            // and readDocumentParams splits it apart again.
            String indParamValue = commentObligatory ? ";1" : ";0";
            // The old set is deleted first because insertParamChunks only adds rows.
            deleteDocDescription(dbConn, gpIDs.toString(), false);
            //commentObligatory param
            insertParamChunks(dbConn, "Config", DocumentConstants.docDescriptionKey, gpIDs.toString(),
                    (new Integer(indDescriptions.length).toString() + indParamValue));
            // An empty line gets no rows. readParamValue then returns "" for that index, so the
            // empty line survives the round trip.
            for (int i = 0; i < indDescriptions.length; i++) {
                insertParamChunks(dbConn, "Config", DocumentConstants.docDescriptionKey, gpIDs.toString() + i, indDescriptions[i]);
            }
            if (doTransaction) {
                commitTx(dbConn);
            }
        } catch (TransactionException ex) {
            throw new SqlParseException("Blad przy zapisie parametrow dokumentu", ex);
        } catch (SqlParseException ex) {
            if (doTransaction) {
                rollbackTx(dbConn);
            }
            throw new SqlParseException("Blad przy zapisie parametrow dokumentu", ex);
        } finally {
            if (closeConnection) {
                dbConn.close();
            }
        }
    }

    /**
     * Reverses saveDocumentParams. It reads the count row, splits "<count>;<flag>" on ';', and
     * then reads one value per index. For "2;1" the flag is true and rows id0 and id1 are read. A
     * flag other than "1" leaves it false. A missing count row leaves Texts unset. The count must
     * be a decimal integer, or a NumberFormatException propagates.
     */
    public static FieldAccessor readDocumentParams(DbConnection con, String gpIDs, boolean closeConnection) throws DataException, ConfigException2 {
        try {
            FieldStruct result = new FieldStruct();
            String descrCountStr = readParamValue(con, "config", DocumentConstants.docDescriptionKey, gpIDs.toString(), false);
            boolean commentObligatory = false;
            if (descrCountStr.contains(";")) {
                String[] split = descrCountStr.split("[;]");
                descrCountStr = split[0];
                if (split[1].equalsIgnoreCase("0")) {
                    commentObligatory = false;
                } else if (split[1].equalsIgnoreCase("1")) {
                    commentObligatory = true;
                }
            }
            result.setValue("CommentObligatory", Boolean.valueOf(commentObligatory));
            StructValue descriptions = new StructValue(DataType4.STRING);
            if (descrCountStr.length() > 0) {
                int descrCount = new Integer(descrCountStr);
                for (int i = 0; i < descrCount; i++) {
                    descriptions.add(readParamValue(con, "config", DocumentConstants.docDescriptionKey,
                            gpIDs.toString() + i, false));
                }
                result.setValue("Texts", descriptions);
            }
            return result;
        } catch (SqlParseException ex) {
            FieldStruct result = new FieldStruct();
            result.setValue("CommentObligatory", Boolean.valueOf(false));
            result.setValue("Texts", new StructValue(DataType4.STRING));
            return result;
        } finally {
            if (closeConnection) {
                con.close();
            }
        }
    }

    /**
     * Binds modifiedSince as the only positional parameter of configUpdatedSinceQuery and returns
     * an iterator mapped by ParamMapper.
     */
    public static RefreshableView readConfigSince(DbConnection con, CalendarDate modifiedSince,
            boolean closeConnection) throws SqlParseException {
        try {
            if (false) {
                throw (SqlParseException) null;
            }
            return DbFactory.readIterator(con, configUpdatedSinceQuery,
                    DbFactory.objectParamList(modifiedSince), new ParamMapper(), false);
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                con.close();
            }
        }
    }

    /**
     * Builds a single DELETE that ORs one (group, name, ordinal) test per row. Row i binds
     * positions 3i+1 to 3i+3, so two rows use positions 1 to 6. With an empty list no statement
     * runs, since "WHERE" alone would be incomplete.
     */
    public static void deleteConfigRows(FieldAccessor[] configList, DbConnection con, boolean closeConnection) throws SqlParseException {
        try {
            if (false) {
                throw (DataException) null;
            }
            String deleteQuery = "DELETE FROM Config WHERE ";
            ArrayList params = new ArrayList<>();
            int i = 0;
            while (i < configList.length) {
                if (i > 0) {
                    deleteQuery += " OR ";
                }
                deleteQuery += " (ParamGroup = ? "
                        + " AND ParamName = ? "
                        + "AND Ordinal = ?) ";

                params.add(DbFactory.createParam(3 * i + 1, configList[i].getString("ParamGroup")));
                params.add(DbFactory.createParam(3 * i + 2, configList[i].getString("ParamName")));
                params.add(DbFactory.createParam(3 * i + 3, configList[i].getInteger("Ordinal")));
                ++i;
            }
            if (configList.length > 0) {
                DbFactory.write(con, deleteQuery, params, "", false);
            }
        } catch (DataException ex) {
            throw new SqlParseException("Błąd w metodzie deleteConfigList  " + ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            throw new SqlParseException("Błąd w metodzie deleteConfigList  " + ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                con.close();
            }
        }
    }

    /**
     * Deletes each Config row outside '___' groups that matches none of the given keys. Each key
     * adds a condition that is true when the row differs from it in at least one column. With an
     * empty list, every non-'___' row is deleted.
     */
    public static void deleteConfigRowsExcept(FieldAccessor[] configList, DbConnection con, boolean closeConnection) throws SqlParseException {
        try {
            if (false) {
                throw (DataException) null;
            }
            String deleteQuery = "DELETE FROM Config WHERE SUBSTRING(ParamGroup,1,3)!='___' ";
            ArrayList params = new ArrayList<>();
            int i = 0;
            while (i < configList.length) {
                deleteQuery += " AND ";
                deleteQuery += " (ParamGroup != ? "
                        + " OR ParamName != ?"
                        + " OR Ordinal != ?) ";

                params.add(DbFactory.createParam(3 * i + 1, configList[i].getString("ParamGroup")));
                params.add(DbFactory.createParam(3 * i + 2, configList[i].getString("ParamName")));
                params.add(DbFactory.createParam(3 * i + 3, configList[i].getInteger("Ordinal")));
                ++i;
            }
            DbFactory.write(con, deleteQuery, params, "", false);
        } catch (DataException ex) {
            throw new SqlParseException("Błąd w metodzie deleteConfigList  " + ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            throw new SqlParseException("Błąd w metodzie deleteConfigList  " + ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                con.close();
            }
        }
    }

    /**
     * Joins one INSERT per row into a single multi-statement string, with row i binding positions
     * 5i+1 to 5i+5. LastUpdate is copied from the input instead of using getDate(), so copied rows
     * keep their source timestamps.
     */
    public static void insertConfigRows(FieldAccessor[] configList, DbConnection con, boolean closeConnection) throws SqlParseException {
        try {
            if (false) {
                throw (DataException) null;
            }

            String SQL = "";

            ArrayList params = new ArrayList<>();
            int i = 0;
            while (i < configList.length) {
                SQL += "INSERT INTO Config(ParamGroup,ParamName,Ordinal,ParamValue,LastUpdate) "
                        + " VALUES (?,?,?,?,?);";
                params.add(DbFactory.createParam(5 * i + 1, configList[i].getString("ParamGroup")));
                params.add(DbFactory.createParam(5 * i + 2, configList[i].getString("ParamName")));
                params.add(DbFactory.createParam(5 * i + 3, configList[i].getInteger("Ordinal")));
                params.add(DbFactory.createParam(5 * i + 4, configList[i].getString("ParamValue")));
                params.add(DbFactory.createParam(5 * i + 5, configList[i].getDate("LastUpdate")));
                ++i;
            }
            DbFactory.write(con, SQL, params, "", closeConnection);
        } catch (DataException ex) {
            throw new SqlParseException("Błąd w metodzie deleteConfigList  " + ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            throw new SqlParseException("Błąd w metodzie deleteConfigList  " + ex.getMessage(), ex);
        }
    }

    /**
     * Returns every Config row, unordered and mapped by ParamMapper, passing the flag through to
     * readIterator.
     */
    public static RefreshableView readAllConfig(DbConnection con, boolean closeConnection) throws SqlParseException {
        try {
            if (false) {
                throw (SqlParseException) null;
            }
            return DbFactory.readIterator(con, allConfigQuery,
                    DbFactory.newParamList(), new ParamMapper(), closeConnection);
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    /**
     * Looks up one key in the fixed group "_mm". The key's text is placed inside the SQL literal,
     * while the group is a bound named parameter.
     */
    public static FieldAccessor readConfigEntry(DbConnection con, SettingKey key, boolean closeConnection) throws SqlParseException {
        String query = "SELECT * FROM config WHERE ParamGroup= :dParamGroup AND  ParamName ='" + key.toString() + "';";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramString("dParamGroup", "_mm"));
        try {
            return SqlDbQueries.readStructOrNullVert(con, query, params, new ParamValueMapper(), closeConnection);
        } finally {
            if (closeConnection) {
                con.close();
            }
        }
    }

    /**
     * Returns the "value" of the matched row, or null when there is no row. A DataException or
     * SqlParseException is printed instead of thrown, so null can also mean the read failed.
     */
    public static String readParamValueForGroup(DbConnection con, SettingKey key, String paramGroup, boolean closeConnection) throws SqlParseException {
        String result = null;
        String query = "SELECT * FROM config WHERE ParamGroup= :dParamGroup AND  ParamName= :dParamName";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramString("dParamGroup", paramGroup));
        params.add(SqlDbQueries.paramString("dParamName", key.toString()));
        try {
            if (false) {
                throw (DataException) null;
            }
            FieldAccessor cursor = SqlDbQueries.readStructOrNullVert(con, query, params, new ParamValueMapper(), closeConnection);
            if (cursor != null) {
                result = cursor.getString("value");
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        } catch (SqlParseException ex) {
            ex.printStackTrace();
        } finally {
            if (closeConnection) {
                con.close();
            }
        }
        return result;
    }

    /**
     * Works like readParamValueForGroup but takes the raw parameter name instead of a SettingKey.
     * It returns null both for no row and for a caught read error.
     */
    public static String readParamValueByName(DbConnection con, String paramName, String group, boolean closeConnection) throws SqlParseException {
        String result = null;
        String query = "SELECT * FROM config WHERE ParamGroup= :dParamGroup AND  ParamName= :dParamName";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramString("dParamGroup", group));
        params.add(SqlDbQueries.paramString("dParamName", paramName));
        try {
            if (false) {
                throw (DataException) null;
            }
            FieldAccessor cursor = SqlDbQueries.readStructOrNullVert(con, query, params, new ParamValueMapper(), closeConnection);
            if (cursor != null) {
                result = cursor.getString("value");
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        } catch (SqlParseException ex) {
            ex.printStackTrace();
        } finally {
            if (closeConnection) {
                con.close();
            }
        }
        return result;
    }

    /**
     * Loads the listed SettingKey values from group "_mm" into a name-to-value map. Any exception
     * is printed and the map built so far is returned, possibly empty. Rows come ordered by
     * ordinal, so for a repeated name the later row replaces the earlier one in the map.
     */
    public static HashMap<String, String> readMiniMarketParams(DbConnection con, boolean closeConnection) throws SqlParseException {
        HashMap<String, String> params = new HashMap<String, String>();
        String query = "SELECT * FROM config WHERE ParamGroup= :dParamGroup AND  ParamName In ('"
                + SettingKey.vatInRetailPriceCalculatedType.toString() + "','"
                + SettingKey.vatInRetailPriceCalculatedFrom.toString() + "','"
                + SettingKey.retailPriceInItemOnReturnAndDiscrepancy.toString() + "','"
                + SettingKey.updateOfRetailPriceByDeliveries.toString() + "','"
                + SettingKey.updateOfPurchasePriceByDeliveries.toString() + "','"
                + SettingKey.vatOnDocumentSaleCalculatedFrom.toString() + "','"
                + SettingKey.analyzeExistsDocumentsOnDiscrepancyAndReturn.toString() + "','"
                + SettingKey.deliveryInTransit.toString() + "','"
                + SettingKey.typeOfEnteredPurchaseAmount.toString() + "','"
                + SettingKey.findProductByLotNumberOnTheReceipt.toString() + "','"
                + SettingKey.findProductByLotNumberOnTheOtherDocuments.toString() + "','"
                + SettingKey.editableMultiplierOnItem.toString() + "','"
                + SettingKey.headOfficeMiniMarket.toString() + "') ORDER BY ParamGroup,ParamName,Ordinal";
        ArrayList param = SqlDbQueries.newParamList();
        param.add(SqlDbQueries.paramString("dParamGroup", "_mm"));
        try {
            RefreshableView cursor = SqlDbQueries.openVertIterator(con, query, param, new ParamValueMapper(), closeConnection);
            while (cursor.next()) {
                FieldAccessor fld = cursor.getModel();
                params.put(fld.getString("name"), fld.getString("value"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Performs an incremental sync of Config from a remote database into the local one. It reads
     * remote rows changed since the local stored time for "Config" and replaces the matching local
     * rows in one local transaction. The stored time is written only after the commit, so a failed
     * copy leaves it unchanged and the next run fetches the same range again.
     */
    public static void copyConfigFromRemote(DbConnection remoteDBConn, DbConnection localDBConn, boolean closeRemote, boolean closeLocal)
            throws SqlParseException {
        try {
            if (false) {
                throw (DataException) null;
            }
            try {
                DocFormatConfig.beginTx(localDBConn);
                ArrayList listedServers = new ArrayList();
                //get config values
                CalendarDate syncTime = readDatabaseDate(remoteDBConn, false);
                RefreshableView cur = readConfigSince(remoteDBConn, LastUpdateStore.getUpdateTime(localDBConn, "Config", false), closeRemote);
                while (cur.next()) {
                    listedServers.add(cur.getModel());
                }
                cur.close();
                Object[] o = listedServers.toArray();
                // Copies the collected rows into a FieldAccessor array, the type deleteConfigRows
                // and insertConfigRows take.
                FieldAccessor servArray[] = new FieldAccessor[o.length];
                for (int i = 0; i < o.length; i++) {

                    servArray[i] = (FieldAccessor) o[i];
                }
                if (servArray.length > 0) {
                    // Deleting the same keys before inserting means rows already present locally
                    // are replaced rather than duplicated.
                    deleteConfigRows(servArray, localDBConn, false);
                    insertConfigRows(servArray, localDBConn, false);
                }
                DocFormatConfig.commitTx(localDBConn);
                // syncTime is the remote database time taken before the read, matching the
                // LastUpdate comparison.
                LastUpdateStore.writeUpdateTime(localDBConn, "Config", syncTime, false, false);
            } catch (SqlParseException ex) {
                // Rolls back the local transaction and rethrows the original exception unchanged.
                DocFormatConfig.rollbackTx(localDBConn);
                throw ex;
            } catch (TransactionException ex) {
                throw new SqlParseException("Blad przy otwieraniu transakcji copyConfigsFromRemoteDatabases", ex);
            }
        } catch (DataException ex) {
            DocFormatConfig.rollbackTx(localDBConn);
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (closeLocal) {
                localDBConn.close();
            }
        }
    }

    /**
     * Reads every Config row from the source and deletes each local non-'___' row whose (group,
     * name, ordinal) key is absent from it. An empty source therefore removes every non-'___'
     * local row.
     */
    public static void copyAllConfigRows(DbConnection sourceDBConn, DbConnection localDBConn, boolean closeRemote, boolean closeLocal)
            throws SqlParseException {
        try {
            if (false) {
                throw (DataException) null;
            }
            ArrayList listedServers = new ArrayList();
            //get config values
            RefreshableView cur = readAllConfig(sourceDBConn, closeRemote);
            while (cur.next()) {
                listedServers.add(cur.getModel());
            }
            cur.close();
            Object[] o = listedServers.toArray();
            FieldAccessor servArray[] = new FieldAccessor[o.length];
            for (int i = 0; i < o.length; i++) {
                servArray[i] = (FieldAccessor) o[i];
            }
            DocFormatConfig.deleteConfigRowsExcept(servArray, localDBConn, closeLocal);
        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    /**
     * Maps the cursor's integer DocumentType to a document-type name and saves DocNumberFormat
     * under group DocFormatNumber with that name. Codes 0 to 31 and 38 to 42 have cases. Other
     * codes leave the name empty, and nothing is read or written. For code 5 the name is
     * "CashierClearing".
     */
    public static void saveDocNumberFormat(DbConnection con, FieldAccessor cursor, boolean closeConnection)
            throws SqlParseException {
        try {
            if (false) {
                throw (DataException) null;
            }
            int docType = cursor.getInteger("DocumentType");
            String paramValue = "";
            switch (docType) {

                case 0: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.PAY_IN);
                    break;
                }

                case 1: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.PAY_OUT);
                    break;
                }

                case 2: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.NON_CANCEL_RECEIPT);
                    break;
                }

                case 3: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.INVOICEFORRECEIPT);
                    break;
                }

                case 4: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.RECEIPTREFUND);
                    break;
                }

                case 5: {
                    paramValue = "CashierClearing";
                    break;
                }

                case 6: {
                    paramValue = "CashierPartClearing";
                    break;
                }

                case 7: {
                    paramValue = "FiscalDaily";
                    break;
                }

                case 8: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.FORMULA);
                    break;
                }

                case 9: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.FORMULA_CORRECTION);
                    break;
                }

                case 10: {
                    paramValue = "MiniMarektDoc1001";
                    break;
                }

                case 11: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.DOMESTIC_RELEASE);
                    break;
                }

                case 12: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.RECEIPTEXTERNALRELEASE);
                    break;
                }

                case 13: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.EXTERNALRELEASE);
                    break;
                }

                case 14: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.NOTAOBCIAZENIOWA);
                    break;
                }

                case 15: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.WYDANIE_PREZENTU);
                    break;
                }

                case 16: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN);
                    break;
                }

                case 17: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.PRZESUNIECIE_TOWARU);
                    break;
                }

                case 18: {
                    paramValue = "MiniMarektDoc1002";
                    break;
                }

                case 19: {
                    paramValue = "MiniMarektDoc1003";
                    break;
                }

                case 20: {
                    paramValue = "MiniMarektDoc1004";
                    break;
                }

                case 21: {
                    paramValue = "MiniMarektDoc1005";
                    break;
                }

                case 22: {
                    paramValue = "MiniMarektDoc1006";
                    break;
                }

                case 23: {
                    paramValue = "MiniMarektDoc1007";
                    break;
                }

                case 24: {
                    paramValue = "MiniMarektDoc1008";
                    break;
                }

                case 25: {
                    paramValue = "MiniMarektDoc1009";
                    break;
                }

                case 26: {
                    paramValue = "MiniMarektDoc1010";
                    break;
                }

                case 27: {
                    paramValue = "MiniMarektDoc1013";
                    break;
                }

                case 28: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.RECEIPTREFUNDINVOICE);
                    break;
                }

                case 29: {
                    paramValue = "Lot";
                    break;
                }

                case 30: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.FAKTURA_VAT);
                    break;
                }

                case 31: {
                    paramValue = "CashRegisterPayIn";
                    break;
                }

                case 38: {
                    // Codes 38, 40 and 41 combine a base document type with a variant code, so
                    // their names differ from those of codes 3, 30 and 28.
                    paramValue = ReceiptDocumentBuilder.documentTypeNameWithVariant(DocumentType.INVOICEFORRECEIPT,
                            ReceiptType.rrkFakturaDoParagonuZNIP.getCode());
                    break;
                }

                case 39: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.ZAMROZENIE_REMANENTU);
                    break;
                }

                case 40: {
                    paramValue = ReceiptDocumentBuilder.documentTypeNameWithVariant(DocumentType.FAKTURA_VAT,
                            InvoiceType.tdFakturaVatSplitPayment.getCode());
                    break;
                }

                case 41: {
                    paramValue = ReceiptDocumentBuilder.documentTypeNameWithVariant(DocumentType.RECEIPTREFUNDINVOICE,
                            ReceiptType.rrkFakturaDoParagonuZNIP.getCode());
                    break;
                }

                case 42: {
                    paramValue = ReceiptDocumentBuilder.documentTypeName(DocumentType.RECEIPT_REFUND_NIP_450zl);
                    break;
                }

                default:
                    break;

            }
            // The write is skipped when the stored format already equals the new one. This avoids
            // a delete-and-insert that would refresh LastUpdate and make the rows sync again.
            if (paramValue.length() > 0) {
                String oldParamValue = readParamValue(con, "config", "DocFormatNumber", paramValue, false);
                if (!cursor.getString("DocNumberFormat").equals(oldParamValue)) {
                    // saveParamValue deletes and rewrites the chunks without a transaction of its
                    // own.
                    saveParamValue(con, "Config", "DocFormatNumber", paramValue, cursor.getString("DocNumberFormat"));
                }
            }
        } catch (DataException ex) {
            throw new SqlParseException("DataExchange - dodanie/modyfikacja formatów numerowania dokumentów ", ex);
        } catch (SqlParseException ex) {
            throw new SqlParseException("DataExchange - dodanie/modyfikacja formatów numerowania dokumentów ", ex);
        } finally {
            if (closeConnection) {
                con.close();
            }
        }
    }

    /**
     * Returns all Config rows ordered so that the chunks of each parameter arrive consecutively in
     * ordinal order, mapped by ParamValueMapper.
     */
    public static RefreshableView readAllConfigOrdered(DbConnection con, boolean closeConnection)
            throws SqlParseException, DataException {
        try {
            return DbFactory.readIterator(con, buildConfigOrderedQuery(),
                    DbFactory.newParamList(), new ParamValueMapper(), closeConnection);
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    /**
     * Converts a ConnectionException from starting the transaction into a TransactionException, so
     * callers handle a single exception type.
     */
    private static void beginTx(DbConnection con) throws TransactionException {
        try {
            con.beginTransaction();
        } catch (ConnectionException ex) {
            throw new TransactionException(ex.getMessage(), ex);
        }
    }

    /**
     * Turns commit failures of both kinds into a TransactionException. It is thrown without a
     * throws clause, so that type is unchecked, and callers' catch (TransactionException) blocks
     * receive commit failures too.
     */
    private static void commitTx(DbConnection con) {
        try {
            if (false) {
                throw (SQLException) null;
            }
            con.commit();
        } catch (SQLException ex) {
            throw new TransactionException(ex.getMessage(), ex);
        } catch (ConnectionException ex) {
            throw new TransactionException(ex.getMessage(), ex);
        }
    }

    /**
     * Rolls back only if a transaction is active, and prints failures instead of throwing them.
     * This way it never replaces the exception the caller is already handling.
     */
    private static void rollbackTx(DbConnection con) {
        try {
            if (false) {
                throw (SQLException) null;
            }
            con.rollbackIfActive();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (ConnectionException ex) {
            ex.printStackTrace();
        }

    }

}
