/*
 * Declares the operations of a controller for POS parameter and record data: saving parameter
 * batches, record lifecycle calls, item export with PLU numbers, value get and set, and duplicate
 * checks. Only signatures are shown, so behaviour depends on the implementing class.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.ConnectionException;
import unnamed.DetailedException;
import unnamed.DocumentRef;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.QuantityOperations;
import unnamed.SqlParseException;
import unnamed.StockCheckMode;
import unnamed.StorageException2;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.DataException;
import unnamed.DbConnectionException;
import unnamed.DbException;

public interface PremiumController 
{
    public void saveAll(DocumentRef posid, DocumentRef posGroupId, ArrayList posParam)  throws DetailedException, DbConnectionException;
    /**
     * Unlike saveAll, this variant takes the DbConnection from the caller and a flag for exporting
     * to the POS.
     */
    public void saveBatch(DocumentRef posParamId, ArrayList posParam, boolean exportToPos, DbConnection connection) throws DetailedException;
    public void checkList(List duplicates) throws DetailedException, DatabaseException;
    
    /**
     * The record methods share the argument order model, oldKey, newKey, forceInsert and return a
     * FieldAccessor. mergeRecords also takes a second accessor and a DocumentType, and declares
     * the widest set of exceptions.
     */
    public FieldAccessor mergeRecords(FieldAccessor model, FieldAccessor r1, DocumentType t, Value2 oldKey, Value2 newKey, boolean forceInsert)
            throws DetailedException, SqlParseException, DatabaseException, DbException, DataException, ConnectionException;
    
    public FieldAccessor insertRecord(FieldAccessor model, Value2 oldKey, Value2 newKey, boolean forceInsert) throws DetailedException;
    
    public FieldAccessor updateRecord(FieldAccessor model, Value2 oldKey, Value2 newKey, boolean forceInsert) throws DetailedException, DataException;
    
    public FieldAccessor deleteRecord(FieldAccessor model, Value2 oldKey, Value2 newKey, boolean forceInsert) throws DetailedException, DataException;
    
    public FieldAccessor saveRecord(FieldAccessor model, Value2 oldKey, Value2 newKey, boolean forceInsert) throws DetailedException, DataException;
    
    /**
     * The parameter names here do not match their types: model is a Value2, forceInsert is a
     * PromotionBook, and oldKey and newKey are booleans. Go by position, not by name.
     */
    public FieldAccessor findRecord(Value2 model, PromotionBook forceInsert, boolean oldKey, boolean newKey) throws DetailedException, StorageException2, DataException;
    
    public FieldAccessor refreshRecord(FieldAccessor model, Value2 oldKey, Value2 newKey, boolean forceInsert) throws DetailedException, DataException;

    public StockCheckMode getTransaction();
    
    /**
     * Returns an int, and the related setItemValue takes a plu argument for the same type, id and
     * date. Both are keyed by DocumentType7, an int id and a CalendarDate.
     */
    public int exportItem(DocumentType7 type, int id, CalendarDate cal, boolean del,boolean free) throws DetailedException, DataException;
    
    public int exportItemDefault(DocumentType7 type, int id, CalendarDate cal) throws DetailedException, DatabaseException, DataException;
    
    public void setItemValue(DocumentType7 type, int id, CalendarDate cal, int plu) throws DetailedException, DataException, DbException;
    
    public void setListener(final QuantityOperations listener);
    
    /**
     * Takes an overwrite flag and returns a boolean. getValue reads an INumber back by a Value2
     * key.
     */
    public boolean setValue(final Value2 constraints, final INumber settings, boolean overwriteExisting) throws DetailedException, DataException;
    
    public INumber getValue(final Value2 resultFields) throws DetailedException, DataException;
    
    public boolean isReady();
    
    public void setActive(final Value2 constraints, boolean isActive) throws DetailedException, DataException;
    
    /**
     * Unlike the other members, this one takes the DbConnection and UdrIdFactory as arguments, the
     * way the DAO methods of this package do, plus a type string.
     */
    public boolean checkDuplicate(final Value2 field, final Value2 constraints, final DbConnection conn,final UdrIdFactory idFac ,String type)
    		throws SqlParseException, DataException, DbException;
    
}
