/*
 * Helpers for the replication protocol. readRecipientCount scans a config file for the
 * recipient-count entry. commandName maps each ReplCommand to the Function name sent to the
 * server, and buildRequest wraps that name in a new FieldStruct. isSuccessful reads the Result
 * flag of a reply. Because buildRequest goes through commandName, a command that has no case in
 * the switch cannot be sent and fails with ServerException3. The request's Params part is added by
 * callers such as ServerRequestTask, not here.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ServerException3;

/**
 * Dodatkowe funkcje i stałe
 *
 */
public class PcmReplUtils {

    /**
     * Odczytuje liczbę odbiorców w sieci sklepów na podstawie pliku
     * konfiguracyjnego.
     * @param filename Nazwa pliku konfiguracyjnego.
     * @return Zwraca liczbę odbiorców w sieci lub -1 jeśli
     * plik nie może być odczytany albo nie zawiera tej wartości.
     */
    public static int readRecipientCount(String filename)
            throws FileNotFoundException{
        
        // Opening happens before the try, so a missing file throws FileNotFoundException to the
        // caller instead of returning -1.
        RandomAccessFile f = new RandomAccessFile(filename, "r");
        try{
            // The key is lowercase and includes the colon, and each line is lowercased before
            // searching, so "NrOdbiorcyWSieciSklepow: 12" matches but a key with spaces inside
            // does not.
            String token = "nrodbiorcywsiecisklepow:";

            // RandomAccessFile.readLine turns each byte into one char without charset decoding and
            // returns null at end of file, which ends the loop.
            String line = f.readLine();
            while(line != null){
                // The index is found in the lowercased copy and then used to cut the original
                // line, so the value keeps its own casing and spacing.
                int posStart = line.toLowerCase().indexOf(token);
                if(posStart != -1){
                    // For "NrOdbiorcyWSieciSklepow: 12 " the text after the colon is " 12 ", and
                    // trim makes it "12". The first matching line wins.
                    String recipientStr =
                            line.substring(posStart + token.length()).trim();
                    // A value that is not an integer, such as "12a", throws NumberFormatException,
                    // which the catch below turns into -1.
                    return Integer.parseInt(recipientStr);
                }
                
                line = f.readLine();
            }
            // Reached when no line contains the key, including for an empty file.
            return -1;
        }catch(Throwable e){
            e.printStackTrace();
            // Any error while reading or parsing is printed and reported as -1, so callers cannot
            // tell a bad value from a missing one.
            return -1;
            
        }finally{
            // Runs on every path, including the returns inside the try, so the file is always
            // closed. A close error is printed and not rethrown.
            try{
                f.close();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Zwraca nazwę zasobu w bazie danych
     * @return Nazwę zasobu w bazie danych
     */
    public static String getResourceName(){
        // Always the same constant, so each caller gets the same resource name.
        return "PcmReplResource";
    }

    /**
     * Zwraca nazwę rozkazu do serwera.
     * @param command Rozkaz
     * @return Nazwa rozkazu
     * @throws unnamed.ServerException3 Podano nieznany rozkaz
     */
    static String commandName(ReplCommand command) throws ServerException3{
        // Each returned string becomes the request's "Function" value as it is. Each one spells
        // its constant's own name, and the only variation is whether the first letter is
        // upper-cased. A null command throws NullPointerException at the switch, before any case
        // is tried.
        switch (command) {
            case startSession:
                // Each call builds a new String instance, so callers must compare results with
                // equals, not ==.
                return new String("StartSession");
            case clStartSession:
                // The only name in this first block that keeps its lowercase first letter. Every
                // other case down to readSklepPozDok is sent capitalized, e.g. startSession as
                // StartSession.
                return new String("clStartSession");
            case stopSession:
                return new String("StopSession");
            case sendAndReadTime:
                return new String("SendAndReadTime");
            case sendExceptionTab:
                return new String("SendExceptionTab");
            case readArtykuly:
                return new String("ReadArtykuly");
            case readAsortymenty:
                return new String("ReadAsortymenty");
            case readFormyPlatnPcm:
                return new String("ReadFormyPlatnPcm");
            case readFormyPlatnPos7:
                return new String("ReadFormyPlatnPos7");
            case readJednMiary:
                return new String("ReadJednMiary");
            case readKategorie:
                return new String("ReadKategorie");
            case readKontrahentow:
                return new String("ReadKontrahentow");
            case readKorektyKontrahentow:
                return new String("ReadKorektyKontrahentow");
            case readKorektyTowarow:
                return new String("ReadKorektyTowarow");
            case readParametry:
                return new String("ReadParametry");
            case readRegulyRabatowe:
                return new String("ReadRegulyRabatowe");
            case readStawkiVat:
                return new String("ReadStawkiVat");
            case readSzablonyMenu:
                return new String("ReadSzablonyMenu");
            case readTowaryPelneDane:
                return new String("ReadTowaryPelneDane");
            case readTowaryTylkoCeny:
                return new String("ReadTowaryTylkoCeny");
            case readUzytkownicy:
                return new String("ReadUzytkownicy");
            case readWaluty:
                return new String("ReadWaluty");
            case readWzorceReceptur:
                return new String("ReadWzorceReceptur");
            case readFormatyKodowWazonych:
                return new String("ReadFormatyKodowWazonych");
            case readKolejnyHarmWpis:
                return new String("ReadKolejnyHarmWpis");
            case readHarmCeny:
                return new String("ReadHarmCeny");
            // Constants are listed in no fixed order. Adding a ReplCommand needs its own case,
            // because no rule derives the name and the default throws.
            case sendArtykulZeSklepu:
                return new String("SendArtykulZeSklepu");
            case sendDokumentZeSklepu:
                return new String("SendDokumentZeSklepu");
            case sendPozDokZeSklepu:
                return new String("SendPozDokZeSklepu");
            case sendKoniecDokZeSklepu:
                return new String("SendKoniecDokZeSklepu");
            case sendKaseZeSklepu:
                return new String("SendKaseZeSklepu");
            case sendKontrahentaZeSklepu:
                return new String("SendKontrahentaZeSklepu");
            case sendMagazynZeSklepu:
                return new String("SendMagazynZeSklepu");
            case sendParagonZeSklepu:
                return new String("SendParagonZeSklepu");
            case sendTowarZeSklepuPelneDane:
                return new String("SendTowarZeSklepuPelneDane");
            case sendTowarZeSklepuTylkoCeny:
                return new String("SendTowarZeSklepuTylkoCeny");
            case sendTowarZeSklepuTylkoIstw:
                return new String("SendTowarZeSklepuTylkoIstw");
            case sendUzytkownikaZeSklepu:
                return new String("SendUzytkownikaZeSklepu");
            case sendWaluteZeSklepu:
                return new String("SendWaluteZeSklepu");
            case readKonfiguracjaReplikacji:
                return new String("ReadKonfiguracjaReplikacji");
            case readPlikiEdi:
                return new String("ReadPlikiEdi");
            case deletePlikiEdi:
                return new String("DeletePlikiEdi");
            case sendPlikEdi:
                return new String("SendPlikEdi");
            case sendCzasyReplikacji:
                return new String("SendCzasyReplikacji");
            case sendAsortymentZeSklepu:
                return new String("SendAsortymentZeSklepu");
            case finishAsortymentyZeSklepu:
                return new String("FinishAsortymentyZeSklepu");
            case sendZaleglePowiazaniaOpakowanZeSklepu:
                return new String("SendZaleglePowiazaniaOpakowanZeSklepu");
            case readKursWaluty:
                return new String("ReadKursWaluty");
            case sendPrtMagZeSklepu:
                return new String("SendPrtMagZeSklepu");
            case readNoweRegulyRabatowe:
                return new String("ReadNoweRegulyRabatowe");
            case sendMessage:
                return new String("SendMessage");
            // The three day-settlement commands map to three distinct names, each sent as its own
            // Function value.
            case sendDzienRozlZeSklepuPoczatek:
                return new String("SendDzienRozlZeSklepuPoczatek");
            case sendDzienRozlZeSklepuStanPrtMag:
                return new String("SendDzienRozlZeSklepuStanPrtMag");
            case sendDzienRozlZeSklepuKoniec:
                return new String("SendDzienRozlZeSklepuKoniec");
            case readSkladnikiZestawow:
                return new String("ReadSkladnikiZestawow");
            case sendNaZakonczenieEksportu:
                return new String("SendNaZakonczenieEksportu");
            // The CentralaCentral variant maps to a separate name from sendNaZakonczenieEksportu,
            // not to a parameter of it.
            case sendNaZakonczenieEksportuCentralaCentral:
                return new String("SendNaZakonczenieEksportuCentralaCentral");
            case readRegulyPunktowe:
                return new String("ReadRegulyPunktowe");
            case readRozliczeniaCentralne:
                return new String("ReadRozliczeniaCentralne");
            case readPlikiObce:
                return new String("ReadPlikiObce");
            case deletePlikiObce:
                return new String("DeletePlikiObce");
            case sendPlikObcy:
                return new String("SendPlikObcy");
            case readKontrakty:
                return new String("ReadKontrakty");
            case readDok:
                return new String("ReadDok");
            case readPozDok:
                return new String("ReadPozDok");
            case readTekstyReklamacji:
                return new String("ReadTekstyReklamacji");
            case readReklamacjeCentralne:
                return new String("ReadReklamacjeCentralne");
            case readTekstyDokumentow:
                return new String("ReadTekstyDokumentow");
            case readParagonyZreplikowane:
                return new String("ReadParagonyZreplikowane");
            case readSklepDok:
                return new String("ReadSklepDok");
            case readSklepPozDok:
                return new String("ReadSklepPozDok");
                
            // From here to SendPrtMagDuzaZeSklepuKoniec the casing is mixed: sendSklepZeSklepu
            // keeps its lowercase s, while sendSklepUzytkownikaZeSklepu is sent as
            // SendSklepUzytkownikaZeSklepu. Copy each exact string rather than following a
            // pattern.
            case sendSklepZeSklepu:
                return new String("sendSklepZeSklepu");
            case sendSklepMagazynZeSklepu:
                return new String("sendSklepMagazynZeSklepu");
            case sendSklepUzytkownikaZeSklepu:
                return new String("SendSklepUzytkownikaZeSklepu");
            case sendSklepWaluteZeSklepu:
                // Kept lowercase, unlike sendSklepKaseZeSklepu just below, which is sent
                // capitalized.
                return new String("sendSklepWaluteZeSklepu");
            case sendSklepKaseZeSklepu:
                return new String("SendSklepKaseZeSklepu");
                
            case sendSklepArtykulZeSklepu:
                return new String("SendSklepArtykulZeSklepu");
            case sendSklepTowarZeSklepuPelneDane:
                return new String("SendSklepTowarZeSklepuPelneDane");
                
            case sendSklepKontrahentaZeSklepu:
                return new String("SendSklepKontrahentaZeSklepu");
                
            case sendSklepDokumentZeSklepu:
                return new String("SendSklepDokumentZeSklepu");
                
            case sendSklepPozDokZeSklepu:
                return new String("SendSklepPozDokZeSklepu");
                
            case sendKoniecSklepDokZeSklepu:
                return new String("SendKoniecSklepDokZeSklepu");
                
            case sendSklepPrtMagZeSklepu:
                return new String("SendSklepPrtMagZeSklepu");
                
            case sendSklepParagonZeSklepu:
                return new String("SendSklepParagonZeSklepu");
                
            case sendSklepDzienRozlZeSklepu:
                return new String("SendSklepDzienRozlZeSklepu");
                
            case sendDwTypDokZKonsoli:
                return new String("SendDwTypDokZKonsoli");
                
            case sendDwDataZKonsoli:
                return new String("SendDwDataZKonsoli");
                
            case sendDwSprzedazZKonsoli:
                // Kept lowercase, although its two neighbours SendDwTypDokZKonsoli and
                // SendDwDataZKonsoli are capitalized.
                return new String("sendDwSprzedazZKonsoli");
                
            case sendDostawceZeSklepu:
                return new String("SendDostawceZeSklepu");
                
            case sendSklepDostawceZeSklepu:
                return new String("SendSklepDostawceZeSklepu");
                
            case readIloscRozPrtMag:
                return new String("ReadIloscRozPrtMag");
                
            case sendPrtMagDuzaZeSklepuPoczatek:
                // The three SendPrtMagDuza names share a stem and differ only in their last word,
                // so each is a separate Function value.
                return new String("SendPrtMagDuzaZeSklepuPoczatek");
                
            case sendPrtMagDuzaZeSklepuRozliczenia:
                return new String("SendPrtMagDuzaZeSklepuRozliczenia");
                
            case sendPrtMagDuzaZeSklepuKoniec:
                return new String("SendPrtMagDuzaZeSklepuKoniec");
                
            case sendTymczasowyCzasEksportu:
                // From this case through readKthParam, every name keeps the lowercase first letter
                // of its constant.
                return new String("sendTymczasowyCzasEksportu");
                
            case readLastSklepKontrId:
                return new String("readLastSklepKontrId");
                
            case readLastSklepTowId:
                return new String("readLastSklepTowId");
                
            case readLastSklepDokId:
                return new String("readLastSklepDokId");
                
            case readLastSklepParId:
                return new String("readLastSklepParId");
                
            case readSklepKontrahentow:
                return new String("readSklepKontrahentow");
                
            case readSklepTowary:
                return new String("readSklepTowary");
                
            case readSklepArtykuly:
                return new String("readSklepArtykuly");
                
            case readSklepUzytkownicy:
                return new String("readSklepUzytkownicy");
                
            case readSklepWaluty:
                return new String("readSklepWaluty");
                
            case readSklepKasy:
                return new String("readSklepKasy");
                
            case readSklepMagazyny:
                return new String("readSklepMagazyny");
                
            case readSklepReguly:
                return new String("readSklepReguly");
                
            case readPlikiUpgradeu:
                return new String("readPlikiUpgradeu");
                
            case readSklepDzienRozl:
                return new String("readSklepDzienRozl");
                
            case readSklepPrtMag:
                return new String("readSklepPrtMag");
                
            case readSklepRozPrtMag:
                return new String("readSklepRozPrtMag");
                
            case readSklepStanPrtMag:
                return new String("readSklepStanPrtMag");
                
            case readSklepSzczegPrtMag:
                return new String("readSklepSzczegPrtMag");
                
            case readSklepDokId:
                return new String("readSklepDokId");
                
            case readSklepDokIdIlosc:
                return new String("readSklepDokIdIlosc");
                
            case readSklepRozlicza:
                return new String("readSklepRozlicza");
                
            case readSklepZaleznosc:
                return new String("readSklepZaleznosc");
                
            case readRodzajeStrat:
                return new String("readRodzajeStrat");
                
            case readKontoLoj:
                return new String("readKontoLoj");
                
            case readSklepKontoLoj:
                return new String("readSklepKontoLoj");
                
            case sendKontoLojZeSklepu:
                return new String("sendKontoLojZeSklepu");
                
            case sendSklepKontoLojZeSklepu:
                return new String("sendSklepKontoLojZeSklepu");
                
            case readLastSklepKontoId:
                return new String("readLastSklepKontoId");
                
            case sendNowaRegulaRabatowaZeSklepu:
                return new String("sendNowaRegulaRabatowaZeSklepu");
                
            case sendRapWartPoczZeSklepu:
                return new String("sendRapWartPoczZeSklepu");
                
            case readGrupaAkcyzowa:
                return new String("readGrupaAkcyzowa");
                
            case sendGrupaAkcyzowaZeSklepu:
                return new String("sendGrupaAkcyzowaZeSklepu");
                
            case sendSklepGrupaAkcyzowaZeSklepu:
                return new String("sendSklepGrupaAkcyzowaZeSklepu");
                
            case readNrRej:
                return new String("readNrRej");
                
            case sendNrRejZeSklepu:
                return new String("sendNrRejZeSklepu");
                
            case sendSklepNrRejZeSklepu:
                return new String("sendSklepNrRejZeSklepu");
                
            case sendRolaZeSklepu:
                return new String("sendRolaZeSklepu");
                
            case sendSklepRolaZeSklepu:
                return new String("sendSklepRolaZeSklepu");
                
            case sendZapiszZaleglePowKontLoj:
                return new String("sendZapiszZaleglePowKontLoj");
                
            case readCentralaCentralTowaryPelneDane:
                // The CentralaCentral read commands have their own names, separate from
                // readTowaryPelneDane, readDok and the rest, so each must keep its distinct
                // string.
                return new String("readCentralaCentralTowaryPelneDane");
                
            case readCentralaCentralKontrahentPelneDane:
                return new String("readCentralaCentralKontrahentPelneDane");
                
            case readCentralaCentralKontrakty:
                return new String("readCentralaCentralKontrakty");
                
            case readCentralaCentralDok:
                return new String("readCentralaCentralDok");
                
            case readCentralaCentralPozDok:
                return new String("readCentralaCentralPozDok");
                
            case readCentralaCentralKolejnyHarmWpis:
                return new String("readCentralaCentralKolejnyHarmWpis");
                
            case readCentralaCentralHarmCeny:
                return new String("readCentralaCentralHarmCeny");
                
            case readRole:
                return new String("readRole");
                
            case readSklepRole:
                return new String("readSklepRole");
                
            case readKraje:
                return new String("readKraje");
                
            case sendSkladnikiWzorcaZeSklepu:
                return new String("sendSkladnikiWzorcaZeSklepu");
                
            case readTypOs:
                return new String("readTypOs");
                
            case readSklepTypOs:
                return new String("readSklepTypOs");
                
            case sendTypOsZeSklepu:
                return new String("sendTypOsZeSklepu");
                
            case readSklepZgoda:
                return new String("readSklepZgoda");
                
            case readZgoda:
                return new String("readZgoda");
                
            case sendZgodaZeSklepu:
                return new String("sendZgodaZeSklepu");
                
            case readStanZgody:
                return new String("readStanZgody");
                
            case sendZdarzOsZeSklepu:
                return new String("sendZdarzOsZeSklepu");
                
            case sendPanelZeSklepu:
                return new String("sendPanelZeSklepu");
                
            case readPanele:
                return new String("readPanele");
            case readKorektyOsobaKontrahentow:
                return new String("readKorektyOsobaKontrahentow");
            case readProfilePartii:
                return new String("readProfilePartii");
            case readSklepyCentrNaModemach:
                return new String("readSklepyCentrNaModemach");
            case sendBankiZeSklepu:
                return new String("sendBankiZeSklepu");
            case sendKontaBankoweZeSklepu:
                return new String("sendKontaBankoweZeSklepu");
            case sendFormPlatnPos7ZeSklepu:
                return new String("sendFormPlatnPos7ZeSklepu");
            case sendOplataZeSklepu:
                return new String("sendOplataZeSklepu");
            case sendSklepOplataZeSklepu:
                return new String("sendSklepOplataZeSklepu");
            case readCentralneWyciagiBankowe:
                return new String("readCentralneWyciagiBankowe");
            case readBanki:
                return new String("readBanki");
            case readKontaBankowe:
                return new String("readKontaBankowe");
            case readOplata:
                return new String("readOplata");
            case readDefinicjaKodu:
                return new String("readDefinicjaKodu");
            case sendDefinicjaKoduZeSklepu:
                return new String("sendDefinicjaKoduZeSklepu");
            case readMarzownik:
                return new String("readMarzownik");
            case readFrazy:
                return new String("readFrazy");
            case sendFrazySeSklepu:
                // Like every case, it returns the constant's name verbatim, so the string must
                // keep that exact spelling.
                return new String("sendFrazySeSklepu");
            case readKthParam:
                return new String("readKthParam");
                
            default:
                // Reached for any constant without a case above. buildRequest passes this
                // exception on, so no request is built.
                throw new ServerException3("Nieprawidłowy typ rozkazu");
        }
        
    }

    /**
     * Tworzy podany rozkaz do serwera.
     * @param command Rozkaz
     * @return Nowy rozkaz do serwera
     * @throws unnamed.ServerException3 Podano nieznany rozkaz
     */
    public static FieldStruct buildRequest(
            ReplCommand command) throws ServerException3{
        
        // The new struct holds only Function. Params is set later by the caller, e.g.
        // ServerRequestTask, after this returns.
        FieldStruct request = new FieldStruct();
        request.setString(
                "Function",
                PcmReplUtils.commandName(command));
        
        return request;
    }

    /**
     * Czy odpowiedź serwera zakończyła się sukcesem?
     * @param result Odpowiedź serwera na zapytanie.
     * @return Zwraca wartość <code>true</code> jeśli serwer pomyślnie
     *  przetworzył zapytanie lub <code>false</code> w przypadku
     * błędu.
     */
    public static boolean isSuccessful(FieldAccessor result){
        try {
            // A reply with no readable Result field raises DataException, which is swallowed, so
            // the reply counts as a failure. A null reply is not caught here and throws
            // NullPointerException.
            return result.getBoolean("Result");
        } catch (DataException e) {
        }

        return false;
    }
}
