#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that the dependency plugin listed
# on the class path, and links the app's resources with those of the AARs by Debian's aapt2,
# giving R.java for the app and each library package, and the resources apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/res-compiled" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/res-compiled" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

overlays=()
packages=()
# $1: the list of AAR files (colon-separated), $2: where their classes go
unpack() {
  local f d
  for f in $(tr ':' ' ' < "$1"); do
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    unzip -qo "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    if [ -d "$d/res" ]; then
      aapt2 compile --dir "$d/res" -o "$T/res-compiled/$(basename "$d").zip"
      overlays+=(-R "$T/res-compiled/$(basename "$d").zip")
      packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
  done
}
unpack "$T/aars-main.txt" "$T/classes"
unpack "$T/aars-test.txt" "$T/test-classes"

aapt2 compile --dir src/main/res -o "$T/res-compiled/app.zip"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  "${overlays[@]}" -R "$T/res-compiled/app.zip" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --java "$T/generated-sources/r" -o "$T/resources.apk"

echo "android_resource_apk=$T/resources.apk" > "$T/test-classes/com/android/tools/test_config.properties"
