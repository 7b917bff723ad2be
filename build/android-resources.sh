#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: unpacks the AARs that copy-dependencies put in
# target/aars, puts their classes into target/classes (on the compile and test class paths), and
# has Debian's aapt make R (for the app and every AAR package) and target/resources.ap_.
# Arguments: the project's base directory, the framework-res.apk to link against.
set -e
base=$1
framework=$2
mkdir -p aar classes generated-sources/r
res=()
packages=
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -q -o "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d classes
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  packages="$packages${packages:+:}$p"
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  -J generated-sources/r \
  -F resources.ap_ \
  --extra-packages "$packages"
