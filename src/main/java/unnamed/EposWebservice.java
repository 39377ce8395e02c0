/*
 * Declares the remote operations the client calls: two catalog fetches with credentials, two
 * transaction calls that differ only in result type, a terminal configuration lookup and an agent
 * lookup.
 */
package unnamed;

import java.util.List;

public interface EposWebservice
{

  public MenuCatalog getMenuCatalog( String username, String password );


  public BillResponse doTransaction( String username, String password, String terminalId, String operatorCode,
                                     String transactionId, int value, List userData );


  public MenuCatalog getProductCatalog( String username, String password );


  public PaymentRequest doTransactionEx( String username, String password, String terminalId, String operatorCode,
                                         String transactionId, int value, List userData );


  public ServerInfo3 getConfigurationData( String terminalId );


  public AgentInfo getAgentInfo( String agentName, String username, String password, String agentId );

}
