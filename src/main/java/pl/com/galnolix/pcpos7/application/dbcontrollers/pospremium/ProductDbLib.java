/*
 * Builds SQL text for product reads and runs it through SqlDbQueries and DbFactory, returning
 * either single merged records or RefreshableView cursors whose row builders add stock, lot
 * counts, barcodes, category values, product sets and descriptors. The write side applies
 * exchange-engine messages (product, barcode add and remove, delete-by-external-id,
 * deactivate-all) inside one transaction per call, rolling back and wrapping failures in
 * DataExchangeException. A caller-owned HashMap of external id to IdNameList is shared state: it
 * resolves local ids and records which barcodes each product has, and the write methods update it.
 * Nearly every method takes a close-session flag and closes the connection in finally, or hands
 * ownership to the returned view.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.pcpos7.application.main.YesNoZeroOption;
import pl.com.galnolix.pos72db.Barcode;
import pl.com.galnolix.pos72db.CategoryGroup;
import pl.com.galnolix.pos72db.GastroElement;
import pl.com.galnolix.pos72db.GastroElementList;
import pl.com.galnolix.pos72db.IdNameList;
import pl.com.galnolix.pos72db.LotControlProfile;
import pl.com.galnolix.pos72db.LotStore;
import pl.com.galnolix.pos72db.MessageListener;
import pl.com.galnolix.pos72db.Product;
import pl.com.galnolix.pos72db.ProductCategoryValue;
import pl.com.galnolix.pos72db.ProductDescription;
import pl.com.galnolix.pos72db.ProductDescriptionDao;
import pl.com.galnolix.pos72db.ProductDiff;
import pl.com.galnolix.pos72db.ProductGroupDao;
import pl.com.galnolix.pos72db.ProductRepository;
import pl.com.galnolix.pos72db.SqlCategoryDb;
import pl.com.galnolix.pos72db.UnitNameDb;
import pl.com.galnolix.pos72db.VatRateDbLib;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DetailedException;
import unnamed.ReceiptFlags3;
import unnamed.DataExchangeException;
import unnamed.CollectionUtils;
import unnamed.DbFactory;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.NamedBitSet;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.FieldGetter;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.GroupingTransformer;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

/**
 * All members are static helpers; the class holds no instance state. Transaction calls such as
 * beginTransaction and commitTransaction are called unqualified and are not declared in this
 * class.
 */
public class ProductDbLib extends ProductRepository {
    /**
     * Callers must add named parameters to match the flags: dStoreId when p_mitStock is true and
     * dStoreId2 when p_mitLot is true. The Barcode left join yields one row per barcode, so a
     * product with three barcodes gives three rows and one with none still gives one row with null
     * B columns. The VatRate inner join drops products whose VatRateId has no matching VatRate
     * row.
     */
    private static String selectProductBase(boolean p_mitStock, boolean p_mitLot) {
        String v_sql = "select getDate() as ReadTime, P.* " +
                " , B.Code as BCode, B.IsDefault as BIsDefault, B.Multiplier as BMultiplier, B.ProductName as BProductName, B.PriceLevel as BPriceLevel";
        v_sql += " , VR.Value as VRValue, VR.IsActive as VRIsActive";
        if (p_mitStock) {
            // Stock rows whose StoreId is null are counted for every store; sum gives null when
            // the product has no Stock rows at all.
            v_sql += " , (select sum(Quantity) from Stock S where S.ProductId=P.ProductId and (S.StoreId=:dStoreId or S.StoreId is null)) as Quantity ";
        }
        if (p_mitLot) {
            // LotStore.ENABLED is concatenated into the text as a literal, while the store comes
            // from the separate dStoreId2 parameter; only lots with remaining above zero count.
            v_sql += " , (SELECT COUNT(LotStore.LotId) FROM LotStore WHERE LotStore.remaining > 0 AND LotStore.Status = " + LotStore.ENABLED + " AND LotStore.ProductId = P.ProductId AND LotStore.StoreId=:dStoreId2) as LotStoreAvailableCount ";
        }
        v_sql += " from Product P ";
        v_sql += " left join Barcode B on (B.ProductId=P.ProductId) ";
        v_sql += " join VatRate VR on (P.VatRateId=VR.VatRateId) ";
        return v_sql;
    }

    /**
     * A null IsPending or HideOnPos counts as 0, so such products stay in the result; the order by
     * ProductId keeps all barcode rows of one product next to each other.
     */
    private static String selectActiveProducts(boolean p_mitStock, boolean p_mitLot) {
        String v_sql = selectProductBase(p_mitStock, p_mitLot) + " where P.IsActive=1";
        v_sql += " AND (P.IsPending is null or P.isPending=0) ";
        v_sql += " AND (P.HideOnPos is null or P.HideOnPos=0) ";
        v_sql += " order by P.ProductId";
        return v_sql;
    }

    /**
     * Uses a positional parameter, filled by DbFactory.intParamList in readExternalId.
     */
    private static String selectExternalIdSql() {
        return "SELECT ExternalId FROM Product WHERE ProductId = ? ";
    }

    /**
     * Only products whose group is linked to the POS through PosProductGroup appear, because that
     * join is inner; Barcode and UnitName are left joins. The caller fills :Number and appends its
     * own ORDER BY.
     */
    private static String selectPosProducts(boolean p_withNames) {
        String v_selectPosProduct = "";

        // With p_withNames the per-barcode name and price level columns are added to the select
        // list; otherwise they are absent from the rows.
        if (p_withNames == true) {
            v_selectPosProduct =
                    ", B.ProductName as BProductName"
                            + ", B.PriceLevel as BpriceLevel";
        }

        String v_fromPosproduct =
                " FROM  Product "
                        + "  JOIN  PosProductGroup ON (PosProductGroup.GroupId=Product.GroupId) "
                        + " LEFT JOIN Barcode B ON (B.ProductId=product.ProductId) "
                        + "left join UnitName U on (U.UnitNameId = Product.UnitNameId) ";

        return "SELECT Product.*"
                + ", B.Code as BCode, B.IsDefault as BIsDefault, B.Multiplier as BMultiplier"
                + ", U.Precission as UnitPrecision "
                + v_selectPosProduct
                + v_fromPosproduct
                + " WHERE PosProductGroup.PosId=:Number ";
    }

    /**
     * Same shape as selectPosProducts, narrowed to products changed since :LastUpdate or whose
     * export row for this POS is missing or has ExportStatus 0. The PosProductExport left join
     * matches on both PosId and ProductId, so a product with no export row gets null ExportStatus
     * and is included.
     */
    private static String selectPosProductsChanged(boolean p_withNames) {
        String v_selectPosProduct = "";

        if (p_withNames == true) {
            v_selectPosProduct =
                    ", B.ProductName as BProductName"
                            + ", B.PriceLevel as BpriceLevel";
        }

        String v_fromPosproduct =
                " FROM  Product "
                        + "  JOIN PosProductGroup ON (PosProductGroup.GroupId=Product.GroupId) "
                        + " LEFT JOIN Barcode B ON (B.ProductId=product.ProductId) "
                        + " LEFT JOIN PosProductExport ON (PosProductGroup.PosId=PosProductExport.PosId AND PosProductExport.ProductId =product.ProductId ) "
                        + "left join UnitName U on (U.UnitNameId = Product.UnitNameId)  ";


        return "SELECT Product.*"
                + ", B.Code as BCode, B.IsDefault as BIsDefault, B.Multiplier as BMultiplier"
                + ", U.Precission as UnitPrecision "
                + v_selectPosProduct
                + v_fromPosproduct
                + " WHERE PosProductGroup.PosId=:Number "
                + " AND (Product.LastUpdate>:LastUpdate "
                + " OR PosProductExport.ExportStatus=0 "
                + "OR PosProductExport.ExportStatus is null ) ";
    }

    /**
     * Starts from PosProductExport rows for one POS and keeps those whose product is no longer in
     * any group linked to that POS. :Number2 and :Number3 are separate names for the same POS
     * number, as readProductsByNumberAndPos fills both. Product is left joined, so an export row
     * pointing at a missing product yields null Product columns.
     */
    private static String selectPosProductExports(boolean p_withNames) {
        String v_selectPosProduct = "";

        if (p_withNames == true) {
            v_selectPosProduct =
                    ", B.ProductName as BProductName"
                            + ", B.PriceLevel as BpriceLevel";
        }

        String v_fromPosproduct =
                " FROM  PosProductExport  "
                        + " LEFT JOIN Product ON (PosProductExport.ProductId=Product.ProductId) "
                        + " LEFT JOIN Barcode B ON (B.ProductId=product.ProductId) "
                        + "left join UnitName U on (U.UnitNameId = Product.UnitNameId) ";

        return "SELECT Product.*"
                + ", B.Code as BCode, B.IsDefault as BIsDefault, B.Multiplier as BMultiplier"
                + ", U.Precission as UnitPrecision  "
                + v_selectPosProduct
                + v_fromPosproduct
                + " WHERE posproductexport.productid not in (select productid from product where groupid in (select GroupId from posproductgroup where posproductgroup.PosId=:Number2)) AND "
                + " PosProductExport.PosId=:Number3 ";

    }

    /**
     * Reads one product, optionally with stock; the lot column is never requested here, so only
     * dProductId and, with stock, dStoreId are needed.
     */
    private static String selectProductById(boolean p_withStock) {
        String v_SQL = selectProductBase(p_withStock, false) + "  where  P.productid = :dProductId";
        v_SQL += " order by P.productid";
        return v_SQL;
    }

    /**
     * Ids are inlined into the text by CollectionUtils.toSqlList instead of bound, which is why
     * readProductsFor passes an empty parameter list. The B.IsDefault = 1 condition in WHERE
     * removes products that have no default barcode, even though Barcode is left joined.
     */
    private static String selectDefaultBarcodes(List p_ids) {
        String v_SQL = "SELECT P.ProductId, P.Name, B.Code AS Barcode "
                + " FROM Product P ";
        v_SQL += " LEFT JOIN Barcode B ON (B.ProductId= P.ProductId) ";
        v_SQL += " WHERE B.IsDefault = 1 AND P.ProductId in " + CollectionUtils.toSqlList(p_ids, false);

        return v_SQL;
    }

    /**
     * Reads every product, active or not, but the Barcode inner join drops products that have no
     * barcode at all; one row per barcode.
     */
    private static String selectProductIdentityList() {
        String v_SQL = "select getDate() as ReadTime, P.ExternalId, P.ProductId, P.IsActive "
                + " , B.Code as BCode, B.IsDefault as BIsDefault, B.Multiplier as BMultiplier, B.ProductName as BProductName, B.PriceLevel as BPriceLevel";
        v_SQL += " from Product P ";
        v_SQL += " join Barcode B on (B.ProductId=P.ProductId) ";
        v_SQL += " order by P.ProductId";
        return v_SQL;
    }

    /**
     * Carries no barcode columns; the LastUpdate filter uses >= so a product changed exactly at
     * :dStart is included.
     */
    private static String selectProductIdentity(boolean p_sinceLastUpdate) {
        String v_SQL = "select getDate() as ReadTime, P.ExternalId, P.ProductId, P.IsActive "
                + " ";
        v_SQL += " from Product P ";
        v_SQL += "  ";
        if (p_sinceLastUpdate == true) {
            v_SQL += " WHERE P.LastUpdate >= :dStart";
        }
        v_SQL += " order by P.ProductId";
        return v_SQL;
    }

    /**
     * Same columns as selectProductIdentityList, restricted to products with LastUpdate at or
     * after :dStart; products without barcodes are dropped by the inner join.
     */
    private static String selectProductsUpdatedAll() {
        String v_SQL = "select getDate() as ReadTime, P.ExternalId, P.ProductId, P.IsActive "
                + " , B.Code as BCode, B.IsDefault as BIsDefault, B.Multiplier as BMultiplier, B.ProductName as BProductName, B.PriceLevel as BPriceLevel";
        v_SQL += " from Product P ";
        v_SQL += " join Barcode B on (B.ProductId=P.ProductId) ";
        v_SQL += " WHERE P.LastUpdate >= :dStart";
        v_SQL += " order by P.ProductId";
        return v_SQL;
    }

    /**
     * Uses one positional parameter for the product id. UnitName and VatRate are inner joins, so a
     * product missing either gives no row; Barcode and ProductGroup are left joins, giving one row
     * per barcode. Group columns carry a PG prefix so they do not clash with P.* columns.
     */
    private static String selectProductWithDetails() {
        String v_SQL = " select P.* , getDate() as ReadTime"
                + " , VR.IsActive as VRIsActivate,VR.Value"
                + ", UN.IsActive as UNIsActive, UN.Precission,UN.Name as UNName, "
                + "B.Code,B.Multiplier,B.IsDefault"
                + ", PG.Name as PGName "
                + ", PG.GroupId as PGGroupId"
                + ", PG.IsActive as PGIsActive "
                + ", PG.ExternalId as PGExternalId ";
        v_SQL += ", PG.CustomerAge as PGCustomerAge"
                + ", PG.QuantityRequired as PGQuantityRequired"
                + ", PG.WeightRequired as PGWeightRequired";
        v_SQL += ", PG.SerialNumberRequired as PGSerialNumberRequired ";
        v_SQL += ",b.ProductName as BarcodeProductName "
                + ",b.PriceLevel as BarcodePriceLevel";
        v_SQL += " from Product P "
                + "join UnitName UN on (P.UnitNameId = UN.UnitNameId) "
                + "join VatRate VR on (P.VatRateId=VR.VatRateId) "
                + "left join Barcode B on (P.ProductId=B.ProductId) "
                + "left join ProductGroup PG on (P.GroupId=PG.GroupId) where P.ProductId = ?";

        return v_SQL;
    }

    /**
     * Column list matches selectProductWithDetails, but the id list is built from integers inlined
     * into the text rather than bound parameters.
     */
    private static String selectProductsByIds(UdrIdFactory p_factory, Value2[] p_values) {
        String v_SQL = " select P.* , getDate() as ReadTime"
                + " , VR.IsActive as VRIsActivate,VR.Value"
                + ", UN.IsActive as UNIsActive, UN.Precission,UN.Name as UNName,"
                + " B.Code,B.Multiplier,B.IsDefault ,"
                + " PG.Name as PGName ,"
                + " PG.GroupId as PGGroupId, "
                + "PG.IsActive as PGIsActive , "
                + "PG.ExternalId as PGExternalId ";
        v_SQL += ", PG.CustomerAge as PGCustomerAge, "
                + "PG.QuantityRequired as PGQuantityRequired, "
                + "PG.WeightRequired as PGWeightRequired";
        v_SQL += ", PG.SerialNumberRequired as PGSerialNumberRequired ";
        v_SQL += ", b.ProductName as BarcodeProductName ,b.PriceLevel as BarcodePriceLevel";
        v_SQL += " from Product P join UnitName UN on (P.UnitNameId = UN.UnitNameId)"
                + " join VatRate VR on (P.VatRateId=VR.VatRateId)"
                + " left join Barcode B on (P.ProductId=B.ProductId) "
                + "left join ProductGroup PG on (P.GroupId=PG.GroupId) "
                + "where P.ProductId IN ";
        // Each id is converted by the factory and written in order; for ids 7, 9 and 12 the tail
        // becomes "IN (7,9,12)". The opening parenthesis is written only before the first id and
        // the closing one only after the last.
        try {
            for (int v_Index = 0; v_Index < p_values.length; v_Index++) {
                if (v_Index == 0) {
                    v_SQL += "(";
                }
                v_SQL += p_factory.getIntValue(p_values[v_Index]);
                if (v_Index != p_values.length - 1) {
                    v_SQL += ",";
                } else {
                    v_SQL += ")";
                }
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        }
        // A single id needs no ordering; with two or more, ORDER BY keeps all rows of one product
        // together.
        if (p_values.length > 1) {
            v_SQL += " ORDER BY P.ProductId ";
        }
        return v_SQL;
    }

    @SuppressWarnings("unchecked")
    public static FieldAccessor productReadById(UdrIdFactory p_idFactory, Value2 p_productId, DbConnection p_db, boolean p_withStock, Value2 p_storeId, PromotionBook p_promotions, boolean p_withLot, boolean p_closeSession, PremiumController p_controller, boolean p_setPosStatus)
            throws DetailedException {
        try {
            // The product id is converted through the id factory into the dProductId parameter.
            ArrayList v_params = SqlDbQueries.singleConvertedParam("dProductId", p_productId, p_idFactory);
            if (p_withStock) {
                // dStoreId is only added when stock is requested, matching the stock subquery in
                // selectProductBase; without stock p_storeId may be null.
                v_params.add(SqlDbQueries.param("dStoreId", p_idFactory.getIntValue(p_storeId)));
            }
            // The builder is created with null category and set maps and a null descriptor map, so
            // those enrichments are absent here; the gastro read is passed false so it does not
            // close the shared connection.
            return DataUtils.merge(SqlDbQueries.readStructVert(p_db, selectProductById(p_withStock), v_params, new ProductRecordBuilder(p_idFactory, p_withStock, p_promotions, p_db, null, null, p_withLot, true, p_setPosStatus, null), "Błąd w funkcji TDbLibProduct.productReadById", false), readGastroSet(p_idFactory, p_productId, p_db, false));
        } catch (Throwable e) {
            throw new DetailedException(e.getMessage(), e);
        } finally {
            if (p_closeSession)
                p_db.close();
        }
    }

    /**
     * The view is opened with p_closeSession, so when the flag is set the view closes p_db. On
     * failure the connection is closed here under the same flag.
     */
    public static RefreshableView readProductsFor(UdrIdFactory p_idFactory, List p_ids, DbConnection p_db, boolean p_closeSession) throws DetailedException {
        try {
            // Left empty because the ids are already inlined into the SQL by
            // selectDefaultBarcodes.
            ArrayList v_params = new ArrayList();
            return SqlDbQueries.openRowIterator(p_db, selectDefaultBarcodes(p_ids), v_params, (RowTransformer) null, p_closeSession);
        } catch (Throwable e) {
            if (p_closeSession)
                p_db.close();
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public static FieldAccessor readGastroSet(UdrIdFactory p_idFactory, Value2 p_productId, DbConnection p_db, boolean p_closeSession) throws DetailedException {
        try {
            FieldStruct v_allRecord = new FieldStruct();
            ArrayList v_params = new ArrayList();
            // The product id is bound once for the element query and bound again per element
            // below, with that element's Ordinal.
            v_params.add(SqlDbQueries.param("parGastroSetProductId", p_idFactory.getIntValue(p_productId)));

            // SQL do zestawu gastro, odczyt standardowy
            StringBuilder v_querySetGastroSQL = new StringBuilder();
            v_querySetGastroSQL.append("select * from GastroElement ");
            v_querySetGastroSQL.append("where GastroSetProductId=:parGastroSetProductId ");
            v_querySetGastroSQL.append("order by GastroElementOrdinal asc ");
            // SQL do listy towarów składnika zestawu gastro
            StringBuilder v_querySetGastroListSQL = new StringBuilder();
            v_querySetGastroListSQL.append("select GastroElementList.GastroSetProductId, GastroElementList.Ordinal, GastroElementList.ListOrdinal, GastroElementList.ElementProductId, GastroElementList.Price, GastroElementList.Quantity, GastroElementList.IsDefault,GastroElementList.IsPriceFromProduct, Product.ExternalId, Product.Price1 as priceFromProduct ");
            // The inner join with Product drops list rows whose ElementProductId has no Product
            // row; Product.Price1 is exposed as priceFromProduct next to the list's own Price.
            v_querySetGastroListSQL.append("from GastroElementList join Product on (GastroElementList.ElementProductId=Product.ProductId) ");
            v_querySetGastroListSQL.append("where GastroSetProductId=:parGastroSetProductId and Ordinal=:parOrdinal ");

            // Odczyt składników
            RefreshableView v_viewGastroSet = SqlDbQueries.openVertIterator(p_db, v_querySetGastroSQL.toString(), v_params, (GroupingTransformer) null, false);
            StructValue v_gastroSetArr = new StructValue(DataType4.STRUCT);
            while (v_viewGastroSet.next()) {
                // Struktura pojedynczego składnika
                FieldAccessor v_currentSet = v_viewGastroSet.getModel();
                // Parametry pod odczyt listy pozycji pojedynczego składnika
                ArrayList v_setParams = new ArrayList();
                v_setParams.add(SqlDbQueries.param("parGastroSetProductId", p_idFactory.getIntValue(p_productId)));
                // The ordinal read from the current element row selects only that element's list
                // entries.
                v_setParams.add(SqlDbQueries.param("parOrdinal", v_currentSet.getInteger("Ordinal")));
                // Lista elementów składnika
                RefreshableView v_gastroSetElements = SqlDbQueries.openVertIterator(p_db, v_querySetGastroListSQL.toString(), v_setParams, (GroupingTransformer) null, false);
                StructValue v_gastroSetElementsArr = new StructValue(DataType4.STRUCT);
                while (v_gastroSetElements.next()) {
                    // Struktura konkretnego towaru zestawu
                    FieldStruct v_currentGastroSetElement = DataUtils.toMutable(v_gastroSetElements.getModel());
                    // Copies the element's WyliczenieCeny onto each listed product only when
                    // hasField reports true for that field on the element.
                    if (v_currentSet.hasField("WyliczenieCeny")) {
                        v_currentGastroSetElement.setInteger("WyliczenieCeny", v_currentSet.getInteger("WyliczenieCeny"));
                    }
                    v_gastroSetElementsArr.add(v_currentGastroSetElement);
                }
                FieldStruct v_gastroSetElementsRecord = new FieldStruct();
                // The element list is wrapped in a struct under Produkty so it can be merged onto
                // the element record.
                v_gastroSetElementsRecord.setTable("Produkty", v_gastroSetElementsArr);
                // Konkretny składnik zestawu
                v_gastroSetArr.add(DataUtils.merge(v_currentSet, v_gastroSetElementsRecord));
            }
            v_allRecord.setTable("Skladniki", v_gastroSetArr);

            FieldStruct v_record = new FieldStruct();
            // The outer wrapper puts the whole set under GastroSet, so merging it into a product
            // record adds a single field.
            v_record.setStruct("GastroSet", v_allRecord);
            return v_record;
        } catch (SqlParseException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (Throwable e) {
            throw new DetailedException(e.getMessage(), e);
        } finally {
            if (p_closeSession)
                p_db.close();
        }
    }

    /**
     * Returns the ProductId of the row matching the external id, optionally only an active one, or
     * null when no row is found. Exceptions pass to the caller unchanged; only the connection
     * close depends on p_closeSession.
     */
    public static Integer findProductIdByExternalId(DbConnection p_db, String p_externalId, boolean p_onlyActive, boolean p_closeSession) throws SqlParseException, DataException {
        try {
            String v_SQL = "select ProductId from Product where ExternalId = :dExternalId";
            if (p_onlyActive)
                v_SQL += " and IsActive = 1";
            ArrayList v_params = SqlDbQueries.newParamList();
            v_params.add(SqlDbQueries.param("dExternalId", p_externalId));
            FieldAccessor v_result = SqlDbQueries.readStructOrNull(p_db, v_SQL, v_params, (RowTransformer) null, false);
            // readStructOrNull gives null for no row, which turns into a null return; callers that
            // unbox the result into int get a NullPointerException on a miss.
            if (v_result != null)
                return DataUtils.toInteger(v_result.getObject("ProductId"));
            return null;
        } finally {
            if (p_closeSession)
                p_db.close();
        }
    }

    /**
     * Maps each external id found in Product to a struct holding a ProductId identifier and the
     * ProductType as Type. Ids that match no row are simply absent from the map, and when several
     * rows share an external id the last row read wins.
     */
    public static HashMap mapProductsByExternalIds(DbConnection p_db, HashSet p_ids, boolean p_closeSession) throws SqlParseException, DataException {
        UdrIdFactory v_factory = UdrIdFactoryProvider.create();
        HashMap v_results = new HashMap();
        try {
            ArrayList v_params = SqlDbQueries.newParamList();
            String v_externalIds = "";
            // Each id gets its own named parameter dExternalId0, dExternalId1, and so on; for two
            // ids the list text is ":dExternalId0,:dExternalId1,".
            Iterator it = p_ids.iterator();
            int v_paramIndex = 0;
            while (it.hasNext()) {
                String v_paramName = "dExternalId" + v_paramIndex++;
                v_externalIds += ":" + v_paramName + ",";
                v_params.add(SqlDbQueries.param(v_paramName, (String) it.next()));
            }
            // The substring drops the trailing comma, so p_ids must not be empty: with no ids the
            // call becomes substring(0, -1), which throws StringIndexOutOfBoundsException.
            String queryProduct = "SELECT ProductId,ProductType,ExternalId FROM Product WHERE ExternalId IN (" + v_externalIds.substring(0, v_externalIds.length() - 1) + ")";
            RefreshableView v_view = SqlDbQueries.openRowIterator(p_db, queryProduct, v_params, (RowTransformer) null, false);
            while (v_view.next()) {
                FieldAccessor v_record = v_view.getModel();
                FieldStruct v_product = new FieldStruct();
                // The integer ProductId is wrapped as an identifier by a factory created locally
                // from UdrIdFactoryProvider, not one passed in.
                v_product.setIdentifier("ProductId", v_factory.intId(v_record.getInteger("ProductId").intValue()));
                v_product.setInteger("Type", v_record.getInteger("ProductType"));
                v_results.put(v_record.getString("ExternalId"), v_product);
            }

            return v_results;
        } finally {
            if (p_closeSession)
                p_db.close();
        }
    }

    /**
     * Looks up only active products. Although ProductType and ExternalId are selected, only the
     * ProductId identifier is copied into the returned struct; null is returned when no active row
     * matches.
     */
    public static FieldAccessor readProductIdByExternalId(DbConnection p_db, String p_externalId, boolean p_closeSession) throws SqlParseException, DataException {
        UdrIdFactory v_factory = UdrIdFactoryProvider.create();

        try {
            String v_SQL = "SELECT ProductId, ProductType, ExternalId FROM Product WHERE ExternalId =:dExternalId " +
                    " AND isActive = 1";
            ArrayList v_params = SqlDbQueries.newParamList();
            v_params.add(SqlDbQueries.param("dExternalId", p_externalId));
            FieldAccessor v_record = SqlDbQueries.readStructOrNull(p_db, v_SQL, v_params, (RowTransformer) null, false);

            if (v_record == null)
                return null;

            FieldStruct v_product = new FieldStruct();
            v_product.setIdentifier("ProductId", v_factory.intId(v_record.getInteger("ProductId").intValue()));

            return v_product;

        } finally {
            if (p_closeSession)
                p_db.close();
        }
    }

    // odczyt aktywnych towarów wraz z wartościami kategorii, zestawami i deskryptorami
    @SuppressWarnings("unchecked")
    public static RefreshableView loadProductCatalog(UdrIdFactory p_idFactory, DbConnection p_db, Value2 p_storeId, boolean p_withStock, PromotionBook p_promotions, boolean p_withLot, boolean p_setPosStatus, boolean p_withStock2) throws SqlParseException, DataException {
        ArrayList v_params = new ArrayList();
        try {
            // Parameter names must match the columns selectActiveProducts adds for the same two
            // flags; a mismatch would leave a named parameter unbound.
            if (p_withStock)
                v_params.add(SqlDbQueries.param("dStoreId", p_idFactory.getIntValue(p_storeId)));
            if (p_withStock2)
                v_params.add(SqlDbQueries.param("dStoreId2", p_idFactory.getIntValue(p_storeId)));
        } catch (Throwable e) {
            p_db.close();
            throw new SqlParseException(e.getMessage(), e);
        }
        // Both helper reads run to completion and close their own views before the main view is
        // opened on the same connection; passing null means no date filter, so every product's
        // values are loaded.
        HashMap v_catValues = mapCategoryValues(p_idFactory, readCategoryValues(p_idFactory, p_db, null));
        HashMap v_sets = mapProductSets(p_idFactory, readProductSets(p_idFactory, p_db, null));
        HashMap v_deskryptorGroup = ProductDescription.findUpdatedSince(p_db, null, false);

        // The view is opened with closing on; p_db is closed when the caller closes the view, not
        // here.
        return SqlDbQueries.openVertIterator(p_db, selectActiveProducts(p_withStock, p_withStock2), v_params, new ProductRecordBuilder(p_idFactory, p_withStock, p_promotions, p_db, v_catValues, v_sets, p_withLot, true, p_setPosStatus, v_deskryptorGroup), true);
    }

    @SuppressWarnings("unchecked")
    private static HashMap mapCategoryValues(UdrIdFactory p_factory, RefreshableView p_data) {
        HashMap v_catValues = new HashMap();
        try {
            while (p_data.next()) {
                FieldAccessor v_record = p_data.getModel();
                int v_productId = DataUtils.toInteger(v_record.getObject("ProductId"));
                int v_categoryValueId = DataUtils.toInteger(v_record.getObject("CategoryValueId"));
                int v_categoryId = DataUtils.toInteger(v_record.getObject("CategoryId"));
                FieldStruct v_value = new FieldStruct();
                v_value.setIdentifier("CatVal", p_factory.pairId(v_categoryValueId, v_categoryId));
                v_value.setIdentifier("Cat", p_factory.intId(v_categoryId));
                StructValue set = (StructValue) v_catValues.get(Integer.toString(v_productId));
                // The first row for a product creates its list; the put below stores it, and for
                // later rows it re-stores the same list object.
                if (set == null)
                    set = new StructValue(DataType4.STRUCT);
                set.add(v_value);
                v_catValues.put(Integer.toString(v_productId), set);
            }
        } catch (DataException e) {
            e.printStackTrace();
        } finally {
            // The view is closed in finally, whether or not reading failed.
            p_data.close();
        }
        return v_catValues;
    }

    @SuppressWarnings("unchecked")
    private static HashMap mapProductSets(UdrIdFactory p_factory, RefreshableView p_data) {
        HashMap v_products = new HashMap();
        try {
            while (p_data.next()) {
                FieldAccessor v_record = p_data.getModel();
                int v_mainProductId = DataUtils.toInteger(v_record.getObject("MainProductId"));
                Integer v_setType = v_record.getInteger("SetType");
                Integer v_setSubType = v_record.getInteger("SetSubType");
                // SetElementId goes through DataUtils.toInteger and is assigned to an int, so the
                // conversion must yield a value for every row read.
                int v_setElementId = DataUtils.toInteger(v_record.getObject("SetElementId"));
                FieldStruct v_value = new FieldStruct();
                v_value.setIdentifier("MainProductId", p_factory.intId(v_mainProductId));
                v_value.setInteger("SetType", v_setType);
                v_value.setInteger("SetSubType", v_setSubType);
                v_value.setIdentifier("SetElementId", p_factory.intId(v_setElementId));
                StructValue v_list = (StructValue) v_products.get(Integer.toString(v_mainProductId));
                if (v_list == null)
                    v_list = new StructValue(DataType4.STRUCT);
                v_list.add(v_value);
                v_products.put(Integer.toString(v_mainProductId), v_list);
            }
        } catch (DataException e) {
            e.printStackTrace();
        } finally {
            p_data.close();
        }
        return v_products;
    }

    /**
     * Returns every product with its barcodes through ProductWithBarcodesMapper; the view is
     * opened with closing on, so it owns p_db.
     */
    static RefreshableView readAllProducts(UdrIdFactory p_factory, DbConnection p_db) throws SqlParseException {
        ArrayList v_barcodes = new ArrayList();
        ArrayList v_params;
        try {
            v_params = new ArrayList();
        } catch (Throwable e) {
            p_db.close();
            throw new SqlParseException(e.getMessage(), e);
        }
        // The true passed to the mapper matches a query that carries barcode columns;
        // readProductsUpdatedSince passes false with a query that has none.
        return SqlDbQueries.openVertIterator(p_db, selectProductIdentityList(), v_params, new ProductWithBarcodesMapper(p_factory, true), true);
    }

    /**
     * With p_since null every product is returned; otherwise only those with LastUpdate at or
     * after p_since. The flag chosen here must agree with the parameter list, since the :dStart
     * filter is only in the SQL when v_sinceLastUpdate is true.
     */
    static RefreshableView readProductsUpdatedSince(UdrIdFactory p_factory, DbConnection p_db, CalendarDate p_since, boolean p_closeSession)
            throws SqlParseException {
        ArrayList v_barcodes = new ArrayList();

        ArrayList v_params;

        boolean v_sinceLastUpdate = false;
        try {
            if (p_since != null) {
                v_params = buildDateParams(p_since);
                v_sinceLastUpdate = true;
            } else
                v_params = new ArrayList();
        } catch (Throwable e) {
            p_db.close();
            throw new SqlParseException(e.getMessage(), e);
        }
        return SqlDbQueries.openVertIterator(p_db, selectProductIdentity(v_sinceLastUpdate), v_params,
                new ProductWithBarcodesMapper(p_factory, false), p_closeSession);
    }

    /**
     * p_since is required here: buildDateParams always binds dStart. The view takes ownership of
     * p_db; on any failure before that the connection is closed and the error wrapped.
     */
    static RefreshableView readProductsUpdatedSinceAll(UdrIdFactory p_factory, DbConnection p_db, CalendarDate p_since)
            throws DetailedException {
        ArrayList v_params;

        try {
            v_params = buildDateParams(p_since);
            return SqlDbQueries.openVertIterator(p_db, selectProductsUpdatedAll(), v_params,
                    new ProductWithBarcodesMapper(p_factory, true), true);
        } catch (SqlParseException e1) {
            p_db.close();
            throw new DetailedException(e1.getMessage(), e1);
        } catch (Throwable e) {
            p_db.close();
            throw new DetailedException(e.getMessage(), e);
        }
    }

    /**
     * Reads the ExternalId of one product through ExternalIdMapper; the product id is bound
     * positionally by DbFactory.intParamList.
     */
    public static String readExternalId(Value2 p_id, DbConnection p_db,
                                        UdrIdFactory p_factory, boolean p_closeSession) throws SqlParseException, DataException {
        ArrayList v_params = DbFactory.intParamList(p_id, p_factory);
        String v_SQL = selectExternalIdSql();
        FieldAccessor v_record = DbFactory.readStruct(p_db, v_SQL, v_params, new ExternalIdMapper(), "blad podczas odczytu externalId produktu", p_closeSession);
        return v_record.getString("ExternalId");
    }

    @SuppressWarnings("unchecked")
    static FieldAccessor[] readProductsByIds(Value2[] p_productIds,
                                             DbConnection p_db, PromotionBook p_promotions, boolean p_withStock,
                                             boolean p_withLot, YesNoZeroOption p_setPosStatus, boolean p_closeSession) throws SqlParseException {
        try {
            String v_SQL = selectProductsByIds(PosPremiumDb.getSessionProvider(), p_productIds);
            ArrayList v_params = DbFactory.newParamList();
            RefreshableView v_view = DbFactory.readIterator(p_db, v_SQL, v_params, new ProductRowConverter(true, p_promotions, p_db, p_withStock, p_withLot, p_setPosStatus), false);
            ArrayList v_records = new ArrayList();
            FieldAccessor v_result[] = null;
            try {
                // An exception while stepping the view is printed and not rethrown, so the array
                // then holds only the rows read before the failure.
                while (v_view.next()) {
                    v_records.add(v_view.getModel());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (v_view != null)
                    v_view.close();
            }
            // The array is sized to the rows actually read, so it may be shorter than
            // p_productIds, and one product can appear once per barcode row.
            v_result = new FieldAccessor[v_records.size()];
            v_records.toArray(v_result);

            return v_result;
        } finally {
            if (p_closeSession)
                p_db.close();
        }
    }

    @SuppressWarnings("unchecked")
    static ArrayList readProductsBatched(Value2[] p_productIds, Value2 p_storeId, UdrIdFactory p_idFactory, DbConnection p_db, PromotionBook p_promotions, boolean p_withStock, boolean p_withLot, boolean p_visibleOnly, boolean p_activeOnly, boolean p_closeSession) throws SqlParseException {
        ArrayList<Value2[]> v_splittedProductIds = new ArrayList<Value2[]>();
        ArrayList<Value2> v_splittedProductIdsBuffer;
        final int v_batchSize = 50;

        RefreshableView v_view = null;

        // Dzielimy tablicę identyfikatorów na paczki
        v_splittedProductIdsBuffer = new ArrayList<Value2>();
        if (p_productIds == null) {
            // A single null chunk means "no id filter" rather than "no rows".
            v_splittedProductIds.add(null);
        } else {
            // For 120 ids this produces chunks of 50, 50 and 20: the buffer is emitted and cleared
            // each time it reaches 50, and the remainder is emitted after the loop.
            for (int v_id = 0; v_id < p_productIds.length; v_id++) {
                v_splittedProductIdsBuffer.add(p_productIds[v_id]);
                if (v_splittedProductIdsBuffer.size() == v_batchSize) {
                    // Batch size osiągnięty, tworzenie nowego batcha
                    v_splittedProductIds.add(v_splittedProductIdsBuffer.toArray(new Value2[v_batchSize]));
                    v_splittedProductIdsBuffer.clear();
                }
            }
            if (v_splittedProductIdsBuffer.size() > 0) {
                v_splittedProductIds.add(v_splittedProductIdsBuffer.toArray(new Value2[v_splittedProductIdsBuffer.size()]));
            }
        }

        try {
            ArrayList<FieldAccessor> v_products = new ArrayList<FieldAccessor>();
            for (Value2[] v_batch : v_splittedProductIds) {
                // Each batch opens a new view over the same connection. Only the last view is
                // closed in finally.
                v_view = loadBarcodesForProducts(v_batch, p_storeId, p_idFactory, p_db, p_promotions, p_withLot, p_visibleOnly, p_activeOnly);
                try {
                    while (v_view.next()) {
                        v_products.add(v_view.getModel());
                    }
                } catch (Exception e) {
                    throw new SqlParseException(e.getMessage(), e);
                }
            }
            return v_products;
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (v_view != null)
                v_view.close();
            if (p_closeSession)
                p_db.close();
        }
    }

    /**
     * Reads a single product with unit, VAT, group and barcode columns through
     * ProductRowConverter, using the session provider to convert the id for the positional
     * parameter. The read itself never closes the connection; finally does, when p_closeSession is
     * set.
     */
    static FieldAccessor readProductWithDetails(Value2 p_id, DbConnection p_db, PromotionBook p_promotions,
                                                CalendarDate p_since, boolean p_noFullDeliveryOnly, boolean p_setPosStatus, YesNoZeroOption isLotFlagInPos, boolean p_closeSession) throws SqlParseException, DataException {
        try {
            return DbFactory.readStruct(p_db, selectProductWithDetails(),
                    DbFactory.intParamList(p_id, PosPremiumDb.getSessionProvider()),
                    new ProductRowConverter(true, p_promotions, p_db, p_since, p_noFullDeliveryOnly, p_setPosStatus, isLotFlagInPos),
                    "Błąd w funkcji TDbLibProduct.productReadById", false);
        } finally {
            if (p_closeSession) {
                p_db.close();
            }
        }
    }

    /**
     * Four positional values in the order MainProductId, SetType, setSubType, SetElementId;
     * writeProduct uses it when a ProductSet entry carries SetElementId.
     */
    private static String insertCategoryValueSql() {
        return "INSERT INTO ProductSet(MainProductId,SetType,setSubType,SetElementId) VALUES(?,?,?,?)";
    }

    /**
     * Three positional values in the order MainProductId, SetType, setSubType; writeProduct uses
     * it when a ProductSet entry has no SetElementId.
     */
    private static String selectLastUpdateSql() {
        return "INSERT INTO ProductSet(MainProductId,SetType,setSubType) VALUES(?,?,?)";
    }

    /**
     * Positional order is IsDefault, Multiplier, Code, as filled by addProductBarcode. The WHERE
     * matches Code only, so every Barcode row with that code is updated whatever its ProductId.
     */
    private static String updateBarcodeDefault() {
        return "UPDATE Barcode SET IsDefault=? , Multiplier=? where Code=?";
    }

    /**
     * With p_since set, only products changed strictly after that date are read (LastUpdate >
     * :dStart), while the product query uses >=, so a product changed exactly at p_since has its
     * row exported without its category values.
     */
    private static RefreshableView readCategoryValues(UdrIdFactory p_factory, DbConnection p_db, CalendarDate p_since) throws SqlParseException {
        ArrayList v_params = new ArrayList();
        if (p_since != null) {
            v_params = buildDateParams(p_since);
        }
        String v_SQL = "select PCV.ProductId as ProductId, PCV.CategoryValueId as CategoryValueId, CategoryId from ProductCategoryValue PCV join CategoryValue CV on (PCV.CategoryValueId = CV.CategoryValueId) ";
        if (p_since != null) {
            v_SQL += " where ProductId in (select ProductId from Product P where P.LastUpdate > :dStart) ";
        }
        v_SQL += "order by PCV.ProductId ";
        // Rows come ordered by product id; the view is opened without closing so the connection
        // stays open for the main product query, and mapCategoryValues closes the view itself.
        return SqlDbQueries.openRowIterator(p_db, v_SQL, v_params, (RowTransformer) null, false);
    }

    /**
     * Same date filter and ownership rules as readCategoryValues, applied to ProductSet by
     * MainProductId.
     */
    private static RefreshableView readProductSets(UdrIdFactory p_factory, DbConnection p_db, CalendarDate p_since) throws SqlParseException {
        ArrayList v_params = new ArrayList();
        if (p_since != null) {
            v_params = buildDateParams(p_since);
        }
        String v_SQL = "select * from ProductSet ";
        if (p_since != null) {
            v_SQL += " where MainProductId in (select ProductId from Product P where P.LastUpdate > :dStart) ";
        }
        v_SQL += "order by MainProductId ";
        return SqlDbQueries.openRowIterator(p_db, v_SQL, v_params, (RowTransformer) null, false);
    }

    /**
     * Exports products changed since p_since, plus every product that p_promotions reports as
     * having a promotion between p_since and now. Category values, product sets and descriptors
     * are read with the same date, then the product view is opened with closing on. Any failure
     * closes p_db and is wrapped. p_since must not be null: it is passed to toJavaDate and bound
     * as dStart.
     */
    public static RefreshableView readProductsForExport(UdrIdFactory p_idFactory, DbConnection p_db, boolean p_noFullDeliveryOnly, CalendarDate p_since,
                                                        Value2 p_storeId, boolean p_withStock, PromotionBook p_promotions, boolean p_withLot, PremiumController p_controller, boolean p_setPosStatus, boolean p_withDetails, boolean p_withStock2)
            throws DetailedException {
        try {
            Set v_productsWithPromo = null;
            // Without a promotion book the promotion set stays null and the query filters by
            // LastUpdate alone.
            if (p_promotions != null) {
                v_productsWithPromo = p_promotions.collectProducts(p_since.toJavaDate(), DateFactory.now().toJavaDate(), p_idFactory);
            }

            // dStart is bound first; the store parameters follow only when the matching stock and
            // lot columns are in the SQL.
            ArrayList v_params = buildDateParams(p_since);
            if (p_withStock)
                v_params.add(SqlDbQueries.param("dStoreId", p_idFactory.getIntValue(p_storeId)));
            if (p_withStock2)
                v_params.add(SqlDbQueries.param("dStoreId2", p_idFactory.getIntValue(p_storeId)));
            HashMap v_categoryValues = mapCategoryValues(p_idFactory, readCategoryValues(p_idFactory, p_db, p_since));
            HashMap v_productSets = mapProductSets(p_idFactory, readProductSets(p_idFactory, p_db, p_since));
            // deskryptory które ulegały zmianie w bazie
            HashMap v_deskryptorGroup = ProductDescription.findUpdatedSince(p_db, p_since, false);
            // The builder gets the three maps so each exported product row can be enriched without
            // further queries per product.
            return SqlDbQueries.openVertIterator(p_db, buildUpdatedProductsQuery(p_noFullDeliveryOnly, p_withStock, v_productsWithPromo, p_withStock2), v_params, new ProductRecordBuilder(p_idFactory, p_withStock, p_promotions, p_db, v_categoryValues, v_productSets, p_withLot, p_withDetails, p_setPosStatus, v_deskryptorGroup), true);
        } catch (Throwable e) {
            p_db.close();
            throw new DetailedException(e.getMessage(), e);
        }
    }

    /**
     * Builds the export query on top of selectProductBase. p_neverSold adds an IsActive=1
     * condition; pending products are always excluded, promoted ones included. With promoted ids
     * {4, 7} the filter reads "WHERE (P.LASTUPDATE>= :dStart OR P.productId = 4 OR P.productId = 7
     * )". Rows are ordered by LastUpdate, then product id.
     */
    private static String buildUpdatedProductsQuery(boolean p_neverSold, boolean p_withStock, Set p_productsWithPromo, boolean p_withStock2) {
        String v_SQL = selectProductBase(p_withStock, p_withStock2);

        String v_sqlNotPending = " AND (P.IsPending is null or P.isPending=0) ";

        // Towary zmienione
        if (p_productsWithPromo != null && p_productsWithPromo.size() != 0) {

            v_SQL += " WHERE  (P.LASTUPDATE>= :dStart ";
            for (Iterator v_iterator = p_productsWithPromo.iterator(); v_iterator.hasNext(); ) {
                // Ids are concatenated with their toString value, so the set must hold values that
                // print as plain numbers.
                v_SQL += " OR P.productId = " + v_iterator.next();
            }
            v_SQL += " )";
        } else {
            v_SQL += " WHERE P.LASTUPDATE >= :dStart";
        }

        // tylko aktywne
        if (p_neverSold) {
            v_SQL += " AND P.IsActive=1";
        }

        // bez pending
        v_SQL += v_sqlNotPending;

        v_SQL += " ORDER BY P.LastUpdate, P.productId";

        return v_SQL;
    }

    /**
     * Binds p_since as the named parameter dStart, the name every date-filtered query in this
     * class uses.
     */
    private static ArrayList buildDateParams(CalendarDate p_since) {
        ArrayList v_params = new ArrayList();
        v_params.add(SqlDbQueries.param("dStart", p_since));
        return v_params;
    }

    /**
     * Uses a positional parameter, bound by DbFactory.objectParamList in
     * productCountSinceLastUpdate.
     */
    private static String countProductsSinceQuery() {
        return "Select Count(*) as Ile From Product Where LastUpdate>=?";
    }

    /**
     * Metoda zwraca liczbę towarów dodanych lub zmienionych od zadanej daty.
     *
     * @param p_db    - otwarta sesja do bazy
     * @param p_since - data, od której są liczone towary do wymiany
     * @return - liczba towarów dodanych i zmienionych od zadanej daty
     * @throws DetailedException
     */
    static int productCountSinceLastUpdate(DbConnection p_db, CalendarDate p_since) throws DetailedException {
        // The connection URL is taken before the query so it can be put into the error message.
        String v_info = p_db.getUrl();
        try {
            String v_sql = countProductsSinceQuery();
            // The column-map converter exposes the SQL column Ile under the name Count, which is
            // the name read on the next line.
            FieldAccessor v_result = DbFactory.readStruct(p_db, v_sql, DbFactory.objectParamList(p_since), DbFactory.newColumnMapConverter("Count", "Ile"), "", true);
            return v_result.getInteger("Count");
        } catch (DataException e1) {
            // The new exception carries only a message, with no cause attached; the underlying
            // DataException is not passed on.
            throw new DetailedException("[TDbLibProduct:productCountSinceLastUpdate]" + v_info
                    + "Wystąpił błąd przy odczycie ilości produktow w bazie");
        } catch (SqlParseException e) {
            throw new DetailedException("[TDbLibProduct:productCountSinceLastUpdate]" + v_info
                    + "Wystąpił błąd przy odczycie ilości produktow w bazie");
        }
    }

    /**
     * There is no WHERE clause: every product row is set inactive and given the current time as
     * LastUpdate, plus SyncLastUpdate when touchSync is true.
     */
    private static String deactivateAllProductsQuery(boolean touchSync) {
        return "UPDATE Product SET  IsActive = 0, LastUpdate = GETDATE() " + (touchSync ? ", SyncLastUpdate = GETDATE()" : "");
    }

    /**
     * Removes barcodes of every inactive product; run straight after deactivateAllProductsQuery
     * inside one transaction, it removes the barcodes of all products.
     */
    private static String deleteInactiveBarcodesQuery() {
        return "DELETE FROM barcode where barcode.productid in (select productid from product where product.isactive=0)";
    }

    /**
     * Deletes by both code and product, so the same code on another product is untouched.
     */
    private static String deleteBarcodeByCodeQuery() {
        return "DELETE FROM Barcode WHERE Code = :code and ProductId = :prid";
    }

    /**
     * Zapis towaru odebranego przez silnik wymiany wraz z kodami kreskowymi, kategoriami,
     * deskryptorami i zestawami gastro.
     *
     * @param p_data         - zapisywany towar
     * @param p_db           - otwarta sesja do bazy danych
     * @param localIds       - mapa identyfikatorów zewnętrznych na IdNameList
     * @param vatRateId      - identyfikator stawki VAT
     * @param unitNameId     - identyfikator jednostki
     * @param groupId        - identyfikator grupy
     * @param p_idProvider   - fabryka identyfikatorów
     * @param p_closeSession - jeżeli ustawiona na true, p_db zostanie zamknięta
     * @param p_controller   - odbiorca komunikatów
     * @param lotProfiles    - mapa identyfikatorów profili partii
     * @return - status zapisu towaru
     * @throws DataExchangeException
     */
    @SuppressWarnings("unchecked")
    static ReceiptFlags3 writeProduct(FieldAccessor p_data, DbConnection p_db, String externalId, HashMap localIds, Value2 vatRateId, Value2 unitNameId, Value2 groupId, UdrIdFactory p_idProvider, boolean p_closeSession, MessageListener p_controller, HashMap lotProfiles)
            throws DataExchangeException {
        try {
            // The status object collects flags set along the way; it is returned as ReceiptFlags3.
            ReceiptStatus v_result = new ReceiptStatus();
            // v_touch records that a child row (barcode, category, descriptor, gastro row) was
            // written or deleted; v_saved records that the product row itself was saved. Together
            // they decide whether timestamps are bumped at the end.
            boolean v_touch = false;
            boolean v_saved = false;
            Value2 v_localId = null;
            // Stays -1 until the product is found or created; when neither happens, later
            // statements run with -1 as the product id.
            int v_productId = -1;
            boolean v_exists = false;

            // Porównywanie danych
            Product v_current = new Product();

            // Struktura importowana
            Product v_productImport = new Product(p_data);
            v_productImport.setExternalId(p_data.getString("ProductExtId"));
            v_productImport.setProductType(p_data.getInteger("Type"));
            // The id is cleared so the imported product carries no id unless a stored product is
            // found; a new product gets its id from save(false, ...).
            v_productImport.setProductId((Integer) null);

            // The lock flag stays set only when no existing product is found; it is cleared a few
            // lines below for existing ones.
            v_result.setLocked(true);


            String v_externalId = v_productImport.getExternalId();


            // Jeżeli produkt istnieje w bazie, odczyt identyfikatora i wczytanie produktu
            if (localIds.containsKey(v_externalId)) {
                IdNameList v_id = (IdNameList) localIds.get(v_externalId);
                v_localId = v_id.getId();
                v_productId = p_idProvider.getIntValue(v_localId);
                v_productImport.setProductId(Integer.valueOf(v_productId));
                v_exists = true;

                // Odczyt obecnie istniejącego produktu z bazy
                try {
                    // A product present in the map but missing in the database makes findById
                    // throw or return nothing; the DetailedException case is rewrapped as
                    // DataExchangeException.
                    v_current = Product.findById(p_db, v_productId, false, false);
                } catch (DetailedException e) {
                    throw new DataExchangeException(e.getMessage(), e);
                }
            } else {
                // Produkt spoza mapy szukany jest w bazie po identyfikatorze zewnętrznym
                try {
                    // Szukamy aktywnego produktu
                    Product v_productByPlnSearch = Product.findByExternalId(p_db, v_externalId, true, false);

                    // Szukamy dowolnego produktu
                    if (v_productByPlnSearch == null) {
                        v_productByPlnSearch = Product.findByExternalId(p_db, v_externalId, false, false);
                    }

                    if (v_productByPlnSearch != null) {
                        v_current = v_productByPlnSearch;
                        // The found product's id is wrapped through p_idProvider so the local id
                        // uses the same identifier form as entries in localIds.
                        v_localId = p_idProvider.intId(v_current.getProductId().intValue());
                        v_productId = v_current.getProductId();
                        v_productImport.setProductId(Integer.valueOf(v_productId));
                        v_exists = true;
                    }
                } catch (Exception v_innerException) {
                    throw new DataExchangeException(v_innerException.getMessage(), v_innerException);
                }
            }

            if (v_exists) {
                v_result.setLocked(false);
            }

            // Wypełnianie standardowymi wartościami struktury
            v_productImport.setPackageId((Integer) null);
            // PackageId stays null unless the package external id resolves, first through localIds
            // and then as an active product in the database. A package id that cannot be found
            // calls markClosed on the status; a SqlParseException during the search is logged as
            // alert 0 and the product is saved without a package.
            if (p_data.hasField("PackageExtId")) {
                String v_packageExtId = p_data.getString("PackageExtId");
                if (v_packageExtId != null) {
                    try {
                        if (localIds.containsKey(v_packageExtId)) {
                            IdNameList v_id = (IdNameList) localIds.get(v_packageExtId);
                            v_productImport.setPackageId(Integer.valueOf(p_idProvider.getIntValue(v_id.getId())));
                        } else {
                            Product v_packageProductSearchResult = Product.findByExternalId(p_db, v_packageExtId, true, false);
                            if (v_packageProductSearchResult != null) {
                                v_productImport.setPackageId(v_packageProductSearchResult.getProductId());
                            } else {
                                v_result.markClosed();
                            }
                        }
                    } catch (SqlParseException e) {
                        logWriteWarning(0, p_controller, v_externalId, v_packageExtId);
                    }
                }
            }

            v_productImport.setCatGroupId((Integer) null);
            // A category group that is not found leaves CatGroupId null without a message; any
            // failure during the search is logged through logWriteWarning alert 0 and the import
            // continues.
            if (p_data.hasField("CategoryGroupExtId") && p_data.getObject("CategoryGroupExtId") != null) {
                String v_categorygroupExtId = p_data.getString("CategoryGroupExtId");
                try {
                    CategoryGroup v_categoryGroupSearch = CategoryGroup.findByExternalId(p_db, v_categorygroupExtId, true, false);
                    if (v_categoryGroupSearch != null) {
                        v_productImport.setCatGroupId(v_categoryGroupSearch.getCatGroupId());
                    }
                } catch (Throwable e) {
                    logWriteWarning(0, p_controller, v_externalId, v_categorygroupExtId);
                }
            }


            v_productImport.setManufacturerId((Integer) null);
            // Manufacturer ids below 1 from findCustomerId count as not found: an info message is
            // sent and ManufacturerId stays null. An empty or null ManufacturedExtId is skipped
            // without a message.
            if (p_data.hasField("ManufacturedExtId")) {
                String v_manufacturedExtId = p_data.getString("ManufacturedExtId");
                if (v_manufacturedExtId != null && v_manufacturedExtId.length() > 0) {
                    Integer v_manufacturerId = ReceiptExchangeDao.findCustomerId(v_manufacturedExtId, p_db, false);
                    if (v_manufacturerId.intValue() < 1) {
                        p_controller.handleInfo("Brak producenta o extid = [" + v_manufacturedExtId + "]");
                    } else {
                        v_productImport.setManufacturerId(v_manufacturerId);
                    }
                }
            }

            // Wypełnianie standardowymi wartościami struktury
            v_productImport.setLotControl(Integer.valueOf(0));

            if (p_data.hasField("LotProfileExtId")) {
                // The profile external id arrives as an integer and is turned into a string key,
                // used both for the lotProfiles cache and for the database lookup.
                String v_lotprofileExtId = p_data.getInteger("LotProfileExtId").toString();

                if (v_lotprofileExtId != null) {
                    // lotProfiles works as a cache shared across calls: a hit skips the database,
                    // a found profile is stored for later products, and a miss is not stored, so
                    // it is looked up again for the next product.
                    Integer lotProfileId = (Integer) lotProfiles.get(v_lotprofileExtId);
                    if (lotProfileId == null) {
                        LotControlProfile lotProfile = LotControlProfile.findByExternalId(p_db, v_lotprofileExtId, false);
                        if (lotProfile != null) {
                            lotProfileId = lotProfile.getLotProfileId();
                            lotProfiles.put(v_lotprofileExtId, lotProfileId);
                        }
                    }
                    if (lotProfileId != null) {
                        v_productImport.setLotControl(lotProfileId);
                    }

                }
            }

            // Powiązanie identyfikatorów
            v_productImport.setVatRateId(Integer.valueOf(p_idProvider.getIntValue(vatRateId)));
            v_productImport.setUnitNameId(Integer.valueOf(p_idProvider.getIntValue(unitNameId)));
            v_productImport.setGroupId(Integer.valueOf(p_idProvider.getIntValue(groupId)));
            v_productImport.setExternalId(v_externalId);
            // Every imported product is written as active, so importing a product that was
            // deactivated turns it active again when the row is saved.
            v_productImport.setIsActive(Integer.valueOf(1));
            if (p_data.hasField("ArtExtId"))
                v_productImport.setArticleId(p_data.getInteger("ArtExtId"));

            // Rozpoczynamy transakcje
            beginTransaction(p_db);

            if (v_exists) {
                // Aktualizujemy dane towaru w bazie
                ProductDiff v_diff = Product.compareProducts(v_current, v_productImport);

                if (!v_diff.sameGroup()) {
                    v_result.markAllDone();
                }
                if (!v_diff.sameCatGroup()) {
                    v_result.markPrinted();
                }
                if (!v_diff.sameManufacturer()) {
                    v_result.markSigned();
                }
                if (!v_diff.samePackage()) {
                    v_result.markSent();
                }

                // The row is written only when compareProducts reports some difference, so
                // re-importing identical data does not rewrite the product row.
                if (!v_diff.isSame()) {
                    v_saved = true;
                    v_productImport.save(true, p_db);
                }

            } else {
                // Tworzony jest nowy towar
                v_result.markStarted();
                v_saved = true;
                v_productImport.save(false, p_db);
                v_localId = p_idProvider.intId(v_productImport.getProductId().intValue());
                localIds.put(v_externalId, new IdNameList(v_localId));
                v_productId = v_productImport.getProductId();
            }
            // The status carries the local id and the external id as its note.
            v_result.setProduct(v_localId);
            v_result.setNote(v_externalId);


            // Barcode synchronisation runs only when the message has a Barcodes field; without it,
            // stored barcodes are left as they are.
            if (p_data.hasField("Barcodes")) {

                // dla nowego towaru kody traktowane są tak, jakby nie było ich w bazie
                HashMap v_barcodeMap = new HashMap();

                // For an existing product its IdNameList is cleared and refilled below with the
                // codes from the message, so it ends up listing exactly the codes in this message.
                if (v_exists) {
                    if (localIds.containsKey(v_externalId)) {
                        IdNameList v_local = (IdNameList) localIds.get(v_externalId);
                        v_local.clear();
                    }

                    // Wczytywane są wszystkie kody kreskowe towaru
                    ArrayList v_currentBarcodes = Barcode.loadByProductId(p_db, v_productId, false);
                    for (int v_index = 0; v_index < v_currentBarcodes.size(); v_index++) {
                        v_barcodeMap.put(((Barcode) v_currentBarcodes.get(v_index)).getCode(), ((Barcode) v_currentBarcodes.get(v_index)));
                    }
                }

                String v_defaultCode = p_data.getString("DefaultBarcode");
                ValueList3 v_barcodes = p_data.getTable("Barcodes");
                for (int v_index = 0; v_index < v_barcodes.size(); v_index++) {
                    FieldAccessor v_record = (FieldAccessor) v_barcodes.getItem(v_index);
                    Barcode v_newBarcode = new Barcode();
                    v_newBarcode.setCode(v_record.getString("Code"));
                    v_newBarcode.setProductId(v_productId);
                    // The barcode whose code equals DefaultBarcode gets IsDefault 1 and every
                    // other gets 0; if DefaultBarcode matches none, no barcode from the message is
                    // marked default.
                    if (v_newBarcode.getCode().equals(v_defaultCode)) {
                        v_newBarcode.setIsDefault(1);
                    } else {
                        v_newBarcode.setIsDefault(0);
                    }
                    // Multiplier is required on every barcode entry; it is converted from
                    // BigDecimal to the library's number type.
                    v_newBarcode.setMultiplier(TNumbersFactory.createNumber(v_record.getBigDecimal("Multiplier")));
                    v_newBarcode.setPriceLevel(1);
                    v_newBarcode.setProductName("");

                    // The barcode's price level and name are taken from the message only when
                    // hasField reports true for both fields. Otherwise they keep 1 and "".
                    if (v_record.hasField("Pricelevel") && v_record.hasField("ProductName")) {
                        v_newBarcode.setPriceLevel(v_record.getInteger("Pricelevel").intValue());
                        v_newBarcode.setProductName(v_record.getString("ProductName"));

                    }

                    // Domyślnie uaktualniamy wszystkie kody kreskowe
                    boolean v_updateNecessary = true;

                    // Gdy kod istnieje i się zgadza, to nie ma aktualizacji
                    if (v_barcodeMap.containsKey(v_newBarcode.getCode())
                            && Barcode.sameAs(v_newBarcode, (Barcode) v_barcodeMap.get(v_newBarcode.getCode()))) {
                        v_updateNecessary = false;
                    }

                    // Wymagane jest uaktualnienie
                    if (v_updateNecessary) {
                        v_touch = true;
                        v_newBarcode.save(true, p_db, false);
                    }
                    // Removing the code even when unchanged leaves in the map only the stored
                    // codes absent from the message.
                    v_barcodeMap.remove(v_newBarcode.getCode());

                    if (localIds.containsKey(v_externalId)) {
                        IdNameList v_local = (IdNameList) localIds.get(v_externalId);
                        v_local.add(v_newBarcode.getCode());
                    }
                }


                // Kody, które zostały w mapie, ale nie zostały w wiadomości, mają być skasowane
                for (Iterator v_iterator = v_barcodeMap.values().iterator(); v_iterator.hasNext(); ) {
                    Barcode v_currentBarcode = (Barcode) v_iterator.next();
                    Barcode.deleteByProductAndCode(p_db, v_productId, v_currentBarcode.getCode(), false);
                    v_touch = true;
                }
            }

            // Gastro element lists and ProductSet rows are rewritten only when hasField reports true
            // for both ProductSet and Barcodes.
            if (p_data.hasField("ProductSet") && p_data.hasField("Barcodes")) {
                // For an existing product deleteGastroElementListSql is run with the product id
                // before the ProductSet rows from the message are inserted; new products skip it.
                if (v_exists) {
                    ArrayList v_wherePrams = new ArrayList();
                    v_wherePrams.add(DbFactory.createParam(1, v_productId));
                    DbFactory.write(p_db, deleteGastroElementListSql(), v_wherePrams, "", false);
                    v_touch = true;
                }

                ValueList3 v_productSetArr = p_data.getTable("ProductSet");
                for (int deskrNr = 0; deskrNr < v_productSetArr.size(); deskrNr++) {
                    ArrayList v_params = new ArrayList();
                    FieldAccessor v_productSetObj = (FieldAccessor) v_productSetArr.getItem(deskrNr);
                    v_params.add(DbFactory.createParam(1, v_productId));
                    v_params.add(DbFactory.createParam(2, v_productSetObj.getInteger("SetType")));
                    v_params.add(DbFactory.createParam(3, v_productSetObj.getInteger("SetSubType")));
                    // An entry with SetElementId uses the four-value insert, converting the
                    // identifier through the session provider; without it the three-value insert
                    // is used.
                    if (v_productSetObj.hasField("SetElementId")) {
                        v_params.add(DbFactory.createParam(4, PosPremiumDb.getSessionProvider().getIntValue(v_productSetObj.getIdentifier("SetElementId"))));
                        DbFactory.write(p_db, insertCategoryValueSql(), v_params, "", false);
                    } else {
                        DbFactory.write(p_db, selectLastUpdateSql(), v_params, "", false);
                    }
                    v_touch = true;
                }
            }


            // Category synchronisation: stored values are keyed by CategoryValueId, each message
            // value is resolved by its external id and saved, and stored values not matched by the
            // message are deleted.
            if (p_data.hasField("Categories")) {

                HashMap v_categoryValueMap = new HashMap();

                if (v_exists) {
                    // Wczytywane są wszystkie wartości kategorii aktualnego produktu
                    ArrayList v_currentCategoryValues = ProductCategoryValue.findByProductId(p_db, v_productId, false);
                    for (int v_index = 0; v_index < v_currentCategoryValues.size(); v_index++) {
                        v_categoryValueMap.put(((ProductCategoryValue) v_currentCategoryValues.get(v_index)).getCategoryValueId(), ((ProductCategoryValue) v_currentCategoryValues.get(v_index)));
                    }
                }

                // iterowanie po strukturach wiadomości
                ValueList3 v_categoryValues = p_data.getTable("Categories");

                HashMap v_checkingForDuplicate = new HashMap();
                for (int v_index = 0; v_index < v_categoryValues.size(); v_index++) {
                    FieldAccessor v_record = (FieldAccessor) v_categoryValues.getItem(v_index);
                    String v_categoryValueExtId = v_record.getString("CategoryValueExtId");

                    // A repeated CategoryValueExtId is skipped with alert 2, so only its first
                    // occurrence is saved.
                    if (v_checkingForDuplicate.containsKey(v_categoryValueExtId)) {
                        logWriteWarning(2, p_controller, v_externalId, v_categoryValueExtId);
                        continue;
                    }
                    v_checkingForDuplicate.put(v_categoryValueExtId, v_categoryValueExtId);


                    FieldAccessor v_categoryValue = SqlCategoryDb.readCategoryValueByExternalId(v_categoryValueExtId, p_db, false);

                    // An external id with no local category value is skipped with alert 1; if that
                    // value was stored for the product it stays in the map and is deleted below.
                    if (v_categoryValue == null) {
                        logWriteWarning(1, p_controller, v_externalId, v_categoryValueExtId);
                        continue;
                    }

                    int v_categoryValueId = p_idProvider.getIntValue(v_categoryValue.getIdentifier("CategoryValueId"));

                    ProductCategoryValue v_newCategoryValue = new ProductCategoryValue();
                    v_newCategoryValue.setProductId(Integer.valueOf(v_productId));
                    v_newCategoryValue.setCategoryValueId(Integer.valueOf(v_categoryValueId));
                    // Every resolved value is saved and marks v_touch, even when it was already
                    // stored.
                    v_newCategoryValue.save(true, p_db, false);
                    v_touch = true;
                    // Zapisana wartość nie będzie usuwana
                    v_categoryValueMap.remove(v_newCategoryValue.getCategoryValueId());
                }

                // Kategorii, które zostały w mapie, ale nie zostały w wiadomości, mają być skasowane
                for (Iterator v_iterator = v_categoryValueMap.values().iterator(); v_iterator.hasNext(); ) {
                    ProductCategoryValue v_currentCategoryValue = (ProductCategoryValue) v_iterator.next();
                    ProductCategoryValue.deleteByProductAndCategoryValue(p_db, v_currentCategoryValue.getProductId().intValue(), v_currentCategoryValue.getCategoryValueId().intValue(), false);
                    v_touch = true;
                }

            }

            // porównywanie deskryptorów
            HashMap v_descriptionMap = ProductDescription.findMapByProductId(p_db, v_productId, false);
            HashMap v_descGroupMap = ProductDescription.joinDescriptions(v_descriptionMap.values().iterator());

            // The message's ProductDescription entries override the joined text for their DescType
            // whenever the text differs.
            ValueList3 v_productDescriptionValue = FieldGetter.getTable(p_data, "ProductDescription");

            for (int deskrNr = 0; deskrNr < v_productDescriptionValue.size(); deskrNr++) {

                FieldAccessor v_productDescriptionObj = (FieldAccessor) v_productDescriptionValue.getItem(deskrNr);

                String v_currentDescription = (String) v_descGroupMap.get(v_productDescriptionObj.getInteger("DescType"));
                if (v_currentDescription == null)
                    v_currentDescription = "";

                if (v_productDescriptionObj.getString("Description").compareTo(v_currentDescription) != 0) {
                    v_descGroupMap.put(v_productDescriptionObj.getInteger("DescType"), v_productDescriptionObj.getString("Description"));
                }

            }

            // DiscountedProductCode
            if (p_data.hasField("DiscountedProductCode") && p_data.getObject("DiscountedProductCode") != null) {
                String v_discountProductCode = p_data.getString("DiscountedProductCode");
                String v_currentDiscountProductCode = (String) v_descGroupMap.get(9);
                if (v_currentDiscountProductCode == null)
                    v_currentDiscountProductCode = "";

                if (v_discountProductCode.compareTo(v_currentDiscountProductCode) != 0) {
                    v_descGroupMap.put(9, v_discountProductCode);
                }
            }

            // The trimmed UtaCode is compared with the type 1 text; a different non-empty value is
            // stored as "UTA=" followed by the untrimmed field. An empty value clears type 1 to ""
            // only when something was stored.
            if (p_data.hasField("UtaCode")) {
                String importedUta = p_data.getString("UtaCode").trim();
                String currentUta = (String) v_descGroupMap.get(1);
                if (currentUta == null)
                    currentUta = "";
                if (importedUta.length() > 0) {
                    if (!importedUta.equals(currentUta)) {
                        String toStore = "UTA=" + p_data.getString("UtaCode");
                        v_descGroupMap.put(1, toStore);
                    }
                } else {
                    if (currentUta.length() > 0) {
                        v_descGroupMap.put(1, "");
                    }
                }

            }


            // Rozpiętości cen
            if (p_data.hasField("DiscountSpread")) {
                ValueList3 v_discountSpread = p_data.getTable("DiscountSpread");
                StringBuilder priceRangeSerialized = new StringBuilder();
                for (int i = 0; i < v_discountSpread.size(); i++) {
                    FieldAccessor v_currentSpread = (FieldAccessor) v_discountSpread.getItem(i);
                    int v_priceLevel = v_currentSpread.getInteger("PriceLevel");
                    INumber[] v_currentRange = new INumber[2];
                    v_currentRange[0] = TNumbersFactory.createNumber(v_currentSpread.getBigDecimal("Min"));
                    v_currentRange[1] = TNumbersFactory.createNumber(v_currentSpread.getBigDecimal("Max"));
                    if (!v_currentRange[0].isZero() || !v_currentRange[1].isZero()) {
                        if (priceRangeSerialized.length() > 0) {
                            priceRangeSerialized.append("|");
                        }
                        priceRangeSerialized.append(ProductDescriptionDao.formatRangeWithType(v_priceLevel, v_currentRange));
                    }
                }
                int v_descType = 6;
                String v_currentDiscountSpread = (String) v_descGroupMap.get(v_descType);
                if (v_currentDiscountSpread == null) v_currentDiscountSpread = "";

                if (!v_currentDiscountSpread.equals(priceRangeSerialized.toString())) {
                    v_descGroupMap.put(v_descType, priceRangeSerialized.toString());
                }
            }


            // Struktura zestawu gastro
            if (p_data.hasField("GastroSet")) {
                ValueList3 v_gastroSetArr = p_data.getTable("GastroSet");

                // Lecimy po zestawach w strukturze
                for (int i = 0; i < v_gastroSetArr.size(); i++) {
                    FieldAccessor v_gastroSetObj = (FieldAccessor) v_gastroSetArr.getItem(i);

                    FieldStruct v_gastroSetMainRecord = new FieldStruct();
                    v_gastroSetMainRecord.setBigDecimal("GastroSetProductId", TNumbersFactory.createNumber(p_idProvider.getIntValue(v_localId)).asBigDecimal());
                    v_gastroSetMainRecord.setInteger("Ordinal", v_gastroSetObj.getInteger("Kolejny"));
                    v_gastroSetMainRecord.setString("Name", v_gastroSetObj.getString("Nazwa"));
                    v_gastroSetMainRecord.setBigDecimal("Price", v_gastroSetObj.getBigDecimal("Cena"));
                    v_gastroSetMainRecord.setBigDecimal("Quanity", v_gastroSetObj.getBigDecimal("Ilosc"));
                    v_gastroSetMainRecord.setInteger("Type", v_gastroSetObj.getInteger("Typ"));
                    new GastroElement(v_gastroSetMainRecord).save(true, p_db, false);
                    v_touch = true;

                    // Towary przypisane do zestawu
                    ValueList3 v_gastroSetElementsArr = v_gastroSetObj.getTable("zesawgastrotowar");
                    // Lecimy po towarach w zestawie
                    for (int j = 0; j < v_gastroSetElementsArr.size(); j++) {
                        FieldAccessor v_gastroElementSetListArr = (FieldAccessor) v_gastroSetElementsArr.getItem(j);
                        FieldStruct v_gastroSetElement = new FieldStruct();
                        v_gastroSetElement.setBigDecimal("GastroSetProductId", TNumbersFactory.createNumber(p_idProvider.getIntValue(v_localId)).asBigDecimal());
                        v_gastroSetElement.setInteger("Ordinal", v_gastroElementSetListArr.getInteger("Kolejny"));
                        v_gastroSetElement.setInteger("ListOrdinal", v_gastroElementSetListArr.getInteger("KolejnyTowar"));
                        v_gastroSetElement.setBigDecimal("Price", v_gastroElementSetListArr.getBigDecimal("Cena"));
                        v_gastroSetElement.setBigDecimal("Quantity", v_gastroElementSetListArr.getBigDecimal("Ilosc"));
                        // The list product is resolved only through localIds using TowId as a
                        // string key; if that key is absent, get returns null, the getId call
                        // throws, and the whole product import rolls back.
                        v_gastroSetElement.setInteger("ElementProductId", Integer.valueOf(p_idProvider.getIntValue(((IdNameList) localIds.get(v_gastroElementSetListArr.getInteger("TowId").toString())).getId())));
                        new GastroElementList(v_gastroSetElement).save(true, p_db, false);
                        v_touch = true;
                    }

                }
            }


            // Sekcja zestawy gastro Premium
            if (p_data.hasField("SkladnikiWzorca")) {
                // Składniki wzorca
                ValueList3 v_skladnikiWzorcaArr = p_data.getTable("SkladnikiWzorca");

                // Identyfikator towaru gastro
                Integer v_gastroSetId = p_idProvider.getIntValue(v_localId);

                // Odczytanie wszystkich składników zestawu, żeby opcjonalnie usunąć te które zniknęły
                HashMap v_existingGastroElements = GastroElement.loadOrdinals(p_db, v_gastroSetId.intValue(), false);

                // Lecimy po składnikach
                for (int i = 0; i < v_skladnikiWzorcaArr.size(); i++) {
                    FieldAccessor v_skladnikWzorca = (FieldAccessor) v_skladnikiWzorcaArr.getItem(i);

                    // Pomijamy nieaktywne składniki
                    if (v_skladnikWzorca.getInteger("Aktywny").intValue() == 0) {
                        continue;
                    }

                    // Odczytanie unikalnego identyfikatora składnika zestawu
                    Integer v_ordinal = v_skladnikWzorca.getInteger("SkWzId");

                    GastroElement v_skladnikiWzorcaObj = new GastroElement();
                    v_skladnikiWzorcaObj.setGastroSetProductId(TNumbersFactory.createNumber(p_idProvider.getIntValue(v_localId)).asInt());
                    v_skladnikiWzorcaObj.setOrdinal(v_ordinal.intValue());
                    // Nazwa składnika
                    v_skladnikiWzorcaObj.setName(v_skladnikWzorca.getString("Nazwa"));
                    // Ilość
                    v_skladnikiWzorcaObj.setQuantity(TNumbersFactory.createNumber(v_skladnikWzorca.getBigDecimal("Ilosc")));
                    // Kolejność
                    v_skladnikiWzorcaObj.setGastroElementOrdinal(v_skladnikWzorca.getInteger("Kolejnosc"));


                    // Sprawdzamy czy są różne ceny
                    int v_rozneCeny = 0;
                    // A non-zero RozneCeny stores the flag and sets the element price to zero;
                    // with 0 or absent the message's Cena is used.
                    if (v_skladnikWzorca.hasField("RozneCeny") && v_skladnikWzorca.getObject("RozneCeny") != null) {
                        v_rozneCeny = v_skladnikWzorca.getInteger("RozneCeny");
                        v_skladnikiWzorcaObj.setIsDifferentPrice(v_skladnikWzorca.getInteger("RozneCeny"));
                    }

                    // Stała cena
                    if (v_rozneCeny == 0) {
                        v_skladnikiWzorcaObj.setPrice(TNumbersFactory.createNumber(v_skladnikWzorca.getBigDecimal("Cena")));
                    } else {
                        v_skladnikiWzorcaObj.setPrice(TNumbersFactory.ZERO);
                    }

                    // Ustawianie flagi obowiązkowości
                    int v_flagaObowiazkowsci = 0;
                    if (v_skladnikWzorca.hasField("Obowiazkowy") && v_skladnikWzorca.getObject("Obowiazkowy") != null) {
                        v_flagaObowiazkowsci = v_skladnikWzorca.getInteger("Obowiazkowy");
                    }

                    // Flaga wyboru wielu towarów
                    int v_wyborWielu = 0;
                    if (v_skladnikWzorca.hasField("WyborWielu") && v_skladnikWzorca.getObject("WyborWielu") != null) {
                        v_wyborWielu = v_skladnikWzorca.getInteger("WyborWielu");
                    }

                    // Typ składnika wynika z flag wyboru wielu i obowiązkowości
                    if (v_wyborWielu == 0 && v_flagaObowiazkowsci == 0) {
                        v_skladnikiWzorcaObj.setType(1);
                    } else if (v_wyborWielu == 0 && v_flagaObowiazkowsci == 1) {
                        v_skladnikiWzorcaObj.setType(2);
                    } else if (v_wyborWielu == 1 && v_flagaObowiazkowsci == 0) {
                        v_skladnikiWzorcaObj.setType(3);
                    } else if (v_wyborWielu == 1 && v_flagaObowiazkowsci == 1) {
                        v_skladnikiWzorcaObj.setType(0);
                    }

                    // Domyślnie wyliczenie ceny ustawione na 0
                    v_skladnikiWzorcaObj.setWyliczenieCeny(Integer.valueOf(0));

                    // Jeżeli odebrano w komunikacie zmienna wyliczenia ceny ustawiamy ją w rekordzie
                    if (v_skladnikWzorca.hasField("WyliczenieCeny") && v_skladnikWzorca.getObject("WyliczenieCeny") != null) {
                        v_skladnikiWzorcaObj.setWyliczenieCeny(v_skladnikWzorca.getInteger("WyliczenieCeny"));
                    }

                    v_skladnikiWzorcaObj.save(true, p_db, false);
                    v_touch = true;

                    // Usuwamy z odczytanych z bazy
                    v_existingGastroElements.remove(v_ordinal);

                    // Wszystkie towary przypisane do składnika Wzorca
                    ValueList3 v_gastroSetElementsWzorca = v_skladnikWzorca.getTable("TowarySkladnika");


                    // Odczytanie wszystkich towarów składnika zestawu, żeby opcjonalnie usunąć te które zniknęły
                    HashMap v_existingGastroElementLists = GastroElementList.loadListOrdinals(p_db, v_gastroSetId.intValue(), v_ordinal.intValue(), false);

                    // Lecimy po towarach
                    for (int j = 0; j < v_gastroSetElementsWzorca.size(); j++) {
                        FieldAccessor v_gastroSetElementWzorca = (FieldAccessor) v_gastroSetElementsWzorca.getItem(j);
                        Integer v_gastroSetElementId = v_gastroSetElementWzorca.getInteger("TowIdProduktu");
                        // Pobieramy id towaru
                        int v_elementProductId;

                        try {
                            // A missing product makes findProductIdByExternalId return null, and
                            // unboxing that into the int throws, landing in this catch. The
                            // external id is removed from localIds so the next import resolves the
                            // product through the database again; the transaction is rolled back
                            // and the status is returned as failed instead of throwing.
                            v_elementProductId = findProductIdByExternalId(p_db, v_gastroSetElementId.toString(), true, false);
                        } catch (Throwable e) {
                            localIds.remove(v_externalId);
                            rollbackTransaction(p_db);
                            p_controller.handleInfo("Nie mogłem odnaleźć lokalnego ID towaru na podstawie zewnętrznego ID (" + v_gastroSetElementId + ") z bazy PCM. Zestaw gastro nie został zaimportowany. Podczas kolejnego importu towarów próba zapisu zestawu będzie ponowiona.");
                            v_result.markFailed();
                            return v_result;
                        }

                        // Cena odczytana z towaru
                        FieldAccessor v_gastroProduct = readProductPrice1(p_db, false, v_elementProductId);

                        GastroElementList v_skladnikWzorcaTowarRec = new GastroElementList();

                        INumber v_gastroProductPrice = TNumbersFactory.ZERO;
                        if (v_gastroProduct != null) {
                            v_gastroProductPrice = TNumbersFactory.createNumber(v_gastroProduct.getBigDecimal("Price1"));
                        }

                        v_skladnikWzorcaTowarRec.setGastroSetProductId(TNumbersFactory.createNumber(p_idProvider.getIntValue(v_localId)).asInt());
                        v_skladnikWzorcaTowarRec.setOrdinal(v_skladnikWzorca.getInteger("SkWzId").intValue());
                        v_skladnikWzorcaTowarRec.setListOrdinal(v_gastroSetElementWzorca.getInteger("Kolejnosc"));
                        v_skladnikWzorcaTowarRec.setIsDefault(Integer.valueOf(0));

                        // czy domyślny
                        if (v_gastroSetElementWzorca.hasField("Domyslny") && v_gastroSetElementWzorca.getObject("Domyslny") != null) {
                            v_skladnikWzorcaTowarRec.setIsDefault(v_gastroSetElementWzorca.getInteger("Domyslny"));
                        }

                        // Sprawdzamy czy pobieramy cenę z towaru
                        if (v_gastroSetElementWzorca.getInteger("CenaZKartyTow").intValue() != 0) {
                            v_skladnikWzorcaTowarRec.setIsPriceFromProduct(v_gastroSetElementWzorca.getInteger("CenaZKartyTow"));
                        }

                        // Cena z komunikatu nadpisuje cenę odczytaną z towaru
                        if (v_gastroSetElementWzorca.hasField("Cena") && v_gastroSetElementWzorca.getObject("Cena") != null) {
                            v_gastroProductPrice = TNumbersFactory.createNumber(v_gastroSetElementWzorca.getBigDecimal("Cena"));
                        }
                        v_skladnikWzorcaTowarRec.setPrice(v_gastroProductPrice);

                        // Domyślna ilość 1
                        v_skladnikWzorcaTowarRec.setQuantity(TNumbersFactory.ONE);
                        // Sprawdzamy czy jest ilość [opcjonalnie]
                        if (v_gastroSetElementWzorca.hasField("Ilosc") && v_gastroSetElementWzorca.getObject("Ilosc") != null) {
                            v_skladnikWzorcaTowarRec.setQuantity(TNumbersFactory.createNumber(v_gastroSetElementWzorca.getBigDecimal("Ilosc")));
                        }

                        v_skladnikWzorcaTowarRec.setElementProductId(v_elementProductId);

                        v_skladnikWzorcaTowarRec.save(true, p_db, false);
                        v_touch = true;

                        // Usuwamy element po jego ordinal
                        v_existingGastroElementLists.remove(Integer.valueOf(v_skladnikWzorcaTowarRec.getListOrdinal()));
                    }

                    // Usuwamy zbędne
                    Set<Integer> v_existingGastroElementsListOrdinalsSet = v_existingGastroElementLists.keySet();
                    for (Integer n : v_existingGastroElementsListOrdinalsSet) {
                        GastroElementList.deleteListItem(p_db, v_gastroSetId.intValue(), v_ordinal.intValue(), n.intValue(), false);
                        v_touch = true;
                    }

                }
                // Usuwamy zbędne
                Set v_existingGastroElementSet = v_existingGastroElements.keySet();
                for (Iterator iterator = v_existingGastroElementSet.iterator(); iterator.hasNext(); ) {
                    Integer s = (Integer) iterator.next();
                    GastroElement.deleteElement(p_db, v_gastroSetId.intValue(), s.intValue(), false);
                    v_touch = true;
                }
            }

            // Komentarze gastro
            if (p_data.hasField("GastroComments")) {
                try {
                    ValueList3 v_gastroCommentArr = p_data.getTable("GastroComments");
                    String v_gastroCommentStr = "";
                    // Składamy komentarze do stringa (separator to enter)
                    for (int d = 0; d < v_gastroCommentArr.size(); d++) {
                        if (d > 0) {
                            v_gastroCommentStr += "\n";
                        }
                        v_gastroCommentStr += (String) v_gastroCommentArr.getItem(d);
                    }
                    int v_descType = 7;
                    String v_currentGastroComment = (String) v_descGroupMap.get(v_descType);
                    if (v_currentGastroComment == null)
                        v_currentGastroComment = "";
                    if (!v_currentGastroComment.equals(v_gastroCommentStr)) {
                        v_descGroupMap.put(v_descType, v_gastroCommentStr);
                    }
                } catch (DataException e) {
                    e.printStackTrace();
                    throw new SqlParseException("Błąd w funkcji TDbLibProduct.ProductWrite [GastroComments] " + e.getMessage(), e);
                }
            }


            // Numery drukarek
            if (p_data.hasField("KitchenPrinterNumberTab")) {
                try {
                    ValueList3 v_printerNoGastro = p_data.getTable("KitchenPrinterNumberTab");
                    String v_printerNoGastroStr = "";
                    // Składamy numery drukarek do stringa (separator to przecinek)
                    for (int d = 0; d < v_printerNoGastro.size(); d++) {
                        if (d > 0) {
                            v_printerNoGastroStr += ",";
                        }
                        v_printerNoGastroStr += ((Integer) v_printerNoGastro.getItem(d)).toString();
                    }
                    int v_descType = 12;
                    String v_currentPrinterNoGastro = (String) v_descGroupMap.get(v_descType);
                    if (v_currentPrinterNoGastro == null)
                        v_currentPrinterNoGastro = "";
                    if (!v_currentPrinterNoGastro.equals(v_printerNoGastroStr)) {
                        v_descGroupMap.put(v_descType, v_printerNoGastroStr);
                    }
                } catch (DataException e) {
                    e.printStackTrace();
                    throw new SqlParseException("Błąd w funkcji TDbLibProduct.ProductWrite [KitchenPrinterNumberTab] " + e.getMessage(), e);
                }
            }


            // Przeznaczenie towaru
            if (p_data.hasField("Przeznaczenie")) {
                try {
                    int v_przeznaczenie = p_data.getInteger("Przeznaczenie");
                    String v_PrzeznaczenieStr = "";
                    if (NamedBitSet.isBitSet(v_przeznaczenie, 0)) {
                        v_PrzeznaczenieStr += "EU=1";
                    } else {
                        v_PrzeznaczenieStr += "EU=0";
                    }
                    if (v_PrzeznaczenieStr.length() > 0) {
                        v_PrzeznaczenieStr += ";";
                    }
                    if (NamedBitSet.isBitSet(v_przeznaczenie, 1)) {
                        v_PrzeznaczenieStr += "NONEU=1";
                    } else {
                        v_PrzeznaczenieStr += "NONEU=0";
                    }
                    int v_descType = 8;
                    String v_currentSaleDestination = (String) v_descGroupMap.get(v_descType);
                    if (v_currentSaleDestination == null)
                        v_currentSaleDestination = "";
                    if (!v_currentSaleDestination.equals(v_PrzeznaczenieStr)) {
                        v_descGroupMap.put(v_descType, v_PrzeznaczenieStr);
                    }
                } catch (DataException e) {
                    e.printStackTrace();
                    throw new SqlParseException("Błąd w funkcji TDbLibProduct.ProductWrite [SaleDestination] " + e.getMessage(), e);
                }
            }


            // Serwis
            if (p_data.hasField("GastroSerwis") && p_data.getObject("GastroSerwis") != null) {
                try {
                    String v_serwisStr = p_data.getString("GastroSerwis");

                    int v_descType = 11;
                    String v_currentSaleDestination = (String) v_descGroupMap.get(v_descType);
                    if (v_currentSaleDestination == null)
                        v_currentSaleDestination = "";
                    if (!v_currentSaleDestination.equals(v_serwisStr)) {
                        v_descGroupMap.put(v_descType, v_serwisStr);
                    }
                } catch (DataException e) {
                    e.printStackTrace();
                    throw new SqlParseException("Błąd w funkcji TDbLibProduct.ProductWrite [GastroSerwis] " + e.getMessage(), e);
                }
            }

            //Danie na wage
            if (p_data.hasField("DanieNaWage")) {
                try {
                    String singleDishWeightedValue = p_data.getString("DanieNaWage");
                    if (singleDishWeightedValue == null) {
                        singleDishWeightedValue = "0";
                    }
                    int v_descType = 13;
                    String v_currentSaleDestination = (String) v_descGroupMap.get(v_descType);
                    if (v_currentSaleDestination == null)
                        v_currentSaleDestination = "";
                    if (!v_currentSaleDestination.equals(singleDishWeightedValue)) {
                        v_descGroupMap.put(v_descType, singleDishWeightedValue);
                    }
                } catch (DataException e) {
                    e.printStackTrace();
                    throw new SqlParseException("Błąd w funkcji TDbLibProduct.ProductWrite [DanieNaWage] " + e.getMessage(), e);
                }
            }

            // Pytać o wysłanie na drukarki
            if (p_data.hasField("PytacOWyslanieNaDrukarki")) {
                try {
                    Integer qPrintConfirm = p_data.getInteger("PytacOWyslanieNaDrukarki");
                    if (qPrintConfirm == null) {
                        qPrintConfirm = 0;
                    }
                    int v_descType = 19;
                    String v_currentqPrintConfirm = (String) v_descGroupMap.get(v_descType);
                    if (v_currentqPrintConfirm == null)
                        v_currentqPrintConfirm = "";
                    if (!v_currentqPrintConfirm.equals(qPrintConfirm.toString())) {
                        v_descGroupMap.put(v_descType, qPrintConfirm.toString());
                    }
                } catch (DataException e) {
                    e.printStackTrace();
                    throw new SqlParseException("Błąd w funkcji TDbLibProduct.ProductWrite [PytacOWyslanieNaDrukarki] " + e.getMessage(), e);
                }
            }

            // Zestaw jako receptura
            if (p_data.hasField("ZestawJakoReceptura")) {
                try {
                    String isSetAsRecipeStr = p_data.getString("ZestawJakoReceptura");
                    if (isSetAsRecipeStr == null) {
                        isSetAsRecipeStr = "0:0";
                    }

                    int v_descType = 14;
                    String v_isSetAsRecipe = (String) v_descGroupMap.get(v_descType);
                    if (v_isSetAsRecipe == null)
                        v_isSetAsRecipe = "";
                    if (!v_isSetAsRecipe.equals(isSetAsRecipeStr)) {
                        v_descGroupMap.put(v_descType, isSetAsRecipeStr);
                    }
                } catch (DataException e) {
                    e.printStackTrace();
                    throw new SqlParseException("Błąd w funkcji TDbLibProduct.ProductWrite [DanieNaWage] " + e.getMessage(), e);
                }
            }

            // Flaga usług gastronomicznych
            if (p_data.hasField("UslugaGastronomiczna") && p_data.getObject("UslugaGastronomiczna") != null && p_data.getInteger("UslugaGastronomiczna").intValue() == 1) {
                v_descGroupMap.put(15, "1");
            } else {
                v_descGroupMap.remove(Integer.valueOf(15));
            }

            // Flaga usług cateringowych
            if (p_data.hasField("UslugaCateringowa") && p_data.getObject("UslugaCateringowa") != null && p_data.getInteger("UslugaCateringowa").intValue() == 1) {
                v_descGroupMap.put(16, "1");
            } else {
                v_descGroupMap.remove(Integer.valueOf(16));
            }

            // Mechanizm podzielonej płatności
            String qSplitPayment = "SplitPayment";
            // Type 18 is set only when SplitPayment is present and true; absence or false removes
            // it the same way.
            if (p_data.hasField(qSplitPayment) && p_data.getBoolean(qSplitPayment)) {
                v_descGroupMap.put(18, "1");
            } else {
                v_descGroupMap.remove(Integer.valueOf(18));
            }


            // splitDescriptions turns the per-type texts back into rows with a type and an
            // ordinal; each row is compared with the stored row under the same "type:ordinal" key.
            ArrayList v_descriptions = ProductDescription.splitDescriptions(v_descGroupMap);

            for (int l = 0; l < v_descriptions.size(); l++) {
                ProductDescription v_desc = (ProductDescription) v_descriptions.get(l);
                String v_key = Integer.toString(v_desc.getDescType()) + ":" + Integer.toString(v_desc.getOrdinal());
                ProductDescription v_currentDesc = (ProductDescription) v_descriptionMap.get(v_key);

                boolean v_needUpdate = true;

                // An identical stored row is kept; a missing or different one is saved. Either way
                // the key leaves the map, so what remains afterwards are stored rows no longer
                // produced.
                if (v_currentDesc != null && v_desc.getDescription().equals(v_currentDesc.getDescription())) {
                    v_needUpdate = false;
                    v_descriptionMap.remove(v_key);
                }
                if (v_needUpdate) {
                    v_desc.setProductId(Integer.valueOf(v_productId));
                    v_desc.save(true, p_db, false);
                    v_touch = true;
                    v_descriptionMap.remove(v_key);
                }
            }

            // Stored descriptor rows left in the map are deleted, apart from those of type 17.
            for (Iterator it = v_descriptionMap.values().iterator(); it.hasNext(); ) {
                ProductDescription f = (ProductDescription) it.next();
                // deskryptor typu 17 nie jest usuwany
                if (f.getDescType() == 17) {
                    continue;
                }
                ProductDescription.delete(p_db, v_productId, f.getDescType(), f.getOrdinal(), false);
                v_touch = true;
            }


            // When only child rows changed, the product's timestamps are updated here; when the
            // product row itself was saved in this call, this step is skipped.
            if (v_touch && !v_saved) {
                Product.updateTimestamps(p_db, v_productId, false);
            }

            // The status is marked opened only after a successful commit.
            commitTransaction(p_db);

            v_result.markOpened();
            return v_result;
        } catch (Exception e) {
            rollbackTransaction(p_db);
            throw new DataExchangeException("Błąd w zapisie produktu przez silnik wymiany", e);
        } finally {
            if (p_closeSession)
                p_db.close();
        }
    }

    /**
     * Dowiązuje towar do opakowania.
     *
     * @param p_db
     * @param p_productExtId
     * @param p_packageExtId
     * @param p_closeSession
     * @return - true, jeżeli odnaleziono towar i opakowanie
     * @throws DataExchangeException
     */
    static boolean linkProductToPackage(DbConnection p_db, String p_productExtId, String p_packageExtId, boolean p_closeSession) throws DataExchangeException {
        boolean v_result = false;
        try {
            Product v_product = Product.findByExternalId(p_db, p_productExtId, false, false);
            Product v_package = Product.findByExternalId(p_db, p_packageExtId, false, false);
            if ((v_product != null) && (v_package != null)) {
                Product v_updatePackage = new Product();
                v_updatePackage.resetAll();
                v_updatePackage.setProductId(v_product.getProductId());
                v_updatePackage.setPackageId(v_package.getProductId());
                v_updatePackage.save(true, p_db);

                v_result = true;
            }
        } catch (Throwable e) {
            throw new DataExchangeException(e.getMessage(), e);
        } finally {
            if (p_closeSession)
                p_db.close();
        }
        return v_result;
    }

    // Metoda odpowiedzialna za zapisanie logu
    private static void logWriteWarning(int p_alertId, MessageListener p_controller, String p_productExtId, String p_alertParameter) {
        String v_log;
        switch (p_alertId) {
            case 0:
                v_log = "Zapis produktu o extId = " + p_productExtId + " nie można znaleźć w bazie lokalnej opakowania o extid = " + p_alertParameter;
                p_controller.handleInfo(v_log);
                break;
            case 1:
                v_log = "Zapis produktu o extId = " + p_productExtId + " nie można znaleźć w bazie lokalnej parametru kategorii o categoryValueExtId = " + p_alertParameter;
                p_controller.handleInfo(v_log);
                break;
            case 2:
                v_log = "Zapis produktu o extId = " + p_productExtId + " powiązanie z kategorią o categoryValueExtId = " + p_alertParameter + " zostało już zapisane.";
                p_controller.handleInfo(v_log);
                break;
            default:
                break;
        }
    }

    /**
     * Usuwanie towaru o podanym identyfikatorze zewnętrznym.
     *
     * @param p_productExtId - zewnętrzne ID towaru
     * @param p_db           - otwarta sesja do bazy danych
     * @param p_closeSession - jeżeli ustawiona na true, p_db zostanie zamknięta
     * @throws DataExchangeException - Informacja o tym co się nie powiodło
     */
    static void deleteProductByExtId(String p_productExtId, DbConnection p_db, boolean p_closeSession)
            throws DataExchangeException {
        try {
            beginTransaction(p_db);
            FieldAccessor v_product;
            try {
                v_product = readProductIdByExternalId(p_db, p_productExtId, false);
            } catch (SqlParseException e) {
                v_product = null;
            }

            if (v_product != null) {
                Value2 v_productId = v_product.getIdentifier("ProductId");
                DbFactory.write(p_db, deleteProductSetSql(), DbFactory.intParamList(v_productId, PosPremiumDb.getSessionProvider()), "", false);
                DbFactory.write(p_db, deleteGastroElementSql(), DbFactory.intParamList(v_productId, PosPremiumDb.getSessionProvider()), "", false);

                // LastUpdate and SyncLastUpdate are refreshed so the change shows up in the
                // date-based product reads.
                touchProductLastUpdate(v_productId, p_db, false);
            }
            commitTransaction(p_db);
        } catch (DatabaseException e) {
            rollbackTransaction(p_db);
            throw new DataExchangeException("Błąd w funkcji TDbLibProduct.productDeleteById", e);
        } catch (SqlParseException e) {
            rollbackTransaction(p_db);
            throw new DataExchangeException("Błąd w funkcji TDbLibProduct.productDeleteById", e);
        } catch (Exception e) {
            e.printStackTrace();
            rollbackTransaction(p_db);
            throw new DataExchangeException("Błąd w funkcji TDbLibProduct.productDeleteById", e);
        } finally {
            if (p_closeSession)
                p_db.close();
        }
    }

    // deaktywacja wszystkich towarów i usunięcie kodów kreskowych towarów nieaktywnych
    static void deleteAllProducts(DbConnection p_db, boolean p_closeSession)
            throws DataExchangeException, DatabaseException, DbConnectionException {
        try {
            boolean v_touchsync = true;
            beginTransaction(p_db);
            DbFactory.write(p_db, deactivateAllProductsQuery(v_touchsync), DbFactory.newParamList(), "", false);
            DbFactory.write(p_db, deleteInactiveBarcodesQuery(), DbFactory.newParamList(), "", false);

            commitTransaction(p_db);
        } catch (DatabaseException e) {
            rollbackTransaction(p_db);
            throw new DataExchangeException("Błąd w funkcji TDbLibProduct.dataExchangeProductDeleteAll", e);
        } catch (SqlParseException e) {
            rollbackTransaction(p_db);
            throw new DataExchangeException("Błąd w funkcji TDbLibProduct.dataExchangeProductDeleteAll", e);
        } finally {
            if (p_closeSession)
                p_db.close();
        }
    }

    // Wykonanie operacji UPDATE LastUpdate
    static void touchProductLastUpdate(Value2 p_productId, DbConnection p_db, boolean p_closeSession)
            throws SqlParseException, DataException {
        String v_SQL = String.format("UPDATE Product SET LastUpdate = GETDATE() %s WHERE ProductId=?", ", SyncLastUpdate = GETDATE()");
        DbFactory.write(p_db, v_SQL, DbFactory.intParamList(p_productId, PosPremiumDb.getSessionProvider()), "", p_closeSession);
    }

    /**
     * Odbiór i zapis kodu kreskowego
     *
     * @param p_barcodeData - dane nt. kodu kreskowego
     * @param p_link        - mapa IdNameList z mapowaniami powiązań External Id - Local Id
     * @param p_controller  - odbiorca komunikatów
     * @param p_db          - połączenie do bazy danych
     * @param p_closeSession- zamknięcie polaczenia po procedurze zapisu, jeżeli true
     * @throws DataExchangeException
     */
    static void addProductBarcode(FieldAccessor p_barcodeData, HashMap p_link, MessageListener p_controller, DbConnection p_db, boolean p_closeSession)
            throws DataExchangeException, DatabaseException, DbConnectionException {
        try {
            beginTransaction(p_db);
            try {

                ArrayList v_paramsBarcode = new ArrayList();
                ArrayList v_paramsUpdateBarcode = new ArrayList();
                // Insert parameters are positional: 1 code, 2 product id, 3 IsDefault, 4
                // Multiplier. The update list uses 1 IsDefault, 2 Multiplier, 3 code.
                v_paramsBarcode.add(DbFactory.createParam(1, p_barcodeData.getString("Code")));

                // produkt o zadanym identyfikatorze zewnętrznym
                Value2 v_productlocalId = null;

                // poszukiwanie w instancji managera wymiany danych
                String v_productExt = p_barcodeData.getString("ProductExtId");

                if (p_link.containsKey(v_productExt)) {
                    IdNameList v_productIdList = (IdNameList) p_link.get(v_productExt);
                    v_productlocalId = v_productIdList.getId();
                }

                // The return happens inside the outer try, so finally still closes the connection
                // when p_closeSession is set.
                if (v_productlocalId == null) {
                    p_controller.handleInfo("Nie można dodać kodu kreskowego |" + p_barcodeData.getString("Code") + "| do towaru, powód: Nie ma produktu o extId: " + v_productExt);
                    commitTransaction(p_db);

                    return;
                }
                v_paramsBarcode.add(DbFactory.createParam(2, PosPremiumDb.getSessionProvider().getIntValue(v_productlocalId)));

                // IsDefault is stored as 1 for true and 0 for false; an absent field also gives 0.
                if (p_barcodeData.hasField("IsDefault")) {
                    int v_defaultBarcode = p_barcodeData.getBoolean("IsDefault").booleanValue() ? 1 : 0;

                    v_paramsBarcode.add(DbFactory.createParam(3, v_defaultBarcode));
                    v_paramsUpdateBarcode.add(DbFactory.createParam(1, v_defaultBarcode));
                } else {
                    v_paramsBarcode.add(DbFactory.createParam(3, 0));
                    v_paramsUpdateBarcode.add(DbFactory.createParam(1, 0));
                }

                v_paramsBarcode.add(DbFactory.createParam(4, p_barcodeData.getBigDecimal("Multiplier")));
                v_paramsUpdateBarcode.add(DbFactory.createParam(2, p_barcodeData.getBigDecimal("Multiplier")));
                v_paramsUpdateBarcode.add(DbFactory.createParam(3, p_barcodeData.getString("Code")));

                String Code = p_barcodeData.getString("Code");

                // The IdNameList decides between update and insert, so it must hold the product's
                // current codes; writeProduct refills it when it synchronises barcodes.
                if (((IdNameList) p_link.get(v_productExt)).contains(Code)) {
                    DbFactory.write(p_db, updateBarcodeDefault(), v_paramsUpdateBarcode, "", false);
                } else {
                    DbFactory.write(p_db, insertBarcodeSql(false), v_paramsBarcode, "", false);
                    ((IdNameList) p_link.get(v_productExt)).add(Code);
                }

                // Name and price level are updated for this code and product only, and only when
                // the message carries those fields.
                if (p_barcodeData.hasField("ProductName")) {
                    updateBarcodeName(p_barcodeData.getString("ProductName"), Code, v_productlocalId, p_db);
                }
                if (p_barcodeData.hasField("PriceLevel")) {
                    updateBarcodePriceLevel(p_barcodeData.getInteger("PriceLevel").intValue(), Code, v_productlocalId, p_db);
                }

                touchProductLastUpdate(v_productlocalId, p_db, false);
            } catch (SqlParseException e) {
                rollbackTransaction(p_db);
                throw new DataExchangeException("Błąd w funkcji TDbLibProduct.dataExchangeProductBarcodeAdd", e);
            } catch (DataException e) {
                rollbackTransaction(p_db);
                throw new DataExchangeException("Błąd w funkcji TDbLibProduct.dataExchangeProductBarcodeAdd " + e.getMessage(), e);
            } catch (RuntimeException e) {
                rollbackTransaction(p_db);
                throw new DataExchangeException("Błąd w funkcji TDbLibProduct.dataExchangeProductBarcodeAdd " + e.getMessage(), e);
            }
            commitTransaction(p_db);
        } catch (DatabaseException e) {
            rollbackTransaction(p_db);
            throw new DataExchangeException("Błąd w funkcji TDbLibProduct.dataExchangeProductBarcodeAdd", e);
        } finally {
            if (p_closeSession)
                p_db.close();
        }
    }

    // Uaktualnia nazwę towaru przypisaną do kodu kreskowego
    private static void updateBarcodeName(String p_productName, String p_Code, Value2 p_productIdNum, DbConnection p_db) throws SqlParseException, DataException {
        String v_SQL =
                "UPDATE Barcode " +
                        "SET ProductName = :name " +
                        "WHERE Code = :code " +
                        "AND ProductId = :prid " +

                        " ";
        ArrayList v_params = new ArrayList();
        v_params.add(SqlDbQueries.param("name", p_productName));
        v_params.add(SqlDbQueries.param("code", p_Code));
        v_params.add(SqlDbQueries.param("prid", UdrIdFactoryProvider.create().getIntValue(p_productIdNum)));

        SqlDbQueries.executeWrite(p_db, v_SQL, v_params, "", false);
    }

    /**
     * Sets the per-barcode price level for one code of one product, with the same id conversion
     * and transaction rules as updateBarcodeName.
     */
    private static void updateBarcodePriceLevel(int p_ForcePriceLevel, String p_Code, Value2 p_productIdNum, DbConnection p_db) throws SqlParseException, DataException {
        String v_SQL =
                "UPDATE Barcode " +
                        "SET PriceLevel = :level " +
                        "WHERE Code = :code " +
                        "AND ProductId = :prid " +

                        " ";
        ArrayList v_params = new ArrayList();
        v_params.add(SqlDbQueries.param("level", p_ForcePriceLevel));
        v_params.add(SqlDbQueries.param("code", p_Code));
        v_params.add(SqlDbQueries.param("prid", UdrIdFactoryProvider.create().getIntValue(p_productIdNum)));

        SqlDbQueries.executeWrite(p_db, v_SQL, v_params, "", false);
    }

    /**
     * Odbiór wiadomości z usunięciem kodu kreskowego.
     *
     * @param p_barcodeData - dane usuwanego kodu kreskowego
     * @param p_link        - linki do towarów externalId - > localId
     * @param p_controller
     * @param p_db          - połączenie do bazy danych
     * @param p_closeSession- zamknięcie polaczenia po procedurze zapisu
     * @throws DataExchangeException
     */
    static void removeProductBarcode(FieldAccessor p_barcodeData, HashMap p_link, MessageListener p_controller, DbConnection p_db, boolean p_closeSession)
            throws DataExchangeException, DatabaseException, DbConnectionException {
        try {
            beginTransaction(p_db);
            // produkt o zadanym identyfikatorze
            Value2 v_productlocalId = null;
            // poszukiwanie w instancji managera wymiany danych
            String v_productExt = p_barcodeData.getString("ProductExtId");


            if (p_link.containsKey(v_productExt)) {
                IdNameList v_productIdList = (IdNameList) p_link.get(v_productExt);
                v_productlocalId = v_productIdList.getId();
            }

            // An unknown product only produces a message; the transaction is still committed.
            if (v_productlocalId == null) {
                p_controller.handleInfo("Nie można usunąć dodatkowego kodu kreskowego |" + p_barcodeData.getString("Code") + "| do towaru, powód: Nie ma produktu o extId: " + v_productExt);
            } else {
                String prBarcode = p_barcodeData.getString("code");
                int v_productIdInt = UdrIdFactoryProvider.create().getIntValue(v_productlocalId);

                if (((IdNameList) p_link.get(v_productExt)).contains(prBarcode)) {
                    ArrayList v_params = new ArrayList();
                    v_params.add(SqlDbQueries.param("code", prBarcode));
                    v_params.add(SqlDbQueries.param("prid", v_productIdInt));
                    SqlDbQueries.executeWrite(p_db, deleteBarcodeByCodeQuery(), v_params, "", false);

                    // po usunięciu uaktualniamy stan towaru
                    touchProductLastUpdate(v_productlocalId, p_db, false);
                    p_link.remove(prBarcode);
                } else {
                    p_controller.handleInfo("Nie można usunąć dodatkowego kodu kreskowego [" + p_barcodeData.getString("Code") + "], dla towaru o extId [" + v_productExt + "], brak takiego kodu!");
                }
            }
            commitTransaction(p_db);
        } catch (SqlParseException e) {
            rollbackTransaction(p_db);

            throw new DataExchangeException("Błąd przy usuwaniu dodatkowego kodu kreskowego przez silnik wymiany " + e.getMessage(), e);
        } catch (DataException e) {
            rollbackTransaction(p_db);
            throw new DataExchangeException("Błąd przy usuwaniu dodatkowego kodu kreskowego przez silnik wymiany " + e.getMessage(), e);
        } catch (DatabaseException e) {
            throw new DataExchangeException("Błąd przy usuwaniu dodatkowego kodu kreskowego przez silnik wymiany. Nie można otworzyć transakcji " + e.getMessage(), e);
        } finally {
            if (p_closeSession)
                p_db.close();
        }
    }

    /**
     * Odczyt danych towaru, wraz ze wszystkimi danymi pobocznymi
     *
     * @param p_idFactory    - fabryka identyfikatorów
     * @param p_productId    - identyfikator towaru
     * @param p_db           - otwarta sesja do bazy danych
     * @param p_closeSession - zamknąć sesję do bazy po procesie
     * @return - rekord z danymi towaru wraz z drzewem
     * @throws DetailedException
     */
    public static FieldAccessor readProductDetailsForExport(UdrIdFactory p_idFactory, Value2 p_productId, DbConnection p_db, boolean p_closeSession)
            throws DetailedException {

        try {
            // Stock, lot, promotions and POS status are all off, so the base record holds the
            // product, its barcodes and its GastroSet only.
            FieldAccessor v_product = productReadById(p_idFactory, p_productId, p_db, false, null, null, false, false, null, false);
            FieldStruct v_result = new FieldStruct();

            FieldAccessor v_group = ProductGroupDao.readByProductId(p_idFactory, p_productId, p_db, false);
            String v_groupExt = v_group.getString("ExternalId");
            if ((v_groupExt != null ? v_groupExt.length() > 0 : false))
                v_result.setString("AsortymentId", v_groupExt);
            else
                v_result.setStruct("ProductGroup", v_group);

            // The manufacturer is looked up only when ManufacturerId is present, not null and not
            // a null identifier; an empty external id adds nothing.
            if ((v_product.hasField("ManufacturerId")) && (v_product.getObject("ManufacturerId") != null) && (!(v_product.getIdentifier("ManufacturerId").isNull()))) {
                String v_manufacturerExt = PremiumSyncQueries.loadRecordFlagged(v_product.getIdentifier("ManufacturerId"), false, p_db, false).getString("ExternalId");
                if ((v_manufacturerExt != null ? v_manufacturerExt.length() > 0 : false)) {
                    v_result.setString("ManufacturerExtId", v_manufacturerExt);
                }
            }

            FieldAccessor v_unitName = UnitNameDb.readById(v_product.getIdentifier("UnitNameId"), p_db, p_idFactory, false);
            String v_unitName2 = v_unitName.getString("ExternalId");
            if ((v_unitName2 != null ? v_unitName2.length() > 0 : false))
                v_result.setString("UnitExternalId", v_unitName2);
            v_result.setStruct("UnitName", v_unitName);

            FieldAccessor v_vatRate = VatRateDbLib.readVatRateById(v_product.getIdentifier("VatRateId"), p_db, p_idFactory, false);
            String v_vatRateExt = v_vatRate.getString("ExternalId");
            if ((v_vatRateExt != null ? v_vatRateExt.length() > 0 : false))
                v_result.setString("VatRateExternalId", v_vatRateExt);
            else
                v_result.setStruct("VatRate", v_vatRate);

            Value2 v_packageId = v_product.getIdentifier("PackageId");
            if ((v_packageId != null) && (!v_packageId.isNull())) {
                FieldAccessor v_package = readProductDetailsForExport(p_idFactory, v_packageId, p_db, false);
                String v_packageExt = v_package.getString("ExternalId");
                if ((v_packageExt != null ? v_packageExt.length() > 0 : false))
                    v_result.setString("PackageExternalId", v_packageExt);
                else
                    v_result.setStruct("Package", v_package);
            }
            // The extra fields are merged onto the base record; for example a product with a group
            // external id "G1" gains AsortymentId "G1" rather than a ProductGroup struct.
            return DataUtils.merge(v_product, v_result);
        } catch (Throwable e) {
            // Any failure, including in the nested package read, is wrapped with its localized
            // message.
            throw new DetailedException(e.getLocalizedMessage(), e);
        } finally {
            if (p_closeSession)
                p_db.close();
        }
    }

    /**
     * Returns the products of one POS, ordered by id, through ProductRecordMapper with barcode
     * names included; the view is opened with closing on, so it owns p_db.
     */
    @SuppressWarnings("unchecked")
    static RefreshableView readProductsByNumber(DbConnection p_db, int p_number, UdrIdFactory p_idFactory)
            throws SqlParseException {

        final boolean v_withNames = true;
        ArrayList v_params = SqlDbQueries.singleIntParam("Number", p_number);
        return SqlDbQueries.openVertIterator(p_db, selectPosProducts(v_withNames) + " ORDER BY Product.ProductId",
                v_params, new ProductRecordMapper(p_idFactory, v_withNames, p_db), true);
    }

    /**
     * Same as readProductsByNumber, limited by selectPosProductsChanged to products changed after
     * p_since or not yet exported for this POS.
     */
    @SuppressWarnings("unchecked")
    static RefreshableView readProductsByNumberSince(DbConnection p_db,
                                                     CalendarDate p_since, int p_number, UdrIdFactory p_idFactory)
            throws SqlParseException {

        final boolean v_withNames = true;
        ArrayList v_params = SqlDbQueries.singleIntParam("Number", p_number);
        v_params.add(SqlDbQueries.param("LastUpdate", p_since));
        return SqlDbQueries.openVertIterator(p_db, selectPosProductsChanged(v_withNames) + " ORDER BY Product.ProductId",
                v_params, new ProductRecordMapper(p_idFactory, v_withNames, p_db), true);
    }

    /**
     * Binds the same POS number under both Number2 and Number3, as selectPosProductExports needs;
     * the ORDER BY on Product.ProductId places rows whose product is missing according to the
     * database's null ordering.
     */
    @SuppressWarnings("unchecked")
    static RefreshableView readProductsByNumberAndPos(DbConnection p_db, int p_number, UdrIdFactory p_idFactory)
            throws SqlParseException {

        final boolean v_withNames = true;
        ArrayList v_params = SqlDbQueries.singleIntParam("Number2", p_number);
        v_params.add(SqlDbQueries.param("Number3", p_number));
        return SqlDbQueries.openVertIterator(p_db, selectPosProductExports(v_withNames) + " ORDER BY Product.ProductId",
                v_params, new ProductRecordMapper(p_idFactory, v_withNames, p_db), true);
    }


    /**
     * Reads Price1 of one product by its integer id; returns null when no product has that id.
     */
    private static FieldAccessor readProductPrice1(DbConnection p_db, boolean p_closeSession, int p_productId) throws SqlParseException {
        StringBuilder v_SQL = new StringBuilder();
        v_SQL.append("SELECT Price1\n");
        v_SQL.append("FROM Product\n");
        v_SQL.append("WHERE ProductId = :ProductId");

        ArrayList v_params = SqlDbQueries.singleIntParam("ProductId", p_productId);
        return SqlDbQueries.readStructOrNull(p_db, v_SQL.toString(), v_params, (RowTransformer) null, p_closeSession);
    }


    /**
     * Opens a view over every barcode, ordered by productId, and attaches it to ProductMapper as
     * the BarcodeTable source keyed on productid; the product query is then opened with that
     * mapper. Both queries are ordered by product id. The p_groupIds values go into
     * buildProductQuery's GROUPID filter. Both views are opened with closing off.
     */
    private static RefreshableView loadBarcodesForProducts(Value2[] p_groupIds, Value2 p_storeId, UdrIdFactory p_idFactory, DbConnection p_db, PromotionBook p_promotions, boolean p_withLot, boolean p_visibleOnly, boolean p_activeOnly) throws DataException, SqlParseException {
        ArrayList v_params = SqlDbQueries.newParamList();
        // dStoreId feeds the stock subquery in buildProductQuery; the barcode view gets its own
        // empty parameter list because its query has no parameters.
        v_params.add(SqlDbQueries.param("dStoreId", p_idFactory.getIntValue(p_storeId)));

        RefreshableView v_view = SqlDbQueries.openRowIterator(p_db, barcodeQuery(), SqlDbQueries.newParamList(), new BarcodeMapper2(), false);

        ProductMapper v_productConverter = new ProductMapper(p_promotions, p_withLot);
        v_productConverter.setKeyColumns(new String[]{"productid"});
        v_productConverter.addSource("BarcodeTable", v_view);

        return SqlDbQueries.openRowIterator(p_db, buildProductQuery(PosPremiumDb.getSessionProvider(), p_groupIds, p_visibleOnly, p_activeOnly), v_params, v_productConverter, false);
    }

    private static String barcodeQuery() {
        StringBuilder v_SQL = new StringBuilder();
        v_SQL.append(" SELECT ");
        v_SQL.append(" ProductId, Code, Multiplier,IsDefault, ");
        v_SQL.append(" ProductName as BarcodeProductName, PriceLevel as BarcodePriceLevel    ");
        v_SQL.append(" FROM barcode order by productId   ");

        return v_SQL.toString();
    }

    /**
     * Builds the product query with v_first tracking whether WHERE has been written, so each later
     * condition starts with AND. With active and visible set and groups [3, 8] the tail becomes
     * "WHERE P.isActive=1 AND P.hideonpos=0 AND P.GROUPID IN (3,8)". Without groups, ProductGroup
     * is joined and only products of active groups are returned.
     */
    private static String buildProductQuery(UdrIdFactory p_idFactory, Value2[] p_groupIds, boolean p_visibleOnly, boolean p_activeOnly) {
        boolean v_hasGroups = (p_groupIds != null) && (p_groupIds.length > 0);
        StringBuilder v_SQL = new StringBuilder();
        v_SQL.append(" SELECT P.productid,P.Name,P.ProductType,");
        v_SQL.append(" P.Price1,P.Price2,P.Price3,P.Price4,P.isPending,P.PricePurchaseNetto,");
        v_SQL.append(" P.isPending,P.Indeks, P.UnitNameId, getDate() as ReadTime, P.VatRateId,");
        v_SQL.append(" VR.IsActive as VRIsActivate,VR.Value,");
        v_SQL.append(" UN.IsActive as UNIsActive, UN.Precission,UN.Name as UNName,");
        v_SQL.append(" (select sum(Quantity) from Stock S where S.ProductId=P.ProductId and (S.StoreId=:dStoreId or S.StoreId is null)) as Quantity");
        v_SQL.append("  FROM Product P");
        v_SQL.append("  JOIN UnitName UN ON (P.UnitNameId = UN.UnitNameId)");
        v_SQL.append("  JOIN VatRate VR ON (P.VatRateId = VR.VatRateId)");
        // The ProductGroup join appears only in the no-groups case, because only that case filters
        // on ProductGroup.IsActive.
        if (!v_hasGroups) {
            v_SQL.append("  JOIN ProductGroup ON (P.GroupId=ProductGroup.GroupId)");
        }
        boolean v_first = false;
        if (p_activeOnly) {
            v_SQL.append("WHERE P.isActive=1 ");
            v_first = true;
        }
        if (p_visibleOnly) {
            v_SQL.append(v_first ? "AND " : " WHERE ");
            v_SQL.append(" P.hideonpos=0 ");
            v_first = true;
        }
        if (v_hasGroups) {
            for (int v_index = 0; v_index < p_groupIds.length; v_index++) {
                if (v_index == 0) {
                    v_SQL.append(v_first ? "AND " : " WHERE ");
                    v_SQL.append(" P.GROUPID IN (");
                }
                // A group id that fails conversion is printed and skipped, with the separator
                // logic still driven by the index.
                try {
                    v_SQL.append(p_idFactory.getIntValue(p_groupIds[v_index]));
                } catch (DataException e) {
                    e.printStackTrace();
                }
                if (v_index != p_groupIds.length - 1) {
                    v_SQL.append(",");
                } else {
                    v_SQL.append(")");
                }
            }
        } else {
            v_SQL.append(v_first ? "AND " : " WHERE ");
            v_SQL.append(" ProductGroup.IsActive = 1 ");
        }
        v_SQL.append(" Order BY P.productid");

        return v_SQL.toString();
    }

    /**
     * Reads products by id in chunks of up to 75 and returns them in a map keyed by the integer
     * product id; a later row for the same id replaces the earlier one. One barcode view and one
     * mapper are created up front and reused for every chunk. A DataException is printed and an
     * empty map is returned; errors while stepping a chunk are printed and the next chunk is read.
     */
    static HashMap loadProductsMapped(Value2[] p_productIds, Value2 p_storeId, UdrIdFactory p_idFactory, DbConnection p_db, PromotionBook p_promotions, boolean p_withStock, boolean p_withLot, boolean p_closeSession) throws SqlParseException {
        RefreshableView v_view = null;
        try {
            final int v_batchSize = 75;
            ArrayList<Value2[]> v_splittedProductIds = new ArrayList<Value2[]>();
            ArrayList<Value2> v_splittedProductIdsBuffer;
            v_splittedProductIdsBuffer = new ArrayList<Value2>();
            // For 160 ids the chunks are 75, 75 and 10; an empty array yields no chunks, no
            // product query, and an empty map.
            for (int v_id = 0; v_id < p_productIds.length; v_id++) {
                v_splittedProductIdsBuffer.add(p_productIds[v_id]);
                if (v_splittedProductIdsBuffer.size() == v_batchSize) {
                    // Batch size osiągnięty, tworzenie nowego batcha
                    v_splittedProductIds.add(v_splittedProductIdsBuffer.toArray(new Value2[v_batchSize]));
                    v_splittedProductIdsBuffer.clear();
                }
            }
            if (v_splittedProductIdsBuffer.size() > 0) {
                v_splittedProductIds.add(v_splittedProductIdsBuffer.toArray(new Value2[v_splittedProductIdsBuffer.size()]));
            }

            ArrayList v_params = SqlDbQueries.newParamList();
            v_params.add(SqlDbQueries.param("dStoreId", p_idFactory.getIntValue(p_storeId)));

            RefreshableView v_barcodeView = SqlDbQueries.openRowIterator(p_db, barcodeQuery(), SqlDbQueries.newParamList(), new BarcodeMapper2(), false);
            ProductMapper v_productConverter = new ProductMapper(p_promotions, p_withLot);
            v_productConverter.setKeyColumns(new String[]{"productid"});
            v_productConverter.addSource("BarcodeTable", v_barcodeView);


            HashMap v_products = new HashMap();

            for (Value2[] v_batch : v_splittedProductIds) {
                // Each chunk opens its own product view on the shared connection and fills the
                // same map.
                v_view = SqlDbQueries.openRowIterator(p_db, buildProductQueryByIds(PosPremiumDb.getSessionProvider(), v_batch), v_params, v_productConverter, false);
                try {
                    while (v_view.next()) {
                        FieldAccessor v_record = v_view.getModel();
                        // The identifier is converted to an int and boxed, so the map keys are
                        // Integer values.
                        v_products.put(p_idFactory.getIntValue(v_record.getIdentifier("ProductId")), v_record);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return v_products;
        } catch (DataException e) {
            e.printStackTrace();
        } finally {
            if (v_view != null)
                v_view.close();
            if (p_closeSession)
                p_db.close();
        }
        return new HashMap();
    }

    /**
     * Inlines the converted ids into an IN list, for example [4, 9] → "WHERE P.ProductId IN
     * (4,9)". With an empty array no WHERE is written and every product is selected;
     * loadProductsMapped never passes an empty chunk. An id that fails conversion is printed and
     * left out.
     */
    private static String buildProductQueryByIds(UdrIdFactory p_idFactory, Value2[] p_productIds) {

        StringBuilder v_SQL = new StringBuilder();
        v_SQL.append("  SELECT P.productid,P.Name,P.ProductType, ");
        v_SQL.append("  P.Price1,P.Price2,P.Price3,P.Price4,P.isPending,P.PricePurchaseNetto,  ");
        v_SQL.append("  P.isPending,P.Indeks, P.UnitNameId, getDate() as ReadTime, P.VatRateId,  ");
        v_SQL.append("  VR.IsActive as VRIsActivate,VR.Value,  ");
        v_SQL.append("  UN.IsActive as UNIsActive, UN.Precission,UN.Name as UNName,");
        v_SQL.append(" (select sum(Quantity) from Stock S where S.ProductId=P.ProductId and (S.StoreId=:dStoreId or S.StoreId is null)) as Quantity");
        v_SQL.append("  FROM Product P");
        v_SQL.append("  JOIN UnitName UN ON (P.UnitNameId = UN.UnitNameId) ");
        v_SQL.append("  JOIN VatRate VR ON (P.VatRateId = VR.VatRateId)    ");

        if (p_productIds.length > 0) {
            for (int v_index = 0; v_index < p_productIds.length; v_index++) {
                if (v_index == 0) {
                    v_SQL.append(" WHERE P.ProductId IN (");
                }
                try {
                    v_SQL.append(p_idFactory.getIntValue(p_productIds[v_index]));
                } catch (DataException e) {
                    e.printStackTrace();
                }
                if (v_index != p_productIds.length - 1) {
                    v_SQL.append(",");
                } else {
                    v_SQL.append(")");
                }
            }

        }
        v_SQL.append(" Order BY P.productid");
        return v_SQL.toString();
    }

    /**
     * Metoda zwraca identyfikatory wszystkich towarów
     *
     * @param p_db           - sesja do bazy danych
     * @param p_idFactory    - fabryka identyfikatorów
     * @param p_closeSession - czy zamknąć sesję?
     * @return - identyfikatory wszystkich towarów
     */
    public static RefreshableView readAllProductIds(DbConnection p_db, UdrIdFactory p_idFactory, boolean p_closeSession) throws DataException, SqlParseException {
        // Returns a view of every ProductId, active or not, mapped through a column-map converter
        // that keeps the column name; with p_closeSession the view owns p_db.
        ArrayList p_params = new ArrayList();
        return SqlDbQueries.openRowIterator(p_db, allProductIdsQuery(), p_params, DbFactory.newColumnMapConverter("ProductId", "ProductId"), p_closeSession);
    }

    private static String allProductIdsQuery() {
        return "Select ProductId FROM Product";
    }
}
