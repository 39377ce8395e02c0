/*
 * Keys naming each configuration parameter of the scale driver.
 */
package unnamed;

enum ScaleParam2 {
    Channel, ComBaudRate,ComDataBits,DibalDriverDir,EthernetAdress, PluCreateMethod, PluEnd, PluStart, PluWhatIsWeighed,PlCharset,ScaleAddress,ScaleDisconnect, Name;
}
