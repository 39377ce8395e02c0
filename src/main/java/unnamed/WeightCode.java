/*
 * Maps rows of the KodWazony table, which describe barcode prefixes and how many leading digits
 * are fixed, onto a ParamBase field map. Records can be looked up by central id, by prefix, by a
 * 13-character pattern with ? placeholders, or by KWId. formatCode builds such a pattern from a
 * record, and findByCode reads the prefix and fixed-digit count back out of one. saveRecord
 * updates or inserts a record and stores the key the write returns. Lookups close the connection
 * in finally when asked, and they rethrow failures without declaring checked exceptions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

public class WeightCode extends ParamBase implements Cloneable
{
	private String[] keyColumns = new String[] { "KWId" };
	private String tableName = "KodWazony";

	public WeightCode()
	{
		FieldStruct fieldRow = new FieldStruct();
		loadFromRow(fieldRow);
	}
	
	public WeightCode(FieldAccessor fieldModel)
	{
		loadFromRow(fieldModel);
	}
	
	public void setKWId(Integer kwId)
	{
		setInteger("KWId", kwId);
	}
	
	public Integer getKWId()
	{
		return getInteger("KWId");
	}

	//Prefiks kodu kreskowego.
	public void setPrefix(int prefix)
	{
		setInteger("Prefix", prefix);
	}
	
	public int getPrefix()
	{
		return getInteger("Prefix");
	}
	
	//Nazwa odpowiedniego prefiksu.
	public void setNazwa(String nazwa)
	{
		setString("Nazwa", nazwa);
	}
	
	//Liczba początkowych cyfr stałych
	public void setCzescStala(int czescStala)
	{
		setInteger("CzescStala", czescStala);
	}

	public int getCzescStala()
	{
		return getInteger("CzescStala");
	}
	
	/*Określa, czy ilość będzie wartościowa czy ilościowa.*/
	public void setWartoscWKodzie(int wartoscWKodzie)
	{
		setInteger("WartoscWKodzie", wartoscWKodzie);
	}
	
	/*Flaga, informująca o tym, że konieczne jest dodatkowe sprawdzanie 
	  cyfry kontrolnej.*/
	public void setDodKontrola(int dodKontrola)
	{
		setInteger("DodKontrola", dodKontrola);
	}
	
	/*Liczba miejsc po przecinku ilości zapisanej w kodzie kreskowym.*/
	public void setPrecyzjaWKodzie(int precyzjaWKodzie)
	{
		setInteger("PrecyzjaWKodzie", precyzjaWKodzie);
	}
	
	public void setCentrKWId(int centrKWId)
	{
		setInteger("CentrKWId", centrKWId);
	}
	
	/**
	 * Replaces the whole field map with all eight fields read from the given row, then marks them
	 * saved through the base class.
	 */
	private void loadFromRow(FieldAccessor fieldModel)
	{
		params = new HashMap<String,FieldBase>();
		defineInteger("KWId", fieldModel);
		defineInteger("Prefix", fieldModel);
		defineString("Nazwa", fieldModel);
		defineInteger("CzescStala", fieldModel);
		defineInteger("WartoscWKodzie", fieldModel);
		defineInteger("DodKontrola", fieldModel);
		defineInteger("PrecyzjaWKodzie", fieldModel);
		defineInteger("CentrKWId", fieldModel);
		super.markAllSaved();
	}
	
	/**
	 * Returns null when nothing matches; a SqlParseException or DataException is rethrown.
	 */
	public static Integer findIdByCentrKWId(DbConnection dbConnection, Integer centrKWId, boolean closeConnection)
	{
		Integer id = null;
		try
		{
			String sql = "select * from " + "KodWazony" + " where CentrKWId = :dCentrKWId";
			ArrayList<StringParameter> sqlParams = SqlDbQueries.newParamList(); 
			sqlParams.add(SqlDbQueries.paramInteger("dCentrKWId", centrKWId));
			FieldAccessor row = SqlDbQueries.readStructOrNull(dbConnection, sql, sqlParams, new WeightCodeRowMapper(), false);
			if (row != null)
			{
				id = row.getInteger("KWId");
			}
		}
		catch(SqlParseException e)
		{
			throw new RuntimeException(e);
		}
		catch (DataException e)
		{
			throw new RuntimeException(e);
		} 
		finally
		{
			if (closeConnection) dbConnection.close();
		}
		return id;
	}
	
	/**
	 * Same flow as findIdByCentrKWId, matching on Prefix instead.
	 */
	public static Integer findIdByPrefix(DbConnection dbConnection, int prefix, boolean closeConnection)
	{
		Integer id = null;
		try
		{
			String sql = "select * from " + "KodWazony" + " where Prefix = :dPrefix";
			ArrayList<StringParameter> sqlParams = SqlDbQueries.newParamList(); 
			sqlParams.add(SqlDbQueries.paramInt("dPrefix", prefix));
			FieldAccessor row = SqlDbQueries.readStructOrNull(dbConnection, sql, sqlParams, new WeightCodeRowMapper(), false);
			if (row != null)
			{
				id = row.getInteger("KWId");
			}
		}
		catch(SqlParseException e)
		{
			throw new RuntimeException(e);
		}
		catch (DataException e)
		{
			throw new RuntimeException(e);
		} 
		finally
		{
			if (closeConnection) dbConnection.close();
		}
		return id;
	}
	
	/**
	 * A null code throws NullPointerException from contains.
	 */
	public static boolean hasWildcard(String code)
	{
		if (code.contains("?"))
			return true;
		return false;
	}
	
	/**
	 * Only 13-character codes containing ? reach the query; any other input returns null without
	 * touching the database. Example: "2812345??????" gives prefix 28, and its first ? at index 7
	 * gives CzescStala 7 - 2 = 5. A non-digit prefix raises NumberFormatException, which is
	 * rewrapped as Exception with the same message and passed up through SneakyThrows.
	 */
	@SneakyThrows
	public static WeightCode findByCode(DbConnection dbConnection, String code, boolean closeConnection)
    {
    	WeightCode wc = null;
        try
        {   
        	
            //find KWId, CzescStala, Prefix
        	if (code.contains("?")) 
        	{
        		if (code.length() == 13) //kody wazone
    			{
        			int prefix = Integer.parseInt(code.substring(0, 2));
        			int czescStala = code.indexOf("?") - 2;

    				String query = "select * from KodWazony where Prefix = :dPrefix and CzescStala = :dCzescStala order by KWId";
    				ArrayList<StringParameter> sqlParams = SqlDbQueries.newParamList(); 
    				sqlParams.add(SqlDbQueries.paramInt("dPrefix", prefix));
    				sqlParams.add(SqlDbQueries.paramInt("dCzescStala", czescStala));

    				FieldAccessor row = SqlDbQueries.readStructOrNull(dbConnection, query, sqlParams, null, false);
    				if (row != null)
    				{
    					wc = new WeightCode(row);
    				}
    			}
        	}
        }
        catch (Throwable t)
        {
            throw new Exception(t.getMessage(), t);
        }
        finally
        {
        	if (closeConnection) dbConnection.close();
        }
        return wc;
    }
	
	/**
	 * An id of -1 means the smallest KWId in the table. If the table is empty, min is null, so idx
	 * stays -1 and the second query runs with -1.
	 */
	@SneakyThrows
	public static WeightCode findById(DbConnection dbConnection, int id, boolean closeConnection)
	{
		try
		{
			int idx = id;
			if (idx == -1)
			{
				FieldAccessor row = SqlDbQueries.readStructOrNull(dbConnection, "select min(KWId) as minid from KodWazony", SqlDbQueries.newParamList(), null, false);
				if (row != null && row.hasField("minid") && row.getObject("minid") != null)
				{
					idx = row.getInteger("minid");
				}
			}
			String sql = "select * from KodWazony where KWId = :dKwId";
			ArrayList<StringParameter> sqlParams = SqlDbQueries.newParamList(); 
			sqlParams.add(SqlDbQueries.paramInt("dKwId", idx));
			FieldAccessor row = SqlDbQueries.readStructOrNull(dbConnection, sql, sqlParams, null, false);
			if (row != null) 
				return new WeightCode(row);
			return null;
		}
		catch (Throwable t)
		{
			throw new Exception(t.getMessage(), t);
		}
		finally
		{
			if (closeConnection) dbConnection.close();
		}
	}
		
		/**
		 * The prefix is padded to two digits and the value to CzescStala digits, then ? fills up
		 * to 13 characters. Prefix 28, CzescStala 5 and value 123 give "28" + "00123" + "??????" =
		 * "2800123??????". The width is only a minimum, so a longer value is not cut.
		 */
		public static String formatCode(WeightCode wc, int value)
	{
		String returnCode = "" + String.format("%02d", wc.getPrefix());
		returnCode += String.format("%0" + Integer.toString(wc.getCzescStala()) + "d", value);
		for (int i = returnCode.length(); i < 13; i ++)
			returnCode += "?";
		return returnCode;
	}
	
	/**
	 * Follows the same update-or-insert flow as AdditionalCode, keyed on KWId alone. The probe
	 * runs only when KWId is already set.
	 */
	public void saveRecord(boolean isNewRecord, DbConnection dbConnection, boolean closeConnection) throws SqlParseException, DataException
	{
		try
		{
			
			
			if (isNewRecord)
			{
				ArrayList<StringParameter> sqlParams = super.listFields(true); 
				String tryRequeryDuplicates = "select KWId from " + tableName + " where KWId = :dKWId";
				
				boolean reQueryFound = false;
				if (getKWId() != null) 
				{
					FieldAccessor existingRec = SqlDbQueries.readStructOrNull(dbConnection, tryRequeryDuplicates, sqlParams, null, false);
					if (existingRec != null)
						reQueryFound = true;
				}
				if (reQueryFound)
				{
					tryRequeryDuplicates = super.buildUpdateSql(true, tableName, keyColumns, new String[0]);
					SqlDbQueries.executeWrite(dbConnection, tryRequeryDuplicates, sqlParams, "", false);
				}
				else
				{
					tryRequeryDuplicates = super.buildInsertSql(tableName, new String[0], keyColumns);
					// The database name is passed here, and any result other than -1 is stored as
					// KWId, so an inserted record carries its new key afterwards.
					int retVal = SqlDbQueries.executeWrite(dbConnection, tryRequeryDuplicates, super.listFields(false), dbConnection.getDatabaseName(), false);
					if (retVal != -1)
						setKWId(retVal);
				}					
			}
			else
			{
				String tryRequeryDuplicates = super.buildInsertSql(tableName, new String[0], keyColumns);
				int retVal = SqlDbQueries.executeWrite(dbConnection, tryRequeryDuplicates, super.listFields(false), dbConnection.getDatabaseName(), false);
				if (retVal != -1)
					setKWId(retVal);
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
	 * Starts from an empty-layout instance, then the base class copies this record's fields into
	 * its map.
	 */
	@Override
	public Object clone()
	{
		WeightCode result = new WeightCode();
		super.copyInto(result.params);
		return result;
	}

}
