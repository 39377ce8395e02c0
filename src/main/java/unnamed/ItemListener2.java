/*
 * Callback that receives a record with its index and an added flag, plus a plain update notice.
 */
package unnamed;

public interface ItemListener2 {
    void onRecordChanged(FieldAccessor record, int index, boolean added);

    void onUpdate();
}
