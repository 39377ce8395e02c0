/*
 * Contract for a paged result set: offset and limit, items, count and total, cell access by row
 * and column, readiness and a settable token.
 */
package unnamed;

import java.util.List;

public interface PagedResults {

	void setLimits(int offset, int limit);

	List getItems();

	String getCode();

	Integer getCount();

	VersionInfo2 getResult();

	String getName();

	Integer getTotal();

	void addEntry(Integer offset, Integer limit, String code);

	FieldAccessor getItem(int row, int col) throws DetailedException;

	boolean isReady() throws DataException2;

	String getToken() throws MessageException;

	void setToken(String token);

}
