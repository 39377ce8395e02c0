/*
 * Whether line amounts start from unit price or line value, net or gross.
 */
package unnamed;

public enum PriceBasis {
	jlpOdCenyNetto, jlpOdCenyBrutto, jlpOdWartosciNetto, jlpOdWartosciBrutto;
}
