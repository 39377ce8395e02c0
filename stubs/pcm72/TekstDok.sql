-- Stand-in of the PC Market 7.2 back-office database (another program): table TekstDok, the texts of a document (Znaczenie: what the text is).
create table TekstDok (
    DokId integer not null,
    Znaczenie integer not null,
    Tekst varchar(255)
);
