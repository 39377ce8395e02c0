-- Stand-in of the PC Market 7.2 back-office database (another program): table PozDok, the lines of a document (Stawka: the VAT rate in hundredths of a percent, 2300 = 23%).
create table PozDok (
    DokId integer not null,
    NrPozycji integer not null,
    IloscPlus numeric(15,4),
    CenaDomyslna numeric(15,4),
    CenaPrzedRab numeric(15,4),
    RabatProc numeric(15,4),
    CenaPoRab numeric(15,4),
    Wartosc numeric(15,4),
    CenaDet numeric(15,4),
    Stawka integer,
    Kolejnosc integer,
    TowId integer
);
