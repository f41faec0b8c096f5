#!/usr/bin/env bash
# The Android part of the Maven build (phase generate-sources; argument: the target folder).
# Maven puts no AAR on a class path, so each AAR that copy-dependencies left in target/aars is
# unpacked: its classes go to target/classes (those of androidx.test, which Robolectric brings, to
# target/test-classes alone), and its res is linked with src/main/res by Debian's aapt into R.java and
# a resource package, which Robolectric finds through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1
res_dirs=() packages=()
rm -rf "$target/aars/unpacked"
for aar in "$target"/aars/*.aar; do
    dir=$target/aars/unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    case $(basename "$aar") in
        monitor-* | espresso-*) unzip -qo "$dir/classes.jar" -d "$target/test-classes"; continue ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jaltenor.bholenath
EOF
