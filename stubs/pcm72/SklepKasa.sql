-- Stand-in of the PC Market 7.2 back-office database (another program): table SklepKasa, the head office's copy of a shop's registers (SklepKasaId).
create table SklepKasa (
    SklepId integer not null,
    SklepKasaId integer not null,
    SklepMagId integer,
    Numer integer,
    Nazwa varchar(40),
    Rodzaj integer,
    Typ varchar(40),
    Aktywny integer,
    Stanowisko varchar(40)
);
