package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Run on the executor of a BarcodeFormatRegistry: reads every barcode format record of the view
 * into the registry and tells the registry's listeners which positions changed. A format already
 * held (same id) is replaced in place, a new one is added; a record that reports the format
 * deleted (IsDeleted, as the stores send after a delete) flags the held entry. The view is closed
 * even when reading fails.
 */
class RefreshTask4 implements Runnable {

    final BarcodeFormatRegistry owner;
    final RefreshableView view;

    RefreshTask4(BarcodeFormatRegistry owner, RefreshableView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        ArrayList changed = new ArrayList();
        try {
            while (this.view.next()) {
                FieldAccessor record = this.view.getModel();
                if (record.hasField("IsDeleted") && Boolean.TRUE.equals(record.getBoolean("IsDeleted"))) {
                    synchronized (this.owner) {
                        int index = this.owner.indexOfKey(record.getValue("BarcodeFormatId"));
                        if (index >= 0) {
                            ((FormatEntry) this.owner.entries.get(index)).flagged = true;
                            changed.add(Long.valueOf(index));
                        }
                    }
                    continue;
                }
                BarcodeFormat format = BarcodeFormatEditorFactory.createFormat(record);
                synchronized (this.owner) {
                    int index = this.owner.indexOfFormat(format);
                    if (index >= 0) {
                        this.owner.entries.set(index, new FormatEntry(this.owner, format));
                    } else {
                        this.owner.entries.add(new FormatEntry(this.owner, format));
                        index = this.owner.entries.size() - 1;
                    }
                    changed.add(Long.valueOf(index));
                }
            }
        } catch (DataException ex) {
            this.owner.logger.log(Level.INFO, "B\u0142\u0105d podczas wczytywania format\u00f3w kod\u00f3w kreskowych", ex);
        } finally {
            this.view.close();
        }

        Object[] listeners;
        synchronized (this.owner) {
            listeners = this.owner.listeners.toArray();
        }
        long[] indexes = new long[changed.size()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = ((Long) changed.get(i)).longValue();
        }
        for (int i = 0; i < listeners.length; i++) {
            ((LongArrayListener) listeners[i]).notifyValues(indexes);
        }
    }
}
