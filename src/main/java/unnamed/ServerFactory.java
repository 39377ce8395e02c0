/*
 * Creates an EngineServer, which also starts it listening on the port.
 */
package unnamed;

public class ServerFactory {

  public static EngineServer create(
    Logger2 logger,
    ApiService2 api,
    int port
  ) {
    return new EngineServer(logger, api, port);
  }

}
