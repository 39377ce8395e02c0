-- Stand-in of the PC Market 7.2 back-office database (another program): table Dok, the document headers (TypDok 21: a receipt; Razem: its total).
create table Dok (
    DokId serial,
    TypDok integer,
    NrDok varchar(40),
    Data timestamp,
    Razem numeric(15,2),
    MagId integer,
    UzId integer,
    Aktywny integer,
    Opcja3 integer,
    KolejnyWDniu integer,
    DataDod timestamp,
    DataPom timestamp,
    CentrDokId integer,
    Zmiana timestamp
);
