package unnamed;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import java.math.BigDecimal;
import pl.com.galnolix.pos72db.ItemAttributeKey;
import pl.com.galnolix.pos72db.LotQueries;
import pl.com.galnolix.pos72db.Pos72DocItemExt;
import pl.com.galnolix.pos72db.ReceiptItem;
import pl.com.galnolix.pos72db.ReceiptItemIndex;
import pl.com.galnolix.pos72db.ReceiptItemIndexDao;
import pl.com.galnolix.pos72db.LotClear;
import pl.com.galnolix.pos72db.LotStore;
import pl.com.galnolix.pos72db.LotStoreParam;
import pl.com.galnolix.pos72db.Pos72DocExt;
import pl.com.galnolix.pos72db.ReceiptItem2;
import java.util.List;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.OperatorDbController;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.pos72db.CustomerDbFactory;
import pl.com.galnolix.pos72db.DateRangeType;
import pl.com.galnolix.pos72db.Pos;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptItemIndex;
import pl.com.galnolix.pos72db.StoreRepository;
import java.util.Set;
import pl.com.galnolix.pos72db.DocFormatConfig;
import pl.com.galnolix.pos72db.PointsRuleStore;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.ProductDbLib;
import pl.com.galnolix.pos72db.ContractDao;
import pl.com.galnolix.pos72db.PosDataAccess;
import pl.com.galnolix.pos72db.ReceiptToReceipt;
import java.sql.SQLException;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.pos72db.StockDb;

public class ReceiptDocuments {

    /**
     * Static, so one controller is shared by every caller in the process. saveDocument uses it for
     * the duplicate check on type-33 documents. The header save uses it to allocate counters for
     * types 1015 and 31, and falls back to ReceiptDocumentBuilder.advanceDocumentCounter on insert
     * while the field is null.
     */
    private static PremiumController premiumService = null;

    /**
     * Replaces the shared controller for all later calls. The header update branch for type 1015
     * without a DocNumber, and the type-33 duplicate check in saveDocument, call the controller
     * without a null check, so it has to be set before those saves run.
     */
    public static void setPospremiumController( PremiumController premiumService ) {
        ReceiptDocuments.premiumService = premiumService;
    }

    /**
     * Marks the premium document with RemoteStockChange when the premium controller takes its
     * stock itself (StockCheckMode.YES), so saving it here leaves the stock alone.
     */
    static FieldAccessor applyReference( FieldAccessor document, StockCheckMode activationMode ) {
        // Any mode other than StockCheckMode.YES passes false, so the flag is cleared rather than
        // left as it was. The accessor returned by setRemoteStockChange is what callers must keep
        // using. saveDocument later tests the same flag through isRemoteStockChange and writes
        // description type 15 when it is set.
        return pl.com.galnolix.pos72db.ReceiptDocumentBuilder.setRemoteStockChange( document, activationMode == StockCheckMode.YES );
    }

    /*
        PREPARE QUERIES
    */

    private static String insertReceiptSql(boolean customerPart, boolean taxPayerPart, boolean operatorPart,
            boolean shiftPart, boolean externalIdPart, boolean documentSourcePart, boolean creationPart,
            boolean documentType, boolean customerCartPart) {
        // The column list and the VALUES list are built from the same flags in the same order, so
        // each optional column lines up with its placeholder. A flag added to one list must be
        // added to the other in the same position. For example, customerPart=true with all other
        // flags false gives columns
        // "PosId,isActive,Type,IsPending,PendingOwner,CustomerId,DocCounter,..." and values
        // ":PosId,:IsActive,:Type,:IsPending,:PendingOwner,:CustomerId,:DocCounter,...".
        String sql = "INSERT INTO Receipt(" + "PosId,"
                + "isActive,Type,IsPending,PendingOwner,";
        if (customerPart) {
            sql += "CustomerId,";
        }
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
        // This fixed tail always follows the optional columns. PrinterStatus has no parameter and
        // is filled with the literal 0 appended below. Creation and LastUpdate are filled by the
        // creationPart branch, and PriceLevel is bound last, so the closing " , :PriceLevel )"
        // must stay the final fragment.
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
        // The literal 0 after :StoreId is the PrinterStatus value, so the insert does not bind a
        // PrinterStatus parameter.
        sql += ":DocCounter,:DocNr,:OperationDate,:TotalBrutto,:TotalNetto,:TotalToPay,:StoreId,0";

        // Creation is either bound explicitly or taken from the database clock
        if (creationPart) {
            // With creationPart, Creation comes from the bound :Creation (saveReceiptHeader binds
            // it from CreationDateTime when the document has SetCreationDate), while LastUpdate
            // still uses the database clock.
            sql += ", :Creation, getDate()";
        } else {
            sql += ",getDate(),getDate()";
        }
        // PriceLevel is always present. saveReceiptHeader binds either the document value or a
        // typed null, so the placeholder resolves in both cases.
        sql += " , :PriceLevel )";
        return sql;
    }

    /**
     * Used by setReceiptStatus. The statement updates only an existing DocExt row with the same
     * PosId and ReceiptId; a receipt without a DocExt row is left unchanged.
     */
    private static String updateDocExtStatusSql() {
        return "UPDATE DocExt SET Status=:Status WHERE PosId=:PosId AND ReceiptId=:ReceiptId";
    }

    /**
     * Used by applyPendingDocument to move a pending receipt to a shift and operator and set its
     * pending state. With supportPending the statement also forces DocumentSource to 2. LastUpdate
     * comes from the database clock, not from a bound value.
     */
    private static String updateReceiptPendingShiftSql( boolean supportPending ) {
        StringBuffer sql = new StringBuffer( "UPDATE Receipt SET IsPending=:IsPending , ShiftId = :ShiftId , OperatorId=:OperatorId, LastUpdate=GetDate() " );
        if( supportPending )
            sql.append( " ,DocumentSource = 2" );
        sql.append( " WHERE ReceiptId=:ReceiptId AND PosId=:PosId" );
        return sql.toString();
    }

    private static String updateReceiptPendingOwnerSql() throws DataException {
        // Used by setPendingOwner, which binds PendingOwner, IsPending, ReceiptId and PosId.
        return "UPDATE Receipt SET PendingOwner=:PendingOwner, IsPending=:IsPending WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
    }

    private static String updateReceiptSql(boolean customerPart, boolean taxPayerPart, boolean operatorPart,
            boolean shiftPart, boolean externalIdPart, boolean lastUpdatePart, boolean pendingOwnerPart,
            boolean documentSourcePart, boolean documentType, boolean customerCartPart) {
        // Each optional fragment ends with ", " so the fixed "DocCounter=" part can follow
        // directly. With lastUpdatePart false, :LastUpdate must be bound; saveReceiptHeader does
        // that from LastUpdateReclamation. saveReceiptHeader passes true for pendingOwnerPart and
        // documentSourcePart only when the document type is 1006. For example, all flags false
        // except lastUpdatePart gives "UPDATE Receipt SET
        // isActive=:IsActive,DocCounter=:DocCounter,...,IsPending=:IsPending,LastUpdate=
        // getDate()  , PriceLevel = :PriceLevel WHERE ReceiptId=:ReceiptId AND PosId=:PosId".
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
        sql += "DocCounter=:DocCounter,"
                + "DocNr=:DocNr,"
                + "Type=:Type,"
                + "OperationDate=:OperationDate,"
                + "TotalBrutto=:TotalBrutto,"
                + "TotalNetto=:TotalNetto,"
                + "TotalToPay=:TotalToPay,"
                + "StoreId=:StoreId,"
                + " IsPending=:IsPending,LastUpdate=   ";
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

        // PriceLevel is rewritten on every update, so a document without PriceLevel clears the
        // stored value through the typed null that saveReceiptHeader binds.
        sql += " , PriceLevel = :PriceLevel ";

        sql += "WHERE ReceiptId=:ReceiptId "
                + "AND PosId=:PosId";
        return sql;
    }

    private static String updateReceiptCounterSql() {
        // Used by createDocument after allocateDocNumber has appended DocNr and DocCounter to the
        // same parameter list as PosId and ReceiptId.
        return "UPDATE Receipt SET " + "DocCounter=:DocCounter," + "DocNr=:DocNr "
                + "WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
    }

    private static String updateReceiptPendingFlagSql() {
        // Shared by setPendingStatus and setReceiptStatus. LastUpdate is set from the database
        // clock, so any later query by LastUpdate sees the receipt as changed.
        return "UPDATE Receipt SET " + "IsPending=:IsPending, LastUpdate=getDate() "
                + "WHERE ReceiptId=:ReceiptId AND PosId=:PosId";
    }

    private static String updateReceiptExternalIdSql() {
        // Used by setExternalId, which binds PosId, ReceiptId and ExternalId.
        return "UPDATE Receipt SET ExternalId=:ExternalId " + "WHERE PosId=:PosId AND ReceiptId=:ReceiptId ";
    }

    private static String updateDocExtDeliveryDateSql() {
        // Used by updateDeliveryDateTime. Like the status update, it changes only an existing
        // DocExt row.
        return "update DocExt set DeliveryDateTime= :DeliveryDateTime where posId = :PosId and ReceiptId = :ReceiptId";
    }

    /*
        -- DELETE FUNCTION DECLARATIONS
    */

    private static String deleteDocItemExtSql() {
        // The trailing space after the ReceiptId condition lets deleteReceiptItemsAfter append "
        // AND ReceiptItemId > :ReceiptItemId" to this text. The same holds for the
        // ReceiptItemIndex and ReceiptItem delete statements.
        return "DELETE FROM DocItemExt " + "WHERE PosId=:PosId " + "AND ReceiptId=:ReceiptId ";
    }
    
    private static String deleteDocItemExtByItemIdSql() {
        // The by-item deletes filter on ReceiptItemId alone. deleteReceiptItemRecords runs them in
        // the order DocItemExt, ReceiptItemIndex, ReceiptItem, so attribute rows go before the
        // item row.
        return "DELETE FROM DocItemExt " + "WHERE ReceiptItemId=:ReceiptItemId ";
    }

    private static String deleteDocStatusChangeSql() {
        // Removes the status history of one receipt. deleteReceiptRecords runs it as part of
        // clearing an existing receipt before it is rewritten.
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
        // Removes links in which this receipt is the first side (PosId/ReceiptId).
        return "DELETE FROM ReceiptToReceipt "
             + "WHERE PosId=:PosId "
             + "AND ReceiptId=:ReceiptId ";
    }

    private static String deleteReceiptToReceiptBySecondIdSql() {
        // Removes links in which this receipt is the second side (PosId2/ReceiptId2). Run together
        // with the first-side delete, it clears links in both directions, matching how
        // saveDocument writes ConnectedDocumentTable and ConnectedInDocumentTable.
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
    
    private static String deleteReceiptItemByIdSql() {
        return "DELETE FROM ReceiptItem "
             + "WHERE ReceiptItemId=:ReceiptItemId ";
    }

    private static String deleteReceiptItemIndexSql() {
        return "DELETE FROM ReceiptItemIndex "
             + "WHERE PosId=:PosId "
             + "AND ReceiptId=:ReceiptId ";
    }
    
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
        // Removes LotClear movements recorded by this receipt itself, whichever lot they touch.
        return "DELETE FROM LotClear "
                + "WHERE PosId=:PosId "
                + "AND ReceiptId=:ReceiptId ";
    }

    private static String deleteLotClearByStoreSql() {
        // Removes LotClear movements of any receipt that refer to lots created by this receipt.
        // The subquery reads LotStore, so this must run before deleteLotStoreSql;
        // deleteReceiptRecords runs it only for document type 1017.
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

    private static String deleteLotStoreParamSql() {
        // Removes lot parameters of lots created by this receipt. Like the LotClear delete above,
        // it finds them through LotStore, so it must run while the LotStore rows still exist.
        return "DELETE FROM LotStoreParam "
                + "WHERE LotId IN ( Select LotId FROM LotStore WHERE PosId=:PosId AND ReceiptId=:ReceiptId  )";
    }

    /*
        -- SELECT FUNCTION DECLARATIONS
    */


    private static String selectReceiptWithDocExtSql() {
        // The LEFT JOIN keeps receipts that have no DocExt row; their DocExt columns then come
        // back null. The operator's ExternalId is read by a correlated subquery under the name
        // OperatorExtId. loadReceiptDocument maps the single result row through
        // ReceiptDocumentMapper2.
        return "SELECT Receipt.* , docExt.IssueDateTime,docExt.DeliveryDateTime,docExt.TotalRetailVat,docExt.ExternalDocNumber, docExt.Value1, docExt.Value2, docExt.Value3,docExt.Value4,docExt.Value5, "
             + "(select ExternalId from Operator op where op.OperatorId = Receipt.OperatorId) as OperatorExtId , docExt.Status  "
             + "FROM Receipt"
                + " LEFT JOIN DocExt ON (Receipt.ReceiptId=DocExt.ReceiptId AND Receipt.PosId = DocExt.PosId) "
             + "WHERE Receipt.PosId=:PosId "
             + "AND Receipt.ReceiptId=:ReceiptId";
    }

    private static String selectReceiptByExternalIdSql() {
        // Matches on ExternalId alone, with no PosId condition. findReceiptByExternalId uses it,
        // and saveReceiptHeader uses that method to decide whether a document without DocId
        // updates an existing receipt.
        return "SELECT * FROM Receipt  WHERE externalId=:externalId ";
    }

    private static String selectReceiptByReceiptIdSql() {
        // Matches one receipt by its two-part key and returns raw columns;
        // findReceiptByPosAndId(conn, posId, receiptId, closeConn) reads it without a mapper.
        return "SELECT * FROM Receipt WHERE receiptId=:receiptId AND posId=:PosId ";
    }

    private static String selectReceiptByDocNrSql() {
        // Matches on DocNr alone, for any document type; findDocumentByNumber takes the row
        // returned by readStructOrNull.
        return "SELECT * FROM Receipt  WHERE DocNr=:DocNr ";
    }

    private static String selectReceiptIdsByDocNrSql() {
        // Returns only the two key columns, so findReceiptByDocNr can build a pair id without
        // mapping the whole row.
        return "SELECT Receipt.ReceiptId,Receipt.PosId FROM Receipt  WHERE DocNr=:DocNr  AND Type = :type";
    }

    private static String selectReceiptItemsSql(boolean stockQuantity) {
        // Reads one row per ReceiptItem of a receipt, with DocItemExt price and value columns and
        // product, group and unit names. LEFT JOINs keep items whose DocItemExt or product rows
        // are missing; those columns come back null. Two correlated subqueries read
        // ReceiptItemIndex: type 23 as stockQuantity (only when the flag is set) and type 27 as
        // GroupGTU. These are the index types buildItemRecord writes from the StockQuantity and
        // GroupGTU fields.
        String stockQuantitySql = "";
        if (stockQuantity) {
            stockQuantitySql = " , (SELECT ReceiptItemIndex.ItemIndex  "
                         + "FROM ReceiptItemIndex "
                         + "WHERE ReceiptItemIndex.ReceiptItemId = ReceiptItem.receiptItemId "
                         + "AND ReceiptItemIndex.ReceiptId = ReceiptItem.ReceiptId "
                         + "AND ReceiptItemIndex.PosId = ReceiptItem.PosId  AND ReceiptItemIndex.Type = 23 )  AS stockQuantity ";
        }
        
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
        // getDocumentItems uses this ordered form and passes true for document types 1003 and
        // 1012, so only those types get the stockQuantity column.
        return selectReceiptItemsSql( stockQuantity ) + " ORDER BY ReceiptItem.ReceiptItemId ";
    }
    
    private static String selectReceiptItemsPartSql(boolean stockQuantity, DbConnection db) {
        // Page variant of the item select. On database types other than MySQL and PostgreSQL the
        // row limit is written as TOP (:partSize) right after SELECT. For MySQL and PostgreSQL,
        // selectReceiptItemsAfterIdSql appends LIMIT instead, because there the limit has to
        // follow ORDER BY. The text ends after the PosId condition so callers can append further
        // conditions.
        String stockQuantitySql = "";
        if (stockQuantity) {
            stockQuantitySql = " , (SELECT ReceiptItemIndex.ItemIndex  "
                         + "FROM ReceiptItemIndex "
                         + "WHERE ReceiptItemIndex.ReceiptItemId = ReceiptItem.receiptItemId "
                         + "AND ReceiptItemIndex.ReceiptId = ReceiptItem.ReceiptId "
                         + "AND ReceiptItemIndex.PosId = ReceiptItem.PosId  AND ReceiptItemIndex.Type = 23 )  AS stockQuantity ";
        }
        String groupGTU = " , (SELECT ReceiptItemIndex.ItemIndex  "
             + "FROM ReceiptItemIndex "
             + "WHERE ReceiptItemIndex.ReceiptItemId = ReceiptItem.receiptItemId "
             + "AND ReceiptItemIndex.ReceiptId = ReceiptItem.ReceiptId "
             + "AND ReceiptItemIndex.PosId = ReceiptItem.PosId  AND ReceiptItemIndex.Type = 27 )  AS GroupGTU ";

        String sb = "SELECT ";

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
        
        return sb;
    }
    
    private static String selectReceiptItemsAfterIdSql( DbConnection db ) {
        String sql = selectReceiptItemsPartSql( false, db )
                     + " and ReceiptItem.ReceiptItemId > :dlastMaxReceiptItemId  "
                     + "ORDER BY ReceiptItem.ReceiptItemId ";
        if( db.getDatabaseType() == DatabaseType.MYSQL || db.getDatabaseType() == DatabaseType.POSTGRESQL ) {
            sql += " LIMIT :partSize ";
        }
        return sql;
    }
    
    private static String selectReceiptItemIdsPageSql( DbConnection db ) {
        // Returns the first part*partSize item ids of a receipt in ascending order.
        // getReceiptItemsPage takes the largest of them as the boundary for page `part`. For
        // example, part 2 with partSize 50 reads 100 ids, and the 100th id becomes the lower bound
        // of the third block of 50 items.
        String sb = "SELECT ";

        if( db.getDatabaseType() != DatabaseType.MYSQL && db.getDatabaseType() != DatabaseType.POSTGRESQL ) {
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
        // One row per currency and payment pair. Because of the LEFT JOINs, a currency with no
        // payments still yields one row with null payment columns, and a currency with two payment
        // forms yields two rows. Ordering by CurrencyId keeps the rows of one currency together
        // for CurrencyMapper, which loadReceiptRows feeds through openVertIterator.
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
        // Reads one DocItemExt row by its three-part key; loadLastReceiptItem keeps the last row
        // returned.
        return "SELECT * "
             + "FROM DocItemExt "
             + "WHERE DocItemExt.PosId=:PosId "
             + "AND DocItemExt.ReceiptId=:ReceiptId "
             + "AND DocItemExt.ReceiptItemId=:ReceiptItemId";
    }

    private static String selectReceiptVatSql() {
        // VAT summary rows of one receipt, read by loadDocumentRows through VatSummaryMapper.
        return "SELECT * "
             + "FROM ReceiptVat "
             + "WHERE ReceiptVat.ReceiptId=:ReceiptId "
             + "AND ReceiptVat.PosId=:PosId";
    }

    private static String selectReceiptDetailsSql( String statusSql , String statusJoin ) {
        // statusSql is inserted into the select list and statusJoin between the Customer join and
        // the DocExt join, so a column added by statusSql must come from a table that statusJoin
        // or the fixed joins provide. Callers append the WHERE clause themselves. The NoStatus
        // variant below differs only in leaving DocExt.Status out of the select list.
        return "SELECT Receipt.*, Operator.FirstName , Operator.FamilyName , Customer.Name as CustomerName , Customer.ShopNumber as CustomerShopNumber , DocExt.Status, DocExt.ExternalDocNumber, DocExt.IssueDateTime, DocExt.DeliveryDateTime "
             + statusSql
             + " FROM Receipt  "
             + "LEFT JOIN Operator ON (Receipt.OperatorId=Operator.OperatorId) "
             + "LEFT JOIN Customer ON (Receipt.CustomerId=Customer.CustomerId)"
             + statusJoin
             + " LEFT JOIN DocExt ON (Receipt.ReceiptId= DocExt.ReceiptId AND Receipt.PosId= DocExt.PosId) ";
    }

    private static String selectReceiptDetailsNoStatusSql( String statusSql , String statusJoin ) {
        // Chosen when buildReceiptQuery gets withEmployeePayments or
        // queryReceiptsWithRoomReservation gets labelMode.
        return "SELECT Receipt.*, Operator.FirstName , Operator.FamilyName , Customer.Name as CustomerName , Customer.ShopNumber as CustomerShopNumber , DocExt.ExternalDocNumber, DocExt.IssueDateTime, DocExt.DeliveryDateTime "
             + statusSql
             + " FROM Receipt  "
             + "LEFT JOIN Operator ON (Receipt.OperatorId=Operator.OperatorId) "
             + " LEFT JOIN Customer ON (Receipt.CustomerId=Customer.CustomerId) "
             + statusJoin
             + " LEFT JOIN DocExt ON (Receipt.ReceiptId= DocExt.ReceiptId AND Receipt.PosId= DocExt.PosId) ";
    }


  /**
   * Zapisuje dokument sprzedaży w bazie danych. Zwraca identyfikatory dokumentu, oraz parametry które mogły powstać
   * w wyniku dopisania rekordów do tabeli dokumentu
   *
   * @param document
   * @param oryginalReceiptId        - identyfikator oryginalnego dokumentu sprzedaży
   * @param originalOrderId          - identyfikator oryginalnego zamówienia, używany dla dokumentów typu 33
   * @param recClearDocumentType     - typ dokumentu przekazywany do zapisu nagłówka
   * @param db                       - połączenie z bazą danych
   * @param operatorName
   * @param idFactory
   * @param docNumber                - numer dokumentu
   * @param updateWarehouse          - aktualizacja stanów magazynowych
   * @param startTransaction         rozpoczęcie nowej transakcji
   * @param closeConnectionOnFinnish zamknięcie połączenia po wykonaniu operacji
   * @throws DbException
   * @throws CauseWrappedException
   */
  static FieldAccessor saveDocument(FieldAccessor document, Value2 oryginalReceiptId, Value2 originalOrderId, String recClearDocumentType, DbConnection db, final String operatorName,
                                    final UdrIdFactory idFactory, int receiptType,
                                    String docNumber, boolean updateWarehouse, int priceLevel, boolean startTransaction, boolean closeConnectionOnFinnish, ProgressLogger progressLogger,
                                    int calcType, boolean getItemsFromDatabase, boolean connectToLastOpenReceipt, boolean getExternalId) throws DbException, CauseWrappedException, DatabaseException, DbConnectionException {
    // The outer try handles DataException and SqlParseException thrown by the header save and the
    // record deletion, rolling back only when this call opened the transaction. Its finally closes
    // the connection on every exit path when closeConnectionOnFinnish is set, including after a
    // successful commit.
    try {
      FieldStruct answer = new FieldStruct();

      // The document type read here selects most of the branches below, including which items are
      // written, which descriptions are kept and how lots are created.
      int documentType = document.getInteger("DocumentType");

      // With startTransaction false the caller owns the transaction: no begin, commit or rollback
      // happens in this method, and every write joins the caller's transaction.
      if (startTransaction) {
        beginTransaction(db);
      }
      Value2 refId = oryginalReceiptId;
      // For type 33 the original order id replaces the original receipt id. refId is passed to the
      // header save and to every writeReceiptDescription call below that takes a reference id.
      if (documentType == 33) {
        refId = originalOrderId;
      }
      // Arguments bind by position to the header overload: receiptType becomes IsPending,
      // docNumber the PendingOwner, recClearDocumentType the number format, refId the POS id used
      // for a new row, priceLevel the number width, operatorName the generated-key column and
      // calcType the same-day counter. The result holds DocId, DocNumber, DocCounter, and
      // WasUpdated=true when an existing receipt was updated.
      FieldAccessor recType = saveReceiptHeader(db, document, receiptType, docNumber, recClearDocumentType, refId, priceLevel, idFactory, operatorName, calcType);

      // WasUpdated oznacza, że dokument już istniał i został zaktualizowany
      boolean INSERT = recType.hasField("WasUpdated") && recType.getBoolean("WasUpdated");
      // INSERT is true exactly when the header step updated an existing receipt. With
      // getItemsFromDatabase, that receipt's child rows are deleted first, so the items, payments,
      // links and descriptions written below replace the old ones instead of being added to them.
      if (INSERT && getItemsFromDatabase) {
        // documentType is passed as the status argument, so for type 1017 the deletion also
        // removes LotClear rows of other receipts that use lots created by this one.
        deleteReceiptRecords(recType.getValue("DocId"), documentType, db, idFactory);
      }

      // The inner try catches every Throwable, including runtime errors from item, lot or
      // description writing. It rolls back only when this call opened the transaction and the
      // connection is still up, then rethrows as DbException.
      try {
        int[] doc_id = idFactory.getIntArray(recType.getValue("DocId"));
        int PosId = doc_id[0];
        int ReceiptId = doc_id[1];
        // zapis powiązań między dokumentami
        if (document.hasField("ConnectedDocumentTable")) {
          ValueList3 list = document.getTable("ConnectedDocumentTable");
          for (int i = 0; i < list.size(); i++) {
            FieldAccessor item = (FieldAccessor) list.getItem(i);
            linkReceipts(recType.getValue("DocId"), item.getValue("DocId"), item.getInteger("Type").intValue(), db, idFactory);
          }
        }
        // Incoming links: the listed document is the first side and this one the second.
        // deleteReceiptRecords clears both directions when the receipt is rewritten.
        if (document.hasField("ConnectedInDocumentTable")) {
          ValueList3 list = document.getTable("ConnectedInDocumentTable");
          for (int i = 0; i < list.size(); i++) {
            FieldAccessor item = (FieldAccessor) list.getItem(i);
            linkReceipts(item.getValue("DocId"), recType.getValue("DocId"), item.getInteger("Type").intValue(), db, idFactory);
          }
        }
        // Writes the VAT summary from VatRateRetailInfo. The table is read without a hasField
        // check, so every document passed here needs that field.
        pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeVatRateInfo(recType.getValue("DocId"), document.getTable("VatRateRetailInfo"), db, idFactory, false, false);

        // One writePaymentForms call per currency entry, each writing one ReceiptCurrency row and
        // its payment rows.
        if (document.hasField("CurrencyInfo")) {
          ValueList3 list = document.getTable("CurrencyInfo");
          for (int i = 0; i < list.size(); i++) {
            FieldAccessor item = (FieldAccessor) list.getItem(i);
            writePaymentForms(item, recType.getValue("DocId"), db, operatorName, idFactory);
          }
        }

        // zapisywanie pozycji dokumentu
        HashMap itemsAssigment = new HashMap();
        HashSet PGTUList = new HashSet();
        // recItem carries StoreId, DocNr and OperationDate into every item through
        // DataUtils.merge. buildItemRecord reads StoreId for new lots, DocNr as the invoice number
        // of a lot when the item has no DocNumber, and OperationDate as the lot creation date.
        FieldStruct recItem = new FieldStruct();
        recItem.setInteger("StoreId", idFactory.getIntValue(document.getValue("WarehouseId")));
        recItem.setString("DocNr", recType.getString("DocNumber"));
        recItem.setDate("OperationDate", document.getDate("OperationDate"));

        // Items are written for a new receipt, for types 1018, 1003 and 33, when
        // connectToLastOpenReceipt is false, when ChangeDocumentTypeForThisId is set, or when the
        // old items were just deleted. Item writing is skipped only for an update of another type
        // with connectToLastOpenReceipt true, getItemsFromDatabase false and no
        // ChangeDocumentTypeForThisId.
        if ((!INSERT || (documentType == 1018) || (documentType == 1003) || (documentType == 33) || !connectToLastOpenReceipt)
            || (document.hasField("ChangeDocumentTypeForThisId") && document.getBoolean("ChangeDocumentTypeForThisId"))
            || (INSERT && getItemsFromDatabase)) {

          int licznik = 0;

          boolean disableWriteDocItems = false;
          // With DisableWriteDocItems the item loop is skipped, recTotalDiscount stays zero and
          // the type-31 discount update below does nothing.
          if (document.hasField("DisableWriteDocItems") && document.getBoolean("DisableWriteDocItems")) {
            disableWriteDocItems = true;
          }
          // maxReceiptItemId tracks the largest id saved in this pass, for the trailing-item
          // cleanup. recTotalDiscount sums each item's TotalDiscount (original minus corrected
          // gross value).
          int maxReceiptItemId = 0;
          INumber recTotalDiscount = TNumbersFactory.ZERO;
          if (document.hasField("DocItems") && !disableWriteDocItems) {
            ValueList3 items = document.getTable("DocItems");
            ArrayList itemsOk = new ArrayList();
            HashMap tmpAssigment = new HashMap();
            for (int i = 0; i < items.size(); i++) {
              FieldAccessor item = (FieldAccessor) items.getItem(i);
              Integer itemDbId = null;
              // A present, non-null ItemDbId makes buildItemRecord save the item under that id.
              // The id is decoded with a fresh factory from UdrIdFactoryProvider rather than with
              // idFactory.
              if (item.hasField("ItemDbId") && !item.getValue("ItemDbId").isNull()) {
                itemDbId = UdrIdFactoryProvider.create().getIntValue(item.getValue("ItemDbId"));
              }
              // For type 31 the group is also stored in recItem, so it is merged into this and
              // every following item and saved by buildItemRecord as item index type 27.
              if (item.hasValue("ProduktGrupaGTU") && !item.getString("ProduktGrupaGTU").isEmpty()) {
                PGTUList.add(item.getString("ProduktGrupaGTU"));
                if (documentType == 31) {
                  recItem.setString("GroupGTU", item.getString("ProduktGrupaGTU"));
                }
              }
              // By position, operatorName binds to lotNrGLS, calcType to tag, priceLevel to eti
              // and tmpAssigment to coupledItems. tmpAssigment is local to this save, so lot
              // numbers shared between coupled items stay within one document. tag and eti reach
              // LotQueries.createLot for new lots.
              pl.com.galnolix.pos72db.ReceiptItem2 itemRec = buildItemRecord(DataUtils.merge(item, recItem), recType.getValue("DocId"), documentType, db, operatorName, idFactory, calcType, priceLevel, tmpAssigment, false, itemDbId);
              if (progressLogger != null) {
                progressLogger.setProgress(ProgressUnit.COUNT, licznik++);
              }
              // Only items saved with a positive id count as saved. They get a SavedReceiptItemId
              // field and, when they carry a ReceiptItemUUID, an entry in itemsAssigment.
              if (itemRec.getReceiptItemId().intValue() > 0) {
                if (itemRec.getReceiptItemId().intValue() > maxReceiptItemId) {
                  maxReceiptItemId = itemRec.getReceiptItemId();
                }
                FieldStruct newItem = DataUtils.toMutable(item);
                newItem.setIdentifier("SavedReceiptItemId", idFactory.intId(itemRec.getReceiptItemId().intValue()));
                if (item.hasField("ReceiptItemUUID")) {
                  itemsAssigment.put(item.getString("ReceiptItemUUID"), itemRec.getReceiptItemId());
                }
                itemsOk.add(newItem);
              }
              recTotalDiscount = recTotalDiscount.add(itemRec.getTotalDiscount());
            }

            // When an existing type-33 or type-1003 document is updated, item rows with ids above
            // the highest id just written are deleted together with their DocItemExt and index
            // rows. For example, a document that had ids 1 to 10 and is saved again with 7 items,
            // ids 1 to 7, loses ids 8 to 10.
            if (INSERT && ((documentType == 33) || (documentType == 1003)) && maxReceiptItemId > 0) {
              deleteReceiptItemsAfter(recType.getValue("DocId"), maxReceiptItemId, db, idFactory);
            }
            // The saved-item table is returned only when every input item was saved with a
            // positive id. Otherwise answer has no DocItems table of its own and the merged result
            // takes DocItems from the input document.
            if (itemsOk.size() > 0 && items.size() == itemsOk.size()) {
              StructValue save = new StructValue(DataType4.STRUCT);
              Iterator iter = itemsOk.iterator();
              while (iter.hasNext()) {
                save.add((FieldStruct) iter.next());
              }
              answer.setTable("DocItems", save);
            }
          }
          // For type 31 the summed item discount is written onto the Receipt row through Receipt2.
          // This runs after the items are saved, because the sum comes from them.
          if (documentType == 31 && !recTotalDiscount.isZero()) {
            pl.com.galnolix.pos72db.Receipt2 receipt = pl.com.galnolix.pos72db.Receipt2.findByPosAndReceiptId(db, PosId, ReceiptId, false);
            receipt.setTotalDiscount(recTotalDiscount);
            receipt.save(true, db, false);
          }
        }

        // The second overload writes the DocExt row: issue and delivery dates, retail VAT total,
        // Value1 to Value5, status and external document number. recType is passed as its
        // lotOrIssueStruct, which supplies DocNumber as the external number for type 1006.
        saveReceiptHeader(document, recType.getValue("DocId"), db, operatorName, idFactory, recType);

        // zapisywanie stanów magazynowych
        if (updateWarehouse) {
          // Stock quantities change only when updateWarehouse is set. Callers that apply stock
          // elsewhere pass false to avoid counting the document twice.
          pl.com.galnolix.pos72db.StockDb.applyDocument(document, document.getValue("WarehouseId"), db, idFactory, false, false);
        }
        if (document.hasField("LoyaltyWebRules")) {
          ValueList3 loyaltyRules = document.getTable("LoyaltyWebRules");
          // Loyalty rows are saved with the receipt's PosId and ReceiptId and with the
          // UUID-to-item-id map built in the item loop.
          int[] receiptId = idFactory.getIntArray(recType.getValue("DocId"));
          pl.com.galnolix.pos72db.ReceiptPoints.saveReceiptPoints(db, receiptId[0], receiptId[1], loyaltyRules, idFactory, itemsAssigment);
        }

        // zapisywanie opisów
        if (document.hasField("Description") && document.getString("Description") != null && document.getString("Description").length() > 0) {
          String DescriptionStr = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.readDescriptionText(db, recType.getValue("DocId"), 0, idFactory, false);
          if (DescriptionStr == null || DescriptionStr.length() == 0) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 0, document.getString("Description"), false, false);
          }
        }
        // For type 33 with isUpdateQuantityAfterOrderCancellation, the premium controller's
        // checkDuplicate result decides whether description type 137 of this document is set to
        // "2" further down.
        boolean przezwycieżenie = false;
        if (document.getInteger("DocumentType").intValue() == 33) {
          if (document.hasValue("isUpdateQuantityAfterOrderCancellation") && document.getBoolean("isUpdateQuantityAfterOrderCancellation")) {
            przezwycieżenie = premiumService.checkDuplicate(recType.getValue("DocId"), document.getValue("WarehouseId"), db, idFactory, operatorName);
          }
        }

        // istniejeAnulowanie records whether a type-15 description was passed on to the original
        // order. If none was, type 15 is deleted from that order further down.
        boolean istniejeAnulowanie = false;
        Value2 orderFromCustomerOryginalId = null;
        if (document.hasValue("OrderFromCustomerOryginalId")) {
          orderFromCustomerOryginalId = document.getValue("OrderFromCustomerOryginalId");
        }

        if (document.hasField("Descriptions")) {
          ValueList3 descriptions = document.getTable("Descriptions");
          for (int i = 0; i < descriptions.size(); i++) {
            FieldAccessor desc = (FieldAccessor) descriptions.getItem(i);
            int descriptionType = desc.getInteger("type");
            String descriptionText = desc.getString("Description");

            // check is true only for description type 52 on a document type outside 1001, 1002,
            // 1003, 1009 and 1023, and such descriptions are skipped. For example, a type-52 entry
            // on a type-31 document is dropped, while on a 1002 document it is written.
            boolean check = descriptionType == 52 && documentType != 1002 && documentType != 1001 && documentType != 1023 && documentType != 1003 && documentType != 1009;

            if (!check) {
              // Same write-once rule as the main description: a description type is written only
              // if the receipt has no text of that type yet.
              String DescriptionStr = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.readDescriptionText(db, recType.getValue("DocId"), descriptionType, idFactory, false);
              if (DescriptionStr == null || DescriptionStr.length() == 0) {
                pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, descriptionType, descriptionText, false, false);
              }

              // With an original order id, descriptions of types 137 and 15 are also replaced on
              // that original order. Errors there are printed and ignored, so the save of this
              // document goes on.
              if (orderFromCustomerOryginalId != null) {
                if (descriptionType == 137) {
                  try {
                    int[] id = UdrIdFactoryProvider.create().getIntArray(orderFromCustomerOryginalId);
                    Pos72ReceiptDescription.replaceDescription(db, id[0], id[1], descriptionText, 137, false);
                  } catch (Exception ex) {
                    ex.printStackTrace();
                  }
                } else if (descriptionType == 15) {
                  try {
                    istniejeAnulowanie = true;
                    int[] id = UdrIdFactoryProvider.create().getIntArray(orderFromCustomerOryginalId);
                    Pos72ReceiptDescription.replaceDescription(db, id[0], id[1], descriptionText, 15, false);
                  } catch (Exception ex) {
                    ex.printStackTrace();
                  }
                }
              }
            }
          }
        }
        // If the descriptions contained no type 15, the type-15 text is removed from the original
        // order, so a previous value there does not survive.
        if (orderFromCustomerOryginalId != null) {
          if (!istniejeAnulowanie) {
            try {
              int[] id = UdrIdFactoryProvider.create().getIntArray(orderFromCustomerOryginalId);
              Pos72ReceiptDescription.deleteDescription(db, id[0], id[1], 15, false);
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        }
        if (przezwycieżenie) {
          try {
            int[] id = UdrIdFactoryProvider.create().getIntArray(recType.getValue("DocId"));
            Pos72ReceiptDescription.replaceDescription(db, id[0], id[1], "2", 137, false);
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }

        // On update the old type-125 text is removed before it is rewritten from the current
        // items. A new receipt has nothing to remove.
        if (INSERT) {
          Pos72ReceiptDescription.deleteDescription(db, PosId, ReceiptId, 125, false);
        }
        // Joins the collected groups with commas into one type-125 description. For example, the
        // groups {"A","B"} give "A,B" or "B,A", depending on HashSet iteration order.
        if (!PGTUList.isEmpty()) {
          String pgtuItems = "";
          Iterator iter = PGTUList.iterator();
          while (iter.hasNext()) {
            if (pgtuItems.length() > 0) {
              pgtuItems += ",";
            }
            String item = (String) iter.next();
            pgtuItems += item;
          }
          Pos72ReceiptDescription recDescription = new Pos72ReceiptDescription();
          recDescription.setPosId(PosId);
          recDescription.setReceiptId(ReceiptId);
          recDescription.setDescType(125);
          recDescription.setDescription(pgtuItems);
          recDescription.saveDescription(db, "", false, new String[0]);
        }

        if (document.hasField("CustomerPrintData")) {
          // On update, the range removed by deleteDescriptionTypesLow is cleared first. Then each
          // entry of toPrintMap is written with its integer key as the description type and no
          // reference id.
          if (INSERT) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.deleteDescriptionTypesLow(db, recType.getValue("DocId"), idFactory, false);
          }
          HashMap data = DocumentFactory4.toPrintMap(document.getStruct("CustomerPrintData"));
          Iterator iter = data.keySet().iterator();
          while (iter.hasNext()) {
            Integer type = (Integer) iter.next();
            String text = (String) data.get(type);
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), null, type.intValue(), text, false, false);
          }
        }
        if (document.hasField("TaxPayerPrintData")) {
          // On update the range removed by deleteDescriptionTypesHigh is cleared even when nothing
          // is written afterwards. The tax-payer texts are written only when both CustomerId and
          // TaxPayerId are present and their integer values differ.
          if (INSERT) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.deleteDescriptionTypesHigh(db, recType.getValue("DocId"), idFactory, false);
          }

          if (document.hasField("CustomerId") && document.getValue("CustomerId") != null) {
            if (document.hasField("TaxPayerId") && document.getValue("TaxPayerId") != null) {
              if (idFactory.getIntValue(document.getValue("CustomerId")) != idFactory.getIntValue(document.getValue("TaxPayerId"))) {
                HashMap data = DocumentFactory4.toAltPrintMap(document.getStruct("TaxPayerPrintData"));
                Iterator iter = data.keySet().iterator();
                while (iter.hasNext()) {
                  Integer type = (Integer) iter.next();
                  String text = (String) data.get(type);
                  pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), null, type.intValue(), text, false, false);
                }
              }
            }
          }
        }

        // The text comes from toString of the stored object and is saved as type 135 for every
        // document type except 1015. The PlatnikPodmiotPowiazany block below saves type 136 for
        // every document type.
        if (document.hasValue("KontrahentPodmiotPowiazany") && documentType != 1015) {
          Pos72ReceiptDescription recDescription = new Pos72ReceiptDescription();
          int[] recId = UdrIdFactoryProvider.create().getIntArray(recType.getValue("DocId"));
          recDescription.setPosId(recId[0]);
          recDescription.setReceiptId(recId[1]);
          recDescription.setDescription(document.getObject("KontrahentPodmiotPowiazany").toString());
          recDescription.setDescType(135);
          recDescription.saveDescription(db, "", false, new String[0]);
        }

        if (document.hasValue("PlatnikPodmiotPowiazany")) {
          Pos72ReceiptDescription recDescription = new Pos72ReceiptDescription();
          int[] recId = UdrIdFactoryProvider.create().getIntArray(recType.getValue("DocId"));
          recDescription.setPosId(recId[0]);
          recDescription.setReceiptId(recId[1]);
          recDescription.setDescription(document.getObject("PlatnikPodmiotPowiazany").toString());
          recDescription.setDescType(136);
          recDescription.saveDescription(db, "", false, new String[0]);
        }
        if (document.hasField("AdditionalInfo")) {
          // writeCarInfo stores the non-empty fields of AdditionalInfo as description types 3 to
          // 7.
          writeCarInfo(db, recType.getValue("DocId"), document.getStruct("AdditionalInfo"));
        }
        if (document.hasField("DeliveryInTransit")) {
          // DeliveryInTransit is saved as the decimal text of its integer under type 52, only for
          // types 1001, 1002, 1003, 1017 and 1023.
          if (documentType == 1002 || documentType == 1001 || documentType == 1023 || documentType == 1003 || documentType == 1017) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 52, String.valueOf(document.getInteger("DeliveryInTransit")), false, false);
          }
        }
        if (documentType == 33 || documentType == 1017) {
          // For types 33 and 1017 these fields become descriptions 92 and 93. String.valueOf
          // applied to a null String gives the text "null", so a present field with no value is
          // stored as that text.
          if (document.hasField("OrderFromCustomerPaymentInfo")) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 92, String.valueOf(document.getString("OrderFromCustomerPaymentInfo")), false, false);
          }
          if (document.hasField("OrderFromCustomerCreateDocument")) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 93, String.valueOf(document.getString("OrderFromCustomerCreateDocument")), false, false);
          }
        }
        if (document.hasValue("DateRealizationShoper")) {
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 126, String.valueOf(document.getString("DateRealizationShoper")), false, false);
        }
        if (document.hasValue("IsOrderFromCustomerNotPcm2www") && document.getBoolean("IsOrderFromCustomerNotPcm2www")) {
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 139, "1", false, false);
        }


        // bonusInfo and bonusInfoId are parallel arrays: Text1 to Text10 map by index to
        // description types 101 to 110. Only non-empty texts are written, so changing one array
        // without the other shifts every mapping.
        final String[] bonusInfo = new String[]{"Text1",
            "Text2",
            "Text3",
            "Text4",
            "Text5",
            "Text6",
            "Text7",
            "Text8",
            "Text9",
            "Text10"};
        final Integer[] bonusInfoId = new Integer[]{101,
            102,
            103,
            104,
            105,
            106,
            107,
            108,
            109,
            110};
        for (int i = 0; i < bonusInfo.length; i++) {
          String desc = bonusInfo[i];
          if (document.hasField(desc) && document.getString(desc).length() > 0) {
            pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, bonusInfoId[i].intValue(), document.getString(desc), false, false);
          }
        }

        // The bank name (119), transactionUUID (46) and bank account (120) are written whenever
        // their field exists. buildDocument reads 119 and 120 back into the fields of the same
        // names.
        if (document.hasField("SklepBankNazwa")) {
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 119, document.getString("SklepBankNazwa"), false, false);
        }
        if (document.hasField("transactionUUID")) {
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 46, document.getString("transactionUUID"), false, false);
        }
        if (document.hasField("SklepKontoBankowe")) {
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 120, document.getString("SklepKontoBankowe"), false, false);
        }

        // && binds tighter than ||, so the marker is written when the remote-stock flag is set, or
        // when IsNotChangeStockOnPcmSynchronization has a value that is true. It is stored as
        // description type 15 with fixed text.
        if (pl.com.galnolix.pos72db.ReceiptDocumentBuilder.isRemoteStockChange(document) || document.hasValue("IsNotChangeStockOnPcmSynchronization") && document.getBoolean("IsNotChangeStockOnPcmSynchronization")) {
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recType.getValue("DocId"), refId, 15, "NotChangeStockOnPcmSynchronization", false, false);
        }


        // A positive Status adds a status-change record under operatorName; zero or a missing
        // field adds none.
        if (document.hasField("Status") && document.getInteger("Status").intValue() > 0) {
          pl.com.galnolix.pos72db.DocStatusDao.saveStatusChange(recType.getValue("DocId"), document.getInteger("Status").intValue(), db, idFactory, operatorName, false);
        }
        if (document.hasField("OrderFromCustomerDocumentId") && document.getValue("OrderFromCustomerDocumentId") != null) {
          // The referenced order gets DocExt status 5 and, through setReceiptStatus, IsPending 4
          // as well.
          setReceiptStatus(db, document.getValue("OrderFromCustomerDocumentId"), 5, idFactory);
        }
        if (document.hasField("ClearSendedPart") && document.getBoolean("ClearSendedPart")) {
          // ClearSendedPart removes every description of type 13 from this receipt.
          pl.com.galnolix.pos72db.ReceiptDocumentBuilder.deleteDescriptionByType(db, recType.getValue("DocId"), 13, idFactory, false);
        }

      } catch (Throwable exc) {
        if (startTransaction) {
          // A dropped connection skips the rollback; the failure is still rethrown as DbException.
          if (db.isConnected()) {
            rollbackTransaction(db);
          }
        }
        throw new DbException(exc.getMessage(), exc);
      }
      // zamykanie transakcji
      if (startTransaction) {
        // Commit happens only after all writes above have succeeded, and only when this call
        // opened the transaction.
        commitTransaction(db);
      }
      // The result merges the saved-items answer, the input document and the header result (DocId,
      // DocNumber, DocCounter and, on update, WasUpdated).
      return DataUtils.merge(DataUtils.merge(answer, document), recType);
    } catch (DataException exc) {
      if (startTransaction) {
        rollbackTransaction(db);
      }
      throw new DbException(exc.getMessage(), exc);
    } catch (SqlParseException exc) {
      if (startTransaction) {
        rollbackTransaction(db);
      }
      throw new DbException(exc.getMessage(), exc);
    } finally {
      if (closeConnectionOnFinnish) {
        db.close();
      }
    }
  }


  public static boolean isLotRemovable(DbConnection db, Value2 docId, UdrIdFactory idFactory) throws SqlParseException, DataException {
    // Returns false when any LotClear row that uses a lot created by this receipt belongs to a
    // different receipt, and true otherwise. For example, a lot created by (1, 100) with a
    // LotClear row of receipt 200 gives false. The same ids are bound under two names because the
    // query uses each twice, and the unqualified PosId in the last condition refers to LotClear.
    ArrayList paramList = new ArrayList();
    int[] doc_id = idFactory.getIntArray(docId);

    ArrayList params = new ArrayList();
    params.add(SqlDbQueries.paramInt("PosId", doc_id[0]));
    params.add(SqlDbQueries.paramInt("PosId2", doc_id[0]));
    params.add(SqlDbQueries.paramInt("ReceiptId", doc_id[1]));
    params.add(SqlDbQueries.paramInt("ReceiptId2", doc_id[1]));
    String Qselect = " SELECT 1 FROM LotClear" +
        " WHERE LotId IN (SELECT LotId FROM LotStore WHERE ReceiptId = :ReceiptId AND PosId = :PosId)";

    String queryStrOrig = Qselect + " AND (LotClear.ReceiptId <> :ReceiptId2 OR PosId <> :PosId2)";
    FieldAccessor data = SqlDbQueries.readStructOrNull(db, queryStrOrig, params, (RowTransformer) null, false);
    if (data != null) {
      return false;
    }
    return true;
  }


  private static void writeCarInfo(DbConnection db, Value2 recId,
                                   FieldAccessor car)
      throws SqlParseException, DataException, DbException {
    // zapisywanie opisu samochodu
    if (car.hasField("CarType") && car.getString("CarType").length() > 0) {
      pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recId, null, 7, car.getString("CarType"), false, false);
    }

    if (car.hasField("RegistrationNumber") && car.getString("RegistrationNumber").length() > 0) {
      pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recId, null, 3, car.getString("RegistrationNumber"), false, false);
    }

    if (car.hasField("Name") && car.getString("Name").length() > 0) {
      pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recId, null, 4, car.getString("Name"), false, false);
    }

    if (car.hasField("MeterInfo") && car.getString("MeterInfo").length() > 0) {
      pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recId, null, 5, car.getString("MeterInfo"), false, false);
    }

    if (car.hasField("Comment") && car.getString("Comment").length() > 0) {
      pl.com.galnolix.pos72db.ReceiptDocumentBuilder.writeReceiptDescription(db, recId, null, 6, car.getString("Comment"), false, false);
    }

  }

  private static void writePaymentForms(FieldAccessor info, Value2 docId, DbConnection db, String operatorName, UdrIdFactory idFactory) throws SqlParseException, DataException, DbException {
    // Writes one ReceiptCurrency row for the currency entry, then one ReceiptPayment row per
    // payment form in that entry, all under the same PosId, ReceiptId and CurrencyId.
    int currencyId = idFactory.getIntValue(info.getStruct("Currency").getValue("CurrencyId"));
    int[] docReceiptId = idFactory.getIntArray(docId);
    pl.com.galnolix.pos72db.ReceiptCurrency recCurrency = new pl.com.galnolix.pos72db.ReceiptCurrency();
    recCurrency.setPosId(docReceiptId[0]);
    recCurrency.setReceiptId(docReceiptId[1]);
    recCurrency.setCurrencyId(currencyId);
    recCurrency.setCurrencyRate(TNumbersFactory.createNumber(info.getBigDecimal("CurrencyRate")));
    recCurrency.setTotal(TNumbersFactory.createNumber(info.getBigDecimal("Total")));
    recCurrency.setTotalInCurrency(TNumbersFactory.createNumber(info.getBigDecimal("TotalInCurrency")));
    recCurrency.save(true, db, false);

    ValueList3 list = info.getTable("PaymentForms");
    boolean zapisano = false;

    for (int j = 0; j < list.size(); j++) {
      FieldAccessor paymentInfo = (FieldAccessor) list.getItem(j);
      FieldAccessor paymentForm = paymentInfo.getStruct("PaymentForm");
      int type = paymentForm.getInteger("Type");

      INumber change = TNumbersFactory.ZERO;
      INumber changeInCurrency = TNumbersFactory.ZERO;
      // reszta zapisywana tylko przy pierwszej formie płatności typu 0
      if (!zapisano && type == 0) {
        change = TNumbersFactory.createNumber(info.getBigDecimal("Change"));
        changeInCurrency = TNumbersFactory.createNumber(info.getBigDecimal("ChangeInCurrency"));
        zapisano = true;
      }

      pl.com.galnolix.pos72db.ReceiptPayment recPayment = new pl.com.galnolix.pos72db.ReceiptPayment();
      recPayment.setPosId(docReceiptId[0]);
      recPayment.setReceiptId(docReceiptId[1]);
      recPayment.setCurrencyId(currencyId);
      recPayment.setPaymentFormId(idFactory.getIntValue(paymentForm.getValue("PaymentFormId")));
      recPayment.setValue(TNumbersFactory.createNumber(paymentInfo.getBigDecimal("Value")));
      recPayment.setValueInCurrency(TNumbersFactory.createNumber(paymentInfo.getBigDecimal("ValueInCurrency")));
      recPayment.setChange(change);
      recPayment.setChangeInCurrency(changeInCurrency);
      recPayment.setDescription(paymentInfo.getString("Description"));
      recPayment.save(true, db, false);
    }
  }


  static HashMap loadExternalIds(Value2 docId, DbConnection db, UdrIdFactory idFactory) throws DataException, SqlParseException {
    // Builds a map from item ExternalId to ReceiptItemId for the receipt's items whose ExternalId
    // is not null. If two items share an ExternalId, the one read later replaces the earlier
    // entry.
    String QselectItems = "SELECT ReceiptItemId, ExternalId " +
        "FROM ReceiptItem " +
        "WHERE ReceiptId = :ReceiptId AND posId = :posId AND ExternalId is NOT NULL ";

    ArrayList params = new ArrayList();
    int[] doc_id = idFactory.getIntArray(docId);
    FieldAccessor data;
    params.add(SqlDbQueries.paramInt("PosId", doc_id[0]));
    params.add(SqlDbQueries.paramInt("ReceiptId", doc_id[1]));


    HashMap caheReceiptIds = new HashMap();
    RefreshableView iter = SqlDbQueries.openRowIterator(db, QselectItems, params, (RowTransformer) null, false);
    while (iter.next()) {
      data = iter.getModel();
      caheReceiptIds.put(data.getString("ExternalId"), TNumbersFactory.createNumber(data.getObject("ReceiptItemId").toString()).asInteger());
    }
    iter.close();
    return caheReceiptIds;
  }

	/**
	 * Saves one document item and everything attached to it. First the ReceiptItem2 row, whose
	 * save returns the id that keys all later rows; then the DocItemExt price and value row; then
	 * ReceiptItemIndex attributes; then lot records from LotTab. coupledItems is shared by all
	 * items of one save, so a later item can reuse a lot number recorded by an earlier one.
	 */
	static pl.com.galnolix.pos72db.ReceiptItem2 buildItemRecord(FieldAccessor itemRecord, Value2 receiptFullKey, int documentType, DbConnection conn,
			String lotNrGLS, UdrIdFactory idFactory, Integer tag, Integer eti, HashMap coupledItems, boolean isReturn, Integer itemId) throws SqlParseException, DataException {
		
		pl.com.galnolix.pos72db.ReceiptItem2 item = new pl.com.galnolix.pos72db.ReceiptItem2();
		int[] receiptShortKey = idFactory.getIntArray(receiptFullKey);
		item.setPosId(receiptShortKey[0]);
		item.setReceiptId(receiptShortKey[1]);
		// pozycja nie anulowana
		item.setIsStorno(0);
		
		// When a database id is given, the item is saved under it rather than under a newly
		// generated one.
		if (itemId != null) {
			item.setReceiptItemId(itemId);
		}

		// ID towaru
		item.setProductId(idFactory.getIntValue(itemRecord.getValue("ProductId")));

		if (documentType == 1015) {
			if (itemRecord.hasField("PriceLEvel")) {
				if (itemRecord.getInteger("PriceLevel") != null) {
					item.setPriceLevel(itemRecord.getInteger("PriceLevel"));
				}
			}
		}

		// ExternalId is preferred; externalpossition is used only when ExternalId is missing or
		// null.
		if (itemRecord.hasField("ExternalId") && itemRecord.getString("ExternalId") != null) {
			item.setExternalId(itemRecord.getString("ExternalId"));
		} else if (itemRecord.hasField("externalpossition") && itemRecord.getString("externalpossition") != null) {
			item.setExternalId(itemRecord.getString("externalpossition"));
		}

		if (itemRecord.getInteger("Ordinal") != null)
			item.setOrdinal(itemRecord.getInteger("Ordinal"));

		// ExtReceiptItemId is copied only when the field exists, the value object is not null and
		// it does not hold a null id.
		if (itemRecord.hasField("ExtReceiptItemId")) {
			if (itemRecord.getValue("ExtReceiptItemId") != null) {
				if (!itemRecord.getValue("ExtReceiptItemId").isNull()) {
					item.setExtReceiptItemId(idFactory.getIntValue(itemRecord.getValue("ExtReceiptItemId")));;
				}
			}
		}

		INumber vatStukr = TNumbersFactory.ZERO;

		// Stawka VAT
		if (itemRecord.getInteger("VatRateTaxFree") == 1) {
			vatStukr = TNumbersFactory.createNumber("-1");
		} else {
			vatStukr = TNumbersFactory.createNumber(itemRecord.getDecimal("VatRateValue"));
		}

		item.setVatRate(vatStukr);

		// Typ towaru
		item.setProductType(itemRecord.getInteger("ProductType"));

		// Ilosc
		if (documentType == 1016 && itemRecord.hasField("Income")) {
			item.setQuantity(TNumbersFactory.createNumber(itemRecord.getDecimal("Income")));
		} else {
			item.setQuantity(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedDeliveryQuantity")));
		}

		// Barcod
		item.setBarcode(itemRecord.getString("Barcode"));

		// Upust
		INumber wartUp = TNumbersFactory.ZERO;
		INumber upust = TNumbersFactory.ZERO;
		int typup = 0;

		// Sprawdzam czy jest [%] rabatu na pozycji
		if (itemRecord.hasField("PercentDiscount")) {
			wartUp = TNumbersFactory.createNumber(itemRecord.getDecimal("PercentDiscount"));
			upust = TNumbersFactory.createNumber(itemRecord.getDecimal("PercentDiscount"));
			if (upust.isPositive())
				typup = 1;
		}

		// Sprawdzam czy jest [$] rabatu na pozycji - nadrzednym
		if (itemRecord.hasField("DiscountItemType")) {
			// Wartosc upustu
			wartUp = TNumbersFactory.createNumber(itemRecord.getDecimal("DiscountItemValue"));
			if (wartUp.isPositive()) {
				int dType = itemRecord.getInteger("DiscountItemType");

				// Przepisuje tylko dla typow 1, 3 i 4
				if (dType == 1 || dType == 3 || dType == 4) {
					upust = wartUp;
					typup = dType;
				}
				if (dType == 1) {
					INumber discountSummary = wartUp;
				}
			}
		}

		item.setDiscountValue(upust);
		
		
		// A missing IsReturn field counts as not a return, stored as 0.
		if (itemRecord.hasField("IsReturn")) {
			if (itemRecord.getBoolean("IsReturn")) {
				item.setIsReturn(1);
			} else {
				item.setIsReturn(0);
			}
		} else {
			item.setIsReturn(0);
		}
		
		
		// Ilosc pozostala
		if (itemRecord.hasField("RemainingQuantity")) {
			item.setRemainingQuantity(TNumbersFactory.createNumber(itemRecord.getDecimal("RemainingQuantity")));
		} else {
			item.setRemainingQuantity(TNumbersFactory.ZERO);
		}

		// Cena sprzedazy
		
		if (itemRecord.hasField("SellPrice")
				&& itemRecord.getObject("SellPrice") != null
				&& itemRecord.getDecimal("SellPrice").compareTo(
						BigDecimal.ZERO) != 0) {
			item.setSellPrice(TNumbersFactory.createNumber(itemRecord.getDecimal("SellPrice")));
		} else {
			item.setSellPrice(TNumbersFactory.createNumber(itemRecord.getDecimal("OldRetailPriceBrutto")));
		}
		
		// Cena poczatkowa
		item.setBasePrice(TNumbersFactory.createNumber(itemRecord.getDecimal("OldRetailPriceBrutto")));

		// Cena koncowa
		item.setPrice(TNumbersFactory.createNumber(itemRecord.getDecimal("RetailPriceBrutto")));

		// Data wygasniecia
		if (itemRecord.hasField("ExpireDate")) {
			if (itemRecord.getDate("ExpireDate") != null) {
				item.setExpireDate(DateFactory
						.fromDate(itemRecord.getDate("ExpireDate")));
			}
		}

		// Rodzaj pozycji
		if (itemRecord.hasField("CalcType")) {
			item.setCalcType(itemRecord.getInteger("CalcType"));
		} else {
			item.setCalcType(0);
		}
		

		// Suma netto
		item.setTotalNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalRetailNetto")));

		// Suma brutto
		item.setTotalBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalRetailBrutto")));

		// For type 33 TotalDiscount is zero. For other types it is original minus corrected gross
		// value, for example 120 - 100 = 20. saveDocument sums these values for the type-31
		// receipt discount.
		if (documentType == 33) {
			// no discount for document type 33
			item.setTotalDiscount(TNumbersFactory.ZERO);
		} else {
			item.setTotalDiscount(TNumbersFactory.createNumber(itemRecord.getDecimal("OriginalTotalRetailBrutto")).subtract(
					TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalRetailBrutto"))));
		}

		// Wartosc rabatu i jego typ wyliczam wczesniej

		// Rodzaj rabatu nadrzednego
		item.setDiscountType(typup);
		
		if (itemRecord.hasField("PriceLevel")) {
			if (itemRecord.getInteger("PriceLEvel") != null) {
				item.setPriceLevel(itemRecord.getInteger("PriceLEvel"));
			}
		}

		// Without QuantityInBullPack the item stores zero.
		INumber quantityBP = TNumbersFactory.ZERO;
		String baseKeyName = "QuantityInBullPack";
		if (itemRecord.hasField(baseKeyName) && itemRecord.getDecimal(baseKeyName) != null) {
			quantityBP = TNumbersFactory.createNumber(itemRecord.getDecimal(baseKeyName));
		}
		item.setQuantityInBullPack(quantityBP);
		
		// The id returned by save keys the DocItemExt row, every ReceiptItemIndex text and the
		// three-part key of the item's lots, so it must be obtained before any of them is written.
		int productItemId = item.save(true, conn, false);

		// Info dodatkowe o cenach i wartosciach pozycji
		Pos72DocItemExt pos72DocItemExt = new Pos72DocItemExt();
		pos72DocItemExt.setPosId(receiptShortKey[0]);
		pos72DocItemExt.setReceiptId(receiptShortKey[1]);
		// Lokalne ID pozycji dokumentu
		pos72DocItemExt.setReceiptItemId(productItemId);
		
		// Stara cena detaliczna brutto pozycji
		pos72DocItemExt.setOldRetailPriceBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("OldRetailPriceBrutto")));

		// Stara cena detaliczna netto pozycji
		pos72DocItemExt.setOldRetailPriceNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("OldRetailPriceNetto")));

		// Nowa cena detaliczna brutto pozycji
		pos72DocItemExt.setRetailPriceBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("RetailPriceBrutto")));

		// Nowa cena detaliczna netto pozycji
		pos72DocItemExt.setRetailPriceNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("RetailPriceNetto")));

		// Skorygowana cena zakupu pozycji razem z kosztami brutto
		pos72DocItemExt.setCorrectedPurchasePriceBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedPurchasePriceBrutto")));

		// Skorygowana cena zakupu pozycji razem z kosztami netto
		pos72DocItemExt.setCorrectedPurchasePriceNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedPurchasePriceNetto")));

		// "takta cena zakupu" netto wpisana w Karcie Towarowej
		pos72DocItemExt.setDefaultPurchasePriceNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("DefaultPurchasePriceNetto")));

		// "takta cena zakupu" brutto wpisana w Karcie Towarowej
		pos72DocItemExt.setDefaultPurchasePriceBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("DefaultPurchasePriceBrutto")));

		// Aktualna cena zakupu netto towaru wg ceny zakupu podanej w Karcie Towarowej
		pos72DocItemExt.setPurchasePriceNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("PurchasePriceNetto")));

		// Aktualna cena zakupu brutto towaru wg ceny zakupu podanej w Karcie Towarowej
		pos72DocItemExt.setPurchasePriceBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("PurchasePriceBrutto")));

		// Pierwotna wartosc pozycji brutto
		pos72DocItemExt.setOriginalTotalRetailBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("OriginalTotalRetailBrutto")));

		// Pierwotna wartosc pozycji netto
		pos72DocItemExt.setOriginalTotalRetailNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("OriginalTotalRetailNetto")));

		// Pierwotna wartosc pozycjii na wg ceny hurtowej brutto
		pos72DocItemExt.setOriginalTotalPurchaseBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("OriginalTotalPurchaseBrutto")));

		// Pierwotna wartosc pozycjii na wg ceny zakupu netto
		pos72DocItemExt.setOriginalTotalPurchaseNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("OriginalTotalPurchaseNetto")));

		// Pierwotna ilosc pozycjii dokumentu
		if (documentType == 1016 && itemRecord.hasField("Outflow")) {
			pos72DocItemExt.setOriginalQuantity(TNumbersFactory.createNumber(itemRecord.getDecimal("Outflow")));
		} else {
			pos72DocItemExt.setOriginalQuantity(TNumbersFactory.createNumber(itemRecord.getDecimal("OriginalDeliveryQuantity")));
		}

		// Skorygowana wartosc pozycji brutto
		pos72DocItemExt.setCorrectedTotalRetailBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalRetailBrutto")));

		// Skorygowana wartosc pozycji netto
		pos72DocItemExt.setCorrectedTotalRetailNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalRetailNetto")));

		// Skorygowana wartosc pozycji na wg ceny hurtowej brutto
		pos72DocItemExt.setCorrectedTotalPurchaseBrutto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalPurchaseBrutto")));

		// Skorygowana wartosc pozycji na wg ceny zakupu netto
		pos72DocItemExt.setCorrectedTotalPurchaseNetto(TNumbersFactory.createNumber(itemRecord.getDecimal("CorrectedTotalPurchaseNetto")));

		// Status pozycji jako aktywna
		pos72DocItemExt.setIsActive(itemRecord.getInteger("IsActive"));

		// Zrodlo wartosci zakupu
		pos72DocItemExt.setIsSourcePurchaseValueBrutto(itemRecord.getBoolean("IsSourcePurchaseValueBrutto") ? 1 : 0);
		// Two flags are packed into one number: 0 means neither is set, 1 means only
		// IsSourceRetailValueBrutto, 2 means only isSourceRetailVatFromValue, and 3 means both. A
		// missing isSourceRetailVatFromValue field counts as false.
		if (itemRecord.getBoolean("IsSourceRetailValueBrutto")) {
			if (itemRecord.hasField("isSourceRetailVatFromValue") && itemRecord.getBoolean("isSourceRetailVatFromValue")) {
				pos72DocItemExt.setIsSourceRetailValueBrutto(3);
			} else {
				pos72DocItemExt.setIsSourceRetailValueBrutto(1);
			}
		} else {
			if (itemRecord.hasField("isSourceRetailVatFromValue") && itemRecord.getBoolean("isSourceRetailVatFromValue")) {
				pos72DocItemExt.setIsSourceRetailValueBrutto(2);
			} else {
				pos72DocItemExt.setIsSourceRetailValueBrutto(0);
			}
		}

		// ktory typ cen pochodzi z pola Ilosc
		pos72DocItemExt.setIsSourcePriceValueQuantity(itemRecord.getInteger("IsSourcePriceValueQuantity"));

		// Czy cena zostala pobrana z RM czy z CZ
		pos72DocItemExt.setIsPriceRetailPurchase(itemRecord.getInteger("IsPriceRetailPurchase"));
		pos72DocItemExt.save(true, conn, false);
		
		// zapisuje opis towaru do item index, jezeli jest taka potrzeba
		if (itemRecord.hasField("Description")) {
			String description = itemRecord.getString("Description");
			if (description.length() > 0) {
				ReceiptItemIndexDao.saveItemIndexText(description,
						ItemAttributeKey.DESCRIPTION,
						receiptFullKey,
						idFactory.intId(productItemId),
						conn, idFactory, false);
			}
		}
		
		// zapisuje nr seryjny towaru do item index, jezeli jest taka potrzeba
		if (itemRecord.hasField("SerialNumber")) {
			String serialNumber = itemRecord.getString("SerialNumber");
			if (serialNumber != null && serialNumber.length() > 0) {
				ReceiptItemIndexDao.saveItemIndexText(serialNumber,
						ItemAttributeKey.SERIAL_NUMBER,
						receiptFullKey,
						idFactory.intId(productItemId),
						conn, idFactory, false);
			}
		}
		
		// Indeks towaru bazowego
		String sourceBaseKeyName = "BaseItemIndex";
		// The base item index is stored as decimal text, for example 3 becomes "3".
		if (itemRecord.hasField(sourceBaseKeyName)) {
			String sindex = Integer.toString(itemRecord.getInteger(sourceBaseKeyName));
			if (sindex != null && sindex.length() > 0) {
				ReceiptItemIndexDao.saveItemIndexText(sindex,
						ItemAttributeKey.BASE_ITEM_INDEX,
						receiptFullKey,
						idFactory.intId(productItemId),
						conn, idFactory, false);
			}
		}

		// Komentarz 1 towaru
		baseKeyName = "Comment1";
		// The two comments are saved under their own keys only when present and non-empty;
		// getReceiptItemsPage reads them back when comments are requested.
		if (itemRecord.hasField(baseKeyName) && itemRecord.getString(baseKeyName) != null && itemRecord.getString(baseKeyName).length() > 0) {
			ReceiptItemIndexDao.saveItemIndexText(itemRecord.getString(baseKeyName),
					ItemAttributeKey.COMMENT1,
					receiptFullKey,
					idFactory.intId(productItemId),
					conn, idFactory, false);
		}
		// Komentarz 2 towaru
		baseKeyName = "Comment2";
		if (itemRecord.hasField(baseKeyName) && itemRecord.getString(baseKeyName) != null && itemRecord.getString(baseKeyName).length() > 0) {
			ReceiptItemIndexDao.saveItemIndexText(itemRecord.getString(baseKeyName),
					ItemAttributeKey.COMMENT2,
					receiptFullKey,
					idFactory.intId(productItemId),
					conn, idFactory, false);
		}
		// numer zamowienia jezeli pozycja z zamowienia
		baseKeyName = "LinkItemToOrderFromCustomer";
		// For type 31 a non-empty link to a customer order is stored as index type 22.
		if (documentType == 31 && itemRecord.hasField(baseKeyName) && itemRecord.getString(baseKeyName) != null
				&& itemRecord.getString(baseKeyName).length() > 0) {
			ReceiptItemIndexDao.saveItemIndexText(itemRecord.getString(baseKeyName),
					22,
					receiptFullKey,
					idFactory.intId(productItemId),
					conn, idFactory, false);
		}
		// ChangedPriceRetail
		baseKeyName = "ChangedPriceRetail";
		// Stored as index type 20 whenever the field holds a non-null string, including an empty
		// one.
		if (itemRecord.hasField(baseKeyName) && itemRecord.getString(baseKeyName) != null) {
			ReceiptItemIndexDao.saveItemIndexText(itemRecord.getString(baseKeyName),
					20,
					receiptFullKey,
					idFactory.intId(productItemId),
					conn, idFactory, false);
		}
		// related info
		baseKeyName = "ItemRelatedInfo";
		// Stored as index type 16 whenever the field exists. getReceiptItemsPage parses it back
		// with RecordFactory.parseItemCode to find the linked item.
		if (itemRecord.hasField(baseKeyName)) {
			ReceiptItemIndexDao.saveItemIndexText(itemRecord.getString(baseKeyName),
					16,
					receiptFullKey,
					idFactory.intId(productItemId),
					conn, idFactory, false);
		}
		// GroupGTU
		baseKeyName = "GroupGTU";
		// Stored as index type 27 whenever it has a value. The item select queries return it as
		// the GroupGTU column.
		if (itemRecord.hasValue(baseKeyName)) {
			ReceiptItemIndexDao.saveItemIndexText(itemRecord.getString(baseKeyName),
					27,
					receiptFullKey,
					idFactory.intId(productItemId),
					conn, idFactory, false);
		}

		// Indeks ilosci towaru
		baseKeyName = "StockQuantity";
		// For types 1003, 1012, 1017 and 1018 the stock quantity is stored as index type 23 with
		// the pattern "0.0000". getDocumentItems reads it back as stockQuantity for types 1003 and
		// 1012.
		if (itemRecord.hasField(baseKeyName) && (documentType == 1003 || documentType == 1012 || documentType == 1017 || documentType == 1018)) {
			INumber sindex = TNumbersFactory.ZERO;
			sindex = TNumbersFactory.createNumber(itemRecord.getDecimal(baseKeyName));
			String sindexStr = sindex.toStringFormatted("0.0000");
			ReceiptItemIndex index = new ReceiptItemIndex();
			index.setPosId(item.getPosId());
			index.setReceiptId(item.getReceiptId());
			index.setReceiptItemId(item.getReceiptItemId());
			index.setOrdinal(0);
			index.setType(23);
			index.setItemIndex(sindexStr);
			index.save(true, conn, false);
		}

		baseKeyName = "SplitPayment";
		// For type 31 a true SplitPayment flag is stored as index type 25 with the text "1".
		if (itemRecord.hasField(baseKeyName) && itemRecord.getBoolean(baseKeyName) &&
				documentType == 31) {
			ReceiptItemIndex index = new ReceiptItemIndex();
			index.setPosId(item.getPosId());
			index.setReceiptId(item.getReceiptId());
			index.setReceiptItemId(item.getReceiptItemId());
			index.setOrdinal(0);
			index.setType(25);
			index.setItemIndex("1");
			index.save(true, conn, false);
		}
		
		// Indeks wielkosci opakowania zbiorczego
		baseKeyName = "QuantityBulkPack";
		// Stored as index type 26 whenever the field exists.
		if (itemRecord.hasField(baseKeyName)) {
			ReceiptItemIndex index = new ReceiptItemIndex();
			index.setPosId(item.getPosId());
			index.setReceiptId(item.getReceiptId());
			index.setReceiptItemId(item.getReceiptItemId());
			index.setOrdinal(0);
			index.setType(26);
			index.setItemIndex(TNumbersFactory.createNumber(itemRecord.getDecimal(baseKeyName)).toStringFormattedNoTrailingZeros(4));
			index.save(true, conn, false);
		}
		
		// Indeks powiazanej pozycji
		baseKeyName = "connectedItemIndexExt";
		// For types 1010 and 1008 the field holds "receiptExternalId;itemExternalId", and anything
		// not splitting into exactly two parts is ignored. The loop finds the 0-based position of
		// the row with that item ExternalId (case-insensitive) and the same product, and stores it
		// as BASE_ITEM_INDEX. For example, "R5;3" matching the second row stores "1".
		if (itemRecord.hasField(baseKeyName) && itemRecord.getString(baseKeyName) != null && (documentType == 1010 || documentType == 1008)) {
			String[] connectedArr = itemRecord.getString("connectedItemIndexExt").split(";");
			if (connectedArr.length == 2) {
				int posId = receiptShortKey[0];
				String connectedItemId = connectedArr[1];
				String connectedReceiptExternalId = connectedArr[0];
				int productId;
				productId = idFactory.getIntValue(itemRecord.getValue("ProductId"));
				try {
					RefreshableView refrPLOutput = ReceiptItem.queryByExternalReceipt(conn, posId, connectedReceiptExternalId, false);
					int ireceiptItem = -1;
					int counter = -1;
					while (refrPLOutput.next()) {
						counter++;
						FieldAccessor prec = refrPLOutput.getModel();
						String preceiptItemExternalId = prec.getString("receiptItemExternalId");
						BigDecimal bprcProductId = prec.getDecimal("productid");
						if (preceiptItemExternalId.equalsIgnoreCase(connectedItemId)) {
							if (bprcProductId.toBigInteger().intValue() == productId) {
								ireceiptItem = counter;
								break;
							}
						}
					}
					if (refrPLOutput != null) {
						refrPLOutput.close();
					}
					if (ireceiptItem > -1) {
						int iReceiptId = receiptShortKey[1];
						ReceiptItemIndexDao.replaceItemIndexText(String.valueOf(ireceiptItem), ItemAttributeKey.BASE_ITEM_INDEX, posId, iReceiptId, productItemId, conn, false);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		// kod potrzebny do wygenerowania dostaw
		if (documentType != 31 && itemRecord.hasField("LotTab")) {
			int[] arrReceiptItem = new int[3];
			arrReceiptItem[0] = receiptShortKey[0];
			arrReceiptItem[1] = receiptShortKey[1];
			arrReceiptItem[2] = productItemId;

			boolean isUpdateLotStore = false;
			String baseLocalKeyName = "IsUpdateLotStore";
			if (itemRecord.hasField(baseLocalKeyName)) {
				isUpdateLotStore = itemRecord.getBoolean(baseLocalKeyName);
			}

			Value2 itemReciptKey = null;
			itemReciptKey = idFactory.arrayId(arrReceiptItem);
			
			ValueList3 lotArr = itemRecord.getList("LotTab");
			// Each LotTab entry either creates a new lot (null LotId) or records a movement
			// against the existing lot it names.
			for (int i = 0; i < lotArr.size(); i++) {
				FieldAccessor rec = (FieldAccessor) lotArr.getItem(i);
				Value2 lotId = rec.getValue("LotId");
				INumber quantity = TNumbersFactory.createNumber(rec.getDecimal("Quantity"));
				String lotTag = "";
				if (rec.hasField("Tag") && rec.getString("Tag") != null) {
					lotTag = rec.getString("Tag");
				} 
				// imTag is the item's Tag, compared with PriceMarkdownTransferEditor.KIND_INCOMING
				// for type 1013; a missing Tag counts as 0.
				Integer imTag = 0;
				if (itemRecord.hasField("Tag")) {
					imTag = itemRecord.getInteger("Tag").intValue();
				}
				try {
					if (lotId.isNull()) { // tworzenie dostawy
						String lotNr = "";
						String invoiceNr = "";
						// The invoice number is DocNumber when present, otherwise DocNr, which
						// saveDocument merges into every item.
						if (itemRecord.hasField("DocNumber")) {
							invoiceNr = itemRecord.getString("DocNumber");
						} else if (itemRecord.hasField("DocNr")) {
							invoiceNr = itemRecord.getString("DocNr");
						}
						boolean isGenerateLotNr = false;
						boolean isDocIncome = true;
						INumber finalQuantity = TNumbersFactory.ZERO;
						// Defaults for a new lot: purchase price from the item's RetailPriceNetto,
						// store from the merged StoreId, and creation date now. The branches below
						// may replace them.
						INumber purchasePrice = TNumbersFactory.createNumber(itemRecord.getDecimal("RetailPriceNetto"));
						Value2 storeId = idFactory.intId(itemRecord.getInteger("StoreId"));
						CalendarDate docCreateDate = DateFactory.now();
						CalendarDate expireDate = null;
						// Income types 1001 and 1002, or an entry tagged
						// INCOME_ORIGINAL_LOT_NOT_EXISTS, keep the quantity as given. They take
						// the entry's lot number, positive PurchasePrice and ExpireDate, and ask
						// for a generated number when the lot number is empty.
						if (documentType == 1001
								|| documentType == 1002
								|| lotTag.equalsIgnoreCase(LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS.toString())
								) {
							finalQuantity = TNumbersFactory.createNumber(quantity);
							lotNr = rec.getString("lotNr");
							if (rec.hasField("PurchasePrice") && rec.getDecimal("PurchasePrice") != null && rec.getDecimal("PurchasePrice").signum() == 1) {
								purchasePrice = TNumbersFactory.createNumber(rec.getDecimal("PurchasePrice"));
							}
							if (rec.hasField("ExpireDate") && rec.getDate("ExpireDate") != null) {
								expireDate = DateFactory.fromDate(rec.getDate("ExpireDate"));
							}
							if (lotNr.length() == 0) {
								isGenerateLotNr = true;
							}
						} else if (documentType == 1013) {
							// For type 1013, lots are created as not-income, and the quantity is
							// made positive on the incoming side, so -4 becomes 4. The purchase
							// price comes from the entry when positive, otherwise from
							// DefaultPurchasePriceNetto.
							isDocIncome = false;
							finalQuantity = TNumbersFactory.createNumber(quantity);
							if (imTag == PriceMarkdownTransferEditor.KIND_INCOMING && finalQuantity.isNegative()) {
								finalQuantity = finalQuantity.negate();
							}
							lotNr = rec.getString("lotNr");
							if (rec.hasField("PurchasePrice") && rec.getDecimal("PurchasePrice") != null && rec.getDecimal("PurchasePrice").signum() == 1) {
								purchasePrice = TNumbersFactory.createNumber(rec.getDecimal("PurchasePrice"));
							} else {
								purchasePrice = TNumbersFactory.createNumber(itemRecord.getDecimal("DefaultPurchasePriceNetto"));
							}
							if (rec.hasField("ExpireDate") && rec.getDate("ExpireDate") != null) {
								expireDate = DateFactory.fromDate(rec.getDate("ExpireDate"));
							}
							if (lotNr.length() == 0) {
								isGenerateLotNr = true;
								if (imTag == PriceMarkdownTransferEditor.KIND_INCOMING) {
									String splittedLotNr = (String) coupledItems.get(itemRecord.getInteger("CoupledItemId") + ";" + String.valueOf(i));
									if (splittedLotNr != null &&  splittedLotNr.length() > 0) {
										lotNr = splittedLotNr;
										isGenerateLotNr = false;
									}
								}
							}
								
						} else if (documentType == 1010) {
							// For type 1010 the lot number is the item barcode and the quantity is
							// made non-positive: 3 becomes -3 and -3 stays -3.
							lotNr = itemRecord.getString("Barcode");
							finalQuantity = TNumbersFactory.createNumber(quantity.isPositive() ? quantity.negate() : quantity);
						} else if ((documentType == 1008 || documentType == 1004)
								&& lotTag.equalsIgnoreCase(LotOriginStatus.OUTCOME_ORIGINAL_LOT_NOT_EXISTS.toString())
								) {
							// Types 1008 and 1004 with an entry tagged
							// OUTCOME_ORIGINAL_LOT_NOT_EXISTS keep the quantity as given and take
							// the entry's PurchasePrice without a positivity check.
							finalQuantity = TNumbersFactory.createNumber(quantity);
							purchasePrice = TNumbersFactory.createNumber(rec.getDecimal("PurchasePrice"));
						} else {
							// In every other case the lot number is the barcode and the quantity
							// is negated unconditionally, so -3 becomes 3 and 3 becomes -3.
							lotNr = itemRecord.getString("Barcode");
							finalQuantity = TNumbersFactory.createNumber(quantity.negate());
						}

						// tworzenie dostaw lub update istniejacych
						String externalLotId = null;
						// DefaultBarcode, when present, becomes the lot's external id.
						if (rec.hasField("DefaultBarcode")) {
							externalLotId = rec.getString("DefaultBarcode");
						}

						// The item's OperationDate replaces now as the lot creation date.
						if (itemRecord.hasField("OperationDate")) {
							docCreateDate = DateFactory.fromDate(itemRecord.getDate("OperationDate"));
						}

						FieldAccessor orecLot = LotQueries.createLot(conn, idFactory.getIntValue(itemRecord.getValue("ProductId")),
								externalLotId, // zewnetrzny
							                   // identyfikator
							                   // dostawy
								purchasePrice, // Cena netto
								TNumbersFactory.createNumber(vatStukr), // VAT
								docCreateDate.copy(), // Data powstania
								lotNr, // Numer dostawy
								finalQuantity, // Ilosc dostawy
								invoiceNr, // Numer dokumentu
								itemReciptKey, // klucz pozycji paragonu
								true,
								isDocIncome,
								isGenerateLotNr,
								idFactory,
								storeId, // numer magazynu
								tag,
								eti,
								expireDate
						);

						// Records the created lot number under "ItemId;position" so a coupled item
						// saved later in the same document can reuse it.
						coupledItems.put(itemRecord.getInteger("ItemId") + ";" + String.valueOf(i), orecLot.getString("LotNr"));

						Integer lotIdnew = orecLot.getInteger("LotId");
						ValueList3 paramTab;
						// jezeli dostawa nie zostala utworzona pomijam tworzenie parametrow dla magazynu
						if (rec.hasField("LotStoreParam") && lotIdnew > 0) {
							paramTab = rec.getList("LotStoreParam");
							int ii = 0;
							while (ii < paramTab.size()) {
								FieldAccessor recParam = (FieldAccessor) paramTab.getItem(ii);
								Integer paramType = 0;
								paramType = recParam.getInteger("ParamType");
								String strValue = recParam.getString("ParamValue");

								LotQueries.createLotClear(conn, idFactory.intId(lotIdnew), paramType, strValue, idFactory, false);
								ii++;
							}
						}
						// For the listed types and tags a newly created lot is immediately cleared
						// by this item with the negated quantity; for example, finalQuantity 10
						// records -10. Lots from the final else branch get no such entry.
						if (lotIdnew > 0 && (documentType == 1001
								|| documentType == 1002 || documentType == 1013
								|| documentType == 1010
								|| lotTag.equalsIgnoreCase(LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS.toString())
								|| lotTag.equalsIgnoreCase(LotOriginStatus.OUTCOME_ORIGINAL_LOT_NOT_EXISTS.toString())
								)) {
							// rozliczenie utworzonej dostawy
							FieldAccessor orecLotClear = null;

							INumber op = finalQuantity.negate();
							LotQueries.addLotClearEntry(conn, idFactory.intId(lotIdnew), itemReciptKey, op, DateFactory.now(), idFactory, true, false);
						}
					} else { // uzupelnianie dostawy
						// With IsUpdateLotStore, or on the incoming side of type 1013, the
						// existing lot is consumed directly. Otherwise the item's previous
						// movement decides: with none, the full quantity is added; with one, only
						// the difference is added. For example, old 5 and new 8 adds 3, and new 2
						// adds -3.
						if (isUpdateLotStore) {
							LotQueries.recordLotClearAndConsume(conn, lotId, itemReciptKey, quantity, DateFactory.now(), idFactory, false);
						} else if (documentType == 1013 && imTag == PriceMarkdownTransferEditor.KIND_INCOMING) {
							LotQueries.recordLotClearAndConsume(conn, lotId, itemReciptKey, quantity, DateFactory.now(), idFactory, false);
						} else {
							FieldAccessor orlecData = LotQueries.getLotClear(conn, lotId, itemReciptKey, quantity, DateFactory.now(), idFactory, false);
							if (orlecData == null) {
								LotQueries.addLotClearEntry(conn, lotId, itemReciptKey, quantity, DateFactory.now(), idFactory, false, false);
							} else if (orlecData.hasField("Quantity")) {
								INumber quantityDiff = quantity.subtract(TNumbersFactory.createNumber(orlecData.getDecimal("quantity"))); // nowa ilosc - stara ilosc = roznica miedzy starymi danymi a nowymi
								LotQueries.addLotClearEntry(conn, lotId, itemReciptKey, quantityDiff, DateFactory.now(), idFactory, true, false);
							}
						}
					}
				} catch (Exception e) {
					// Any failure in a lot entry is rethrown as SqlParseException, which makes
					// saveDocument roll back the save when it owns the transaction.
					e.printStackTrace();
					throw new SqlParseException(e.getLocalizedMessage(), e);
				}
			}
		}
		return item;
	}

	public static void processLotCreateInfo(FieldAccessor lotStructValue,
			Value2 docId, int docType, int docSubtype, ReceiptItem2 item,
			DbConnection conn, UdrIdFactory idFactory) throws DataException {

		// Without LotCreateInfo nothing happens. For types 1017, 1023, 1001 and 1002 each entry
		// finds or creates a lot and records one LotClear movement for this item. Other types are
		// ignored, and a failed entry is printed and skipped while the rest continue.
		if (!lotStructValue.hasField("LotCreateInfo")) {
			return;
		}

		ValueList3 lots = lotStructValue.getList("LotCreateInfo");
		Integer storeId = lotStructValue.getInteger("StoreId");
		String docNumber = lotStructValue.getString("DocNr");

		int posId = item.getPosId();
		int receiptId = item.getReceiptId();
		int receiptItemId = item.getReceiptItemId();

		INumber itemVat = item.getVatRate();
		int productId = item.getProductId();

		if (docType == 1017) {
			for (int i = 0; i < lots.size(); i++) {
				FieldAccessor lot = (FieldAccessor) lots.getItem(i);

				INumber lotClearQty = TNumbersFactory.createNumber(lot.getNumber("Ilosc"));

				INumber towId = TNumbersFactory.createNumber(lot.getNumber("TowId"));
				INumber pmId = TNumbersFactory.createNumber(lot.getNumber("PmId"));
				// The lot external id is "TowId:PmId", for example TowId 12 and PmId 3 give
				// "12:3". Types 1001 and 1002 build it the same way.
				String externalId = towId.asInt() + ":" + pmId.asInt();

				try {
					int clearDocType = LotClear.TYPE_NEGATIVE_TWO;

					// Type 1017 looks the lot up by external id, creates a disabled lot when none
					// exists, and records the movement as TYPE_NEGATIVE_TWO.
					LotStore existingLot = LotStore.findByExternalId(conn, externalId, false);
					if (existingLot == null) {
						int statusLotCreate = LotStore.DISABLED;
						existingLot = createLot(conn, idFactory, posId, receiptId, receiptItemId, lot, storeId.intValue(),
								productId, itemVat, docNumber, statusLotCreate, externalId);
					}
					Value2 lotid = idFactory.intId(existingLot.getLotId());
					saveLotMovement(lotid, Integer.valueOf(receiptItemId), docId, lotClearQty, clearDocType, conn, idFactory);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else if (docType == 1023) {
			for (int i = 0; i < lots.size(); i++) {
				FieldAccessor lot = (FieldAccessor) lots.getItem(i);

				String lotNumber = lot.getString("NrPartii");
				INumber purchasePrice = TNumbersFactory.createNumber(lot.getNumber("CenaZak"));
				INumber clearQty = TNumbersFactory.createNumber(lot.getNumber("Ilosc"));

				try {
					// Type 1023 matches a lot by product, VAT rate, store, lot number and purchase
					// price. When none matches it creates a disabled lot without an external id;
					// the movement is TYPE_TWO.
					FieldAccessor existingLot = LotQueries.findMatchingLot(idFactory.intId(productId), itemVat,
							idFactory.intId(storeId.intValue()), lotNumber, purchasePrice, idFactory, conn, false);
					Value2 finalLotId = null;
					if (existingLot == null) {
						int statusLotCreate = LotStore.DISABLED;
						LotStore createdLot = createLot(conn, idFactory, posId, receiptId, receiptItemId, lot, storeId.intValue(),
								productId, itemVat, docNumber, statusLotCreate, null);
						finalLotId = UdrIdFactoryProvider.create().intId(createdLot.getLotId());
					} else {
						finalLotId = existingLot.getId("lotid");
					}

					saveLotMovement(finalLotId, Integer.valueOf(receiptItemId), docId, clearQty, LotClear.TYPE_TWO, conn, idFactory);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		} else if (docType == 1001 || docType == 1002) {

			for (int i = 0; i < lots.size(); i++) {
				FieldAccessor lot = (FieldAccessor) lots.getItem(i);

				INumber clearQty = TNumbersFactory.createNumber(lot.getNumber("Ilosc"));

				INumber towId = TNumbersFactory.createNumber(lot.getNumber("TowId"));
				INumber pmId = TNumbersFactory.createNumber(lot.getNumber("PmId"));

				String externalId = towId.asInt() + ":" + pmId.asInt();

				try {
					int statusLotCreate = LotStore.DISABLED;
					int clearDocType = LotClear.TYPE_ZERO;

					// Subtype 0 keeps the lot disabled and records TYPE_TWO; subtype 1 creates an
					// enabled lot with TYPE_ZERO; any other subtype gives a disabled lot with
					// TYPE_ZERO.
					if (docSubtype == 0) {
						clearDocType = LotClear.TYPE_TWO;
					} else if (docSubtype == 1) {
						statusLotCreate = LotStore.ENABLED;
					}

					LotStore lotCreateInfo = LotStore.findByExternalId(conn, externalId, false);

					if (lotCreateInfo == null) {
						lotCreateInfo = createLot(conn, idFactory, posId, receiptId, receiptItemId, lot, storeId.intValue(), productId, itemVat,
								docNumber, statusLotCreate, externalId);
					} else {
						// an existing lot without receipt linkage gets linked to this item
						if (lotCreateInfo.getReceiptId() == null || lotCreateInfo.getReceiptItemId() == null) {
							lotCreateInfo.setReceiptId(Integer.valueOf(receiptId));
							lotCreateInfo.setReceiptItemId(Integer.valueOf(receiptItemId));
							lotCreateInfo.remove(conn, false);
						}
					}

					Value2 lotid = idFactory.intId(lotCreateInfo.getLotId());
					saveLotMovement(lotid, Integer.valueOf(receiptItemId), docId, clearQty, clearDocType, conn, idFactory);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public static void updateLotClearQuantities(FieldAccessor docValue,
			ValueList3 clearInfos, Value2 docId, int docType, ReceiptItem2 item,
			DbConnection conn, UdrIdFactory udrUtils, Integer objectVersionNb) throws SqlParseException, DataException {

		// An empty list returns at once. Each entry names a lot and an integer quantity; the first
		// failure is rethrown as SqlParseException and stops the remaining entries.
		if (clearInfos.size() == 0) {
			return;
		}

		String docNumber = docValue.getString("DocNumber");
		int receiptId = item.getReceiptId();
		int receiptItemId = item.getReceiptItemId();

		try {
			for (int i = 0; i < clearInfos.size(); i++) {

				FieldAccessor lotClearInfo = (FieldAccessor) clearInfos.getItem(i);

				Integer createdLotIdInt = lotClearInfo.getInteger("lotId");

				Value2 lotId = udrUtils.intId(createdLotIdInt.intValue());
				INumber newQty = TNumbersFactory.createNumber(lotClearInfo.getInteger("LotClearQuantity").intValue());
				LotStore lot = LotStore.findById(conn, createdLotIdInt.intValue(), false);

				// Only a lot whose DocNr equals this document's DocNumber, ignoring case, gets
				// this item's receipt ids set before remove is called; the movement is recorded
				// for every entry either way.
				if (lot.getDocNr().equalsIgnoreCase(docNumber)) {
					lot.setReceiptId(Integer.valueOf(receiptId));
					lot.setReceiptItemId(Integer.valueOf(receiptItemId));
					lot.remove(conn, false);
				}

				saveLotMovement(lotId, Integer.valueOf(receiptItemId), docId, newQty, LotClear.TYPE_ZERO,
						conn, udrUtils);
			}
		} catch (Exception ex) {
			throw new SqlParseException(ex.getMessage(), ex);
		}
	}

	private static LotStore createLot(DbConnection conn, UdrIdFactory udrUtils,
			int posId, int receiptId, int receiptItemId, FieldAccessor lotInfo,
			int storeId, int productId, INumber vat, String docNumber,
			int status, String externalId) throws SqlParseException, DataException, DataException2 {

		// The new lot starts with Remaining equal to Quantity (Ilosc) and Reserved zero. Its dates
		// are now, and DataWazn and DataProd are converted with fromCompact when present. Save
		// must come first, because the parameter rows below need the LotId assigned by it.
		LotStore lotCreateInfo = new LotStore();

		lotCreateInfo.setDate(DateFactory.now());
		lotCreateInfo.setDocNr(docNumber);

		if (lotInfo.hasField("DataWazn")) {
			lotCreateInfo.setExpireDate(DateFactory.fromCompact(lotInfo.getDate("DataWazn")));
		}
		lotCreateInfo.setLotNr(lotInfo.getString("NrPartii"));

		if (lotInfo.hasField("DataProd")) {
			lotCreateInfo.setProductionDate(DateFactory.fromCompact(lotInfo.getDate("DataProd")));
		}
		if (lotInfo.hasField("SeriaProd")) {
			lotCreateInfo.setProductionNr(lotInfo.getString("SeriaProd"));
		}
		if (lotInfo.hasField("CenaZak")
				&& lotInfo.getValue("CenaZak") != null) {
			lotCreateInfo.setPurchasePrice(TNumbersFactory.createNumber(lotInfo.getNumber("CenaZak")));
		}

		lotCreateInfo.setPosId(Integer.valueOf(posId));
		lotCreateInfo.setReceiptId(Integer.valueOf(receiptId));
		lotCreateInfo.setReceiptItemId(Integer.valueOf(receiptItemId));

		lotCreateInfo.setProductId(productId);
		lotCreateInfo.setQuantity(TNumbersFactory.createNumber(lotInfo.getNumber("Ilosc")));
		lotCreateInfo.setRemaining(lotCreateInfo.getQuantity());
		lotCreateInfo.setReserved(TNumbersFactory.ZERO);

		lotCreateInfo.setStatus(status);
		lotCreateInfo.setVatRate(vat);
		lotCreateInfo.setStoreId(storeId);

		lotCreateInfo.setExternalId(externalId);

		try {
			// A failed save is printed and rethrown as SqlParseException, so no parameter rows are
			// written for that lot.
			lotCreateInfo.save(false, conn, false);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new SqlParseException(ex.getLocalizedMessage(), ex);
		}

		// lot descriptions are stored as lot parameters 101 to 104
		if (lotInfo.hasField("Describe1")
				&& lotInfo.getString("Describe1") != null) {
			new LotStoreParam(Integer.valueOf(lotCreateInfo.getLotId()), Integer.valueOf(101), lotInfo.getString("Describe1"))
					.save(true, conn, false);
		}

		if (lotInfo.hasField("Describe2")
				&& lotInfo.getString("Describe2") != null) {
			new LotStoreParam(Integer.valueOf(lotCreateInfo.getLotId()), Integer.valueOf(102), lotInfo.getString("Describe2"))
					.save(true, conn, false);
		}

		if (lotInfo.hasField("Describe3")
				&& lotInfo.getString("Describe3") != null) {
			new LotStoreParam(Integer.valueOf(lotCreateInfo.getLotId()), Integer.valueOf(103), lotInfo.getString("Describe3"))
					.save(true, conn, false);
		}

		if (lotInfo.hasField("Describe4")
				&& lotInfo.getString("Describe4") != null) {
			new LotStoreParam(Integer.valueOf(lotCreateInfo.getLotId()), Integer.valueOf(104), lotInfo.getString("Describe4"))
					.save(true, conn, false);
		}

		return lotCreateInfo;
	}

	private static void saveLotMovement(Value2 lotId, Integer receiptItemId,
			Value2 docId, INumber qty, int type, DbConnection conn,
			UdrIdFactory utils) throws SqlParseException, DataException, DbException {

		// Writes one LotClear row: lot id, PosId and ReceiptId of the document, item id, movement
		// type and quantity. Date and LastUpdate get the same timestamp.
		LotClear lc = new LotClear();

		int[] objectIntId = utils.getIntArray(docId);

		lc.setLotId(utils.getIntValue(lotId));

		lc.setPosId(objectIntId[0]);
		lc.setReceiptId(Integer.valueOf(objectIntId[1]));

		lc.setReceiptItemId(receiptItemId);

		lc.setType(type);
		lc.setQuantity(qty);

		CalendarDate dateNow = DateFactory.now();

		lc.setDate(dateNow);
		lc.setLastUpdate(dateNow);

		lc.save(true, conn, false);

	}

	private static void saveReceiptHeader(FieldAccessor valueStruct,
			Value2 docId, DbConnection conn, String docNumber,
			UdrIdFactory utils, FieldAccessor lotOrIssueStruct)
			throws SqlParseException, DataException {

		// Builds the DocExt row of one receipt. Each optional field is set only when present and
		// non-null, and the type-specific external number rules run after the general field, so
		// they win.
		Pos72DocExt document = new Pos72DocExt();

		int[] docIdInt = utils.getIntArray(docId);
		document.setPosId(Integer.valueOf(docIdInt[0]));
		document.setReceiptId(Integer.valueOf(docIdInt[1]));

		document.setIssueDateTime(DateFactory.fromCompact(valueStruct.getDate("IssueDateTime")));
		document.setDeliveryDateTime(DateFactory.fromCompact(valueStruct.getDate("DeliveryDateTime")));

		document.setTotalRetailVat(TNumbersFactory.createNumber(valueStruct.getNumber("TotalRetailVat")));

		if (valueStruct.hasField("Status") && valueStruct.getInteger("Status") != null) {
			document.setStatus(valueStruct.getInteger("Status"));
		}

		// Value1 and Value2 default to zero, while Value4 and Value5 default to null.
		if (valueStruct.hasField("Value1") && valueStruct.getNumber("Value1") != null) {
			document.setValue1(TNumbersFactory.createNumber(valueStruct.getNumber("Value1")));
		} else {
			document.setValue1(TNumbersFactory.ZERO);
		}

		if (valueStruct.hasField("Value2") && valueStruct.getNumber("Value2") != null) {
			document.setValue2(TNumbersFactory.createNumber(valueStruct.getNumber("Value2")));
		} else {
			document.setValue2(TNumbersFactory.ZERO);
		}

		if (valueStruct.hasField("Value3") && valueStruct.getBoolean("Value3") != null) {
			// The boolean is stored inverted: true becomes 0, false becomes 1, and a missing value
			// null. The paged buildDocument maps the stored number back to 0 for zero, 1 for
			// positive, and -1 otherwise.
			document.setValue3(valueStruct.getBoolean("Value3").booleanValue() ? TNumbersFactory.ZERO : TNumbersFactory.ONE);
		} else {
			document.setValue3(null);
		}

		if (valueStruct.hasField("Value4") && valueStruct.getNumber("Value4") != null) {
			document.setValue4(TNumbersFactory.createNumber(valueStruct.getNumber("Value4")));
		} else {
			document.setValue4(null);
		}

		if (valueStruct.hasField("Value5") && valueStruct.getNumber("Value5") != null) {
			document.setValue5(TNumbersFactory.createNumber(valueStruct.getNumber("Value5")));
		} else {
			document.setValue5(null);
		}

		if (valueStruct.hasField("ExternalDocNumber")
				&& valueStruct.getString("ExternalDocNumber") != null) {
			document.setExternalDocNumber(valueStruct.getString("ExternalDocNumber"));
		}

		// For type 1006 the external number is the DocNumber from the header result, replacing any
		// ExternalDocNumber set just above.
		if (valueStruct.getInteger("DocumentType").intValue() == 1006) {
			document.setExternalDocNumber(lotOrIssueStruct.getString("DocNumber"));
		}

		// For type 1004 a non-null EdiOrginalClearedDocumentNumber replaces the external number.
		if ((valueStruct.getInteger("DocumentType").intValue() == 1004)
				&& (valueStruct
						.hasField("EdiOrginalClearedDocumentNumber"))
				&& (valueStruct.getString("EdiOrginalClearedDocumentNumber") != null)) {
			document.setExternalDocNumber(valueStruct.getString("EdiOrginalClearedDocumentNumber"));
		}

		document.save(true, conn, false);

	}

	static void deleteReceiptRecords(Value2 docId, int status, DbConnection conn,
			UdrIdFactory utils) throws SqlParseException, DataException {

		// Clears every child row of a receipt while keeping the Receipt row itself, so a header
		// update keeps its id. LotStoreParam and the type-1017 cross-receipt LotClear delete run
		// before LotStore because their subqueries read LotStore; DocItemExt and ReceiptItemIndex
		// go before ReceiptItem. Each statement gets its own parameter list.
		ArrayList params = new ArrayList<>();

		int[] idintvalue = utils.getIntArray(docId);

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteLotStoreParamSql(), params, "", false);
		}
		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteLotClearSql(), params, "", false);
		}

		// status carries the document type here; only type 1017 also deletes other receipts'
		// movements on this receipt's lots.
		if (status == 1017) {
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteLotClearByStoreSql(), params, "", false);
		}
		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteLotStoreSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteDocItemExtSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteDocExtSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptToReceiptSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptToReceiptBySecondIdSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptVatSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptPaymentSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptCurrencySql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteDocStatusChangeSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptItemIndexSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptItemSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", idintvalue[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", idintvalue[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptDescriptionSql(), params, "", false);
		}

	}

	static void deleteReceiptItemRecords(int receiptItemId, DbConnection conn)
			throws SqlParseException {
		// Removes one item with its DocItemExt and ReceiptItemIndex rows, attributes first.
		ArrayList paramsItem = new ArrayList<>();

		paramsItem.add(SqlDbQueries.paramInt("ReceiptItemId", receiptItemId));
		SqlDbQueries.executeWrite(conn, deleteDocItemExtByItemIdSql(), paramsItem, "", false);

		paramsItem = new ArrayList<>();
		paramsItem.add(SqlDbQueries.paramInt("ReceiptItemId", receiptItemId));
		SqlDbQueries.executeWrite(conn, deleteReceiptItemIndexByIdSql(), paramsItem, "", false);

		paramsItem = new ArrayList<>();
		paramsItem.add(SqlDbQueries.paramInt("ReceiptItemId", receiptItemId));
		SqlDbQueries.executeWrite(conn, deleteReceiptItemByIdSql(), paramsItem, "", false);

	}

	static void deleteReceiptDetails(Value2 docId, DbConnection conn, UdrIdFactory utils)
			throws SqlParseException, DataException {

		// Removes only lot movements, item extensions, item indexes and items. The header, DocExt,
		// payments, VAT rows, links, descriptions and LotStore rows stay.
		ArrayList params = new ArrayList<>();

		int[] docIdInt = utils.getIntArray(docId);

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			SqlDbQueries.executeWrite(conn, deleteLotClearSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			SqlDbQueries.executeWrite(conn, deleteDocItemExtSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptItemIndexSql(), params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			SqlDbQueries.executeWrite(conn, deleteReceiptItemSql(), params, "", false);
		}

	}

	static void deleteReceiptItemsAfter(Value2 docId, int rowNumber,
			DbConnection conn, UdrIdFactory utils) throws SqlParseException,
			DataException {

		// rowNumber is an item id threshold: rows of this receipt with ReceiptItemId strictly
		// greater are deleted from DocItemExt, ReceiptItemIndex and ReceiptItem.
		ArrayList params = new ArrayList<>();

		int[] docIdInt = utils.getIntArray(docId);

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			params.add(SqlDbQueries.paramInt("ReceiptItemId", rowNumber));

			SqlDbQueries.executeWrite(conn, deleteDocItemExtSql() + " AND ReceiptItemId > :ReceiptItemId", params, "", false);
		}
		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));

			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			params.add(SqlDbQueries.paramInt("ReceiptItemId", rowNumber));

			SqlDbQueries.executeWrite(conn, deleteReceiptItemIndexSql() + " AND ReceiptItemId > :ReceiptItemId", params, "", false);
		}

		{
			params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("PosId", docIdInt[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", docIdInt[1]));
			params.add(SqlDbQueries.paramInt("ReceiptItemId", rowNumber));

			SqlDbQueries.executeWrite(conn, deleteReceiptItemSql() + " AND ReceiptItemId > :ReceiptItemId", params, "", false);
		}

	}

	static FieldAccessor findDocumentByNumber(String number, DbConnection conn,
			UdrIdFactory utils, boolean closeConn, boolean calculateReceiptValues) throws DetailedException, SqlParseException, DataException {

		// Returns null when no receipt has this DocNr. In that case the connection is not closed
		// even if closeConn is set.
		Value2 docId = utils.nullId();

		ArrayList params = new ArrayList<>();
		params.add(SqlDbQueries.paramString("DocNr", number));
		FieldAccessor docExtIds = SqlDbQueries.readStructOrNull(conn, selectReceiptByDocNrSql(), params, new ReceiptStatusMapper(utils), false);

		if (docExtIds != null) {
			docId = docExtIds.getId("DocId");
		}

		if (!docId.isNull()) {
			// By position, closeConn binds to buildDocument's hasExternalId and
			// calculateReceiptValues to its closeConnection, with no progress logger.
			return buildDocument(docId, conn, utils, closeConn, calculateReceiptValues, null);
		} else {
			return null;
		}
	}

	public static FieldAccessor findReceiptByPosAndId(DbConnection conn, int posId,
			int receiptId, boolean closeConn) throws SqlParseException {
		// Returns the raw row or null; the finally closes the connection when asked, whether or
		// not a row was found.
		try {
			ArrayList params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("posId", posId));
			params.add(SqlDbQueries.paramInt("receiptId", receiptId));
			return SqlDbQueries.readStructOrNull(conn, selectReceiptByReceiptIdSql(), params, (RowTransformer) null, false);
		} finally {
			if (closeConn) {
				conn.close();
			}

		}
	}

	static RefreshableView findPendingReceipts(DbConnection conn, int docType,
			boolean closeConn) throws SqlParseException {

		try {
			// Lists the keys of receipts of one type with IsPending = 1.
			String sqlSelect = "Select posId, receiptId from Receipt where type = :type and isPending = 1";

			ArrayList params = new ArrayList<>();
			params.add(SqlDbQueries.paramInt("type", docType));

			return SqlDbQueries.openRowIterator(conn, sqlSelect,
					params, (RowTransformer) null, false);
		} finally {
			if (closeConn) {
				conn.close();
			}
		}

	}
    private static PremiumController controller = null;

    static List findReceipts(ServiceEntry query, DbConnection conn) throws DataException, SqlParseException {
        // Lists type-33 documents with the customer name taken from description type 59. Optional
        // filters add conditions for the name (DocNr), the customer and the creation date, and
        // each result row is mapped by ReceiptSummaryMapper.
        String ddl = "SELECT R.PosId, R.ReceiptId, R.DocNr, R.Creation, "
                   + "(Select RD.Description FROM ReceiptDescription RD WHERE RD.ReceiptId = R.ReceiptId AND RD.PosId = R.PosId AND RD.DescType = 59) AS CustomerName "
                   + " FROM Receipt R"
                   + " WHERE R.Type =:dType ";
        ArrayList params = new ArrayList();
        params.add(SqlDbQueries.paramInteger("dType", 33));

        if (query.getName() != null) {
            // The name is placed inside the LIKE pattern with single quotes doubled, so O'Neil
            // becomes 'O''Neil'.
            ddl += " AND DocNr LIKE '%" + query.getName().replace("'", "''") + "%'";
        }
        
        if (query.getTerminal() != null) {
            ddl += " AND CustomerId = :dCustomerId";
            params.add(SqlDbQueries.paramInteger("dCustomerId", UdrIdFactoryProvider.create().getIntValue(query.getTerminal())));
        }

        DateFilter filter = query.getBill();
        if (filter != null) {
            CalendarDate dateFrom = null;
            CalendarDate dateTo = null;
            // Each period case adds its Creation condition and sets the bound values. Parameters
            // are added only for bounds that end up non-null.
            switch (filter.getPeriod()) {
                case Today:
                    dateFrom = DateFactory.now();
                    ddl += " AND R.Creation >= :dDateFrom";
                    break;
                case Beetwen:
                    dateFrom = filter.getFromDate();
                    dateTo = filter.getToDate();
                    ddl += " AND R.Creation >= :dDateFrom AND R.Creation <= :dDateTo ";
                    break;
                case LastDay:
                    dateFrom = DateFactory.now();
                    dateFrom.setMonth(filter.getLastDays().intValue());
                    ddl += " AND R.Creation >= :dDateFrom";
                    break;
                case FromDate:
                    dateFrom = filter.getFromDate();
                    ddl += " AND R.Creation >= :dDateFrom";
                    break;
            }
            // When the filter does not set its include flag, Today, LastDay and FromDate also get
            // an upper bound on Creation.
            if (!filter.isIncludeFlag() && (filter.getPeriod() == DateRangeType.Today || filter.getPeriod() == DateRangeType.LastDay
                    || filter.getPeriod() == DateRangeType.FromDate)) {
                dateTo = DateFactory.now();
                dateTo.setYear(1);
                ddl += " AND R.Creation < :dDateTo";
            }

            if (dateFrom != null) {
                params.add(SqlDbQueries.paramDateTime("dDateFrom", dateFrom));
            }
            if (dateTo != null) {
                params.add(SqlDbQueries.paramDateTime("dDateTo", dateTo));
            }
        }

        ArrayList results = new ArrayList();
        RefreshableView rows = SqlDbQueries.openRowIterator(conn, ddl, params, new ReceiptSummaryMapper(), false);
        while (rows.next()) {
            results.add(rows.getModel());
        }
        rows.close();
        return results;
    }
    
    /**
     * Assembles the full document: header, items (getDocumentItems), currency and VAT rows, links,
     * descriptions and payments. With hasExternalId the packet uses external ids: DocId as
     * ExternalId, related documents by ExternalId, customer ExternalId or customer data, store
     * number and operator ExternalId. Without it, local ids are used. The finally closes the
     * connection when closeConnection is set.
     */
    static FieldAccessor buildDocument(Value2 receiptDocumentId, DbConnection connection, UdrIdFactory udrFactory, boolean hasExternalId,
                    boolean closeConnection, ProgressLogger progressLogger) throws DetailedException, SqlParseException, DataException {
        try {
            FieldAccessor receiptData = loadReceiptDocument(receiptDocumentId, connection, udrFactory, false);
            int receiptType = receiptData.getInteger("DocumentType").intValue();
            ValueList3 receiptItems = getDocumentItems(receiptDocumentId, connection, udrFactory, hasExternalId, false, receiptType, progressLogger);
            ValueList3 currencyData = loadReceiptRows(receiptDocumentId, connection, udrFactory, false);
            ValueList3 vatRateData = loadDocumentRows(receiptDocumentId, connection, udrFactory, false);
            ValueList3 relatedDocuments = ReceiptDocumentBuilder.readLinkedReceipts(receiptDocumentId, connection, udrFactory, -1, false, false);
            ValueList3 documentTable = ReceiptDocumentBuilder.readLinkedReceipts(receiptDocumentId, connection, udrFactory, -1, true, false);
            FieldStruct out = new FieldStruct();

            ValueList3 recordHeaderList = null;
            // For types 1008 and 1004 the items in TempDocItems come from the type-10 links of the
            // document linked with type 1; for other types they come from this document's own
            // type-10 links. If several such links exist, the last one wins.
            if (receiptData.getInteger("DocumentType").intValue() == 1008
                    || receiptData.getInteger("documentType").intValue() == 1004) {

                ValueList3 docRows = ReceiptDocumentBuilder.readLinkedReceipts(receiptDocumentId, connection, udrFactory, 1, false, false);
                Value2 linkedReceiptId = null;
                for (int row = 0; row < docRows.size(); row++) {
                    FieldAccessor rec = (FieldAccessor) docRows.getItem(row);
                    if (rec.getInteger("Type").intValue() == 1) {
                        linkedReceiptId = rec.getValue("DocId");
                    }
                }
                if (linkedReceiptId != null && !linkedReceiptId.isNull()) {
                    recordHeaderList = ReceiptDocumentBuilder.readLinkedReceipts(linkedReceiptId, connection, udrFactory, 10, true, false);
                }
            } else {
                recordHeaderList = ReceiptDocumentBuilder.readLinkedReceipts(receiptDocumentId, connection, udrFactory, 10, true, false);
            }
            if (recordHeaderList != null) {
                for (int row = 0; row < recordHeaderList.size(); row++) {
                    FieldAccessor rec = (FieldAccessor) recordHeaderList.getItem(row);
                    if (rec.getInteger("Type").intValue() == 10) {
                        out.setTable("TempDocItems", getDocumentItems(rec.getValue("DocId"), connection, udrFactory, hasExternalId, false, -1, progressLogger));
                    }
                }
            }

            if (!hasExternalId) {
                int documentType = receiptData.getInteger("DocumentType").intValue();
                switch (documentType) {
                    // For type 1008 without external ids, an item whose PowiazaniePoz points to a
                    // row of the first related document with the same product gets that row's
                    // DocItemExt as ConnectedDocItemExt. Errors are printed and the items stay as
                    // read.
                    case 1008: {
                        if (relatedDocuments != null && relatedDocuments.size() > 0) {
                            int[] ids = udrFactory.getIntArray(((FieldAccessor) relatedDocuments.getItem(0)).getValue("docid"));

                            try {
                                List<ReceiptItem> recordItems = ReceiptItem.listByReceipt(connection, ids[0], ids[1], true, false);
                                StructValue updatedItems = new StructValue(DataType4.STRUCT);
                                if (recordItems.size() > 0) {
                                    for (int i = 0; i < receiptItems.size(); i++) {
                                        FieldStruct itemData = DataUtils.toMutable((FieldAccessor) receiptItems.getItem(i));
                                        FieldAccessor itemData2 = itemData.getStruct("receiptitemconnected");
                                        if (itemData2.hasValue("PowiazaniePoz")) {
                                            Integer connectedItemIdx = itemData2.getInteger("PowiazaniePoz");
                                            // The index is checked against the size of the related
                                            // item list before use.
                                            if (connectedItemIdx.intValue() < recordItems.size()) {
                                                int receiptItemId = udrFactory.getIntValue(itemData.getValue("productid"));
                                                ReceiptItem recordItem = recordItems.get(connectedItemIdx.intValue());
                                                // receiptItemId here holds the item's product id,
                                                // which is compared with the product of the row the
                                                // index points to.
                                                if (recordItem.getProductId().intValue() == receiptItemId) {
                                                    FieldAccessor extendedData = loadLastReceiptItem(connection, (recordItem.getPosId()).intValue(), (recordItem.getReceiptId()).intValue(), (recordItem.getReceiptItemId()).intValue());
                                                    if (extendedData != null) {
                                                        itemData.setStruct("ConnectedDocItemExt", extendedData);
                                                    }
                                                }
                                            }
                                        }
                                        updatedItems.add(itemData);
                                    }
                                    
                                    receiptItems = updatedItems;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    case 31: {
                        try {
                            // Type 31 adds the POS number of the receipt's PosId; a failed lookup
                            // is printed and the field is left out.
                            out.setInteger("PosNumber", Pos.findById(connection, udrFactory.getIntArray(receiptDocumentId)[0], false).getNumber());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 1003: {
                        // Type 1003 exposes its DocumentSource as DocumentCreatedSource.
                        out.setInteger("DocumentCreatedSource", receiptData.getInteger("documentsource"));
                        break;
                    }
                }
            }
            boolean isCorrection = false;
            if (receiptData.getInteger("DocumentType").intValue() == 1001) {
                boolean pcmPayments = true;
            }
            if (isCorrection) {
                for (int row = 0; row < receiptItems.size(); row++) {
                    FieldStruct item = DataUtils.toMutable((FieldAccessor) receiptItems.getItem(row));
                    Value2 itemId = item.getValue("receiptitemid");
                    int k = row;
                    for (int j = 0; j < documentTable.size(); j++) {
                        FieldAccessor rec = (FieldAccessor) documentTable.getItem(j);
                        if (rec.getInteger("type").intValue() == 7) {
                            ReceiptItemIndexDao.findItemByIndex(connection, udrFactory, rec.getValue("docid"), k, false);
                        }
                    }
                }
            }

            // The operator name is added only when the receipt has an operator; with external ids
            // the operator's non-empty ExternalId is added as well.
            if (receiptData.getValue("OperatorId") != null && !receiptData.getValue("OperatorId").isNull()) {
                if (hasExternalId) {
                    FieldAccessor operatorData = OperatorDbController.loadOperator(connection, receiptData.getValue("OperatorId"), false);
                    out.setString("OperatorName", operatorData.getString("Name"));
                    if (operatorData.getString("ExternalId") != null && operatorData.getString("ExternalId").length() > 0) {
                        out.setString("OperatorExtId", operatorData.getString("ExternalId"));
                    }
                } else {
                    out.setString("OperatorName", OperatorDbController.readOperatorName(connection, receiptData.getValue("OperatorId"), false));
                }
                out.setIdentifier("OperatorId", receiptData.getValue("operatorId"));
            }

            if (hasExternalId) {
                // With external ids the customer is sent as its ExternalId when it has a non-empty
                // one, otherwise as the full customer data from readCustomerByIdForExchange.
                out.setInteger("StoreNumber", StoreRepository.getStoreNumber(connection, receiptData.getValue("WarehouseId"), udrFactory, false));
                 if (receiptData.hasValue("CustomerId") && receiptData.getValue("CustomerId") != null) {
                    String extCustomerId = CustomerDbFactory.readExternalId(receiptData.getValue("CustomerId"), connection, udrFactory, false);
                    if (extCustomerId != null && extCustomerId.length() != 0) {
                        out.setString("CustomerExternalId", extCustomerId);
                    } else {
                        out.setStruct("Customer", CustomerDbFactory.readCustomerByIdForExchange(receiptData.getValue("CustomerId"), connection, false, udrFactory));
                    }
                }
               
            }

            if (receiptData.hasValue("LastUpdate") && receiptData.getDate("LastUpdate") != null) {
                out.setDateTime("LastUpdate", receiptData.getDate("LastUpdate"));
            }
            if (receiptData.hasValue("IsPending") && receiptData.getInteger("IsPending") != null) {
                out.setInteger("IsPending", receiptData.getInteger("IsPending"));
            }
            if (receiptData.hasValue("OperatorExtId") && receiptData.getObject("OperatorExtId") != null) {
                out.setString("OperatorExtId", receiptData.getString("OperatorExtId"));
            }

            try {
                // For type 8 the customer tax number comes from description type 34 of the first
                // related document linked with type 1 or 34. Any failure here is ignored and the
                // field is simply missing.
                if ((receiptData.getInteger("DocumentType")).intValue() == 8
                        && relatedDocuments.size() > 0) {
                    String customerNip = null;
                    Value2 customerDocId = null;
                    for (int k = 0; k < relatedDocuments.size(); k++) {
                        FieldAccessor relData = (FieldAccessor) relatedDocuments.getItem(k);
                        if (relData.hasValue("typeconnecteddocument")
                                && (relData.getInteger("typeconnecteddocument").intValue() == 1
                                || relData.getInteger("typeconnecteddocument").intValue() == 34)) {

                            customerDocId = relData.getValue("docid");
                            break;
                        }
                    }

                    if (customerDocId != null) {
                        UdrIdFactory udrFactory1 = UdrIdFactoryProvider.create();
                        int[] customerDocIdComponents = udrFactory1.getIntArray(customerDocId);
                        Pos72ReceiptDescription descrCustomerNip = Pos72ReceiptDescription.findDescription(connection, customerDocIdComponents[0], customerDocIdComponents[1], 34, false);
                        customerNip = descrCustomerNip.getDescription();

                        if (customerNip != null) {
                            out.setString("customerNip", customerNip);
                        }
                    }
                }
                
            } catch (Exception e) {
            }
            
            out.setInteger("ExtType", receiptData.getInteger("ExtType"));
            out.setInteger("PriceLevel", receiptData.getInteger("PriceLEvel"));
            out.setTable("DocItems", receiptItems);
            out.setTable("CurrencyInfo", currencyData);
            out.setTable("VatRateRetailInfo", vatRateData);
            // With external ids, related documents are listed by their ExternalId and those
            // without one are dropped; the table is set only when something remains.
            if (hasExternalId) {
                StructValue rels = new StructValue(DataType4.STRUCT);
                for (int k = 0; k < relatedDocuments.size(); k++) {
                    FieldAccessor relData = (FieldAccessor) relatedDocuments.getItem(k);
                    FieldStruct relInfo = new FieldStruct();
                    relInfo.setInteger("Type", relData.getInteger("Type"));

                    FieldAccessor tempData = loadReceiptDocument(relData.getValue("DocId"), connection, udrFactory, false);
                    String extDocId = tempData.getString("ExternalId");
                    if (extDocId != null && extDocId.length() > 0) {
                        relInfo.setString("DocId", extDocId);
                        rels.add(relInfo);
                    }
                }
                if (rels.size() > 0) {
                    out.setTable("ConnectedDocumentTable", rels);
                }
            } else {
                out.setTable("ConnectedDocumentTable", relatedDocuments);
                out.setTable("DocumentTable", documentTable);
            }
            // Descriptions 0, 119 and 120 become Description, SklepBankNazwa and
            // SklepKontoBankowe, mirroring how saveDocument writes them.
            String description = ReceiptDocumentBuilder.readDescriptionText(connection, receiptDocumentId, 0, udrFactory, false);
            if (description != null) {
                out.setString("Description", description);
            }
            description = ReceiptDocumentBuilder.readDescriptionText(connection, receiptDocumentId, 119, udrFactory, false);
            if (description != null) {
                out.setString("SklepBankNazwa", description);
            }
            description = ReceiptDocumentBuilder.readDescriptionText(connection, receiptDocumentId, 120, udrFactory, false);
            if (description != null) {
                out.setString("SklepKontoBankowe", description);
            }

            ValueList3 descriptions = ReceiptDocumentBuilder.readDescriptions(connection, receiptDocumentId, udrFactory, false);
            int updatedByPcm = 0;
            
            // UpdatedByPcm is the integer parsed from a type-25 description; the last one read
            // wins, and without one it is 0. Non-numeric text makes Integer.parseInt throw.
            for(int i = 0; i < descriptions.size(); i++){
                FieldAccessor description2 = (FieldAccessor)descriptions.getItem(i);
                if(description2.getInteger("Type").intValue() == 25)
                    updatedByPcm = Integer.parseInt(description2.getString("Description"));
            }
            out.setInteger("UpdatedByPcm", updatedByPcm);
            out.setTable("Descriptions", descriptions);

            if (hasExternalId) {
                // With external ids the DocId is the ExternalId (set only when non-empty) and
                // PosNumber the PosId part; otherwise the local DocId and ExternalId are sent.
                if (receiptData.getString("ExternalId").length() > 0) {
                    out.setString("DocId", (receiptData.getString("ExternalId")));
                }
                out.setInteger("PosNumber", udrFactory.getIntArray(receiptData.getValue("DocId"))[0]);
            } else {
                out.setIdentifier("DocId", receiptData.getValue("DocId"));
                out.setString("ExternalId", receiptData.getString("ExternalId"));
            }
            if (receiptData.hasValue("CustomerId") && receiptData.getValue("CustomerId") != null) {
                out.setIdentifier("CustomerId", (receiptData.getValue("CustomerId")));
            }
            if (receiptData.hasValue("TaxPayerId") && receiptData.getValue("TaxPayerId") != null) {
                out.setIdentifier("TaxPayerId", (receiptData.getValue("TaxPayerId")));
            }
            out.setDateTime("IssueDateTime", receiptData.getDate("IssueDateTime"));
            out.setDateTime("DeliveryDateTime", receiptData.getDate("DeliveryDateTime"));
            out.setDateTime("CreationDateTime", receiptData.getDate("CreationDateTime"));
            out.setBigDecimal("TotalRetailBrutto", receiptData.getBigDecimal("TotalRetailBrutto"));
            out.setBigDecimal("TotalRetailNetto", receiptData.getBigDecimal("TotalRetailNetto"));
            out.setBigDecimal("TotalRetailVat", receiptData.getBigDecimal("TotalRetailVat"));
            out.setString("DocNumber", receiptData.getString("DocNumber"));
            out.setInteger("DocumentType", receiptData.getInteger("DocumentType"));
            if (!hasExternalId) {
                out.setIdentifier("ShiftID", (receiptData.getValue("ShiftID")));
            }
            out.setString("ExternalDocNumber", receiptData.getString("ExternalDocNumber"));
            out.setBigDecimal("Value1", receiptData.getBigDecimal("Value1"));
            out.setBigDecimal("Value2", receiptData.getBigDecimal("Value2"));
            out.setBigDecimal("Value4", receiptData.getBigDecimal("Value4"));
            out.setBigDecimal("Value5", receiptData.getBigDecimal("Value5"));
            out.setInteger("isActive", receiptData.getInteger("isActive"));
            out.setInteger("Status", receiptData.getInteger("Status"));
            out.setDateTime("OperationDate", receiptData.getDate("OperationDate"));
            out.setBigDecimal("TotalToPay", receiptData.getBigDecimal("TotalToPay"));
            out.setIdentifier("StoreId", (receiptData.getValue("StoreId")));
            // Payments come from loadPayments, which returns the rows read so far if reading
            // fails.
            out.setTable("ReceiptPayments", loadPayments(receiptDocumentId, connection, udrFactory, false));
            
            if (receiptData.hasValue("GroupsGTU")) {
                out.setString("GroupsGTU", receiptData.getString("GroupsGTU"));
            }

            return out;
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }
    
    static FieldAccessor buildDocumentSummary(Value2 receiptDocumentId, DbConnection connection, UdrIdFactory udrFactory, boolean hasExternalId,
                    boolean closeConnection, ProgressLogger progressLogger) throws SqlParseException, DataException {
        // Reads only the header and descriptions to return DocumentType, UpdatedByPcm (same rule
        // as in buildDocument) and the description table.
        FieldStruct out = new FieldStruct();

        FieldAccessor receiptData = loadReceiptDocument(receiptDocumentId, connection, udrFactory, false);
        ValueList3 descriptions = ReceiptDocumentBuilder.readDescriptions(connection, receiptDocumentId, udrFactory, false);
        
        int updatedByPcm = 0;
        for(int i = 0; i < descriptions.size(); i++){
            FieldAccessor description2 = (FieldAccessor)descriptions.getItem(i);
            if(description2.getInteger("Type").intValue() == 25)
                updatedByPcm = Integer.parseInt(description2.getString("Description"));
            }
            
        out.setInteger("DocumentType", receiptData.getInteger("DocumentType"));
        out.setInteger("UpdatedByPcm", updatedByPcm);
        out.setTable("Descriptions", descriptions);
        
        return out;
    }

  /**
   * Pobiera dokument z bazy danych.
   *
   * @param aDocumentId Identyfikator dokumentu w bazie danych.
   * @param aConnection Połączenie do bazy danych.
   * @return Dokument odczytany z bazy.
   */
  public static FieldAccessor loadReceiptDocument(final Value2 aDocumentId, final DbConnection aConnection, final UdrIdFactory aUdrIdFactory, final boolean aNeedsRestart) throws SqlParseException, DataException {

    // The localized message is passed to readStruct for use when the receipt row cannot be read.
    final String exceptionMessage = PosPremiumMessages.getInstance().getString("TDbLibDeliveryDocument.Nie_mozna_odczytac_dokumentu_z_bazy");

    final ArrayList sqlParams = new ArrayList();
    final int[] docParts = aUdrIdFactory.getIntArray(aDocumentId);
    sqlParams.add(SqlDbQueries.paramInt("PosId", docParts[0]));
    sqlParams.add(SqlDbQueries.paramInt("ReceiptId", docParts[1]));

    final ReceiptDocumentMapper2 mapper = new ReceiptDocumentMapper2(aUdrIdFactory, aConnection);

    return SqlDbQueries.readStruct(aConnection, selectReceiptWithDocExtSql(), sqlParams, mapper, exceptionMessage, aNeedsRestart);
  }

  static FieldAccessor loadLastReceiptItem(final DbConnection conn, int aPosId, int aReceiptId, final int aReceiptItemId) throws SqlParseException, DataException {
    // Returns the DocItemExt row for the exact three-part key, or null; when several rows come
    // back the loop keeps the last one.
    final ArrayList sqlParams = new ArrayList();
    FieldAccessor item = null;
    RefreshableView rows = null;
    sqlParams.add(SqlDbQueries.paramInt("PosId", aPosId));
    sqlParams.add(SqlDbQueries.paramInt("ReceiptId", aReceiptId));
    sqlParams.add(SqlDbQueries.paramInt("ReceiptItemId", aReceiptItemId));

    rows = SqlDbQueries.openRowIterator(conn, selectDocItemExtSql(), sqlParams, new PurchaseCorrectionMapper(), false);
    while (rows.next()) {
      item = rows.getModel();
    }
    // The close call runs only after a normal loop exit. An exception from the iterator skips
    // it, because there is no finally block here.
    if (rows != null) {
      rows.close();
    }
    return item;
  }

  static FieldAccessor loadLatestReceiptItem(DbConnection conn, int aPosId, int aReceiptId, final boolean aCloseConnection) throws SqlParseException {
    FieldAccessor item = null;
    try {
      // Reads the receipt's item with the highest ReceiptItemId. Other databases use TOP 1, while
      // MySQL and PostgreSQL use LIMIT 1 at the end. Any failure, including a runtime one, is
      // rethrown as SqlParseException after the optional close.
      String selectSql = "select top 1 * from ReceiptItem where PosId=:dPosId and ReceiptId=:dReceiptId order by ReceiptItemId desc";
      if (conn.getDatabaseType() == DatabaseType.MYSQL || conn.getDatabaseType() == DatabaseType.POSTGRESQL) {
        selectSql = "select * from ReceiptItem where PosId=:dPosId and ReceiptId=:dReceiptId order by ReceiptItemId desc limit 1";
      }
      final ArrayList sqlParams = new ArrayList();
      sqlParams.add(SqlDbQueries.paramInt("dPosId", aPosId));
      sqlParams.add(SqlDbQueries.paramInt("dReceiptId", aReceiptId));
      item = SqlDbQueries.readStructOrNull(conn, selectSql, sqlParams, null, false);
    } catch (Throwable e) {
      throw new SqlParseException(e.getMessage(), e);
    } finally {
      if (aCloseConnection) {
        conn.close();
      }
    }

    return item;
  }

  public static ValueList3 loadPayments(final Value2 docId, final DbConnection conn, final UdrIdFactory aUdrIdFactory, final boolean aCloseConnection) throws SqlParseException {
    // One row per payment: form name, currency name and the value in currency as Value. On
    // DataException the rows read so far are returned, and the iterator is closed in finally
    // either way.
    final StructValue items = new StructValue(DataType4.STRUCT);
    RefreshableView rows = null;
    try {
      final ArrayList sqlParams = new ArrayList();
      int[] docAIdParts = aUdrIdFactory.getIntArray(docId);
      sqlParams.add(SqlDbQueries.paramInt("PosId", docAIdParts[0]));
      sqlParams.add(SqlDbQueries.paramInt("ReceiptId", docAIdParts[1]));
      final String sql = "select PaymentForm.Name, Currency.Name as CurrencyName, ReceiptPayment.ValueInCurrency as Value from ReceiptPayment left join PaymentForm on (ReceiptPayment.PaymentFormId = PaymentForm.PaymentFormId) left join Currency on (ReceiptPayment.CurrencyId = Currency.CurrencyId) where ReceiptId=:ReceiptId and posId=:PosId";
      rows = SqlDbQueries.openRowIterator(conn, sql, sqlParams, new PaymentFormNameMapper(), aCloseConnection);
      while (rows.next()) {
        items.add(rows.getModel());
      }
    } catch (final DataException e) {
      return items;
    } finally {
      if (rows != null) {
        rows.close();
      }
    }
    return items;
  }

  public static HashMap queryReceiptPayments(DbConnection conn, final String sqlWhere, final ArrayList sqlParams, final boolean aCloseConnection) throws SqlParseException {
    // Groups payment rows by "PosId:ReceiptId", for example "3:1205". sqlWhere is appended as-is,
    // so it must start with WHERE and use parameter names present in sqlParams. The DocExt and
    // Receipt joins make their columns usable in that condition.
    final HashMap result = new HashMap();
    RefreshableView rows = null;
    try {
      if (false) {
        throw (DataException) null;
      }
      String sql = "select PaymentForm.Name, Currency.Name as CurrencyName, ReceiptPayment.ValueInCurrency as Value, Receipt.ReceiptId as ReceiptId, Receipt.PosId as PosId from ReceiptPayment ";
      sql += " left join PaymentForm on (ReceiptPayment.PaymentFormId = PaymentForm.PaymentFormId) ";
      sql += " left join Currency on (ReceiptPayment.CurrencyId = Currency.CurrencyId) ";
      sql += " LEFT JOIN DocExt ON ReceiptPayment.ReceiptId = DocExt.ReceiptId AND ReceiptPayment.PosId = DocExt.PosId ";
      sql += " LEFT JOIN Receipt ON ReceiptPayment.ReceiptId = Receipt.ReceiptId AND ReceiptPayment.PosId = Receipt.PosId ";
      sql += sqlWhere;
      rows = SqlDbQueries.openRowIterator(conn, sql, sqlParams, new PaymentFormWithReceiptMapper(), aCloseConnection);
      while (rows.next()) {
        final FieldAccessor model = rows.getModel();
        final String key = model.getObject("PosId").toString() + ":" + model.getObject("ReceiptId").toString();
        StructValue item = (StructValue) result.get(key);
        if (item == null) {
          item = new StructValue(DataType4.STRUCT);
        }
        item.add(model);
        result.put(key, item);
      }
    } catch (final DataException e) {
      // Błąd odczytu: zwracane są dotychczas odczytane płatności.
      return result;
    } finally {
      if (rows != null) {
        rows.close();
      }
    }
    return result;
  }

  /**
   * Builds one part of a document for paged transfer. Every part carries the item page and the
   * base fields, while part 0 also carries the header data: currency, VAT, operator, store,
   * connected documents, totals and values. A part with no items is marked LastPart. The finally
   * closes the connection when aNeedsRestart is set.
   */
  public static FieldAccessor buildDocument(final Value2 aDocId, final int aPart, final int aMaxItems, int aLimit, final DbConnection aConnection, final UdrIdFactory aUdrIdFactory, final boolean aNeedsRestart) throws DetailedException, SqlParseException, DataException {
    try {
      FieldAccessor docData = loadReceiptDocument(aDocId, aConnection, aUdrIdFactory, false);
      final int documentType = docData.getInteger("DocumentType");
      final Integer extType = docData.getInteger("ExtType");
      ValueList3 relatedDocuments = null;
      // Related documents are read up front only for types 1010, 1002 and 31; part 0 reads them
      // later for other types.
      if (documentType == 1010 || documentType == 1002 || documentType == 31) {
        relatedDocuments = ReceiptDocumentBuilder.readLinkedReceipts(aDocId, aConnection, aUdrIdFactory, -1, false, false);
      }
      boolean isSaleDocument = false;
      boolean isOdr = false;
      boolean isInvoiceVat = false;
      // The flags pick the extra item data of the page: sale types 1008, 1004, 1010 and 1002 get
      // item connections, types 1003 and 33 get comments, and type 31 gets lot details. aLimit
      // becomes the page's last-item-id boundary.
      if (documentType == 1008 || documentType == 1004 || documentType == 1010 || documentType == 1002) {
        isSaleDocument = true;
      } else if (documentType == 1003 || documentType == 33) {
        isOdr = true;
      } else if (documentType == 31){
        isInvoiceVat = true;
      }
      ValueList3 items = getReceiptItemsPage(aDocId, aPart, aMaxItems, aLimit, isSaleDocument, isOdr, isInvoiceVat, documentType, aConnection, aUdrIdFactory, false);
      final FieldStruct pkt = new FieldStruct();
      if (docData.getString("ExternalId").length() > 0) {
        pkt.setString("DocId", docData.getString("ExternalId"));
      }
      // This block runs when hasField returns true. The same hasField-then-read pattern is repeated
      // for several fields below.
      if(docData.hasField("NotChangeStockOnPcmSynchronization")){
        pkt.setBoolean("NotChangeStockOnPcmSynchronization", docData.getBoolean("NotChangeStockOnPcmSynchronization"));
      }
      final int[] docIdArray = aUdrIdFactory.getIntArray(docData.getValue("DocId"));
      // Both MiniMarketId and SystemNumber carry the ReceiptId part, and both PosNumber and PosId
      // the PosId part. MMid joins them as "pos;receipt", for example "2;1500".
      pkt.setString("MiniMarketId", docIdArray[1] + "");
      pkt.setInteger("SystemNumber", docIdArray[1]);
      pkt.setInteger("PosNumber", docIdArray[0]);
      pkt.setInteger("PosId", docIdArray[0]);
      pkt.setTable("DocItems", items);
      pkt.setInteger("Part", aPart);
      pkt.setInteger("DocumentSource", docData.getInteger("DocumentSource"));
      pkt.setInteger("IsPending", docData.getInteger("IsPending"));
      pkt.setInteger("PriceLevel", docData.getInteger("PriceLevel"));
      pkt.setString("DocNumberPart", docData.getString("DocNumber"));
      pkt.setString("MMid", docIdArray[0] + ";" + docIdArray[1]);
      pkt.setInteger("isActive", docData.getInteger("isActive"));
      pkt.setInteger("ExtType", extType);

      // LastUpdate is sent only with a page shorter than aMaxItems, which includes the empty final
      // page.
      if (items.size() < aMaxItems) {
        pkt.setDate("LastUpdate", docData.getDate("LastUpdate"));
      }

      // A page with items is always marked LastPart false, so the last part is the first empty
      // page.
      if (items.size() == 0) {
        pkt.setBoolean("LastPart", true);
        boolean isOrderFromPcm2www = false;
        try{
          // A type-33 document with ExtType 0 counts as an order from pcm2www unless it has a
          // non-empty description 139; saveDocument writes that description from
          // IsOrderFromCustomerNotPcm2www. A failed read clears the flag.
          if (documentType == 33 && extType == 0){

            String isNotOrderFromPcm2www = ReceiptDocumentBuilder.readDescriptionText(aConnection, aDocId, 139, aUdrIdFactory, false);

            if(isNotOrderFromPcm2www == null || isNotOrderFromPcm2www.length() == 0){
              isOrderFromPcm2www = true;
            }
          }
        } catch (Exception e){
          e.printStackTrace();
          isOrderFromPcm2www = false;
        }
        // && binds tighter than ||, so this runs for type 33 with ExtType 1, for the pcm2www case
        // above, or for type 1003. MaxReceiptitemId is then the highest item id, or 0 when the
        // document has no items.
        if (documentType == 33 && extType == 1 || isOrderFromPcm2www || documentType == 1003) {
          pkt.setBoolean("IsOrderFromCustomerPcm2www", isOrderFromPcm2www);
          final int[] adocIdArray = aUdrIdFactory.getIntArray(aDocId);
          final FieldAccessor latestReceiptItem = loadLatestReceiptItem(aConnection, adocIdArray[0], adocIdArray[1], false);
          pkt.setBigDecimal("MaxReceiptitemId", latestReceiptItem != null ? latestReceiptItem.getBigDecimal("receiptitemid") : BigDecimal.ZERO);
        }
      } else {
        // The retail-source flags of the first item on the page are copied to the packet.
        final FieldAccessor item = (FieldAccessor) items.getItem(0);
        if (item.hasField("isSourceRetailVatFromValue")) {
          pkt.setBoolean("isSourceRetailVatFromValue", item.getBoolean("isSourceRetailVatFromValue"));
        }
        if (item.hasField("issourceretailvaluebrutto")) {
          pkt.setBoolean("issourceretailvaluebrutto", item.getBoolean("issourceretailvaluebrutto"));
        }

        pkt.setBoolean("LastPart", false);
      }
      pkt.setDate("IssueDateTime", docData.getDate("IssueDateTime"));
      pkt.setDate("DeliveryDateTime", docData.getDate("DeliveryDateTime"));
      pkt.setDate("CreationDateTime", docData.getDate("CreationDateTime"));
      pkt.setString("ExternalDocNumber", docData.getString("ExternalDocNumber"));
      pkt.setInteger("DocumentType", docData.getInteger("DocumentType"));
      if (docData.hasField("CustomerId") && docData.getValue("CustomerId") != null) {
        final String externalId = CustomerDbFactory.readExternalId(docData.getValue("CustomerId"), aConnection, aUdrIdFactory, false);
        if (externalId == null || externalId.length() == 0) {
          pkt.setStruct("Customer", CustomerDbFactory.readCustomerByIdForExchange(docData.getValue("CustomerId"), aConnection, false, aUdrIdFactory));
        } else {
          pkt.setString("CustomerExternalId", externalId);
        }
      }
      if (docData.hasField("TaxPayerId") && docData.getValue("TaxPayerId") != null) {
        // When the tax payer equals the customer, the packet reuses the CustomerExternalId already
        // set. That field is absent if the customer was sent as full data, so no tax payer id is
        // sent in that case.
        if (docData.getValue("CustomerId").compareTo(docData.getValue("TaxPayerId")) == 0) {
          pkt.setString("TaxPayerExternalId", pkt.getString("CustomerExternalId"));
        } else {
          String externalId = CustomerDbFactory.readExternalId(docData.getValue("TaxPayerId"), aConnection, aUdrIdFactory, false);
          if (externalId != null && externalId.length() != 0) {
            pkt.setString("TaxPayerExternalId", externalId);
          }
        }
      }

      /**
          Sprawdzanie opisow dokumentu
       */
      String ORecztText = ReceiptDocumentBuilder.readDescriptionText(aConnection, aDocId, 0, aUdrIdFactory, false);
      if (ORecztText != null) {
        pkt.setString("Description", ORecztText);
      }

      // Descriptions are collected into a map by type; several of one type keep the last. Types
      // 119, 120, 125, 135, 136 and 137 are moved to named fields and removed from the map, so
      // they do not repeat in the Descriptions table.
      final ValueList3 docDescriptionsTable = ReceiptDocumentBuilder.readDescriptions(aConnection, aDocId,aUdrIdFactory, false);
      final HashMap docDescriptions = new HashMap();
      for (int i = 0; i < docDescriptionsTable.size(); i++) {
        final FieldAccessor docDescription = (FieldAccessor) docDescriptionsTable.getItem(i);
        final int type = docDescription.getInteger("Type").intValue();
        final String description = docDescription.getString("Description");
        docDescriptions.put(type, description);
      }

      if (docDescriptions.containsKey(119)) {
        pkt.setString("SklepBankNazwa", (String) docDescriptions.get(119));
        docDescriptions.remove(119);
      }
      if (docDescriptions.containsKey(120)) {
        pkt.setString("SklepKontoBankowe", (String) docDescriptions.get(120));
        docDescriptions.remove(120);
      }

      // For type 1009, description 52 is sent as MWDeliveryInTransitAutoAccept only when the
      // configuration value named SprzedazAutoMPDoMWwMMGdyZatwierdzone under "_pcm" equals "1",
      // ignoring case.
      if (docDescriptions.containsKey(52) && documentType == 1009) {
        String isMWDeliveryInTransitAutoAccept = DocFormatConfig.readParamValueByName(aConnection, "SprzedazAutoMPDoMWwMMGdyZatwierdzone", "_pcm", false);
        if(isMWDeliveryInTransitAutoAccept != null && isMWDeliveryInTransitAutoAccept.equalsIgnoreCase("1")){
          pkt.setString("MWDeliveryInTransitAutoAccept", (String) docDescriptions.get(52));
        }
      }

      // The print data is built from the map after 119 and 120 are removed but before 125 to 137
      // are. Type 31 also gets the tax-payer print data.
      pkt.setStruct("CustomerPrintData", DocumentFactory4.toPrintDataFromMap(docDescriptions, true));
      if (documentType == 31) {
        pkt.setStruct("TaxPayerPrintData", DocumentFactory4.toAltPrintDataFromMap(docDescriptions, true));
      }
      if (docDescriptions.containsKey(125)) {
        pkt.setString("GrupyGTU", (String) docDescriptions.get(125));
        docDescriptions.remove(125);
      }
      if (docDescriptions.containsKey(135)) {
        pkt.setString("KontrahentPodmiotPowiazany", (String) docDescriptions.get(135));
        docDescriptions.remove(135);
      }
      if (docDescriptions.containsKey(136)) {
        pkt.setString("PlatnikPodmiotPowiazany", (String) docDescriptions.get(136));
        docDescriptions.remove(136);
      }
      if (docDescriptions.containsKey(137)) {
        pkt.setString("StockReservationWebOrderFromCustomer", (String) docDescriptions.get(137));
        docDescriptions.remove(137);
      }
      // The remaining descriptions become the Descriptions table; HashMap iteration does not keep
      // description order.
      final StructValue descriptionsTable = new StructValue(DataType4.STRUCT);
      final Set keys = docDescriptions.keySet();
      final Iterator iter = keys.iterator();
      while (iter.hasNext()) {
        final Integer key = (Integer) iter.next();
        final String value1 = (String) docDescriptions.get(key);
        final FieldStruct row = new FieldStruct();
        row.setInteger("Type", key);
        row.setString("Description", value1);
        descriptionsTable.add(row);
      }
      pkt.setTable("Descriptions", descriptionsTable);

      if (relatedDocuments != null) {
        boolean czyMPBezMW;
        for (int ri = 0; ri < relatedDocuments.size(); ri++) {
          final FieldAccessor row = (FieldAccessor) relatedDocuments.getItem(ri);
          final Value2 docId = row.getValue("DocId");
          final FieldAccessor docDataFrom = loadReceiptDocument(docId, aConnection, aUdrIdFactory, false);
          final String ercId = docDataFrom.getString("ExternalId");
          final Integer typ = docDataFrom.getInteger("DocumentType");
          if (ercId != null && ercId.length() > 0) {
            final ValueList3 relatedDocuments2 = ReceiptDocumentBuilder.readLinkedReceipts(docId, aConnection, aUdrIdFactory, 0, false, false);
            // For type 1010 czyMPBezMW is set unless the related document's first type-0 link
            // points to a type-1023 document that has an ExternalId.
            if (documentType == 1010) {
              czyMPBezMW = true;
              if (relatedDocuments2.size() > 0) {
                FieldAccessor docData2 = loadReceiptDocument(((FieldAccessor) relatedDocuments2.getItem(0)).getValue("DocId"), aConnection, aUdrIdFactory, false);
                if (docData2.getString("ExternalId").length() > 0 && docData2.getInteger("documenttype") == 1023) {
                  czyMPBezMW = false;
                }
              }
              if (czyMPBezMW) {
                pkt.setBoolean("czyMPBezMW", true);
              }
            } else if (documentType == 1002 && typ == 1023) {
              czyMPBezMW = false;
              boolean isDeliveryInTransit = false;
              for (int j = 0; j < docDescriptionsTable.size(); j++) {
                FieldAccessor singleDocDescription = (FieldAccessor) docDescriptionsTable.getItem(j);
                if (singleDocDescription.getInteger("type") == 52 && Integer.valueOf(singleDocDescription.getString("description")) == 1) {
                  czyMPBezMW = true;
                  break;
                }
              }
              if (czyMPBezMW) {
                String docDescriptionIsActive = ReceiptDocumentBuilder.readDescriptionText(aConnection, docId, 52, aUdrIdFactory, false);
                if (docDescriptionIsActive != null && docDescriptionIsActive.length() > 0 && Integer.valueOf(docDescriptionIsActive) == 0) {
                  isDeliveryInTransit = true;
                }
              }
              if (isDeliveryInTransit) {
                final FieldStruct pktBezMMaWW = new FieldStruct();
                pktBezMMaWW.setString("Value", "1");
                pktBezMMaWW.setInteger("ExternalId", Integer.valueOf(ercId));
                pktBezMMaWW.setDate("DeliveryDateTime", docData.getDate("DeliveryDateTime"));
                pkt.setStruct("MWDeliveryInTransit", pktBezMMaWW);
              }
            }
          }
          // For each related 1015 document a type-31 invoice is marked DisableEditOnPCM, and
          // InvoiceVatCreatedBySaveAsInvoiceVat is set when its own DocExt status is 1. For every
          // type-18 link pointing to an inactive receipt, that receipt's ExternalId is sent.
          if (documentType == 31 && typ == 1015){
            pkt.setBoolean("DisableEditOnPCM", true);
            try{
              final Pos72DocExt docExt = Pos72DocExt.loadByPosReceipt(aConnection, aUdrIdFactory.getIntArray(aDocId)[0], aUdrIdFactory.getIntArray(aDocId)[1], false);
              if(docExt != null && docExt.getStatus() != null && docExt.getStatus() == 1){
                pkt.setBoolean("InvoiceVatCreatedBySaveAsInvoiceVat", true);
              }
            } catch (Exception e){
              e.printStackTrace();
            }

            final ValueList3 codesReceipts = ReceiptDocumentBuilder.readLinkedReceipts(aDocId, aConnection, aUdrIdFactory, -1, true, false);
            for (int v = 0; v < codesReceipts.size(); v++){
              FieldAccessor linkedReceipt = (FieldAccessor) codesReceipts.getItem(v);
              if(linkedReceipt.getInteger("type") == 18){
                final Value2 payInId = linkedReceipt.getValue("docid");
                final String sqlWhere = "WHERE PosId = :PosId AND ReceiptId = :ReceiptId";
                final ArrayList sqlParams = new ArrayList();
                String sql = "SELECT IsActive,ExternalId FROM Receipt ";
                sql += sqlWhere;

                sqlParams.add(SqlDbQueries.paramInt("PosId", aUdrIdFactory.getIntArray(payInId)[0]));
                sqlParams.add(SqlDbQueries.paramInt("ReceiptId", aUdrIdFactory.getIntArray(payInId)[1]));

                final FieldAccessor connectedPayin = SqlDbQueries.readStructOrNull(aConnection, sql, sqlParams, null, false);
                if(connectedPayin.getInteger("isActive") == 0){
                  pkt.setString("InvoiceVatConnectedToInactivePayInExternalId",connectedPayin.getString("ExternalId"));
                }
              }
            }
          }
        }
      }
      // Type 1015 adds its loyalty point rules. Links of type 20 are collected for
      // ConnectedFormulaTable, which is sent only with part 0. A type-17 link sets
      // DisableEditOnPCM, and also WZCreatedBySaveAsInvoiceVat when that document's DocExt status
      // is 1.
      if (documentType == 1015) {
        final FieldAccessor structForLoyalty = PointsRuleStore.loadReceiptPointsRules(docIdArray[0], docIdArray[1], aConnection, false);
        pkt.setTable("LoyaltyPointsTable", structForLoyalty.getTable("LoyaltyPointsTable"));
        final ValueList3 formulaConnectedToMWList = ReceiptDocumentBuilder.readLinkedReceipts(aDocId, aConnection, aUdrIdFactory, -1, true, false);
        StructValue formulaConnectedToMW = new StructValue(DataType4.STRUCT);
        for (int mw = 0; mw < formulaConnectedToMWList.size(); mw++) {
          final FieldAccessor mwElement = (FieldAccessor) formulaConnectedToMWList.getItem(mw);
          Integer mwElementDocumentType = mwElement.getInteger("Type");
          if (mwElementDocumentType == 20) {
            formulaConnectedToMW.add(mwElement);
          } else if(mwElementDocumentType == 17){

            pkt.setBoolean("DisableEditOnPCM", true);
            final Value2 wzId = mwElement.getValue("docId");

            try{
              final Pos72DocExt docExt = Pos72DocExt.loadByPosReceipt(aConnection, aUdrIdFactory.getIntArray(wzId)[0], aUdrIdFactory.getIntArray(wzId)[1], false);
              if(docExt.getStatus() != null && docExt.getStatus() == 1){
                pkt.setBoolean("WZCreatedBySaveAsInvoiceVat", true);
              }
            } catch (Exception e){
              e.printStackTrace();
            }
          }
        }
        if(aPart == 0 && formulaConnectedToMW.size() > 0){

          pkt.setTable("ConnectedFormulaTable", formulaConnectedToMW);
        }
      }
      // Header-wide data goes only into part 0, so later parts stay small and carry items only.
      if (aPart == 0) {
        final ValueList3 currentrys = loadReceiptRows(aDocId, aConnection, aUdrIdFactory, false);
        final ValueList3 vatRetailRates = loadDocumentRows(aDocId, aConnection, aUdrIdFactory, false);
        if (relatedDocuments == null) {
          relatedDocuments = ReceiptDocumentBuilder.readLinkedReceipts(aDocId, aConnection, aUdrIdFactory, -1, false, false);
        }
        if (docData.getValue("OperatorId") != null && !docData.getValue("OperatorId").isNull()) {
          final FieldAccessor operatorData = OperatorDbController.loadOperator(aConnection, docData.getValue("OperatorId"), false);
          pkt.setString("OperatorName", operatorData.getString("Name"));
          if(operatorData.getString("ExternalId") != null && operatorData.getString("ExternalId").length() > 0){
            pkt.setString("OperatorExtId", operatorData.getString("ExternalId"));
          }
        }

        pkt.setInteger("StoreNumber", StoreRepository.getStoreNumber(aConnection, docData.getValue("WarehouseId"), aUdrIdFactory, false));
        pkt.setTable("CurrencyInfo", currentrys);
        pkt.setTable("VatRateRetailInfo", vatRetailRates);
        final StructValue connectedDocumentsTable1 = new StructValue(DataType4.STRUCT);
        // Connected documents without an ExternalId are left out. For type 1010 each entry also
        // gets OrgMWDocId from the related document's first type-0 link when that link has a
        // non-empty ExternalId.
        for (int ri = 0; ri < relatedDocuments.size(); ri++) {
          final FieldAccessor row = (FieldAccessor) relatedDocuments.getItem(ri);
          final FieldStruct singledoc = new FieldStruct();
          singledoc.setInteger("Type", row.getInteger("Type"));
          final FieldAccessor docDataFrom = loadReceiptDocument(row.getValue("DocId"), aConnection, aUdrIdFactory, false);
          final String ercId = docDataFrom.getString("ExternalId");
          if (ercId != null && ercId.length() > 0) {
            singledoc.setString("DocId", ercId);
            singledoc.setString("ExternalDocNumber", docDataFrom.getString("ExternalDocNumber"));
            singledoc.setInteger("DocumentType", docDataFrom.getInteger("DocumentType"));
            if (documentType == 1010) {
              final ValueList3 MPConnectedToMW = ReceiptDocumentBuilder.readLinkedReceipts(row.getValue("DocId"), aConnection, aUdrIdFactory, 0, false, false);
              if (MPConnectedToMW.size() > 0) {
                FieldAccessor idMp = (FieldAccessor) MPConnectedToMW.getItem(0);
                FieldAccessor mpOb = loadReceiptDocument(idMp.getValue("DocId"), aConnection, aUdrIdFactory, false);
                String mpField = mpOb.getString("ExternalId");
                if (mpField.length() > 0) {
                  singledoc.setString("OrgMWDocId", mpField);
                }
              }
            }
            connectedDocumentsTable1.add(singledoc);
          }
        }
        if (connectedDocumentsTable1.size() > 0) {
          pkt.setTable("ConnectedDocumentTable", connectedDocumentsTable1);
        }
        if (docData.hasField("CustomerId") && docData.getValue("CustomerId") != null) {
          pkt.setIdentifier("CustomerId", docData.getValue("CustomerId"));
        }
        pkt.setDate("IssueDateTime", docData.getDate("IssueDateTime"));
        pkt.setDate("DeliveryDateTime", docData.getDate("DeliveryDateTime"));
        pkt.setDate("CreationDateTime", docData.getDate("CreationDateTime"));
        pkt.setBigDecimal("TotalRetailBrutto", docData.getBigDecimal("TotalRetailBrutto"));
        pkt.setBigDecimal("TotalRetailNetto", docData.getBigDecimal("TotalRetailNetto"));
        pkt.setBigDecimal("TotalRetailVat", docData.getBigDecimal("TotalRetailVat"));
        pkt.setString("DocNumber", docData.getString("DocNumber"));
        pkt.setInteger("DocumentType", docData.getInteger("DocumentType"));
        pkt.setString("ExternalDocNumber", docData.getString("ExternalDocNumber"));
        pkt.setBigDecimal("Value1", docData.getBigDecimal("Value1"));
        pkt.setBigDecimal("Value2", docData.getBigDecimal("Value2"));
        // Maps the stored number to -1, 0 or 1, for example 0 gives 0, 1 gives 1 and -1 gives -1.
        if (docData.hasField("Value3") && docData.getBigDecimal("Value3") != null) {
          int value3 = -1;
          if (TNumbersFactory.createNumber(docData.getBigDecimal("value3")).isZero()) {
            value3 = 0;
          } else if (TNumbersFactory.createNumber(docData.getBigDecimal("value3")).isPositive()) {
            value3 = 1;
          }
          pkt.setInteger("Value3", value3);
        }
        pkt.setInteger("Status", docData.getInteger("Status"));
      }
      return pkt;
    } finally {

      if (aNeedsRestart) {
        aConnection.close();
      }
    }
  }

	private static PremiumController premiumController = null;
	
	/////
	/// Tworzenie listy pozycji dokumentu.
	/// @param documentId Identyfikator dokumentu
	/// @param conn  Połączenie z bazą danych
	/// @param idFactory Fabryka identyfikatorow
	/// @param withExternalIds Czy uzupełnić pozycje o zewnętrzne Id produktów (lub dane produktów, które go nie mają) ?
	/// @param closeConnection Czy zamknąć połączenie na końcu ?
	//
	static ValueList3 getDocumentItems(Value2 documentId, DbConnection conn, UdrIdFactory idFactory, boolean withExternalIds, boolean closeConnection, int docType, ProgressLogger logger) throws SqlParseException, DataException {
		
		// Reads all items of a document in id order through ProductRowMapper. For types 1003 and
		// 1012 the rows include the stockQuantity index. With withExternalIds each item gets its
		// product's ExternalId, or the product details plus an empty ExternalId, which costs one
		// or two extra reads per item. The finally closes the connection when asked.
		try {
			
			int counter = 0;
			
			StructValue r = new StructValue(DataType4.STRUCT); 
			
			ArrayList params = new ArrayList();
			int[] udrId = idFactory.getIntArray(documentId);		
			params.add(SqlDbQueries.paramInt ("PosId", udrId[ 0]));
			params.add(SqlDbQueries.paramInt ("ReceiptId", udrId[1]));
			
			boolean _isAltType = false;
			if (docType == 1003 || 
					docType == 1012) {
				_isAltType = true;
			}				

			HashMap index = null; 
			// The per-item index map feeds the mapper; a failed read is printed and the mapper
			// gets null.
			try {
				
				index = ReceiptItemIndex.indexByItem(conn, udrId[0], udrId[1], false);
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			RefreshableView rsr = SqlDbQueries.openRowIterator(conn, selectReceiptItemsOrderedSql(_isAltType), params, new ProductRowMapper(idFactory, docType, true, withExternalIds == false, false, conn, index), false);
			
			// The logger, when given, shows a title and an item count for each phase.
			if (logger != null) {
				logger.setTitle2("Odczyt pozycji dokumentu");
			}	
			
			while (rsr.next()) {
				r.add(rsr.getModel());
				
				
				if (logger != null) {
					logger.setProgress(ProgressUnit.COUNT, counter++);
				}				
				
			}
			rsr.close();
			
			if (withExternalIds) {
				
				if (logger != null) {
					logger.setTitle2("Uzupe\u0142nianie informacji o pozycjach");
				}					
				
				StructValue a = new StructValue(DataType4.STRUCT); 
				int productCount = 0;
				
				for (int i = 0; i < r.size(); i++) {
				
					FieldAccessor struct = (FieldAccessor) r.getItem(i);
					Value2 productId = struct.getValue("ProductId");
	
					//Odczytanie external id dla produktu
					String externalId = ProductDbLib.readExternalId(productId, conn, idFactory, false);
					
					if (externalId.length() > 0) {
						
						FieldStruct struct3 = new FieldStruct(); 
						struct3.setString ("ExternalId", externalId);
						a.add(DataUtils.merge(struct, struct3));
						
					} else {
					
						// A failed product-details read stops the whole list by rethrowing as
						// SqlParseException.
						try {
							FieldAccessor productDetails = ProductDbLib.readProductDetailsForExport(idFactory, productId, conn, false);
							
							FieldStruct struct2 = new FieldStruct(); 
							struct2.setStruct ("Product", productDetails);
							struct2.setString ("ExternalId", "");
							a.add(DataUtils.merge(struct, struct2));
				
						} catch (DetailedException ex) {
							throw new SqlParseException(ex.getMessage(), ex);
						}
						
					}
					
					if (logger != null) {
						logger.setProgress(ProgressUnit.COUNT, productCount++);
					}						
				}	
				
				return a;
			}
			
			return r;
			
	    } finally {
			
			if (closeConnection) {
	    		conn.close();
	    	}

	    }
	}
		
		

	/**
	 * Wczytuje stronę pozycji dokumentu wraz z ich dodatkowymi atrybutami
	 */
	static ValueList3 getReceiptItemsPage(Value2 documentId, int page, int pageSize, int dlastMaxReceiptItemId, boolean withConections, boolean withComments, boolean withLots, int docType, DbConnection conn, UdrIdFactory idFactory, boolean closeConnection) throws SqlParseException, DataException, DetailedException {
		
		// Reads one page of items with their attributes, then adds ExternalId or product details
		// and lot clearings for each item. The page starts after dlastMaxReceiptItemId. A caller
		// passing -1 with page 0 starts at the first item, and a caller passing a known id has
		// that id used no matter what page is.
		try {
			
			StructValue r = new StructValue(DataType4.STRUCT); 
			
			ArrayList params = new ArrayList();
			int[] udrId = idFactory.getIntArray(documentId);		
			params.add(SqlDbQueries.paramInt ("PosId", udrId[0]));
			params.add(SqlDbQueries.paramInt ("ReceiptId", udrId[1]));
			params.add(SqlDbQueries.paramInt ("PosId2", udrId[0]));
			params.add(SqlDbQueries.paramInt ("ReceiptId2", udrId[1]));
			params.add(SqlDbQueries.paramInt ("PosId3", udrId[0]));
			params.add(SqlDbQueries.paramInt ("ReceiptId3", udrId[1]));
			params.add(SqlDbQueries.paramInt ("part", page));
			params.add(SqlDbQueries.paramInt ("partSize", pageSize));	
			params.add(SqlDbQueries.paramInt ("part2", (page+1)));
			params.add(SqlDbQueries.paramInt ("partSize2", pageSize));	
			
			// With -1 and a page above 0, the boundary is the largest of the first page*pageSize
			// ids. For example, page 2 with pageSize 50 reads 100 ids, so the query returns items
			// 101 to 150. If fewer ids exist, the page comes back empty.
			if (dlastMaxReceiptItemId == -1 && page > 0) {
				
				RefreshableView rs2 = SqlDbQueries.openRowIterator(conn, selectReceiptItemIdsPageSql(conn), params, null, false);
				
	 			while (rs2.next()) {
	 				
	 				int rId = DataUtils.toInt(rs2.getModel().getObject("ReceiptItemId"));
	 				
	 				if (rId > dlastMaxReceiptItemId) {
	 					dlastMaxReceiptItemId = rId;
	 				}
	 			}				
	 			rs2.close();
			}
			
			params.add(SqlDbQueries.paramInt ("dlastMaxReceiptItemId", dlastMaxReceiptItemId));
			
			HashMap index = null; 
			try {
				
				index = ReceiptItemIndex.indexByItem(conn, udrId[0], udrId[1], false);
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}		
		 	
		 	RefreshableView rsr = SqlDbQueries.openRowIterator(conn, selectReceiptItemsAfterIdSql(conn), params, new ProductRowMapper(idFactory, -1, false, false, withLots, conn, index), false);

			while (rsr.next()) {
	
				FieldAccessor product = rsr.getModel();
				Value2 receiptItemId = product.getValue("ReceiptItemId");
				
				FieldStruct struct = new FieldStruct(); 
	
				// Quantity is copied only when hasValue reports true for it.
				if (product.hasValue("Quantity")) {				
					struct.setBigDecimal("Quantity", product.getBigDecimal("Quantity"));
				}
				
				String description = ReceiptItemIndexDao.loadItemIndexText(conn, ItemAttributeKey.DESCRIPTION, documentId, receiptItemId, idFactory, false);
				
				if (description != null && description.length() > 0) {
					struct.setString("Description", description);				
				}
	
				String serialNumber = ReceiptItemIndexDao.loadItemIndexText(conn, ItemAttributeKey.SERIAL_NUMBER, documentId, receiptItemId, idFactory, false);
				
				if (serialNumber != null && serialNumber.length() > 0) {
					struct.setString("SerialNumber", serialNumber);				
				}
				
				// With connections, the connected item index is sent as an integer. The type-16
				// related info is parsed to find the linked receipt and item, and that item's
				// ExternalId is sent as ConnectedReceiptItemExternalId; it must be numeric,
				// because Integer.valueOf parses it.
				if (withConections) {
					
					String connectedItemIndex = ReceiptItemIndexDao.loadItemIndexText(conn, ItemAttributeKey.CONNECTED_ITEM_INDEX, documentId, receiptItemId, idFactory, false);
					
					if (connectedItemIndex != null && connectedItemIndex.length() > 0) {
						struct.setInteger("connectedItemIndex", Integer.valueOf(connectedItemIndex));		
					}			
		
					String itemRelatedInfo = ReceiptItemIndexDao.loadItemIndexText(conn, 16, documentId, receiptItemId, idFactory, false);
					
					if (itemRelatedInfo != null && itemRelatedInfo.length() > 0) {
						
						PositionRecord	itemRelatedInfo2 = RecordFactory.parseItemCode(itemRelatedInfo);
						
						Value2 linkedByReceiptId	= itemRelatedInfo2.getProductInfo();
						Integer linkedByReceiptItemId		= itemRelatedInfo2.getLength();
						
						struct.setString("itemRelatedInfo", itemRelatedInfo);
						
						ArrayList params2 = new ArrayList();
						int[] receiptUdr = idFactory.getIntArray(linkedByReceiptId);
						
						params2.add(SqlDbQueries.paramInt ("PosId", receiptUdr[ 0]));
						params2.add(SqlDbQueries.paramInt ("ReceiptId", receiptUdr[1]));
						params2.add(SqlDbQueries.paramInteger ("ReceiptItemId", linkedByReceiptItemId));		
						
						FieldAccessor friendlyIdProd =  SqlDbQueries.readStructOrNull(conn, "SELECT externalId FROM ReceiptItem WHERE receiptid = :ReceiptId AND posId =:PosId AND ReceiptItemId = :ReceiptItemId ", params2, null, false);					
						
						if (friendlyIdProd != null) {
							
							struct.setInteger("ConnectedReceiptItemExternalId", Integer.valueOf(friendlyIdProd.getString("ExternalId")));
						}
						
					}
					
				}

				// With comments, non-empty comment1 and comment2 texts are added.
				if (withComments) {
					
					String comment1 = ReceiptItemIndexDao.loadItemIndexText(conn, ItemAttributeKey.COMMENT1, documentId, receiptItemId, idFactory, false);
					String comment2 = ReceiptItemIndexDao.loadItemIndexText(conn, ItemAttributeKey.COMMENT2, documentId, receiptItemId, idFactory, false);
					
					if (comment1 != null && comment1.length() > 0) {
						struct.setString("comment1", comment1);		
					}
					
					if (comment2 != null && comment2.length() > 0) {
						struct.setString("comment2", comment2);		
					}					
					
				}
				
				int id = idFactory.getIntValue(receiptItemId);
				// MMid joins pos, receipt and item ids, for example "2;1500;7".
				struct.setString("MMid", udrId[0] + ";" + udrId[1] + ";" + id);
				
				r.add(DataUtils.merge(product, struct));
			}
			rsr.close();
		
			StructValue a = new StructValue(DataType4.STRUCT); 

			boolean isLot = false;
			
			// Lot details are read in the lot mode for types 1002 and 1010.
			if (docType == 1002 || docType == 1010) {
				
				isLot = true;
			}			
			
			for (int i = 0; i < r.size(); i++) {
				
				FieldAccessor struct = (FieldAccessor) r.getItem(i);
				Value2 productId = struct.getValue("ProductId");

				//Odczytanie external id dla produktu
				String externalId = ProductDbLib.readExternalId(productId, conn, idFactory, false);

				ValueList3 lotDetails = LotQueries.getLotClearsForItem(struct.getValue("receiptItemId"), idFactory, conn, isLot, false);

				if (externalId.length() > 0) {
					
					FieldStruct struct3 = new FieldStruct(); 

					struct3.setString("ExternalId", externalId);
					struct3.setTable("LotInfo", lotDetails);
					
					a.add(DataUtils.merge(struct, struct3));
					
				} else {
				
					try {
						FieldAccessor productDetails = ProductDbLib.readProductDetailsForExport(idFactory, productId, conn, false);
						
						FieldStruct struct2 = new FieldStruct(); 
						
						struct2.setStruct("Product", productDetails);
						struct2.setString("ExternalId", "");
						struct2.setTable("LotInfo", lotDetails);
						
						a.add(DataUtils.merge(struct, struct2));
			
					} catch (DetailedException ex) {
						throw new SqlParseException(ex.getMessage(), ex);
					}
				}			
			}
			return a;
			
	    } finally {
			
			if (closeConnection) {
	    		conn.close();
	    	}
	    }		
	}

	
	/////
	/// Tworzenie dokumentu na podstawie umowy
	//
	static FieldAccessor buildContractDocument(Value2 contractId, DbConnection conn, UdrIdFactory idFactory, boolean initveryfyReceiptIdentity) throws DetailedException {

		// Turns a contract into a type-1011 document. Issue and delivery dates are the contract
		// start and end. Each product becomes an item with zero quantities, prices and VAT, except
		// PurchasePriceNetto (the contract price) and PercentDiscount (the contract fraction ×
		// 100, so 0.15 becomes 15). Ordinal is the product's position, and any failure becomes a
		// DetailedException.
		FieldStruct _r = new FieldStruct();

		try {
			
			// Odczyt umowy
			FieldAccessor recContract = ContractDao.loadContract(conn, idFactory, contractId, true);
			
			_r.setIdentifier ("DocId", recContract.getValue("ContractId"));
			_r.setString ("DocNumber", recContract.getString("Name"));
			_r.setDate ("ContractStart", recContract.getDate("ContractStart"));
			_r.setDate ("ContractEnd", recContract.getDate("ContractEnd"));
			_r.setInteger ("DocumentType", Integer.valueOf(1011));			
			_r.setString ("Description", recContract.getString("Desc1"));
			
			// The customer is copied only when hasField reports true and the value is still
			// non-null.
			if (recContract.hasField("CustomerId") && recContract.getValue("CustomerId") != null) {
				_r.setIdentifier ("CustomerId", recContract.getValue("CustomerId"));
			}
	
			_r.setDate ("IssueDateTime", recContract.getDate("ContractStart"));
			_r.setDate ("DeliveryDateTime", recContract.getDate("ContractEnd"));
	
			StructValue A = new StructValue(DataType4.STRUCT); 
	
			ValueList3 ListaProduktow = recContract.getTable("Products");
	
			for (int i = 0; i < ListaProduktow.size(); i++) {
				
				FieldAccessor produktSz = (FieldAccessor) ListaProduktow.getItem(i);
	
				FieldStruct newRow = new FieldStruct(); 
	
				newRow.setIdentifier ("ProductId", produktSz.getValue("ProductId"));
				newRow.setBigDecimal ("OriginalDeliveryQuantity", TNumbersFactory.ZERO.asBigDecimal());
				newRow.setBigDecimal ("CorrectedDeliveryQuantity", TNumbersFactory.ZERO.asBigDecimal());
				newRow.setInteger ("CalcType", Integer.valueOf(0));
				newRow.setBigDecimal ("RetailPriceBrutto", TNumbersFactory.ZERO.asBigDecimal());
				newRow.setBigDecimal ("RetailPriceNetto", TNumbersFactory.ZERO.asBigDecimal());				
				newRow.setBigDecimal ("PurchasePriceBrutto", TNumbersFactory.ZERO.asBigDecimal());
				newRow.setBigDecimal ("PurchasePriceNetto", produktSz.getBigDecimal("Price"));
				newRow.setBigDecimal ("PercentDiscount", produktSz.getBigDecimal("PercentDiscount") .multiply(TNumbersFactory.HUNDRED.asBigDecimal()));
				newRow.setBoolean ("IsSourcePurchaseValueBrutto", Boolean.valueOf(false));
				newRow.setBoolean ("IsSourceRetailValueBrutto", Boolean.valueOf(false));
				newRow.setInteger ("VatRateTaxFree", Integer.valueOf(0));
				newRow.setBigDecimal ("VatRateValue", TNumbersFactory.ZERO.asBigDecimal());
				newRow.setInteger ("IsActive", Integer.valueOf(1));
				newRow.setInteger ("Ordinal", Integer.valueOf(i));
	
				A.add(newRow);
	
			}
	
			_r.setTable ("DocItems", A);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DetailedException(ex.getLocalizedMessage(), ex);			
	    } 

		return _r;
	}
	
	
	/**
	 * Wczytuje wiersze powiązane z dokumentem
	 */
	static ValueList3 loadReceiptRows(Value2 recId, DbConnection conn, UdrIdFactory idFactory, boolean closeConnection) throws SqlParseException, DataException {

		 // Currency rows with their payments, mapped by CurrencyMapper; the connection is closed
		 // by the iterator when closeConnection is set.
		 StructValue V = new StructValue(DataType4.STRUCT); 
		 
		 ArrayList params = new ArrayList();
		 int[] udrId = idFactory.getIntArray(recId);
		 params.add(SqlDbQueries.paramInt ("PosId", udrId[0]));
		 params.add(SqlDbQueries.paramInt ("ReceiptId", udrId[1]));
		  
		 RefreshableView rsr = SqlDbQueries.openVertIterator(conn, selectReceiptCurrencyDetailsSql(), params, new CurrencyMapper(idFactory), closeConnection);
		 
		 while (rsr.next()) {
			 V.add(rsr.getModel());
		 } 
		 
		 rsr.close();

		 return V;
		 
	}

	
	/**
	 * Wczytuje wiersze powiązane z dokumentem
	 */
	static ValueList3 loadDocumentRows(Value2 recId, DbConnection conn, UdrIdFactory idFactory, boolean closeConnection) throws DataException, SqlParseException {

		// VAT summary rows of the receipt, one mapped struct per row.
		StructValue V = new StructValue(DataType4.STRUCT);
		
		ArrayList params = new ArrayList();
		int[] udrId = idFactory.getIntArray(recId);	
		params.add(SqlDbQueries.paramInt ("PosId", udrId[0]));
		params.add(SqlDbQueries.paramInt ("ReceiptId", udrId[1]));	
		
		RefreshableView rsr = SqlDbQueries.openRowIterator(conn, selectReceiptVatSql(), params, new VatSummaryMapper(), closeConnection);
		
		while (rsr.next()) {
			V.add(rsr.getModel());
		}
		
		rsr.close();

		return V;
	}
	
	
	/**
	 * Tworzy zapytanie o listę dokumentów sklepowych
	 */
	public static RefreshableView buildReceiptQuery(DbConnection conn, int[] type, CalendarDate from, CalendarDate to, boolean withDeleted, UdrIdFactory idFactory, DocumentDateType date, Value2 customerId, Integer connectedDocType, boolean withEmployeePayments, FilterSettings  filter) throws DataException, SqlParseException {

		// Builds a document list query. Type codes are translated first: 37 becomes 33 for a
		// receipt list, 33 marks an FV list, -4 asks for receipts with a customer and 1 for all
		// receipts. Any other code passes through unchanged. When 1 or -4 is given, type 1 is
		// appended once at the end.
		boolean thisIsAFvList = false;
		boolean thisIsAListOfReceipts = false;
		boolean withAllReceipts = false;
		boolean withCustomerReceipts = false;
		
		ArrayList typeN = new ArrayList();
		
		for (int g = 0; g < type.length; g++) {
		
			if (type[g] == 37) {
			
				typeN.add(33);
				thisIsAListOfReceipts = true;
				
			} else if (type[g] == 33) {
			
				thisIsAFvList = true;
				typeN.add(type[g]); 
				
			} else if (type[g] == -4) {
			
				withCustomerReceipts = true;
				
			} else if (type[g] == 1) {
			
				withAllReceipts = true;
				
			} else {

				//Przypadek: inne typy		
				typeN.add(type[g]); 
			}
		}

		if (withAllReceipts || withCustomerReceipts) {
			typeN.add(1);
		}

		// The first translated type decides the extra select column, the tax-payer join and the
		// type given to the mapper. For example, {37, -4} gives typeN [33, 1], so type 33 decides
		// the fragments.
		String changedWhereSelect = typeN.size() > 0 ? receiptSelectFragment(conn.getDatabaseType(), ((Integer) typeN.get(0)).intValue()) : "";
		String changedWhere = typeN.size() > 0 ? taxPayerJoinFragment(((Integer) typeN.get(0)).intValue()) : "";
		
		String query = "";			
		
		if (withEmployeePayments) {

			query = selectReceiptDetailsNoStatusSql(changedWhereSelect, changedWhere);
			
		} else {
		
			query = selectReceiptDetailsSql(changedWhereSelect, changedWhere);
			
		}
		
			// Warunki zapytania; przekazywane również do mappera
			String where = " WHERE ";
	
			ArrayList params = new ArrayList();
			
			// withDeleted lists only IsPending 1; otherwise pending states 0, 2 and 4 are listed.
			if (withDeleted) {
			
				where += " (Receipt.IsPending = 1)";
				
			} else {
			
				where += " ( Receipt.IsPending = 0  OR Receipt.IsPending = 2  OR Receipt.IsPending = 4 ) ";				
			} 		
			
			// A first type of 0 adds no type or isActive condition. Otherwise each type becomes
			// one OR term, and type 1 gets the customer condition only when -4 was given without
			// 1. Type 5 excludes receipts from shifts of type 4. Types 1001 and 1007 under an
			// active filter require DocumentSource 2.
			if (typeN.size() > 0 && ((Integer) typeN.get(0)).intValue() != 0) {
				
				where += " AND ( ";
				
				for (int k = 0; k < typeN.size(); k++) {	
					
			        where += " ( "; 				
					where += "  Receipt.Type  = " + typeN.get(k);	
					
					if (((Integer) typeN.get(k)).intValue() == 1 && withCustomerReceipts == true && withAllReceipts == false) { 
					
						where += " AND (( Receipt.CustomerCard IS NOT NULL AND Receipt.CustomerCard <> '' ) OR Receipt.CustomerId IS NOT NULL ) ";
					
					} else if (((Integer) typeN.get(k)).intValue() == 5) { 	
						where += " AND NOT EXISTS (SELECT OperatorShift.Type from OperatorShift WHERE Receipt.ShiftId = OperatorShift.ShiftId AND OperatorShift.Type = 4) ";
						
					} else if (filter != null && filter.isFiltered() && isDocumentSourceType(((Integer) typeN.get(k)).intValue())) {
						
						where += " AND Receipt.DocumentSource = 2"; 	
					}
					
					where += " ) ";
					
					if (k < typeN.size() - 1) {
						where += " OR ";
					}
				}
				
				where += " ) ";
				where += " AND Receipt.isActive = 1 ";
			}
			
			//Filtrowanie po danym kontrahencie
			if (customerId != null && customerId.isNull() == false) {
				
				params.add(SqlDbQueries.paramInt("customerId", idFactory.getIntValue(customerId))); 
				where += " AND receipt.CustomerId = :customerId ";
			}
			
			
			// ExtType is filtered unless both list kinds were asked for. A receipt list adds
			// ExtType = 0 and an FV list ExtType = 1, and the condition applies to every listed
			// type.
			if (thisIsAFvList == false || thisIsAListOfReceipts == false) {   
				
				//Filtrowanie po ExtType
				if (thisIsAListOfReceipts == true) { 
					
					where += " AND Receipt.ExtType = 0 ";	
					
				} else if (thisIsAFvList == true) { 
					
					where += " AND Receipt.ExtType = 1 ";
				}	
			}
			
			// With a connected type, a receipt matches when it links to a document of that type or
			// has no links at all.
			if (connectedDocType != null) {
				
				where += " and (";
				where += "( exists (select 1 from Receipt r where exists (select 1 from receipttoreceipt rr where r.posid=rr.posid2 ";
				where += "and r.receiptid=rr.receiptid2 and rr.posid=receipt.posid and rr.receiptid=receipt.receiptid) and r.type in (:ConnectedDocType)) )";
				where += " or ";
				where += "( not exists (select 1 from receipttoreceipt rr1 where rr1.posid=receipt.posid and rr1.receiptid=receipt.receiptid) )";
				where += ") ";
				
				params.add(SqlDbQueries.paramInteger ("ConnectedDocType", connectedDocType)); 
			}
	
			//wybor pola wg ktorego ma byc przeprowadzona selekcja
			String dateField = "";
			
			// The chosen date column is used by both the range filter and the ORDER BY. The lower
			// bound is inclusive and the upper bound exclusive.
			switch (date) {
			
				case OperationDate: 
					dateField = "Receipt.OperationDate";
					break;
					
				case IssueDateTime: 
					dateField = "DocExt.IssueDateTime";
					break;
					
				case DeliveryDateTime: 
					dateField = "DocExt.DeliveryDateTime";
					break;
					
				case LastUpdate: 
					dateField = "Receipt.LastUpdate";
					break;
					
				default: 
					dateField = "Receipt.OperationDate";
					break;
			}				
			
			if (from != null) {
	
				params.add(SqlDbQueries.paramDateTime("Od", from));
				where += " AND  " + dateField + " >= :Od ";
				
			}
			
			if (to != null) {
				
				params.add(SqlDbQueries.paramDateTime("Do", to));
				where += " AND " + dateField + " < :Do ";		
			}	
			
			if (filter != null) {
				
				if (filter.getApplicationIndices().length > 0) {
					
					ArrayList statusy = new ArrayList();
					
					int[] tab = filter.getApplicationIndices();
					
					for (int lIndex = 0; lIndex < tab.length; lIndex++) { statusy.add(tab[lIndex]); }
					where += " AND DocExt.Status IN" + CollectionUtils.toSqlList(statusy, false);
				}
		
				// isSingleApplication keeps receipts that have a type-6 link whose target is not
				// linked from any receipt with ExtType 2.
				if (filter.isSingleApplication()) { 
					where += "AND EXISTS (select 1 ";
					
					where += "from Receipt r ";
					where += "where EXISTS (select 1 from receipttoreceipt rr where ( ";

					where += "rr.ReceiptId=receipt.ReceiptId AND ";
					where += "rr.PosId=receipt.posid ";
					
					where += " and type=6 and NOT EXISTS (select 1 from receipt r4 ";
					where += "join ReceiptToReceipt rr2 on(";
					where += "r4.ReceiptId=rr2.ReceiptId AND ";
					where += "  r4.PosId=rr2.PosId AND ";
					where += "  rr.PosId2=rr2.PosId2 AND ";
					where += "  rr.ReceiptId2=rr2.ReceiptId2 ";
					where += " )  ";
	
					where += "  where r4.ExtType=2 ";
					where += ") ";
					where += ") ";
					where += ") ";
					where += ")";				
				}
				
				if (filter.getApplicationIndices().length > 0) {
				
					//Filtrowanie listy dokuemntów po statusie
					ArrayList statusy = new ArrayList();
					
					int[] tab = filter.getApplicationIndices();
					
					for (int lIndex = 0; lIndex < tab.length; lIndex++) { statusy.add(tab[lIndex]); }
					where += " AND DocExt.Status IN" + CollectionUtils.toSqlList(statusy, false);
				}
				
				//Filtrowanie po operatorach
				if (filter.getOperators().size() > 0) {
					
					Iterator it = filter.getOperators().iterator();
					
					String processedString = "(";
					
					while (it.hasNext()) {					
						
						processedString += it.next();
						
						if (it.hasNext()) {					
							processedString += ",";
						}
					}
					 
					processedString += ")";
					where += " AND Receipt.OperatorId IN " + processedString;
				}
				
				//Filtrowanie po danym produkcie
				if (filter.getOperationTypes().size() > 0) {
					
					Iterator it = filter.getOperationTypes().iterator();
					
					String processedString = "(";
					
					while (it.hasNext()) {					
						
						processedString += it.next();
						
						if (it.hasNext()) {					
							processedString += ",";
						}
					}
					 
					processedString += ")";
					
					where += " AND EXISTS (SELECT 1 FROM ReceiptItem WHERE ReceiptItem.ProductId in " + processedString + " AND ReceiptItem.ReceiptId = Receipt.ReceiptId) ";
				}
			}
			
			query += where;
			
			// Rows come back newest first by the chosen date. The WHERE text and parameters are
			// also handed to ReceiptDocumentMapper.
			return SqlDbQueries.openRowIterator(conn, query + " ORDER BY " + dateField + "  DESC", params, new ReceiptDocumentMapper(idFactory, conn, typeN.size() > 0 ? ((Integer) typeN.get(0)).intValue() : 0, where, params), true);
			
	}

	
	
	/**
	 * Czy dla danego typu dokumentu stosować filtr po źródle dokumentu
	 */
	private static boolean isDocumentSourceType(int documentType) {
		
		// Types 1001 and 1007 are the ones that get the DocumentSource filter in
		// buildReceiptQuery.
		switch (documentType) {
		
			case 1001:
			case 1007:
				
				return true;	
	
			default:
				return false;
		}		
	}
	
	/**
	 * Tworzy dodatkowe kolumny selecta dla listy dokumentów sklepowych
	 */
	private static String receiptSelectFragment(DatabaseType dbtype, int type) {
		
		String str = "";
		
		// Type 9 adds the smallest linked ReceiptId2 as ReceiptIdConnected, using LIMIT 1 on
		// PostgreSQL and MySQL and TOP 1 elsewhere. Types 31, 14 and 12 add TaxPayerName, which
		// needs the join from taxPayerJoinFragment.
		if (type == 9) {
		
			if (dbtype == DatabaseType.POSTGRESQL || dbtype == DatabaseType.MYSQL) {
				str += ",(select receiptid2 from ReceiptToReceipt where receiptid=Receipt.ReceiptId and PosId=Receipt.PosId order by ReceiptId2 asc LIMIT 1 ) as ReceiptIdConnected ";
			} else {
				str += ",(select TOP 1 receiptid2 from ReceiptToReceipt where receiptid=Receipt.ReceiptId and PosId=Receipt.PosId order by ReceiptId2 asc) as ReceiptIdConnected ";
			}
			
			
		} else if (type == 31 ||
				type == 14 ||
				type == 9 ||
				type == 12) {
			
			str += ", TaxPayer.Name as TaxPayerName ";		
		}
			
		return str;		
	}
	
	/**
	 * Tworzy join dla listy dokumentów sklepowych
	 */
	private static String taxPayerJoinFragment(int type) {
		
		String str = "";
		
		// The Customer table is joined again under the alias TaxPayer for types 31, 14, 9 and 12.
		if (type == 31 ||
				type == 14 ||
				type == 9 ||
				type == 12) {
			
			str += " LEFT JOIN Customer TaxPayer ON (Receipt.TaxPayerId = TaxPayer.CustomerId) ";		
		}

		return str;			
	}

    static RefreshableView buildReceiptSearchQuery(DbConnection dbConn, int docType, CalendarDate fromDate, CalendarDate toDate, UdrIdFactory idFactory, DocumentDateType dateType, Value2 customerId, FilterSettings settings) throws DataException, SqlParseException {

        String extraFilter = "";
        // The description join with the DescType = 25 condition keeps only receipts that have a
        // type-25 description. The mapper receives the WHERE without that condition.
        String baseQuery = selectReceiptDetailsSql("", "") + " LEFT JOIN ReceiptDescription ON (Receipt.ReceiptId = ReceiptDescription.ReceiptId AND Receipt.PosId = ReceiptDescription.PosId) ";
        ArrayList<StringParameter> params = new ArrayList<>();

        // docType -1 lists types 1001, 1007, 1005 and 1002, while 0 adds no type filter.
        if (docType == -1) {
            extraFilter = " And Receipt.Type in (1001, 1007, 1005, 1002) ";
        } else if (docType != 0) {
            extraFilter = " AND Receipt.Type = :Type ";
            params.add(SqlDbQueries.paramInt("Type", docType));
        }

        String dateColumn = "";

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

        if (fromDate != null) {
            params.add(SqlDbQueries.paramDateTime("Od", fromDate));
            extraFilter += " AND  " + dateColumn + " >= :Od ";
        }
        if (toDate != null) {
            params.add(SqlDbQueries.paramDateTime("Do", toDate));
            extraFilter += " AND " + dateColumn + " < :Do ";
        }
        if (customerId != null && !customerId.isNull()) {
            params.add(SqlDbQueries.paramInt("customerId", idFactory.getIntValue(customerId)));
            extraFilter += " AND receipt.CustomerId = :customerId ";
        }
        if (settings != null) {
            if (settings.getApplicationIndices().length > 0) {
                ArrayList<Integer> statuses = new ArrayList<>();
                for (int i : settings.getApplicationIndices()) {
                    statuses.add(i);
                }
                extraFilter += " AND DocExt.Status IN" + CollectionUtils.toSqlList(statuses, false);
            }
            // Here getOperationTypes values filter OperatorId and getOperators values filter
            // products through ReceiptItem.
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
        String whereClauseOutside = " WHERE Receipt.isActive = 1 " + extraFilter;

        return SqlDbQueries.openRowIterator(dbConn, baseQuery + whereClause + " ORDER BY " + dateColumn + "  DESC", params, new ReceiptDocumentMapper(idFactory, dbConn, docType, whereClauseOutside, params), true);
    }

    static Value2 findLinkedReceipt(DbConnection dbConn, Value2 receiptId, UdrIdFactory idFactory, boolean closeIt) throws SqlParseException, DataException {
        try {
            // Finds the type-1017 receipt that has a type-9 link pointing to the given receipt as
            // its second side; returns null when none exists.
            String query = "SELECT Receipt.PosId, Receipt.ReceiptId FROM Receipt  "
                    + " JOIN ReceiptToReceipt "
                    + " ON (Receipt.PosId = ReceiptToReceipt.PosId"
                    + " AND Receipt.ReceiptId = ReceiptToReceipt.ReceiptId ) "
                    + "WHERE  ReceiptToReceipt.ReceiptId2 = :dReceiptId "
                    + "  AND ReceiptToReceipt.PosId2 = :dPosId "
                    + " AND ReceiptToReceipt.Type =   :dReceiptToReceiptType "
                    + " AND Receipt.Type = :dDocumentType";
            ArrayList<StringParameter> parameters = new ArrayList<>();
            parameters.add(SqlDbQueries.paramInt("dReceiptId", idFactory.getIntArray(receiptId)[1]));
            parameters.add(SqlDbQueries.paramInt("dPosId", idFactory.getIntArray(receiptId)[0]));
            parameters.add(SqlDbQueries.paramInt("dReceiptToReceiptType", 9));
            parameters.add(SqlDbQueries.paramInt("dDocumentType", 1017));
            FieldAccessor line = SqlDbQueries.readStructOrNull(dbConn, query, parameters, (RowTransformer) null, false);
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

    static Value2 findReceiptByDocNr(DbConnection dbConn, String docNr, int docType, UdrIdFactory idFactory, boolean closeIt) throws SqlParseException, DataException {

        try {
            ArrayList<StringParameter> parameters = new ArrayList<>();
            parameters.add(SqlDbQueries.paramString("DocNr", docNr));
            parameters.add(SqlDbQueries.paramInt("Type", docType));

            // Returns the pair id of a receipt with this DocNr and type, or null.
            FieldAccessor line = SqlDbQueries.readStructOrNull(dbConn, selectReceiptIdsByDocNrSql(), parameters, (RowTransformer) null, false);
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

    public static FieldAccessor findReceiptByExternalId(DbConnection dbConn, String externalId, UdrIdFactory idFactory, boolean closeIt) throws SqlParseException {
        try {
            ArrayList<StringParameter> parameters = new ArrayList<>();
            parameters.add(SqlDbQueries.paramString("externalId", externalId));
            // Returns the mapped receipt row or null; the finally closes the connection when
            // asked.
            FieldAccessor line = SqlDbQueries.readStructOrNull(dbConn, selectReceiptByExternalIdSql(), parameters, new ReceiptStatusMapper(idFactory), false);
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

    public static void linkReceipts(Value2 receiptId, Value2 linkedFrom, int linkType, DbConnection dbConnection, UdrIdFactory idFactory) throws SqlParseException, DataException {
        // receiptId becomes the first side (PosId, ReceiptId) and linkedFrom the second side
        // (PosId2, ReceiptId2) of the link row.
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
            throws DbException, SqlParseException, DbConnectionException {
        FieldStruct result = new FieldStruct();
        boolean updateLastUpdate = true;
        boolean existingReceipt = false;
        boolean hasExternalId = false;
        boolean hasOperator = false;
        boolean hasShift = false;
        boolean hasExtType = false;
        boolean hasCustomer = false;
        boolean hasCustomerCard = false;
        boolean hasTaxPayer = false;
        // Only the presence of SetCreationDate counts; its value is not read.
        boolean setCreationDate = document.contains("SetCreationDate");
        int extType = 0;
        ArrayList<StringParameter> params = new ArrayList<>();
        int docType;
        try {
            // A DocId makes this an update of that receipt. Without one, a non-empty ExternalId is
            // looked up and a match is updated; a failed lookup is printed and treated as no
            // match.
            if (document.contains("DocId")) {
                existingReceipt = true;
                int[] id = idFactory.getIntArray(document.getId("DocId"));
                params.add(SqlDbQueries.paramInt("PosId", id[0]));
                params.add(SqlDbQueries.paramInt("ReceiptId", id[1]));
                result.set("DocId", document.getId("DocId"));
            } else {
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
                            params.add(SqlDbQueries.paramInt("PosId", id[0]));
                            params.add(SqlDbQueries.paramInt("ReceiptId", id[1]));
                            result.set("DocId", foundId);
                        }
                    } catch (SqlParseException e) {
                        e.printStackTrace();
                    }
                }
                if (!existingReceipt) {
                    // A new row takes its PosId from the posId argument.
                    params.add(SqlDbQueries.paramInt("PosId", idFactory.getIntValue(posId)));
                }
            }
            if (document.contains("ExternalId") && document.getString("ExternalId").length() > 0) {
                params.add(SqlDbQueries.paramString("ExternalId", document.getString("ExternalId")));
                hasExternalId = true;
            }
            docType = document.getInteger("DocumentType");
            params.add(SqlDbQueries.paramInt("Type", docType));
            if (document.contains("OperatorId") && document.getId("OperatorId") != null && !document.getId("OperatorId").isNull()) {
                params.add(SqlDbQueries.paramInt("OperatorId", idFactory.getIntValue(document.getId("OperatorId"))));
                hasOperator = true;
            }
            if (document.contains("ShiftId") && document.getId("ShiftId") != null && !document.getId("ShiftId").isNull()) {
                // The shift is stored by the first part of its id.
                params.add(SqlDbQueries.paramInt("ShiftId", idFactory.getIntArray(document.getId("ShiftId"))[0]));
                hasShift = true;
            }
            if (document.contains("ExtType")) {
                extType = document.getInteger("ExtType");
                params.add(SqlDbQueries.paramInt("ExtType", extType));
                hasExtType = true;
            }
            // LastUpdateReclamation is bound as LastUpdate and stops the update from using the
            // database clock; the insert statement does not use this value.
            if (document.contains("LastUpdateReclamation")) {
                params.add(SqlDbQueries.paramDate("LastUpdate", document.getDate("LastUpdateReclamation")));
                updateLastUpdate = false;
            }
            if (document.contains("CustomerId")) {
                hasCustomer = true;
                params.add(SqlDbQueries.paramInt("CustomerId", idFactory.getIntValue(document.getId("CustomerId"))));
            }
            if (document.hasValue("CustomerCard")) {
                hasCustomerCard = true;
                params.add(SqlDbQueries.paramString("CustomerCard", document.getString("CustomerCard")));
            }
            if (document.contains("TaxPayerId")) {
                hasTaxPayer = true;
                params.add(SqlDbQueries.paramInt("TaxPayerId", idFactory.getIntValue(document.getId("TaxPayerId"))));
            }
            // DocumentSource is 2 for type 1006, the document's value when present, and 0
            // otherwise; the insert always includes the column.
            if (docType == 1006) {
                params.add(SqlDbQueries.paramInt("DocumentSource", 2));
            } else if (document.contains("DocumentSource")) {
                params.add(SqlDbQueries.paramInteger("DocumentSource", document.getInteger("DocumentSource")));
            } else {
                params.add(SqlDbQueries.paramInt("DocumentSource", 0));
            }
            if (document.contains("IsActive")) {
                params.add(SqlDbQueries.paramInt("IsActive", document.getBoolean("IsActive").booleanValue() ? 1 : 0));
            } else {
                params.add(SqlDbQueries.paramInt("IsActive", 1));
            }
            params.add(SqlDbQueries.paramDate("OperationDate", document.getDate("OperationDate")));
            params.add(SqlDbQueries.paramBigDecimal("TotalBrutto", document.getDecimal("TotalRetailBrutto")));
            params.add(SqlDbQueries.paramBigDecimal("TotalNetto", document.getDecimal("TotalRetailNetto")));
            params.add(SqlDbQueries.paramBigDecimal("TotalToPay", document.getDecimal("TotalToPay")));
            params.add(SqlDbQueries.paramInt("StoreId", idFactory.getIntValue(document.getId("WarehouseId"))));
            params.add(SqlDbQueries.paramInt("IsPending", isPending));
            params.add(SqlDbQueries.paramString("PendingOwner", pendingOwner));
            if (document.contains("PriceLevel")) {
                params.add(SqlDbQueries.paramInteger("PriceLevel", document.getInteger("PriceLEvel")));
            } else {
                params.add(SqlDbQueries.paramTyped("PriceLevel", DataType3.INTEGER));
            }
            if (setCreationDate) {
                params.add(SqlDbQueries.paramDate("Creation", document.getDate("CreationDateTime")));
            }
        } catch (DataException e) {
            rollbackTransaction(dbConn);
            throw new DbException(e.getMessage(), e);
        }
        try {
            if (!existingReceipt) {
                CalendarDate now = DateFactory.now();
                CalendarDate startDateOfYear;
                try {
                    startDateOfYear = DateFactory.of(now.getYear(), 1, 1);
                } catch (DateException e) {
                    e.printStackTrace();
                    startDateOfYear = now;
                }
                int docCounter = 0;
                // A new receipt gets a counter only in pending states 0, 2 and 4; other states
                // store 0. Types 1015 and 31 take it from the premium controller when one is set,
                // the rest from advanceDocumentCounter, counting from January 1 of the current
                // year, or from now if that date cannot be built.
                if (isPending == 0 || isPending == 2 || isPending == 4) {
                    if (premiumService != null && (docType == 1015 || docType == 31)) {
                        DocumentType7 counterType = PosPremiumDb.toDocumentType(ReceiptDocumentBuilder.documentTypeOf(docType));
                        docCounter = premiumService.exportItem(counterType, extType, startDateOfYear, false, false);
                    } else {
                        docCounter = ReceiptDocumentBuilder.advanceDocumentCounter(docType, extType, startDateOfYear, dbConn, false, false);
                    }
                }
                PosDataAccess.readPos(dbConn, posId, idFactory, false);
                String docNumber;
                // The document's DocNumber is used as given; otherwise docNumberFormat is filled
                // with the counter, the current date, the same-day counter, the width and
                // CustomerDocumentNumber.
                if (document.contains("DocNumber")) {
                    docNumber = document.getString("DocNumber");
                } else {
                    DisplayLayout placeholderValues = PlaceholderFormatter.createPlaceholderValues();
                    placeholderValues.setCursorX(docCounter);
                    placeholderValues.setCursorY(docCounter);
                    placeholderValues.setAlignment(DateFactory.now());
                    placeholderValues.setFontSize(sameDayCounter);
                    placeholderValues.setWidth(docNumberWidth);
                    placeholderValues.setLabel(document.getString("CustomerDocumentNumber"));
                    docNumber = PlaceholderFormatter.format(docNumberFormat, placeholderValues);
                }
                params.add(SqlDbQueries.paramString("DocNr", docNumber));
                params.add(SqlDbQueries.paramInt("DocCounter", docCounter));
                // The write returns the generated ReceiptId, which is paired with the POS id into
                // DocId.
                int newReceiptId = SqlDbQueries.executeWrite(dbConn, insertReceiptSql(hasCustomer, hasTaxPayer, hasOperator, hasShift, hasExternalId, true, setCreationDate, hasExtType, hasCustomerCard), params, generatedKeyColumn, false);
                result.set("DocId", idFactory.pairId(idFactory.getIntValue(posId), newReceiptId));
                result.set("DocNumber", docNumber);
                result.set("DocCounter", Integer.valueOf(docCounter));
            } else {
                int docCounter = 0;
                String docNumber;
                // On update, type 1015 without a DocNumber gets a fresh EXTERNAL_RELEASE counter
                // and number; other documents keep the DocNumber they carry. The document's
                // DocCounter is used when present, otherwise this counter, which is 0 outside the
                // type-1015 case.
                if (docType == 1015 && !document.contains("DocNumber")) {
                    DisplayLayout placeholderValues = PlaceholderFormatter.createPlaceholderValues();
                    CalendarDate startDateOfYear = firstDayOfYear();
                    docCounter = premiumService.exportItem(DocumentType7.EXTERNAL_RELEASE, 0, startDateOfYear, false, false);
                    placeholderValues.setCursorX(docCounter);
                    placeholderValues.setCursorY(docCounter);
                    placeholderValues.setAlignment(DateFactory.now());
                    placeholderValues.setFontSize(sameDayCounter);
                    placeholderValues.setWidth(docNumberWidth);
                    placeholderValues.setLabel(document.getString("CustomerDocumentNumber"));
                    docNumber = PlaceholderFormatter.format(docNumberFormat, placeholderValues);
                } else {
                    docNumber = document.getString("DocNumber");
                }
                params.add(SqlDbQueries.paramString("DocNr", docNumber));
                if (document.contains("DocCounter")) {
                    params.add(SqlDbQueries.paramInteger("DocCounter", document.getInteger("DocCounter")));
                    result.set("DocCounter", document.getInteger("DocCounter"));
                } else {
                    params.add(SqlDbQueries.paramInt("DocCounter", docCounter));
                    result.set("DocCounter", Integer.valueOf(docCounter));
                }
                boolean updateCreation = false;
                boolean updateSource = false;
                if (docType == 1006) {
                    updateCreation = true;
                    updateSource = true;
                }
                SqlDbQueries.executeWrite(dbConn, updateReceiptSql(hasCustomer, hasTaxPayer, hasOperator, hasShift, hasExternalId, updateLastUpdate, updateCreation, updateSource, hasExtType, hasCustomerCard), params, "", false);
                // WasUpdated tells saveDocument that an existing receipt was changed.
                result.set("WasUpdated", new Boolean(true));
                result.set("DocNumber", docNumber);
            }
            return result;
        } catch (Throwable e) {
            // Failures here are wrapped but not rolled back; the caller's handler decides.
            throw new DbException(e.getMessage(), e);
        }
    }

    private static CalendarDate firstDayOfYear() {
        CalendarDate date = null;
        try {
            // Returns January 1 of the current year, or null if that date cannot be built.
            date = DateFactory.of(DateFactory.now().getYear(), 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    static RefreshableView findPendingReceipts(DbConnection dbConn, CalendarDate fromDate, CalendarDate toDate, int[] docTypes, UdrIdFactory idFactory) throws SqlParseException {
        ArrayList<StringParameter> params = new ArrayList<>();
        String sql = "SELECT Receipt.* FROM Receipt WHERE ";
        // Each type gets its own parameter, for example {1, 31} gives "( Type = :type0 OR Type =
        // :type1 )".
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
                params.add(SqlDbQueries.paramInt("type" + index, docTypes[index]));
            }
            sql = typeFilter + " ) ";
        } else {
            // no type filter; keeps the following " AND " conditions valid
            sql = sql + " 1 = 1 ";
        }
        if (fromDate != null) {
            params.add(SqlDbQueries.paramDateTime("Od", fromDate));
            sql = sql + " AND receipt.LastUpdate >= :Od ";
        }
        if (toDate != null) {
            params.add(SqlDbQueries.paramDateTime("Do", toDate));
            sql = sql + " AND  receipt.LastUpdate < :Do ";
        }
        // Lists receipts in pending state 2 or 4 in the LastUpdate window, oldest change first.
        String withAnd = sql + " AND ";
        String withPending = withAnd + " ( IsPending = 2 OR IsPending = 4) ";
        return SqlDbQueries.openRowIterator(dbConn, withPending + " ORDER BY receipt.LastUpdate ", params, new ReceiptRowMapper(idFactory), true);
    }

    static RefreshableView findReceiptsByIds(DbConnection dbConn, List receiptIds, UdrIdFactory idFactory) throws DataException, SqlParseException {
        String sql = "SELECT Receipt.* FROM Receipt WHERE ";
        StringBuilder builder = new StringBuilder();
        // The ids are split with a default factory and written into the SQL as numbers, for
        // example "(Receipt.posid = 2 AND Receipt.ReceiptId = 15)". The list needs at least one
        // id, because with none the substring end becomes -4 and throws.
        UdrIdFactory defaultFactory = UdrIdFactoryProvider.create();
        for (Value2 receiptId : (List<Value2>) receiptIds) {
            int posId = defaultFactory.getIntArray(receiptId)[0];
            int id = defaultFactory.getIntArray(receiptId)[1];
            builder.append("(Receipt.posid = ").append(posId).append(" AND ");
            builder.append("Receipt.ReceiptId = ").append(id).append(")");
            builder.append(" OR ");
        }
        // drops the trailing " OR "
        return SqlDbQueries.openRowIterator(dbConn, sql + builder.substring(0, builder.length() - 4), new ArrayList<StringParameter>(), new ReceiptRowMapper(idFactory), true);
    }

    static FieldAccessor findReceiptByPosAndId(DbConnection dbConn, int posId, int receiptId, UdrIdFactory idFactory) throws SqlParseException {
        ArrayList<StringParameter> parameters = new ArrayList<>();
        String sql = "SELECT Receipt.* FROM Receipt WHERE receipt.PosId = :dPosId and receipt.ReceiptId=:dReceiptId";

        parameters.add(SqlDbQueries.paramInt("dPosId", posId));
        parameters.add(SqlDbQueries.paramInt("dReceiptId", receiptId));

        // Returns the mapped row or null; the last argument closes the connection.
        return SqlDbQueries.readStructOrNull(dbConn, sql, parameters, new ReceiptRowMapper(idFactory), true);
    }

    static void updateDeliveryDateTime(DbConnection dbConn, Value2 receiptId, UdrIdFactory idFactory, CalendarDate fromDate, CalendarDate toDate, boolean closeIt) throws SqlParseException, DataException {
        try {
            ArrayList<StringParameter> parameters = new ArrayList<>();
            // Writes toDate as DocExt.DeliveryDateTime of the receipt.
            int[] id = idFactory.getIntArray(receiptId);
            parameters.add(SqlDbQueries.paramInt("PosId", id[0]));
            parameters.add(SqlDbQueries.paramInt("ReceiptId", id[1]));
            parameters.add(SqlDbQueries.paramDateTime("DeliveryDateTime", toDate));
            SqlDbQueries.executeWrite(dbConn, updateDocExtDeliveryDateSql(), parameters, "", false);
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
            ArrayList<StringParameter> parameters = new ArrayList<>();
            int[] id = idFactory.getIntArray(receiptId);
            parameters.add(SqlDbQueries.paramInt("PosId", id[0]));
            parameters.add(SqlDbQueries.paramInt("ReceiptId", id[1]));
            parameters.add(SqlDbQueries.paramString("ExternalId", externalId));

            SqlDbQueries.executeWrite(dbConn, updateReceiptExternalIdSql(), parameters, "", false);
        } finally {
            if (closeIt) {
                dbConn.close();
            }
        }
    }

    static void updateReceiptItemExternalId(DbConnection dbConn, int posId, int receiptId, int receiptItemId, String externalId, boolean closeIt) throws SqlParseException {
        try {
            ArrayList<StringParameter> parameters = new ArrayList<>();
            parameters.add(SqlDbQueries.paramInt("dPosId", posId));
            parameters.add(SqlDbQueries.paramInt("dReceiptId", receiptId));
            parameters.add(SqlDbQueries.paramInt("dReceiptItemId", receiptItemId));
            parameters.add(SqlDbQueries.paramString("dExternalId", externalId));
            SqlDbQueries.executeWrite(dbConn, "update ReceiptItem set ExternalId = :dExternalId where PosId = :dPosId and ReceiptId = :dReceiptId and ReceiptItemId = :dReceiptItemId", parameters, "", false);
        } finally {
            if (closeIt) {
                dbConn.close();
            }
        }
    }

    static String createDocument(DbConnection dbConn, Value2 receiptId, int docType, Value2 numberingReceiptId,
            String docNumberFormat, UdrIdFactory idFactory, int docNumberWidth, boolean closeConnection, int sameDayCounter)
            throws ConfigException2, SqlParseException, DataException {
        try {
            String docNumber = "";

            ArrayList<StringParameter> parameters = new ArrayList<>();
            // Gives an existing receipt a new counter and number. allocateDocNumber appends DocNr
            // and DocCounter to the key parameters before the update runs, and the new number is
            // returned.
            int[] id = idFactory.getIntArray(receiptId);
            parameters.add(SqlDbQueries.paramInt("PosId", id[0]));
            parameters.add(SqlDbQueries.paramInt("ReceiptId", id[1]));
            docNumber = allocateDocNumber(parameters, dbConn, docType, numberingReceiptId, docNumberFormat, idFactory, docNumberWidth, sameDayCounter);
            SqlDbQueries.executeWrite(dbConn, updateReceiptCounterSql(), parameters, "", false);

            return docNumber;
        } finally {
            if (closeConnection) {
                dbConn.close();
            }
        }
    }

    static String setPendingStatus(DbConnection dbConn, Value2 receiptId, int isPending, UdrIdFactory idFactory, boolean closeIt) throws SqlParseException, DataException {
        try {
            String docNumber = "";

            ArrayList<StringParameter> parameters = new ArrayList<>();

            // Sets only IsPending and LastUpdate; the return value is always an empty string.
            int[] id = idFactory.getIntArray(receiptId);

            parameters.add(SqlDbQueries.paramInt("PosId", id[0]));
            parameters.add(SqlDbQueries.paramInt("ReceiptId", id[1]));
            parameters.add(SqlDbQueries.paramInt("IsPending", isPending));

            SqlDbQueries.executeWrite(dbConn, updateReceiptPendingFlagSql(), parameters, "", false);

            return docNumber;
        } finally {
            if (closeIt) {
                dbConn.close();
            }
        }
    }

    private static String allocateDocNumber(ArrayList<StringParameter> parameters, DbConnection dbConn, int docType, Value2 numberingReceiptId, String docNumberFormat,
            UdrIdFactory idFactory, int docNumberWidth, int sameDayCounter) throws ConfigException2, SqlParseException, DataException {
        int docCounter;
        String docNumber = "";
        CalendarDate now = DateFactory.now();
        CalendarDate startDateOfYear;
        try {
            startDateOfYear = DateFactory.of(now.getYear(), 1, 1);
        } catch (DateException e) {
            e.printStackTrace();
            startDateOfYear = now;
        }

        try {
            // The counter comes from nextDocumentNumber for the type, counted from January 1 of
            // the current year. Errors are rethrown as ConfigException2.
            docCounter = ReceiptDocumentBuilder.nextDocumentNumber(docType, startDateOfYear, dbConn, false, false);
        } catch (SqlParseException e) {
            throw new ConfigException2(e.getMessage(), e);
        } catch (DatabaseException dbException2) {
            throw new ConfigException2(dbException2.getMessage(), dbException2);
        }

        try {
            PosDataAccess.readPos(dbConn, numberingReceiptId, idFactory, false);
        } catch (SqlParseException e) {
            throw new ConfigException2(e.getMessage(), e);
        }
        String posName = "";

        DisplayLayout placeholderValues = PlaceholderFormatter.createPlaceholderValues();
        placeholderValues.setCursorX(docCounter);
        placeholderValues.setCursorY(docCounter);
        placeholderValues.setAlignment(DateFactory.now());
        placeholderValues.setFontSize(sameDayCounter);
        placeholderValues.setWidth(docNumberWidth);
        // Formats the number like the header save does, but without CustomerDocumentNumber.
        docNumber = PlaceholderFormatter.format(docNumberFormat, placeholderValues);

        parameters.add(SqlDbQueries.paramString("DocNr", docNumber));
        parameters.add(SqlDbQueries.paramInt("DocCounter", docCounter));
        return docNumber;
    }

    static RefreshableView queryPendingReceipts(DbConnection conn, UdrIdFactory uidFactory, CalendarDate lastUpdate, boolean labelMode) throws SqlParseException {
        ArrayList<Object> sqlParams = SqlDbQueries.newParamList();
        String sql = "select PosId, ReceiptId, IsActive, Type, DocNr, IsPending, PendingOwner, LastUpdate from Receipt ";

        // With a date, receipts changed after it are listed. Without one, those with IsPending 1
        // that are active, or inactive of type 1017, are listed.
        if (lastUpdate != null) {
            sql += " where LastUpdate>:dLastUpdate";
            sqlParams.add(SqlDbQueries.paramDateTime("dLastUpdate", lastUpdate));
        } else {
            sql += " where IsPending=1 and (IsActive=1 or (IsActive=0 AND Type=1017 ))";
        }

        return SqlDbQueries.openRowIterator(conn, sql, sqlParams, new PendingReceiptMapper(uidFactory), labelMode);
    }

    static RefreshableView queryContracts(DbConnection conn, UdrIdFactory uidFactory, CalendarDate lastUpdate, boolean labelMode) throws SqlParseException, DataException {
        ArrayList<Object> sqlParams = SqlDbQueries.newParamList();
        CalendarDate now = DateFactory.now();

        String sql = "select ContractId, IsActive, Name, ContractType, ContractStart, ContractEnd, LastUpdate from Contract ";

        // With a date, contracts changed after it are listed. Without one, active contracts whose
        // start and end dates include today are listed.
        if (lastUpdate != null) {
            sql += " where LastUpdate>:dLastUpdate";
            sqlParams.add(SqlDbQueries.paramDateTime("dLastUpdate", lastUpdate));
        } else {
            sqlParams.add(SqlDbQueries.paramDate("dData", now.copy().toJavaDate()));
            sqlParams.add(SqlDbQueries.paramDate("dData1", now.copy().toJavaDate()));
            sql += " where ContractStart<=:dData and ContractEnd>=:dData1 and IsActive<>0";
        }

        return SqlDbQueries.openRowIterator(conn, sql, sqlParams, new ContractRowMapper(uidFactory), labelMode);
    }

    static void beginTransaction(DbConnection conn) throws CauseWrappedException, DatabaseException, DbConnectionException {
        try {
            // Both failure kinds are rethrown as CauseWrappedException.
            conn.beginTransaction();
        } catch (DatabaseException e) {
            throw new CauseWrappedException(e.getMessage(), e);
        } catch (DbConnectionException e) {
            throw new CauseWrappedException(e.getMessage(), e);
        }
    }

    /**
     * Commit failures are printed and rethrown, so callers do not report success. Rollback
     * failures are printed and not rethrown.
     */
    static void commitTransaction(DbConnection conn) throws DatabaseException, DbConnectionException {
        try {
            conn.commit();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new DatabaseException(e.getMessage(), e);
        } catch (DbConnectionException e) {
            e.printStackTrace();
            throw e;
        }
    }

    static void rollbackTransaction(DbConnection conn) throws DbConnectionException {
        try {
            // Failures are printed and not rethrown, so a failed rollback does not hide the error
            // that caused it.
            conn.rollback();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DbConnectionException e) {
            e.printStackTrace();
        }
    }

    static FieldAccessor applyPendingDocument(FieldAccessor masterTable, DbConnection conn, UdrIdFactory uidFactory, boolean isStockConnect) throws DbException, CauseWrappedException, DatabaseException, DbConnectionException {
        // Within one transaction, sets the receipt's operator, shift and IsPending (0 when
        // absent). ChangeDataSource also sets DocumentSource to 2, and stock changes are applied
        // when isStockConnect is set and the session allows changing stock quantities. The
        // connection is closed on every exit.
        try {
            FieldStruct ret = new FieldStruct();
            ArrayList<Object> sqlParams = new ArrayList<Object>();

            beginTransaction(conn);
            try { //transakcja
                int[] receiptId = uidFactory.getIntArray(masterTable.getValue("DocId"));
                sqlParams.add(SqlDbQueries.paramInt("PosId", receiptId[0]));
                sqlParams.add(SqlDbQueries.paramInt("ReceiptId", receiptId[1]));
                ret.setIdentifier("DocId", masterTable.getValue("DocId").copy());

                sqlParams.add(SqlDbQueries.paramInt("OperatorId", uidFactory.getIntValue(masterTable.getValue("OperatorId"))));
                sqlParams.add(SqlDbQueries.paramInt("ShiftId", uidFactory.getIntArray(masterTable.getValue("ShiftId"))[0]));
                int isPending = 0;
                if (masterTable.hasValue("IsPending"))
                    isPending = masterTable.getInteger("IsPending");
                sqlParams.add(SqlDbQueries.paramInt("IsPending", isPending));
                SqlDbQueries.executeWrite(conn, updateReceiptPendingShiftSql( masterTable.hasValue("ChangeDataSource") && masterTable.getBoolean("ChangeDataSource")), sqlParams, "", false);
                if (isStockConnect && MainApplication.getSessionManager().getChangeStockQuantity())
                    StockDb.applyDocument(masterTable, masterTable.getValue("WarehouseId"), conn, uidFactory, false, false);
            } catch (DataException e1) {
                rollbackTransaction(conn);
                throw new DbException(e1.getMessage(), e1);
            } catch (SqlParseException e1) {
                rollbackTransaction(conn);
                throw new DbException(e1.getMessage(), e1);
            }
            commitTransaction(conn);

            return DataUtils.merge(ret, masterTable);
        } finally {
            conn.close();
        }
    }

    public static void setPendingOwner(Value2 docId, String pendingOwner, int isPending, DbConnection conn, UdrIdFactory uidFactory, boolean isTransaction, boolean mustCLoseConn) throws DbException, CauseWrappedException, DatabaseException, DbConnectionException {
        try {
            ArrayList<Object> sqlParams = new ArrayList<Object>();

            // With isTransaction false the update joins the caller's transaction and no commit or
            // rollback happens here. The connection is closed when mustCLoseConn is set.
            if (isTransaction)
                beginTransaction(conn);
            try { //transakcja
                int[] receitpId = uidFactory.getIntArray(docId);

                sqlParams.add(SqlDbQueries.paramInt("PosId", receitpId[0]));
                sqlParams.add(SqlDbQueries.paramInt("ReceiptId", receitpId[1]));
                sqlParams.add(SqlDbQueries.paramString("PendingOwner", pendingOwner));
                sqlParams.add(SqlDbQueries.paramInt("IsPending", isPending));
                SqlDbQueries.executeWrite(conn, updateReceiptPendingOwnerSql(), sqlParams, "", false);
            } catch (DataException e1) {
                if (isTransaction)
                    rollbackTransaction(conn);
                throw new DbException(e1.getMessage(), e1);
            } catch (SqlParseException e1) {
                if (isTransaction)
                    rollbackTransaction(conn);
                throw new DbException(e1.getMessage(), e1);
            }
            if (isTransaction)
                commitTransaction(conn);

        } finally {
            if (mustCLoseConn)
                conn.close();
        }
    }

    static FieldAccessor applyFormulaDocument(FieldAccessor masterTable, Value2 localContractorUdrId, Value2 localFormulaId, Value2 fromFormula, DbConnection conn, String expTasMessage, UdrIdFactory uidFactory, boolean isClone) throws DbException {
        // Saves the document as a FORMULA receipt, then updates stock from fromFormula. Failures
        // become DbException, and the connection is closed when isClone is set.
        try {
            boolean useMultiDocId = MainApplication.getDatabase().getSettings().isMultiDocIdEnabled();
            FieldAccessor newDoc = ReceiptDocumentBuilder.saveReceipt(masterTable, DocumentType.FORMULA, conn, expTasMessage, localContractorUdrId, localFormulaId, true, false, useMultiDocId);
            StockDb.updateReceiptStock(newDoc.getValue("DocId"), "", fromFormula, true, conn, uidFactory, expTasMessage, true, true);
            return DataUtils.merge(newDoc, masterTable);
        } catch (DataException e1) {
            throw new DbException(e1.getMessage(), e1);
        } catch (SqlParseException e1) {
            throw new DbException(e1.getMessage(), e1);
        } catch (DatabaseException e) {
            e.printStackTrace();
            throw new DbException(e.getMessage(), e);
        } finally {
            if (isClone)
                conn.close();
        }
    }


    public static void setReceiptStatus( DbConnection conn, Value2 docId, int status, UdrIdFactory uidFactory ) throws SqlParseException, DataException {
        ArrayList<Object> sqlParams = new ArrayList<Object>();

        int[] receitpId = uidFactory.getIntArray(docId);
        sqlParams.add(SqlDbQueries.paramInt("PosId", receitpId[0]));
        sqlParams.add(SqlDbQueries.paramInt("ReceiptId", receitpId[1]));
        sqlParams.add( SqlDbQueries.paramInt( "Status", status ) );
        // Runs two updates with no transaction handling of its own, so it belongs inside the
        // caller's transaction: DocExt status first, then the pending flag.
        SqlDbQueries.executeWrite(conn, updateDocExtStatusSql(), sqlParams, "", false);

        // Mark the receipt with pending state 4.
        sqlParams = new ArrayList<Object>();
        sqlParams.add(SqlDbQueries.paramInt("PosId", receitpId[0]));
        sqlParams.add(SqlDbQueries.paramInt("ReceiptId", receitpId[1]));
        sqlParams.add(SqlDbQueries.paramInt("IsPending", 4));
        SqlDbQueries.executeWrite(conn, updateReceiptPendingFlagSql(), sqlParams, "", false);

    }

    public static RefreshableView queryReceiptsWithRoomReservation( DbConnection conn,
                                                                    int[] type,
                                                                    CalendarDate dateFrom, CalendarDate dateTo,
                                                                    UdrIdFactory uidFactory,
                                                                    DocumentDateType dateType,
                                                                    boolean labelMode,
                                                                    FilterSettings fs) throws SqlParseException {

        final StringBuilder sql = new StringBuilder();
        final StringBuilder wherePart = new StringBuilder();

        // type[0] picks the extra column and join, so the array must not be empty. The room
        // reservation id is the text of description type 113, and the WHERE keeps only receipts
        // that have one.
        String withCustomer = receiptSelectFragment( conn.getDatabaseType(), type[0] )
                + ", ReceiptDescription.Description as RoomReservationId ";
        String fromSQL = taxPayerJoinFragment( type[0] )
                + " LEFT JOIN ReceiptDescription ON (Receipt.ReceiptId= ReceiptDescription.ReceiptId AND Receipt.PosId= ReceiptDescription.PosId) ";

        if (labelMode)
            sql.append( selectReceiptDetailsNoStatusSql( withCustomer, fromSQL ) );
        else
            sql.append( selectReceiptDetailsSql( withCustomer, fromSQL ) );

        ArrayList<Object> sqlParams = new ArrayList<Object>();


        wherePart.append(" WHERE ");

        wherePart.append(" ( Receipt.IsPending = 0  OR Receipt.IsPending = 2  OR Receipt.IsPending = 4 ) ");


        // Several types are written inline, for example {31, 1015} gives "IN (31,1015)". A single
        // type of 0 adds no type or isActive condition.
        if (type.length > 1) {
            String typeInString = "";
            for (int x : type)
                typeInString += x + ",";
            wherePart.append(" AND Receipt.Type IN (" + typeInString.substring(0, typeInString.length() - 1) + ") AND Receipt.isActive = 1 ");
        } else {
            if (type[0] != 0) {
                wherePart.append(" AND Receipt.Type = :Type  AND Receipt.isActive = 1 ");
                sqlParams.add(SqlDbQueries.paramInt("Type", type[0]));
            }

        }

        String sOrderHelpField = "";

        String dateFieldName;
        switch (dateType) {
            case OperationDate:
                dateFieldName = "Receipt.OperationDate";
                break;
            case DeliveryDateTime:
                dateFieldName = "DocExt.DeliveryDateTime";
                break;
            case IssueDateTime:
                dateFieldName = "DocExt.IssueDateTime";
                break;
            case LastUpdate:
                dateFieldName = "Receipt.LastUpdate";
                break;
            default:
                dateFieldName = "Receipt.OperationDate";
                break;
        }

        if (dateFrom != null) {
            sqlParams.add(SqlDbQueries.paramDateTime("Od", dateFrom));
            wherePart.append(" AND " + dateFieldName + " >= :Od ");

        }
        if (dateTo != null) {
            sqlParams.add(SqlDbQueries.paramDateTime("Do", dateTo));
            wherePart.append(" AND " + dateFieldName + " < :Do ");

        }


        // getOperationTypes values filter OperatorId here.
        if (fs != null && fs.getOperationTypes().size() > 0) {
            String operatorsInString = "(";
            Iterator<Integer> it = fs.getOperationTypes().iterator();
            while (it.hasNext()) {
                operatorsInString += it.next();
                if (it.hasNext())
                    operatorsInString += ",";
            }
            operatorsInString += ")";
            wherePart.append(" AND Receipt" + ".OperatorId IN " + operatorsInString);
        }
        wherePart.append(" AND ReceiptDescription.DescType = 113 AND ReceiptDescription.Description IS NOT NULL");
        sql.append(wherePart.toString());
        sql.append(" ORDER BY " + dateFieldName + " DESC");

        return SqlDbQueries.openRowIterator(conn, sql.toString(), sqlParams, new ReceiptDocumentMapper(uidFactory, conn, type[0], wherePart.toString(), sqlParams), true);

    }
}
