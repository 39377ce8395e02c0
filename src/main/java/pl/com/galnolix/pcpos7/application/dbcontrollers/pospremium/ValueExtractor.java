package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.CalendarDate;
import unnamed.FieldAccessor;
import unnamed.DataException;

/**
 * Interfejs do ekstrakcji wartości w celach wymiany
 */
interface ValueExtractor {
	/**
	 * Ekstrakcja wartości
	 */
	public CalendarDate extractValue(FieldAccessor record) throws DataException;
}
