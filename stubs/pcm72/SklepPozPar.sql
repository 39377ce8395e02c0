-- Stand-in of the PC Market 7.2 back-office database (another program): table SklepPozPar, the head office's copy of a shop's receipt lines (SklepParId, Kolejnosc).
create table SklepPozPar (
    SklepId integer not null,
    SklepParId integer not null,
    Kolejnosc integer not null,
    SklepTowId integer,
    TypPozPar integer,
    Stawka integer,
    Ilosc numeric(15,4),
    RabatKwot numeric(15,4),
    WartoscBrutto numeric(15,4)
);
