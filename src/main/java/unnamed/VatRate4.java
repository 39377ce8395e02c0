/*
 * A three-value enum: NO, GR10 and ZL1.
 */
package unnamed;

public enum VatRate4
{
	NO, GR10, ZL1
}
