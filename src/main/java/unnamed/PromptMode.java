/*
 * Prompt choice with two values: No or Ask.
 */
package unnamed;

public enum PromptMode {
	No,
	Ask
}
