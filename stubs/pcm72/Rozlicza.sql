-- Stand-in of the PC Market 7.2 back-office database (another program): table Rozlicza, the settlements between documents.
create table Rozlicza (
    DokId integer,
    Kolejnosc integer,
    RozliczanyDokId integer,
    Rozliczenie numeric(15,4)
);
