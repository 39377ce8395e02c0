/*
 * A named item that also holds a raw list of entries, replaced whole by setEntries.
 */
package unnamed;

import java.util.List;

public interface NamedList
extends NamedItem3
{
	public List getEntries();

	public void setEntries(List entries);

}
