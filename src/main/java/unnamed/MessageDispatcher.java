/*
 * Runnable that ProtocolHandler.handleAsync starts on its own thread to route one received
 * message. run switches on the message's Command and calls the ProtocolHandler method for that
 * command, once, with the same message. That method then builds and sends its own reply. A command
 * that has no case here goes to handleUnknown and is then logged as SEVERE through the handler's
 * logger.
 */
package unnamed;

import java.util.logging.Level;

class MessageDispatcher implements Runnable
{

    /**
     * Both fields are set once in the constructor, so one dispatcher serves exactly one message
     * and one handler.
     */
    final ProtocolMessage message;
    final ProtocolHandler handler;
    MessageDispatcher(ProtocolHandler handler, ProtocolMessage message)
    {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run()
    {
        // Every case ends in break, so exactly one handler method runs for each message.
        switch(message.getType())
        {
            case STATUS:
                handler.handleStatus(message);
                break;

            case TR_START:
                handler.handleTrStart(message);
                break;

            case TR_END:
                handler.handleTrEnd(message);
                break;

            case TR_CANCEL:
                handler.handleTrCancel(message);
                break;

            case TR_ADD_ITEM:
                handler.handleTrAddItem(message);
                break;

            case TR_REMOVE_ITEM:
                handler.handleTrRemoveItem(message);
                break;

            case TR_ADD_LOYALTY:
                handler.handleTrAddLoyalty(message);
                break;

            case ITEM_SEARCH:
                handler. handleItemSearch(message);
                break;

            case COMMIT_PAYMENT:
                handler.handleCommitPayment(message);
                break;

            case CASHIER_MENU_LIST:
                handler.handleCashierMenuList(message);
                break;

            case PING:
                handler.handlePing(message);
                break;

            case TR_ADD_BAGS:
                handler.handleTrAddBags(message);
                break;

            case SEND_CONFIG:
                handler.handleSendConfig(message);
                break;

            case CASHIER_MENU_SELECTION:
                handler.handleCashierMenuSelection(message);
                break;

            case MESSAGE_RESPONSE:
                handler.handleMessageResponse(message);
                break;

            case CANCEL_PAYMENT:
                handler.handleCancelPayment(message);
                break;

            case LOGIN:
                handler.handleLogin(message);
                break;

            case LOGOUT:
                handler.handleLogout(message);
                break;

            case SHUTDOWN_POS:
                handler.handleShutdownPos(message);
                break;

            case API_VERSION:
                handler. handleApiVersion(message);
                break;

            case VERSION:
                handler.handleVersion(message);
                break;

            case TR_ADD_NIP:
                handler.handleTrAddNip(message);
                break;

            default:
                // The ERROR reply is sent before the log entry is written, so the reply does not
                // wait on logging.
                handler.handleUnknown(message);
                handler.logger.log(Level.SEVERE, "Nierozpoznana wiadomość.");
                break;
        }
    }
    
}
