package unnamed;

import java.util.BitSet;

/**
 * Parametry polaczenia z serwerem FTP i harmonogramu wymiany plikow zadan kasy.
 */
public class FtpConfig {
    /** adres serwera */
    public String host;
    /** port serwera */
    public int port = 21;
    /** uzytkownik */
    public String login;
    /** haslo */
    public String password;
    /** katalog na serwerze */
    public String remoteDirectory;

    /** czy wymiana jest wlaczona */
    public boolean enabled;
    /** tryb pasywny polaczenia */
    public boolean passive;
    /** tryb wymiany */
    public int transferMode;
    /** poczatek okna wymiany (HH:mm) */
    public String transferTimeStart;
    /** koniec okna wymiany (HH:mm) */
    public String transferTimeFinish;
    /** dni wymiany */
    public BitSet transferDays = new BitSet();
    /** dni aktywne */
    public BitSet enabledDays = new BitSet();

    /** czy zadania sa pobierane z plikow REQ/REC wskazanych w CFG.txt */
    public boolean requestMode;
    /** czy po wyslaniu podsumowania zmienic nazwe pliku zadania na "_..." */
    public boolean renameAfterSend;
    /** raporty pobierane przy kazdej wymianie (numery bitow jak w TaskProcessor.addConfigTasks) */
    public BitSet reportBits = new BitSet();
    /** eksporty wykonywane przy kazdej wymianie (numery bitow jak w TaskProcessor.addConfigTasks) */
    public BitSet exportBits = new BitSet();
    /** stan bitow, przy ktorym kasa jest zajeta */
    public BitSet busyBits = new BitSet();
    /** stan bitow, przy ktorym kasa jest wolna; wymiana rusza, gdy oba zbiory sa rowne */
    public BitSet idleBits = new BitSet();
    /** minimalny odstep miedzy kolejnymi wymianami w minutach */
    public int timeoutMinutes;
}
