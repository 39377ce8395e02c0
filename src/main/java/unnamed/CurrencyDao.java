/*
 * Contract for currency storage: connect first, then read active currencies, look up or save
 * exchange rates by currency and date, and update a currency's current rates, alongside flush,
 * commit, rollback and disconnect for the session.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

public interface CurrencyDao {
	
	void disconnect();
	
	void connect() throws ClassNotFoundException, SQLException, CodecException, DbConnectionException;
	
	void flush();
	
	void commit();
	
	void rollback();
	
	void saveExchangeRate(final ExchangeRate exchangeRate, final boolean update) throws DataAccessException;
	
	List getCurrencies() throws DataAccessException;
	
	void updateCurrencyRates(final long currencyId, final BigDecimal rate, final BigDecimal rateZak) throws DataAccessException;
	
	CalendarDate findRateDate(String tableNumber) throws DataAccessException;
	
	ExchangeRate findExchangeRate(final long currencyId, final CalendarDate date) throws DataAccessException;
	
	boolean isDemoExpired();
}
