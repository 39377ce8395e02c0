-- Stand-in of the PC Market 7.2 back-office database (another program): table Notatki, the numbered texts of a product (TowId, Kolejnosc).
create table Notatki (
    TowId integer not null,
    Kolejnosc integer not null,
    Tekst varchar(255)
);
