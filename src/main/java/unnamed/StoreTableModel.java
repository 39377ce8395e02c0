/*
 * Table model over a list of DocumentRecord rows, with the visible columns given as a StoreColumn
 * array. Each column maps to a header, width, alignment and a record getter; only the code and
 * version columns are editable, and only while the owning panel is editable. Edits write straight
 * into the records of the list passed in.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;

import pl.com.galnolix.mplatform.DocumentRecord;

class StoreTableModel implements OptionTableModel {

    private StoreColumn[] columns = null;

    private ArrayList rows;

    final ServerConfigPanel owner;

    public StoreTableModel( ServerConfigPanel owner, StoreColumn[] columns, ArrayList rows ) {
        super();
        this.owner = owner;

        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Caps the height at ten rows of 24 each: 3 rows give 72, 15 rows give 240.
     */
    public int getPreferredHeight() {
        int nn = rows.size();
        if( nn > 10 ) {
            nn = 10;
        }
        return nn * 24;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName( int column ) {
        switch( columns[column] ) {
            default:
                return "Nazwa nie znana";

            case NAZWA:
                return "Nazwa";

            case NR:
                return "Nr sklepu";

            case MCUID:
                return "Id sklepu";

            case DOMYSLNY_NUMER_KASY:
                return "Domy\u015blny numer kasy";
        }
    }

    /**
     * Widths are summed by getTotalWidth(); with all four columns that is 200+60+80+140 = 480.
     */
    public int getColumnWidth( int column ) {
        switch( columns[column] ) {
            default:
                return 50;

            case NAZWA:
                return 200;

            case NR:
                return 60;

            case MCUID:
                return 80;

            case DOMYSLNY_NUMER_KASY:
                return 140;
        }
    }

    /**
     * Only the number column is centered; all others align left.
     */
    public int getColumnAlignment( int column ) {
        switch( columns[column] ) {
            default:
                return SwingConstants.LEFT;

            case NR:
                return SwingConstants.CENTER;
        }
    }

    @Override
    public Class getColumnClass( int column ) {
        return String.class;
    }

    @Override
    public boolean isCellEditable( int rowIndex, int columnIndex ) {
        // The owner's editable flag overrides the per-column rule and locks the whole table.
        if( !owner.editable ) {
            return false;
        }

        switch( columns[columnIndex] ) {
            default:
                return false;

            case MCUID:
            case DOMYSLNY_NUMER_KASY:
                return true;
        }
    }

    @Override
    public Object getValueAt( int rowIndex, int columnIndex ) {
        // Rows are cast to DocumentRecord, so the list must hold only such records.
        switch( columns[columnIndex] ) {
            default:
                return "";

            case NAZWA:
                return ((DocumentRecord) rows.get( rowIndex )).getTitle();

            case NR:
                return ((DocumentRecord) rows.get( rowIndex )).getNumber();

            case MCUID:
                return ((DocumentRecord) rows.get( rowIndex )).getCurrentCode();

            case DOMYSLNY_NUMER_KASY:
                return ((DocumentRecord) rows.get( rowIndex )).getCurrentVersion();
        }
    }

    @Override
    public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
        // The new value is cast to String, matching getColumnClass; other columns ignore edits.
        switch( columns[columnIndex] ) {
            default:
                break;

            case MCUID:
                ((DocumentRecord) rows.get( rowIndex )).setCurrentCode( (String) aValue );
                break;

            case DOMYSLNY_NUMER_KASY:
                ((DocumentRecord) rows.get( rowIndex )).setCurrentVersion( (String) aValue );
                break;
        }
    }

    /**
     * Listeners are neither stored nor notified, so this model fires no change events.
     */
    @Override
    public void addTableModelListener( TableModelListener l ) {
    }

    @Override
    public void removeTableModelListener( TableModelListener l ) {
    }

    @Override
    public SelectionOption getOption( int columnIndex ) {
        // A new header object is created on each call and reads its title from this model.
        return new StoreColumnHeader( this, columnIndex );
    }

    @Override
    public void removeOption( int columnIndex ) {
    }

    @Override
    public int getOptionIndex( int columnIndex ) {
        // Every column reports option index 0.
        return 0;
    }

    public int getTotalWidth() {
        int result = 0;
        for( int c = 0; c < getColumnCount(); c++ ) {
            result += getColumnWidth( c );
        }
        return result;
    }
}
