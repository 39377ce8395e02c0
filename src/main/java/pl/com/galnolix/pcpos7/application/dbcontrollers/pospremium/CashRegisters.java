package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.RowTransformer;
import unnamed.SqlParseException;

/**
 * Stanowisko kasowe bazy POS Premium. Baza stanowiska zawiera jeden wiersz tabeli Pos (jak w
 * ReceiptExchangeDao.readSinglePosNumber), więc bieżącym stanowiskiem jest pierwszy wiersz.
 */
public class CashRegisters {

	private static final String SELECT_POS_SQL = "SELECT * FROM Pos";

	/**
	 * Odczyt bieżącego stanowiska (wiersz tabeli Pos z polem Number); brak stanowiska zgłaszany
	 * jako DetailedException.
	 */
	public static FieldAccessor readCurrent(DbConnection db, boolean closeConnection) throws DetailedException {
		try {
			FieldAccessor pos = DbFactory.readStructOrNull(db, SELECT_POS_SQL, DbFactory.newParamList(), (RowTransformer) null, closeConnection);
			if (pos == null) {
				throw new DetailedException("Brak stanowiska kasowego w bazie pos 7.2");
			}
			return pos;
		} catch (SqlParseException e) {
			throw new DetailedException("Odczyt SQL stanowiska kasowego z bazy pos 7.2 ", e);
		}
	}
}
