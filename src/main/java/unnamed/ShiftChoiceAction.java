/*
 * Login outcomes: abort, continue the existing shift, or create a new one.
 */
package unnamed;

public enum ShiftChoiceAction {
    AbortLogin,
    ContinueExistingShift,
    CreateNewShift
}
