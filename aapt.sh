#!/bin/sh
# Run by Maven (generate-sources) after maven-dependency-plugin copied every AAR to target/aars/*.aar.
# Unzips each AAR, puts its classes.jar (+ libs/*.jar) into target/classes, then aapt (v1) compiles
# app res + all AAR res -> target/generated-sources/r (R.java for the app and every library package)
# and target/app.ap_ (resources + assets, loaded by Robolectric via test_config.properties).
set -e
cd "$(dirname "$0")/target"
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p classes generated-sources/r
S=""; PKGS=""
for a in aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd classes && jar xf "../$j"); done
  [ -s "$d/R.txt" ] && PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"
done
PKGS=$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -I "$FW" -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -A ../src/main/assets -J generated-sources/r --extra-packages "$PKGS" -F app.ap_
