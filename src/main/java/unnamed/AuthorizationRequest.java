/*
 * Keeps a name, an authorization type and the POS window, and turns them into an AuthorizationTask
 * that asks for a code; isReady always reports false.
 */
package unnamed;

public class AuthorizationRequest
  implements TextHolder3
{
  String name;
  Identifiable authType;
  PosWindow context = null;
  
  public AuthorizationRequest(String name, Identifiable authType, PosWindow context)
  {
    // Takes its own String copy of the name; a null name throws NullPointerException here.
    this.name = new String(name);
    this.authType = authType;
    this.context = context;
  }
  
  @Override
  public TextSource getSource()
  {
    return new AuthorizationTask(this);
  }
  
  @Override
  public boolean isReady() {
    return false;
  }
}
