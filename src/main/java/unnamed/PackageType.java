package unnamed;

/**
 * Packet type sent and read as the TYPE attribute of the request and reply root. No code names a
 * constant: requests are built by the client, so none is listed here.
 */
enum PackageType {
}
