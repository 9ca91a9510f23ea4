#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) from the project folder, after
# maven-dependency-plugin has copied every AAR to target/aars/.
#  1. unpacks each AAR; puts its classes.jar (and libs/*.jar) contents into target/classes (on every class path)
#  2. aapt: R.java for the app and each AAR package that has resources, and target/resources.ap_
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || {
  echo "android-res.sh: needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2; exit 1; }
base=$PWD
unzip_to() {   # unzip_to ZIP DIR  (unzip is faster; the JDK's jar is always there)
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$base/$1"); fi; }
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools

res=(-S src/main/res)                 # first -S wins: app resources override library ones
pkgs=()
for aar in target/aars/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip_to "$aar" "$d"
    # aapt 1 reads neither <id name=".."/> nor a format on an android: attr, which AGP 4+ write,
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    # ... nor an @id/x used above the @+id/x that declares it in the same layout
    find "$d/res" -name '*.xml' ! -path '*/res/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip_to "$j" target/classes
    done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then           # library code refers to <its package>.R
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
rm -rf target/classes/META-INF/MANIFEST.MF
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J target/generated-sources/r --extra-packages "com.jalvivio.client.android.app.ixletra:com.jalvivio.client.android.app.ixletra.api:com.elvetro.sdk${extra:+:$extra}" \
  -F target/resources.ap_

pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_custom_package=$pkg
PROPS
