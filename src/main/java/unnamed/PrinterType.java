package unnamed;

/**
 * Typ portu
 */
enum PrinterType {

  prn_os,
  prn_sp,
  prn_eth
}
