package unnamed;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.CounterTypes;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import pl.com.galnolix.pos72db.PosDataAccess;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptToReceipt;

/**
 * Receipt lookup and save helpers over the Receipt table; a receipt is addressed by a (PosId,
 * ReceiptId) pair that idFactory packs into and unpacks from one Value2.
 */
public class ReceiptDocuments {

    /**
     * Stays null unless assigned elsewhere; while it is null, saving a new receipt of type 1015 or
     * 31 takes its counter from ReceiptDocumentBuilder instead.
     */
    private static PremiumController premiumService = null;

    /**
     * Builds the receipt search as a refreshable view; docType -1 selects types 1001, 1007, 1005
     * and 1002, 0 selects every type, and any other value selects that one type.
     */
    static RefreshableView buildReceiptSearchQuery(DbConnection dbConn, int docType, CalendarDate fromDate, CalendarDate toDate, UdrIdFactory idFactory, DocumentDateType dateType, Value2 customerId, FilterSettings settings) {

        String extraFilter = "";
        // The ReceiptDescription join is paired with the DescType = 25 condition in the main
        // WHERE, so only receipts that have such a description row are listed.
        String baseQuery = selectReceiptDetailsSql("", "") + " LEFT JOIN ReceiptDescription ON (Receipt.ReceiptId = ReceiptDescription.ReceiptId) ";
        ArrayList<Parameter> params = new ArrayList<>();

        if (docType == -1) {
            extraFilter = " And Receipt.Type in (1001, 1007, 1005, 1002) ";
        } else if (docType != 0) {
            extraFilter = " AND Receipt.Type = :Type ";
            params.add(QueryHelper.paramInt("Type", docType));
        }

        String dateColumn = "";

        // The chosen column is used both as the date filter and as the sort key; any value not
        // listed sorts by OperationDate.
        switch (dateType) {
            case OperationDate:
                dateColumn = "Receipt.OperationDate";
                break;
            case DeliveryDateTime:
                dateColumn = "DocExt.DeliveryDateTime";
                break;
            case IssueDateTime:
                dateColumn = "DocExt.IssueDateTime";
                break;
            case LastUpdate:
                dateColumn = "Receipt.LastUpdate";
                break;
            default:
                dateColumn = "Receipt.OperationDate";
                break;
        }

        // The lower bound is inclusive and the upper bound exclusive, so consecutive ranges that
        // share an end date never return a receipt twice.
        if (fromDate != null) {
            params.add(QueryHelper.paramDateTime("Od", fromDate));
            extraFilter += " AND  " + dateColumn + " >= :Od ";
        }
        if (toDate != null) {
            params.add(QueryHelper.paramDateTime("Do", toDate));
            extraFilter += " AND " + dateColumn + " < :Do ";
        }
        if (customerId != null && !customerId.isNull()) {
            params.add(QueryHelper.paramInt("customerId", idFactory.getIntValue(customerId)));
            extraFilter += " AND receipt.CustomerId = :customerId ";
        }
        // These ids are concatenated into the SQL text rather than bound, so the collections must
        // hold only numeric values.
        if (settings != null) {
            if (settings.getApplicationIndices().length > 0) {
                ArrayList<Integer> statuses = new ArrayList<>();
                for (int i : settings.getApplicationIndices()) {
                    statuses.add(i);
                }
                extraFilter += " AND DocExt.Status IN" + CollectionUtils.toSqlList(statuses, false);
            }
            // Despite the name, the operation types are matched against Receipt.OperatorId.
            if (settings.getOperationTypes().size() > 0) {
                Iterator<?> iterator = settings.getOperationTypes().iterator();
                String operationTypesSet = "(";
                while (iterator.hasNext()) {
                    operationTypesSet += iterator.next();
                    if (iterator.hasNext()) {
                        operationTypesSet += ",";
                    }
                }
                operationTypesSet += ")";
                extraFilter += " AND Receipt.OperatorId IN " + operationTypesSet;
            }
            // Despite the name, the operators are matched against ReceiptItem.ProductId: a receipt
            // qualifies if any of its items has one of these products.
            if (settings.getOperators().size() > 0) {
                Iterator<?> iterator = settings.getOperators().iterator();
                String productTypesSet = "(";
                while (iterator.hasNext()) {
                    productTypesSet += iterator.next();
                    if (iterator.hasNext()) {
                        productTypesSet += ",";
                    }
                }
                productTypesSet += ")";
                extraFilter += " AND EXISTS (SELECT 1 FROM ReceiptItem WHERE ReceiptItem.ProductId in " + productTypesSet + " AND ReceiptItem.ReceiptId = Receipt.ReceiptId) ";
            }

        }
        String whereClause = " WHERE Receipt.isActive = 1  AND ReceiptDescription.DescType = 25 " + extraFilter;
        // The mapper gets the same filter without the DescType condition, together with the same
        // parameter list, so both must keep the same placeholders.
        String whereClauseOutside = " WHERE Receipt.isActive = 1 " + extraFilter;

        return QueryHelper.openRowIterator(dbConn, baseQuery + whereClause + " ORDER BY " + dateColumn + "  DESC", params, new ReceiptDocumentMapper(idFactory, dbConn, docType, whereClauseOutside, params), true);
    }

    /**
     * Looks for the receipt of type 1017 that is linked to the given receipt through a
     * ReceiptToReceipt row of type 9, where the given receipt is the second side of the link;
     * returns null when there is no match.
     */
    static Value2 findLinkedReceipt(DbConnection dbConn, Value2 receiptId, UdrIdFactory idFactory, boolean closeIt) throws SqlParseException, DataException {
        try {
            String query = "SELECT Receipt.PosId, Receipt.ReceiptId FROM Receipt  "
                    + " JOIN ReceiptToReceipt "
                    + " ON (Receipt.PosId = ReceiptToReceipt.PosId"
                    + " AND Receipt.ReceiptId = ReceiptToReceipt.ReceiptId ) "
                    + "WHERE  ReceiptToReceipt.ReceiptId2 = :dReceiptId "
                    + "  AND ReceiptToReceipt.PosId2 = :dPosId "
                    + " AND ReceiptToReceipt.Type =   :dReceiptToReceiptType "
                    + " AND Receipt.Type = :dDocumentType";
            ArrayList<Parameter> parameters = new ArrayList<>();
            // The unpacked id array holds PosId at index 0 and ReceiptId at index 1.
            parameters.add(QueryHelper.paramInt("dReceiptId", idFactory.getIntArray(receiptId)[1]));
            parameters.add(QueryHelper.paramInt("dPosId", idFactory.getIntArray(receiptId)[0]));
            parameters.add(QueryHelper.paramInt("dReceiptToReceiptType", 9));
            parameters.add(QueryHelper.paramInt("dDocumentType", 1017));
            FieldAccessor line = QueryHelper.readStructOrNull(dbConn, query, parameters, (RowMapper) null, false);
            if (line == null) {
                return null;
            }
            return idFactory.pairId(line.getInteger("PosId"), line.getInteger("ReceiptId"));
        } finally {
            // The connection is closed only when closeIt is set, even if the query throws; callers
            // that are still inside a transaction pass false.
            if (closeIt) {
                dbConn.close();
            }
        }
    }

    /**
     * Returns the first receipt id with the given document number and type, or null when there is
     * none.
     */
    static Value2 findReceiptByDocNr(DbConnection dbConn, String docNr, int docType, UdrIdFactory idFactory, boolean closeIt) throws SqlParseException {

        try {
            ArrayList<Parameter> parameters = new ArrayList<>();
            parameters.add(QueryHelper.paramString("DocNr", docNr));
            parameters.add(QueryHelper.paramInt("Type", docType));

            FieldAccessor line = QueryHelper.readStructOrNull(dbConn, selectReceiptIdsByDocNrSql(), parameters, (RowMapper) null, false);
            if (line == null) {
                return null;
            }
            return idFactory.pairId(line.getInteger("PosId"), line.getInteger("ReceiptId"));
        } finally {
            if (closeIt) {
                dbConn.close();
            }
        }
    }

    /**
     * Returns the mapped row whose DocId identifies the receipt, or null when no receipt has this
     * external id.
     */
    public static FieldAccessor findReceiptByExternalId(DbConnection dbConn, String externalId, UdrIdFactory idFactory, boolean closeIt) throws SqlParseException {
        try {
            ArrayList<Parameter> parameters = new ArrayList<>();
            parameters.add(QueryHelper.paramString("externalId", externalId));
            FieldAccessor line = QueryHelper.readStructOrNull(dbConn, selectReceiptByExternalIdSql(), parameters, new ReceiptStatusMapper(idFactory), false);
            if (line == null) {
                return null;
            }
            return line;
        } finally {
            if (closeIt) {
                dbConn.close();
            }
        }
    }

    /**
     * Stores a link of type linkType in which receiptId is the first side and linkedFrom is the
     * second, matching the direction findLinkedReceipt reads.
     */
    public static void linkReceipts(Value2 receiptId, Value2 linkedFrom, int linkType, DbConnection dbConnection, UdrIdFactory idFactory) throws SqlParseException, DataException {
        int[] toId = idFactory.getIntArray(receiptId);
        int[] fromId = idFactory.getIntArray(linkedFrom);
        ReceiptToReceipt receiptToReceipt = new ReceiptToReceipt();
        receiptToReceipt.setPosId(toId[0]);
        receiptToReceipt.setReceiptId(toId[1]);
        receiptToReceipt.setPosId2(fromId[0]);
        receiptToReceipt.setReceiptId2(fromId[1]);
        receiptToReceipt.setType(linkType);
        receiptToReceipt.save(true, dbConnection, false);
    }

    /**
     * Inserts a new receipt header or updates an existing one (matched by DocId or ExternalId),
     * assigning a document number when needed.
     */
    private static FieldAccessor saveReceiptHeader(DbConnection dbConn, FieldAccessor document, int isPending, String pendingOwner,
            String docNumberFormat, Value2 posId, int docNumberWidth, UdrIdFactory idFactory, String generatedKeyColumn, int sameDayCounter)
            throws DocumentSaveException {
        // result holds DocId, DocNumber and DocCounter, and WasUpdated when an existing row was
        // changed.
        MutableRecord result = new MutableRecord();
        boolean updateLastUpdate = true;
        boolean existingReceipt = false;
        boolean hasExternalId = false;
        boolean hasOperator = false;
        boolean hasShift = false;
        boolean hasExtType = false;
        boolean hasCustomer = false;
        boolean hasCustomerCard = false;
        boolean hasTaxPayer = false;
        boolean setCreationDate = document.contains("SetCreationDate");
        int extType = 0;
        ArrayList<Parameter> params = new ArrayList<>();
        int docType;
        try {
            // An explicit DocId takes priority; ExternalId is used to find an existing row only
            // when DocId is absent.
            if (document.contains("DocId")) {
                existingReceipt = true;
                int[] id = idFactory.getIntArray(document.getId("DocId"));
                params.add(QueryHelper.paramInt("PosId", id[0]));
                params.add(QueryHelper.paramInt("ReceiptId", id[1]));
                result.set("DocId", document.getId("DocId").getValue());
            } else {
                // An empty ExternalId is treated as missing. A failed lookup is logged and then
                // handled as a new receipt.
                if (document.contains("ExternalId") && document.getString("ExternalId").length() > 0) {
                    try {
                        Value2 foundId = null;
                        FieldAccessor found = findReceiptByExternalId(dbConn, document.getString("ExternalId"), idFactory, false);
                        if (found != null) {
                            foundId = found.getId("DocId");
                        }
                        if (foundId != null) {
                            existingReceipt = true;
                            int[] id = idFactory.getIntArray(foundId);
                            params.add(QueryHelper.paramInt("PosId", id[0]));
                            params.add(QueryHelper.paramInt("ReceiptId", id[1]));
                            result.set("DocId", foundId.getValue());
                        }
                    } catch (SqlParseException e) {
                        e.printStackTrace();
                    }
                }
                // PosId is added here only for an insert; for an existing receipt it was already
                // added with that receipt's own PosId.
                if (!existingReceipt) {
                    params.add(QueryHelper.paramInt("PosId", idFactory.getIntValue(posId)));
                }
            }
            if (document.contains("ExternalId") && document.getString("ExternalId").length() > 0) {
                params.add(QueryHelper.paramString("ExternalId", document.getString("ExternalId")));
                hasExternalId = true;
            }
            docType = document.getInteger("DocumentType");
            params.add(QueryHelper.paramInt("Type", docType));
            if (document.contains("OperatorId") && document.getId("OperatorId") != null && !document.getId("OperatorId").isNull()) {
                params.add(QueryHelper.paramInt("OperatorId", idFactory.getIntValue(document.getId("OperatorId"))));
                hasOperator = true;
            }
            if (document.contains("ShiftId") && document.getId("ShiftId") != null && !document.getId("ShiftId").isNull()) {
                params.add(QueryHelper.paramInt("ShiftId", idFactory.getIntArray(document.getId("ShiftId"))[0]));
                hasShift = true;
            }
            if (document.contains("ExtType")) {
                extType = document.getInteger("ExtType");
                params.add(QueryHelper.paramInt("ExtType", extType));
                hasExtType = true;
            }
            // When LastUpdateReclamation is present, its date is written as LastUpdate and the
            // automatic LastUpdate refresh is turned off.
            if (document.contains("LastUpdateReclamation")) {
                params.add(QueryHelper.paramDateTime("LastUpdate", document.getDate("LastUpdateReclamation")));
                updateLastUpdate = false;
            }
            if (document.contains("CustomerId")) {
                hasCustomer = true;
                params.add(QueryHelper.paramInt("CustomerId", idFactory.getIntValue(document.getId("CustomerId"))));
            }
            if (document.hasValue("CustomerCard")) {
                hasCustomerCard = true;
                params.add(QueryHelper.paramString("CustomerCard", document.getString("CustomerCard")));
            }
            if (document.contains("TaxPayerId")) {
                hasTaxPayer = true;
                params.add(QueryHelper.paramInt("TaxPayerId", idFactory.getIntValue(document.getId("TaxPayerId"))));
            }
            // Type 1006 always gets DocumentSource 2; other types take the document's value, or 0
            // when it has none.
            if (docType == 1006) {
                params.add(QueryHelper.paramInt("DocumentSource", 2));
            } else if (document.contains("DocumentSource")) {
                params.add(QueryHelper.paramInteger("DocumentSource", document.getInteger("DocumentSource")));
            } else {
                params.add(QueryHelper.paramInt("DocumentSource", 0));
            }
            if (document.contains("IsActive")) {
                params.add(QueryHelper.paramInt("IsActive", document.getBoolean("IsActive").booleanValue() ? 1 : 0));
            } else {
                params.add(QueryHelper.paramInt("IsActive", 1));
            }
            params.add(QueryHelper.paramDateTime("OperationDate", document.getDate("OperationDate")));
            params.add(QueryHelper.paramDecimal("TotalBrutto", document.getDecimal("TotalRetailBrutto")));
            params.add(QueryHelper.paramDecimal("TotalNetto", document.getDecimal("TotalRetailNetto")));
            params.add(QueryHelper.paramDecimal("TotalToPay", document.getDecimal("TotalToPay")));
            params.add(QueryHelper.paramInt("StoreId", idFactory.getIntValue(document.getId("WarehouseId"))));
            params.add(QueryHelper.paramInt("IsPending", isPending));
            params.add(QueryHelper.paramString("PendingOwner", pendingOwner));
            if (document.contains("PriceLevel")) {
                // The value is read with a differently cased key than the one checked by contains.
                params.add(QueryHelper.paramInteger("PriceLevel", document.getInteger("PriceLEvel")));
            } else {
                params.add(QueryHelper.paramNull("PriceLevel", SqlType.INTEGER));
            }
            if (setCreationDate) {
                params.add(QueryHelper.paramDateTime("Creation", document.getDate("CreationDateTime")));
            }
        } catch (DataException e) {
            rollbackTransaction(dbConn);
            throw new DocumentSaveException(e.getMessage(), e);
        }
        try {
            if (!existingReceipt) {
                CalendarDate now = DateFactory.now();
                CalendarDate startDateOfYear;
                try {
                    startDateOfYear = DateFactory.of(now.getYear(), 1, 1);
                } catch (DateParseException e) {
                    e.printStackTrace();
                    startDateOfYear = now;
                }
                int docCounter = 0;
                // A counter is taken only for IsPending 0, 2 or 4; for any other state DocCounter
                // stays 0.
                if (isPending == 0 || isPending == 2 || isPending == 4) {
                    if (premiumService != null && (docType == 1015 || docType == 31)) {
                        // Counters restart from January 1 of the current year. If that date cannot
                        // be built, the current date is used as the start instead.
                        DocumentCounterType counterType = CounterTypes.fromCounterId(ReceiptDocumentBuilder.counterTypeId(docType));
                        docCounter = premiumService.nextCounter(counterType, extType, startDateOfYear, false, false);
                    } else {
                        docCounter = ReceiptDocumentBuilder.nextDocumentNumberForExtType(docType, extType, startDateOfYear, dbConn, false, false);
                    }
                }
                PosDataAccess.readPos(dbConn, posId, idFactory, false);
                String docNumber;
                // A DocNumber supplied in the document is kept as is; otherwise the number is
                // built from the format, for example a counter of 7 padded to the configured
                // width.
                if (document.contains("DocNumber")) {
                    docNumber = document.getString("DocNumber");
                } else {
                    MessageBuilder placeholderValues = MessageFormatter.createPlaceholderValues();
                    placeholderValues.setNumber(docCounter);
                    placeholderValues.setCounter(docCounter);
                    placeholderValues.setDate(DateFactory.now());
                    placeholderValues.setSequence(sameDayCounter);
                    placeholderValues.setWidth(docNumberWidth);
                    placeholderValues.setCustomerDocumentNumber(document.getString("CustomerDocumentNumber"));
                    docNumber = MessageFormatter.format(docNumberFormat, placeholderValues);
                }
                params.add(QueryHelper.paramString("DocNr", docNumber));
                params.add(QueryHelper.paramInt("DocCounter", docCounter));
                // The generated key is the new ReceiptId, and it is combined with the local posId
                // to form the returned DocId.
                int newReceiptId = QueryHelper.executeWrite(dbConn, insertReceiptSql(hasCustomer, hasTaxPayer, hasOperator, hasShift, hasExternalId, true, setCreationDate, hasExtType, hasCustomerCard), params, generatedKeyColumn, false);
                result.set("DocId", idFactory.pairId(idFactory.getIntValue(posId), newReceiptId));
                result.set("DocNumber", docNumber);
                result.set("DocCounter", Integer.valueOf(docCounter));
            } else {
                int docCounter = 0;
                String docNumber;
                // An existing type 1015 receipt without a DocNumber is numbered from the
                // EXTERNAL_RELEASE counter; this path requires premiumService to be set.
                if (docType == 1015 && !document.contains("DocNumber")) {
                    MessageBuilder placeholderValues = MessageFormatter.createPlaceholderValues();
                    CalendarDate startDateOfYear = firstDayOfYear();
                    docCounter = premiumService.nextCounter(DocumentCounterType.EXTERNAL_RELEASE, 0, startDateOfYear, false, false);
                    placeholderValues.setNumber(docCounter);
                    placeholderValues.setCounter(docCounter);
                    placeholderValues.setDate(DateFactory.now());
                    placeholderValues.setSequence(sameDayCounter);
                    placeholderValues.setWidth(docNumberWidth);
                    placeholderValues.setCustomerDocumentNumber(document.getString("CustomerDocumentNumber"));
                    docNumber = MessageFormatter.format(docNumberFormat, placeholderValues);
                } else {
                    // When this branch is reached without a DocNumber in the document, getString
                    // decides what is written as DocNr.
                    docNumber = document.getString("DocNumber");
                }
                params.add(QueryHelper.paramString("DocNr", docNumber));
                if (document.contains("DocCounter")) {
                    params.add(QueryHelper.paramInteger("DocCounter", document.getInteger("DocCounter")));
                    result.set("DocCounter", document.getInteger("DocCounter"));
                } else {
                    params.add(QueryHelper.paramInt("DocCounter", docCounter));
                    result.set("DocCounter", Integer.valueOf(docCounter));
                }
                boolean updateCreation = false;
                boolean updateSource = false;
                // Only type 1006 updates also rewrite the creation date and the document source.
                if (docType == 1006) {
                    updateCreation = true;
                    updateSource = true;
                }
                QueryHelper.executeWrite(dbConn, updateReceiptSql(hasCustomer, hasTaxPayer, hasOperator, hasShift, hasExternalId, updateLastUpdate, updateCreation, updateSource, hasExtType, hasCustomerCard), params, "", false);
                result.set("WasUpdated", new Boolean(true));
                result.set("DocNumber", docNumber);
            }
            return result;
        } catch (Throwable e) {
            throw new DocumentSaveException(e.getMessage(), e);
        }
    }

    /**
     * Returns January 1 of the current year, or null if that date cannot be built.
     */
    private static CalendarDate firstDayOfYear() {
        CalendarDate date = null;
        try {
            date = DateFactory.of(DateFactory.now().getYear(), 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Lists receipts with IsPending 2 or 4, oldest LastUpdate first. The types are joined with OR
     * and wrapped in parentheses so that the AND conditions that follow apply to all of them.
     */
    static RefreshableView findPendingReceipts(DbConnection dbConn, CalendarDate fromDate, CalendarDate toDate, int[] docTypes, UdrIdFactory idFactory) {
        ArrayList<Parameter> params = new ArrayList<>();
        String sql = "SELECT Receipt.* FROM Receipt WHERE ";
        if (docTypes.length > 0) {
            String typeFilter = sql + " ( ";
            boolean first = true;
            for (int index = 0; index < docTypes.length; index++) {
                if (!first) {
                    typeFilter = typeFilter + " OR ";
                } else {
                    first = false;
                }
                typeFilter = typeFilter + " Type = :type" + index;
                params.add(QueryHelper.paramInt("type" + index, docTypes[index]));
            }
            sql = typeFilter + " ) ";
        } else {
            // no type filter; keeps the following " AND " conditions valid
            sql = sql + " 1 = 1 ";
        }
        if (fromDate != null) {
            params.add(QueryHelper.paramDateTime("Od", fromDate));
            sql = sql + " AND receipt.LastUpdate >= :Od ";
        }
        if (toDate != null) {
            params.add(QueryHelper.paramDateTime("Do", toDate));
            sql = sql + " AND  receipt.LastUpdate < :Do ";
        }
        String withAnd = sql + " AND ";
        String withPending = withAnd + " ( IsPending = 2 OR IsPending = 4) ";
        return QueryHelper.openRowIterator(dbConn, withPending + " ORDER BY receipt.LastUpdate ", params, new ReceiptRowMapper(idFactory), true);
    }

    /**
     * Builds one OR-ed pair condition per id, with the values concatenated directly into the SQL.
     * The ids are unpacked with the default factory, not with the idFactory argument. The list
     * must not be empty, because the trailing cut of four characters assumes at least one " OR "
     * was appended.
     */
    static RefreshableView findReceiptsByIds(DbConnection dbConn, List receiptIds, UdrIdFactory idFactory) throws DataException {
        String sql = "SELECT Receipt.* FROM Receipt WHERE ";
        StringBuilder builder = new StringBuilder();
        UdrIdFactory defaultFactory = IdFactoryProvider.getDefault();
        for (Value2 receiptId : (List<Value2>) receiptIds) {
            int posId = defaultFactory.getIntArray(receiptId)[0];
            int id = defaultFactory.getIntArray(receiptId)[1];
            builder.append("(Receipt.posid = ").append(posId).append(" AND ");
            builder.append("Receipt.ReceiptId = ").append(id).append(")");
            builder.append(" OR ");
        }
        // drops the trailing " OR "
        return QueryHelper.openRowIterator(dbConn, sql + builder.substring(0, builder.length() - 4), new ArrayList<Parameter>(), new ReceiptRowMapper(idFactory), true);
    }

    static FieldAccessor findReceiptByPosAndId(DbConnection dbConn, int posId, int receiptId, UdrIdFactory idFactory) throws SqlParseException {
        ArrayList<Parameter> parameters = new ArrayList<>();
        String sql = "SELECT Receipt.* FROM Receipt WHERE receipt.PosId = :dPosId and receipt.ReceiptId=:dReceiptId";

        parameters.add(QueryHelper.paramInt("dPosId", posId));
        parameters.add(QueryHelper.paramInt("dReceiptId", receiptId));

        FieldAccessor line = QueryHelper.readStructOrNull(dbConn, sql, parameters, new ReceiptRowMapper(idFactory), true);
        return line;
    }

    /**
     * Only toDate is written, as DocExt.DeliveryDateTime; fromDate is not used.
     */
    static void updateDeliveryDateTime(DbConnection dbConn, Value2 receiptId, UdrIdFactory idFactory, CalendarDate fromDate, CalendarDate toDate, boolean closeIt) throws SqlParseException, DataException {
        try {
            ArrayList<Parameter> parameters = new ArrayList<>();
            int[] id = idFactory.getIntArray(receiptId);
            parameters.add(QueryHelper.paramInt("PosId", id[0]));
            parameters.add(QueryHelper.paramInt("ReceiptId", id[1]));
            parameters.add(QueryHelper.paramDateTime("DeliveryDateTime", toDate));
            QueryHelper.executeWrite(dbConn, updateDocExtDeliveryDateSql(), parameters, "", false);
        } finally {
            if (closeIt) {
                if (dbConn != null) {
                    dbConn.close();
                }
            }
        }
    }

    static void setExternalId(DbConnection dbConn, Value2 receiptId, String externalId, UdrIdFactory idFactory, boolean closeIt) throws SqlParseException, DataException {
        try {
            ArrayList<Parameter> parameters = new ArrayList<>();
            int[] id = idFactory.getIntArray(receiptId);
            parameters.add(QueryHelper.paramInt("PosId", id[0]));
            parameters.add(QueryHelper.paramInt("ReceiptId", id[1]));
            parameters.add(QueryHelper.paramString("ExternalId", externalId));

            QueryHelper.executeWrite(dbConn, updateReceiptExternalIdSql(), parameters, "", false);
        } finally {
            if (closeIt) {
                dbConn.close();
            }
        }
    }

    static void updateReceiptItemExternalId(DbConnection dbConn, int posId, int receiptId, int receiptItemId, String externalId, boolean closeIt) throws SqlParseException {
        try {
            ArrayList<Parameter> parameters = new ArrayList<>();
            parameters.add(QueryHelper.paramInt("dPosId", posId));
            parameters.add(QueryHelper.paramInt("dReceiptId", receiptId));
            parameters.add(QueryHelper.paramInt("dReceiptItemId", receiptItemId));
            parameters.add(QueryHelper.paramString("dExternalId", externalId));
            QueryHelper.executeWrite(dbConn, "update ReceiptItem set ExternalId = :dExternalId where PosId = :dPosId and ReceiptId = :dReceiptId and ReceiptItemId = :dReceiptItemId", parameters, "", false);
        } finally {
            if (closeIt) {
                dbConn.close();
            }
        }
    }

    /**
     * Assigns the next yearly counter and a formatted number to an existing receipt and returns
     * that number.
     */
    static String createDocument(DbConnection dbConn, Value2 receiptId, int docType, Value2 numberingReceiptId,
            String docNumberFormat, UdrIdFactory idFactory, int docNumberWidth, boolean closeConnection, int sameDayCounter)
            throws ConfigException2, SqlParseException, DataException {
        try {
            String docNumber = "";

            ArrayList<Parameter> parameters = new ArrayList<>();
            int[] id = idFactory.getIntArray(receiptId);
            parameters.add(QueryHelper.paramInt("PosId", id[0]));
            parameters.add(QueryHelper.paramInt("ReceiptId", id[1]));
            // allocateDocNumber adds DocNr and DocCounter to the same parameter list that the
            // update then uses.
            docNumber = allocateDocNumber(parameters, dbConn, docType, numberingReceiptId, docNumberFormat, idFactory, docNumberWidth, sameDayCounter);
            QueryHelper.executeWrite(dbConn, updateReceiptCounterSql(), parameters, "", false);

            return docNumber;
        } finally {
            if (closeConnection) {
                dbConn.close();
            }
        }
    }

    /**
     * Always returns an empty string; only the IsPending flag is written.
     */
    static String setPendingStatus(DbConnection dbConn, Value2 receiptId, int isPending, UdrIdFactory idFactory, boolean closeIt) throws SqlParseException, DataException {
        try {
            String docNumber = "";

            ArrayList<Parameter> parameters = new ArrayList<>();

            int[] id = idFactory.getIntArray(receiptId);

            parameters.add(QueryHelper.paramInt("PosId", id[0]));
            parameters.add(QueryHelper.paramInt("ReceiptId", id[1]));
            parameters.add(QueryHelper.paramInt("IsPending", isPending));

            QueryHelper.executeWrite(dbConn, updateReceiptPendingFlagSql(), parameters, "", false);

            return docNumber;
        } finally {
            if (closeIt) {
                dbConn.close();
            }
        }
    }

    /**
     * Appends DocNr and DocCounter to parameters. Counter and database failures are rethrown as
     * ConfigException2.
     */
    private static String allocateDocNumber(ArrayList<Parameter> parameters, DbConnection dbConn, int docType, Value2 numberingReceiptId, String docNumberFormat,
            UdrIdFactory idFactory, int docNumberWidth, int sameDayCounter) throws ConfigException2 {
        int docCounter;
        String docNumber = "";
        CalendarDate now = DateFactory.now();
        CalendarDate startDateOfYear;
        try {
            startDateOfYear = DateFactory.of(now.getYear(), 1, 1);
        } catch (DateParseException e) {
            e.printStackTrace();
            startDateOfYear = now;
        }

        try {
            docCounter = ReceiptDocumentBuilder.nextDocumentNumber(docType, startDateOfYear, dbConn, false, false);
        } catch (SqlParseException e) {
            throw new ConfigException2(e.getMessage(), e);
        } catch (DbException2 dbException2) {
            throw new ConfigException2(dbException2.getMessage(), dbException2);
        }

        try {
            // numberingReceiptId is passed as the POS id to readPos.
            PosDataAccess.readPos(dbConn, numberingReceiptId, idFactory, false);
        } catch (SqlParseException e) {
            throw new ConfigException2(e.getMessage(), e);
        }
        String posName = "";

        MessageBuilder placeholderValues = MessageFormatter.createPlaceholderValues();
        placeholderValues.setNumber(docCounter);
        placeholderValues.setCounter(docCounter);
        placeholderValues.setDate(DateFactory.now());
        placeholderValues.setSequence(sameDayCounter);
        placeholderValues.setWidth(docNumberWidth);
        docNumber = MessageFormatter.format(docNumberFormat, placeholderValues);

        parameters.add(QueryHelper.paramString("DocNr", docNumber));
        parameters.add(QueryHelper.paramInt("DocCounter", docCounter));
        return docNumber;
    }

}
