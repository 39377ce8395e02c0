/*
 * Declares operations to start a payment or a refund by receipt id, and to read status, session,
 * report, balance and the ready, success, pending and cancelled flags. Every method except close
 * declares ServiceException8 and ClpsRemoteException.
 */
package unnamed;

import java.math.BigDecimal;

public interface PaymentGateway {

    AccountBalance startPayment(String str) throws ServiceException8, ClpsRemoteException;

    ReadTimeUpdater getStatus() throws ServiceException8, ClpsRemoteException;

    DiscountRuleSet getSession() throws ServiceException8, ClpsRemoteException;

    AccountBalance startRefund(Value2 receiptId) throws ServiceException8, ClpsRemoteException;

    FieldAccessor getReport() throws ServiceException8, ClpsRemoteException;

    boolean isReady() throws ServiceException8, ClpsRemoteException;

    boolean isSuccess() throws ServiceException8, ClpsRemoteException;

    boolean isPending() throws ServiceException8, ClpsRemoteException;

    boolean isCancelled() throws ServiceException8, ClpsRemoteException;

    BigDecimal getBalance() throws ServiceException8, ClpsRemoteException;

    void close();
}
