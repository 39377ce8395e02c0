/*
 * Stores and reads text indexes of receipt items in ReceiptItemIndex. One text per POS, receipt,
 * item and Type is kept as pieces of at most 40 characters, numbered by Ordinal from 0. Writers
 * split the text; readers select by the same keys ordered by Ordinal and join the pieces through
 * ItemIndexConcatenator or ItemIndexGrouper. Other queries find items by an index value and list
 * type 0 indexes of active receipts for a date range. When autoClose is true, each method closes
 * the connection at the end or leaves it to the view it returns.
 */
package pl.com.galnolix.pos72db;

import static unnamed.SqlDbQueries.executeWrite;
import static unnamed.SqlDbQueries.openRowIterator;
import static unnamed.SqlDbQueries.openVertIterator;
import static unnamed.SqlDbQueries.paramDateTime;
import static unnamed.SqlDbQueries.paramInt;
import static unnamed.SqlDbQueries.paramString;
import static unnamed.SqlDbQueries.readStructOrNull;

import java.util.ArrayList;

import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.GroupingTransformer;
import unnamed.CalendarDate;
import unnamed.UdrIdFactory;

/**
 * DAO, z klasy ReceiptItemIndex.
 * 
 */
@SuppressWarnings("rawtypes")
public class ReceiptItemIndexDao
{
	/**
	 * Ordering by Ordinal returns the pieces in the order they were written, which the grouper
	 * relies on to join them.
	 */
	private static String selectItemIndexes = "SELECT * " + "FROM ReceiptItemIndex " + "WHERE posid = :posid "
			+ "and receiptid = :receiptid and receiptItemId = :receiptItemId and Type = :type "
			+ " ORDER BY Ordinal";

	/**
	 * Matches one stored piece exactly, so a text longer than 40 characters can be found only by
	 * one of its pieces; Receipt is joined to return its IsActive flag and type.
	 */
	private static String selectByItemIndex = "SELECT ri.PosId, ri.ReceiptItemId, ri.ReceiptId, ri.Type, ri.Ordinal, ri.ItemIndex, "
			+ "r.IsActive, r.Type as ReceiptType " 
			+ "FROM ReceiptItemIndex ri JOIN Receipt r ON ri.ReceiptId = r.ReceiptId AND ri.PosId = r.PosId " 
			+ "WHERE ri.Type = :type AND ri.ItemIndex = :ItemIndex ORDER BY ri.Ordinal";

	/**
	 * The :Index placeholder is filled with the text piece in insertItemIndexText.
	 */
	private static String insertSql()
	{
		return "INSERT INTO ReceiptItemIndex (PosId, ReceiptItemId, ReceiptId, Type, Ordinal, ItemIndex) "
				+ " VALUES(:PosId, :ReceiptItemId, :ReceiptId, :Type, :Ordinal, :Index)";
	}

	private static String selectIndexByIds()
	{
		return "SELECT * " + "FROM ReceiptItemIndex " + "WHERE PosId = :PosId "
				+ " AND ReceiptId= :ReceiptId AND ReceiptItemId= :ReceiptItemId "
				+ " AND Type= :Type order by Ordinal";
	}

	/**
	 * The statement ends in "AND " and is incomplete, so queryReportByDate always appends a
	 * condition and the ORDER BY. Rows are limited to type 0 indexes of active receipts whose type
	 * is not 2; the LEFT JOINs yield nulls for missing items, products or operators.
	 */
	private static String selectReportQuery()
	{
		return "SELECT r1.ItemIndex, r5.Name, r3.Quantity, r3.TotalBrutto" 
				+", r2.DocNr, r4.FamilyName, r2.OperationDate "
				+"FROM ReceiptItemIndex r1 " 
				+"LEFT JOIN Receipt r2 ON r1.ReceiptId = r2.ReceiptId AND r1.PosId = r2.PosId "
				+"LEFT JOIN ReceiptItem r3 ON r1.ReceiptItemId = r3.ReceiptItemId AND r1.PosId = r3.PosId "
				+"LEFT JOIN Operator r4 ON r2.OperatorId = r4.OperatorId "
				+"LEFT JOIN Product r5 ON r3.ProductId = r5.ProductId "
				+"WHERE r1.Type = 0 AND r2.IsActive = 1 AND r2.Type <> 2 AND ";
	}

	private static String deleteQuery()
	{

		// Removes every piece of one item's text of one Type, whatever its Ordinal.
		return "DELETE FROM ReceiptItemIndex WHERE PosId=:PosId AND ReceiptItemId=:ReceiptItemId "
				+ "AND ReceiptId=:ReceiptId AND Type=:Type";
	}

	/**
	 * usuwa zdefiniowany indeks
	 * 
	 * @param type
	 * @param posId
	 * @param receiptid
	 * @param receiptitemid
	 */
	@SuppressWarnings("unchecked")
	public static void deleteItemIndex(int type, int posId, int receiptid, int receiptitemid, DbConnection con,
			boolean autoClose) throws SqlParseException
	{
		ArrayList parameters = new ArrayList();

		parameters.add(paramInt("PosId", posId));
		parameters.add(paramInt("ReceiptItemId", receiptitemid));
		parameters.add(paramInt("ReceiptId", receiptid));
		parameters.add(paramInt("Type", type));

		executeWrite(con, deleteQuery(), parameters, "", autoClose);

	}

	/**
	 * Zapisuje tekst indeksu pozycji w częściach po 40 znaków.
	 * 
	 * @param text
	 * @param con
	 */
	public static void saveItemIndexText(String text, int indexType, Value2 receiptId, Value2 receiptItemId,
			DbConnection con, UdrIdFactory resolver, boolean autoClose) throws SqlParseException, DataException
	{
		try
		{
			String line = "";
			int ordinal = 0;
			// A text of 95 characters is written as pieces of 40, 40 and 15 with Ordinal 0, 1 and
			// 2; an empty text writes no rows.
			while (text.length() > 0)
			{
				if (text.length() > 40)
				{
					line = text.substring(0, 40);
					text = text.substring(40);
				} else
				{
					line = text.substring(0);
					text = "";
				}
				// The composite receipt id gives ids[0] as the POS id and ids[1] as the receipt
				// number.
				int[] ids = resolver.getIntArray(receiptId);
				ReceiptItemIndex itemIndex = new ReceiptItemIndex();
				itemIndex.setPosId(ids[0]);
				itemIndex.setReceiptId(ids[1]);
				itemIndex.setReceiptItemId(resolver.getIntValue(receiptItemId));
				itemIndex.setType(indexType);
				itemIndex.setOrdinal(Integer.valueOf(ordinal));
				itemIndex.setItemIndex(line);
				itemIndex.save(true, con, false);
				ordinal++;
			}
		}
		finally
		{
			// The connection is closed even when a save fails.
			if (autoClose)
			{
				con.close();
			}
		}
	}

	/**
	 * 
	 * @param fuelName
	 * @param indexType
	 * @param posId
	 * @param receiptId
	 * @param receiptItemId
	 * @param con
	 */
	public static void replaceItemIndexText(String fuelName, int indexType, int posId, int receiptId, int receiptItemId,
			DbConnection con, boolean autoClose) throws SqlParseException
	{
		try
		{
			// Both steps run with autoClose false so they share the open connection, which is
			// closed once below if requested. The old pieces must go first, or a shorter new text
			// would leave stale pieces at higher ordinals.
			deleteItemIndex(indexType, posId, receiptId, receiptItemId, con, false);
			insertItemIndexText(fuelName, indexType, posId, receiptId, receiptItemId, con, false);
		}
		finally
		{
			if (autoClose)
			{
				con.close();
			}
		}
	}

	/**
	 * 
	 * @param con
	 * @param indexType
	 * @param receiptId
	 * @param itemId
	 */
	@SuppressWarnings("unchecked")
	public static String loadItemIndexText(DbConnection con, int indexType, Value2 receiptId, Value2 itemId,
			UdrIdFactory resolver, boolean autoClose) throws SqlParseException, DataException
	{
		ArrayList parameters = new ArrayList();
		int[] ids = resolver.getIntArray(receiptId);
		parameters.add(paramInt("PosId", ids[0]));
		parameters.add(paramInt("ReceiptId", ids[1]));
		parameters.add(paramInt("ReceiptItemId", resolver.getIntValue(itemId)));
		parameters.add(paramInt("Type", indexType));

		// The query fixes all keys and the Type, so the concatenator normally yields one row; any
		// further rows are appended too.
		RefreshableView rs = openVertIterator(con, selectIndexByIds(), parameters, new ItemIndexConcatenator(),
				autoClose);
		// Returns "" when the item has no index of this type.
		String index = "";
		while (rs.next())
		{
			final String value = rs.getModel().getString("value");
			index += value;
		}
		rs.close();
		return index;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList loadFirstItemIndexes(DbConnection con, Value2 receiptId, UdrIdFactory resolver,
			boolean autoClose) throws DataException, SqlParseException
	{
		ArrayList parameters = new ArrayList();
		int[] ids = resolver.getIntArray(receiptId);
		parameters.add(paramInt("PosId", ids[0]));
		parameters.add(paramInt("ReceiptId", ids[1]));
		// Type 16 is fixed here; Ordinal 0 picks one row per item, and the mapper then loads each
		// item's full text.
		parameters.add(paramInt("Type", 16));

		String query = "SELECT * " + "FROM ReceiptItemIndex "
				+ " WHERE PosId = :PosId  AND ReceiptId= :ReceiptId AND Type= :Type "
				+ " AND Ordinal = 0 ";
		// The mapper gets the same connection for its nested reads, and those reads never close
		// it.
		RefreshableView rs = openRowIterator(con, query, parameters, new ItemIndexRowMapper(con), autoClose);
		ArrayList list = new ArrayList();
		while (rs.next())
		{
			list.add(rs.getModel());
		}
		rs.close();
		return list;
	}

	/**
	 * 
	 * @param aText
	 *            - tekst indeksu
	 * @param type
	 * @param posId
	 * @param receiptid
	 * @param receiptitemid
	 * @param con
	 */
	@SuppressWarnings("unchecked")
	public static void insertItemIndexText(String aText, int type, int posId, int receiptid, int receiptitemid,
			DbConnection con, boolean autoClose) throws SqlParseException
	{
		try
		{
			String text = aText;
			String line = "";
			int ordinal = 0;
			// Uses the same 40-character split as saveItemIndexText, but writes plain inserts from
			// the given ids, and each insert keeps the connection open.
			while (text.length() > 0)
			{

				if (text.length() > 40)
				{
					line = text.substring(0, 40);
					text = text.substring(40);

				} else
				{
					line = text.substring(0);
					text = "";
				}

				ArrayList parameters = new ArrayList();
				parameters.add(paramInt("PosId", posId));
				parameters.add(paramInt("ReceiptId", receiptid));
				parameters.add(paramInt("ReceiptItemId", receiptitemid));
				parameters.add(paramInt("Type", type));
				parameters.add(paramInt("Ordinal", ordinal));
				parameters.add(paramString("Index", line));

				executeWrite(con, insertSql(), parameters, "", false);
				ordinal++;
			}
		}
		finally
		{
			if (autoClose)
			{
				con.close();
			}
		}
	}

	/**
	 * 
	 * @param posId
	 * @param receiptid
	 * @param parentId
	 * @param parentType
	 * @param con
	 * @throws SqlParseException
	 */
	@SuppressWarnings("unchecked")
	public static String readItemIndexText(DbConnection con, int posId, int receiptid, int parentId, int parentType,
			boolean autoClose) throws SqlParseException
	{
		ArrayList parameters = new ArrayList();
		try
		{

			parameters.add(paramInt("PosId", posId));
			parameters.add(paramInt("ReceiptId", receiptid));
			parameters.add(paramInt("ReceiptItemId", parentId));
			parameters.add(paramInt("Type", parentType));

			// Opened with autoClose false, so only the finally block decides whether to close the
			// connection.
			RefreshableView rs = openVertIterator(con, selectItemIndexes, parameters, new ItemIndexGrouper(),
					false);
			String indexes = "";
			while (rs.next())
			{
				indexes += rs.getModel().getString("ItemIndex");
			}
			rs.close();
			return indexes;
		} catch (DataException f)
		{
			// Both failure types become a SqlParseException with a fixed message, keeping only the
			// original cause.
			throw new SqlParseException("Błąd podczas odczytu dodatkowych informacji o pozycji dokumentu", f.getCause());
		} catch (SqlParseException ex)
		{
			throw new SqlParseException("Błąd podczas odczytu dodatkowych informacji o pozycji dokumentu", ex.getCause());
		}
		finally
		{
			if (autoClose)
			{
				con.close();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static RefreshableView queryByItemIndex(DbConnection con, int itemIndexType, String itemIndex, boolean autoClose)
			throws SqlParseException
	{
		ArrayList parameters = new ArrayList();
		try
		{
			parameters.add(paramInt("Type", itemIndexType));
			parameters.add(paramString("ItemIndex", itemIndex));
			// The view closes the connection itself when autoClose is true; the finally block
			// closes it only when opening fails.
			RefreshableView view = openVertIterator(con, selectByItemIndex, parameters, (GroupingTransformer) null,
					autoClose);
			autoClose = false;
			return view;
		} catch (SqlParseException ex)
		{
			throw new SqlParseException("Błąd podczas odczytu dodatkowych informacji o pozycji dokumentu", ex.getCause());
		}
		finally 
		{
			if (autoClose) 
			{
				con.close();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static RefreshableView queryReportByDate(DbConnection con, CalendarDate from, CalendarDate to, boolean autoClose) throws SqlParseException
	{
		final String cond = "r2.OperationDate";
		String query = selectReportQuery();
		ArrayList parameters = new ArrayList(2);
		try
		{
			// Both bounds give an inclusive BETWEEN; a single bound is strict, so a row exactly at
			// from is returned only when to is also given.
			if ((from != null) && (to != null))
			{
				query += cond + " BETWEEN :Start AND :Stop ";
				parameters.add(paramDateTime("Start", from));
				parameters.add(paramDateTime("Stop", to));
			} else if (from != null)
			{
				query += cond + " > :Start ";
				parameters.add(paramDateTime("Start", from));
			} else if (to != null)
			{
				query += cond + " < :Stop ";
				parameters.add(paramDateTime("Stop", to));
			} else
			{
				query += "1 = 1 ";
			}
			// With no bounds the trailing AND is completed by an always-true condition.
			query += "ORDER BY r2.OperationDate DESC";
			// On success autoClose is cleared, so the finally block leaves the connection to the
			// view.
			RefreshableView view = openRowIterator(con, query, parameters, new ReportRowMapper(), autoClose);
			autoClose = false;
			return view;
		}
		finally
		{
			if (autoClose)
			{
				con.close();
			}
		}
	}

	/**
	 * Pobiera pozycje dokumentu o zadanym indeksie. Jesli indeks nie isnieje w
	 * danym dokumencie - zostania zwrócona wartość <code>null</code>
	 * 
	 * @param con
	 * @param resolver
	 * @param receiptId
	 * @param index
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static FieldAccessor findItemByIndex(DbConnection con, UdrIdFactory resolver, Value2 receiptId, int index,
			boolean autoClose) throws SqlParseException
	{
		ArrayList parameters = new ArrayList();
		try
		{
			String query = "select ReceiptItemIndex.ItemIndex,"
					+ " ReceiptItemIndex.ReceiptItemId,ReceiptItem.ProductId,ReceiptItem.ExternalId "
					+ "from ReceiptItemIndex join ReceiptItem on (ReceiptItemIndex.ReceiptId=ReceiptItem.ReceiptId "
					+ "and ReceiptItemIndex.PosId=ReceiptItem.PosId "
					+ "AND ReceiptItemIndex.ReceiptItemId=ReceiptItem.ReceiptItemId ) "
					+ "where  ReceiptItemIndex.PosId= :PosId "
					+ "AND  ReceiptItemIndex.ReceiptId= :ReceiptId AND ReceiptItemIndex.Ordinal= :Ordinal "
					+ "AND  ReceiptItemIndex.Type= :Type  "
					+ "AND  ReceiptItemIndex.ItemIndex=:ItemIndex ";
			int[] ids = resolver.getIntArray(receiptId);
			int posId = ids[0];
			int rcpId = ids[1];
			parameters.add(paramInt("PosId", posId));
			parameters.add(paramInt("ReceiptId", rcpId));
			parameters.add(paramInt("Ordinal", 0));
			// Only the Ordinal 0 piece of the ITEM_POSITION index type is matched, so the position
			// number must fit in the first 40 characters.
			parameters.add(paramInt("Type", ItemAttributeKey.ITEM_POSITION));
			parameters.add(paramInt("ItemIndex", index));
			// autoClose is false so the read does not close the connection; the finally block
			// handles closing.
			return readStructOrNull(con, query, parameters, (RowTransformer) null, false);
		} catch (DataException e)
		{
			// The DataException is wrapped whole as the cause, whereas readItemIndexText keeps
			// only the exception's cause.
			throw new SqlParseException("Błąd podczas odczytu dodatkowych informacji o pozycji dokumentu", e);
		}
		finally
		{
			if (autoClose)
			{
				con.close();
			}
		}
	}
}
