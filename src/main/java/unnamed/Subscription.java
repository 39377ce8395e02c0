/*
 * Maps one row of the Subskrypcje table onto named, typed fields through ParamBase. initFields
 * reads the static flag that checkServiceActive sets, so checkServiceActive must run before
 * instances are built if the Usluga field is wanted. findActive fetches the current subscription
 * for a database id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

public class Subscription extends ParamBase implements Cloneable {
	private static boolean serviceActive = false;
	private String[] keyFields = {"SubsId"};
	private String tableName = "Subskrypcje";
	
	public static void checkServiceActive(DbConnection conn, boolean closeAfter) throws DataException
	{
		try {
			// The flag is only ever set to true here. A parse error is printed and leaves the flag
			// unchanged, and the connection is closed in either case when closeAfter is set.
			if (SqlDbQueries.getColumnNames(conn, "Subskrypcje", false).contains("usluga"))
				serviceActive = true;
		} catch (SqlParseException e) {
			e.printStackTrace();
		}finally {
			if (closeAfter) conn.close();
		}
		
		
	}
	

	public Subscription() {	
		initFields(new FieldStruct());
	}
	
	public Subscription(FieldAccessor a) {
		initFields(a);
	}
	
	public Integer getSubsId()
	{
		return getInteger("SubsId");
	}
	
	private void initFields(FieldAccessor a){
		params = new HashMap<>();
		defineInteger("SubsId", a);
		defineInteger("DbId", a);
		defineDate("Data", a, true);
		defineDate("DataPocz", a, true);
		defineDate("DataKonc", a, true);
		defineInteger("IloscMies", a);
		defineInteger("IloscKas", a);
		defineInteger("Demo", a);
		defineInteger("Status", a);
		if (serviceActive)
		{
			defineInteger("Usluga", a, false);
		}
		markAllSaved();
	}
	
	@SneakyThrows
	public static Subscription findActive(DbConnection conn, int dbId, boolean closeAfter)
	{
		Subscription rval = null;
		try {
		
			// Matches status 1 rows whose start and end dates bracket the server's current date,
			// with the latest end date first. When no row comes back, the method returns null.
			String query2 = "select * from Subskrypcje where DbId = :dDbId and Status = " + Integer.toString(1) 
					+ " and DataPocz<=getdate() and DataKonc>=getdate() order by DataKonc desc";
			
			ArrayList paramList = SqlDbQueries.newParamList();
			paramList.add(SqlDbQueries.paramInt("dDbId", dbId));
			FieldAccessor  q = SqlDbQueries.readStructOrNull(conn, query2, paramList, null, false);
			if (q != null){
				rval = new Subscription(q);
			}
		} catch (Throwable ex) {
			// Every failure is rewrapped as an Exception, which leaves the method through
			// SneakyThrows without a throws clause.
			throw new Exception(ex.getMessage(),ex);
		} finally {
			if (closeAfter) conn.close();
		}
		
		return rval;
	}

	

	@Override
	public Object clone(){
		// Builds a fresh instance with its own field map, then copies this instance's values into
		// it.
		Subscription copy = new Subscription();
    	super.copyInto(copy.params);
    	return copy;
    }
}
