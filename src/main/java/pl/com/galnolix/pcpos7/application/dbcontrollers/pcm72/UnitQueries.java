/*
 * Builds SQL text and positional parameters for the unit table JM, whose rows hold an id, a name
 * and a precision. Two save paths exist. getUnitSaveQuery with buildUnitParams chooses insert or
 * update from whether the record's UnitNameId is null. getUnitInsertOrUpdateQuery with
 * buildUnitParamsWithId takes an explicit flag and, on insert, also binds the id. Lookup, delete
 * and usage queries put the id straight into the SQL text instead of binding it. The precision
 * read from the record is negated before binding.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.DetailedException;
import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;

class UnitQueries {
    
    public static String getUnitListQuery() {
        return("SELECT JMID,NAZWA,PRECYZJA FROM JM");
    }

   
    /**
     * The id is joined into the SQL as text, so a null unitId throws NullPointerException.
     */
    public static String getUnitByIdQuery(Integer unitId)  {
        String sql = "SELECT JMID,NAZWA,PRECYZJA FROM JM WHERE JMID="+unitId.toString();
        return (sql);
    }  
    
    public static String getUnitSaveQuery(final FieldAccessor record)      
    {
    	
    	String sql = "";
    	Value2 uId;
        try {
        	uId = record.getValue("UnitNameId");
		} catch (DataException err) {
			// If UnitNameId can't be read, the error is logged at INFO and the id-less insert is
			// returned, the same as for a null id.
			PcmDbController.getLogger().log(Level.INFO, "[TPcmUnitName:saveObjectZapytanie] Błąd podczas odczytu identyfikatora jednostki miary",err);
            sql = "INSERT INTO JM(NAZWA,PRECYZJA) VALUES(?,?)";
            return(sql);
		}
        
        if(uId.isNull())
        	sql = "INSERT INTO JM(NAZWA,PRECYZJA) VALUES(?,?)";
        else
        	sql = "UPDATE JM SET NAZWA = ?,PRECYZJA=? WHERE JMID=?";
             
        return (sql);
    }    
    
    public static String getUnitInsertOrUpdateQuery(Boolean update)      
    {
    	String sql = "";
    	
        if(!update)
            sql = "INSERT INTO JM(JMID,NAZWA,PRECYZJA) VALUES(?,?,?)";
        else
            sql = "UPDATE JM SET NAZWA = ?,PRECYZJA=? WHERE JMID=?";
        
        return (sql);
    }
    
    public static ArrayList buildUnitParams(final FieldAccessor record, final UdrIdFactory idFactory)
            throws DetailedException, DataException 
    {
        final ArrayList paramsList = new ArrayList();
        String sNazwaJM = "";
        int iPrecyzja = Integer.valueOf(0);
        Integer jmid = Integer.valueOf(0);
        Value2 uId;

        try{
            sNazwaJM = record.getString("Name");
            iPrecyzja = record.getInteger("Precission");
            // The precision is stored negated, so a record precision of 2 is bound as -2.
            iPrecyzja*=-1;
            uId = record.getValue("UnitNameId");
        }catch (DataException err){
            throw new DetailedException("[TPcmUnitName:saveObjectLista] Błąd odczytu wartości jednostki miary");
        }
       
       // A null id gives two parameters for the two-placeholder insert. Otherwise a third
       // parameter binds the id for the UPDATE's WHERE clause. This follows the order of
       // getUnitSaveQuery for the same record.
       if(uId.isNull()){
    	   paramsList.add(new SqlParam(FieldType.STRING, sNazwaJM, 1));
           paramsList.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(iPrecyzja), 2));
       }

       else{
    	   jmid = new Integer(idFactory.getIntValue(uId));
           paramsList.add(new SqlParam(FieldType.STRING, sNazwaJM, 1));
           paramsList.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(iPrecyzja), 2));
           // Here the id is bound with type STRING, as its decimal text.
           paramsList.add(new SqlParam(FieldType.STRING, jmid.toString(), 3));
       }
       
       return paramsList;
    }
    
    public static ArrayList buildUnitParamsWithId(final FieldAccessor record, Boolean update, final UdrIdFactory idFactory)
            throws DetailedException, DataException 
    {
        final ArrayList paramsList = new ArrayList();
        String sNazwaJM = "";
        int iPrecyzja = Integer.valueOf(0);
        Integer jmid = Integer.valueOf(0);
        Value2 uId;

        try{
            sNazwaJM = record.getString("Name");
            iPrecyzja = record.getInteger("Precission");
            iPrecyzja*=-1;
            uId = record.getValue("UnitNameId");
        }catch (DataException err){
            throw new DetailedException("[TPcmUnitName:saveObjectListaWithId] Błąd odczytu wartości jednostki miary");
        }
        
        // The insert order is id, name, precision, and the update order is name, precision, id,
        // matching getUnitInsertOrUpdateQuery for the same flag. Both branches convert UnitNameId
        // through the id factory.
        if(!update){
        	jmid = new Integer(idFactory.getIntValue(uId));
            paramsList.add(new SqlParam(FieldType.INTEGER, jmid, 1));
            paramsList.add(new SqlParam(FieldType.STRING, sNazwaJM, 2));
        	paramsList.add(new SqlParam(FieldType.INTEGER, iPrecyzja, 3));
        }
        else{
        	jmid = new Integer(idFactory.getIntValue(uId));
     	   	paramsList.add(new SqlParam(FieldType.STRING, sNazwaJM, 1));
        	paramsList.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(iPrecyzja), 2));
	    	paramsList.add(new SqlParam(FieldType.INTEGER, jmid, 3));
        }

 
       return paramsList;
    }
    
    public static String getUnitDeleteQuery(Integer unitId)      
    {
    	String sql = "DELETE FROM JM WHERE JMID="+unitId.toString();
    	
    	return(sql);
    }
    
    /**
     * Any row returned means some TOWAR row refers to this unit id.
     */
    public static String getUnitUsageQuery(Integer unitId)      
    {
    	String sql = "SELECT * FROM TOWAR WHERE JMID="+unitId.toString();
    	
    	return(sql);
    }
    
    public static String getUnitInUseMessage()      
    {
    	return("Jednostka miary jest przypisana do towaru");
    }
    
    public static String getUnitExistsQuery() {
   	 	String sql = "SELECT JMID FROM JM WHERE JMID=?";
   	 	return(sql);
    }
    
    public static String getUnitBulkDeleteQuery(ValueList3 unitsIds, Boolean inOut,final UdrIdFactory idFactory) throws DataException
    {
    	// The list starts with 0, so it is never empty and every real id can be prefixed with a
    	// comma. For example, ids 3 and 7 build "(0,3,7)". As a result, id 0 is always in the IN
    	// list and always excluded by NOT IN.
    	String units = "(0";
    	
    	for(int i=0;i<unitsIds.size();i++)
    	{
    		Value2 unitId = (Value2)unitsIds.getItem(i);
    		Integer wid = new Integer(idFactory.getIntValue(unitId));
    		units+= "," + wid.toString();
    	}

    	units+=")";
    	
    	String sql = "DELETE FROM JM WHERE JMID %s%s";
        String paramList;
        // inOut true deletes every unit except the listed ones, and false deletes only the listed
        // ones. For example, false with ids 3 and 7 gives "DELETE FROM JM WHERE JMID IN (0,3,7)".
        if(inOut)
            paramList = "NOT IN ";
        else
            paramList = "IN ";

        sql = String.format(sql, paramList, units);

    	
    	return (sql);
    			
    }
}
