#!/usr/bin/env bash
# Writes values/public.xml into the resource folder $1, so that each resource it holds
# keeps the id that the committed R.java gives it; the ids that the XML files name are declared here too.
set -euo pipefail
res=$1
declare -A named
for name in $(grep -rhoE '@[+]?id/[A-Za-z0-9_]+"' "$res" | sed -E 's|.*id/(.*)"|\1|'); do named[$name]=1; done
entries=$(awk '/static final class/ {type = $5} $4 == "int" {split($5, a, "[=;]"); print type, a[1], a[2]}' \
    src/main/java/com/a1/game/zombie/R.java | while read -r type name id; do
  case $type in
    id) [[ -n "${named[$name]-}" ]] && echo "    <item type=\"id\" name=\"$name\"/>" ;;
    drawable|layout|xml|raw) compgen -G "$res/$type/$name.*" > /dev/null ;;
    *) grep -qF "name=\"$name\"" "$res"/values/*.xml ;;
  esac && echo "    <public type=\"$type\" name=\"$name\" id=\"$id\"/>" || true
done)
printf '<resources>\n%s\n</resources>\n' "$entries" > "$res/values/public.xml"
