#!/usr/bin/env bash
# Lays out target/src: src/main/java less the files named in tools/excluded-sources.txt (one path a
# line, relative to src/main/java; '#' starts a comment). Maven's sourceDirectory points there, so
# kotlinc and javac see the same set. Files are hard links, so nothing is copied.
set -euo pipefail
cd "$(dirname "$(readlink -f "$0")")/.."
OUT=target/src
rm -rf "$OUT"; mkdir -p "$OUT"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > target/all-sources.txt
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' tools/excluded-sources.txt | sort -u > target/excluded.txt
comm -23 target/all-sources.txt target/excluded.txt | while read -r f; do
  mkdir -p "$OUT/$(dirname "$f")"; ln "src/main/java/$f" "$OUT/$f"
done
echo "sources.sh: $(find "$OUT" -type f | wc -l) of $(wc -l < target/all-sources.txt) source files in the build"
