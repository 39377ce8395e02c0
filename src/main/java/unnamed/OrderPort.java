package unnamed;

interface OrderPort
{

  /**
   * 
   * @param code
   * @param password
   * @return returns OrderEnvelope
   */
  public OrderEnvelope getOrder( String code, String password );

}
