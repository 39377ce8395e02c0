/*
 * Types of document record; SS is the only constant.
 */
package unnamed;

public enum RecordType
{
	SS
}
