/*
 * Holds the byte values of one encoded product record, later framed by buildPacket.
 */
package unnamed;

class ProductRecord {
  int[] payload;
  ProductRecord (int[] payload) {
    this.payload = payload;
  }
}
