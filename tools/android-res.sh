#!/usr/bin/env bash
# Android resource step for a Maven build (no Gradle, no Android SDK).
# Called by exec-maven-plugin in generate-sources:
#   android-res.sh <basedir> <target dir> <app package>
# Reads   target/aar-main.txt, target/aar-test.txt   (written by dependency:build-classpath: runtime / test scope)
# Writes  target/classes/**          classes.jar + libs/*.jar of every main AAR
#         target/test-classes/**     the same for test-only AARs (androidx.test:monitor)
#         target/merged/AndroidManifest.xml, target/merged/assets/
#         target/generated-sources/r/**/R.java   (app package + every AAR package that has an R.txt)
#         target/resources.ap_       resource APK (resources.arsc + compiled XML)
#         target/test-classes/com/android/tools/test_config.properties  (read by Robolectric)
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$2; PKG=$3
mkdir -p "$OUT"; OUT=$(cd "$OUT" && pwd)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for t in aapt unzip java; do
  command -v $t >/dev/null || { echo "android-res.sh: '$t' not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "android-res.sh: $FW not found (apt-get install android-framework-res)" >&2; exit 1; }

AARS=$OUT/aar; MERGED=$OUT/merged; GEN=$OUT/generated-sources/r
rm -rf "$AARS" "$MERGED" "$GEN"
# AAR classes are unpacked into target/classes: when the set of AARs changes, start those dirs afresh
# so that no class of a removed or older AAR stays behind
STAMP=$OUT/aar-stamp.txt
if ! cat "$OUT/aar-main.txt" "$OUT/aar-test.txt" 2>/dev/null | cmp -s - "$STAMP"; then
  rm -rf "$OUT/classes" "$OUT/test-classes"
  cat "$OUT/aar-main.txt" "$OUT/aar-test.txt" 2>/dev/null > "$STAMP" || true
fi
mkdir -p "$AARS" "$MERGED/assets" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# unpack <aar> <class output dir>; prints the unpack dir
unpack() {
  local aar=$1 dest=$2 name d
  name=$(basename "$aar" .aar)
  d=$AARS/$name
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest"
  if [ -d "$d/libs" ]; then
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done
  fi
  echo "$d"
}

# AAR res/ is written for aapt2; three things in it stop Debian's aapt (aapt1):
#  1. <id name="x"/>                      -> <item type="id" name="x"/>
#  2. <attr format="..." name="android:y"/> in a declare-styleable -> <attr name="android:y"/>
#  3. forward references to an @+id declared further down a layout -> declare all ids of R.txt first
sanitize_res() {
  local f
  for f in "$1"/res/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      "$f"
  done
  # 3: ids of the library's R.txt that its values do not declare already
  if [ -s "$1/R.txt" ]; then
    mkdir -p "$1/res/values"
    local have
    have=$(cat "$1"/res/values*/*.xml 2>/dev/null | grep -oE '<item (type="id" name="[^"]*"|name="[^"]*" type="id")' \
           | grep -oE 'name="[^"]*"' | cut -d'"' -f2 | sort -u || true)
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      awk '$1=="int" && $2=="id" {print $3}' "$1/R.txt" | sort -u | comm -23 - <(echo "$have") \
        | sed 's#.*#    <item type="id" name="&"/>#'
      echo '</resources>'; } > "$1/res/values/aapt1-ids.xml"
  fi
}

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }

RES_ARGS=(-S "$BASE/src/main/res")
EXTRA=()
LIB_MANIFESTS=()
while read -r aar; do
  d=$(unpack "$aar" "$OUT/classes")
  [ -f "$d/AndroidManifest.xml" ] && LIB_MANIFESTS+=("$d/AndroidManifest.xml")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then sanitize_res "$d"; RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$MERGED/assets/"; fi
  # a library needs its own R class if it has an R.txt with entries
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && EXTRA+=("$p")
  fi
done < <(read_list "$OUT/aar-main.txt")

# aar-test.txt lists every AAR of the test class path: unpack only those not in aar-main.txt
while read -r aar; do
  read_list "$OUT/aar-main.txt" | grep -qxF "$aar" && continue
  unpack "$aar" "$OUT/test-classes" >/dev/null
done < <(read_list "$OUT/aar-test.txt")

[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$MERGED/assets/"

# app manifest + the <application> children and permissions of every library manifest
java "$BASE/tools/MergeManifests.java" "$MERGED/AndroidManifest.xml" "$PKG" \
  "$BASE/src/main/AndroidManifest.xml" "${LIB_MANIFESTS[@]}"

EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)
echo "android-res.sh: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for $PKG + $(printf '%s\n' "${EXTRA[@]}" | sort -u | grep -c . || true) library packages"

aapt package -f -m --auto-add-overlay \
  -M "$MERGED/AndroidManifest.xml" \
  -I "$FW" \
  "${RES_ARGS[@]}" \
  -A "$MERGED/assets" \
  -J "$GEN" \
  ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} \
  -F "$OUT/resources.ap_"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MERGED/AndroidManifest.xml
android_merged_assets=$MERGED/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
EOF
echo "android-res.sh: wrote $OUT/resources.ap_ and test_config.properties"
