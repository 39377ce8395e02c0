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

    /**
     * Any open cell edit is cancelled first, so a pending edit does not override the scanned code.
     */
    @Override
    public void run() {
        TableCellEditor temporaryEditor = owner.tablePanel.getTable().getCellEditor();
        if( temporaryEditor != null ) {
            temporaryEditor.cancelCellEditing();
        }

        try {
            int aktualnyWiersz = owner.tablePanel.getTable().getSelectedRow();

            /**
             * Kod jest wpisywany tylko w ostatnim wierszu tabeli
             */
            if( aktualnyWiersz == owner.tablePanel.getTable().getRowCount() - 1 ) {
                /**
                 * Wyszukaj kolumnę z kodem.
                 */
                for( int i = 0; i < owner.columnSpecs.length; i++ ) {
                    if( owner.columnSpecs[ i ].getColumn() == DocumentColumn.BARCODE ) {
                        owner.columnSpecs[ i ].setValue( barcode, aktualnyWiersz );

                        // After the code is set, selection moves to the next editable cell, which
                        // is returned as a column and row pair.
                        int[] pozycja = owner.getNextEditableCell( owner.tablePanel.getTable().getSelectedColumn(), owner.tablePanel.getTable().getSelectedRow(), true );
                        owner.tablePanel.getTable().changeSelection( pozycja[ 1 ], pozycja[ 0 ], false, false );
                        owner.tablePanel.getTable().invalidate();
                        break;
                    }
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            // The finally block always unblocks the printer host and removes this task from the
            // queue, even if handling fails.
            MainApplication.getPrinterHost().setEnabled( false );
            owner.taskQueue.removeTask( this );
        }
    }
}
