package unnamed;

import java.util.ArrayList;

public class MagNumberService {

	/**
	 * pcmDocType values must already be mapped numbering types. The SELECT aliases licznik to
	 * counter, which loadMagCounter reads.
	 */
	static private String selectCounterSql = "SELECT licznik as counter , format FROM NumMag WHERE TypNumeru = :doctype and Magid = :magid";
	static private String updateCounterSql = "Update NumMag SET licznik = :counter WHERE TypNumeru = :doctype and Magid = :magid ";
	static private String insertCounterSql = "INSERT INTO NumMag(TypNumeru,Magid,Licznik,Format) VALUES (:TypNumeru,:Magid,:Licznik,:Format)";

	
	/**
	 * Gets format and counter for given document type and magazyn id
	 * 
	 * @param dbCent
	 * @param pcmDocType (must be mapped by mapDocType() function)
	 * @param magId
	 * @param preparenew
	 * @param newCounter
	 * @param closeConn
	 * @return counter and format for given document type and magazyn
	 * @throws SqlParseException
	 */
	static public FieldAccessor loadMagCounter(DbConnection dbCent
		,int pcmDocType, int magId,boolean preparenew, boolean newCounter
		,boolean closeConn) 
			throws SqlParseException, DataException
	{
		try
		{
			ArrayList selectParams = SqlDbQueries.newParamList();
			selectParams.add(SqlDbQueries.paramInt("doctype",pcmDocType));
			selectParams.add(SqlDbQueries.paramInt("magid",magId));

			FieldAccessor model= 
							SqlDbQueries.readStructOrNull(dbCent,selectCounterSql,selectParams,null,false);

			String format = (model != null && model.hasValue("format")) ? 
					model.getString("format") : "";
			
			int counter = (model != null && model.hasValue("counter")) ? 
					model.getInteger("counter").intValue() : 0;
			

			// The counter is incremented and saved only when a row exists with a non-empty format.
			// newCounter resets the value to 0 in memory only and writes nothing.
			if (model!=null && format.length()>0 && preparenew)
			{
				counter++;
				updateMagCounter(dbCent,counter,pcmDocType,magId, false);

			}
			else if (newCounter)
			{
				counter=0;
			}

			FieldStruct modelRow = new FieldStruct();
			modelRow.setString("format",format);
			modelRow.setInteger("countermag",Integer.valueOf(counter));

			return modelRow;
		}
		finally
		{
			if (closeConn)
				dbCent.close();
		}
	}


	
	/**
	 * Updates counter for given document type and magazyn id
	 * 
	 * @param conn
	 * @param counter
	 * @param pcmDocType (must be mapped by mapDocType() function)
	 * @param magId
	 * @param closeit
	 * @throws SqlParseException
	 */
	static public void updateMagCounter(DbConnection conn, int counter
		,int pcmDocType, int magId,boolean closeit)
						throws SqlParseException
	{
		ArrayList modParams= SqlDbQueries.newParamList();
		modParams.add( SqlDbQueries.paramInt("counter", counter));
		modParams.add( SqlDbQueries.paramInt("doctype", pcmDocType));
		modParams.add( SqlDbQueries.paramInt("magid", magId));

		SqlDbQueries.executeWrite(conn, updateCounterSql, modParams, "", closeit);
	}

	
	/** 
	 * Saves magazyn counter data
	 * 
	 * @param conn
	 * @param counter
	 * @param pcmDocType (must be mapped by mapDocType() function)
	 * @param magId
	 * @param closeit
	 * @throws SqlParseException
	 */
	static public void saveMagCounter(DbConnection conn, int counter
		,int pcmDocType, int magId,boolean closeit)
					throws SqlParseException
	{
		try
		{
			ArrayList selectParams= SqlDbQueries.newParamList();
			selectParams.add( SqlDbQueries.paramInt("doctype", pcmDocType));
			selectParams.add( SqlDbQueries.paramInt("magid", magId));

			// Insert-or-update by first checking for the row. A new row is created with an empty
			// format.
			Object rowFnd=SqlDbQueries.readStructOrNull(conn, selectCounterSql, selectParams, null, false);
			
		
			if (rowFnd ==null)
			{
				ArrayList ciaroki= SqlDbQueries.newParamList();
				ciaroki.add( SqlDbQueries.paramInt("Licznik", counter));
				ciaroki.add( SqlDbQueries.paramInt("TypNumeru", pcmDocType));
				ciaroki.add( SqlDbQueries.paramInt("Magid", magId));
				ciaroki.add( SqlDbQueries.paramString("Format", new String("")));
				 
				String sql = insertCounterSql;
				// closeit is passed on here and also handled in finally, so the close can run
				// twice on the insert path.
				SqlDbQueries.executeWrite(conn, sql, ciaroki, "", closeit);
			}else
			{
				updateMagCounter(conn,counter,pcmDocType,magId,false);
			}
		
		}
		finally
		{
			if (closeit)
				conn.close();
		}
	}
	
	
}
