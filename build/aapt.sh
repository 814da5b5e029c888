#!/bin/bash
# Packages the app's resources with the AAR libraries' ones by Debian's aapt, swaps type ids 1 and 4
# back to the committed R numbering, keeps the libraries' R classes, and tells Robolectric where all is.
set -e
root="$1"; libs="$2"; target="$3"
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
S=(); P=""
for d in "$libs"/aar-res/*/; do S+=(-S "$d/res"); P="$P:$(cat "$d/package")"; done
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${S[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources-aapt.ap_" -J "$gen" --extra-packages "${P#:}" 2>&1 | grep -v 'nothing matches overlay' || true
test -f "$target/resources-aapt.ap_"
rm "$gen/com/callavex/piano/R.java"   # the committed R classes stay
python3 "$root/build/swap_types.py" apk "$target/resources-aapt.ap_" "$target/resources.ap_"
find "$gen" -name R.java -exec python3 "$root/build/swap_types.py" java {} +
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.callavex.piano
PROPS
