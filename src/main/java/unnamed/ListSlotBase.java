package unnamed;

import java.util.List;

/**
 * A named part of a document tree that carries a list of entries.
 */
public interface ListSlotBase extends TextSlotBase, NamedList {

	List getEntries();

	void setEntries(List entries);
}
