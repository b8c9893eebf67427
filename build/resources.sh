#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs' classes into target/classes, runs aapt over
# the app's and the AARs' resources (R sources and the resource package Robolectric loads), and
# writes Robolectric's test_config.properties.
# Arguments: the target directory and the framework-res.apk aapt links against.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
main=$root/src/main
unpacked=$target/aars-unpacked
gen=$target/generated-sources/r

mkdir -p "$target/classes" "$gen" "$unpacked"
res_args=()
packages=com.elvetra.libs:com.elvetra.tienganhlopx.games
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        # Exit code 11: the jar has no META-INF to leave out.
        unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages=$packages:$package
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$main/AndroidManifest.xml" \
    -S "$main/res" "${res_args[@]}" \
    -A "$main/assets" \
    -I "$framework" \
    -J "$gen" \
    --extra-packages "$packages" \
    -F "$target/hoctienganh.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_resource_apk=$target/hoctienganh.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_custom_package=elvetra.co.hoctienganh
EOF
