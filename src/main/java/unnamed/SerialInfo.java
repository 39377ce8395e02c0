/*
 * Describes a serial entry by its item id, serial number and code.
 */
package unnamed;

public interface SerialInfo {
   Value2 getSerialItemId();

   String getSerialNumber();

   String getSerialCode();
}
