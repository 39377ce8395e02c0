-- Stand-in of the PC Market 7.2 back-office database (another program): the rows that the back office holds for a POS to start.
insert into Kasa (MagId, Numer, Nazwa, Rodzaj, Typ, Aktywny, Stanowisko) values (1, 1, 'Kasa 1', 3, 'DF_PC_POS_7', 1, 'KASA1');
insert into Waluta (Kod, Nazwa, Kurs, Znaczenie, Aktywny, CentrWalId) values ('PLN', 'Złoty polski', 1, 3, 1, 1);
insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('PosPaymentForm', '1', '10Gotówka');
insert into Uzytkownik (Identyfikator, Haslo, Nazwisko, Aktywny, NrKasjera, KodKasjera) values ('KASJER', '204236058081225091117113', 'Kasjer', 1, 1, '');
insert into Uprawnienie (UzId, Rodzaj) values (1, 57);
