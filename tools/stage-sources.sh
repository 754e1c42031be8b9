#!/usr/bin/env bash
# Copies src/main/java into target/main-src, leaving out what the pom's build.leftOut names
# (paths under src/main/java, globs allowed): the files that do not compile yet.
#   stage-sources.sh <basedir> <target dir> "<path> <path> ..."
set -euo pipefail
BASE=$1; OUT=$2/main-src
rm -rf "$OUT"; mkdir -p "$OUT"
EXCL=()
for p in $3; do EXCL+=(--exclude="./$p"); done
tar -C "$BASE/src/main/java" "${EXCL[@]}" -cf - . | tar -C "$OUT" -xf -
echo "stage-sources.sh: $(find "$OUT" -name '*.java' -o -name '*.kt' | wc -l) source files staged, $(find "$BASE/src/main/java" -name '*.java' -o -name '*.kt' | wc -l) in src/main/java"
