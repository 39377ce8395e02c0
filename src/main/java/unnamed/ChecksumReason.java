/*
 * Two-valued enum naming a direction, carried by DirectionException as its payload.
 */
package unnamed;

public enum ChecksumReason {
  to, from;
}
