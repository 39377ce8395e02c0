-- Stand-in of the PC Market 7.2 back-office database (another program): table DokKasa, the register a document was made at.
create table DokKasa (
    DokId integer not null,
    KasaId integer not null
);
