-- Stand-in of the PC Market 7.2 back-office database (another program): table Zmiana, the change log of the database.
create table Zmiana (
    ZmId serial,
    SesjaId integer,
    Czas timestamp,
    Akcja integer,
    Tabela integer,
    Tekst varchar(255),
    SklepId integer,
    TabId integer
);
