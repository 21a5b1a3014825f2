#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar/{main,test}: their classes go onto the class
# path, their res/ to aapt, which makes the R classes and the resource APK in one call.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
# Libraries built on the old support library are converted to AndroidX first
pairs=()
for aar in $t/aar/main/*.aar; do
  case $(basename "$aar") in androidx.*|com.google.*) continue;; esac
  [ -e "$aar.jetified" ] && continue
  unzip -qo "$aar" classes.jar -d $t/aar/probe
  if unzip -p $t/aar/probe/classes.jar | grep -ac 'android/support/' >/dev/null; then pairs+=("$aar" "${aar%.aar}.jetified.aar"); fi
done
if [ ${#pairs[@]} -gt 0 ]; then
  java -cp "$t/jetifier/*" build/Jetify.java "${pairs[@]}"
  for ((i = 0; i < ${#pairs[@]}; i += 2)); do mv "${pairs[i+1]}" "${pairs[i]}"; touch "${pairs[i]}.jetified"; done
fi
for scope in main test; do
  dest=$t/classes; [ $scope = test ] && dest=$t/test-classes
  for aar in $t/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    x=$t/aar/$scope-x/$(basename "$aar" .aar)
    [ -d "$x" ] && continue
    mkdir -p "$x"
    unzip -qo "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' -d $dest
    done
    case $(basename "$aar") in com.roomorama.caldroid-*)
      java -cp "$t/jetifier/*" build/CaldroidPatch.java $dest/com/roomorama/caldroid/CaldroidFragment.class;; esac
    if [ -d "$x/res" ]; then
      # aapt v1 reads neither <id name=…> nor format= on android: attributes, nor @id/ to an id not yet made
      find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      find "$x/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  done
done
# R classes and the resource APK: the app's res first (aapt v1 keeps the leftmost)
res=(-S src/main/res)
pkgs=()
for x in $t/aar/main-x/*; do
  [ -d "$x/res" ] || continue
  res+=(-S "$x/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != androidx.cardview ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  -J $t/generated-sources/r -F $t/resources.ap_
