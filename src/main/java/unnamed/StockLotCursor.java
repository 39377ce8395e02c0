package unnamed;

import java.util.ArrayList;

/**
 * The lots changed since a time (StockLot3.findChangedSince): the rows are copied from the query
 * when the cursor is built and the query is released, so the cursor stays readable after the
 * connection is closed.
 */
class StockLotCursor extends ListCursor {

    StockLotCursor(RefreshableView rows) throws SqlParseException {
        super(new ArrayList());
        try {
            while (rows.next()) {
                list.add(rows.getModel());
            }
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            rows.close();
        }
    }
}
