#!/bin/sh
# Run by Maven (generate-sources): unpacks each AAR that copy-dependencies put in target/aar, puts its
# classes on the class path (target/classes) and runs aapt once for the R classes of the app and of
# every library, and for target/resources.ap_ that Robolectric loads.
set -e
cd "$(dirname "$0")"
res=""
pkgs=""
mkdir -p target/classes target/generated-sources/r
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$aar")")
  if [ -f "$dir/classes.jar" ]; then (cd target/classes && jar xf "../../$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  pkgs="$pkgs${pkgs:+:}$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$pkgs" -F target/resources.ap_
