/*
 * Downloads one HTTP or HTTPS resource into a file in a target directory, sending a Range header
 * so it continues from the bytes already written. run() calls download(). restart() and resume()
 * each start a fresh thread, while pause() and cancel() only change the state, which the read loop
 * checks before every chunk. Listeners receive each state change, progress after each chunk, and
 * any error. size, downloaded and state are volatile with synchronized accessors, and a worker
 * that is no longer the current one stops writing.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class FileDownloader implements Runnable {

    public FileDownloader(String url, String path) throws HttpDownloadException {
        setup(url, path);
    }

    private void setup(String url, String path) throws HttpDownloadException {
        String r_http = "http://";

        if (!url.startsWith(r_http) && !url.startsWith("https://")) {
            url = r_http + url;
        }
        try {
            this.url = new URL(url);
        }
        catch (MalformedURLException ex) {
            throw new HttpDownloadException("Niepoprawny url pliku do pobrania", ex);
        }
        try {
            // new File throws NullPointerException only for a null path. Any other string is
            // accepted without checking that the directory exists.
            this.targetDir = new File(path);
        }
        catch (NullPointerException ex) {
            throw new HttpDownloadException("Niepoprawna specyfikacja katalogu składowania", ex);
        }
        // The list must exist before reset(), because reset's setState notifies listeners and
        // would fail on a null list.
        listeners = new ArrayList();
        reset();

    }

    /**
     * Returns to the start: state READY, size -1 (unknown), nothing downloaded. The setState call
     * here already notifies listeners.
     */
    private void reset() {
        setState(STATE_READY);
        setSize(UNKNOWN_SIZE);
        setDownloaded(0);
    }

    /**
     * Adding the same listener again is ignored, so each listener gets each notification once.
     */
    public void addListener(ResultCallback aListener) {
        if (listeners.contains(aListener)) {
            return;
        }
        listeners.add(aListener);
    }

    /**
     * Listeners are called on whichever thread runs download(), usually the worker.
     */
    void notifyProgress(int aProgress, int aSize) {
        if (listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                ((ResultCallback) listeners.get(i)).onProgress(aProgress, aSize);
            }
        }
    }

    private void notifyState(final int aState, final String aStateDesc) {
        if (listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                ((ResultCallback) listeners.get(i)).onMessage(aState, aStateDesc);
            }
        }
    }

    private void notifyError(Exception aError) {
        if (listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                ((ResultCallback) listeners.get(i)).onError(aError);
            }
        }
    }

    //url i plik docelowy
    private URL url; // download URL
    private File targetDir; // target
    /**
     * While this is empty, getTargetFile uses the URL's file name unchanged.
     */
    private String suffix = "";

    //tło
    private Thread worker;

    //status
    private volatile int size;
    /**
     * Bytes already written to the target file. Both the Range header and the file seek start from
     * this offset.
     */
    private volatile int downloaded;
    /**
     * Holds one of the STATE_ constants. The read loop polls it before each chunk, which is how
     * pause and cancel stop a running worker.
     */
    private volatile int state;
    private volatile Exception error;

    //Listeners
    ArrayList listeners;

    /**
     * Means the server has not yet reported a size. download() treats it as a reason to restart
     * from byte 0.
     */
    public static final int UNKNOWN_SIZE = -1;

    public synchronized int getSize() {
        return size;
    }

    public synchronized void setSize(int size) {
        this.size = size;
    }

    public synchronized int getDownloaded() {
        return downloaded;
    }

    public synchronized void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Listeners are notified while this object's lock is held, so listener code runs inside the
     * lock.
     */
    public synchronized void setState(int aState) {
        state = aState;
        notifyState(state, getStateText());
    }

    public static final int STATE_READY = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETE = 3;
    public static final int STATE_CANCELLED = 4;
    public static final int STATE_ERROR = 5;

    /**
     * Any value outside 0 to 5 gives an empty string.
     */
    public static String stateText(int astate) {
        switch (astate) {

        case STATE_READY:
            return "Gotowy do uruchomienia";
        case STATE_DOWNLOADING:
            return "Pobieranie ...";
        case STATE_PAUSED:
            return "Pobieranie wstrzymane";
        case STATE_COMPLETE:
            return "Pobieranie zakończone";
        case STATE_CANCELLED:
            return "Pobieranie przerwane";
        case STATE_ERROR:
            return "Wystąpił błąd";
        }
        return "";
    }

    public String getStateText() {
        return stateText(getState());
    }

    public synchronized void setError(Exception aError) {
        error = aError;
        notifyError(aError);
    }

    /**
     * Clears progress first, so the next download() asks for bytes=0- and rewrites the file from
     * the start.
     */
    public synchronized void restart() {
        reset();
        startWorker();
    }

    /**
     * Only changes the state. The worker leaves its loop before the next chunk without completing,
     * and the file and offset are kept, so resume continues from there.
     */
    public synchronized void pause() {
        setState(STATE_PAUSED);
    }

    /**
     * Starts a new thread at the current offset. An older worker still blocked in read() finds it
     * is no longer current and returns without writing.
     */
    public synchronized void resume() {
        startWorker();
    }

    /**
     * Once the running download() sees this state, it leaves its loop, and its finally deletes the
     * target file and resets downloaded to 0.
     */
    public synchronized void cancel() {
        setState(STATE_CANCELLED);
    }

    /**
     * Uses the last segment of the URL path, so a query string is not part of the name: the path
     * /files/a.zip gives a.zip.
     */
    private String fileName(URL url) {
        String fileName = url.getPath();
        return new File(fileName).getName();
    }

    /**
     * A non-empty suffix goes before the last extension: a.zip with suffix v2 becomes a_v2.zip,
     * a.tar.gz becomes a.tar_v2.gz, and a name without a dot, data, becomes data_v2.
     */
    public File getTargetFile() {
        String fileName = fileName(url);
        String prefix = "";
        String sufix = "";

        if (!suffix.isEmpty()) {
            int pos = fileName.lastIndexOf(".");

            if (pos > -1) {
                prefix = fileName.substring(0, pos);
                sufix = fileName.substring(pos + 1);
                fileName = prefix + "_" + suffix + "." + sufix;
            }
            else {
                fileName = fileName + "_" + suffix;
            }
        }
        return new File(targetDir, fileName);
    }

    /**
     * The thread is recorded as the current worker before it starts, so only it passes
     * isCurrentWorker from then on. Listeners see READY before the new worker sets DOWNLOADING.
     */
    private void startWorker() {
        worker = new Thread(this, "Download task");
        setState(STATE_READY);
        worker.start();
    }

    private synchronized boolean isCurrentWorker() {
        // download() may also run on the caller's thread without any worker (RemoteUpdateTask).
        return worker == null || worker == Thread.currentThread();
    }

    /**
     * Makes one attempt: open a connection asking for bytes from the current offset, check the
     * response, reconcile the known size, then copy 64 KiB chunks into the file at that offset
     * until the stream ends or the state leaves DOWNLOADING.
     */
    public void download() {
        RandomAccessFile raf = null;
        InputStream stream = null;
        File file = null;
        long timestamp = 0;

        try {
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();

            connection.setRequestProperty(
                "Range", "bytes=" + getDownloaded() + "-");

            connection.connect();
            // getLastModified returns 0 when the server sends no date, and then the file is not
            // stamped.
            timestamp = connection.getLastModified();

            // Any status outside 200 to 299 fails. 206 Partial Content, the reply to a ranged
            // request, passes.
            if (connection.getResponseCode() / 100 != 2) {
                throw new HttpDownloadException("Błąd połączenia ze wskazanym url");
            }

            int remoteFileSize = connection.getContentLength();

            // getContentLength returns -1 when no length is sent, so an unknown length fails just
            // like an empty body.
            if (remoteFileSize < 1) {
                throw new HttpDownloadException("Brak pliku pod wskazanym adresem url");
            }

            // When resuming, the remaining length must add up to the known size. With size 1000
            // and 400 done, a 600-byte body keeps the offset. A full 1000-byte body means the
            // range was not honoured, so size becomes 1000 and writing restarts at 0.
            if (getSize() == UNKNOWN_SIZE || getSize() != getDownloaded() + remoteFileSize) {
                setSize(remoteFileSize);
                setDownloaded(0);
                notifyProgress(0, getSize());
            }

            file = getTargetFile();
            // Mode "rw" creates the file if it is absent and keeps existing bytes, so writing can
            // resume at the offset.
            raf = new RandomAccessFile(file, "rw");
            raf.seek(getDownloaded());

            stream = connection.getInputStream();

            setState(STATE_DOWNLOADING);
            while (getState() == STATE_DOWNLOADING) {
                final int BUFFER_SIZE = 1024 * 64;
                byte[] buffer;

                buffer = new byte[BUFFER_SIZE];

                // read blocks until data arrives, so a pause or cancel is only noticed after the
                // current read returns.
                int read = stream.read(buffer);

                if (read == -1) {
                    break;
                }
                // Only the latest worker may write; an older one left over from pause() stops here.
                synchronized (this) {
                    if (!isCurrentWorker()) {
                        return;
                    }
                    raf.write(buffer, 0, read);
                    setDownloaded(getDownloaded() + read);
                }
                notifyProgress(getDownloaded(), getSize());
            }

            // Jeśli nie poniesiono pauzy
            if (getState() == STATE_DOWNLOADING && isCurrentWorker()) {
                // Sets the file to exactly the expected size, cutting off stale bytes left past
                // the end by an earlier, longer file.
                raf.setLength(getSize());
                setState(STATE_COMPLETE);
            }
        }
        catch (Exception ex) {
            // Only the current worker reports failures. An older worker's exception is dropped so
            // it cannot overwrite the newer download's state.
            if (isCurrentWorker()) {
                setState(STATE_ERROR);
                setError(ex);
            }
        }
        finally {
            if (raf != null) {
                try {
                    raf.close();
                    // The file is stamped only after close, so no later write in this method
                    // changes its modification time.
                    if (file != null && timestamp != 0) {
                        file.setLastModified(timestamp);
                    }
                }
                catch (Exception ex) {
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                }
                catch (Exception ex) {
                }
            }

            // Usuń plik przy anulowniu lub błędzie
            if (getState() == STATE_ERROR || getState() == STATE_CANCELLED) {
                // Partial data is removed and the offset cleared, so a later start fetches from
                // byte 0. This also runs when the failure came before the file was opened.
                getTargetFile().delete();
                setDownloaded(0);
            }
        }
    }

    /**
     * Entry point for the threads that startWorker creates. download() can also be called directly
     * on the caller's thread.
     */
    public void run() {
        download();
    }
}
