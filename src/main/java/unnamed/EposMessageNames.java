/*
 * Holds qualified XML element names for the service's SOAP messages, all in the same namespace
 * that EposWebserviceService uses for its service and port names. The names come in fourteen
 * pairs: each request element has a matching element whose local name adds Response. They cover
 * catalogs, product and payment info, transactions, cancellation, configuration, agent info,
 * terminal messages, reports and actions. Every constant is private, static and final and is built
 * once when the class loads.
 */
package unnamed;

import javax.xml.namespace.QName;

public class EposMessageNames
{

  /**
   * Field names drop the get prefix that many local names carry, so getMenuCatalogResponse sits in
   * menuCatalogResponse; search by local name, not by field name.
   */
  private final static QName menuCatalogResponse = new QName( "http://ws.server.epos.gtech.com/",
                                                              "getMenuCatalogResponse" );

  private final static QName productCatalogResponse = new QName( "http://ws.server.epos.gtech.com/",
                                                                 "getProductCatalogResponse" );

  private final static QName paymentInfoResponse = new QName( "http://ws.server.epos.gtech.com/",
                                                              "getPaymentInfoResponse" );

  /**
   * The plain and Ex variants of product info and transactions are separate elements, so each
   * variant has its own request and response names.
   */
  private final static QName productInfo = new QName( "http://ws.server.epos.gtech.com/", "getProductInfo" );

  /**
   * Transaction, cancellation, mark-as-read and action elements have no get prefix, unlike the
   * lookup operations.
   */
  private final static QName doTransaction = new QName( "http://ws.server.epos.gtech.com/", "doTransaction" );

  private final static QName terminalMessagesResponse = new QName( "http://ws.server.epos.gtech.com/",
                                                                   "getTerminalMessagesResponse" );

  private final static QName terminalMessages = new QName( "http://ws.server.epos.gtech.com/", "getTerminalMessages" );

  /**
   * cancelTransaction, like terminalMessages, markMessageAsRead, report, executeAction and
   * paymentInfo, has no matching method declared on EposWebservice.
   */
  private final static QName cancelTransaction = new QName( "http://ws.server.epos.gtech.com/", "cancelTransaction" );

  private final static QName configurationData = new QName( "http://ws.server.epos.gtech.com/",
                                                            "getConfigurationData" );

  private final static QName markMessageAsReadResponse = new QName( "http://ws.server.epos.gtech.com/",
                                                                    "markMessageAsReadResponse" );

  private final static QName productInfoEx = new QName( "http://ws.server.epos.gtech.com/", "getProductInfoEx" );

  private final static QName markMessageAsRead = new QName( "http://ws.server.epos.gtech.com/", "markMessageAsRead" );

  private final static QName reportResponse = new QName( "http://ws.server.epos.gtech.com/", "getReportResponse" );

  private final static QName productInfoResponse = new QName( "http://ws.server.epos.gtech.com/",
                                                              "getProductInfoResponse" );

  private final static QName doTransactionExResponse = new QName( "http://ws.server.epos.gtech.com/",
                                                                  "doTransactionExResponse" );

  private final static QName doTransactionResponse = new QName( "http://ws.server.epos.gtech.com/",
                                                                "doTransactionResponse" );

  private final static QName report = new QName( "http://ws.server.epos.gtech.com/", "getReport" );

  private final static QName agentInfoResponse = new QName( "http://ws.server.epos.gtech.com/",
                                                            "getAgentInfoResponse" );

  private final static QName cancelTransactionResponse = new QName( "http://ws.server.epos.gtech.com/",
                                                                    "cancelTransactionResponse" );

  private final static QName doTransactionEx = new QName( "http://ws.server.epos.gtech.com/", "doTransactionEx" );

  private final static QName productInfoExResponse = new QName( "http://ws.server.epos.gtech.com/",
                                                                "getProductInfoExResponse" );

  private final static QName executeActionResponse = new QName( "http://ws.server.epos.gtech.com/",
                                                                "executeActionResponse" );

  private final static QName paymentInfo = new QName( "http://ws.server.epos.gtech.com/", "getPaymentInfo" );

  private final static QName menuCatalog = new QName( "http://ws.server.epos.gtech.com/", "getMenuCatalog" );

  private final static QName productCatalog = new QName( "http://ws.server.epos.gtech.com/", "getProductCatalog" );

  private final static QName executeAction = new QName( "http://ws.server.epos.gtech.com/", "executeAction" );

  private final static QName configurationDataResponse = new QName( "http://ws.server.epos.gtech.com/",
                                                                    "getConfigurationDataResponse" );

  private final static QName agentInfo = new QName( "http://ws.server.epos.gtech.com/", "getAgentInfo" );

}
