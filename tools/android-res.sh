#!/usr/bin/env bash
# Prepares the Android parts of the Maven build (run by exec-maven-plugin in generate-sources).
#  1. unzips every AAR that maven-dependency-plugin copied to target/aars/{main,test}
#  2. explodes their classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test),
#     so javac, kotlinc and surefire see them (Maven puts no AAR on a class path)
#  3. runs Debian's aapt: R.java for the app package and every library package,
#     and a resource apk (resources.arsc + compiled XML) that Robolectric loads.
# Usage: android-res.sh <project basedir> <build directory>
set -euo pipefail

base=$1
out=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
appres=$base/src/main/res
assets=$base/src/main/assets

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$out/aar" "$out/generated-sources/r" "$out/android"
mkdir -p "$out/aar" "$out/generated-sources/r" "$out/android" "$out/classes" "$out/test-classes"

# unzip a jar's classes (not its META-INF) into a directory
explode() {
  local entries
  entries=$(unzip -Z1 "$1")
  grep -qv '^META-INF/' <<<"$entries" || return 0   # e.g. support-v4's classes.jar: META-INF only
  if grep -q '^META-INF/' <<<"$entries"; then
    unzip -q -o "$1" -d "$2" -x 'META-INF/*'
  else
    unzip -q -o "$1" -d "$2"
  fi
}

resargs=(-S "$appres")
pkgs=()
for scope in main test; do
  dest=$out/classes
  [ "$scope" = test ] && dest=$out/test-classes
  for f in "$out/aars/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=$out/aar/$scope/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] && explode "$j" "$dest"
    done
    # AndroidX AARs (brought by number-picker and flycoTabLayout) redeclare the support library's attrs with
    # other formats; only their classes are needed
    if [ "$scope" = main ] && [[ $(basename "$f") != androidx.* ]]; then
      [ -d "$d/res" ] && resargs+=(-S "$d/res")
      # an R class in the library's package, for the library's own code (it references e.g. android.support.v7.appcompat.R)
      if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
      fi
    fi
  done
done

extraargs=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extraargs=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi
assetargs=()
[ -d "$assets" ] && assetargs=(-A "$assets")

# The first -S wins on a clash (app res first); --auto-add-overlay lets the library dirs add new resources.
"$AAPT" package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$FRAMEWORK_RES" \
  "${resargs[@]}" "${assetargs[@]}" \
  -J "$out/generated-sources/r" \
  "${extraargs[@]}" \
  -F "$out/android/resources.apk"

# the manifest Robolectric reads. No manifest merger: the support 28 AARs' manifests add nothing a
# Robolectric test needs (uses-sdk, and support-compat's appComponentFactory, which Robolectric does not use)
cp "$manifest" "$out/android/AndroidManifest.xml"

