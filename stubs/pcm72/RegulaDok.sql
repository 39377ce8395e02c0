-- Stand-in of the PC Market 7.2 back-office database (another program): table RegulaDok, the discount rules applied to a document (DokId).
create table RegulaDok (
    DokId integer not null,
    RegulaId integer not null,
    Wartosc numeric(15,4),
    Tekst varchar(255),
    TypReguly integer
);
