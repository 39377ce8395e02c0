/*
 * Builds one FtpManager task from the device, loggers, FTP settings and target directory, and runs
 * it on each execute.
 */
package unnamed;

public class Session3 {
    private Task3 task;
    private ChannelType channelType;

    public Session3(EcrDevice printer, Logger2 errorLogger, Logger2 infoLogger, FtpConfig ftpConfig, String targetDir) {
        this.channelType = ChannelType.FTP_MANAGER;
        this.task = new FtpManager(printer, errorLogger, infoLogger, ftpConfig, targetDir);
    }

    public void execute() {
        this.task.execute();
    }
}
