/*
 * Three card-reading modes: no reading, or reading from one of two sources.
 */
package unnamed;

public enum CardReadMode {
  DoNotRead, ReadFromPcm, ReadFromPosOrPosAdmin
}
