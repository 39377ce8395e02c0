/*
 * Runs as a queued task that writes a scanned code into the code column of the header table's last
 * row and then moves the selection to the next editable cell. Any edit in progress is cancelled
 * first, so it cannot overwrite the value set here. Whatever happens, the task disables the
 * printer host and removes itself from the owner's task queue, which lets the queue report idle
 * again.
 */
package unnamed;

import javax.swing.table.TableCellEditor;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Zadanie obsługi wprowadzenia kodu kreskowego.
 */
class BarcodeEntryTask implements Runnable {

    DeliveryVisualEditor owner;
    final String barcode;

    /**
     * Konstruktor zadania obsługi kodu kreskowego.
     *
     * @param wlasciciel Właściciel
     * @param kod Kod kreskowy
     */
    BarcodeEntryTask( DeliveryVisualEditor wlasciciel, String kod ) {
        this.owner = wlasciciel;
        this.barcode = kod;
    }

    @Override
    public void run() {
        TableCellEditor temporaryEditor = owner.tableView.getHeaderTable().getCellEditor();
        if( temporaryEditor != null ) {
            temporaryEditor.cancelCellEditing();
        }

        try {
            int aktualnyWiersz = owner.tableView.getHeaderTable().getSelectedRow();

            /**
             * Kod jest wpisywany tylko w ostatnim wierszu tabeli
             */
            if( aktualnyWiersz == owner.tableView.getHeaderTable().getRowCount() - 1 ) {
                /**
                 * Wyszukaj kolumnę z kodem.
                 */
                for( int i = 0; i < owner.columnSpecs.length; i++ ) {
                    if( owner.columnSpecs[ i ].getKind() == DocumentColumn.BARCODE ) {
                        owner.columnSpecs[ i ].setValue( barcode, aktualnyWiersz );

                        // nextEditableCell takes column then row, and its result is read back in
                        // the same order: index 1 is passed to changeSelection as the row and
                        // index 0 as the column.
                        int[] pozycja = owner.nextEditableCell( owner.tableView.getHeaderTable().getSelectedColumn(), owner.tableView.getHeaderTable().getSelectedRow(), true );
                        owner.tableView.getHeaderTable().changeSelection( pozycja[ 1 ], pozycja[ 0 ], false, false );
                        owner.tableView.getHeaderTable().invalidate();
                        break;
                    }
                }
            }
        } catch( Exception e ) {
            // Errors are only printed. The finally block still runs, so a failing task does not
            // stay registered in the queue.
            e.printStackTrace();
        } finally {
            MainApplication.getPrinterHost().setEnabled( false );
            owner.taskQueue.removeTask( this );
        }
    }
}
