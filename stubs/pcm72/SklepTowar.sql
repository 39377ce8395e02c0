-- Stand-in of the PC Market 7.2 back-office database (another program): table SklepTowar, the head office's links of a shop's products (SklepTowId) to its own (TowId).
create table SklepTowar (
    SklepId integer,
    SklepTowId integer,
    TowId integer
);
