/*
 * A checked exception carrying a message and, optionally, the error that caused it.
 */
package unnamed;

public class DataException2 extends Exception {
	public DataException2(String msg) {
		super(msg);
	}
	public DataException2(String msg,Throwable err) {
		super(msg,err);
	}
}
