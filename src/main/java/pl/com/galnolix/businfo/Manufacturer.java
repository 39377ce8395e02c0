/*
 * Manufacturer value that ImportManager passes on to the CEIDG and GUS services.
 */
package pl.com.galnolix.businfo;

public enum Manufacturer
{      
  Aldelin,
  Galnolix 
}
