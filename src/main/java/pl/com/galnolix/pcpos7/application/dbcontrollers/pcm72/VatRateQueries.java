/*
 * Builds SQL text and parameters for the VAT table, whose single column STAWKA is both the rate
 * and its key, so an update rewrites the key itself. As with units, one save path chooses insert
 * or update from whether the record's VatRateId is null, and another takes an explicit flag. In
 * both paths the new rate is bound first and the old id, used in the update's WHERE, second.
 * Lookup, delete and usage queries put the id straight into the SQL text.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;

import unnamed.DetailedException;
import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;

class VatRateQueries {

    public static String getVatRateListQuery(){
        return("SELECT STAWKA FROM VAT");
    }

    /**
     * The rate is joined into the SQL as text, so a null vatRateId throws NullPointerException.
     */
    public static String getVatRateByIdQuery(Integer vatRateId) {
        String sql = "SELECT STAWKA FROM VAT WHERE STAWKA="+vatRateId.toString();
        return (sql);
    }
    
    public static String getVatRateSaveQuery(final FieldAccessor record)
    {
    	String sql = "";
    	Value2 vatId;
        try {
        	vatId = record.getValue("VatRateId");
		} catch (DataException err) {
			sql = "INSERT INTO VAT(STAWKA)VALUES(?)";
            return(sql);
		}
        
        if(vatId.isNull()) sql = "INSERT INTO VAT(STAWKA)VALUES(?)";
        else sql = "UPDATE VAT SET STAWKA = ? WHERE STAWKA=?";

        return (sql);
    }    
    
    public static String getVatRateInsertOrUpdateQuery(Boolean update)
    {
    	String sql = "";
    	  
        if(!update)
            sql = "INSERT INTO VAT(STAWKA)VALUES(?)";
        else
            sql = "UPDATE VAT SET STAWKA = ? WHERE STAWKA=?";

        return (sql);
    }
    
    public static ArrayList buildVatRateParams(final FieldAccessor record, final UdrIdFactory idFactory)
            throws DetailedException, DataException {
        final ArrayList paramsList = new ArrayList();
        Integer iStawkaVAT = Integer.valueOf(0);
        Value2 vatId;

        try{
            // The rate is read as a BigDecimal and cut to an int by intValue, so 22.9 is bound as
            // 22.
            iStawkaVAT = record.getBigDecimal("Value").intValue();
            vatId = record.getValue("VatRateId");
        }catch (DataException err){
            throw new DetailedException("[TPcmVatRate:saveObjectLista] Błąd odczytu stawki vatu", err);
        }
        
        
     	// A null id gives only the rate, for the insert. Otherwise the id is added as a STRING for
     	// the WHERE clause.
     	if(vatId.isNull()) paramsList.add(new SqlParam(FieldType.INTEGER, iStawkaVAT, 1));
     	else{
     		Integer id = new Integer(idFactory.getIntValue(vatId));
     		paramsList.add(new SqlParam(FieldType.INTEGER, iStawkaVAT, 1));
        	paramsList.add(new SqlParam(FieldType.STRING, id.toString(), 2));
        }
     	

       return paramsList;
    }
    
    public static ArrayList buildVatRateParamsWithId(final FieldAccessor record, Boolean update, final UdrIdFactory idFactory)
            throws DetailedException, DataException {
        final ArrayList paramsList = new ArrayList();
        Integer iStawkaVAT = Integer.valueOf(0);
        Value2 vatId;

        try{
            iStawkaVAT = record.getBigDecimal("Value").intValue();
            vatId = record.getValue("VatRateId");
        }catch (DataException err){
            throw new DetailedException("[TPcmVatRate:saveObjectListaWithId] Błąd odczytu stawki vatu", err);
        }
        

        // The insert binds only the rate, so VatRateId is read but converted only on update. There
        // it is bound as an INTEGER, autoboxed from the factory's int.
        if(!update) paramsList.add(new SqlParam(FieldType.INTEGER, iStawkaVAT, 1));
        else{
        	 paramsList.add(new SqlParam(FieldType.INTEGER, iStawkaVAT, 1));
        	 paramsList.add(new SqlParam(FieldType.INTEGER, idFactory.getIntValue(vatId), 2));
        }

       return paramsList;
    }
    
    public static String getVatRateDeleteQuery(Integer vatId)
    {
    	// Because STAWKA is the key, this deletes the rows holding that rate.
    	String sql = "DELETE FROM VAT WHERE STAWKA="+vatId.toString();
    	return (sql);
    }
    
    public static String getVatRateUsageQuery(Integer vatRateId)
    {
    	// Any row returned means some TOWAR row uses this rate.
    	String sql = "SELECT * FROM TOWAR WHERE STAWKA="+vatRateId.toString();
    	return (sql);
    }
    
    public static String getVatRateInUseMessage()
    {
    	return("Stawka vat jest przypisana do towaru");
    }
    
    public static String getVatRateExistsQuery() {
   	 	String sql = "SELECT STAWKA FROM VAT WHERE STAWKA=?";
   	 	return(sql);
    }
    
    /**
     * Same scheme as the unit bulk delete, but an empty id list is handled apart, and inOut true
     * selects NOT IN.
     */
    public static String getVatRateBulkDeleteQuery(ValueList3 vatRatesIds, Boolean inOut,final UdrIdFactory idFactory) throws DataException
    {
    	// An empty list can't form an IN list. NOT IN with no ids becomes deleting all rows, and
    	// IN with no ids becomes a statement whose 1=0 matches no row.
    	if(vatRatesIds.size()==0)
    		return (inOut ? "DELETE FROM VAT" : "DELETE FROM VAT WHERE 1=0");

    	String vatRates = "(";
    	
    	for(int i=0;i<vatRatesIds.size();i++)
    	{
    		Value2 vatRateId = (Value2)vatRatesIds.getItem(i);
    		Integer vrid = new Integer(idFactory.getIntValue(vatRateId));
    		// Commas go only between ids, so unlike the unit version no extra 0 enters the list.
    		if(i>0) vatRates+= ",";
    		vatRates+= vrid.toString();
    	}

    	vatRates+=")";
    	
    	String sql = "DELETE FROM VAT WHERE STAWKA %s%s";
        String paramList;
        if(inOut)
            paramList = "NOT IN ";
        else
            paramList = "IN ";

        // Example: ids 5 and 8 with inOut true give "DELETE FROM VAT WHERE STAWKA NOT IN (5,8)".
        sql = String.format(sql, paramList, vatRates);

    	
    	return (sql);
    			
    }
    
}
