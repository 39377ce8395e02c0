-- Stand-in of the PC Market 7.2 back-office database (another program): table KontrOpis, the numbered texts of a customer (KontrId, Znaczenie: what the text is).
create table KontrOpis (
    KontrId integer not null,
    Znaczenie integer not null,
    Tekst varchar(255)
);
