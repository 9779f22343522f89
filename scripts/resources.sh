#!/usr/bin/env bash
# Build step, run by Maven in generate-sources with the build folder as $1. It opens the AARs
# that maven-dependency-plugin copied to $1/aar, puts their classes into $1/classes (so they are
# on the class path), has Debian's aapt make R and the resource APK from the app's resources and
# theirs, and tells Robolectric where those are.
set -euo pipefail
target=$1
classes=$target/classes
res=(-S src/main/res)
packages=()
mkdir -p "$classes/com/android/tools" "$target/generated-sources/r"
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=quarozo.shortdressphotosuit
PROPS
