package unnamed;

import java.util.ArrayList;

/**
 * Folds runs of consecutive rows into one output record; startsNewGroup tells where a run ends.
 */
public interface GroupingTransformer {

	Row mapColumns(Row columnInfo);

	boolean startsNewGroup(Row columnInfo, Object[] values1, Object[] values2);

	Object[] collectGroup(Row columns, ArrayList rows) throws DataException;
}
