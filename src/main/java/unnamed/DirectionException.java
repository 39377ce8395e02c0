/*
 * Checked exception with no message that carries a ChecksumReason, read back through getDirection.
 */
package unnamed;

public class DirectionException extends Exception
{
  private final ChecksumReason direction;

 public  ChecksumReason getDirection() {
    return direction;
  }

  public DirectionException(ChecksumReason aDirection) {
    super();
    direction = aDirection;
  }
}
