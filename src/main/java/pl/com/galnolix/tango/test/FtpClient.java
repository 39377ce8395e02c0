/*
 * Wraps the Apache Commons Net FTPClient and turns its failed boolean results into FtpException,
 * carrying the server's last reply text and code. Calls must come in this order: connect, then
 * login, then the directory and file operations, then quit. The transfer type and the active or
 * passive mode are stored by their setters and sent only inside login, so they must be set before
 * login. Every file operation works in the server's current directory.
 */
package pl.com.galnolix.tango.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Klient FTP uzywany przez FtpSession; polaczenie i przesylanie plikow wykonuje Apache Commons Net.
 */
public class FtpClient {

    /** przesylanie binarne */
    public static final int BINARY_MODE = FTP.BINARY_FILE_TYPE;
    /** przesylanie tekstowe */
    public static final int ASCII_MODE = FTP.ASCII_FILE_TYPE;
    /** tryb domyslny: binarny, pliki przechodza bez zmian */
    public static final int DEFAULT_MODE = BINARY_MODE;

    private final FTPClient ftp = new FTPClient();
    private boolean activeMode = false;
    /**
     * Setting this or activeMode after login has no effect until the next login.
     */
    private int mode = DEFAULT_MODE;

    /** tryb aktywny: serwer otwiera polaczenie danych do klienta */
    public void setActiveMode(boolean active) {
        this.activeMode = active;
    }

    /** typ przesylania plikow: BINARY_MODE lub ASCII_MODE */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isConnected() {
        return ftp.isConnected();
    }

    public void connect(String host, int port) throws IOException, FtpException {
        ftp.connect(host, port);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            // The reply text and code are read before disconnecting, so the exception reports the
            // server's refusal.
            String reply = ftp.getReplyString();
            int code = ftp.getReplyCode();
            ftp.disconnect();
            throw new FtpException("Serwer odrzucil polaczenie: " + reply, code);
        }
    }

    public void login(String user, String password) throws IOException, FtpException {
        check(ftp.login(user, password), "Logowanie nieudane");
        // Sent after the login succeeds, so a failed login never changes the type.
        check(ftp.setFileType(mode), "Nie mozna ustawic typu przesylania");
        if (activeMode) {
            // These only choose how later data connections are opened; no command is sent here.
            ftp.enterLocalActiveMode();
        } else {
            ftp.enterLocalPassiveMode();
        }
    }

    public void changeDirectory(String directory) throws IOException, FtpException {
        check(ftp.changeWorkingDirectory(directory), "Brak katalogu " + directory);
    }

    public void makeDirectory(String directory) throws IOException, FtpException {
        check(ftp.makeDirectory(directory), "Nie mozna utworzyc katalogu " + directory);
    }

    /** czy plik istnieje w biezacym katalogu serwera */
    public boolean exists(String filename) throws IOException {
        // Compares names exactly and case-sensitively with the short names from list(). A listing
        // that fails counts as an absent file.
        for (String name : list()) {
            if (name.equals(filename)) {
                return true;
            }
        }
        return false;
    }

    public void delete(String filename) throws IOException, FtpException {
        check(ftp.deleteFile(filename), "Nie mozna usunac pliku " + filename);
    }

    public void rename(String from, String to) throws IOException, FtpException {
        check(ftp.rename(from, to), "Nie mozna zmienic nazwy pliku " + from);
    }

    /** nazwy plikow biezacego katalogu serwera */
    public String[] list() throws IOException {
        String[] names = ftp.listNames();
        // A null from listNames is turned into an empty array, so callers can loop without a null
        // check.
        if (names == null) {
            return new String[0];
        }
        for (int i = 0; i < names.length; i++) {
            int slash = names[i].lastIndexOf('/');
            if (slash >= 0) {
                // Strips any path the server puts in front of a name, so "in/a.txt" becomes
                // "a.txt".
                names[i] = names[i].substring(slash + 1);
            }
        }
        return names;
    }

    /** pobiera plik z biezacego katalogu serwera do pliku lokalnego */
    public void download(String remoteName, File localFile) throws IOException, FtpException {
        boolean done;
        // The local file is created or truncated before the transfer starts.
        OutputStream out = new FileOutputStream(localFile);
        try {
            done = ftp.retrieveFile(remoteName, out);
        } finally {
            out.close();
        }
        if (!done) {
            // A failed download would otherwise leave a partial or empty local file behind.
            localFile.delete();
        }
        check(done, "Nie mozna pobrac pliku " + remoteName);
    }

    /** wysyla plik lokalny do biezacego katalogu serwera pod ta sama nazwa */
    public void upload(File localFile) throws IOException, FtpException {
        boolean done;
        InputStream in = new FileInputStream(localFile);
        try {
            // The remote name is the local file's name without its directory.
            done = ftp.storeFile(localFile.getName(), in);
        } finally {
            in.close();
        }
        check(done, "Nie mozna wyslac pliku " + localFile.getName());
    }

    /**
     * konczy sesje
     *
     * @param graceful true: polecenie QUIT przed rozlaczeniem
     */
    public void quit(boolean graceful) throws IOException {
        try {
            // QUIT is sent only when graceful is true and the connection is still up.
            if (graceful && ftp.isConnected()) {
                ftp.logout();
            }
        } finally {
            // Runs even if logout throws, so the socket is always dropped.
            if (ftp.isConnected()) {
                ftp.disconnect();
            }
        }
    }

    private void check(boolean ok, String message) throws FtpException {
        if (!ok) {
            throw new FtpException(message + ": " + ftp.getReplyString(), ftp.getReplyCode());
        }
    }
}
