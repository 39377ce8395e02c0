-- Stand-in of the PC Market 7.2 back-office database (another program): table Artykul, the articles (product families).
create table Artykul (
    ArtId serial,
    ArtNazwa varchar(60),
    CentrArtId integer,
    Zmiana timestamp
);
