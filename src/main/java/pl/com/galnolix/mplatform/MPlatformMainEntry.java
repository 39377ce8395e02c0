/*
 * Command-line entry point. The first argument chooses start (service mode), stop (ask the running
 * instance to stop), or anything else, which starts with the GUI and treats a "localconf" argument
 * anywhere as local mode. The config path is the first argument ending in .conf.
 */
package pl.com.galnolix.mplatform;

import java.io.File;
import java.io.IOException;

import unnamed.ConfigException2;

public class MPlatformMainEntry
{
  public static void main(final String[] array) {
    try {
      // The exception is caught below and gives exit status 1.
      if (array.length == 0) {
        throw new Exception("Brak wymaganego parametru: start lub stop");
      }

      final String configPath = resolveConfigPath(array);
      // Only the first argument is tested, so "my.conf start" falls through to GUI mode.
      if (array[0].trim().equalsIgnoreCase("start")) {
        try {
          // serviceStart true starts the worker and skips the GUI; failures here exit with 0, not
          // 1.
          PlatformService.start(configPath, true, false);
        }
        catch (final Throwable e) {
          e.printStackTrace();
          System.exit(0);
        }
      }
      else if (array[0].trim().equalsIgnoreCase("stop")) {
        try {
          StopClient.stopRunningInstance(configPath);
        }
        catch (final ConfigException2 e) {
          e.printStackTrace();
          System.exit(0);
        }
      }
      else {
        boolean local_MODE = false;
        for (final String arg : array) {
          if (arg.trim().equalsIgnoreCase("localconf")) {
            local_MODE = true;
            break;
          }
        }
        PlatformService.start(configPath, false, local_MODE);
      }
    }
    catch (final Throwable t) {
      t.printStackTrace();
      System.exit(1);
    }
  }

  /**
   * Matching ignores case, so "Site.CONF" is taken. Without such an argument, mplatform.conf in
   * the working directory is used; createNewFile leaves an existing file as it is.
   */
  private static String resolveConfigPath(final String[] args) throws IOException {
    for (int i = 0; i < args.length; ++i) {
      if (args[i].toLowerCase().endsWith(".conf")) {
        return args[i];
      }
    }

    String userDir = System.getProperty("user.dir");
    if (!userDir.endsWith(File.separator)) {
      userDir += File.separator;
    }
    final String path = userDir + "mplatform.conf";
    new File(path).createNewFile();
    return path;
  }
}
