#!/usr/bin/env bash
# Build step (generate-sources, run by Maven): unpacks the AARs that Maven copied into target/aar,
# jetifies the one built on the old support library, rewrites the three things in their res that
# Debian's aapt v1 rejects, then runs aapt to make R (the app's and each library's) and the
# resource package that Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target; A=$T/aar
rm -rf "$A/x"; mkdir -p "$A/x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aapt"
res=(); pkgs=()
for f in "$A"/all/*.aar; do
  n=$(basename "$f" .aar); d=$A/x/$n
  unzip -qo "$f" -d "$d"
  out=$T/test-classes; [ -f "$A/main/$n.aar" ] && out=$T/classes
  jars=("$d/classes.jar"); [ -d "$d/libs" ] && jars+=("$d"/libs/*.jar)
  case $n in expandablerecyclerview-*)
    java -cp "$A/jetifier/*" build/Jetify.java "$d/classes.jar" "$d/jetified.jar"; jars=("$d/jetified.jar");;
  esac
  for j in "${jars[@]}"; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*' >/dev/null; done
  [ "$out" = "$T/classes" ] || continue
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$d/res")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com.dc.dcapp.view$' | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/aapt/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=com.dc.dcapp.view
PROPS
