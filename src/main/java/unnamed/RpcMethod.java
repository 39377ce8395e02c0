/*
 * Names the remote functions that a request can call; RpcUtils maps each constant to the name sent
 * in the request.
 */
package unnamed;

public enum RpcMethod {
    GetDiscountRules,
    CheckRefresh,
    GetAccountBalance,
    SendTransaction,
    GetMessageRules,
    RefreshDiscount,
    RefreshMessage,
    MaxDiscount,
    RefreshMaxDiscount,
    RefreshDiscountCard;
}
