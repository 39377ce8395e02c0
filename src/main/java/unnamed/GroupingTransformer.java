package unnamed;

import java.util.ArrayList;

/**
 * Folds runs of consecutive rows judged alike by sameGroup into one output record.
 */
public interface GroupingTransformer {

	Row mapColumns(Row columnInfo);

	boolean sameGroup(Row columnInfo, Object[] values1, Object[] values2);

	Object[] collectGroup(Row columns, ArrayList rows) throws DataException;
}
