package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Loads the settings store's cache into its backend: every cached value is written with
 * saveValue, in the order of the keys (EntryNameComparator2), with the progress shown on the
 * handle. When the caller waits on the handle (SettingsStore.runTask with wait) the task ends the
 * handle itself, also on an error; otherwise the caller ends it, and an error is thrown to it.
 */
class StoreLoadTask implements Runnable {

    final SettingsStore owner;
    final AwaitableProgress handle;
    final boolean wait;

    StoreLoadTask(SettingsStore owner, AwaitableProgress handle, boolean wait) {
        this.owner = owner;
        this.handle = handle;
        this.wait = wait;
    }

    @Override
    public void run() {
        try {
            ArrayList entries = new ArrayList(owner.cache.entrySet());
            Collections.sort(entries, new EntryNameComparator2(this));
            for (int i = 0; i < entries.size(); i++) {
                CacheEntry entry = (CacheEntry) ((Map.Entry) entries.get(i)).getValue();
                owner.backend.saveValue(entry.section, entry.key, entry.value);
                handle.setProgress(ProgressUnit.PERCENT, (i + 1) * 100 / entries.size());
            }
            if (wait) {
                handle.end();
            }
        } catch (ReportException2 e) {
            if (wait) {
                handle.endWithError(e.getMessage());
            } else {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }
}
