/*
 * Keeps one column's width in step across the report. On each property change of a main-table
 * column, it copies that column's preferred width into the report model's column entry and onto
 * the same column of the summary table.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ColumnWidthListener implements PropertyChangeListener
{
    int columnIndex;
    final LoyaltyRuleReport owner;

    ColumnWidthListener( LoyaltyRuleReport owner1, int columnIndex )
    {
        this.owner = owner1;
        this.columnIndex = 0;
        this.columnIndex = columnIndex;
    }

    @Override
    public void propertyChange( PropertyChangeEvent evt )
    {
        // The width is read back from the column rather than from the event, so any property
        // change causes the copy. ReportItemImpl.setAmount marks the column set dirty only when
        // the width actually differs.
        int size = this.owner.reportTable.getMainTable().getColumnModel().getColumn( this.columnIndex ).getPreferredWidth();
        ( (TreeNode3)this.owner.reportModel.getColumns().get( this.columnIndex ) ).setAmount( size );
        this.owner.reportTable.getSummaryTable().getColumnModel().getColumn( this.columnIndex ).setPreferredWidth( size );
    }
}
