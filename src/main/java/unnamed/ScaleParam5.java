package unnamed;

/**
 * Parameter keys. Their toString() and name() values are used as the parameter short names.
 */
enum ScaleParam5 {
  
  // parametry
  ChannelNumber,            // numer kanalu (Medesa moze chodzic po 4)
  TerminalNumber,           // numer wagi (na jednym kanali moze chodzic az 32 wagi)
  UsbHidDll,                // driver usb
  PluCreateMethod,          // sposób tworzenia kodów PLU
  PluEnd,                   // koncowy numer kodu PLU
  PluStart,                 // pocztkowy numer kodu PLU
  PluWhatIsWeighed,         // jako ktore kody wazone
  Name,                     // nazwa
}
