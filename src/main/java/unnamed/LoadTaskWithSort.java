package unnamed;

import java.util.Collections;
import java.util.logging.Level;

/**
 * Loads a view into a buffered table model by its current sort: while the buffer has room each row
 * is added, once it is full a row only replaces the item it sorts before (findInsertIndex). The
 * key index is dropped on the way in when clear is set.
 */
class LoadTaskWithSort implements Runnable {

    final BufferedTableModel model;
    private RefreshableView source;
    private boolean clear;
    private ProgressLogger log;

    LoadTaskWithSort(BufferedTableModel model, RefreshableView source, boolean clear, ProgressLogger log) {
        this.model = model;
        this.source = source;
        this.clear = clear;
        this.log = log;
    }

    @Override
    public void run() {
        int counter = 0;
        boolean wasFull = model.isFull();
        try {
            if (log != null)
                log.setTitle2(" Ładowanie danych");
            model.clearAll(clear);
            while (source.next()) {
                if (log != null && counter % 100 == 0)
                    log.setProgress(ProgressUnit.COUNT, counter);
                counter++;
                RowCursor item = model.toItem(source.getModel());
                if (!model.isFull()) {
                    model.items.add(item);
                } else {
                    int index = model.findInsertIndex(item);
                    if (index >= 0)
                        model.items.set(index, item);
                }
            }
            // The key index of the kept items is built once the window is settled.
            for (int idx = 0; idx < model.items.size(); idx++) {
                Value2 key = ((RowCursor) model.items.get(idx)).getKey();
                model.pending.add(new SortableRecord(key.copy(), idx));
                model.indexByKey.put(key.toString(), idx);
            }
            Collections.sort(model.pending);
            model.sorted = true;
            if (model.isFull() && !wasFull && model.listener != null)
                model.listener.onBufferFull();
        } catch (DataException e) {
            e.printStackTrace();
            model.data.log(Level.INFO, "", e);
        } catch (Throwable t) {
            t.printStackTrace();
            model.data.log(Level.SEVERE, t.getMessage(), t);
        } finally {
            source.close();
            if (log != null)
                log.end();
        }
        model.fireTableDataChanged();
    }
}
