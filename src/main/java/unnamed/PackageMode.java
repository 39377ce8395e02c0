package unnamed;

/**
 * Packet mode sent and read as the MODE attribute of the request and reply root. No code names a
 * constant: requests are built by the client, so none is listed here.
 */
enum PackageMode {
}
