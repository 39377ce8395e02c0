package unnamed;

/**
 * Told when the resource server closes; ResourceServerController calls onClose on every listener
 * added with addCloseListener, then forgets them.
 */
public interface ServerCloseListener2 {

	void onClose();

}
