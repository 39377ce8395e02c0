package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;

import unnamed.FileDownloader;
import unnamed.Logger2;
import unnamed.ResultCallback;
import unnamed.SectionParams;

/**
 * Aktualizator programu
 *
 */
public class SoftwareUpdater {

    /** Wątek realizujący pobieranie aktualizacji programu */
    private Runnable task = null;

    /** Opisuje czy zatrzymanie wątku zostało zażądane */
    private boolean stopRequested = false;

    /** Protokół zainicjowanych pobrań */
    static FileDownloader errorLog = null;

    /** Raportowanie zdarzeń */
    static ResultCallback events = null;

    /** Katalog zdalny */
    String remoteDir = "";

    /** Nazwa pliku zdalnego */
    String remoteFile = "";

    /** Czy dozwolona jest tylko aktualizacja do nowszej wersji */
    boolean onlyUpgradeAllowed = false;

    /** Nazwa najnowszej wersji programu */
    String latestVersion = "";

    /** Katalog, do którego mają być pobierane aktualizacje */
    String localDir = "";

    /** Okres sprawdzania w sekundach, domyślnie 300 sekund */
    int checkInterval = 300;

    /** Loger zdarzeń globalnych */
    Logger2 logger = null;

	/** Numer stanowiska */
    private int posNumber = 0;
 

    /** Lista obiektów dla powiadamiania - lista obiektów notyfikowanych */
    private ArrayList listeners = null;

	/**
     * Konstruktor, do którego przekazywane są wszystkie niezbędne
     * parametry z konfiguracji
     *
     * @param number Numer stanowiska
     * @param configuration Sekcja konfiguracyjna aktualizacji
     * @param logger Protokół zdarzeń
     * @param notify Obiekt implementujący interfejs powiadamiania postępu pobierania
     */
    public SoftwareUpdater(int number, SectionParams configuration, Logger2 logger, ResultCallback notify) {
    	String[] remote = splitRemoteUrl(configuration.getStringOr("RemoteUrl", ""));
        // An empty URL gives a zero-length array and leaves both fields at "".
        if (2 == remote.length) {
            remoteDir = remote[0];
            remoteFile = remote[1];
        } else if (1 == remote.length) {
            remoteDir = "";
            remoteFile = remote[0];
        }
        localDir = configuration.getStringOr("LocalDir", "");
        onlyUpgradeAllowed = configuration.getBooleanOr("OnlyUpgradeAllowed", false);
        // The configured value is in minutes and the field holds seconds, so the default of 60
        // gives 3600. The field's initial 300 is always overwritten.
        checkInterval = Integer.valueOf(configuration.getIntOr("CheckInterval", 60)).intValue() * 60;
        this.logger = logger;
        listeners = new ArrayList();
        // The notify object passed to the constructor is registered without a duplicate or null
        // check.
        listeners.add(notify);
        posNumber = number;
    }

    /**
     * Załóż powiadomienie o dostępności wersji
     */
    public synchronized void addListener(ResultCallback listener) {
        // Duplicates are checked by identity, not equals, so adding the same listener twice has no
        // effect.
        for (int i = 0; i < listeners.size(); i ++) {
            if (listeners.get(i) == listener) {
            	return;
            }
        }
        listeners.add(listener);
        // A listener that joins after a version was found gets message 3 right away.
        if (latestVersion.length() > 0) {
        	// 3 - dostępna nowa wersja
        	listener.onMessage(3, latestVersion);
        }
    }

    /**
     * Wyłącz powiadomienie o dostępności wersji
     */
    public synchronized void removeListener(ResultCallback listener) {
    	for (int i = 0; i < listeners.size(); i ++) {
    		if (listeners.get(i) == listener) {
                // Only the first identical entry is removed.
                listeners.remove(i);
                return;
            }
        }
    }

    /**
     * Rozpowszechnianie wiadomości o dostępności nowej wersji
     */
    final synchronized void notifyUpdateAvailable() {
        if (latestVersion.length() > 0) {
            for (int i = 0; i < listeners.size(); i ++) {
            	ResultCallback listener = (ResultCallback)listeners.get(i);
                listener.onMessage(3, latestVersion);
            }
        }
    }

    /**
     * Rozpowszechnianie wiadomości o braku nowej wersji
     */
    final synchronized void notifyUpdateCleared() {
        for (int i = 0; i < listeners.size(); i ++) {
        	ResultCallback listener = (ResultCallback)listeners.get(i);
            // Message 4 goes to every listener, with no check on latestVersion.
            listener.onMessage(4, "");
        }
    }

    /**
     * Rozdzielenie adresu sieciowego na katalog i nazwę pliku zdalnego
     * @param url Adres sieciowy
     * @return Tablica zawierająca katalog i nazwę pliku zdalnego
     */
    private String[] splitRemoteUrl(String url) {
        String[] result = new String[0];
        // Rozdziel adres od nazwy
        int p = url.lastIndexOf("/");
        // A slash at index 0 is not treated as a separator, so "/pkg.zip" is kept whole as a file
        // name.
        if (p > 0) {
            String name = url.substring(p + 1);
            String dir = url.substring(0, p);
            result = new String[2];
            result[0] = dir.trim();
            result[1] = name.trim();
        } else if (url.length() > 0) {
            result = new String[1];
            result[0] = url.trim();
        }
        return result;
    }

    /**
     * Zwraca pełną nazwę zdalnego pliku wraz z katalogiem
     * @return Pełny adres sieciowy dla pliku ze zdalną aktualizacją.
     */
    final String getFullRemoteUrl() {
        String url = "";
        // Returns "" unless both parts are set, so a URL without a slash never produces a full
        // address.
        if (remoteDir.length() > 0 && remoteFile.length() > 0) {
            url = remoteDir + "/" + remoteFile;
        }
        return url;
    }

    /**
     * Zwraca pełną nazwę zdalnego pliku wraz ze specyficznym katalogiem
     * dla danego stanowiska
     * @return Pełny adres sieciowy dla pliku ze zdalną aktualizacją.
     */
    final String getPosRemoteUrl() {
        String url = "";
        if (remoteDir.length() > 0 && remoteFile.length() > 0) {
            // For example, directory "d", file "f" and station 7 give "d/pos_7/f".
            url = remoteDir + "/pos_" + Integer.toString(posNumber) + "/" + remoteFile;
        }
        return url;
    }

    /**
     * Rozpocznij pobieranie aktualizacji
     */
    public void start() {
        // This check is unsynchronized, and start is not called again after stop, because task is
        // never cleared.
        if (null != task) {
            return;
        }

        // Wybierz zadanie w zależności od tego, czy podano katalog zdalny
        if (remoteDir.length() == 0) {
            // An empty remote directory selects the local task. This also covers a URL that has no
            // slash.
            task = new LocalUpdateTask(this);
        } else {
        	task = new RemoteUpdateTask(this);
        }
        Thread activity = new Thread(task);
        // The daemon thread does not keep the JVM alive on exit.
        activity.setDaemon(true);
        activity.setName("PcPos7 SoftwareUpdate");
        activity.start();
    }

    /**
     * Zakończ pobieranie aktualizacji
     */
    public void stop() {
        // Only sets a flag; the task has to poll isStopRequested itself.
        requestStop();
    }

    /**
     * Zażądaj zatrzymania wątku
     */
    final synchronized void requestStop() {
        stopRequested = true;
    }

    /**
     * Sprawdza czy zażądano zatrzymania wątku
     * @return true jeżeli zażądano zatrzymania
     */
    final synchronized boolean isStopRequested() {
        return stopRequested;
    }

    /**
     * Czy program może przejść na podaną wersję: with OnlyUpgradeAllowed only a newer version than
     * the running one, otherwise any other version.
     */
    final boolean isWanted(int[] version) {
        if (null == version) {
            return false;
        }
        int[] current = MainApplication.getVersionParts();
        if (!onlyUpgradeAllowed) {
            return !java.util.Arrays.equals(version, current);
        }
        for (int i = 0; i < version.length; i ++) {
            int part = i < current.length ? current[i] : 0;
            if (version[i] != part) {
                return version[i] > part;
            }
        }
        return false;
    }

    /**
     * Zapamiętaj wersję gotową do instalacji; listeners hear of a version only once.
     */
    final void setLatestVersion(int[] version) {
        String marker = joinVersion(version);
        if (!marker.equals(latestVersion)) {
            latestVersion = marker;
            notifyUpdateAvailable();
        }
    }

    /**
     * Brak wersji do instalacji; listeners hear of it only when a version was announced before.
     */
    final void clearLatestVersion() {
        if (latestVersion.length() > 0) {
            latestVersion = "";
            notifyUpdateCleared();
        }
    }

    /**
     * Czekaj okres sprawdzania, przerywając po żądaniu zatrzymania.
     */
    final void waitForNextCheck() {
        for (int i = 0; i < checkInterval && !isStopRequested(); i ++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Połącz numer aktualnej wersji w łańcuch znakowy
     */
    static String joinVersion(int[] entries) {
        String marker = "";
        if (null == entries) {
            return "";
        }
        // For example, {7, 2, 15} gives "7.2.15".
        for (int i = 0; i < entries.length; i ++) {
            if (i > 0) {
                marker += ".";
            }
            marker += new Integer(entries[i]).toString();
        }
        return marker;
    }
}
