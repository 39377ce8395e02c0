/*
 * Picks the figure sumValue adds per amount: net, gross, or gross minus net.
 */
package unnamed;

enum SumKind {
		cash,
		end,
		bilans
	};
