/*
 * Base RecordListener whose record-change callback does nothing.
 */
package unnamed;

abstract class NoOpSelectionListener implements RecordListener {

    @Override
    public void onRecordChanged(Value2 documentId) throws DataException {
    }
}
