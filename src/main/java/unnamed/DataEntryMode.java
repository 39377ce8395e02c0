/*
 * Enumerates three data-entry modes, with Default declared first.
 */
package unnamed;

public enum DataEntryMode
{
	Default, CmCustomDataEntryWith4Buttons, CmCustomDataEntry4ButtonsWithImage1
}
