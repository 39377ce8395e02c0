/*
 * Declares storage of SaleLine5 records and a key set, station lookups, totals and station
 * removal. findRecord and listRecords declare MessageException besides ShiftException; station
 * lookups and getAllItems declare none.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;

public interface RecordStore {
	Value2[] getRelatedStations(Value2 stationId);

	Value2 getParentStation(Value2 stationId);

	List getAllItems();

	SaleLine5 findRecord(Value2 recordId) throws MessageException, ShiftException;

	HashSet getKeys() throws ShiftException;

	SaleLine5[] listRecords() throws MessageException, ShiftException;

	void saveRecord(SaleLine5 record) throws ShiftException;

	void saveKeys(HashSet keys) throws ShiftException;

	RefreshableView getTotals() throws ShiftException;

	void removeStation(Value2 stationId) throws ShiftException;

	ReportContext getOptions();

	boolean isEnabled();

	boolean isLoaded();
}
