/*
 * Reply holding a plain array of strings, as getCommentList returns.
 */
package unnamed;

public interface StringListResponse {
	String[] getValues();
}
