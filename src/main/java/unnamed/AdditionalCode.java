/*
 * Maps rows of the KodDod table, keyed by TowId and Kolejnosc, onto the field map kept by
 * ParamBase. Two optional columns are switched on for the whole process by loadFlags. Constructors
 * and the guarded accessors read those static flags, so loadFlags must run before records are
 * built. Static finders run parameterized SQL through SqlDbQueries and wrap a returned row in a
 * new instance. saveRecord writes the instance back, and methods taking closeConnection close the
 * connection in a finally block when it is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;

public class AdditionalCode extends ParamBase implements Cloneable    
{
	// subsysKoduDodEnabled and kodCentralnyEnabled
	// te wartości informują czy nowe pole istnieje w bazie danych
	private static boolean subsysKoduDodEnabled = false;
	private static boolean kodCentralnyEnabled = false;
	
	/**
	 * Only turns flags on: a missing column leaves its flag as it was. A SqlParseException is
	 * printed and swallowed, so both flags keep their earlier values. The finally block still
	 * closes the connection on that early return when closeConnection is true.
	 */
	public static void loadFlags(DbConnection dbConnection, boolean closeConnection) throws DataException
	{
		try
		{
			HashSet<String> columns = SqlDbQueries.getColumnNames(dbConnection, "KodDod", false);
			if (columns.contains("subsyskodudod"))
				AdditionalCode.subsysKoduDodEnabled = true;
			if (columns.contains("kodcentralny"))
				AdditionalCode.kodCentralnyEnabled = true;
		}
		catch(SqlParseException parseEx)
		{
			parseEx.printStackTrace();
			return;
		}
		finally
		{
			if (closeConnection)
			{
				dbConnection.close();
			}
		}
	}
	
	private String[] keyColumns = {"TowId","Kolejnosc"};
	private String tableName = "KodDod";
	
	/**
	 * Builds the field layout from an empty FieldStruct instead of a database row; clone starts
	 * from this form.
	 */
	public AdditionalCode()
	{
		FieldStruct fieldLayout = new FieldStruct();
		loadFromRow(fieldLayout);
	}
	
	public AdditionalCode(FieldAccessor model)
	{
		loadFromRow(model);
	}

	public void setTowId(Integer towId)
	{
		setInteger("TowId", towId);
	}
	
	public Integer getTowId()
	{
		return getInteger("TowId");
	}
	
	public void setKolejnosc(Integer kolejnosc)
	{
		setInteger("Kolejnosc", kolejnosc);
	}
	
	public Integer getKolejnosc()
	{
		return getInteger("Kolejnosc");
	}
	
	public void setSkrot(String skrot)
	{
		setString("Skrot", skrot);
	}
	
	public String getSkrot()
	{
		return getString("Skrot");
	}
	
	public void setKod(String kod)
	{
		setString("Kod", kod);
	}
	
	public String getKod()
	{
		return getString("Kod");
	}
	
	public void setPoziomCen(int PoziomCen)
    {
    	setInteger("PoziomCen", PoziomCen);
    }
    
    public int getPoziomCen()
    {
    	return getInteger("PoziomCen");
    }
    
    public void setPrefPLU(int PrefPLU)
    {
    	setInteger("PrefPLU", PrefPLU);
    }
    
    public INumber getIleWKodzie()
    {
    	return getNumber("IleWKodzie");
    }

	public void setIleWKodzie(INumber IleWKodzie)
	{
		setNumber("IleWKodzie", IleWKodzie);
	}
	
	public void setTypKodu(int TypKodu)
	{
		setInteger("TypKodu", TypKodu);
	}

	/**
	 * While the column is off, the setter silently drops the value and the getter answers "", so
	 * callers get no error on a table lacking the column.
	 */
	public void setSubsysKoduDod(String SubsysKoduDod)
	{
		if (!AdditionalCode.subsysKoduDodEnabled) return;
		setString("SubsysKoduDod", SubsysKoduDod);
	}
	
	public String getSubsysKoduDod()
	{
		if (!AdditionalCode.subsysKoduDodEnabled) return "";
		return getString("SubsysKoduDod");
	}

	/**
	 * Same guard as SubsysKoduDod: a dropped write, and 0 instead of the stored value while the
	 * flag is off.
	 */
	public void setKodCentralny(Integer KodCentralny)
	{
		if (!AdditionalCode.kodCentralnyEnabled) return;
		setInteger("KodCentralny", KodCentralny);
	}
	
	public Integer getKodCentralny()
	{
		if (!AdditionalCode.kodCentralnyEnabled) return 0;
		return getInteger("KodCentralny");
	}
	
	/**
	 * Replaces the whole field map, so any earlier values are discarded. The two optional fields
	 * exist only while their flags are on, which is why their accessors check the same flags.
	 */
	private void loadFromRow(FieldAccessor fieldRow)
	{
		params = new HashMap<String,FieldBase>();
		defineInteger("TowId", fieldRow);
		defineInteger("Kolejnosc", fieldRow, false);
		defineString("Skrot", fieldRow);
		defineString("Kod", fieldRow);
		defineInteger("PoziomCen", fieldRow, false);
		defineInteger("PrefPLU", fieldRow, false);
		defineNumber("IleWKodzie", fieldRow);
		defineInteger("TypKodu", fieldRow);
		if (AdditionalCode.subsysKoduDodEnabled)
			defineString("SubsysKoduDod", fieldRow);
		if (AdditionalCode.kodCentralnyEnabled)
			defineInteger("KodCentralny", fieldRow);
		super.markAllSaved();
	}
	
	public static RefreshableView queryByTowId(DbConnection dbConnection, int towId, boolean closeConnection) throws SqlParseException
	{
		String sql = "select * from KodDod where TowId = :dTowId";
		ArrayList<StringParameter> sqlParams = SqlDbQueries.newParamList(); 
		sqlParams.add(SqlDbQueries.paramInt("dTowId", towId));
		return SqlDbQueries.openRowIterator(dbConnection, sql, sqlParams, null, closeConnection);
	}
	
	public static void deleteByTowIdAndKolejnosc(DbConnection dbConnection, int towId, int kolejnosc, boolean closeConnection) throws SqlParseException
	{
		String sql = "delete from KodDod where TowId = :dTowId and Kolejnosc = :dKolejnosc";
		ArrayList<StringParameter> sqlParams = SqlDbQueries.newParamList(); 
		sqlParams.add(SqlDbQueries.paramInt("dTowId", towId));
		sqlParams.add(SqlDbQueries.paramInt("dKolejnosc", kolejnosc));
		SqlDbQueries.executeWrite(dbConnection, sql, sqlParams, "", closeConnection);
	}
	
	/**
	 * Gives null when no row matches both TowId and Kod; a found row becomes an instance whose
	 * optional fields follow the current flags.
	 */
	public static AdditionalCode findByTowIdAndKod(DbConnection dbConnection, int towId, String kod, boolean closeConnection) throws SqlParseException
	{
		AdditionalCode addCode = null;
		String sql = "select * from KodDod where TowId = :dTowId and Kod=:dKod";
		ArrayList<StringParameter> sqlParams = SqlDbQueries.newParamList(); 
		sqlParams.add(SqlDbQueries.paramInt("dTowId", towId));
		sqlParams.add(SqlDbQueries.paramString("dKod", kod));
		FieldAccessor row = SqlDbQueries.readStructOrNull(dbConnection, sql, sqlParams, null, closeConnection);
		if (row != null)
			addCode = new AdditionalCode(row);
		return addCode;
	}
	
	/**
	 * For a new record the existence probe runs only when both keys are set. For example, TowId 5
	 * with Kolejnosc 2 already stored turns the call into an UPDATE keyed on those two columns;
	 * otherwise an INSERT runs. Inner calls pass false for closing, so probe and write share one
	 * connection.
	 */
	public void saveRecord(boolean isNewRecord, DbConnection dbConnection, boolean closeConnection) throws SqlParseException, DataException
	{
		try
		{
			
			
			if (isNewRecord)
			{
				// This one list supplies :dTowId and :dKolejnosc to the probe and also feeds the
				// UPDATE; the INSERT builds its own from listFields(false).
				ArrayList<StringParameter> sqlParams = super.listFields(true); 
				String sqlQuery = "select TowId from " + tableName + " where TowId = :dTowId and Kolejnosc = :dKolejnosc";
				
				boolean recordExists = false;
				if (getTowId() != null && getKolejnosc() != null) 
				{
					FieldAccessor existingRec = SqlDbQueries.readStructOrNull(dbConnection, sqlQuery, sqlParams, null, false);
					if (existingRec != null)
						recordExists = true;
				}
				if (recordExists)
				{
					sqlQuery = super.buildUpdateSql(true, tableName, keyColumns, new String[0]);
					SqlDbQueries.executeWrite(dbConnection, sqlQuery, sqlParams, "", false);
				}
				else
				{
					sqlQuery = super.buildInsertSql(tableName, new String[0], keyColumns);
					SqlDbQueries.executeWrite(dbConnection, sqlQuery, super.listFields(false), "", false);
				}					
			}
			else
			{
				String sqlQuery = super.buildInsertSql(tableName, new String[0], keyColumns);
				SqlDbQueries.executeWrite(dbConnection, sqlQuery, super.listFields(false), "", false);
			}
			resetAll();
		}
		finally
		{
			if (closeConnection)
			{
				dbConnection.close();
			}
		}
	}
	
	/**
	 * Starts from an empty-layout instance, so its optional fields follow the flags at clone time;
	 * the base class then copies this record's fields into the new map.
	 */
	@Override
	public Object clone()
	{
		AdditionalCode result = new AdditionalCode();
		super.copyInto(result.params);
		return result;
	}
	
	public static AdditionalCode findByKod(DbConnection dbConnection, String kod, boolean closeConnection) throws SqlParseException
	{
		AdditionalCode addCode = null;
		String sql = "select * from KodDod where Kod=:dKod";
		ArrayList<StringParameter> sqlParams = SqlDbQueries.newParamList(); 
		sqlParams.add(SqlDbQueries.paramString("dKod", kod));
		FieldAccessor row = SqlDbQueries.readStructOrNull(dbConnection, sql, sqlParams, null, closeConnection);
		if (row != null)
			addCode = new AdditionalCode(row);
		return addCode;
	}
	
	/**
	 * Collects TowId from every row with the code; duplicates collapse in the set. Only the row
	 * view is closed here, never the connection.
	 */
	public static Set<Integer> findTowIdsByKod(DbConnection dbConnection, String kod) throws SqlParseException, DataException
	{
		String sql = "select * from KodDod where Kod=:dKod";
		ArrayList<StringParameter> sqlParams = SqlDbQueries.newParamList(); 
		sqlParams.add(SqlDbQueries.paramString("dKod", kod));
		RefreshableView rv = SqlDbQueries.openRowIterator(dbConnection, sql, sqlParams, null, false);
		Set<Integer> towIds = new HashSet<Integer>();
		while (rv.next())
			towIds.add(rv.getModel().getInteger("TowId"));
		rv.close();
		return towIds;
	}
}
