/*
 * Unit of work that CommandRouter runs with the application frame.
 */
package unnamed;

public interface CommandHandler {
	public void execute(BaseMainAppFrame context) throws DbException, DataException;
}
