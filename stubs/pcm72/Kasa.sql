-- Stand-in of the PC Market 7.2 back-office database (another program): table Kasa, the shop's registers.
create table Kasa (
    KasaId serial,
    MagId integer not null,
    Numer integer not null,
    Nazwa varchar(40),
    Rodzaj integer,
    Typ varchar(40),
    Aktywny integer,
    Stanowisko varchar(40)
);
