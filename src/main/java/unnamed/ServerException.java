/*
 * Checked exception carrying only a message; RpcClient throws it when the reply's result code is
 * exception.
 */
package unnamed;

public class ServerException extends Exception {

  public ServerException(String message) {
    super(message);
  }
}
