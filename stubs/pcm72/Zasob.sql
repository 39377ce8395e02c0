-- Stand-in of the PC Market 7.2 back-office database (another program): table Zasob, the resources attached to rows of other tables (Tabela, Id, Typ).
create table Zasob (
    Tabela integer,
    Id integer,
    Typ varchar(40),
    Sciezka varchar(255)
);
