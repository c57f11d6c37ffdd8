#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aar-files (classes into target/classes; those only the
# tests use, from target/aar-test-files, into target/test-classes) and runs Debian's aapt over the
# app's res with every AAR's res as overlays: makes R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # aar, classes dir
  local dir="$T/aar/$(basename "$1" .aar)"
  if [ ! -d "$dir" ] || [ "$1" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit code 11: the jar has no META-INF to leave out
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
  fi
}

res_args=()
packages=()
for aar in "$T"/aar-files/*.aar; do
  unpack "$aar" "$T/classes"
  dir="$T/aar/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$T"/aar-test-files/*.aar; do
  if [ ! -f "$T/aar-files/$(basename "$aar")" ]; then unpack "$aar" "$T/test-classes"; fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" ${extra:+--extra-packages "$extra"}
