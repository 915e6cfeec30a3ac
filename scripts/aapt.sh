#!/usr/bin/env bash
# Android build step that Maven lacks, run by the pom in generate-sources. Maven puts no AAR on a
# class path, so each library AAR's classes.jar is unpacked into target/classes (a test AAR's stays
# beside it for surefire). Debian's aapt compiles the app's res with the libraries' res into R
# sources for the app and every library package and into a resource apk, which Robolectric reads
# through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/assets" "$t/test-classes/com/android/tools"
for a in "$t"/libs/*.aar "$t"/libs/*.apklib "$t"/test-libs/*.aar; do
    rm -rf "${a%.*}" && unzip -qo "$a" -d "${a%.*}"
done
res=(-S src/main/res)
pkgs=()
for d in "$t"/libs/*/; do
    if [ -f "$d/classes.jar" ]; then
        unzip -qo "$d/classes.jar" -d "$t/classes"
    fi
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.jaldevo.didirepaircar
EOF
