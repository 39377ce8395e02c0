-- Stand-in of the PC Market 7.2 back-office database (another program): table SklepArtykul, the head office's copy of a shop's articles (SklepArtId).
create table SklepArtykul (
    SklepId integer not null,
    SklepArtId integer not null,
    ArtNazwa varchar(60),
    Zmiana timestamp
);
