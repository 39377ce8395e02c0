/*
 * Device conditions covering cover, paper, connection and initialization.
 */
package unnamed;

public enum DeviceState2
{
    COVER_OK,
	COVER_OPEN,
	INITIALIZED,
	OFFLINE,
	ONLINE,
	PAPER_EMPTY,
	PAPER_OK;
}
