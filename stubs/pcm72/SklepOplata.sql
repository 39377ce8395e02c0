-- Stand-in of the PC Market 7.2 back-office database (another program): table SklepOplata, the head office's copy of a shop's payment charges (SklepOplataId).
create table SklepOplata (
    SklepId integer not null,
    SklepOplataId integer not null,
    Nazwa varchar(60),
    Typ integer,
    Rodzaj integer,
    Aktywny integer,
    Zmiana timestamp,
    SklepKBId integer,
    DataOd timestamp,
    DataDo timestamp,
    StawkaProc numeric(15,4),
    Kwota numeric(15,4),
    Komentarz varchar(255)
);
