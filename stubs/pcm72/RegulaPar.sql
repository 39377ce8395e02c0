-- Stand-in of the PC Market 7.2 back-office database (another program): table RegulaPar, the discount rules applied to a receipt (ParId).
create table RegulaPar (
    ParId integer not null,
    RegulaId integer not null,
    Kolejnosc integer not null,
    Wartosc numeric(15,4),
    Tekst varchar(255),
    TypReguly integer,
    Opcja integer,
    KontoId integer
);
