/*
 * Result codes: success, an error, or an exception.
 */
package unnamed;

public enum ResultCode2 {
  Ok,
  Error,
  Exception
}
