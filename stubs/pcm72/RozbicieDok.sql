-- Stand-in of the PC Market 7.2 back-office database (another program): table RozbicieDok, the VAT breakdown of a document.
create table RozbicieDok (
    DokId integer not null,
    Stawka integer not null,
    Netto numeric(15,4),
    Podatek numeric(15,4),
    NettoDet numeric(15,4),
    PodatekDet numeric(15,4)
);
