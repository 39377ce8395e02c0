-- Stand-in of the PC Market 7.2 back-office database (another program): table Zaleznosc, the links of a document to its previous document.
create table Zaleznosc (
    DokId integer,
    PoprzedniDokId integer
);
