-- Stand-in of the PC Market 7.2 back-office database (another program): table PowiazanieUz, the links of an operator (RodzajPow: kind of link) to other objects.
create table PowiazanieUz (
    UzId integer not null,
    RodzajPow integer not null,
    Id integer
);
