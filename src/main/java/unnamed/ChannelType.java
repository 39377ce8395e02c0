/*
 * Channel kinds a session can use; Session3's constructor sets FTP_MANAGER.
 */
package unnamed;

public enum ChannelType {
    SERIAL_PORT,
    FTP_MANAGER,
    UNKNOWN;
}
