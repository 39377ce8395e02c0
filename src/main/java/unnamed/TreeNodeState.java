/*
 * Pairs a TreeNode2 with an empty flag; withState gives back a state for the given active flag.
 */
package unnamed;

public interface TreeNodeState {
	TreeNode2 getNode();

	boolean isEmpty();

	TreeNodeState withState(boolean active);
}
