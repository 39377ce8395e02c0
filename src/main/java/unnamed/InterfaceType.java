/*
 * Enumerates three interface kinds, named by the constants below.
 */
package unnamed;

enum InterfaceType {

   siAndroBiller,
   siDelivery,
   siCustomer;
}
