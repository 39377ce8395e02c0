-- Stand-in of the PC Market 7.2 back-office database (another program): table Partia, the lots of a document's lines (a receipt saved again drops them first).
create table Partia (
    DokId integer not null,
    Kolejnosc integer,
    TypPartii integer,
    TowId integer,
    Pozostalo numeric(15,4),
    Cecha1 varchar(40),
    Cecha2 varchar(40),
    DataWazn timestamp
);
