/*
 * Checked exception with an optional message; the no-argument form leaves the message null.
 */
package unnamed;

public class LoyaltyDataException extends Exception
{
  public LoyaltyDataException(String message)
  {
    super(message);
  }

  public LoyaltyDataException()
  {
  }
}
