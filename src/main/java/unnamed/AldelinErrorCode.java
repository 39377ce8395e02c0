/*
 * Describes one numeric error code reported for a fiscal printer, together with the printer object
 * it belongs to. isRecoverable and getDescription both read only code. The recoverable set is 52
 * to 58, 82 to 84 and 1000 to 1058, and each of those values has its own case in the description
 * switch, so every recoverable code yields non-empty text. The only other described code is 9999,
 * which is not recoverable.
 */
package unnamed;

/**
 * Instances never change after construction, because both fields are final and nothing reassigns
 * them.
 */
class AldelinErrorCode implements ErrorCode4
{
  // local definitions
  final int code;

  // references
  final FiscalPrinterAldelinQuarto2 owner;

  // ************************************************************************
  // constructor
  // ************************************************************************
  AldelinErrorCode(FiscalPrinterAldelinQuarto2 owner, int code)
  {
    // Both arguments are stored without checks, so any int is accepted as code. A code outside
    // every case later reads as not recoverable with an empty description.
    this.owner = owner;
    this.code = code;
  }

  // ************************************************************************
  //                      isRecoverable
  // ************************************************************************
  @Override
  public boolean isRecoverable()
  {
    // All three ranges are inclusive. 52, 58, 84, 1000 and 1058 return true. 51, 59, 81, 85, 999,
    // 1059, 9999 and any negative code return false.
    if( ( code >= 52 && code <= 58 )
    || ( code >= 82 && code <= 84 )
    || ( code >= 1000 && code <= 1058 ) ) return true;
    else return false;
  }

  // ************************************************************************
  //                       getDescription
  // ************************************************************************
  @Override
  public String getDescription()
  {
    // Each text is looked up in MessageBundle13 on every call, under a key that starts with
    // TFiscalPrinterAldelinQuarto.
    switch( code )
    {
      // Codes 52 to 58 and 82 to 84 are the recoverable codes below 1000. The gap from 59 to 81
      // has no case and falls through to the default.
      case 52:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Niepusta_tablica_wycen" );
      case 53:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Wartosc_niezgodna_z_wycena" );
      case 54:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Brak_wyceny_leku" );
      case 55:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Brak_opisu_leku" );
      case 56:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_kwoty_OPLATA" );
      case 57:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Przepelnienie_tablicy_wycen" );
      case 58:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Paragon_offline_pelny" );
      case 82:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Niedozwolony_rozkaz" );
      case 83:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Zla_wartosc_kaucji" );
      case 84:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Przekroczona_liczba_wyslanych_napisow" );
      // This is the start of the 1000 to 1058 block. Every value in it has a case, matching the
      // last range in isRecoverable.
      case 1000:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_inicjalizacji" );
      case 1001:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Uszkodzenie_pamieci_RAM" );
      case 1002:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Paragon_jest_juz_rozpoczety" );
      case 1003:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Brak_identyfikatora_stawki_PTU" );
      case 1004:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nieprawidlowy_rabat" );
      case 1005:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nieprawidlowe_dane" );
      case 1006:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Drukarka_nie_jest_w_trybie_fiskalnym" );
      case 1007:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nie_zaprogramowane_stawki_PTU" );
      case 1008:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Pamiec_fiskalna_pelna" );
      case 1009:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nieprawidlowa_suma_kontrolna_pamieci_RAM" );
      case 1010:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nieprawidlowa_suma_kontrolna_bazy_danych" );
      case 1011:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nieprawidlowa_suma_kontrolna_naglowka" );
      case 1012:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nieprawidlowa_suma_kontrolna_nazwy_kasjera" );
      case 1013:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nieprawidlowa_suma_kontrona_numeru_kasy" );
      case 1014:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nie_powiodlo_sie_uaktualnienie_danych" );
      case 1015:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nie_zaprogramowany_numer_unikatowy" );
      case 1016:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Brak_pamieci_fiskalnej" );
      case 1017:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Brak_mechanizmu_drukujacego" );
      case 1018:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Brak_wyswietlacza" );
      case 1019:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Pamiec_fiskalna_zostala_wymieniona" );
      case 1020:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Identyczne_stawki_PTU_sa_juz_zaprogramowane" );
      case 1021:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Urzadzenie_jest_w_trybie_tylko_do_odczytu" );
      case 1022:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nierozpoznany_rozkaz" );
      case 1023:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nieprawidlowy_rozkaz" );
      case 1024:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nieprawidlowy_zakres_raportu" );
      case 1025:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Brak_danych_raportu_w_podanym_zakresie" );
      case 1026:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Przepelnienie_bufora_transmisji" );
      case 1027:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Niezakonczony_tryb_fiskalny" );
      case 1028:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Uszkodzenie_pamieci_fiskalnej" );
      case 1029:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Przekroczony_limit_ograniczen_pamieci_fiskalnej" );
      case 1030:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Uszkodzona_mapa_pamieci_fiskalnej" );
      case 1031:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Rozkaz_wyslany_w_niewlasciwym_trybie" );
      case 1032:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nieprawidlowy_wskaznik_ramki" );
      case 1033:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Pamiec_fiskalna_jest_zajeta" );
      case 1034:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Drukarka_fiskalna_jest_zajeta" );
      // 1035 and 1036 return a literal question mark instead of a bundle text, so they are
      // non-empty but give no readable description.
      case 1035:  return "?";
      case 1036:  return "?";
      case 1037:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Brak_papieru" );
      case 1038:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_zapisu_kopii_elektronicznej" );
      case 1039:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_instalacji_karty_pamieci" );
      case 1040:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Karta_pamieci_zostala_zamknieta" );
      case 1041:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_weryfikacji_kopii_elektronicznej" );
      case 1042:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Pamiec_podreczna_pelna" );
      case 1043:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Nie_zapisano_kopii_elektronicznej" );
      case 1044:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_wydruku_kopii_elektronicznej" );
      case 1045:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Brak_karty" );
      case 1046:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Brak_danych" );
      case 1047:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Brak_gotowosci_karty" );
      case 1048:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_zamkniecia_karty" );
      case 1049:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_otwarcia_karty" );
      case 1050:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_pliku_id.txt" );
      case 1051:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_pliku_no.txt" );
      case 1052:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_odtwarzania_bazy_plikow" );
      case 1053:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_hasla_karty_pamieci" );
      case 1054:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Brak_dostepu" );
      case 1055:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_pamieci_podrecznej" );
      // 1055 and 1056 share the same bundle key, so both codes show the same text.
      case 1056:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_pamieci_podrecznej" );
      case 1057:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_bazy_kart_kopii_elektronicznej" );
      case 1058:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_bazy_plikow_kopii_elektronicznej" );
      // 9999 has a text but lies outside every range in isRecoverable. It is the one described
      // code reported as not recoverable.
      case 9999:  return MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinQuarto.Blad_fatalny_drukarki" );
      // Any other code, including negatives and 59 to 81, gets an empty string. Every such code is
      // also rejected by isRecoverable.
      default:    return "";
    }
  }

}
