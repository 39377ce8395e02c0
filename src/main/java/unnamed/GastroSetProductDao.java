package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Reads and inserts ZestawGastroTowar rows, the products belonging to a gastro set at one sale
 * line ordinal.
 */
public class GastroSetProductDao {

	/**
	 * Retrives GastroSetProducts declared for _pGastroSetId_ and _pSaleLineOrdinal_.
	 * @param _pGastroSetId GastroSet index
	 * @param _pSaleLineOrdinal Ordinal index
	 * @param _pRs Db connection
	 * @param _pAutoClose whether the connection is closed afterwards
	 * @return Cursor with requested ResultSet
	 */
	public static RefreshableView queryGastroSetProducts(int _pGastroSetId, int _pSaleLineOrdinal, DbConnection _pRs, boolean _pAutoClose) throws SqlParseException {
		// Both the set id and the ordinal must match.
		String lSql = "select * from ZestawGastroTowar where ZestawGastroId = :zestawId and kolejny =:kolejny";
		
		ArrayList lSqlParam = SqlDbQueries.newParamList();
		lSqlParam.add(SqlDbQueries.paramInt("zestawId", _pGastroSetId));
		lSqlParam.add(SqlDbQueries.paramInt("kolejny", _pSaleLineOrdinal));

		// The returned cursor is still open; with _pAutoClose false the caller must close the
		// connection.
		return SqlDbQueries.openRowIterator(_pRs, lSql, lSqlParam, new GastroSetProductRowMapper() , _pAutoClose);
	}

	/**
	 * Insert new GastroSetProduct.
	 * @param pGastoSetProduct data with new GastroSetProduct.
	 * @param pRs db connection
	 * @param pAutoClose whether the connection is closed afterwards
	 * @throws SqlParseException when the database operation fails
	 */
	public static void insertGastroSetProduct(FieldAccessor pGastoSetProduct, DbConnection pRs, boolean pAutoClose) throws SqlParseException {
		try {

		String lSql ="insert into ZestawGastroTowar " +
				"(ZestawGastroId, TowId, Kolejny, KolejnyTowar, Ilosc, Cena) values " +
				"(:zestawId, :towId, :kolejny, :kolejnyTowar, :ilosc, :cena)";

		ArrayList lSqlParam = SqlDbQueries.newParamList();
		// The set id is taken from the GastroSetProductId field.
		lSqlParam.add(SqlDbQueries.paramBigDecimal("zestawId", pGastoSetProduct.getBigDecimal("GastroSetProductId")));
		// ExternalId is a number held as text and is parsed into TowId. A non-numeric value fails
		// here, before the insert runs.
		lSqlParam.add(SqlDbQueries.paramBigDecimal("towId", TNumbersFactory.createNumber(pGastoSetProduct.getString("ExternalId")).asBigDecimal()));
		lSqlParam.add(SqlDbQueries.paramInteger("kolejny", pGastoSetProduct.getInteger("Ordinal")));
		lSqlParam.add(SqlDbQueries.paramInteger("kolejnyTowar", pGastoSetProduct.getInteger("ListOrdinal")));
		lSqlParam.add(SqlDbQueries.paramBigDecimal("ilosc", pGastoSetProduct.getBigDecimal("Quantity")));
		lSqlParam.add(SqlDbQueries.paramBigDecimal("cena", pGastoSetProduct.getBigDecimal("Price")));

		// Auto-close is passed as false here because the finally block closes the connection once.
		SqlDbQueries.executeWrite(pRs, lSql, lSqlParam, "", false);
		
		} catch (DataException lExc) {
			lExc.printStackTrace();
			// The message is rethrown without the original exception as its cause; only the
			// printed stack trace keeps it.
			throw new SqlParseException(lExc.getMessage());
		} catch (SqlParseException lExc) {
			lExc.printStackTrace();
			throw new SqlParseException(lExc.getMessage());
		} finally {
			if (pAutoClose)
				pRs.close();
		}

	}

}
