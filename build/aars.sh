#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go into target/classes
# (androidx.test's into target/test-classes), their res/ and the app's res/ are compiled and
# linked with aapt2 into target/app.ap_, which generates R for every package.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/flat $T/classes $T/test-classes $T/generated-sources/r
pkgs=com.zenvetia.appblogic:com.zenvetia.module.dailylogic:com.zenvetia.module.bbs:com.zenvetia.module.core:com.zenvetia.bf
flats=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    dest=$T/classes; case $name in androidx.test.*) dest=$T/test-classes;; esac
    # ARouter and SmartRefreshLayout (kernel, classic header and footer) are built against the support library: rewrite them to AndroidX first.
    case $name in com.alibaba.arouter-api-*|io.github.scwang90.refresh-*)
      java -cp "$JETIFIER_CP" build/Jetify.java "$dir/classes.jar" "$dir/jetified.jar"
      mv "$dir/jetified.jar" "$dir/classes.jar";;
    esac
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/MANIFEST.MF'
    done
  fi
  case $name in androidx.test.*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $T/flat/$name.zip ] || aapt2 compile --dir "$dir/res" -o $T/flat/$name.zip
    flats+=(-R $T/flat/$name.zip)
  fi
  p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs=$pkgs:$p
done
rm -f $T/flat/app.zip
aapt2 compile --dir src/main/res -o $T/flat/app.zip
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml "${flats[@]}" -R $T/flat/app.zip \
  --auto-add-overlay --java $T/generated-sources/r --extra-packages "$pkgs" -o $T/app.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenvetia.dailystudy
PROPS
