/*
 * Pairs a role with a value; Operator2.setProfile accepts one.
 */
package unnamed;

public interface ProfileRef {

	public Role2 getRole();

	public Value2 getValue();

}
