#!/bin/sh
# Stand-in for the Elzab label scale and its communication programs (a scale is a device):
# ElzabLabelScale runs ztowar.exe, zbptowar.exe, ktowar.exe, KTowMax.exe and zjednost.exe from
# its driver folder (LS_Elzab_cfgScaleDriverDir) with the input file it wrote there (three header
# lines, then a record a line). The scale's product memory is WAGA.TXT in that folder, a line a
# PLU as the driver sends it ($<PLU>, name, group, ..., code, price in grosze); the units go to
# JEDNOST.TXT. Each program answers 0 (done).
dir=$(dirname "$0")
mem="$dir/WAGA.TXT"
touch "$mem"
tail -n +4 "$1" | tr -d '\r' > "$mem.in"
case $(basename "$0") in
  zjednost.exe) mv "$mem.in" "$dir/JEDNOST.TXT" ;;
  KTowMax.exe) : > "$mem" ;;
  ktowar.exe) awk -F'\t' 'NR == FNR { d[$1]; next } !($1 in d)' "$mem.in" "$mem" > "$mem.new" && mv "$mem.new" "$mem" ;;
  *) awk -F'\t' 'NR == FNR { n[$1] = $0; next } !($1 in n) { print } END { for (k in n) print n[k] }' "$mem.in" "$mem" > "$mem.new" && mv "$mem.new" "$mem"
     [ -n "$2" ] && : > "$2" ;;
esac
rm -f "$mem.in"
exit 0
