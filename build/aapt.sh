#!/usr/bin/env bash
# Unpacks each AAR that the build copied to <build dir>/aar-files, puts its classes where javac and
# Surefire see them (<build dir>/classes), and makes R for the app and for every library package with
# resources, and the resource APK that Robolectric reads. Run by the build from the project root.
set -euo pipefail
out=$1 framework=$2
packages=() res=()
mkdir -p $out/classes $out/generated-sources/r
for aar in $out/aar-files/*.aar; do
  dir=$out/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out/classes
  fi
  [ -d "$dir/res" ] || continue
  res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -J $out/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I "$framework" -F $out/resources.ap_
