#!/bin/bash
# Called by Maven (generate-sources) after maven-dependency-plugin copied every AAR to target/aar:
# merges the AARs' classes into target/classes, links app + library resources with aapt (v1),
# compiles the R classes and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target X=target/aar-x FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $X $T/r && mkdir -p $X $T/r $T/classes $T/test-classes/com/android/tools
RES=() PKG=()
for a in $T/aar/*.aar; do
  d=$X/$(basename "$a" .aar) && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  # aapt v1 (API 29) lacks <id name=x/>, re-typed android: attrs, forward @id/ refs, % dimens, API 30+ dirs
  find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g
    s/<attr format="[^"]*" name="android:/<attr name="android:/g
    s#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  RES+=(-S "$d/res") PKG+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -I $FW \
  --extra-packages "$(printf '%s\n' "${PKG[@]}" | sort -u | paste -sd:)" -J $T/r -F $T/app-resources.ap_
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/r -name R.java)
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
  "android_resource_apk=$PWD/$T/app-resources.ap_" "android_custom_package=de.elrotro.app" \
  > $T/test-classes/com/android/tools/test_config.properties
