/*
 * Names the two sites: ReplicationOptions maps a zero setting to wSklepie, others to wCentrali.
 */
package unnamed;

public enum Location {
  wSklepie,
  wCentrali;
}
