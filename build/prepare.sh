#!/usr/bin/env bash
# Build step run by Maven (generate-sources), given the build folder: unpacks the AARs that Maven copied, puts their classes into
# target/classes, makes R and the resource APK with aapt, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p $T/classes $T/generated-sources/r $T/generated-test-resources/com/android/tools
if [ ! -f $T/aars/.joined ]; then
  for a in $T/aars/*.aar; do
    d=${a%.aar}/
    unzip -qo "$a" -d "$d"

    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qqo "$j" -x 'META-INF/*' -d $T/classes >/dev/null; fi
    done
  done
  touch $T/aars/.joined
fi

res=() packages=()
for d in $T/aars/*/; do
  # support-compat 28 serves only the android.support classes that graphview calls; its res clash with androidx core's
  case "$d" in *support-compat-*) continue ;; esac
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    res+=(-S "$d"res)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I $FRAMEWORK --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.evdabex
PROPS
