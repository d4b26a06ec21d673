#!/usr/bin/env bash
# The Android part of the Maven build: puts the classes of each AAR on the class path, links the
# app's and the libraries' resources with Debian's aapt2 into R classes and a resource apk, and
# tells Robolectric where they are. Run by exec-maven-plugin in generate-sources.
set -euo pipefail
FRAMEWORK=$1
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/res $T/generated-sources/r $T/aar/x
packages=()
libs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    x=$T/aar/x/$name
    if [ ! -d "$x" ]; then
      mkdir -p "$x"
      unzip -q -o "$aar" -d "$x"
      for jar in "$x"/classes.jar "$x"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
      done
      if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
        aapt2 compile --dir "$x/res" -o "$T/res/$name.zip"
      fi
    fi
    if [ $scope = main ] && [ -f "$T/res/$name.zip" ]; then
      libs+=(-R "$T/res/$name.zip")
      pkg=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      # CardView's R ships with the app's sources, with its ids pinned in res/values/public.xml.
      [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
    fi
  done
done
rm -f $T/res/app.zip
aapt2 compile --dir src/main/res -o $T/res/app.zip
aapt2 link -o $T/resources.ap_ --manifest src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  --auto-add-overlay "${libs[@]}" -R $T/res/app.zip --java $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=neuron.solutions.pk.treetsniper
EOF
