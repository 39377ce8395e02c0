-- Stand-in of the PC Market 7.2 back-office database (another program): table SklepTowKod, the head office's copy of a shop's product codes (SklepTowId, Kolejnosc).
create table SklepTowKod (
    SklepId integer not null,
    SklepTowId integer not null,
    Kolejnosc integer not null,
    Kod varchar(20),
    TypKodu integer,
    Skrot varchar(40),
    PoziomCen integer,
    PrefPLU integer,
    IleWKodzie numeric(15,4)
);
