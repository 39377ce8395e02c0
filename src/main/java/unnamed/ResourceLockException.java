/*
 * Reports a failed lock operation with a LockError code. getMessage picks the text by code, and
 * isNoTokenError tells an unlocked resource apart from a conflict.
 */
package unnamed;

@SuppressWarnings("serial")
public class ResourceLockException extends Exception {
	
	LockError errorCode = LockError.WRONG_TOKEN;
	
	public ResourceLockException(LockError errorCode) {
		this.errorCode = errorCode;
	}
	
	@Override
	public String getMessage() {
		switch(errorCode) {
		case WRONG_TOKEN:
			return "Błędny token. Zasób jest zajęty przez innego klienta.";
		case RESOURCE_LOCKED:
			return "Zasób jest już zajęty przez innego klienta. Nie można go przydzielić dla bieżącego.";
		case NONE_TOKEN:
			return "Zasób nie jest zablokowany. Nie można wykonać zadania";
		default:
			return "Nieznany typ błędu ["+errorCode.toString()+"]";
		}
	}
	
	/**
	 * True only for NONE_TOKEN, which checkToken raises when the resource holds no lock.
	 */
	public boolean isNoTokenError() {
		if (errorCode == LockError.NONE_TOKEN) {
			return true;
		}
		return false;
	}
	
}
