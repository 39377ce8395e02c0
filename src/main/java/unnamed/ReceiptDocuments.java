package unnamed;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;

/**
 * Holds only static SQL builders and one static controller reference, so every caller shares the
 * same state.
 */
public class ReceiptDocuments {

    /**
     * Stays null until setPospremiumController is called, and one call replaces it for all users
     * of the class.
     */
    private static PremiumController premiumService = null;

    public static void setPospremiumController( PremiumController premiumService ) {
        ReceiptDocuments.premiumService = premiumService;
    }

    /*
        PREPARE QUERIES
    */

    private static String insertReceiptSql(boolean customerPart, boolean taxPayerPart, boolean operatorPart,
            boolean shiftPart, boolean externalIdPart, boolean documentSourcePart, boolean creationPart,
            boolean documentType, boolean customerCartPart) {
        // The column list and the VALUES list are built from the same flags in the same order, so
        // each optional column lines up with its parameter. A flag added to one half and not the
        // other shifts every later value into the wrong column.
        String sql = "INSERT INTO Receipt(" + "PosId,"
                + "isActive,Type,IsPending,PendingOwner,";
        if (customerPart) {
            sql += "CustomerId,";
        }
        // customerCartPart is the last argument but its column goes second, right after
        // CustomerId, and the VALUES half must keep that same order.
        if (customerCartPart) {
            sql += "CustomerCard,";
        }
        if (taxPayerPart) {
            sql += "TaxPayerId,";
        }
        if (operatorPart) {
            sql += "OperatorId,";
        }
        if (shiftPart) {
            sql += "ShiftId,";
        }
        if (externalIdPart) {
            sql += "ExternalId,";
        }
        if (documentSourcePart) {
            sql += "DocumentSource,";
        }
        if (documentType) {
            sql += "ExtType,";
        }
        // PrinterStatus, Creation, LastUpdate and PriceLevel are always present. PrinterStatus
        // gets the literal 0, and the other three get the values that follow the DocCounter group.
        sql += "DocCounter,DocNr,OperationDate,TotalBrutto,TotalNetto,TotalToPay,StoreId,PrinterStatus,Creation,LastUpdate, PriceLevel) "
                + "VALUES (" + ":PosId,"
                + ":IsActive,:Type,:IsPending,:PendingOwner,";
        if (customerPart) {
            sql += ":CustomerId,";
        }
        if (customerCartPart) {
            sql += ":CustomerCard,";
        }
        if (taxPayerPart) {
            sql += ":TaxPayerId,";
        }
        if (operatorPart) {
            sql += ":OperatorId,";
        }
        if (shiftPart) {
            sql += ":ShiftId,";
        }
        if (externalIdPart) {
            sql += ":ExternalId,";
        }
        if (documentSourcePart) {
            sql += ":DocumentSource,";
        }
        if (documentType) {
            sql += ":ExtType,";
        }
        // The literal 0 here fills PrinterStatus, so no :PrinterStatus parameter is ever bound on
        // insert.
        sql += ":DocCounter,:DocNr,:OperationDate,:TotalBrutto,:TotalNetto,:TotalToPay,:StoreId,0";

        // Creation is either bound explicitly or taken from the database clock
        if (creationPart) {
            // With creationPart the caller's :Creation is stored, but LastUpdate is still stamped
            // by the database clock.
            sql += ", :Creation, getDate()";
        } else {
            sql += ",getDate(),getDate()";
        }
        // PriceLevel is bound on every insert, so callers must always supply :PriceLevel, even
        // when every optional flag is false.
        sql += " , :PriceLevel )";
        return sql;
    }

    private static String updateDocExtStatusSql() {
        return "UPDATE DocExt SET Status=:Status WHERE PosId=:PosId AND ReceiptId=:ReceiptId";
    }

    private static String updateReceiptPendingShiftSql( boolean supportPending ) {
        // LastUpdate always comes from the database clock here, whatever the caller holds.
        StringBuffer sql = new StringBuffer( "UPDATE Receipt SET IsPending=:IsPending , ShiftId = :ShiftId , OperatorId=:OperatorId, LastUpdate=GetDate() " );
        // When supportPending is set, DocumentSource is overwritten with the fixed value 2 rather
        // than a bound parameter.
        if( supportPending )
            sql.append( " ,DocumentSource = 2" );
        sql.append( " WHERE ReceiptId=:ReceiptId AND PosId=:PosId" );
        return sql.toString();
    }

    private static String updateReceiptPendingOwnerSql() {
        return "UPDATE Receipt SET PendingOwner=:PendingOwner, IsPending=:IsPending WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
    }

    private static String updateReceiptSql(boolean customerPart, boolean taxPayerPart, boolean operatorPart,
            boolean shiftPart, boolean externalIdPart, boolean lastUpdatePart, boolean pendingOwnerPart,
            boolean documentSourcePart, boolean documentType, boolean customerCartPart) {
        // Each optional part ends with ", " so it can sit in front of the fixed DocCounter block.
        // The parts after LastUpdate start with ", " instead, because LastUpdate has no trailing
        // comma.
        String sql = "UPDATE Receipt SET isActive=:IsActive,";
        if (customerPart) {
            sql += "CustomerId=:CustomerId, ";
        }
        if (customerCartPart) {
            sql += "CustomerCard=:CustomerCard, ";
        }
        if (taxPayerPart) {
            sql += "TaxPayerId=:TaxPayerId, ";
        }
        if (operatorPart) {
            sql += "OperatorId =:OperatorId, ";
        }
        if (shiftPart) {
            sql += "ShiftId=:ShiftId, ";
        }
        if (externalIdPart) {
            sql += "ExternalId=:ExternalId, ";
        }
        // DocCounter through IsPending are always written, so callers must bind every one of them
        // even when only a flag-driven column changed.
        sql += "DocCounter=:DocCounter,"
                + "DocNr=:DocNr,"
                + "Type=:Type,"
                + "OperationDate=:OperationDate,"
                + "TotalBrutto=:TotalBrutto,"
                + "TotalNetto=:TotalNetto,"
                + "TotalToPay=:TotalToPay,"
                + "StoreId=:StoreId,"
                + " IsPending=:IsPending,LastUpdate=   ";
        // With lastUpdatePart the database clock is used and :LastUpdate is not bound. Otherwise
        // the caller must bind :LastUpdate.
        if (lastUpdatePart) {
            sql += " getDate() ";
        } else {
            sql += ":LastUpdate ";
        }

        if (pendingOwnerPart) {
            sql += ", PendingOwner = :PendingOwner ";
        }

        if (documentSourcePart) {
            sql += ", DocumentSource = :DocumentSource ";
        }

        if (documentType) {
            sql += ", ExtType = :ExtType ";
        }

        // PriceLevel is updated unconditionally, so leaving :PriceLevel unbound fails the whole
        // update.
        sql += " , PriceLevel = :PriceLevel ";

        sql += "WHERE ReceiptId=:ReceiptId "
                + "AND PosId=:PosId";
        return sql;
    }

    private static String updateReceiptCounterSql() {
        return "UPDATE Receipt SET " + "DocCounter=:DocCounter," + "DocNr=:DocNr "
                + "WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
    }

    private static String updateReceiptPendingFlagSql() {
        return "UPDATE Receipt SET " + "IsPending=:IsPending, LastUpdate=getDate() "
                + "WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
    }

    private static String updateReceiptExternalIdSql() {
        return "UPDATE Receipt SET ExternalId=:ExternalId " + "WHERE PosId=:PosId AND ReceiptId=:ReceiptId ";
    }

    private static String updateDocExtDeliveryDateSql() {
        return "update DocExt set DeliveryDateTime= :DeliveryDateTime where posId = :PosId and ReceiptId = :ReceiptId";
    }

    /*
        -- DELETE FUNCTION DECLARATIONS
    */

    private static String deleteDocItemExtSql() {
        return "DELETE FROM DocItemExt " + "WHERE PosId=:PosId " + "AND ReceiptId=:ReceiptId ";
    }
    
    /**
     * Matches on ReceiptItemId alone, with no PosId or ReceiptId filter.
     */
    private static String deleteDocItemExtByItemIdSql() {
        return "DELETE FROM DocItemExt " + "WHERE ReceiptItemId=:ReceiptItemId ";
    }

    private static String deleteDocStatusChangeSql() {
        return "DELETE FROM DocStatusChange "
             + "WHERE PosId=:PosId "
             + "AND ReceiptId=:ReceiptId ";
    }
    
    private static String deleteDocExtSql() {
        return "DELETE FROM DocExt "
             + "WHERE PosId=:PosId "
             + "AND ReceiptId=:ReceiptId ";
    }

    private static String deleteReceiptToReceiptSql() {
        return "DELETE FROM ReceiptToReceipt "
             + "WHERE PosId=:PosId "
             + "AND ReceiptId=:ReceiptId ";
    }

    /**
     * Removes links where this receipt is the second side. It reuses the :PosId and :ReceiptId
     * names for the PosId2 and ReceiptId2 columns, so one parameter set serves both
     * ReceiptToReceipt deletes.
     */
    private static String deleteReceiptToReceiptBySecondIdSql() {
        return "DELETE FROM ReceiptToReceipt "
             + "WHERE PosId2=:PosId "
             + "AND ReceiptId2=:ReceiptId ";
    }

    private static String deleteReceiptVatSql() {
        return "DELETE FROM ReceiptVat "
             + "WHERE PosId=:PosId "
             + "AND ReceiptId=:ReceiptId ";
    }

    private static String deleteReceiptPaymentSql() {
        return "DELETE FROM ReceiptPayment "
             + "WHERE PosId=:PosId "
             + "AND ReceiptId=:ReceiptId";
    }

    private static String deleteReceiptCurrencySql() {
        return "DELETE FROM ReceiptCurrency "
             + "WHERE PosId=:PosId "
             + "AND ReceiptId=:ReceiptId ";
    }

    private static String deleteReceiptItemSql() {
        return "DELETE FROM ReceiptItem "
             + "WHERE PosId=:PosId "
             + "AND ReceiptId=:ReceiptId ";
    }
    
    /**
     * Matches on ReceiptItemId alone, like the DocItemExt delete by item.
     */
    private static String deleteReceiptItemByIdSql() {
        return "DELETE FROM ReceiptItem "
             + "WHERE ReceiptItemId=:ReceiptItemId ";
    }

    private static String deleteReceiptItemIndexSql() {
        return "DELETE FROM ReceiptItemIndex "
             + "WHERE PosId=:PosId "
             + "AND ReceiptId=:ReceiptId ";
    }
    
    /**
     * Matches on ReceiptItemId alone, like the other by-item deletes.
     */
    private static String deleteReceiptItemIndexByIdSql() {
        return "DELETE FROM ReceiptItemIndex "
             + "WHERE ReceiptItemId=:ReceiptItemId ";
    }

    private static String deleteReceiptDescriptionSql() {
        return "DELETE FROM ReceiptDescription "
             + "WHERE PosId=:PosId "
             + "AND ReceiptId=:ReceiptId ";
    }

    private static String deleteLotClearSql() {
        return "DELETE FROM LotClear "
                + "WHERE PosId=:PosId "
                + "AND ReceiptId=:ReceiptId ";
    }

    /**
     * Finds lots through LotStore, so it must run before deleteLotStoreSql. Once the LotStore rows
     * are gone, this subquery matches nothing and the LotClear rows stay.
     */
    private static String deleteLotClearByStoreSql() {
        return "DELETE FROM LotClear "
                + "WHERE LotId IN("
                + "SELECT Lotid "
                + "FROM LotStore "
                + "WHERE PosId=:PosId "
                + "AND ReceiptId=:ReceiptId) ";
    }
            
    private static String deleteLotStoreSql() {
        return "DELETE FROM LotStore "
                + "WHERE PosId=:PosId "
                + "AND ReceiptId=:ReceiptId ";
    }

    /**
     * Also selects lots through LotStore, so it has the same ordering rule: run it before
     * deleteLotStoreSql.
     */
    private static String deleteLotStoreParamSql() {
        return "DELETE FROM LotStoreParam "
                + "WHERE LotId IN ( Select LotId FROM LotStore WHERE PosId=:PosId AND ReceiptId=:ReceiptId  )";
    }

    /*
        -- SELECT FUNCTION DECLARATIONS
    */


    private static String selectReceiptWithDocExtSql() {
        // Because DocExt is LEFT JOINed, a receipt without a DocExt row still comes back, with all
        // docExt columns null. OperatorExtId is null when no Operator row matches.
        return "SELECT Receipt.* , docExt.IssueDateTime,docExt.DeliveryDateTime,docExt.TotalRetailVat,docExt.ExternalDocNumber, docExt.Value1, docExt.Value2, docExt.Value3,docExt.Value4,docExt.Value5, "
             + "(select ExternalId from Operator op where op.OperatorId = Receipt.OperatorId) as OperatorExtId , docExt.Status  "
             + "FROM Receipt"
                + " LEFT JOIN DocExt ON (Receipt.ReceiptId=DocExt.ReceiptId AND Receipt.PosId = DocExt.PosId) "
             + "WHERE Receipt.PosId=:PosId "
             + "AND Receipt.ReceiptId=:ReceiptId";
    }

    private static String selectReceiptByExternalIdSql() {
        // No PosId filter, so receipts from different POS sharing an ExternalId all come back.
        return "SELECT * FROM Receipt  WHERE externalId=:externalId ";
    }

    private static String selectReceiptByReceiptIdSql() {
        return "SELECT * FROM Receipt WHERE receiptId=:receiptId AND posId=:PosId ";
    }

    private static String selectReceiptByDocNrSql() {
        // Not scoped by PosId or Type, so the result can hold several receipts.
        return "SELECT * FROM Receipt  WHERE DocNr=:DocNr ";
    }

    private static String selectReceiptIdsByDocNrSql() {
        // Filters on both DocNr and :type but not on PosId, so it can still return one row per
        // POS.
        return "SELECT Receipt.ReceiptId,Receipt.PosId FROM Receipt  WHERE DocNr=:DocNr  AND Type = :type";
    }

    private static String selectReceiptItemsSql(boolean stockQuantity) {
        String stockQuantitySql = "";
        if (stockQuantity) {
            // Type 23 selects the ReceiptItemIndex row that feeds stockQuantity. The subquery must
            // yield at most one row per item, or the query fails.
            stockQuantitySql = " , (SELECT ReceiptItemIndex.ItemIndex  "
                         + "FROM ReceiptItemIndex "
                         + "WHERE ReceiptItemIndex.ReceiptItemId = ReceiptItem.receiptItemId "
                         + "AND ReceiptItemIndex.ReceiptId = ReceiptItem.ReceiptId "
                         + "AND ReceiptItemIndex.PosId = ReceiptItem.PosId  AND ReceiptItemIndex.Type = 23 )  AS stockQuantity ";
        }
        
        // The statement ends on a WHERE clause with no ORDER BY, so callers may append further
        // "AND" conditions before ordering.
        return "SELECT ReceiptItem.* "
             + ",DocItemExt.OldRetailPriceBrutto "
             + ",DocItemExt.OldRetailPriceNetto  "

             + ",DocItemExt.RetailPriceBrutto "
             + ",DocItemExt.RetailPriceNetto "

             + ",DocItemExt.CorrectedPurchasePriceBrutto  "
             + ",DocItemExt.CorrectedPurchasePriceNetto "

             + ",DocItemExt.DefaultPurchasePriceNetto "
             + ",DocItemExt.DefaultPurchasePriceBrutto  "

             + ",DocItemExt.PurchasePriceNetto "
             + ",DocItemExt.PurchasePriceBrutto "

             + ",DocItemExt.OriginalTotalRetailBrutto  "
             + ",DocItemExt.OriginalTotalRetailNetto  "

             + ",DocItemExt.OriginalTotalPurchaseBrutto "
             + ",DocItemExt.OriginalTotalPurchaseNetto  "

             + ",DocItemExt.OriginalQuantity "

             + ",DocItemExt.CorrectedTotalRetailBrutto "
             + ",DocItemExt.CorrectedTotalRetailNetto  "

             + ",DocItemExt.CorrectedTotalPurchaseBrutto "
             + ",DocItemExt.CorrectedTotalPurchaseNetto   "

             + ",DocItemExt.IsActive "
             + ",DocItemExt.IsSourcePurchaseValueBrutto  "
             + ",DocItemExt.IsSourceRetailValueBrutto  "
             + ",DocItemExt.IsSourcePriceValueQuantity "
             + ",DocItemExt.IsPriceRetailPurchase"

             + ", Product.Name, Product.GroupId, ProductGroup.Name as ProductGroupName,  UnitName.Name as UnitName, Product.Indeks, Product.HideOnPos "
             + stockQuantitySql
             + " , (SELECT ReceiptItemIndex.ItemIndex  "
             + "FROM ReceiptItemIndex "
             + "WHERE ReceiptItemIndex.ReceiptItemId = ReceiptItem.receiptItemId "
             + "AND ReceiptItemIndex.ReceiptId = ReceiptItem.ReceiptId "
             + "AND ReceiptItemIndex.PosId = ReceiptItem.PosId  AND ReceiptItemIndex.Type = 27 )  AS GroupGTU "
             + "FROM ReceiptItem "
             + " LEFT JOIN DocItemExt ON ReceiptItem.ReceiptId= DocItemExt.ReceiptId AND ReceiptItem.PosId= DocItemExt.PosId AND ReceiptItem.ReceiptItemId = DocItemExt.ReceiptItemId   "
             + "LEFT JOIN Product on (ReceiptItem.ProductId = Product.ProductId)  "
             + "LEFT JOIN ProductGroup on (Product.GroupId = ProductGroup.GroupId) "
             + "LEFT JOIN UnitName on (Product.UnitNameId = UnitName.UnitNameId) "
             + "WHERE ReceiptItem.ReceiptId=:ReceiptId "
             + "AND ReceiptItem.PosId=:PosId ";
    }
    
    private static String selectReceiptItemsOrderedSql(boolean stockQuantity) {
        // Ordering by ReceiptItemId gives a stable item order, which the paging queries also rely
        // on.
        return selectReceiptItemsSql( stockQuantity ) + " ORDER BY ReceiptItem.ReceiptItemId ";
    }
    
    private static String selectReceiptItemsPartSql(boolean stockQuantity, DbConnection db) {
        String stockQuantitySql = "";
        if (stockQuantity) {
            stockQuantitySql = " , (SELECT ReceiptItemIndex.ItemIndex  "
                         + "FROM ReceiptItemIndex "
                         + "WHERE ReceiptItemIndex.ReceiptItemId = ReceiptItem.receiptItemId "
                         + "AND ReceiptItemIndex.ReceiptId = ReceiptItem.ReceiptId "
                         + "AND ReceiptItemIndex.PosId = ReceiptItem.PosId  AND ReceiptItemIndex.Type = 23 )  AS stockQuantity ";
        }
        // Type 27 rows feed GroupGTU, which is always selected here, unlike stockQuantity.
        String groupGTU = " , (SELECT ReceiptItemIndex.ItemIndex  "
             + "FROM ReceiptItemIndex "
             + "WHERE ReceiptItemIndex.ReceiptItemId = ReceiptItem.receiptItemId "
             + "AND ReceiptItemIndex.ReceiptId = ReceiptItem.ReceiptId "
             + "AND ReceiptItemIndex.PosId = ReceiptItem.PosId  AND ReceiptItemIndex.Type = 27 )  AS GroupGTU ";

        String sb = "SELECT ";

        // SQL Server style TOP is placed right after SELECT. MySQL and PostgreSQL instead get
        // LIMIT, which callers append after ORDER BY, so :partSize is bound on every database.
        if( db.getDatabaseType() != DatabaseType.MYSQL && db.getDatabaseType() != DatabaseType.POSTGRESQL ) {
            sb += " TOP (:partSize) ";
        }
        
        sb += " ReceiptItem.* "
             + ",DocItemExt.OldRetailPriceBrutto "
             + ",DocItemExt.OldRetailPriceNetto  "

             + ",DocItemExt.RetailPriceBrutto "
             + ",DocItemExt.RetailPriceNetto "

             + ",DocItemExt.CorrectedPurchasePriceBrutto  "
             + ",DocItemExt.CorrectedPurchasePriceNetto "

             + ",DocItemExt.DefaultPurchasePriceNetto "
             + ",DocItemExt.DefaultPurchasePriceBrutto  "

             + ",DocItemExt.PurchasePriceNetto "
             + ",DocItemExt.PurchasePriceBrutto "

             + ",DocItemExt.OriginalTotalRetailBrutto  "
             + ",DocItemExt.OriginalTotalRetailNetto  "

             + ",DocItemExt.OriginalTotalPurchaseBrutto "
             + ",DocItemExt.OriginalTotalPurchaseNetto  "

             + ",DocItemExt.OriginalQuantity "

             + ",DocItemExt.CorrectedTotalRetailBrutto "
             + ",DocItemExt.CorrectedTotalRetailNetto  "

             + ",DocItemExt.CorrectedTotalPurchaseBrutto "
             + ",DocItemExt.CorrectedTotalPurchaseNetto   "

             + ",DocItemExt.IsActive "
             + ",DocItemExt.IsSourcePurchaseValueBrutto  "
             + ",DocItemExt.IsSourceRetailValueBrutto  "
             + ",DocItemExt.IsSourcePriceValueQuantity "
             + ",DocItemExt.IsPriceRetailPurchase"

             + ", Product.Name, Product.GroupId, ProductGroup.Name as ProductGroupName,  UnitName.Name as UnitName, Product.Indeks, Product.HideOnPos "
             + stockQuantitySql + groupGTU
             + "FROM ReceiptItem "
             + " LEFT JOIN DocItemExt ON ReceiptItem.ReceiptId= DocItemExt.ReceiptId AND ReceiptItem.PosId= DocItemExt.PosId AND ReceiptItem.ReceiptItemId = DocItemExt.ReceiptItemId   "
             + "LEFT JOIN Product on (ReceiptItem.ProductId = Product.ProductId)  "
             + "LEFT JOIN ProductGroup on (Product.GroupId = ProductGroup.GroupId) "
             + "LEFT JOIN UnitName on (Product.UnitNameId = UnitName.UnitNameId) "
             + "WHERE ReceiptItem.ReceiptId=:ReceiptId "
             + "AND ReceiptItem.PosId=:PosId ";
        
        // The result has neither an ORDER BY nor a LIMIT. Without the caller's ORDER BY, TOP picks
        // an arbitrary set of rows.
        return sb;
    }
    
    /**
     * Keyset paging: pass the largest ReceiptItemId already read. For example, with
     * :dlastMaxReceiptItemId = 250 and :partSize = 100, the next call returns up to 100 items with
     * ids above 250. Start with a value below every id, and stop when fewer than :partSize rows
     * return.
     */
    private static String selectReceiptItemsAfterIdSql( DbConnection db ) {
        String sql = selectReceiptItemsPartSql( false, db )
                     + " and ReceiptItem.ReceiptItemId > :dlastMaxReceiptItemId  "
                     + "ORDER BY ReceiptItem.ReceiptItemId ";
        if( db.getDatabaseType() == DatabaseType.MYSQL || db.getDatabaseType() == DatabaseType.POSTGRESQL ) {
            // LIMIT must come after ORDER BY, which is why it is added here and not in
            // selectReceiptItemsPartSql.
            sql += " LIMIT :partSize ";
        }
        return sql;
    }
    
    /**
     * Returns the first part * partSize item ids in id order, not just one page. For example, part
     * = 3 and partSize = 50 give the first 150 ids, and the last of those marks where page 3 ends.
     */
    private static String selectReceiptItemIdsPageSql( DbConnection db ) {
        String sb = "SELECT ";

        if( db.getDatabaseType() != DatabaseType.MYSQL && db.getDatabaseType() != DatabaseType.POSTGRESQL ) {
            // The product is wrapped in parentheses because TOP accepts an expression only in that
            // form.
            sb += " TOP ((:part * :partSize)) ";
        }

        sb += " ReceiptItem.ReceiptItemId  "
             + "FROM ReceiptItem  "
             + "WHERE ReceiptItem.ReceiptId=:ReceiptId "
             + "AND ReceiptItem.PosId=:PosId  "
             + "ORDER BY ReceiptItem.ReceiptItemId";
        
        if( db.getDatabaseType() == DatabaseType.MYSQL || db.getDatabaseType() == DatabaseType.POSTGRESQL ) {
            sb += " LIMIT (:part * :partSize) ";
        }

        return sb;
    }

    private static String selectReceiptCurrencyDetailsSql() {
        // One row per ReceiptPayment, so a currency paid several times appears several times. A
        // currency with no payment still appears once, with null payment and payment-form columns.
        return "SELECT ReceiptCurrency.*, Currency.isActive, Currency.Name, Currency.Rate, Currency.Code,Currency.isDefault,  Currency.IsPayOUtAllowed, Currency.ExternalId, ReceiptPayment.PaymentFormId,  ReceiptPayment.Value , ReceiptPayment.ValueInCurrency,  "
             + "ReceiptPayment.Change, ReceiptPayment.ChangeInCurrency, ReceiptPayment.Description,  "
             + "PaymentForm.Name as PaymentFormName, PaymentForm.isChangeAllowed,  PaymentForm.Type,PaymentForm.isActive as PaymentFormIsActive, PaymentForm.ExternalId, PaymentForm.CardPaymentService  "
             + "FROM ReceiptCurrency  "
             + "LEFT JOIN Currency on ReceiptCurrency.CurrencyId=Currency.CurrencyId  "
             + "LEFT JOIN ReceiptPayment ON        ReceiptCurrency.ReceiptId = ReceiptPayment.ReceiptId        AND  ReceiptCurrency.PosId = ReceiptPayment.PosId        AND  ReceiptCurrency.CurrencyId = ReceiptPayment.CurrencyId "
             + "LEFT JOIN PaymentForm ON ReceiptPayment.PaymentFormId = PaymentForm.PaymentFormId "
             + "WHERE ReceiptCurrency.ReceiptId=:ReceiptId "
             + "AND ReceiptCurrency.PosId=:PosId "
             + "ORDER BY  Currency.CurrencyId";
    }

    private static String selectDocItemExtSql() {
        return "SELECT * "
             + "FROM DocItemExt "
             + "WHERE DocItemExt.PosId=:PosId "
             + "AND DocItemExt.ReceiptId=:ReceiptId "
             + "AND DocItemExt.ReceiptItemId=:ReceiptItemId";
    }

    private static String selectReceiptVatSql() {
        return "SELECT * "
             + "FROM ReceiptVat "
             + "WHERE ReceiptVat.ReceiptId=:ReceiptId "
             + "AND ReceiptVat.PosId=:PosId";
    }

    private static String selectReceiptDetailsSql( String statusSql , String statusJoin ) {
        // No WHERE clause is included; callers append their own filters. A non-empty statusSql
        // must begin with a comma, because it follows the last selected column directly.
        return "SELECT Receipt.*, Operator.FirstName , Operator.FamilyName , Customer.Name as CustomerName , Customer.ShopNumber as CustomerShopNumber , DocExt.Status, DocExt.ExternalDocNumber, DocExt.IssueDateTime, DocExt.DeliveryDateTime "
             + statusSql
             + " FROM Receipt  "
             + "LEFT JOIN Operator ON (Receipt.OperatorId=Operator.OperatorId) "
             + "LEFT JOIN Customer ON (Receipt.CustomerId=Customer.CustomerId)"
             + statusJoin
             + " LEFT JOIN DocExt ON (Receipt.ReceiptId= DocExt.ReceiptId AND Receipt.PosId= DocExt.PosId) ";
    }

    private static String selectReceiptDetailsNoStatusSql( String statusSql , String statusJoin ) {
        // Same shape as selectReceiptDetailsSql but without DocExt.Status, so statusSql can supply
        // its own Status column without a duplicate name.
        return "SELECT Receipt.*, Operator.FirstName , Operator.FamilyName , Customer.Name as CustomerName , Customer.ShopNumber as CustomerShopNumber , DocExt.ExternalDocNumber, DocExt.IssueDateTime, DocExt.DeliveryDateTime "
             + statusSql
             + " FROM Receipt  "
             + "LEFT JOIN Operator ON (Receipt.OperatorId=Operator.OperatorId) "
             + " LEFT JOIN Customer ON (Receipt.CustomerId=Customer.CustomerId) "
             + statusJoin
             + " LEFT JOIN DocExt ON (Receipt.ReceiptId= DocExt.ReceiptId AND Receipt.PosId= DocExt.PosId) ";
    }
}
