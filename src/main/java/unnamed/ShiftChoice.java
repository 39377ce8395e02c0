/*
 * Result of a shift choice: the action to take and a message.
 */
package unnamed;

public interface ShiftChoice {

    public ShiftChoiceAction getAction();

    public String getMessage();
}
