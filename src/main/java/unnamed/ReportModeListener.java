/*
 * Switches a report panel between two pairs of table models when its secondary combo box changes,
 * keeping the column widths already set. It reads the main table's preferred widths, then installs
 * the model pair for the selected index on the main and summary tables. Finally it reapplies the
 * saved widths by position and gives every column a ColumnWidthListener3 bound to its index.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableColumn;

class ReportModeListener implements ActionListener
{
    final ReportPanel owner;

    ReportModeListener( ReportPanel owner1 )
    {
        this.owner = owner1;
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        // Does nothing unless both the footer and summary models exist, since index 1 installs
        // that pair.
        if ( ( this.owner.footerModel != null ) && ( this.owner.summaryModel != null ) )
        {
            // Widths are read before the models change so they can be restored by position
            // afterwards.
            int[] columnSizes = new int[this.owner.reportTable.getMainTable().getColumnCount()];

            for ( int col = 0; col < this.owner.reportTable.getMainTable().getColumnCount(); ++col )
            {
                columnSizes[col] = this.owner.reportTable.getMainTable().getColumnModel().getColumn( col ).getPreferredWidth();
            }

            // Index 0 shows lineModel over tableModel; index 1 shows footerModel over
            // summaryModel. Any other index leaves the models as they are, but widths and
            // listeners are still applied.
            switch ( this.owner.secondaryCombo.getSelectedIndex() )
            {
                case 0:
                    this.owner.reportTable.getMainTable().setModel( this.owner.lineModel );
                    this.owner.reportTable.getSummaryTable().setModel( this.owner.tableModel );
                    break;

                case 1:
                    this.owner.reportTable.getMainTable().setModel( this.owner.footerModel );
                    this.owner.reportTable.getSummaryTable().setModel( this.owner.summaryModel );
            }

            for ( int col = 0; col < this.owner.reportTable.getMainTable().getColumnCount(); ++col )
            {
                TableColumn column = this.owner.reportTable.getMainTable().getColumnModel().getColumn( col );

                // The new model may have more columns than the old; the extra columns keep their
                // own width.
                if ( col < columnSizes.length )
                {
                    column.setPreferredWidth( columnSizes[col] );
                }

                column.addPropertyChangeListener( new ColumnWidthListener3( this.owner, col ) );
            }

            this.owner.reportTable.repaint();
        }
    }
}
