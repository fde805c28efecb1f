#!/usr/bin/env bash
# Lays out target/src and target/test-src: src/main/java and src/test/java less the files named in
# tools/excluded-sources.txt (one path a line, relative to src/main/java, or "test/" + a path relative
# to src/test/java for a test that waits on excluded code; '#' starts a comment). Maven's source
# directories point there, so kotlinc and javac see the same set. Files are hard links, nothing is copied.
# EXCLUDED_SOURCES=other-list compiles against another list (to see the errors of files still out).
set -euo pipefail
cd "$(dirname "$(readlink -f "$0")")/.."
mkdir -p target; rm -rf target/test-classes   # built anew each time, like target/classes (tools/android-res.sh)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "${EXCLUDED_SOURCES:-tools/excluded-sources.txt}" | sort -u > target/excluded.txt
layout() {  # source root, output dir, prefix of its entries in the list
  local src=$1 out=$2 prefix=$3
  rm -rf "$out"; mkdir -p "$out"
  [ -d "$src" ] || return 0
  (cd "$src" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed "s#^\./#$prefix#" | sort) > "$out.all"
  comm -23 "$out.all" target/excluded.txt | while read -r f; do
    f=${f#"$prefix"}; mkdir -p "$out/$(dirname "$f")"; ln "$src/$f" "$out/$f"
  done
  echo "sources.sh: $(find "$out" -type f | wc -l) of $(wc -l < "$out.all") files of $src in the build"
}
layout src/main/java target/src ""
layout src/test/java target/test-src "test/"
