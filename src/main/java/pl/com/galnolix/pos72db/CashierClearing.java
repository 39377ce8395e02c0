/*
 * Maps one row of the CashierClearing table, keyed by CCId, CashierId and ShiftId, together with
 * about forty per-shift totals. Counts are stored as Integer fields, amounts as INumber fields and
 * times as date fields. The static find loads one row by its key. save either updates the row or
 * inserts it, and on SQL Server it puts identity-insert SQL in front of the insert. When an insert
 * returns an id, save stores that id in CCId. Values live in the inherited params map, which fill
 * builds and clone copies into a new instance.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class CashierClearing extends ParamBase implements Cloneable
{
	/**
	 * Given to buildInsertSql in the same position where CashClearingDescription passes its
	 * skipColumns.
	 */
	private String[] timestampColumns = new String[] {"LastUpdate", "Creation"};
	private String[] keyColumns = new String[] {"CCId", "CashierId", "ShiftId"};
	/**
	 * Only CCId; the checked insert path hands this list to identityInsertSql.
	 */
	private String[] idColumns = new String[] {"CCId"};
	/**
	 * Only LastUpdate is passed to buildUpdateSql as the update-column list.
	 */
	private String[] updateColumns = new String[] {"LastUpdate"};
    /**
     * Static, so it is shared by all instances; save concatenates it into the existence query.
     */
    private static String tableName = "CashierClearing";

    /**
     * Returns null when no row matches. Any Throwable, runtime errors included, is rethrown as a
     * SqlParseException that carries the same message and the original as its cause. With close
     * true, the connection is closed in finally whether or not the read succeeds.
     */
    public static CashierClearing find(DbConnection connection, int CCId, int CashierId, int ShiftId, boolean close) throws SqlParseException
    {
    	CashierClearing ret = null;
    	try	{
		    String query =
		    	"select * from CashierClearing where CCId = :dCCId and CashierId = :dCashierId and ShiftId = :dShiftId";
		    ArrayList params = SqlDbQueries.newParamList();
		    // The parameters are primitive ints here, so paramInt is used rather than
		    // paramInteger.
		    params.add(SqlDbQueries.paramInt("dCCId", CCId));
		    params.add(SqlDbQueries.paramInt("dCashierId", CashierId));
		    params.add(SqlDbQueries.paramInt("dShiftId", ShiftId));
		    FieldAccessor struct = SqlDbQueries.readStructOrNull(connection, query, params, null, false);
		    if (struct != null)
		    	ret = new CashierClearing(struct);
    	} catch (Throwable t) {
    		throw new SqlParseException(t.getMessage(), t);
    	} finally {
    		if (close)
    			connection.close();
    	}
	    return ret;
    }

    public CashierClearing()
    {
        super();
        fill(new FieldStruct());
    }
    
    public CashierClearing(FieldAccessor struct)
    {
        super();
        fill(struct);
    }

    public void setCCId(Integer CCId) {
    	setInteger("CCId", CCId);
    }
    
    /**
     * Returns a primitive int, which is unboxed from getInteger.
     */
    public int getCCId() {
    	return getInteger("CCId");
    }
    
    public void setCashierId(Integer CashierId) {
    	setInteger("CashierId", CashierId);
    }
    
    public void setShiftId(Integer ShiftId) {
    	setInteger("ShiftId", ShiftId);
    }
    
    public void setOperatorId(Integer OperatorId) {
    	setInteger("OperatorId", OperatorId);
    }
    
    public void setIsActive(Integer IsActive) {
    	setInteger("IsActive", IsActive);
    }
    
    public void setType(Integer Type) {
    	setInteger("Type", Type);
    }
    
    /**
     * Written through putTimestamp, while fill defines the field with defineDate.
     */
    public void setShiftStart(CalendarDate ShiftStart) {
    	putTimestamp("ShiftStart", ShiftStart);
    }
    
    public void setShiftStop(CalendarDate ShiftStop) {
    	putTimestamp("ShiftStop", ShiftStop);
    }
    
    public void setTotalCashIn(INumber TotalCashIn) {
    	setNumber("TotalCashIn", TotalCashIn);
    }
    
    public void setTotalCashOut(INumber TotalCashOut) {
    	setNumber("TotalCashOut", TotalCashOut);
    }
    
    public void setTotalDiscount(INumber TotalDiscount) {
    	setNumber("TotalDiscount", TotalDiscount);
    }
    
    public void setTotalReceiptCount(Integer TotalReceiptCount) {
    	setInteger("TotalReceiptCount", TotalReceiptCount);
    }
    
    public void setTotalCanceledReceiptCount(Integer TotalCanceledReceiptCount) {
    	setInteger("TotalCanceledReceiptCount", TotalCanceledReceiptCount);
    }
    
    public void setTotalCanceledReceiptValue(INumber TotalCanceledReceiptValue) {
    	setNumber("TotalCanceledReceiptValue", TotalCanceledReceiptValue);
    }
    
    public void setTotalStornoCount(Integer TotalStornoCount) {
    	setInteger("TotalStornoCount", TotalStornoCount);
    }
    
    public void setTotalStornoValue(INumber TotalStornoValue) {
    	setNumber("TotalStornoValue", TotalStornoValue);
    }
    
    public void setTotalDeposit(INumber TotalDeposit) {
    	setNumber("TotalDeposit", TotalDeposit);
    }
    
    public void setTotalDepositReturned(INumber TotalDepositReturned) {
    	setNumber("TotalDepositReturned", TotalDepositReturned);
    }
    
    public void setTotalDrawerOpenCount(Integer TotalDrawerOpenCount) {
    	setInteger("TotalDrawerOpenCount", TotalDrawerOpenCount);
    }
    
    public void setTotalBreakInSec(INumber TotalBreakInSec) {
    	setNumber("TotalBreakInSec", TotalBreakInSec);
    }
    
    public void setTotalReceiptCouponCount(Integer TotalReceiptCouponCount) {
    	setInteger("TotalReceiptCouponCount", TotalReceiptCouponCount);
    }
    
    public void setTotalReceiptCardCount(Integer TotalReceiptCardCount) {
    	setInteger("TotalReceiptCardCount", TotalReceiptCardCount);
    }
    
    public void setTotalReceiptCashCount(Integer TotalReceiptCashCount) {
    	setInteger("TotalReceiptCashCount", TotalReceiptCashCount);
    }
    
    public void setTotalBillCount(Integer TotalBillCount) {
    	setInteger("TotalBillCount", TotalBillCount);
    }
    
    public void setTotalBillValue(INumber TotalBillValue) {
    	setNumber("TotalBillValue", TotalBillValue);
    }
    
    public void setTotalPrepaidCount(Integer TotalPrepaidCount) {
    	setInteger("TotalPrepaidCount", TotalPrepaidCount);
    }
    
    public void setTotalPrepaidValue(INumber TotalPrepaidValue) {
    	setNumber("TotalPrepaidValue", TotalPrepaidValue);
    }
    
    public void setTotalPercentDiscount(INumber TotalPercentDiscount) {
    	setNumber("TotalPercentDiscount", TotalPercentDiscount);
    }
    
    public void setTotalValueDiscount(INumber TotalValueDiscount) {
    	setNumber("TotalValueDiscount", TotalValueDiscount);
    }
    
    public void setTotalReceiptItemsSaleCount(INumber TotalReceiptItemsSaleCount) {
    	setNumber("TotalReceiptItemsSaleCount", TotalReceiptItemsSaleCount);
    }
    
    public void setTotalDiscountedReceiptCount(Integer TotalDiscountedReceiptCount) {
    	setInteger("TotalDiscountedReceiptCount", TotalDiscountedReceiptCount);
    }
    
    public void setExternalId(String ExternalId) {
    	setString("ExternalId", ExternalId);
    }
    
    public void setAutoShiftClearingType(Integer AutoShiftClearingType) {
    	setInteger("AutoShiftClearingType", AutoShiftClearingType);
    }
    
    public void setTotalRefundToReceiptCount(Integer TotalRefundToReceiptCount) {
    	setInteger("TotalRefundToReceiptCount", TotalRefundToReceiptCount);
    }
    
    public void setTotalInvoiceToReceiptCount(Integer TotalInvoiceToReceiptCount) {
    	setInteger("TotalInvoiceToReceiptCount", TotalInvoiceToReceiptCount);
    }
    
    public void setTotalInvoiceToReceiptValue(INumber TotalInvoiceToReceiptValue) {
    	setNumber("TotalInvoiceToReceiptValue", TotalInvoiceToReceiptValue);
    }
    
    public void setTotalInvoiceVATCount(Integer TotalInvoiceVATCount) {
    	setInteger("TotalInvoiceVATCount", TotalInvoiceVATCount);
    }
    
    public void setTotalInvoiceVATValue(INumber TotalInvoiceVATValue) {
    	setNumber("TotalInvoiceVATValue", TotalInvoiceVATValue);
    }
    
    /**
     * Replaces the field map and defines each column, taking its value from struct when one is
     * present. OperationTime, Creation and LastUpdate have no setter in this class, so their
     * values come only from struct. ExternalId is defined with an extra true argument.
     */
    private void fill(FieldAccessor struct) {
        super.params = new HashMap();

        super.defineInteger("CCId", struct);
        super.defineInteger("CashierId", struct);
        super.defineInteger("ShiftId", struct);
        super.defineInteger("OperatorId", struct);
        super.defineDate("OperationTime", struct);
        super.defineInteger("IsActive", struct);
        super.defineInteger("Type", struct);
        super.defineDate("ShiftStart", struct);
        super.defineDate("ShiftStop", struct);
        super.defineNumber("TotalCashIn", struct);
        super.defineNumber("TotalCashOut", struct);
        super.defineNumber("TotalDiscount", struct);
        super.defineInteger("TotalReceiptCount", struct);
        super.defineInteger("TotalCanceledReceiptCount", struct);
        super.defineNumber("TotalCanceledReceiptValue", struct);
        super.defineInteger("TotalStornoCount", struct);
        super.defineNumber("TotalStornoValue", struct);
        super.defineNumber("TotalDeposit", struct);
        super.defineNumber("TotalDepositReturned", struct);
        super.defineInteger("TotalDrawerOpenCount", struct);
        super.defineNumber("TotalBreakInSec", struct);
        super.defineInteger("TotalReceiptCouponCount", struct);
        super.defineInteger("TotalReceiptCardCount", struct);
        super.defineInteger("TotalReceiptCashCount", struct);
        super.defineInteger("TotalBillCount", struct);
        super.defineNumber("TotalBillValue", struct);
        super.defineInteger("TotalPrepaidCount", struct);
        super.defineNumber("TotalPrepaidValue", struct);
        super.defineNumber("TotalPercentDiscount", struct);
        super.defineNumber("TotalValueDiscount", struct);
        super.defineNumber("TotalReceiptItemsSaleCount", struct);
        super.defineInteger("TotalDiscountedReceiptCount", struct);
        super.defineString("ExternalId", struct, true);
        super.defineInteger("AutoShiftClearingType", struct);
        super.defineDate("Creation", struct);
        super.defineDate("LastUpdate", struct);
        super.defineInteger("TotalRefundToReceiptCount", struct);
        super.defineInteger("TotalInvoiceToReceiptCount", struct);
        super.defineNumber("TotalInvoiceToReceiptValue", struct);
        super.defineInteger("TotalInvoiceVATCount", struct);
        super.defineNumber("TotalInvoiceVATValue", struct);
        super.markAllSaved();
    }
    
    public void save (boolean checkExisting, DbConnection connection, boolean close) throws SqlParseException, DataException {

    	try	{
        	// Stays -1 on the update path, because only the two insert branches assign it from the
        	// result of executeWrite.
        	int idNumber = -1;
        	if (checkExisting)
        	{
                ArrayList params = listFields(true);
                String verifyQuery = "select CCId from " + tableName +
							    		" where CCId = :dCCId and CashierId = :dCashierId and ShiftId = :dShiftId";
                boolean ok = false;
                if(SqlDbQueries.readStructOrNull(connection, verifyQuery, params, null, false) != null)
                        ok = true;
            	if(ok)
            	{
            		// Only the update path clears Creation before building its SQL; the insert
            		// paths keep the value.
            		clearValue("Creation");
        			String query = null;
                    query = buildUpdateSql(true, tableName, keyColumns, updateColumns);
                    SqlDbQueries.executeWrite(connection, query, params, "", false);
            	}
            	else {
            		String query = "";
            		// On SQL Server the identity-insert SQL is prefixed to the insert in the same
            		// string, so both run in one executeWrite.
            		if(connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
                		query = identityInsertSql(tableName, idColumns, true);
            		query += buildInsertSql(tableName, timestampColumns, keyColumns);
            		params = listFields(false);
            		// Inserts pass the database name to executeWrite, while the update passes "".
            		// The int result is taken as the new id.
            		idNumber = SqlDbQueries.executeWrite(connection, query, params, connection.getDatabaseName(), false);
            	}
        	}
        	else {
        		String query = "";
        		if(connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
            		query = identityInsertSql(tableName, keyColumns, true);
        		query += buildInsertSql(tableName, timestampColumns, keyColumns);
        		ArrayList params = listFields(false);
    			idNumber = SqlDbQueries.executeWrite(connection, query, params, connection.getDatabaseName(), false);
        	}
    		// resetAll runs before the id is applied, so the CCId change comes after the reset.
    		// For example, if executeWrite returns 57, CCId is set to 57 only at the next step.
    		super.resetAll();
        	if(idNumber != -1)
        		setCCId(idNumber);
        }
    	finally {
    		// With close true, the connection is closed in finally, even when the write throws.
    		if (close)
    			connection.close();
    	}
    }
    
    @Override
    public Object clone()
    {
        // Starts from an empty instance, and copyInto then fills its map with this object's
        // values.
        CashierClearing cloned = new CashierClearing();
        
        super.copyInto(cloned.params);
        
        return cloned;
    }
}
