/*
 * Callbacks for open, close, clear, refresh, save and cancel events, plus row add and remove
 * events that receive the row as an Object.
 */
package unnamed;

public interface LifecycleListener {
    public void onOpen();

    public void onClose();

    public void onAdd(Object row);

    public void onRemove(Object row);

    public void onClear();

    public void onRefresh();

    public void onSave();

    public void onCancel();
}
