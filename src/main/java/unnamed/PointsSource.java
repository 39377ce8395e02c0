/*
 * Points sources that AbstractRule.sourceCode encodes as 0, 1 and 2 in declaration order.
 */
package unnamed;

public enum PointsSource {
	DATA_EXCHANGE, PCLOYALTY_ONLINE, LOYALTY_POINT
}
