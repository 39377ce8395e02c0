/*
 * Refresh handler for DocumentListPanel2. It shows the editor's period filter dialog and continues
 * only if the filter was accepted and column state exists. It then resets the column state, builds
 * a new filterController from the column names, keys, minimum widths and widths, refreshes the
 * table and summary models, and reapplies renderers and widths to the split table.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableRefreshAction implements ActionListener {

	final DocumentListPanel2 editor;

	TableRefreshAction( final DocumentListPanel2 editor ) {

		this.editor = editor;
	}

	@Override
	public void actionPerformed( final ActionEvent e ) {

		this.editor.context.showTabDialog( this.editor.periodFilter, true );

		// isAccepted is read right after showTabDialog returns, so the dialog's outcome must be
		// settled by then.
		if ( !this.editor.periodFilter.isAccepted() || this.editor.columnState == null ) {
			return;
		}

		this.editor.columnState.reset();

		this.editor.filterController = new ColumnSpec4( this.editor,
			this.editor.columnState.getColumnNames(), this.editor.columnState.getColumnKeys(),
			this.editor.columnState.getMinWidths(), this.editor.columnState.getWidths() );

		this.editor.tableModel.refresh();
		this.editor.summaryModel.refresh();

		int totalWidth = 0;

		for ( int i = 0; i < this.editor.tableModel.getColumnCount(); i++ ) {
			// In multi-select mode, column 0 gets a fixed 20-pixel width on the header table only,
			// and no renderer.
			if ( this.editor.multiSelect && i == 0 ) {
				this.editor.table.getHeaderTable().getColumnModel()
					.getColumn( i ).setPreferredWidth( 20 );
				totalWidth += 20;
				continue;
			}

			// One renderer instance, chosen by the column's type, is shared by the header and body
			// tables for column i.
			final QueueTableCellRenderer cellRenderer = new QueueTableCellRenderer(
				this.editor.tableModel.getColumnType( i ) );

			this.editor.table.getHeaderTable().getColumnModel().getColumn( i )
				.setCellRenderer( cellRenderer );
			this.editor.table.getBodyTable().getColumnModel().getColumn( i )
				.setCellRenderer( cellRenderer );
			this.editor.table.getHeaderTable().getColumnModel().getColumn( i )
				.setResizable( true );
			this.editor.table.getHeaderTable().getColumnModel().getColumn( i )
				.setPreferredWidth( this.editor.tableModel.getColumnWidth( i ) );
			this.editor.table.getBodyTable().getColumnModel()
				.getColumn( i ).setPreferredWidth( this.editor.tableModel.getColumnWidth( i ) );
			totalWidth += this.editor.tableModel.getColumnWidth( i );
		}

		// Width is the sum of the column widths plus 10, and the height is fixed at 295. In
		// multi-select mode with columns of 100 and 80, that gives 20 + 100 + 80 + 10 = 210 by
		// 295.
		this.editor.table.setPreferredSize( new Dimension( totalWidth + 10,
			295 ) );
	}
}
