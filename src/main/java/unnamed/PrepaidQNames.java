/*
 * Qualified XML names, all in one integration namespace, for the request and response elements of
 * five operations: getProductTypes, getTransaction, getTransactions, purchaseProduct and
 * reversePurchase. Each operation has a plain element name and a matching name with the "Response"
 * suffix, giving ten names in all.
 */
package unnamed;

import javax.xml.namespace.QName;

public class PrepaidQNames {

    /**
     * Field names do not always repeat the local part: this field names "getProductTypesResponse",
     * and transactionResponseName names "getTransactionResponse".
     */
    private static final QName productTypesResponseName = new QName("http://ams.com/service/prepaid/2016/06/06/integration", "getProductTypesResponse");
    private static final QName transactionResponseName = new QName("http://ams.com/service/prepaid/2016/06/06/integration", "getTransactionResponse");
    private static final QName reversePurchaseResponseName = new QName("http://ams.com/service/prepaid/2016/06/06/integration", "reversePurchaseResponse");
    private static final QName getProductTypesName = new QName("http://ams.com/service/prepaid/2016/06/06/integration", "getProductTypes");
    private static final QName purchaseProductResponseName = new QName("http://ams.com/service/prepaid/2016/06/06/integration", "purchaseProductResponse");
    private static final QName reversePurchaseName = new QName("http://ams.com/service/prepaid/2016/06/06/integration", "reversePurchase");
    private static final QName getTransactionsName = new QName("http://ams.com/service/prepaid/2016/06/06/integration", "getTransactions");
    private static final QName purchaseProductName = new QName("http://ams.com/service/prepaid/2016/06/06/integration", "purchaseProduct");
    private static final QName getTransactionName = new QName("http://ams.com/service/prepaid/2016/06/06/integration", "getTransaction");
    private static final QName getTransactionsResponseName = new QName("http://ams.com/service/prepaid/2016/06/06/integration", "getTransactionsResponse");

}
