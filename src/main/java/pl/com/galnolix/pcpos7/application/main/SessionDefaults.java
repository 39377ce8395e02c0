package pl.com.galnolix.pcpos7.application.main;

/**
 * Defaults of the operator session that the remote button refresh (RemoteRefreshTask) reads:
 * the default owner of the remote buttons. Nothing hands an owner in yet, so it is empty, which
 * the refresh also uses when the owner cannot be read.
 */
public class SessionDefaults {

  private String defaultOwner = "";

  public String getDefaultOwner() {
    return defaultOwner;
  }
}
