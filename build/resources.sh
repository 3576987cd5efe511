#!/usr/bin/env bash
# Run by Maven in generate-sources with the AAR files as one ':'-separated list: unpacks each AAR's
# classes into target/classes, packages the app's and the AARs' resources with aapt into
# target/resources.ap_, writes R for the app and for every AAR package that has resources, and
# tells Robolectric where the manifest and the resource apk are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=$root/target
gen=$target/generated-sources/r
rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$target/classes" "$gen" "$target/test-classes/com/android/tools"

res_args=(-S src/main/res)
packages=()
n=0
IFS=':' read -ra aars <<< "${1:-}"
for aar in "${aars[@]}"; do
    n=$((n + 1))
    dir=$target/aar/$n
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" \
    -F "$target/resources.ap_" -J "$gen"

app=$gen/com/bralatix/wordsearch
mkdir -p "$app"
mv "$gen/R.java" "$app/R.java"
for package in "${packages[@]}"; do
    dir=$gen/${package//.//}
    mkdir -p "$dir"
    sed "s/^package com\.bralatix\.wordsearch;/package $package;/" "$app/R.java" > "$dir/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.bralatix.wordsearch
EOF
