-- Stand-in of the PC Market 7.2 back-office database (another program): table DefinicjaKodu, the code definitions.
create table DefinicjaKodu (
    DKId serial,
    Typ integer,
    Nazwa varchar(60),
    DataOd timestamp,
    DataDo timestamp,
    Aktywny integer,
    Zmiana timestamp,
    CentrDKId integer
);
