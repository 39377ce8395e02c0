/*
 * Reads rows from a RefreshableView into a BufferedTableModel on whichever thread runs it, and
 * forwards progress calls to an optional ProgressLogger. Rows whose key is already indexed are
 * updated in place, and other rows are appended. Each appended row also gets a SortableRecord in
 * model.pending and an entry in model.indexByKey, and pending is sorted after the loop. After the
 * source is closed and end is reported, the indices of all stored rows go to every
 * LongArrayListener on model.sorter, and the model is marked sorted.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;

class DataLoadTask implements ProgressLogger, Runnable {

    final BufferedTableModel model;
    private RefreshableView source;
    private ProgressLogger listener;
    private final int limit = 100;

    public DataLoadTask(BufferedTableModel model, RefreshableView source, ProgressLogger pl) {
        this.model = model;
        this.source = source;
        this.listener = pl;
    }

    @Override
    public void log(MessageSeverity severity, String text) {
        if (listener != null) {
            listener.log(severity, text);
        }
    }

    @Override
    public void end() {
        if (listener != null) {
            listener.end();
        }
    }

    @Override
    public void endWithError(String message) {
        if (listener != null) {
            listener.endWithError(message);
        }
    }

    @Override
    public void run() {
        int counter = 0;
        ArrayList<Integer> updatedIndices = new ArrayList<Integer>();
        // A model not yet sorted is filled in append mode, with no key lookup, so a key that
        // repeats becomes separate rows; once run sets sorted, later runs merge by key.
        boolean appendMode = !model.sorted;
        // Taken before loading, so onBufferFull fires only when this run moves the model from not
        // full to full.
        boolean wasFull = model.isFull();
        try {
            setTitle2(" Ładowanie danych");
            while (source.next()) {
                // Progress is reported before rows 0, 100, 200 and so on, so a 250-row load
                // reports 0, 100 and 200.
                if (counter % 100 == 0) {
                    setProgress(ProgressUnit.COUNT, counter);
                }
                counter++;
                RowCursor item = model.toItem(source.getModel());
                CalendarDate dt = item.getRecord();
                // Keeps the later of keyIndex and this row's date, going by compareDates returning
                // -1 when minDate is earlier.
                model.keyIndex = model.keyIndex == null ? dt : (model.keyIndex.compareDates(dt) == -1 ? dt : model.keyIndex);
                // The row that finds the model full is read and counted in keyIndex but never
                // stored.
                if (model.isFull()) {
                    break;
                }
                int index = appendMode ? -1 : model.indexOf(item.getKey());
                if (index > -1) {
                    model.items.set(index, item);
                    updatedIndices.add(index);
                } else {
                    // Rows always go at the end, so insertAt is the new row's index in items.
                    int insertAt = model.items.size();
                    model.items.add(insertAt, item);
                    updatedIndices.add(insertAt);
                    if (appendMode) {
                        // Collections.sort is stable, so front or back placement only survives the
                        // sort below among records that compare equal.
                        model.pending.add(new SortableRecord(item.getKey().copy(), insertAt));
                    } else {
                        model.pending.add(0, new SortableRecord(item.getKey().copy(), insertAt));
                    }
                    // Keyed by the key's toString, so a repeated key overwrites the earlier index.
                    model.indexByKey.put(item.getKey().toString(), insertAt);
                }
            }
            Collections.sort(model.pending);
            if (model.isFull() && !wasFull) {
                if (model.listener != null) {
                    model.listener.onBufferFull();
                }
            }
        } catch (DataException e) {
            // DataException is logged at INFO with an empty message, and any other Throwable at
            // SEVERE. Either way, rows already stored stay and are still reported to the listeners
            // below.
            e.printStackTrace();
            model.data.log(Level.INFO, "", e);
        } catch (Throwable t) {
            t.printStackTrace();
            model.data.log(Level.SEVERE, t.getMessage(), t);
        } finally {
            // Runs even on error, so the view is closed and end is reported once per run.
            source.close();
            end();
        }
        if (updatedIndices.size() > 0) {
            for (int i = 0; i < model.sorter.getListeners().size(); i++) {
                // The array is rebuilt for each listener, so each one receives its own array.
                long[] indices = new long[updatedIndices.size()];
                for(int j = 0; j < updatedIndices.size();j++) {
                    indices[j] = updatedIndices.get(j).intValue();
                }
                ((LongArrayListener) model.sorter.getListeners().get(i)).notifyValues(indices);
            }
        }
        // Set even after a failed load, so the next run on this model looks keys up instead of
        // appending.
        model.sorted = true;
    }

    @Override
    public void setDescription(String description) {
        if (listener != null) {
            listener.setDescription(description);
        }
    }

    @Override
    public void setTitle2(String title2) {
        if (listener != null) {
            listener.setTitle2(title2);
        }
    }

    @Override
    public void setProgress(ProgressUnit unit, int value) {
        if (listener != null) {
            listener.setProgress(unit, value);
        }
    }

    /**
     * Unlike the other progress methods, this one is not passed on to the listener.
     */
    @Override
    public void setProgressMessage(ProgressUnit unit, int value, String progressMessage) {
    }
}
