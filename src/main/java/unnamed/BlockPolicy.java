/*
 * Three-valued policy that CardRules.getBlockPolicy returns: NO, YES or YES_BLOCK.
 */
package unnamed;

public enum BlockPolicy {
	NO, YES, YES_BLOCK
}
