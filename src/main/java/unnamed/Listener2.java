/*
 * Callbacks keyed by Integer external ids, plus lifecycle signals; none return values or declare
 * checked exceptions.
 */
package unnamed;

public interface Listener2 {

	public void addHandler(DocumentType9 sourceRecord);

	public void setStateAt(SyncEntity e, int i);

	public void onRemove(Integer external_id);

	public void onSelect(Integer external_id);

	public void onCancel(Integer external_id);

	public void onStart();

	public void onStop();

	public void onPause();

}
