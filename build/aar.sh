#!/usr/bin/env bash
# Copies the sources that build to target/src. Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes (so they are on the compile and test class paths), their res/ to aapt, which
# makes the R classes of the app and of every AAR package, and the resources apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r" "$T/src" "$T/maven-status"
# the sources that build: src/main/java less the paths (prefixes) that build/excluded.txt lists
mkdir -p "$T/src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' \
  | grep -v -F -f <(grep -v '^#' ../../../build/excluded.txt | sed '/^$/d'; echo '//none//') \
  | tar -cf - -T -) | tar -xf - -C "$T/src"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() pkgs=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar)
  d="$T/aar/$n"
  unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
  for l in "$d"/libs/*.jar; do [ -f "$l" ] && unzip -q -o "$l" -d "$T/classes"; done
  # androidx.core is here for its classes only (easypermissions): its res repeat the support library's
  case "$n" in androidx.core.*) continue ;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# packages of the app's own code whose R it imports
pkgs+=(com.dravilor.android.router com.dravilor.android.neteaseim com.dravilor.android.neteaselive
  com.dravilor.android.training com.dravilor.android.mall com.dravilor.android.mallOrder com.dravilor.android.components
  com.dravilor.android.component com.dravilor.android.component.weex com.dravilor.android.component.network
  com.dravilor.mobile.widget com.dravilor.common com.norvomex.android.mall_category)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" --auto-add-overlay --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dravilor.android
PROPS
