-- Stand-in of the PC Market 7.2 back-office database (another program): table Fraza, the phrases (texts) used on documents.
create table Fraza (
    FrazaId serial,
    Tekst varchar(255),
    Typ integer,
    PoziomCen integer,
    Aktywny integer,
    Zmiana timestamp,
    CentrFrazaId integer
);
