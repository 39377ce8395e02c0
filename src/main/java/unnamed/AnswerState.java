/*
 * Three answer states to pick from: YES, NO or DEFINED_QUESTIONS.
 */
package unnamed;

public enum AnswerState {
    YES,
    NO,
    DEFINED_QUESTIONS;
}
