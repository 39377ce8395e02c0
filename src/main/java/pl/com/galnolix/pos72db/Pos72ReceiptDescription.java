/*
 * Stores a receipt's text in ReceiptDescription under PosId, ReceiptId and DescType, split into
 * rows of at most 255 characters numbered by Ordinal. saveDescription calls delete, then inserts
 * one row per fragment by reusing this object's Ordinal and Description fields, and restores them
 * afterwards. loadDescription and findDescription read the rows back through readDescription,
 * which sorts them by Ordinal and joins their text. Static helpers find rows by type or text,
 * build maps of joined text per type or per document, replace or delete one type, and locate a
 * receipt by its description; with schemaUpdate true they close the connection when done.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import unnamed.AbstractTable;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;
import unnamed.TransactionException;

public class Pos72ReceiptDescription extends AbstractTable {
	
	public Pos72ReceiptDescription() throws DbException {
		this(new FieldStruct());
	}

	public Pos72ReceiptDescription(FieldAccessor accessor) {
		super();
		loadFields(accessor, false);
	}

	/**
	 * Calls only the inherited generators for this class and performs no database work.
	 */
	public static final void main(String[] args) {
		generateAccessors(Pos72ReceiptDescription.class);
		generateUpdateStructure(Pos72ReceiptDescription.class);
	}

	@Override
	protected String getTableName() {
		return "ReceiptDescription";
	}
	
	/**
	 * Zapisuje opis dokumentu do bazy.
	 * 
	 */
	public int saveDescription(DbConnection dc, String sqlCOE, boolean schemaUpdate, String... excludeFields) throws DbException, DataException {
		// The current Ordinal and Description are saved first because the loop overwrites both for
		// every fragment; the finally block restores them so the object keeps the full text after
		// success or failure.
		int originOrdinal = getOrdinal(); 
		String originDescription = getDescription();
		try {
			delete(dc, schemaUpdate); // usuń rekordy w ReceiptDescritpion
			String[] splitDesc = splitDescription();
			// Example: a trimmed text of 600 characters gives fragments of 255, 255 and 90
			// characters, inserted with Ordinal 0, 1 and 2.
			for (int i = 0; i < splitDesc.length; i++) {
				setOrdinal(i);
				setDescription(splitDesc[i]);
				insert(sqlCOE, dc, schemaUpdate, excludeFields);
			}
		} catch (DbException e) {
			throw e;
		} finally {
			setOrdinal(originOrdinal);
			setDescription(originDescription);
		}
		// Read after the restore; nothing in the save path changes ReceiptId.
		return getReceiptId();
	}
	
	/**
	 * Czyta opis dokumentu z bazy, łącząc wszystkie jego fragmenty.
	 *  
	 */
	public void loadDescription(DbConnection dc, boolean schemaUpdate) throws DbException, TransactionException {
		// A null result, meaning no stored rows, becomes an empty description here, while
		// findDescription returns null in that case.
		String sDescription = readDescription(select(dc, schemaUpdate));
		if (sDescription != null) 
			setDescription(sDescription);
		else setDescription("");
	}
	
	/**
	 * Returns null when the view is null or has no rows; a failure while reading closes the
	 * view and is rethrown as DbException.
	 */
	@SneakyThrows
	private String readDescription(RefreshableView view) {
		String sDescription = null;
		List<ReceiptDescriptionRef> aDescriptions = new ArrayList<ReceiptDescriptionRef>();
		if (view!= null)
			try {
				// Only the first row copies ReceiptId, PosId and DescType onto this object; each
				// later row adds only its Ordinal and text.
				if (view.next()) {
					FieldAccessor accessor = view.getModel();
					setReceiptId(accessor.getInteger("ReceiptId"));
					setPosId(accessor.getInteger("PosId"));
					setDescType(accessor.getInteger("DescType"));
					ReceiptDescriptionRef ref = new ReceiptDescriptionRef(this); 
					ref.position = accessor.getInteger("Ordinal");
					ref.text = accessor.getString("Description");
					aDescriptions.add(ref);
				}
				while (view.next()) {
					FieldAccessor accessor = view.getModel();
					ReceiptDescriptionRef ref = new ReceiptDescriptionRef(this); 
					ref.position = accessor.getInteger("Ordinal");
					ref.text = accessor.getString("Description");
					aDescriptions.add(ref);
				}
				// With no rows the list stays empty and null is returned.
				if (aDescriptions.size() > 0)
					sDescription = joinDescriptions(aDescriptions);
			} catch (Throwable e) {
	        	view.close();
	        	throw new DbException(e.getMessage(), e);
			}
		return sDescription;
	}
	
	public static Pos72ReceiptDescription findDescription(DbConnection dc, int PosId, int ReceiptId, int DescType, boolean schemaUpdate) throws DbException {
		// The new instance holds only key values, and select uses them to choose the rows; the
		// result has the joined text, or null when no row exists.
		Pos72ReceiptDescription receiptDescription = new Pos72ReceiptDescription();
		receiptDescription.setPosId(PosId);
		receiptDescription.setReceiptId(ReceiptId);
		receiptDescription.setDescType(DescType);
		String sDescription = receiptDescription.readDescription(receiptDescription.select(dc, schemaUpdate));	
		if (sDescription != null) {
			receiptDescription.setDescription(sDescription);
		}
		else receiptDescription = null;
		return receiptDescription;
	}
	
	/**
	 * Zwraca listę obiektów opisujących opis dokumentu 
	 */
	public static List findByDescType(DbConnection dc, int DescType) throws SqlParseException, DataException {
		String sql = "SELECT rd.* " +
			"FROM ReceiptDescription rd " +
			"WHERE rd.DescType = :dDescType";
		ArrayList params = new ArrayList();
		params.add(SqlDbQueries.paramInt("dDescType", DescType));
		RefreshableView view = SqlDbQueries.openRowIterator(dc, sql, params, null, false);
		// Each row becomes its own instance, so a text split over several ordinals yields several
		// objects with one fragment each.
		List receiptDescriptions = new ArrayList();
		while (view.next())
			receiptDescriptions.add(new Pos72ReceiptDescription(view.getModel()));
		view.close();
		return receiptDescriptions;
	}

	public static List findByDescTypeAndText(DbConnection dc, int type, String text) throws SqlParseException, DataException {
		// Description is compared per stored row, so a text longer than 255 characters can be
		// matched only through one of its fragments.
		String sql = "SELECT * "
				+ "FROM ReceiptDescription "
				+ "WHERE DescType = :dDescType AND Description = :dDescription";
		ArrayList params = new ArrayList();
		params.add(SqlDbQueries.paramInt("dDescType", type));
		params.add(SqlDbQueries.paramString("dDescription", text));
		RefreshableView view = SqlDbQueries.openRowIterator(dc, sql, params, null, false);
		List receiptDescriptions = new ArrayList();
		while (view.next()) {
			receiptDescriptions.add(new Pos72ReceiptDescription(view.getModel()));
		}
		view.close();
		return receiptDescriptions;
	}
	
	/**
	 * Zwraca mapę z opisami dokumentu pogrupowanymi po typie opisu. 
	 * Przydaje się w sytuacji gdy chcemy odczytać wszytkie rodzaje opisów jednego dokumentu. 
	 */
	@SneakyThrows
	public static HashMap mapDescriptionsByType(DbConnection dc, int PosId, int ReceiptId, boolean schemaUpdate) {
		HashMap textByTypeMap = null;
		try {
			textByTypeMap = new HashMap();
			// Ordering by DescType and then Ordinal appends fragments in their stored order; for
			// example, rows (3, 0, "ab") and (3, 1, "cd") map type 3 to "abcd", and no rows give
			// an empty map.
			String query= "select * from ReceiptDescription where PosId=:dPosId and ReceiptId = :dReceiptId order by DescType, Ordinal";
			ArrayList params =SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dPosId", PosId));
			params.add(SqlDbQueries.paramInt("dReceiptId", ReceiptId));
			RefreshableView view = SqlDbQueries.openRowIterator(dc, query, params, null, false);
			while (view.next()) {
				FieldAccessor fieldAccessor = view.getModel();
				Integer  descType = fieldAccessor.getInteger("DescType");
				String description = fieldAccessor.getString("Description");
				String text = (String) textByTypeMap.get(descType);
				if (text == null) text = "";
				textByTypeMap.put(descType, text+ description);
			}
			view.close();
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (schemaUpdate) dc.close();
		}
		return textByTypeMap;
	}

	@SneakyThrows
	public static HashMap mapDescriptionsByKey(DbConnection dc, String filterSql, ArrayList parameters, boolean schemaUpdate) {
		HashMap textByTypeMap = null;
		try {
			textByTypeMap = new HashMap();
			RefreshableView view = null;
			
			// filterSql is inserted as given between the last join condition and ORDER BY, and
			// parameters must supply any named values it uses.
			view = SqlDbQueries.openRowIterator(dc, 
					"select * from ReceiptDescription "  +
					" LEFT JOIN DocExt ON " +
					"ReceiptDescription.ReceiptId = DocExt.ReceiptId " +
					"AND ReceiptDescription.PosId = DocExt.PosId " +
					" LEFT JOIN Receipt ON " +
					"ReceiptDescription.ReceiptId = Receipt.ReceiptId " +
					"AND ReceiptDescription.PosId = Receipt.PosId " +
					filterSql +
					" ORDER BY ReceiptDescription.posid, ReceiptDescription.receiptid, ReceiptDescription.desctype, ReceiptDescription.ordinal ",
					parameters, null, false);

			
			try {
				while (view.next()) {
					FieldAccessor fieldAccessor = view.getModel();
					Integer descType = fieldAccessor.getInteger("DescType");
					// The key has the form PosId:ReceiptId:DescType, so POS 2, receipt 15 and type
					// 7 give "2:15:7"; the ORDER BY keeps each key's fragments in Ordinal order.
					String documentIdentify = fieldAccessor.getObject("PosId").toString()+":"+fieldAccessor.getObject("ReceiptId").toString()+":"+descType;
					String description = fieldAccessor.getString("Description");
					String text = (String) textByTypeMap.get(documentIdentify);
					if (text == null)
						text = "";
					textByTypeMap.put(documentIdentify, text + description);
				}
			} finally {
				// The view is closed even when reading a row fails.
				if (view != null)
					view.close();
			}
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (schemaUpdate)
				dc.close();
		}
		return textByTypeMap;
	}
	
	/**
	 * Szybka podmiana opisu dokumentu tj. usuwamay stary opis i wstawiamy nowy rekord w tabeli ReceiptDescription, 
	 */
	
	public static void replaceDescription(DbConnection dc, int PosId, int ReceiptId, String name, int type, boolean schemaUpdate) {
		try {
			// Both steps receive false so the connection stays open between them, and it is closed
			// once at the end when schemaUpdate is true; any exception is printed and not
			// rethrown.
			deleteDescription(dc, PosId, ReceiptId, type, false);
			Pos72ReceiptDescription docDescription = new Pos72ReceiptDescription();
			docDescription.setDescription(name);
			docDescription.setPosId(PosId);
			docDescription.setReceiptId(ReceiptId);
			docDescription.setDescType(type);
			docDescription.saveDescription(dc, "", false, new String[] {});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (schemaUpdate) dc.close();
		}
	}
	
	/**
	 * Returns {PosId, ReceiptId} of the row whose Description equals orderName with DescType 46 on
	 * a receipt of Type 20, or null when readStructOrNull finds none.
	 */
	public static int[] findPosAndReceiptIds(DbConnection dc, String orderName, boolean schemaUpdate) throws DbException  {
		int[] result = null;
		try {
			String query = "select rd.* from ReceiptDescription rd " +
					"join Receipt r on (r.PosId = rd.PosId and r.ReceiptId = rd.ReceiptId) " +
					"where rd.Description=:dDescription and rd.DescType = :dDescType and r.Type = :dType";
			ArrayList params = new ArrayList();
			params.add(SqlDbQueries.paramString("dDescription", orderName));
			params.add(SqlDbQueries.paramInt("dDescType", 46));
			params.add(SqlDbQueries.paramInt("dType", 20));
			FieldAccessor queryResult =SqlDbQueries.readStructOrNull(dc, query, params, null, false);
			if (queryResult != null) {
				result = new int[2];
				result[0] = DataUtils.toInt(queryResult.getObject("PosId"));
				result[1] = DataUtils.toInt(queryResult.getObject("ReceiptId"));
			}
		} catch (Throwable e) {
			throw new DbException(e.getMessage(), e);
		} finally {
			if (schemaUpdate)
				dc.close();
		}
		return result;
	}

	/**
	 * schemaUpdate goes straight to executeWrite instead of a finally block that closes the
	 * connection.
	 */
	public static void deleteDescription(DbConnection dc, int PosId, int ReceiptId, int DescType, boolean schemaUpdate) throws DbException {
		String query= "delete from ReceiptDescription where PosId=:dPosId and ReceiptId=:dReceiptId and DescType=:dDescType";
		ArrayList params =SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dPosId", PosId));
		params.add(SqlDbQueries.paramInt("dReceiptId", ReceiptId));
		params.add(SqlDbQueries.paramInt("dDescType", DescType));
		SqlDbQueries.executeWrite(dc, query, params, "", schemaUpdate);
	}



	
	public Integer getReceiptId() {
		return getInteger("ReceiptId");
	}

	
	/**
	 * The value is unboxed with intValue, so a null argument throws NullPointerException; the
	 * PosId, DescType and Ordinal setters behave the same way.
	 */
	public void setReceiptId(Integer ReceiptId) {
		setInteger("ReceiptId", ReceiptId.intValue());
	}

	/**
	 * Identyfikator kasy, na ktorej oddano dokument
	 * 
	 */
	public Integer getPosId() {
		return getInteger("PosId");
	}

	
	public void setPosId(Integer PosId) {
		setInteger("PosId", PosId.intValue());
	}

	/**
	 * Rodzaj przechowywanej informacji
	 * 
	 */
	public Integer getDescType() {
		return getInteger("DescType");
	}

	
	public void setDescType(Integer DescType) {
		setInteger("DescType", DescType.intValue());
	}

	/**
	 * Pozycja fragmentu opisu
	 * 
	 */
	public Integer getOrdinal() {
		return getInteger("Ordinal");
	}

	
	public void setOrdinal(Integer Ordinal) {
		setInteger("Ordinal", Ordinal.intValue());
	}

	
	public String getDescription() {
		return getString("Description");
	}

	
	public void setDescription(String Description) {
		setString("Description", Description);
	}

	private void loadFields(FieldAccessor accessor, boolean updateMode) {
		addBooleanField("ReceiptId", accessor, false, updateMode);
		addBooleanField("PosId", accessor, false, updateMode);
		addBooleanField("DescType", accessor, false, updateMode);
		addIntegerField("Ordinal", accessor, updateMode);
		addStringField("Description", accessor, updateMode);
	}


	
	/**
	 * Zwraca tablicę rozdzielonej treści opisu dokumentu (fragmenty po 255 znaków)
	 */
	private String[] splitDescription() {
		List<String> descriptions = new ArrayList<String>();
		String fullDescription = getString("Description");
		if (fullDescription != null && fullDescription.length() > 0) {
			// Text is trimmed before splitting, so outer spaces are never stored; null or empty
			// text yields one empty fragment, but text made only of spaces trims to empty and
			// yields no fragment, so no row is inserted.
			String tempDesc = fullDescription.trim();
			while (tempDesc.length() > 0) {
				if (tempDesc.length() > 255) {
					descriptions.add(tempDesc.substring(0, 255));
					tempDesc = tempDesc.substring(255);
				} else {
					descriptions.add(tempDesc);
					tempDesc ="";
				}
			}			
		} else descriptions.add("");
		return descriptions.toArray(new String[]{});
	}
	
	/**
	 * Łączy rekordy dokumentów i odtwarza oryginalny opis
	 */
	private String joinDescriptions(List descriptionRecords) {
		// sortuj wg pol Pozycja
        // przyklad sortowania babelkowego
		int fromIndex = descriptionRecords.size()-1;
		for (int i=0; i<descriptionRecords.size() - 1; i++) {
            for (int j=0; j<fromIndex; j++) {
                if (((ReceiptDescriptionRef)descriptionRecords.get(j)).position > ((ReceiptDescriptionRef)descriptionRecords.get(j+1)).position) {
                      ReceiptDescriptionRef temp = (ReceiptDescriptionRef)descriptionRecords.get(j);
                      descriptionRecords.set(j, (ReceiptDescriptionRef)descriptionRecords.get(j+1));
                      descriptionRecords.set(j+1, temp);
                 }
            }
            fromIndex--;
		}
		
		// Fragments are appended with no separator, in sorted Ordinal order.
		StringBuilder buffer = new StringBuilder("");
		for (int i=0; i<descriptionRecords.size() ;i++)
			buffer.append(((ReceiptDescriptionRef)descriptionRecords.get(i)).text);
		
		return buffer.toString();
	}
	
}
