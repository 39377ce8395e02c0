/*
 * Implements the currency DAO on the single session inherited from DatabaseConnection, so connect
 * must succeed before any other call. It reads active Waluta rows into Currency2 objects and
 * writes a currency's current rates back to Waluta. It also reads, inserts and updates KursWaluty
 * rows keyed by WalId and Data as ExchangeRate objects. Query failures are wrapped in
 * DataAccessException with a message naming the table and key. No method here calls commit or
 * rollback; that is left to the inherited methods.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class CurrencyDaoImpl extends DatabaseConnection implements CurrencyDao {
	
	/**
	 * Only stores the connection settings; no database work happens until connect.
	 */
	CurrencyDaoImpl(final String driverClassName, final String url, final String user, final String password, final int port, final Logger2 logger) {
		super(driverClassName, url, user, password, port, logger);
	}
	
	/**
	 * Reports expiry only when the enabled flag equals "1" ignoring case and the date value has at
	 * least eight characters. Those first eight are parsed as yyyyMMdd, and either a parsed year
	 * of 1899 or a positive compareDates result against now means expired. Any other outcome,
	 * including any exception while reading or parsing, returns false.
	 */
	@Override
	public boolean isDemoExpired() {
		boolean expired = false;
		
		DbConnection session = null;
		try {
			session = getSession();		
			Config enabledParam = Config.getOrCreate(session, "_ModulyDod", "ImporterKursowWalut", false);
			Config demoDateParam = Config.getOrCreate(session, "_ModulyDod", "ImporterKursowWalut_DataDemo", false);
			// The length check keeps substring(0, 8) from throwing on short values.
			if (enabledParam.getValue().equalsIgnoreCase("1") && demoDateParam.getValue().length() >= 8) {
				CalendarDate demoDate = DateFactory.parse("yyyyMMdd", demoDateParam.getValue().substring(0, 8));
				if (demoDate.getYear() == 1899) {
					expired = true;
				} else if(demoDate.compareDates(DateFactory.now()) > 0) {
					expired = true;
				}
			}
		} catch (final Throwable t) {
			if (session != null) {
				session.close();
			}
		}
		
		return expired;
	}
	
	/**
	 * Returns null when the query yields no view, an empty list when no row matches, and otherwise
	 * one Currency2 per row in iteration order. Because the filter is Aktywny = 1, every returned
	 * object has active set to 1. Only SqlParseException and DataException are wrapped; unchecked
	 * exceptions pass through unchanged.
	 */
	@Override
	public List getCurrencies() throws DataAccessException {
		List currencies = null;
		
		try {
			if (false) {
				throw (DataException) null;
			}
			String sql = "SELECT * FROM Waluta WHERE Aktywny = 1";
			ArrayList paramList = SqlDbQueries.newParamList();
			RefreshableView rows = SqlDbQueries.openVertIterator(this.getSession(), sql, paramList, null, false);
			
			if (rows != null) {
				currencies = new ArrayList();
				
				while (rows.next()) {
					FieldAccessor record = rows.getModel();
					// longValue drops any fractional part of the WalId value.
					long currencyId = record.getBigDecimal("WalId").longValue();
					String code = record.getString("Kod");
					String name = record.getString("Nazwa");
					BigDecimal spread = record.getBigDecimal("Spread");
					BigDecimal rate = record.getBigDecimal("Kurs");
					BigDecimal spreadZak = record.getBigDecimal("SpreadZak");
					BigDecimal rateZak = record.getBigDecimal("KursZak");
					int meaning = record.getInteger("Znaczenie");
					int active = record.getInteger("Aktywny");
					
					Currency2 currency = new Currency2();
					currency.setCurrencyId(currencyId);
					currency.setCode(code);
					currency.setName(name);
					currency.setSpread(spread);
					currency.setRate(rate);
					currency.setSpreadZak(spreadZak);
					currency.setRateZak(rateZak);
					currency.setMeaning(meaning);
					currency.setActive(active);
					
					currencies.add(currency);
				}
			}			
		} catch (final SqlParseException sqlParseException) {
			throw new DataAccessException("Błąd podczas odczytu obsługiwanych walut z bazy danych", sqlParseException);
		} catch (final DataException dataException) {
			throw new DataAccessException("Błąd podczas odczytu obsługiwanych walut z bazy danych", dataException);
		}
		
		return currencies;
	}
	
	/**
	 * Overwrites only Kurs and KursZak of the Waluta row with the given WalId; Spread, SpreadZak
	 * and the other columns keep their values. Any Throwable, including runtime errors, is wrapped
	 * with the id in the message.
	 */
	@Override
	public void updateCurrencyRates(final long currencyId, final BigDecimal rate, final BigDecimal rateZak) throws DataAccessException {
		String sql = "UPDATE Waluta SET Kurs = :Kurs, KursZak = :KursZak WHERE WalId = :WalId";
		
		try {
			ArrayList paramList = SqlDbQueries.newParamList();
			paramList.add(SqlDbQueries.paramBigDecimal("Kurs", rate));
			paramList.add(SqlDbQueries.paramBigDecimal("KursZak", rateZak));
			// The id is bound as a BigDecimal, the same type getCurrencies reads WalId with.
			paramList.add(SqlDbQueries.paramBigDecimal("WalId", new BigDecimal(currencyId)));
			SqlDbQueries.executeWrite(this.getSession(), sql, paramList, "", false);
		} catch (final Throwable t) {
			throw new DataAccessException("Błąd podczas update wpisu w tabeli Waluta dla WalId=" + currencyId, t);
		}
	}
	
	/**
	 * Looks for a KursWaluty row whose NrTabeli or NrTabeliZak equals tableNumber and returns the
	 * Data of the first row read, or null when nothing matches. With no ORDER BY, which row comes
	 * first is up to the database when several match.
	 */
	@Override
	public CalendarDate findRateDate(String tableNumber) throws DataAccessException {
		CalendarDate date = null;
		
		try {
			String sql = "SELECT Data from KursWaluty WHERE NrTabeli = :NrTabeli OR NrTabeliZak = :NrTabeliZak";
			ArrayList paramList = SqlDbQueries.newParamList();
			// The same value is bound twice because the query has two separately named
			// placeholders.
			paramList.add(SqlDbQueries.paramString("NrTabeli", tableNumber));
			paramList.add(SqlDbQueries.paramString("NrTabeliZak", tableNumber));
			
			RefreshableView rows = SqlDbQueries.openVertIterator(getSession(), sql, paramList, null, false);
			if (rows != null) {
				if (rows.next()) {
					FieldAccessor row = rows.getModel();
					date = DateFactory.fromDate(row.getDate("Data"));
				}
			}
		} catch (final Throwable t) {
			throw new DataAccessException("Błąd podczas sprawdzania, czy istnieje wpis w tabeli KursWaluty o numerze " + tableNumber, t);
		} 
		
		return date;
	}
	
	/**
	 * Returns null when no KursWaluty row exists for the WalId and Data pair. Otherwise the
	 * currency id and date in the result are the arguments, not column values, and the eight value
	 * columns fill the rest. For example, a hit on WalId 5 yields currencyId 5, rateDate equal to
	 * the passed date, and ratePurchase taken from KursZak.
	 */
	@Override
	public ExchangeRate findExchangeRate(final long currencyId, final CalendarDate date) throws DataAccessException {
		String sql = "SELECT KursZr, Spread, Kurs, KursZakZr, SpreadZak, KursZak, NrTabeli, NrTabeliZak FROM KursWaluty WHERE WalId = :WalId AND Data = :Data";
		
		try {
			ExchangeRate exchangeRate = null;
			
			ArrayList paramList = SqlDbQueries.newParamList();
			paramList.add(SqlDbQueries.paramBigDecimal("WalId", new BigDecimal(currencyId)));
			paramList.add(SqlDbQueries.paramDateTime("Data", date));
			FieldAccessor record = SqlDbQueries.readStructOrNull(getSession(), sql, paramList, null, false);
			
			if (record != null) {				
				exchangeRate = new ExchangeRate();
				
				BigDecimal rateZr = record.getBigDecimal("KursZr");
				BigDecimal spread = record.getBigDecimal("Spread");
				BigDecimal rate = record.getBigDecimal("Kurs");
				BigDecimal rateZakZr = record.getBigDecimal("KursZakZr");
				BigDecimal spreadZak = record.getBigDecimal("SpreadZak");
				BigDecimal ratePurchase = record.getBigDecimal("KursZak");
				String tableNumber = record.getString("NrTabeli");
				String tableNumberZak = record.getString("NrTabeliZak");
				
				exchangeRate.setCurrencyId(currencyId);
				exchangeRate.setRateDate(date);
				exchangeRate.setRateZr(rateZr);
				exchangeRate.setSpread(spread);
				exchangeRate.setRate(rate);
				exchangeRate.setRateZakZr(rateZakZr);
				exchangeRate.setSpreadZak(spreadZak);
				exchangeRate.setRatePurchase(ratePurchase);
				exchangeRate.setTableNumber(tableNumber);
				exchangeRate.setTableNumberZak(tableNumberZak);
			}			
			
			return exchangeRate;
		} catch (final Throwable t) {
			throw new DataAccessException("Błąd podczas odczytu rekordu z tabeli KursWaluty dla WalId=" + currencyId + " oraz Data=" + date, t);
		}
	}
	
	/**
	 * Rewrites all eight value columns of the row matched by WalId and Data; the key columns are
	 * used only in the WHERE clause, so this cannot move a row to another currency or date.
	 */
	private void updateExchangeRate(final ExchangeRate exchangeRate) throws DataAccessException {
		String sql = "UPDATE KursWaluty SET KursZr = :KursZr, Spread = :Spread, Kurs = :Kurs, KursZakZr = :KursZakZr, SpreadZak = :SpreadZak, KursZak = :KursZak, NrTabeli = :NrTabeli, NrTabeliZak = :NrTabeliZak WHERE WalId = :WalId AND Data = :Data";
		
		try {
			ArrayList paramList = SqlDbQueries.newParamList();
			paramList.add(SqlDbQueries.paramBigDecimal("KursZr", exchangeRate.getRateZr()));
			paramList.add(SqlDbQueries.paramBigDecimal("Spread", exchangeRate.getSpread()));
			paramList.add(SqlDbQueries.paramBigDecimal("Kurs", exchangeRate.getRate()));
			paramList.add(SqlDbQueries.paramBigDecimal("KursZakZr", exchangeRate.getRateZakZr()));
			paramList.add(SqlDbQueries.paramBigDecimal("SpreadZak", exchangeRate.getSpreadZak()));
			paramList.add(SqlDbQueries.paramBigDecimal("KursZak", exchangeRate.getRatePurchase()));
			paramList.add(SqlDbQueries.paramString("NrTabeli", exchangeRate.getTableNumber()));
			paramList.add(SqlDbQueries.paramString("NrTabeliZak", exchangeRate.getTableNumberZak()));
			paramList.add(SqlDbQueries.paramBigDecimal("WalId", new BigDecimal(exchangeRate.getCurrencyId())));
			paramList.add(SqlDbQueries.paramDateTime("Data", exchangeRate.getRateDate()));
			
			SqlDbQueries.executeWrite(getSession(), sql, paramList, "", false);
		} catch (final Throwable t) {
			throw new DataAccessException("Błąd podczas update wpisu w tabeli KursWaluty dla WalId=" + exchangeRate.getCurrencyId() + " oraz Data=" + exchangeRate.getRateDate(), t);
		}
	}
	
	/**
	 * With update true the existing WalId/Data row is rewritten through updateExchangeRate; with
	 * false a new row is inserted with all ten columns. A DataAccessException from
	 * updateExchangeRate is caught by the Throwable handler and wrapped again, so it becomes the
	 * cause of the outer one.
	 */
	@Override
	public void saveExchangeRate(final ExchangeRate exchangeRate, final boolean update) throws DataAccessException {
		try {
			if (update) {
				updateExchangeRate(exchangeRate);
			} else {
				String sql = "INSERT INTO KursWaluty(WalId, Data, KursZr, Spread, Kurs, KursZakZr, SpreadZak, KursZak, NrTabeli, NrTabeliZak) VALUES(:WalId, :Data, :KursZr, :Spread, :Kurs, :KursZakZr, :SpreadZak, :KursZak, :NrTabeli, :NrTabeliZak)";
				
				ArrayList paramList = SqlDbQueries.newParamList();
				paramList.add(SqlDbQueries.paramBigDecimal("WalId", new BigDecimal(exchangeRate.getCurrencyId())));
				paramList.add(SqlDbQueries.paramDateTime("Data", exchangeRate.getRateDate()));
				paramList.add(SqlDbQueries.paramBigDecimal("KursZr", exchangeRate.getRateZr()));
				paramList.add(SqlDbQueries.paramBigDecimal("Spread", exchangeRate.getSpread()));
				paramList.add(SqlDbQueries.paramBigDecimal("Kurs", exchangeRate.getRate()));
				paramList.add(SqlDbQueries.paramBigDecimal("KursZakZr", exchangeRate.getRateZakZr()));
				paramList.add(SqlDbQueries.paramBigDecimal("SpreadZak", exchangeRate.getSpreadZak()));
				// ratePurchase is written to KursZak, matching how findExchangeRate reads it, so a
				// read-then-save round trip keeps the columns aligned.
				paramList.add(SqlDbQueries.paramBigDecimal("KursZak", exchangeRate.getRatePurchase()));
				paramList.add(SqlDbQueries.paramString("NrTabeli", exchangeRate.getTableNumber()));
				paramList.add(SqlDbQueries.paramString("NrTabeliZak", exchangeRate.getTableNumberZak()));
				
				SqlDbQueries.executeWrite(getSession(), sql, paramList, "", false);
			}
		} catch (final Throwable t) {
			throw new DataAccessException("Błąd podczas update wpisu w tabeli KursWaluty dla WalId=" + exchangeRate.getCurrencyId() + " oraz Data=" + exchangeRate.getRateDate(), t);
		}
	}
}
