/*
 * Three status values a scale reports through ScaleStatusListener.
 */
package unnamed;

public enum ScaleStatus
{
  WORKING, STOPPED, IMPORT_WORNING;
}
