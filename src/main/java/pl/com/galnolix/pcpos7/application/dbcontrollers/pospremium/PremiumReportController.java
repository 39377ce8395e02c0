/*
 * Builds SQL reports over receipts, products, documents and points rules for a ReceiptService,
 * taking a fresh connection from dbProvider for each call. Most report methods assemble an SQL
 * string with id lists written into the text and dates or card numbers bound as named parameters.
 * They then pass it to SqlDbQueries or DbFactory with a row mapper and return the resulting
 * RefreshableView. findItems and findItemsByKey instead read every row into a list themselves. For
 * receipts of type 1015 they swap in the document number of a linked receipt, cached per pos and
 * receipt pair. Failures surface as DetailedException, and getPrinterStatus, findItems and
 * findItemsByKey close their connection before returning.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.pos72db.Pos72Receipt;
import pl.com.galnolix.pos72db.ReceiptItemRule;
import pl.com.galnolix.pos72db.ReceiptReader;
import pl.com.galnolix.pos72db.ReceiptToReceipt;

import unnamed.CalendarDate;
import unnamed.CollectionUtils;
import unnamed.Company;
import unnamed.DataException;
import unnamed.DateException;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.DiscountRule;
import unnamed.DocumentItem5;
import unnamed.FieldAccessor;
import unnamed.ReceiptFilter;
import unnamed.ReceiptService;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.RuleAppliedItem;
import unnamed.SettingsFactory;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;

/**
 * Each public method maps to one report query; the class keeps no state between calls other than
 * the connection source.
 */
class PremiumReportController implements ReceiptService {

    /**
     * Source of connections; every report method acquires its own connection from it rather than
     * holding one.
     */
    private PosPremiumConnection dbProvider;

    /**
     * Selects active products with their group name, stock quantity and default barcode; when
     * useReused is true the list is further narrowed to products not hidden on the POS.
     */
    private static String buildProductQuery(boolean useReused) {
        String sql = "SELECT Product.* , ProductGroup.Name as ProductGroupName, Stock.Quantity, (select barcode.code from Barcode where  Barcode.ProductId=Product.ProductId AND Barcode.IsDefault=1) as barcode  FROM Product LEFT JOIN ProductGroup ON Product.GroupId=ProductGroup.GroupId LEFT JOIN Stock   ON Product.ProductId=Stock.ProductId WHERE Product.IsActive=1";
        if (useReused) {
            sql += " AND Product.HideOnPos=0    ";
        }
        return sql;
    }

    /**
     * operatorIds is an already joined id list written twice into the text, so a receipt matches
     * when either its main operator or an additional operator is in the list. Only types 1, 8 and
     * 31, active receipts and non-storno items within dStart and dStop are taken. A non-null
     * customerId adds a :dCardNumber condition, so the caller must bind that parameter exactly in
     * that case.
     */
    private static String buildSalesQuery(String operatorIds, String customerId, boolean read, boolean print) {
        // The "isstorno is null" branch keeps receipt rows for which the LEFT JOIN found no item
        // at all.
        String sql = "  SELECT  product.name, product.groupId  ,   productgroup.name as groupname ,    receiptitem.productid, receiptitem.productType,  receiptitem.quantity, receiptitem.totalbrutto, receiptitem.isreturn, receiptitem.producttype,   Operator.OperatorId,   (select Code from Barcode bcd where bcd.ProductId = product.ProductId and bcd.IsDefault=1) as kodkreskowy,   AddReceiptOperator.OperatorId as AdditionalOperator, receipt.type as ReceiptType  FROM receipt   LEFT JOIN receiptitem ON (receipt.posid=receiptitem.posid AND receipt.receiptid=receiptitem.receiptid)    LEFT JOIN product ON (receiptitem.productid = product.productid)   LEFT JOIN productgroup ON  (product.groupid = productgroup.groupid)    LEFT JOIN Operator ON  (Receipt.OperatorId = Operator.OperatorId)    LEFT JOIN AddReceiptOperator ON  (AddReceiptOperator.ReceiptId = Receipt.ReceiptId)    WHERE (receipt.type= 1 OR receipt.type=8 OR receipt.type=31)  AND (receiptitem.isstorno=0 or receiptitem.isstorno is null) and receipt.isactive=1 and receipt.creation >= :dStart and receipt.creation <= :dStop   AND ( Receipt.OperatorId IN  (" + operatorIds + ") OR  AddReceiptOperator.OperatorId IN  (" + operatorIds + ") ) ";
        if (customerId != null) {
            sql += " AND receipt.CustomerCard = :dCardNumber ";
        }
        return sql
                + " ORDER BY receiptitem.productid  ";
    }

    PremiumReportController(PosPremiumConnection pdb) {
        this.dbProvider = pdb;
    }

    /**
     * Binds the date range as date-time parameters and maps each sales row with
     * ProductSalesRowMapper. ids is turned into an SQL id list by the UDR id factory before it is
     * placed in the query text.
     */
    @Override
    public RefreshableView printReceipt(CalendarDate start, CalendarDate stop, boolean includeStorno, List ids, String customerCard, boolean exportOperatorValue) throws DetailedException {
        ArrayList params = new ArrayList();
        params.add(SqlDbQueries.paramDateTime("dStart", start));
        params.add(SqlDbQueries.paramDateTime("dStop", stop));
        // dCardNumber is bound only here, matching the condition buildSalesQuery adds for the same
        // non-null card.
        if (customerCard != null) {
            params.add(SqlDbQueries.paramString("dCardNumber", customerCard));
        }
        DbConnection db = dbProvider.acquireResource();
        try {
            return SqlDbQueries.openRowIterator(
                    db,
                    buildSalesQuery(
                            UdrIdFactoryProvider.create().joinIds(ids),
                            customerCard,
                            exportOperatorValue,
                            includeStorno
                    ), params, new ProductSalesRowMapper(), true
            );
        } catch (SqlParseException e) {
            // The stack trace is printed before the parse error is rethrown as a DetailedException
            // built from its cause.
            e.printStackTrace();
            throw new DetailedException("Blad w TDbReportController:reportSalesData", e.getCause());
        }
    }

    /**
     * Product listing with no bound parameters; includeUseReused shapes the SQL while the other
     * two flags only reach ProductListRowMapper.
     */
    @Override
    public RefreshableView printSummary(boolean includeOpPeriod, boolean includeStorno, boolean includeUseReused) throws DetailedException {
        DbConnection db = dbProvider.acquireResource();

        String sql = buildProductQuery(includeUseReused);

        try {
            return DbFactory.readIterator(db, sql, DbFactory.newParamList(), new ProductListRowMapper(includeOpPeriod, includeStorno), true);
        } catch (SqlParseException e) {
            throw new DetailedException("Metoda TDbReportController:reportStockQuantity() jeszcze nie zaimplementowana");
        }
    }

    /**
     * Returns the operator list read by ReceiptReader on a new connection, turning both data and
     * parse failures into DetailedException.
     */
    @Override
    public RefreshableView printLast() throws DetailedException {
        DbConnection db = dbProvider.acquireResource();

        try {
            return ReceiptReader.readOperators(db, true);
        } catch (DataException f) {
            throw new DetailedException("Metoda TDbReportController:reportGetAllOperators() - b\u0142\u0105d podczas tworzenia iteratora");
        } catch (SqlParseException e) {
            throw new DetailedException("Metoda TDbReportController:reportGetAllOperators() jeszcze nie zaimplementowana");
        }

    }

    /**
     * The company data is loaded and wrapped into a Company before the finally block runs, so the
     * connection can be closed here on success and failure alike.
     */
    @Override
    public Company getPrinterStatus() throws DetailedException {
        DbConnection db = dbProvider.acquireResource();
        try {
            return SettingsFactory.newCompany(CompanyDataConfig.loadCompanyData(db, false));
        } finally {
            db.close();
        }
    }

    /**
     * Lists receipts of types 25, 22, 27, 21, 23, 24 and 26 created between start and stop, oldest
     * first. Dates are bound as plain dates through toJavaDate.
     */
    @Override
    public RefreshableView printDuplicate(CalendarDate start, CalendarDate stop) throws DetailedException, DataException {
        DbConnection db = dbProvider.acquireResource();
        String sql = "Select DocNr, Type, TotalBrutto, Creation, PosId, ReceiptId  from Receipt where Creation >=:start AND Creation <= :stop AND Type in(25, 22, 27, 21, 23, 24, 26) order by Creation";
        try {
            ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramDate("start", start.toJavaDate()));
            params.add(SqlDbQueries.paramDate("stop", stop.toJavaDate()));
            // ReceiptDocumentMapper gets this same connection because it reads a description for
            // every row it transforms.
            return SqlDbQueries.openRowIterator(db, sql, params, new ReceiptDocumentMapper(db), true);
        } catch (SqlParseException e) {
            throw new DetailedException("[TDbReportController:reportStockQuantity()] " + e.getMessage());
        }
    }

    /**
     * Item-level sales rows of type 1 receipts on the given POS ids within the OperationDate
     * range, opened as a vertical iterator with ReceiptExportMapper2.
     */
    @Override
    public RefreshableView printInvoice(List posIds, CalendarDate dateFrom, CalendarDate dateTo, boolean includeStorno) throws DetailedException, SqlParseException, DataException {
        ArrayList params = new ArrayList();
        params.add(SqlDbQueries.paramDate("dataOd", dateFrom.toJavaDate()));
        params.add(SqlDbQueries.paramDate("dataDo", dateTo.toJavaDate()));
        return SqlDbQueries.openVertIterator(dbProvider.acquireResource(), buildPosItemsSql(posIds), params, new ReceiptExportMapper2(), true);
    }

    /**
     * Receipt-level rows of type 1 receipts on the given POS ids, mapped by ReceiptHourMapper into
     * date, day and week values per receipt.
     */
    @Override
    public RefreshableView printInvoiceCopy(List posIds, CalendarDate dateFrom, CalendarDate dateTo, boolean includeStorno) throws DetailedException, SqlParseException, DataException {
        ArrayList params = new ArrayList();
        params.add(SqlDbQueries.paramDate("dataOd", dateFrom.toJavaDate()));
        params.add(SqlDbQueries.paramDate("dataDo", dateTo.toJavaDate()));
        return SqlDbQueries.openRowIterator(dbProvider.acquireResource(), buildPosReceiptsSql(posIds), params, new ReceiptHourMapper(), true);
    }

    /**
     * The POS id list is joined into the IN clause by the session provider; the caller must bind
     * dataOd and dataDo.
     */
    private static String buildPosItemsSql(List list) {
        return "  SELECT    ri.Quantity,  ri.TotalBrutto as TotalBruttoIteam,     r.OperationDate,  r.ReceiptId, r.PosId, p.name, ri.IsStorno  FROM Receipt r join Pos p ON  r.PosId= p.PosId  JOIN ReceiptItem ri on  (r.PosId=ri.PosId AND r.ReceiptId=ri.ReceiptId)  WHERE r.type=1  AND  r.PosId in (" + PosPremiumDb.getSessionProvider().joinIds(list) + ")  AND OperationDate >= :dataOd AND OperationDate <= :dataDo ";
    }

    /**
     * Same filter as buildPosItemsSql but without the item join, so each receipt gives one row.
     */
    private static String buildPosReceiptsSql(List list) {
        return "  SELECT      r.OperationDate,  r.ReceiptId, r.PosId, p.name  FROM Receipt r join Pos p ON  r.PosId= p.PosId WHERE r.type=1 AND  r.PosId in (" + PosPremiumDb.getSessionProvider().joinIds(list) + ")  AND OperationDate >= :dataOd AND OperationDate <= :dataDo  ";
    }

    // receipt types left out of the product card report
    private String excludedReceiptTypes() throws DateException {
        // The comma-separated list is inserted as is into a NOT IN clause.
        StringBuilder builder = new StringBuilder();
        builder.append("2,");
        builder.append("1017,");
        builder.append("1018,");
        builder.append("1005,");
        builder.append("10,");
        builder.append("11,");
        builder.append("1023,");
        builder.append("1013,");
        builder.append("9,");
        // The last value is appended without a trailing comma so the list closes cleanly inside
        // the parentheses.
        builder.append(12);
        return builder.toString();
    }

    /**
     * Product card report: every document line for one product between the two dates, with
     * purchase and retail prices from DocItemExt, customer and operator data, newest first.
     */
    @Override
    public RefreshableView printItem(Value2 id, CalendarDate startDate, CalendarDate endDate) throws DetailedException, SqlParseException {
        DbConnection db = dbProvider.acquireResource();
        try {
            CalendarDate cal;
            CalendarDate end;
            StringBuilder builder;

            // Both dates are copied so that moving the end bound below does not change the caller's
            // objects.
            cal = startDate.copy();
            end = endDate.copy();

            // The end bound is moved one day on (setYear adds days) before it is bound as dEndDate,
            // and the query uses a strict "<" against it, so the whole end day is taken.
            end.setYear(1);

            builder = new StringBuilder();

            builder.append(" SELECT");
            builder.append(" DocNr,");
            builder.append(" DocItemExt.DefaultPurchasePriceNetto,DocItemExt.DefaultPurchasePriceBrutto,");
            builder.append(" DocItemExt.PurchasePriceNetto,DocItemExt.PurchasePriceBrutto,DocItemExt.CorrectedPurchasePriceNetto,DocItemExt.CorrectedPurchasePriceBrutto,");
            builder.append(" DocItemExt.RetailPriceNetto,DocItemExt.RetailPriceBrutto,DocItemExt.OldRetailPriceNetto,DocItemExt.OldRetailPriceBrutto, ");
            builder.append(" DocItemExt.OriginalQuantity, ");
            builder.append(" ReceiptItem.DiscountType, ReceiptItem.DiscountValue,ReceiptItem.Quantity,");
            builder.append(" Receipt.DocNr,Receipt.Type,");
            builder.append(" Receipt.Type, Receipt.OperationDate, Receipt.CustomerCard,");
            builder.append(" Customer.Name as CustomerName, Customer.Nip,");
            builder.append(" Operator.FirstName, Operator.Number");

            builder.append(" FROM ReceiptItem");
            builder.append(" JOIN Receipt ON(ReceiptItem.PosId = Receipt.PosId AND ReceiptItem.ReceiptId = Receipt.ReceiptID)");
            builder.append(" LEFT JOIN Customer ON (Receipt.CustomerId = Customer.CustomerId)");
            builder.append(" LEFT JOIN Operator ON (Receipt.OperatorId = Operator.OperatorId)");
            builder.append(" LEFT JOIN DocItemExt ON (Receipt.PosId=DocItemExt.PosId AND Receipt.ReceiptId=DocItemExt.ReceiptId  AND ReceiptItem.ReceiptItemId=DocItemExt.ReceiptItemId  )");

            builder.append(" WHERE productId = :dProductId AND Receipt.OperationDate >= :dStartDate AND Receipt.OperationDate < :dEndDate ");
            builder.append(" AND Receipt.IsActive=1 ");
            // Receipt types from excludedReceiptTypes are dropped from the card.
            builder.append(" AND Type NOT IN(" + excludedReceiptTypes() + ")");
            builder.append(" ORDER BY Receipt.OperationDate DESC");

            ArrayList param = new ArrayList();
            // The product identifier is reduced to its int value by the UDR id factory before
            // binding.
            param.add(SqlDbQueries.paramInt("dProductId", UdrIdFactoryProvider.create().getIntValue(id)));
            param.add(SqlDbQueries.paramDateTime("dStartDate", cal));
            param.add(SqlDbQueries.paramDateTime("dEndDate", end));

            // The start copy is bound unchanged as an inclusive bound, while the shifted end copy
            // is the exclusive bound.
            return SqlDbQueries.openRowIterator(db, builder.toString(), param, new DocumentRowMapper(), true);
        } catch (DataException | DateException f) {
            db.close();
            throw new DetailedException(" RaportKartaTowaru", f);
        }
    }

    /**
     * Item-level report of points rules applied to receipt lines, filtered by rule types, optional
     * product ids, an optional creation range and an optional set of receipts. Rows are read
     * directly and wrapped as RuleAppliedItem objects.
     */
    @Override
    public List findItems(ReceiptFilter filter) throws DetailedException, SqlParseException, DataException {
        ArrayList params = new ArrayList();
        StringBuilder builder = new StringBuilder();

        builder.append("SELECT ReceiptItemRule.Number1, ReceiptItemRule.Number3, ");
        builder.append("   ReceiptItem.ReceiptId AS ReceiptId,ReceiptItem.PosId AS PosId, ReceiptItem.Price AS Price,ReceiptItem.BasePrice as BasePrice, ReceiptItem.Barcode AS Barcode, ReceiptItem.Quantity AS Quantity, ReceiptItem.TotalBrutto AS TotalBrutto, ");
        builder.append("   Receipt.DocNr, Receipt.Type, Receipt.ReceiptId, Receipt.PosId,Receipt.Creation,  ");
        builder.append("   PointsRule.Name AS RuleName, ");
        builder.append("   PointsRule.ExternalId AS ExternalId, PointsRule.RuleId AS RuleId, ");
        builder.append("   Product.Name AS ProductName, ");
        builder.append("   DocItemExt.RetailPriceBrutto AS RetailPriceBrutto, DocItemExt.CorrectedTotalRetailBrutto AS CorrectedTotalRetailBrutto ");
        builder.append("FROM ReceiptItemRule  ");
        builder.append("  JOIN PointsRule ON (PointsRule.RuleId = ReceiptItemRule.RuleId)  ");
        builder.append("  JOIN Receipt ON (Receipt.PosId = ReceiptItemRule.PosId AND Receipt.ReceiptId = ReceiptItemRule.ReceiptId)  ");
        builder.append("  JOIN ReceiptItem ON (ReceiptItem.PosId = ReceiptItemRule.PosId AND ReceiptItem.ReceiptId = ReceiptItemRule.ReceiptId AND ReceiptItem.ReceiptItemId = ReceiptItemRule.ReceiptItemId) ");
        builder.append("  JOIN Product ON (Product.ProductId = ReceiptItem.ProductId) ");
        builder.append("  LEFT JOIN DocItemExt ON (DocItemExt.PosId = ReceiptItem.PosId AND DocItemExt.ReceiptId = ReceiptItem.ReceiptId AND DocItemExt.ReceiptItemId = ReceiptItem.ReceiptItemId) ");
        builder.append("WHERE ");
        // filter.getCodes() is written into the SQL as a literal list of rule types.
        builder.append(" PointsRule.Type IN " + CollectionUtils.toSqlList(filter.getCodes(), false));
        builder.append(" AND ReceiptItemRule.Int1 = " + ReceiptItemRule.intZero);

        // An empty product id list means no product filter at all.
        if (filter.getIds().size() > 0) {
            builder.append(" AND ReceiptItem.ProductId IN " + CollectionUtils.toSqlList(filter.getIds(), false));
        }

        // The from bound is inclusive and the to bound below is exclusive; a null on either side
        // leaves that side open.
        if (filter.getFrom() != null) {
            builder.append(" AND Receipt.Creation >=:dtFrom ");
            params.add(SqlDbQueries.paramDate("dtFrom", filter.getFrom().toJavaDate()));
        }
        // Type 20 receipts are left out whatever the filter holds.
        builder.append(" AND Receipt.Type != 20 ");
        if (filter.getTo() != null) {
            builder.append(" AND Receipt.Creation < :dtTo ");
            params.add(SqlDbQueries.paramDate("dtTo", filter.getTo().toJavaDate()));
        }
        try {
            // Each filter item id decodes to an int array of posId then receiptId, and every pair
            // becomes one OR term.
            if (filter.getItems().size() > 0) {
                String placeholder = "";
                for (Iterator it = filter.getItems().iterator(); it.hasNext();) {
                    DocumentItem5 item = (DocumentItem5) it.next();
                    int[] ids = UdrIdFactoryProvider.create().getIntArray(item.getId());
                    int posId = ids[0];
                    placeholder += "(Receipt.ReceiptId = " + UdrIdFactoryProvider.create().getIntArray(item.getId())[1] + " AND Receipt.PosId = " + posId + ") OR ";
                }

                // The loop leaves a trailing "OR "; cutting the last 3 characters turns
                // "(Receipt.ReceiptId = 5 AND Receipt.PosId = 2) OR " into "(Receipt.ReceiptId = 5
                // AND Receipt.PosId = 2) " before the closing bracket.
                builder.append(" AND (" + placeholder.substring(0, placeholder.length() - 3) + ")");
            }
        } catch (Exception e) {

            e.printStackTrace();
            throw new DetailedException("Blad w TDbReportController:getReportProductDiscountedByRule", e);
        }

        DbConnection db = null;
        ArrayList result = new ArrayList();

        try {
            db = dbProvider.acquireResource();

            // Several item rows can share one receipt, so the document number found for a
            // "posId;receiptId" key is reused instead of looked up again.
            HashMap<String, String> orginalDocNumbers = new HashMap<String, String>();

            // No transformer is given, so rows are read raw through the FieldAccessor model.
            RefreshableView rows = SqlDbQueries.openRowIterator(db, builder.toString(), params, (RowTransformer) null, false);

            while (rows.next()) {
                FieldAccessor row = rows.getModel();
                Integer type = row.getInteger("type");
                String docNr = row.getString("docNr");

                // type 1015: take the document number of the linked receipt
                if (type.intValue() == 1015) {
                    // ReceiptItem and Receipt PosId and ReceiptId are equal by the join, so either
                    // column yields the same key.
                    int posId = row.getBigDecimal("posid").intValue();
                    int receiptId = row.getBigDecimal("receiptid").intValue();
                    String key = posId + ";" + receiptId;

                    if (!orginalDocNumbers.containsKey(key)) {
                        // The receipt is looked up as the target of a link of kind 17; when a link
                        // exists, the source receipt's number replaces docNr.
                        ReceiptToReceipt orgDoc = ReceiptToReceipt.findByTarget(posId, receiptId, 17, db);

                        if (orgDoc != null) {
                            docNr = Pos72Receipt.load(db, orgDoc.getPosId(), orgDoc.getReceiptId(), false).getDocNr();
                        }

                        // When no link is found, the receipt's own number is cached, so later rows
                        // skip the lookup too.
                        orginalDocNumbers.put(key, docNr);
                    } else {
                        docNr = orginalDocNumbers.get(key);
                    }
                }
                // Every row gives one RuleAppliedItem, and docNr differs from the row's own value
                // only for type 1015.
                result.add(new RuleAppliedItem(row, docNr));
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // The exception itself is kept as the cause; the connection is closed in finally
            // either way.
            throw new DetailedException("Blad w TDbReportController:getReportProductDiscountedByRule", e);
        } finally {
            // db is still null when acquiring the connection failed, so there is nothing to close.
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Receipt-level variant reading ReceiptPoints: it filters only by rule types, the creation
     * range and the optional receipt list, and wraps rows as DiscountRule objects. There is no
     * product or type 20 filter.
     */
    @Override
    public List findItemsByKey(ReceiptFilter filter) throws DetailedException, SqlParseException, DataException {
        ArrayList params = new ArrayList();
        StringBuilder builder = new StringBuilder();

        builder.append("SELECT ReceiptPoints.RuleId AS RuleId, ReceiptPoints.ReceiptId AS ReceiptId, ReceiptPoints.Int_1 AS QuantityUse, ReceiptPoints.Number_1 AS Discount, ");
        builder.append(" PointsRule.Name AS RuleName, PointsRule.Type AS RuleType, ");
        builder.append(" PointsRule.ExternalId AS ExternalId, ");
        builder.append(" Receipt.DocNr, Receipt.Type, Receipt.ReceiptId, Receipt.PosId, Receipt.Creation ");
        builder.append(" FROM ReceiptPoints ");
        builder.append(" JOIN PointsRule ON (PointsRule.RuleId = ReceiptPoints.RuleId) ");
        builder.append(" JOIN Receipt ON (Receipt.PosId = ReceiptPoints.PosId AND Receipt.ReceiptId = ReceiptPoints.ReceiptId)  ");
        builder.append(" WHERE ");
        builder.append(" PointsRule.Type IN " + CollectionUtils.toSqlList(filter.getCodes(), false));

        if (filter.getFrom() != null) {
            builder.append(" AND Receipt.Creation >=:dtFrom ");
            params.add(SqlDbQueries.paramDate("dtFrom", filter.getFrom().toJavaDate()));
        }

        if (filter.getTo() != null) {
            builder.append(" AND Receipt.Creation < :dtTo ");
            params.add(SqlDbQueries.paramDate("dtTo", filter.getTo().toJavaDate()));
        }

        DbConnection db = null;

        try {
            // The receipt OR list is built inside the try, so an id decoding failure reaches the
            // same handler while db is still null.
            if (filter.getItems().size() > 0) {
                String placeholder = "";
                for (Iterator it = filter.getItems().iterator(); it.hasNext();) {
                    DocumentItem5 item = (DocumentItem5) it.next();
                    int posId = UdrIdFactoryProvider.create().getIntArray(item.getId())[0];
                    placeholder += "(Receipt.ReceiptId = " + UdrIdFactoryProvider.create().getIntArray(item.getId())[1] + " AND Receipt.PosId = " + posId + ") OR ";
                }

                // Removes the trailing "OR " exactly as in findItems.
                builder.append(" AND (" + placeholder.substring(0, placeholder.length() - 3) + ")");
            }

            ArrayList result = new ArrayList();

            db = dbProvider.acquireResource();

            // The per-receipt cache of document numbers has the same role as in findItems.
            HashMap<String, String> orginalDocNumbers = new HashMap<String, String>();

            RefreshableView rows = SqlDbQueries.openRowIterator(db, builder.toString(), params, (RowTransformer) null, false);

            while (rows.next()) {
                FieldAccessor row = rows.getModel();
                Integer type = row.getInteger("type");
                String docNr = row.getString("docNr");

                // type 1015: take the document number of the linked receipt
                if (type.intValue() == 1015) {
                    int posId = row.getBigDecimal("posid").intValue();
                    int receiptId = row.getBigDecimal("receiptid").intValue();
                    String key = posId + ";" + receiptId;

                    if (!orginalDocNumbers.containsKey(key)) {
                        ReceiptToReceipt orgDoc = ReceiptToReceipt.findByTarget(posId, receiptId, 17, db);

                        if (orgDoc != null) {
                            docNr = Pos72Receipt.load(db, orgDoc.getPosId(), orgDoc.getReceiptId(), false).getDocNr();
                        }

                        orginalDocNumbers.put(key, docNr);
                    } else {
                        docNr = orginalDocNumbers.get(key);
                    }
                }
                // For type 1015, docNr is the linked receipt's number when a link exists.
                result.add(new DiscountRule(row, docNr));
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Here the new DetailedException is built from the cause of the caught exception.
            throw new DetailedException("Blad w TDbReportController:getReportProductDiscountedByRule", e.getCause());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
