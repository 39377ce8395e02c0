/*
 * Mode returned by LoyaltyAccountState.getMode; four constants.
 */
package unnamed;

public enum PointsMode
{
	lprmAlwaysDown,
	lprmAlwaysUp,
	lprmMath,
	lprmFractional

}
