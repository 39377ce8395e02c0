/*
 * Keeps two token-to-number maps, one for rows and one for columns, filled by setRow and
 * setColumn, and answers PositionResolver queries from them as java.awt.Point values with x as the
 * column and y as the row. Every query unboxes the Integer it looks up, so a token that was never
 * set throws NullPointerException. Setting a token again replaces its number.
 */
package unnamed;

import java.awt.Point;
import java.util.HashMap;

class PositionMap implements PositionResolver {

    HashMap rows = null;
    HashMap columns = null;

    public PositionMap() {
        rows = new HashMap();
        columns = new HashMap();
    }

    public void setColumn(String tokenC, int col) {
        this.columns.put(tokenC, col);
    }

    public void setRow(String tokenR, int row) {
        this.rows.put(tokenR, row);
    }

    @Override
    public Point getPosition(String tokenR, String tokenC) {
        int col = (Integer) (columns.get(tokenR));
        int row = (Integer) (rows.get(tokenC));
        return new Point(col, row);
    }

    @Override
    public int compareRows(String tokenR1, String tokenR2) {
        int row1 = (Integer) (rows.get(tokenR1));
        int row2 = (Integer) (rows.get(tokenR2));
        // Any order other than row1 above row2 yields row2 - row1, so rows 3 and 5 give 2 and
        // equal rows give 0, while rows 5 and 3 give -1.
        if (row1 > row2) {
            return -1;
        }
        return row2 - row1;
    }

    @Override
    public int compareColumns(String tokenC1, String tokenC2) {
        int col1 = (Integer) (columns.get(tokenC1));
        int col2 = (Integer) (columns.get(tokenC2));
        if (col1 > col2) {
            return -1;
        }
        return col2 - col1;
    }

    @Override
    public Point[] getColumnSpan(String tokenR, String tokenC1, String tokenC2) {
        int col1 = (Integer) (columns.get(tokenC1));
        int col2 = (Integer) (columns.get(tokenC2));
        int row = (Integer) (rows.get(tokenR));
        // A reversed pair yields null instead of a span; columns 2 and 6 on row 4 give (2,4) and
        // (6,4).
        if (col1 > col2) {
            return null;
        }
        Point[] retval = new Point[2];
        retval[0] = new Point(col1, row);
        retval[1] = new Point(col2, row);
        return retval;
    }

    @Override
    public Point[] getRowSpan(String tokenC, String tokenR1, String tokenR2) {
        int row1 = (Integer) (rows.get(tokenR1));
        int row2 = (Integer) (rows.get(tokenR2));
        int column = (Integer) (columns.get(tokenC));
        if (row1 > row2) {
            return null;
        }
        Point[] retval = new Point[2];
        retval[0] = new Point(column, row1);
        retval[1] = new Point(column, row2);
        return retval;
    }

}
