/*
 * Defines the data operations the HTTP servlets call; each reports failure as ApiException2, whose
 * status and message the callers turn into the HTTP response.
 */
package unnamed;

import java.util.Map;

@SuppressWarnings("rawtypes")
public interface ApiService2 {

  JsonObject getContractor(String nip) throws ApiException2;

  JsonObject getProduct(String code) throws ApiException2;

  JsonObject getContractors(String... paths) throws ApiException2;

  JsonObject getOrder(String id) throws ApiException2;

  JsonObject getProducts(String... paths) throws ApiException2;

  JsonObject getReport(String id) throws ApiException2;

  JsonObject getPrinters(String... paths) throws ApiException2;

  /**
   * Takes a raw Map, which is why raw-type warnings are suppressed on the interface.
   */
  JsonObject queryOrders(Map query) throws ApiException2;

  void saveContractor(JsonObject json) throws ApiException2;

  JsonObject updateContractor(JsonObject json) throws ApiException2;

  JsonObject createProduct(JsonObject json) throws ApiException2;

  void deleteProduct(JsonObject product) throws ApiException2;

  void saveOrder(JsonObject order) throws ApiException2;

  JsonObject updateOrder(JsonObject order) throws ApiException2;

}
