-- Stand-in of the PC Market 7.2 back-office database (another program): the rows that the back office holds for a POS to start.
insert into Kasa (MagId, Numer, Nazwa, Rodzaj, Typ, Aktywny, Stanowisko) values (1, 1, 'Kasa 1', 3, 'DF_PC_POS_7', 1, 'KASA1');
insert into Waluta (Kod, Nazwa, Kurs, Znaczenie, Aktywny, CentrWalId) values ('PLN', 'Złoty polski', 1, 3, 1, 1);
insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('PosPaymentForm', '1', '10Gotówka');
insert into Uzytkownik (Identyfikator, Haslo, Nazwisko, Aktywny, NrKasjera, KodKasjera) values ('KASJER', '204236058081225091117113', 'Kasjer', 1, 1, '');
insert into Uprawnienie (UzId, Rodzaj) values (1, 57);
-- the settings program's "find the customer by NIP on new documents" (0: an invoice's buyer is chosen from the customer list; 1: asked for by NIP first)
insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('PcPos7Conf|', '_pcm|findCustomerByTaxNumberOnNewDocuments|0', '0');
-- the settings program's "check the customer's NIP" (0: no, 1: warn about a wrong NIP, 2: refuse it)
insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('PcPos7Conf|', '_pcm|checkTINCustomer|0', '1');
-- the settings program's "check a receipt's NIP of an active VAT payer" (0: no, 1: warn, 2: refuse)
insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('PcPos7Conf|', '_pcm|DrukFiskKontrolaCzynnyPodatnikVat|0', '0');
insert into Wersja_7_2 (Upgrade, Status) values (117, 1);
-- the settings program's "control a domestic sale to an active VAT payer customer" (0: no, 1: warn, 2: refuse)
insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('PcPos7Conf|', '_pcm|controlSaleForCustomerTaxPayerVat|0', '0');
-- the settings program's "control an intra-EU supply to an active EU VAT payer customer" (0: no, 1: warn, 2: refuse)
insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('PcPos7Conf|', '_pcm|controlSaleForCustomerTaxPayerUE|0', '0');
-- the settings program's country code of the company
insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('PcPos7Conf|', '_pcm|KodKraju|0', 'PL');
-- warehouse 1, the register's
insert into Magazyn (Nazwa, Numer) values ('Magazyn 1', 1);
