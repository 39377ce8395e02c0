/*
 * Reads and writes price plans and their per-product prices using SQL strings built by private
 * helpers. The SQL runs through DbFactory with positional parameters, or through SqlDbQueries with
 * named ones. Reads join each plan to its products, their four price columns, default barcode and
 * VAT rate, and map the rows through mapper objects. writePricePlan keys plans by PlanId and picks
 * its SQL by update mode, while the exchange methods key plans by ExternalId; both change the
 * PricePlan row and rebuild its PricePlanProduct rows inside one transaction. deletePlan instead
 * copies a plan's prices onto Product and marks the plan with type 1001. Every entry point except
 * the count takes a flag that closes the connection in its finally block.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.IdNameList;
import pl.com.galnolix.pos72db.MessageListener;
import unnamed.CauseWrappedException;
import unnamed.DbConnectionException;
import unnamed.DbConnectionException;
import unnamed.DataExchangeException;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.ShiftException;

/**
 * Holds only static members and keeps no state, so each call depends only on the connection and
 * values passed in.
 */
class PricePlanDbLib {

    /**
     * Returns one row per plan-product pair and ends in an open WHERE, so callers append " AND
     * ..." clauses. Because that WHERE tests a Barcode column, rows whose product has no default
     * barcode, and plans with no products, drop out despite the LEFT JOINs.
     */
    private static String baseSelect() {
        return "SELECT PricePlan.* "
                + ",Product.Price1, Product.Price2, Product.Price3, Product.Price4, "
                + "PricePlanProduct.ProductId, PricePlanProduct.PriceLevel, PricePlanProduct.Price "
                + ", Product.Name as ProductName "
                + ",Product.AbbrevName, Product.pkwiu "
                + ", Barcode.Code "
                + ", VatRate.Value AS VatRate "
                + "FROM PricePlan "
                + "LEFT JOIN PricePlanProduct ON (PricePlan.PlanId=PricePlanProduct.PlanId)"
                + "LEFT JOIN Product ON (PricePlanProduct.ProductId=Product.ProductId) "
                + " LEFT JOIN VatRate ON (Product.VatRateId=VatRate.VatRateId) "
                + "LEFT JOIN Barcode ON (Product.ProductId=Barcode.ProductId) "
                + "WHERE Barcode.isDefault=1 ";

    }

    private static String baseSelectByPlanId() {
        // The plan id is bound as positional parameter 1.
        return baseSelect() + " AND PricePlan.PlanId = ?";
    }

    /**
     * With onlyActive the result is every active plan of any type. Otherwise only active plans of
     * type 1 or 2 are kept, and activeValid also requires ValidUntil in the future. For example,
     * (false, true) yields "... AND isActive=1 AND (PlanType = 2 OR PlanType = 1) AND ValidUntil >
     * getDate() ORDER BY PricePlan.PlanId".
     */
    private static String selectPlans(boolean onlyActive, boolean activeValid) {
        if (onlyActive) {
            return baseSelect() + " AND PricePlan.isActive=1 ORDER BY PricePlan.PlanId";
        } else {
            String lSql = baseSelect() + " AND PricePlan.isActive=1 "
                    + " AND  (PricePlan.PlanType = 2 OR PricePlan.PlanType = 1 ) ";

            if (activeValid) {
                lSql += " AND PricePlan.ValidUntil > getDate() ";
            }
            return lSql + " ORDER BY PricePlan.PlanId";
        }
    }

    /**
     * Leaves the VALUES list open after five placeholders (ValidFrom, ValidUntil, PlanType,
     * IsActive, ExternalId); insertPlanGetDate and insertPlanNow close it with the Creation and
     * LastUpdate values.
     */
    private static String insertPlanPrefix() {
        return "INSERT INTO PricePlan(ValidFrom,ValidUntil,PlanType,IsActive,ExternalId,Creation,LastUpdate) VALUES(?,?,?,?,?";
    }

    /**
     * Creation comes from parameter 6 and LastUpdate from the server clock, giving six
     * placeholders in all.
     */
    private static String insertPlanGetDate() {
        return insertPlanPrefix() + ",?,getDate())";
    }

    /**
     * Both timestamps come from the server clock, so only the five prefix parameters are bound.
     */
    private static String insertPlanNow() {
        return insertPlanPrefix() + ",getdate(),getdate())";
    }

    /**
     * Puts PlanId last in the column list. With UseActiveField the VALUES list is left open after
     * six placeholders (the five plan fields plus Creation), otherwise after four;
     * insertPlanWithIdValues closes it.
     */
    private static String insertPlanWithId(boolean UseActiveField) {
        if (UseActiveField) {
            return "INSERT INTO PricePlan(ValidFrom,ValidUntil,PlanType,isActive,ExternalId,Creation,LastUpdate,PlanId) VALUES(?,?,?,?,?,?";
        } else {
            return "INSERT INTO PricePlan(ValidFrom,ValidUntil,PlanType,Creation,LastUpdate,PlanId) VALUES(?,?,?,?";
        }
    }

    private static String insertPlanProduct() {
        return "INSERT INTO PricePlanProduct(PlanId,ProductId,Price,PriceLevel) VALUES (?,?,?,?)";
    }

    /**
     * With GetDate true, LastUpdate and PlanId are both placeholders; otherwise LastUpdate is
     * getDate() and PlanId is the only one added. Traced for (false, true): six placeholders, then
     * getDate(), then PlanId as parameter 7. This matches how writePricePlan binds Creation at 6
     * and PlanId at 7.
     */
    private static String insertPlanWithIdValues(boolean GetDate, boolean UseActiveField) {
        if (GetDate) {
            return insertPlanWithId(UseActiveField) + ",?,?)";
        } else {
            return insertPlanWithId(UseActiveField) + ",getDate(),?)";
        }
    }

    private static String selectLastUpdate() {
        return "Select LastUpdate from PricePlan  WHERE PlanId=?";
    }

    /**
     * Five positional placeholders, in the order planParams fills them.
     */
    private static String updatePlanPrefix() {
        return "UPDATE PricePlan SET  ValidFrom=?,ValidUntil=?,PlanType=? "
                + ",isActive =? , externalId = ? ";
    }

    /**
     * With GetDate true, Creation, LastUpdate and PlanId are parameters 6, 7 and 8. Otherwise
     * LastUpdate is set by the server and PlanId moves to 7.
     */
    private static String updatePlan(boolean GetDate) {
        if (GetDate) {
            return updatePlanPrefix() + ",Creation=?,LastUpdate=? WHERE PlanId=?";
        } else {
            return updatePlanPrefix() + ",Creation=?,LastUpdate=getDate() WHERE PlanId=?";
        }
    }

    /**
     * Leaves Creation untouched and stamps LastUpdate on the server; PlanId is parameter 6.
     */
    private static String updatePlanNow() {
        return updatePlanPrefix() + ",LastUpdate=getdate() WHERE PlanId=?";
    }

    /**
     * Clears all product prices of one plan so the caller can insert the full list again.
     */
    private static String deletePlanProducts() {
        return "DELETE FROM PricePlanProduct WHERE PlanId= ? ";
    }

    /**
     * Returns plans changed strictly after parameter 1, ordered by LastUpdate with PlanId as
     * tie-break. With all false only type 2 plans are kept, and atTime keeps plans whose
     * ValidUntil lies ahead.
     */
    private static String selectPlansSince(boolean all, boolean atTime) {
        String lSql = baseSelect() + " AND PricePlan.LASTUPDATE > ?";
        if (!all) {
            lSql += " AND PricePlan.PlanType = 2 ";
        }
        if (atTime) {
            lSql += " AND PricePlan.ValidUntil > getDate() ";
        }
        lSql += " ORDER BY PricePlan.LASTUPDATE, PricePlan.PlanId";

        return lSql;

    }

    /**
     * Uses >=, so a plan whose LastUpdate equals the given date is counted.
     */
    private static String countPlansSince() {
        return "Select Count(*) as Ile From PricePlan Where LastUpdate>=?";
    }

    /**
     * Each deactivation also bumps LastUpdate, so the deactivated plan shows up in later
     * since-last-update reads.
     */
    private static String deactivatePlanPrefix() {
        return "UPDATE PricePlan SET  IsActive=0,LastUpdate=getdate() ";
    }

    /**
     * Matches every plan carrying this ExternalId, whether active or not.
     */
    private static String deactivatePlanByExternalId() {
        return deactivatePlanPrefix()
                + " WHERE ExternalId = :ExternalId";
    }

    /**
     * Only active plans match; exchangeSelectPlanId treats more than one match as an error.
     */
    private static String selectPlanIdByExternalId() {
        return "Select PlanId from PricePlan  WHERE ExternalId = :ExternalId AND IsActive = 1";
    }

    /**
     * Uses named parameters; Creation and LastUpdate come from the server clock.
     */
    private static String insertPlanByExternalId() {
        return "INSERT INTO PricePlan(PlanType,ExternalId,IsActive,ValidFrom,ValidUntil,Creation,LastUpdate, Name) "
                + "VALUES(:PlanType,:ExternalId,:IsActive,:ValidFrom,:ValidUntil,getdate(),getdate(), :Name)";
    }

    /**
     * Leaves IsActive, ExternalId and Creation unchanged.
     */
    private static String updatePlanById() {

        return "Update PricePlan SET  PlanType = :PlanType, ValidFrom = :ValidFrom, ValidUntil = :ValidUntil, LastUpdate = getdate(), Name = :Name "
                + " WHERE PlanId = :PlanId ";

    }

    /**
     * Selects active plans matching one of three cases: type 1 once ValidFrom has passed, type 2
     * once ValidUntil has passed, or type 1001 at any time. Type 1001 is the value markPlanDeleted
     * writes.
     */
    private static String selectExpiredPlans() {
        return "SELECT * FROM PricePlan"
                + " WHERE isActive= 1 "
                + " AND (( plantype = 1"
                + " And ValidFrom < getDate() )"
                + " OR ( plantype = 2"
                + " And ValidUntil < getDate() )"
                + " OR( plantype = 1001"
                + ") )";
    }

    /**
     * Not restricted to active plans, unlike selectPlanIdByExternalId.
     */
    private static String selectPlanByExternalId() {
        return "SELECT * FROM PricePlan WHERE ExternalId =?";
    }

    /**
     * Builds the single positional parameter for the since-last-update query.
     */
    private static ArrayList dateParams(CalendarDate date) {
        ArrayList result = new ArrayList();
        result.add(DbFactory.createParam(1, date));
        return result;
    }

    /**
     * Reads the Ile count column into a one-field record named Count and returns it. Both failure
     * kinds become a DetailedException that names the connection URL. This method never closes the
     * connection.
     */
    static int countPlansSinceLastUpdate(DbConnection pConnection, CalendarDate aLastUpdate) throws DetailedException {
        final String FUNCTION_NAME = "[TDbLibPricePlan:pricePlanCountSinceLastUpdate]";
        final String connectionUrl = pConnection.getUrl();
        try {
            FieldAccessor record = DbFactory.readStruct(
                    pConnection,
                    countPlansSince(),
                    DbFactory.objectParamList(aLastUpdate),
                    DbFactory.newColumnMapConverter("Count", "Ile"),
                    "", true);
            return record.getInteger("Count");
        } catch (DataException ex) {
            throw new DetailedException(
                    FUNCTION_NAME
                    + connectionUrl
                    + "Wystąpił błąd przy odczycie ilości planów cen z bazy");
        } catch (SqlParseException ex) {
            throw new DetailedException(
                    FUNCTION_NAME
                    + connectionUrl
                    + "Wystąpił błąd przy odczycie ilości planów cen z bazy");
        }
    }

    /**
     * Returns an iterator over rows mapped by PricePlanWithProductsMapper, one row per
     * plan-product pair. pOnlyActualPlans is passed as the all flag of selectPlansSince and
     * pTransferProductPrices as its atTime flag.
     */
    static RefreshableView selectPlansSinceLastUpdate(
            DbConnection pConnection,
             boolean pShowAllPlans,
             CalendarDate aLastUpdate,
             boolean pOnlyActualPlans,
             boolean pTransferProductPrices,
            boolean aCloseConnection) throws DetailedException {

        try {
            return DbFactory.readIterator(
                    pConnection,
                    selectPlansSince(pOnlyActualPlans, pTransferProductPrices),
                    dateParams(aLastUpdate),
                    new PricePlanWithProductsMapper(),
                    false);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } finally {
            if (aCloseConnection) {
                pConnection.close();
            }
        }
    }

    /**
     * pShowAllPlans chooses between all active plans and active type 1 or 2 plans. timedPlansByFar
     * applies only in the second case, where it adds the ValidUntil-in-future filter. No
     * parameters are bound.
     */
    static RefreshableView selectPlanList(DbConnection pConnection,
            boolean pShowAllPlans,
            boolean timedPlansByFar,
            boolean aCloseConnection) throws DetailedException, ShiftException {

        try {
            return DbFactory.readIterator(
                    pConnection,
                    selectPlans(pShowAllPlans, timedPlansByFar),
                    DbFactory.newParamList(),
                    new PricePlanWithProductsMapper(),
                    false);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } finally {
            if (aCloseConnection) {
                pConnection.close();
            }
        }
    }

    /**
     * Converts pPlanId to an int through aAccess and reads one mapped record for that plan. A
     * DataException is printed before being wrapped.
     */
    static FieldAccessor selectPlanSchedule(
            DbConnection pConnection,
            Value2 pPlanId,
            UdrIdFactory aAccess,
            boolean aCloseConnection) throws DetailedException {

        try {
            ArrayList list = DbFactory.newParamList();
            list.add(DbFactory.createParam(1, aAccess.getIntValue(pPlanId)));
            return DbFactory.readStruct(
                    pConnection,
                    baseSelectByPlanId(),
                    list,
                    new PricePlanWithProductsMapper(),
                    "Nie udało się odczytać harmonogramu cen",
                    false);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } catch (DataException ex) {
            ex.printStackTrace();
            throw new DetailedException(ex.getMessage(), ex);
        } finally {
            if (aCloseConnection) {
                pConnection.close();
            }
        }
    }

    /**
     * Builds positional parameters 1 to 3 (ValidFrom, ValidUntil, PlanType) and, with
     * includeFlags, 4 and 5. IsActive defaults to 1 when the field is absent or null, so false
     * binds 0 and a missing value binds 1. externalId likewise falls back to an empty string.
     * Callers append their own parameters from index 6.
     */
    private static ArrayList planParams(FieldAccessor pricePlan, boolean includeFlags) throws DataException, SqlParseException {
        ArrayList result = new ArrayList();

        try {
            result.add(DbFactory.createParam(1, pricePlan.getDate("ValidFrom")));
            result.add(DbFactory.createParam(2, pricePlan.getDate("ValidUntil")));
            result.add(DbFactory.createParam(3, pricePlan.getInteger("PlanType")));
            if (includeFlags) {
                int actMode = 1;
                if (pricePlan.hasField("IsActive") && (pricePlan.getBoolean("IsActive") != null)) {
                    actMode = pricePlan.getBoolean("IsActive") ? 1 : 0;
                }
                result.add(DbFactory.createParam(4, actMode));

                String finds = "";
                if (pricePlan.hasField("externalId") && (pricePlan.getString("externalId") != null)) {
                    finds = pricePlan.getString("externalId");
                }
                result.add(DbFactory.createParam(5, finds));
            }
            return result;
        } catch (DataException ex) {
            throw ex;
        }

    }

    /**
     * Writes one plan and its product list in one transaction and returns the record, with PlanId
     * merged in when a new row was inserted. A null PlanId means a new plan; otherwise updateMode
     * chooses between a forced insert, a checked insert-or-update and a plain update.
     * DataException and SqlParseException roll back and are rethrown as DetailedException.
     */
    static FieldAccessor writePricePlan(
            FieldAccessor pricePlan,
            DbConnection pConnection,
             String pErrorMessage,
             DatabaseUpdateMode updateMode,
             boolean writeIdentities,
             boolean aCloseConnection) throws DetailedException, CauseWrappedException {

        try {
            ArrayList params = new ArrayList();
            beginTransaction(pConnection);
            int planId = -1;
            Value2 pricePlanId = pricePlan.getValue("PlanId");
            if (pricePlanId.isNull()) {
                params = planParams(pricePlan, true);
                // Synchronization-type modes keep the incoming Creation date, while LastUpdate is
                // stamped by the server.
                if (updateMode == DatabaseUpdateMode.SYNCHRONIZATION
                        || updateMode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK
                        || (updateMode == DatabaseUpdateMode.REGENERATEDATABASE)) {
                    params.add(DbFactory.createParam(6, pricePlan.getDate("Creation")));
                    planId = DbFactory.write(pConnection, insertPlanGetDate(), params, pErrorMessage, false);
                }
                // NORMAL mode stamps both Creation and LastUpdate on the server. The write's
                // return value is taken as the new id.
                if (updateMode == DatabaseUpdateMode.NORMAL) {
                    planId = DbFactory.write(pConnection, insertPlanNow(), params, pErrorMessage, false);
                }
                // The new id is wrapped through the session provider and merged into the record,
                // so the product inserts below and the caller both see it.
                FieldStruct struct = new FieldStruct();
                struct.setIdentifier("PlanId", PosPremiumDb.getSessionProvider().intId(planId));
                pricePlan = DataUtils.merge(pricePlan, struct);
            } else {
                // Inserts using the caller's id, with parameters 1 to 5 for plan fields, 6 for
                // Creation and 7 for PlanId. When writeIdentities is set, IDENTITY_INSERT is
                // switched on in the same batch, which SQL Server requires to write an explicit
                // value into an identity column.
                if (updateMode == DatabaseUpdateMode.SYNCHRONIZATION) {
                    int paramId = 1;
                    params = planParams(pricePlan, true);
                    params.add(DbFactory.createParam(paramId + 5, pricePlan.getDate("Creation")));
                    params.add(DbFactory.createParam(paramId + 6, PosPremiumDb.getSessionProvider().getIntValue(pricePlan.getValue("PlanId"))));
                    String lSql = "";
                    if (writeIdentities) {
                        lSql = " SET IDENTITY_INSERT PricePlan ON; ";
                    }

                    lSql += insertPlanWithIdValues(false, true);

                    DbFactory.write(pConnection, lSql, params, "", false);
                }
                if (updateMode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK
                        || (updateMode == DatabaseUpdateMode.REGENERATEDATABASE)) {
                    int paramId = 1;
                    boolean exists = true;
                    // Probes for the stored row. A SqlParseException from this read is taken to
                    // mean the row is absent, and the code goes on to insert.
                    try {
                        FieldAccessor record = DbFactory.readStruct(pConnection,
                                selectLastUpdate(),
                                DbFactory.intParamList(pricePlan.getValue("PlanId"), PosPremiumDb.getSessionProvider()),
                                new LastUpdateRowMapper(), "", false);
                        // In REGENERATEDATABASE mode a stored row newer than the incoming record
                        // wins: nothing is written and the record is returned unchanged.
                        if (updateMode == DatabaseUpdateMode.REGENERATEDATABASE) {
                            if (record.getDate("LastUpdate").after(pricePlan.getDate("LastUpdate"))) {
                                return pricePlan;
                            }
                        }
                    } catch (SqlParseException ex) {
                        exists = false;
                    }
                    // Only REGENERATEDATABASE copies the incoming LastUpdate;
                    // SYNCHRONIZATION_WITH_CHECK lets the server stamp it. The same flag moves
                    // PlanId from parameter 7 to 8 and is passed to the SQL builders below, so
                    // placeholder and parameter counts match.
                    boolean writeLastUpdate = false;
                    if (updateMode == DatabaseUpdateMode.REGENERATEDATABASE) {
                        writeLastUpdate = true;
                    }
                    params = planParams(pricePlan, true);
                    params.add(DbFactory.createParam(paramId + 5, pricePlan.getDate("Creation")));

                    if (writeLastUpdate) {
                        params.add(DbFactory.createParam(paramId + 6, pricePlan.getDate("LastUpdate")));
                        params.add(DbFactory.createParam(paramId + 7, PosPremiumDb.getSessionProvider().getIntValue(pricePlan.getValue("PlanId"))));
                    } else {
                        params.add(DbFactory.createParam(paramId + 6, PosPremiumDb.getSessionProvider().getIntValue(pricePlan.getValue("PlanId"))));
                    }

                    String lSql = "";
                    // Inserts with an explicit id when the probe found no row; otherwise updates
                    // in place by PlanId.
                    if (!exists) {
                        if (writeIdentities) {
                            lSql = " SET IDENTITY_INSERT PricePlan ON; ";
                        }

                        lSql += insertPlanWithIdValues(writeLastUpdate, true);
                        DbFactory.write(pConnection, lSql, params, "", false);
                    } else {
                        if (writeIdentities) {
                            lSql = " SET IDENTITY_INSERT PricePlan ON; ";
                        }

                        lSql += updatePlan(writeLastUpdate);
                        DbFactory.write(pConnection, lSql, params, "", false);

                    }
                }
                // A plain update keeps Creation and stamps LastUpdate on the server; the id is
                // bound as parameter 6.
                if (updateMode == DatabaseUpdateMode.NORMAL) {
                    params = planParams(pricePlan, true);
                    params.add(DbFactory.createParam(6, PosPremiumDb.getSessionProvider().getIntValue(pricePlan.getValue("PricePlanId"))));
                    DbFactory.write(pConnection, updatePlanNow(), params, "", false);
                }
            }
            // Unless the early return above was taken, product rows are replaced wholesale:
            // existing rows for the plan are deleted, then each PricePlanProduct entry is
            // inserted. This also runs for new plans, where the delete finds nothing.
            DbFactory.write(pConnection, deletePlanProducts(),
                    DbFactory.intParamList(pricePlan.getValue("PlanId"), PosPremiumDb.getSessionProvider()), "", false);
            ValueList3 products = pricePlan.getTable("PricePlanProduct");
            FieldAccessor record;
            // Each row binds plan id, product id, Price and PriceLevel as parameters 1 to 4 of
            // insertPlanProduct. An empty table leaves the plan with no products.
            for (int i = 0; i < products.size(); i++) {
                record = (FieldAccessor) products.getItem(i);
                params = new ArrayList();
                params.add(DbFactory.createParam(1, PosPremiumDb.getSessionProvider().getIntValue(pricePlan.getValue("PlanId"))));
                params.add(DbFactory.createParam(2, PosPremiumDb.getSessionProvider().getIntValue(record.getValue("ProductId"))));
                params.add(DbFactory.createParam(3, record.getBigDecimal("Price")));
                params.add(DbFactory.createParam(4, record.getInteger("PriceLevel")));
                DbFactory.write(pConnection, insertPlanProduct(), params, "", false);

            }
            // A failed commit is only printed, so the record is still returned.
            commitQuietly(pConnection);
            return pricePlan;

        } catch (DataException ex) {
            rollbackQuietly(pConnection);
            ex.printStackTrace();
            throw new DetailedException("Błąd w funkcji TDbLibPricePlan.pricePlanWrite " + ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            rollbackQuietly(pConnection);
            ex.printStackTrace();
            throw new DetailedException("Błąd w funkcji TDbLibPricePlan.pricePlanWrite " + ex.getMessage(), ex);

        } finally {
            if (aCloseConnection) {
                pConnection.close();
            }
        }
    }

    /**
     * Inserts or updates a plan received from data exchange, matched by PlanExtId rather than
     * PlanId. Products are resolved through productsMap from ProductExtId to local ids. The id
     * lookup runs on the same connection inside the open transaction and leaves it open. Failures
     * roll back and surface as DataExchangeException.
     */
    static void exchangePricePlanWrite(FieldAccessor pricePlan,
            HashMap productsMap,
             MessageListener messageListener,
             UdrIdFactory factory,
             String errorMessage,
            DbConnection pConnection,
            boolean pCloseConnection) throws DataExchangeException {
        try {
            int planId;
            ArrayList params;
            beginTransaction(pConnection);
            planId = exchangeSelectPlanId(pricePlan.getString("PlanExtId"), pConnection, false);
            int planType = pricePlan.getInteger("PlanType");
            CalendarDate validUntil = DateFactory.fromDate(pricePlan.getDate("ValidUntil"));
            // These named parameters serve both the insert and the update; PlanId is added only on
            // the update path. IsActive is bound as 1 for the insert.
            params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramString("ExternalId", pricePlan.getString("PlanExtId")));
            params.add(SqlDbQueries.paramInteger("PlanType", pricePlan.getInteger("PlanType")));
            params.add(SqlDbQueries.paramDate("ValidFrom", pricePlan.getDate("ValidFrom")));
            params.add(SqlDbQueries.paramDate("ValidUntil", pricePlan.getDate("ValidUntil")));
            params.add(SqlDbQueries.paramInt("IsActive", 1));
            params.add(SqlDbQueries.paramString("Name", pricePlan.getString("Name")));
            // An existing type 1 plan whose ValidUntil has already passed is left as it is: the
            // transaction is rolled back and the method returns without error. Other existing
            // plans have their products cleared and their header updated.
            if (planId > 0) {
                if ((validUntil.compareDates(DateFactory.now()) < 0) && (planType == 1)) {
                    rollbackQuietly(pConnection);
                    return;
                }
                ArrayList deleteParams = new ArrayList();
                deleteParams.add(DbFactory.createParam(1, planId));
                DbFactory.write(pConnection, deletePlanProducts(), deleteParams, "", false);
                params.add(SqlDbQueries.paramInt("PlanId", planId));
                SqlDbQueries.executeWrite(pConnection, updatePlanById(), params, "", false);
            } else {
                // A new plan whose ValidUntil has already passed is not created, whatever its
                // type.
                if (validUntil.compareDates(DateFactory.now()) < 0) {
                    rollbackQuietly(pConnection);
                    return;
                }
                // The insert's return value becomes the plan id used for the product rows.
                planId = SqlDbQueries.executeWrite(pConnection, insertPlanByExternalId(), params, errorMessage, false);
            }
            IdNameList idName;
            FieldAccessor product;
            final ValueList3 tablePricePlanProducts = pricePlan.getTable("PricePlanProducts");
            // Products whose ProductExtId has no entry in productsMap are reported through
            // messageListener and skipped. The rest are inserted with the mapped id converted by
            // factory.
            for (int j = 0; j < tablePricePlanProducts.size(); j++) {
                product = (FieldAccessor) tablePricePlanProducts.getItem(j);
                idName = (IdNameList) productsMap.get(product.getString("ProductExtId"));
                if (idName != null) {
                    params = new ArrayList();
                    params.add(DbFactory.createParam(1, planId));
                    params.add(DbFactory.createParam(2, factory.getIntValue(idName.getId())));
                    params.add(DbFactory.createParam(3, product.getBigDecimal("Price")));
                    params.add(DbFactory.createParam(4, product.getInteger("PriceLevel")));
                    DbFactory.write(pConnection, insertPlanProduct(), params, "", false);
                } else {
                    messageListener.handleInfo("Zapis pozycji harmonogramu cen. Produkt o extid = " + product.getString("ProductExtId") + " nie jest dostępny na kasie");
                }
            }
            commitQuietly(pConnection);

        } catch (CauseWrappedException ex) {
            rollbackQuietly(pConnection);
            ex.printStackTrace();
            throw new DataExchangeException("Błąd w funkcji TDbLibPricePlan.dataExchangePricePlanWrite " + ex.getMessage(), ex);
        } catch (DataException ex) {
            rollbackQuietly(pConnection);
            ex.printStackTrace();
            throw new DataExchangeException("Błąd w funkcji TDbLibPricePlan.dataExchangePricePlanWrite " + ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            rollbackQuietly(pConnection);
            ex.printStackTrace();
            throw new DataExchangeException("Błąd w funkcji TDbLibPricePlan.dataExchangePricePlanWrite " + ex.getMessage(), ex);
        } finally {
            if (pCloseConnection) {
                pConnection.close();
            }
        }
    }

    /**
     * Deactivates rather than deletes: every plan with this external id gets IsActive=0 and a
     * fresh LastUpdate. An empty id writes nothing and opens no transaction. A null id fails on
     * the length() call.
     */
    static void exchangePricePlanDelete(String pPlanExtId,
            DbConnection pConnection,
             boolean pCloseConnection) throws DataExchangeException {
        try {
            if (pPlanExtId.length() > 0) {
                beginTransaction(pConnection);
                ArrayList params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramString("ExternalId", pPlanExtId));
                SqlDbQueries.executeWrite(pConnection, deactivatePlanByExternalId(), params, "", false);
                commitQuietly(pConnection);
            }

        } catch (CauseWrappedException ex) {
            rollbackQuietly(pConnection);
            ex.printStackTrace();
            throw new DataExchangeException("Błąd w funkcji TDbLibPricePlan.dataExchangePricePlanDelete " + ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            rollbackQuietly(pConnection);
            ex.printStackTrace();
            throw new DataExchangeException("Błąd w funkcji TDbLibPricePlan.dataExchangePricePlanDelete " + ex.getMessage(), ex);
        } finally {
            if (pCloseConnection) {
                pConnection.close();
            }
        }
    }

    /**
     * Returns 0 when no active plan has the external id, the id when exactly one does, and throws
     * when several do; callers test the result for > 0. An empty id throws before any query. On
     * that path the connection is closed here first, because the finally below is not reached.
     */
    static int exchangeSelectPlanId(String pPlanExtId,
            DbConnection pConnection,
             boolean pCloseConnection) throws DataExchangeException {

        int result;

        if (pPlanExtId.length() <= 0) {
            if (pCloseConnection) {
                pConnection.close();
            }
            throw new DataExchangeException("Błąd w funkcji TDbLibPricePlan.dataExchangeSelectPricePlan brak zewnetrznego identyfikatora ");
        }
        try {
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramString("ExternalId", pPlanExtId));
            RefreshableView plans = SqlDbQueries.openRowIterator(pConnection, selectPlanIdByExternalId(), params, SqlDbQueries.newNotEqualsFilter("PlanId", "PlanId"), false);
            ArrayList identities = new ArrayList();
            // next advances the iterator and is the only exit.
            while (plans.next()) {
                identities.add(plans.getModel().getInteger("PlanId"));

            }
            // Closed before the size check, so the too-many case below throws with the iterator
            // already closed.
            plans.close();
            if (identities.size() == 0) {
                result = 0;
            } else if (identities.size() == 1) {
                result = (Integer) identities.get(0);
            } else {
                throw new DataExchangeException("Błąd w funkcji TDbLibPricePlan.dataExchangeSelectPricePlan zbyt dużo harmonogramów ma zewnętrzny identyfikator planExtId = " + pPlanExtId);
            }
        } catch (SqlParseException ex) {
            ex.printStackTrace();
            throw new DataExchangeException("Błąd w funkcji TDbLibPricePlan.dataExchangeSelectPricePlan " + ex.getMessage(), ex);
        } catch (DataException ex) {
            ex.printStackTrace();
            throw new DataExchangeException("Błąd w funkcji TDbLibPricePlan.dataExchangeSelectPricePlan " + ex.getMessage(), ex);
        } finally {
            if (pCloseConnection) {
                pConnection.close();
            }
        }
        return result;
    }

    /**
     * Collects every row matched by selectExpiredPlans, mapped by PromotionPlanMapper, into one
     * struct value and returns it. No match yields an empty value.
     */
    static ValueList3 loadExpiredPlans(DbConnection pConnection, boolean pCloseConnection) throws DetailedException {

        StructValue promotionPlans = new StructValue(DataType4.STRUCT);

        try {
            RefreshableView plans = DbFactory.readIterator(
                    pConnection,
                    selectExpiredPlans(),
                    new ArrayList(),
                    new PromotionPlanMapper(),
                    false);
            while (plans.next()) {
                promotionPlans.add(plans.getModel());
            }
            plans.close();
            return promotionPlans;

        } catch (SqlParseException ex) {

            throw new DetailedException(ex.getMessage(), ex);

        } catch (DataException ex) {

            throw new DetailedException(ex.getMessage(), ex);

        } finally {
            if (pCloseConnection) {
                pConnection.close();
            }

        }
    }

    /**
     * Reads the plan row by ExternalId, active or not, and returns only its PlanId.
     */
    static int selectPlanIdByExternal(DbConnection pConnection, String aExternalId,
            boolean pCloseConnection) throws DetailedException {

        try {
            ArrayList params = new ArrayList();
            params.add(DbFactory.createParam(1, aExternalId));
            FieldAccessor record = DbFactory.readStruct(pConnection, selectPlanByExternalId(), params, new PricePlanMapper(), "Blad podczas odczytu PricePlan po ExternalId", false);
            return record.getInteger("PlanId");
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } finally {
            if (pCloseConnection) {
                pConnection.close();
            }
        }
    }


    /**
     * Builds SQL that copies one price level from the plan onto Product and stamps LastUpdate. For
     * example, level 2 sets Price2 to the plan's PriceLevel 2 price for the same product. Only
     * products listed in the plan are updated. The plan id is bound twice, as PlanId and PlanId2,
     * one for each placeholder.
     */
    private static String updateProductPrices(int priceLevel) {
        return "update Product "
                + " set LastUpdate=getdate(), Price" + priceLevel + " = "
                + "(select Price from PricePlanProduct PP where PlanId = :PlanId and PriceLevel= " + priceLevel +  " and PP.ProductId = Product.ProductId) "
                + "where Product.ProductId in (select ProductId from PricePlanProduct where PlanId=:PlanId2)";
    }

    /**
     * Type 1001 is the value selectExpiredPlans picks up for any active plan.
     */
    private static String markPlanDeleted() {
        return "UPDATE PricePlan SET PlanType =1001 WHERE PlanId=:PlanId";
    }

    /**
     * Applies a plan's prices to products for levels 1 to 4, matching the Price1 to Price4
     * columns, and marks the plan with type 1001. A planId of 0 or more is used directly.
     * Otherwise a non-null externalId is resolved through selectPlanIdByExternal; with neither,
     * nothing is written. No transaction is begun or committed here, so the statements run under
     * whatever transaction state the caller has set.
     */
    static void deletePlan(DbConnection pConnection, int planId, String externalId,
            boolean pCloseConnection) throws DetailedException, SqlParseException {

        try {

            if (planId > -1) {

                // i runs from 1 to 4, and the plan is marked 1001 again on each pass.
                for (int i = 1; i < 5; ++i) {
                    ArrayList prm = SqlDbQueries.newParamList();
                    prm.add(SqlDbQueries.paramInt("PlanId", planId));
                    prm.add(SqlDbQueries.paramInt("PlanId2", planId));
                    SqlDbQueries.executeWrite(pConnection, updateProductPrices(i), prm, "", false);                    
                
                    prm = SqlDbQueries.newParamList();
                    prm.add(SqlDbQueries.paramInt("PlanId", planId));
                    SqlDbQueries.executeWrite(pConnection, markPlanDeleted(), prm, "", false);
                }

            } else if (externalId != null) {
            
                // Passes false so that closing is left to the finally block below.
                planId = selectPlanIdByExternal(pConnection, externalId, false);
                
                for (int i = 1; i < 5; ++i) {
                    ArrayList prm = SqlDbQueries.newParamList();
                    prm.add(SqlDbQueries.paramInt("PlanId", planId));
                    prm.add(SqlDbQueries.paramInt("PlanId2", planId));
                    SqlDbQueries.executeWrite(pConnection, updateProductPrices(i), prm, "", false);                    
                
                    prm = SqlDbQueries.newParamList();
                    prm.add(SqlDbQueries.paramInt("PlanId", planId));
                    SqlDbQueries.executeWrite(pConnection, markPlanDeleted(), prm, "", false);
                }
            }


        }
        finally {
            if (pCloseConnection) {
                pConnection.close();
            }
        }
    }

        /**
         * Wraps both failure kinds of beginTransaction into CauseWrappedException, keeping the
         * cause, so callers see a single checked type.
         */
        private static void beginTransaction(DbConnection connection) throws CauseWrappedException {
        try {
            connection.beginTransaction();
        } catch (DatabaseException dbEx) {
            CauseWrappedException cex = new CauseWrappedException(dbEx.getMessage(), dbEx);
            throw cex;
        } catch (DbConnectionException connEx) {
            CauseWrappedException cex = new CauseWrappedException(connEx.getMessage(), connEx);
            throw cex;
        }
    }
    
    /**
     * Prints and swallows commit failures, so callers carry on as if the commit succeeded.
     */
    private static void commitQuietly(DbConnection connection) {
        try {
            connection.commit();
        } catch (SQLException dbEx) {
            dbEx.printStackTrace();
        } catch (DbConnectionException connEx) {
            connEx.printStackTrace();
        }
    }
    
    /**
     * Used on failure paths and early exits. Its own errors are printed and swallowed, so the
     * exception that triggered the rollback is the one that propagates.
     */
    private static void rollbackQuietly(DbConnection connection) {
        try {
            connection.rollback();
        } catch (SQLException dbEx) {
            dbEx.printStackTrace();
        } catch (DbConnectionException connEx) {
            connEx.printStackTrace();
        }
    }    

}
