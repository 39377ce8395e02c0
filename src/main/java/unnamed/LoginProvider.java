/*
 * Login contract: by name and password or by password alone, session start, end and clear, and
 * login and lock queries.
 */
package unnamed;

public interface LoginProvider {

	public LoginResult login(String modeSource, char[] modeTarget);
	
	public LoginResult login(char[] modeSource);
	
	public void startSession();
	
	public void endSession();
	
	public boolean isLoggedIn() throws ReceiptException2;
	
	public boolean isLocked();
	
	public void clearSession();
}
