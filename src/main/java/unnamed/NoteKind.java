/*
 * Assigns each note kind a fixed integer id, and getValue returns that id. The ids are not
 * contiguous, and 6–9, 11, 23 and 30 are among the gaps.
 */
package unnamed;

public enum NoteKind
  {
  kolnotNotatki(0),
  kolnotUwagiDoDostaw(1),
  kolnotStareCeny(2),
  kolnotPlikZdjecia(3),
  kolnotStaraCenaZak(4),
  kolnotLimitJedenDrugiemu(5),
  kolnotEmperia(10),
  kolnotAtrGastro0(12),
  kolnotAtrGastro1(13),
  kolnotAtrGastro2(14),
  kolnotAtrGastro3(15),
  kolnotAtrGastro4(16),
  kolnotAtrGastro5(17),
  kolnotAtrGastro6(18),
  kolnotAtrGastro7(19),
  kolnotAtrGastro8(20),
  kolnotAtrGastro9(21),
  kolnotKosztTransportu(24),
  kolnotKosztPrzechowywania(25),
  kolnotKosztInny(26),
  kolnotExtTowId(27),
  kolnotGastroSerwis(28),
  kolnotNrDrukarek(29),

  /**
   * These entries are declared after id 29 but carry lower or higher ids. For example,
   * kolnotNotatki2 has id 22. As a result, ordinal() does not follow getValue().
   */
  kolnotNotatki2(22),
  kolnotNotatki3(31),
  kolnotNotatki4(32),
  kolnotNotatki5(34),
  kolnotNotatki100(129),
  kolnotDanieNaWage(130),
  kolnotZestawJakoReceptura(131),
  kolnotUslugaGastronomiczna(132),
  kolnotUslugaCateringowa(133),

  kolnotNazwaWSklepieInternetowym(135),
  kolnotWyprzDoKiedyPrzyjecie(137),
  kolnotAktywnyWSklepieInternetowym(138),
  kolnotPodlegaOO(139),
  kolnotPodlegaMPP(140),
  kolnotPytacOWyslanieNaDrukarki(141),
  kolnotLokalizacja(142),
  kolnotTowarZMobilnegoMagazyniera(143),
  kolnotNazwaBotaniczna(144),
  kolnotKodGl2KodEANSklepInter(145),
  ;
  private NoteKind( int id )
    {
    value = id;
    }
  /**
   * This initializer runs before the constructor body, so value always ends up holding the id
   * passed in.
   */
  private int value = 0;
  public int getValue() { return value; }
  }
