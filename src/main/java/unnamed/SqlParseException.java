/*
 * Reports a failure to parse SQL text, passing a message and optional cause to DbException.
 */
package unnamed;

/**
 * 
 * " handle and report SQL parsing exceptions"
 * 
 */
public class SqlParseException extends DbException {
	
	public SqlParseException( String message, Throwable cause) {
		super( message, cause);
	}
	public SqlParseException( String message) {
		super( message);
	}
	
	public String getSqlState() {
		return "";
	}
}
