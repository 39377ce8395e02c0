package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;

/**
 * Model danych tabeli [LotStore] 
 */
public class LotStore extends ParamBase implements Cloneable {
	/**
	 * Table and key names are used to build the SQL in save() and remove(). LastUpdate is left out
	 * of both INSERT and UPDATE.
	 */
	private String tableName = "LotStore";
	private String keyColumns[] = { "LotId" };
	private String ignoredColumns[] = { "LastUpdate" };
public static int DISABLED = 0;
public static int ENABLED = 1;

/**
* Metoda wyszukuje LotStore dla ExternalId
* @param connection połączenie z bazą danych
* @param externalId identyfikator z systemu zewnętrznego
* @param autoClose jeżeli true to plączenie zostanie zamknięte
* @return odnaleziony rekord lub null w przypadku braku odnalezienia
*/
 @SneakyThrows
 public static LotStore findByExternalId(DbConnection connection, String externalId, boolean autoClose) {
	 // Returns null when no row matches. A parse error is rethrown wrapped in an Exception.
	 final String sal = "select * from LotStore where ExternalId = :dExternalId";
	 try {
		 final ArrayList params = SqlDbQueries.newParamList();
		 params.add(SqlDbQueries.paramString("dExternalId", externalId));
		 FieldAccessor it = SqlDbQueries.readStructOrNull(connection, sal, params, null, false);
		 if(it == null) {
		 	return null;
		 }
			
		 return new LotStore(it);
		} catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(), ex);
		} finally {
		// The close runs in finally, so with autoClose it also happens after an early return or an
		// exception.
		if(autoClose)
			connection.close();
	}
}

/**
* Metoda wyszukuje LotStore na podstawie LotId
* @param connection połączenie
* @param lotId identyfikator LotStore
* @param autoClose jeżeli true to plączenie zostanie zamknięte
* @return odnaleziony rekord lub null w przypadku braku partii
*/
 @SneakyThrows
 public static LotStore findById(DbConnection connection, int lotId, boolean autoClose) {
	 // Looks up by primary key. A missing lot gives null, not an exception.
	 final String sal = "select * from LotStore where LotId = :dLotId";
	 try {
		 final ArrayList params = SqlDbQueries.newParamList();
		 params.add(SqlDbQueries.paramInt("dLotId", lotId));
		 FieldAccessor it = SqlDbQueries.readStructOrNull(connection, sal, params, null, false);
		 if(it == null) {
		 	return null;
		 }
			
		 return new LotStore(it);
		} catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(), ex);
		} finally {
		if(autoClose)
			connection.close();
	}
}
	
	
/**
 * Metoda pobiera z bazy danych pozostałą ilość towaru na partii
 * @param connection
 * @param autoClose
 * @return 
 */
	
 @SneakyThrows
 public static INumber getRemaining(DbConnection connection,int LotId, boolean autoClose) {
	 // Unlike the finders, a missing lot throws an exception here instead of returning null.
	 final String sal = "select Remaining from " + "LotStore" +" where LotId = :dLotId";
	 try {
		 final ArrayList params = SqlDbQueries.newParamList();
		 params.add(SqlDbQueries.paramInt("dLotId", LotId));
		 FieldAccessor it = SqlDbQueries.readStructOrNull(connection, sal, params, null, false);
		 if(it == null)
			 throw new Exception("Nie znaleziono partii o Id=" + LotId); 
	     // The stored Remaining value is wrapped as an INumber for arithmetic.
	     return TNumbersFactory.createNumber(it.getBigDecimal("Remaining"));
	 } catch (SqlParseException ex) {
		 throw new Exception(ex.getMessage(), ex);
	 } finally {
		if(autoClose)
			connection.close();
	 }
 }

	/**
	 * Metoda pozwala dodać lub odjąć wskazaną ilość towaru. W przypadku korekty wystarczy podać ujemną wartość
	 * @param connection
	 * @param LotId
	 * @param qty
	 * @param autoClose
	 */
	@SneakyThrows
	public static void addRemaining(DbConnection connection, int LotId, INumber qty, boolean autoClose) {
		try{
			
			// The new value is the stored Remaining plus qty, added in SQL; for example 10 + (-3) = 7.
			// The read passes false so the connection stays open for the UPDATE. A missing lot throws
			// before anything is written.
			getRemaining(connection, LotId, false);
			
			final String sal = "update " + "LotStore" + " set Remaining = Remaining + :dRemaining where LotId = :dLotId";
			
			final ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dLotId", LotId));
			params.add(SqlDbQueries.paramNumber("dRemaining", qty));
			// Only Remaining is written; no other column of the lot changes.
			SqlDbQueries.executeWrite(connection, sal, params, "", false);	
		   }catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(), ex);	
			}finally{
			if(autoClose)
				connection.close();	
		}
	}
 
	/**
	 * Metoda usuwa partię z bazy danych
	 * @param connection
	 * @param LotId
	 * @param autoClose
	 */
	@SneakyThrows
	public static void deleteById(DbConnection connection, int LotId, boolean autoClose) {
		try{
			// Deletes the row by key. An unknown id deletes nothing.
			final String sal = "delete from " + "LotStore" + " where LotId = :dLotId";
			
			final ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dLotId", LotId));
			SqlDbQueries.executeWrite(connection, sal, params, "", false);	
		   }catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(), ex);	
		  }finally{
			if(autoClose)
				connection.close();	
		  }
	}
	
	/**
	 * Pozwala wyszukać partie powiazane z dokumentem i pozycją
	 * @param connection
	 * @param receiptId
	 * @param idFactory
	 * @param closeConnection true jeśli chcemy zamknąc połączenie
	 * @return Lista partii
	 */
	@SneakyThrows
	public static ArrayList<LotStore> findByReceiptItem(final DbConnection connection, final Value2 receiptId, final Value2 receiptItemId,
			final UdrIdFactory idFactory, boolean orderedByReceiptItemId, boolean closeConnection) {

		RefreshableView rs = null;
		try {
			// The receipt is identified by three columns together: PosId, ReceiptId and
			// ReceiptItemId.
			String sal = "select * from LotStore where posId = :posId AND receiptId = :receiptId AND receiptItemId = :receiptItemId ";
			if (orderedByReceiptItemId) {
				sal += " order by ReceiptItemId asc";
			}

			final ArrayList params = SqlDbQueries.newParamList();
			// Element 0 of the array is used as PosId and element 1 as ReceiptId. The item id is a
			// single int.
			final int[] receiptIdLong = idFactory.getIntArray(receiptId);
			final int receiptItemIdLong = idFactory.getIntValue(receiptItemId);
			params.add(SqlDbQueries.paramInt("posId", receiptIdLong[0]));
			params.add(SqlDbQueries.paramInt("receiptId", receiptIdLong[1]));
			params.add(SqlDbQueries.paramInt("receiptItemId", receiptItemIdLong));

			rs = SqlDbQueries.openRowIterator(connection, sal, params, null, false);

			final ArrayList<LotStore> response = new ArrayList<>();
			while (rs.next()) {
				response.add(new LotStore(rs.getModel()));
			}

			return response;
		} catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(), ex);
		} finally {
			// close() is called whenever the iterator was opened, including after a failure
			// partway through.
			if(rs != null) {
				rs.close();
			}
			if(closeConnection) {
				connection.close();
			}
		}
	}
	
	/**
	 * Dodanie w bazie danych ExternalId do LotStore
	 * @param connection
	 * @param LotId
	 * @param externalId
	 * @param autoClose 
	 */
	@SneakyThrows
	public static void updateExternalId(DbConnection connection, int LotId, String externalId, boolean autoClose) {
		try{
			final String sal = "update " + "LotStore" + " set ExternalId = :dExternalId where LotId = :dLotId";
			
			final ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dLotId", LotId));
			params.add(SqlDbQueries.paramString("dExternalId", externalId));
			SqlDbQueries.executeWrite(connection, sal, params, "", false);	
			
		}catch (Throwable th) {
			throw new Exception(th.getMessage(), th);
		}finally{
			if(autoClose)
				connection.close();	
		}
	}
	
	/**
	 * Metoda usuwa powiazanie pomiedzy wskazanym dokumentem określonym przez [PosId] i [ReceiptId].
	 * @param connection
	 * @param sourceValue2
	 * @param idFactory
	 * @throws SqlParseException 
	 * @throws DataException 
	 */
	public static void clearReceiptLinks(DbConnection connection, final Value2 sourceValue2, final UdrIdFactory idFactory, boolean autoClose) throws SqlParseException, DataException {
		try{
			// As in findByReceiptItem, element 0 is PosId and element 1 is ReceiptId.
			final int[] sourceIds = idFactory.getIntArray(sourceValue2);
			final Integer posId = sourceIds[0];
			final Integer receiptId = sourceIds[1];

			// Both values are null, so matching rows get NULL ReceiptId and ReceiptItemId. This
			// removes their link to the receipt while the lots themselves stay.
			final Integer updatedReceiptId = null, updatedReceipItemId = null;
			// dReceiptId2 is a separate parameter because the WHERE clause needs the old ReceiptId
			// while the SET writes NULL.
			final String sal =  "UPDATE LotStore SET ReceiptId = :dReceiptId, ReceiptItemId =:dReceiptItemId  WHERE PosId = :dPosId AND ReceiptId =:dReceiptId2 ";
			
			final ArrayList sal_params = SqlDbQueries.newParamList();
			sal_params.add(SqlDbQueries.paramInteger("dReceiptId", updatedReceiptId));
			sal_params.add(SqlDbQueries.paramInteger("dReceiptItemId", updatedReceipItemId));
			sal_params.add(SqlDbQueries.paramInteger("dPosId", posId));
			sal_params.add(SqlDbQueries.paramInteger("dReceiptId2", receiptId));
			SqlDbQueries.executeWrite(connection, sal, sal_params, "", false);	   
	    } finally {
			if(autoClose)
				connection.close();	
	    }
	}
	/**
	 * Zmienna [LotId] = 
	 */
	public void setLotId(int n) {setInteger("LotId", n);}
	/**
	 * The result is unboxed to int, so a record without a LotId throws NullPointerException. The
	 * same applies to ProductId and Status.
	 */
	public int getLotId() {return getInteger("LotId");}


	/**
	 * Zmienna [ProductId] = 
	 */
	public void setProductId(int n) {setInteger("ProductId", n);}
	public int getProductId() {return getInteger("ProductId");}


	/**
	 * Zmienna [StoreId] = 
	 */
	public void setStoreId(int n) {setInteger("StoreId", n);}


	/**
	 * Zmienna [PosId] = 
	 */
	public void setPosId(Integer n) {setInteger("PosId", n);}
	public Integer getPosId() {return getInteger("PosId");}


	/**
	 * Zmienna [ReceiptItemId] = 
	 */
	public void setReceiptItemId(Integer n) {setInteger("ReceiptItemId", n);}
	public Integer getReceiptItemId() {return getInteger("ReceiptItemId");}


	/**
	 * Zmienna [ReceiptId] = 
	 */
	public void setReceiptId(Integer n) {setInteger("ReceiptId", n);}
	public Integer getReceiptId() {return getInteger("ReceiptId");}


	/**
	 * Zmienna [Status] = 
	 */
	public void setStatus(int n) {setInteger("Status", n);}
	public int getStatus() {return getInteger("Status");}


	/**
	 * Zmienna [Date] = 
	 */
	public void setDate(CalendarDate n) { putTimestamp("Date",n);}
	public CalendarDate getDate() { return getDate("Date");}


	/**
	 * Zmienna [DocNr] = 
	 */
	public void setDocNr(final String s) {setString("DocNr", s);}
	public String getDocNr() {return getString("DocNr");}
	

	/**
	 * Zmienna [LotNr] = 
	 */
	public void setLotNr(final String s) {setString("LotNr", s);}
	public String getLotNr() {return getString("LotNr");}


	/**
	 * Zmienna [ExpireDate] = 
	 */
	public void setExpireDate(CalendarDate n) { setTimestamp("ExpireDate",n);}

	/**
	 * Zmienna [ProductionDate] = 
	 */
	public void setProductionDate(CalendarDate n) { setTimestamp("ProductionDate",n);}

	/**
	 * Zmienna [ProductionNr] = 
	 */
	public void setProductionNr(final String s) {setString("ProductionNr", s);}


	/**
	 * Zmienna [PurchasePrice] = 
	 */
	public void setPurchasePrice(INumber n) {setNumber("PurchasePrice", n);}


	/**
	 * Zmienna [VatRate] = 
	 */
	public void setVatRate(INumber n) {setNumber("VatRate", n);}


	/**
	 * Zmienna [Quantity] = 
	 */
	public void setQuantity(INumber n) {setNumber("Quantity", n);}
	public INumber getQuantity() {return getNumber("Quantity");}


	/**
	 * Zmienna [Remaining] = 
	 */
	public void setRemaining(INumber n) {setNumber("Remaining", n);}


	/**
	 * Zmienna [Reserved] = 
	 */
	public void setReserved(INumber n) {setNumber("Reserved", n);}


	public void setExternalId(final String  n) { setString("ExternalId",n);}

	/**
	 * Konstruktor pozwalający na zapis nowego obiektu
	 */
	public LotStore(){
		loadFromRecord(new FieldStruct());	
	}
	
	/**
	 * Konstruktor ładujący obiekt z bazy danych.
	 * @param rs rekord z bazy danych zawierający dane do odbudowy obiektu
	 */
	public LotStore(final FieldAccessor rs){
		loadFromRecord(rs);
	}

	/**
	 * Ładuje obiekt z bazy danych.
	 * @param rs rekord z bazy danych zawierający dane do odbudowy obiektu
	 */
	private void loadFromRecord(final FieldAccessor rs){
		params = new HashMap<String,Object>();
		
		defineInteger("LotId", rs);
		defineInteger("ProductId", rs);
		defineInteger("StoreId", rs);
		defineInteger("PosId", rs);
		defineInteger("ReceiptItemId", rs);
		defineInteger("ReceiptId", rs);
		defineInteger("Status", rs);
		defineDate("Date", rs);
		defineString("DocNr", rs);
		defineString("LotNr", rs);
		defineTimestamp("ExpireDate", rs, true);
		defineTimestamp("ProductionDate", rs, true);
		defineString("ProductionNr", rs);
		defineNumber("PurchasePrice", rs);
		defineNumber("VatRate", rs);
		defineNumber("Quantity", rs);
		defineNumber("Remaining", rs);
		defineNumber("Reserved", rs);
		defineDate("LastUpdate", rs);
		defineString("ExternalId", rs, true);
		
		markAllSaved();
	}

	/**
	 * Pozwala zapisać zmiany w bazie danych za pomocą wskazanego połączenia. 
	 * @param checkExisting jeżeli true to przed zapisem zostanie sprawdzone czy obiekt istnieje w bazie danych
	 * @param connection otwarte połączenie które zostanie wykorzystane do operacji na bazie danych
	 * @param autoclose jeżeli true to połączenie zostanie zamknięte gdy będą dostępne wyniki
	 */
	public void save(boolean checkExisting,DbConnection connection, boolean autoClose) throws SqlParseException, DataException {
		try{
			boolean exists = false;
			// identifier stays -1 on the update path, so LotId is left unchanged.
			int identifier = -1;
			
			if(checkExisting) {
				final ArrayList sal_params = listFields(true);
				
				String sal = "select LotId from " + tableName + " where LotId = :dLotId";
				// The existence check runs without a null check on LotId, unlike the other save()
				// methods.
				FieldAccessor it = SqlDbQueries.readStructOrNull(connection, sal, sal_params, null, false);
				if(it != null){
					exists = true;
				}
				
				if(exists) {
					//update
					sal = buildUpdateSql(true, tableName, keyColumns, ignoredColumns);
					SqlDbQueries.executeWrite(connection, sal, sal_params, "", false);	
					
				} else {
					final String sal2 = buildInsertSql(tableName, ignoredColumns, keyColumns);
					identifier = SqlDbQueries.executeWrite(connection, sal2, listFields(false), connection.getDatabaseName(), false);
				}
			} else {
				//insert
				final String sal2 = buildInsertSql(tableName, ignoredColumns, keyColumns);
				identifier = SqlDbQueries.executeWrite(connection, sal2, listFields(false), connection.getDatabaseName(), false);					
			}
			
			// resetAll() runs before the generated id is assigned, so the id is set after change
			// tracking has been reset.
			resetAll();

			if(identifier != -1) {
				this.setLotId(identifier);
			}	
		}finally{
			if(autoClose)
				connection.close();	
		}
	}
	
	
	/**
	 * Aktualizuje obiekt w bazie danych za pomocą wskazanego połączenia. 
	 * @param connection otwarte połączenie które zostanie wykorzystane do operacji na bazie danych
	 * @param autoclose jeżeli true to połączenie zostanie zamknięte gdy będą dostępne wyniki
	 */
	public void remove(DbConnection connection, boolean autoClose) throws SqlParseException, DataException {
		try{
			final ArrayList sal_params = listFields(true);
				
			// This writes an UPDATE from the current fields, not a DELETE. Its effect depends on
			// what the caller has changed beforehand.
			String sal = buildUpdateSql(true, tableName, keyColumns, ignoredColumns);
			SqlDbQueries.executeWrite(connection, sal, sal_params, "", false);	
	
			resetAll();
		}finally{
			if(autoClose)
				connection.close();	
		}
	}

	/* (non-Jsdoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		final LotStore ret = new LotStore();
		this.copyInto(ret.params);
		return ret;
	}
	
	/**
	 * Sprawdza czy wskazany obiekt LotStore pasuje do dokumentu i pozycji dokumentu
	 * @param lotStore
	 * @param receiptId
	 * @param receiptItemId
	 * @param idFactory
	 * @return 
	 */
	public static boolean matchesReceipt(LotStore lotStore, Value2 receiptId,Value2 receiptItemId, UdrIdFactory idFactory) throws DataException {
		
		// getPosId() is unboxed for the != comparison, so a lot with a null PosId throws
		// NullPointerException.
		if(lotStore.getPosId() != idFactory.getIntArray(receiptId)[0]){
			return false;
		}
		// Both ReceiptId and ReceiptItemId must be non-null and equal for a match. A lot cleared
		// by clearReceiptLinks never matches.
		if(lotStore.getReceiptId() != null && lotStore.getReceiptId() == idFactory.getIntArray(receiptId)[1] ){
			if(lotStore.getReceiptItemId() != null && lotStore.getReceiptItemId() == idFactory.getIntValue(receiptItemId)){
				return true;
			}
		}
		
		return false;
	}
	
}
