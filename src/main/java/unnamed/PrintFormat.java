/*
 * Three print layout choices as enum constants; the trailing comma after the last one is legal
 * Java.
 */
package unnamed;

public enum PrintFormat
{
  JakParagon,
  JakWZ,
  JakFakturaVAT,
}
