/*
 * Agent record returned by getAgentInfo, exposing only its name.
 */
package unnamed;

public class AgentInfo
{

  protected String name;


  public String getName()
  {
    return name;
  }

}
