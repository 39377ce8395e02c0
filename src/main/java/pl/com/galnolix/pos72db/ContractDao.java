/*
 * Persists and reads contracts and their product lines with hand-written SQL and named parameters.
 * saveContract writes the contract row and, on update, deletes its product rows.
 * saveContractProduct then inserts the lines one at a time, so callers save the contract first and
 * its products afterwards, using the ContractId that saveContract returns. Reads join Contract
 * with ContractProducts and hand the rows to ContractMapper, which folds each contract's rows into
 * one struct with a Products table. Timestamps are set inside the SQL with getDate(), not taken
 * from Java values.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.CalendarDate;
import unnamed.DataUtils;
import unnamed.DateException;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.DataException;

public class ContractDao {

    /**
     * ContractId is absent from the column list, so the key comes back from executeWrite as a
     * generated value instead of being given by the caller.
     */
    private static String insertContractSql = 
        "INSERT INTO Contract " + 
            "(CustomerId, Name,IsActive,ContractType,ContractStart,ContractEnd," +
            "Priority,Desc1,Desc2,Desc3,Desc4,ExternalId,LastUpdate,Creation) " + 
        "VALUES " + 
            "(:CustomerId, :Name,:IsActive,:ContractType," +
            ":ContractStart,:ContractEnd,:Priority,:Desc1," +
            ":Desc2,:Desc3,:Desc4,:ExternalId,getDate(),getDate()) ";
    
    /**
     * CustomerId is not in the SET list, so an update leaves the stored customer unchanged.
     */
    private static String updateContractSql = 
        "UPDATE Contract " + 
            "SET Name =:Name,IsActive=:IsActive," + 
            "ContractType=:ContractType,ContractStart=:ContractStart," +
            "ContractEnd=:ContractEnd ,Priority=:Priority," +
            "Desc1=:Desc1,Desc2=:Desc2,Desc3=:Desc3,Desc4=:Desc4," +
            "ExternalId=:ExternalId, " + 
            "LastUpdate= getDate() " + 
        "WHERE ContractId=:ContractId";
    
    /**
     * Removes every product line of one contract. saveContract runs it after each update, so the
     * lines have to be inserted again afterwards.
     */
    private static String deleteContractProductsSql = 
        "DELETE FROM ContractProducts WHERE ContractId=:ContractId";
    
    /**
     * The discount column and its placeholder are added together, so the column list and the value
     * list stay aligned. With withDiscount true the columns are ContractId, ProductId, Price,
     * PercentDiscount, LastUpdate and Creation.
     */
    private static String insertContractProductSql(boolean withDiscount) {
        
        String partFields = "";
        String partValues = "";
        if(withDiscount) {
            partFields += " ,PercentDiscount ";
            partValues += " ,:PercentDiscount ";
        } 
        
        return
            "INSERT INTO ContractProducts " + 
                "(ContractId,ProductId,Price " + partFields + " ,LastUpdate ,Creation) " + 
            "VALUES " + 
                "(:ContractId,:ProductId,:Price" + partValues + ",getDate(),getDate())";
    }
    
    /**
     * The left join keeps contracts that have no products. Such a contract yields one row with
     * null ProductId and Price, which ContractMapper skips when it builds Products.
     */
    private static String selectContractSql(boolean withDiscount) {
        
        return 
            "SELECT Contract.* , ContractProducts.ProductId, ContractProducts.Price " + 
            (withDiscount ? ",ContractProducts.PercentDiscount " : "") +
            "FROM Contract " + 
            "LEFT JOIN ContractProducts ON " + 
            "(ContractProducts.ContractId=Contract.ContractId) ";
    }

    private static String selectContractByIdSql(boolean withDiscount) {
        
        return selectContractSql(withDiscount) + 
            " WHERE  Contract.ContractId = :ContractId ";
    }
    
    /**
     * The same date is bound to dzien1 and dzien2. A contract qualifies when that day lies between
     * ContractStart and ContractEnd with both ends included, and the contract is also active and
     * belongs to the customer.
     */
    private static String selectActiveContractsSql() {
        
        return selectContractSql(true) +
            " WHERE  Contract.IsActive=1 " +
            "AND Contract.ContractStart<= :dzien1 " + 
            "AND Contract.ContractEnd >= :dzien2 " +
            "AND CustomerId=:CustomerId  ";
    }
    
    private static String selectContractByExternalIdSql() {
        return "SELECT * FROM Contract  WHERE externalId=:externalId ";
    }
    
    
    /**
     * Zapisuje kontrakt: aktualizuje istniejący (wg ContractId lub ExternalId,
     * usuwając przy tym jego produkty) albo wstawia nowy.
     * Zwraca strukturę wejściową scaloną z identyfikatorem kontraktu.
     * Połączenie jest zawsze zamykane.
     */
    public static FieldAccessor saveContract(DbConnection dbConnection, 
                                             UdrIdFactory converter,
                                             FieldAccessor contract,
                                             String databaseName) throws SqlParseException, DataException {
        try {
            boolean isInsert = true;
            FieldStruct structWithIdForUdrMerge = new FieldStruct();
                
        
            // parameters feeds the insert or the update. updParameters feeds only the product
            // delete, which needs nothing but ContractId.
            ArrayList parameters = new ArrayList<>();
            ArrayList updParameters = new ArrayList<>();
        
            // A non-null ContractId in the input takes precedence. ExternalId is consulted only
            // when ContractId is missing or null.
            if (contract.hasField("ContractId") && (null != contract.getValue("ContractId")) && (!contract.getValue("ContractId").isNull())) {
                parameters.add(SqlDbQueries.paramInt("ContractId", converter.getIntValue(contract.getValue("ContractId"))));
                updParameters.add(SqlDbQueries.paramInt("ContractId", converter.getIntValue(contract.getValue("ContractId"))));
                isInsert = false;                
            }
            else if (contract.hasField("ExternalId") && (null != contract.getString("ExternalId")))   {              
                // The lookup passes false for closing, so the connection stays open for the writes
                // below. The finally block closes it once, at the end.
                Value2 contractId = ContractDao.findContractIdByExternalId(dbConnection, contract.getString("ExternalId"), converter, false);
                // When no contract has this ExternalId, isInsert stays true and a new contract is
                // inserted carrying that ExternalId.
                if (contractId != null && !contractId.isNull())
                {
                    parameters.add(SqlDbQueries.paramInt("ContractId", converter.getIntValue(contractId)));
                    updParameters.add(SqlDbQueries.paramInt("ContractId", converter.getIntValue(contractId)));
                    isInsert = false;                
                    // Only this path fills the merge struct. When ContractId came from the input,
                    // the struct stays empty and the result carries the id the input already had.
                    structWithIdForUdrMerge = new FieldStruct();
                    structWithIdForUdrMerge.setIdentifier("ContractId", contractId);
                }
            }
                        
            parameters.add(SqlDbQueries.paramInt("CustomerId", converter.getIntValue(contract.getValue("CustomerId"))));
            parameters.add(SqlDbQueries.paramString("Name", contract.getString("Name")));
            // The boolean field is stored as 1 or 0.
            parameters.add(SqlDbQueries.paramInt("IsActive", contract.getBoolean("IsActive") ? 1 : 0));
            parameters.add(SqlDbQueries.paramInteger("ContractType", contract.getInteger("ContractType")));
            parameters.add(SqlDbQueries.paramDate("ContractStart", contract.getDate("ContractStart")));
            parameters.add(SqlDbQueries.paramDate("ContractEnd", contract.getDate("ContractEnd")));
            parameters.add(SqlDbQueries.paramInteger("Priority", contract.getInteger("Priority")));
            parameters.add(SqlDbQueries.paramString("Desc1", contract.getString("Desc1")));
            parameters.add(SqlDbQueries.paramString("Desc2", contract.getString("Desc2")));
            parameters.add(SqlDbQueries.paramString("Desc3", contract.getString("Desc3")));
            parameters.add(SqlDbQueries.paramString("Desc4", contract.getString("Desc4")));
            parameters.add(SqlDbQueries.paramString("ExternalId", contract.getString("ExternalId")));
        
            if (isInsert) {
                // databaseName is passed only for the insert, and the returned value is taken as
                // the new ContractId. The update and the delete pass an empty name and ignore the
                // result.
                int generatedKeyValue = SqlDbQueries.executeWrite(dbConnection, insertContractSql, parameters, databaseName, false);
                FieldStruct structWithIdForMerge = new FieldStruct();
                structWithIdForMerge.setIdentifier("ContractId", converter.intId(generatedKeyValue));
                return DataUtils.merge(structWithIdForMerge, contract);           
            }
            else {
                SqlDbQueries.executeWrite(dbConnection, updateContractSql, parameters, "", false);
                // The delete runs after the update, so an update that throws leaves the product
                // lines in place.
                SqlDbQueries.executeWrite(dbConnection, deleteContractProductsSql, updParameters, "", false);
                return DataUtils.merge(structWithIdForUdrMerge, contract);
            }    
        }
        finally {
            dbConnection.close();
        }
    }

    /**
     * Inserts one product line for an existing contract. At versionDB 27 or higher, both the SQL
     * and the parameter list include PercentDiscount; at 26, both leave it out. The same
     * comparison drives both, so the SQL and its parameters agree.
     */
    public static void saveContractProduct(DbConnection dbConnection, 
                                           UdrIdFactory converter,
                                           Value2 contractId,
                                           FieldAccessor contractProduct,
                                           int versionDB,
                                           boolean closeConnection) throws SqlParseException, DataException {
       
        try {
            ArrayList parameters = new ArrayList<>();
    
        
            parameters.add(SqlDbQueries.paramInt("ContractId", converter.getIntValue(contractId)));
            parameters.add(SqlDbQueries.paramInt("ProductId", converter.getIntValue(contractProduct.getValue("ProductId"))));
            parameters.add(SqlDbQueries.paramBigDecimal("Price", contractProduct.getBigDecimal("Price")));
            
            if(versionDB >= 27)
                parameters.add(SqlDbQueries.paramBigDecimal("PercentDiscount", contractProduct.getBigDecimal("PercentDiscount")));
            
            SqlDbQueries.executeWrite(dbConnection, insertContractProductSql(versionDB >= 27), parameters, "", false);       
        }
        finally {
            if(closeConnection)
                dbConnection.close();
        }
    }
    
    
    
    /**
     * Reads one contract with all its product lines, grouped by ContractMapper. The message string
     * is handed to readStructVert.
     */
    public static FieldAccessor loadContract(DbConnection dbConnection, 
                                             UdrIdFactory converter, 
                                             Value2 contractId,
                                             boolean closeConnection) throws SqlParseException, DataException {
           
        ArrayList parameters = new ArrayList<>();
    
        parameters.add(SqlDbQueries.paramInt("ContractId", converter.getIntValue(contractId)));
        return SqlDbQueries.readStructVert(dbConnection, selectContractByIdSql(true), parameters, new ContractMapper(converter), "Błąd podczas odczytu kontraktów ", closeConnection);
    }
    
    /**
     * Returns an open iterator over every contract with its products. When closeConnection is
     * true, closing is left to openVertIterator.
     */
    public static RefreshableView loadAllContracts(DbConnection dbConnection, 
                                             UdrIdFactory converter, 
                                             boolean closeConnection) throws SqlParseException {
           
        ArrayList parameters = new ArrayList<>();
    
        return SqlDbQueries.openVertIterator(dbConnection, selectContractSql(true), parameters, new ContractMapper(converter), closeConnection);
    }

    public static RefreshableView loadActiveContracts(DbConnection dbConnection, 
                                                      UdrIdFactory converter, 
                                                      Value2 customerId, 
                                                      CalendarDate date,
                                                      boolean closeConnection) throws SqlParseException, DateException, DataException {

        // setYmdChecked is called on the caller's own date object before it is bound, so whatever
        // it changes is visible to the caller afterwards.
        date.setYmdChecked(0, 0, 0);
        ArrayList parameters = new ArrayList<>();
        parameters.add(SqlDbQueries.paramInt("CustomerId", converter.getIntValue(customerId)));
        parameters.add(SqlDbQueries.paramDateTime("dzien1",date));
        parameters.add(SqlDbQueries.paramDateTime("dzien2",date));
              
        return SqlDbQueries.openVertIterator(dbConnection, 
                                          selectActiveContractsSql(), 
                                          parameters,
                                          new ContractMapper(converter),
                                          closeConnection);

    }
    
    
    /**
     * Package-private helper used by saveContract. It returns the contract id, which
     * ContractExternalIdMapper exposes as DocId, or null when no contract has the ExternalId.
     */
    static Value2 findContractIdByExternalId(DbConnection dbConnection,
                                            String externalId,
                                            UdrIdFactory converter,
                                            boolean closeConnection) throws SqlParseException, DataException {
        try {
            ArrayList parameters = new ArrayList<>();
            parameters.add(SqlDbQueries.paramString("externalId", externalId));
            FieldAccessor result = SqlDbQueries.readStructOrNull(dbConnection,
                                                              selectContractByExternalIdSql(),
                                                              parameters, 
                                                              new ContractExternalIdMapper(converter),
                                                              false);
            if (null == result) return null; 
            return result.getValue("DocId");
        }
        finally {
            if(closeConnection)
                dbConnection.close();
        }
    }

    
}
