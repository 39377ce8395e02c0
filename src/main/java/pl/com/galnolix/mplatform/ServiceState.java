package pl.com.galnolix.mplatform;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stan usługi pcmplatform (ten program uruchomiony z parametrem "start"): czy jest zarejestrowana
 * w systemie i czy odpowiada na swoim lokalnym porcie.
 */
public class ServiceState
{
  static final String SERVICE_NAME = "pcmplatform";

  private static int getLocalPort() {
    PlatformService service = PlatformService.getInstance();
    if (service != null && service.getConfig() != null) {
      return service.getConfig().getLocalPortNumber();
    }
    return 59998;
  }

  /**
   * Usługa działa, gdy przyjmuje połączenie na porcie LocalResources/LocalPortNumber.
   */
  public static boolean isRunning() {
    try (Socket socket = new Socket()) {
      socket.connect(new InetSocketAddress("127.0.0.1", getLocalPort()), 1000);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Pyta menedżera usług systemu (sc w Windows, systemctl w pozostałych) o usługę pcmplatform.
   */
  public static boolean isInstalled() {
    String[] command;
    if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
      command = new String[] { "sc", "query", SERVICE_NAME };
    } else {
      command = new String[] { "systemctl", "cat", SERVICE_NAME };
    }
    try {
      Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
      process.getInputStream().readAllBytes();
      return process.waitFor() == 0;
    } catch (IOException e) {
      return false;
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }
}
