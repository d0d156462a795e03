#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths
# (compile and runtime AARs into target/classes, test-only AARs into target/test-classes),
# makes R for the app and the libraries with one aapt run, and tells Robolectric where the
# linked resources are.
set -euo pipefail
target=$1
framework=$2
root=$(pwd)
manifest=$root/src/main/AndroidManifest.xml
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages="com.zenvetra:com.alreza.lib"
for aar in "$target"/aar-all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    classes=$target/test-classes
    [ -f "$target/aar-main/$name.aar" ] && classes=$target/classes
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done
res_main=()
[ -d "$root/src/main/res" ] && res_main=(-S "$root/src/main/res")
aapt package -f -m -J "$target/generated-sources/r" -M "$manifest" "${res_main[@]}" "${res_args[@]}" \
    --auto-add-overlay -I "$framework" -F "$target/resources.ap_" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=com.melvilio.staff
PROPS
