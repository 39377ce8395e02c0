/*
 * Read-only table model with two columns over a list of ParamSpec items, showing each item's value
 * and comment, with an optional substring filter. applyFilter builds a list of model indexes that
 * maps view rows to items. getRowCount, getItem and getValueAt all go through that map, and
 * clearFilter drops it so every item shows again.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.table.AbstractTableModel;

class ItemTableModel4 extends AbstractTableModel {

    private String[] columnNames = {
        MessagesBundle2.getInstance().getString("TVEKeyShortCutsList.Nazwa"),
        MessagesBundle2.getInstance().getString("TVEKeyShortCutsList.Wartosc")
    };

    private List items = new ArrayList();

    /**
     * Maps view rows to model rows. When it is null the model is unfiltered, and view row i is
     * model row i.
     */
    private ArrayList filteredIndexes = null;

    final ParamImportPanel owner;

    ItemTableModel4(ParamImportPanel aDialog, List aItems) {
        owner = aDialog;
        items = aItems;
    }

    public ParamSpec getItem(int aIndex) {
        int myModelIndex = toModelIndex(aIndex);
        return ((ParamSpec) items.get(myModelIndex));
    }

    @Override
    public int getRowCount() {
        if (filteredIndexes != null) {
            return filteredIndexes.size();
        } else {
            return items.size();
        }
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int col) {
        return new String(columnNames[col]);
    }

    @Override
    public boolean isCellEditable(int row, int col  ) {
        return false;
    }

    @Override
    public Object getValueAt(int row, int col) {
        ParamSpec myItem = getItem(row);
        switch (col) {
            case 0:
                // Column 0 shows getValue, which is also the text the filter matches against. Any
                // other column shows the comment.
                return myItem.getValue();
            default:
                return myItem.getComment();
        }
    }

    public Component getCellComponent(int aRow, int aColumn) {
        return null;
    }

    private int toModelIndex(int aViewIndex) {
        int myModelIndex = aViewIndex;
        if (filteredIndexes != null) {
            myModelIndex = ((Integer) filteredIndexes.get(aViewIndex)).intValue();
        }
        return myModelIndex;
    }

    public void clearFilter() {
        filteredIndexes = null;
    }

    public void applyFilter(String aSequence) {
        if (aSequence.length() != 0) {
            filteredIndexes = new ArrayList();
            // This is a case-insensitive contains test. The lowered text is quoted, so regex
            // characters in it match literally, and the .* on each side allows any surrounding
            // text. For example, 'a.b' matches 'XA.BY' but does not match 'axb'.
            Pattern myPattern = Pattern.compile(".*" + Pattern.quote(aSequence.toLowerCase()) + ".*");
            ParamSpec myItem;
            int myRequiredItemIndex = -1;
            HashSet myReqItemIndexes = new HashSet();

            for (int i = 0; i < items.size(); i++) {
                myItem = (ParamSpec) items.get(i);
                // Each match is preceded in the view by the latest required item at or before it,
                // and each required item is added only once. For example, items [R0, a, b, R3, c]
                // with matches a and c give the view [0, 1, 3, 4].
                if (myItem.isRequired()) {
                    myRequiredItemIndex = i;
                }
                if (myPattern.matcher(myItem.getValue().toLowerCase()).matches()) {
                    if( myRequiredItemIndex >= 0 && !myReqItemIndexes.contains(myRequiredItemIndex)){
                        // A match that comes before any required item is listed without a required
                        // item above it.
                        filteredIndexes.add(myRequiredItemIndex);
                        myReqItemIndexes.add(myRequiredItemIndex);
                    }
                    // This stops a required item that matches by itself from being listed twice,
                    // since the step above may have just added it.
                    if( !filteredIndexes.contains(i) ){
                        filteredIndexes.add(i);
                    }
                }
            }
        } else {
            clearFilter();
        }
    }
}
