/*
 * Document handle with no members; openDocument returns it and the add methods take it.
 */
package unnamed;

public interface Receipt15 {
}
