/*
 * Outcome of one lookup: a product, a customer or neither, plus whether any lookup threw.
 */
package unnamed;

/**
 * Struktura przechowująca wynik wyszukiwania produktu lub klienta
 */

@SuppressWarnings("unchecked")
class SearchResult {

  DeviceNumberValue customer;
  
  boolean error;
  
  DeviceStringValue product;

  final ElzabLanDevice device;

  SearchResult(ElzabLanDevice device) {
    this.device = device;
    
    customer = null;
    error = false;
    product = null;
  }
}
