package unnamed;

/**
 * Operator login as the login dialog drives it: by login and password or by password alone, a
 * lock flag, and the check and reset of the operator it chose.
 */
public interface OperatorLoginHandler {

	public LoginResult login(String login, char[] password);

	public LoginResult loginByPassword(char[] password);

	public void lock();

	public void unlock();

	public boolean isLocked();

	public boolean isCashierOrSupervisor();

	public void clearOperator();

}
