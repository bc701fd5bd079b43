#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aars on the class paths and makes R with aapt.
# Usage: aars.sh <target dir> <app package>
set -euo pipefail
target=$1
pkg=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_dirs=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    # Robolectric's own AARs serve the tests only.
    case $name in
        androidx.test.*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ]; then
        res_dirs+=("$name")
    fi
done

# The first -S wins: libraries that build on others come first.
order=(ratingdialog design preference-v7 appcompat-v7)
args=(-S "$root/src/main/res")
for want in "${order[@]}"; do
    for name in "${res_dirs[@]}"; do
        [[ $name == *".$want-"* ]] && args+=(-S "$aars/$name/res")
    done
done
for name in "${res_dirs[@]}"; do
    skip=
    for want in "${order[@]}"; do [[ $name == *".$want-"* ]] && skip=1; done
    [ -z "$skip" ] && args+=(-S "$aars/$name/res")
done

extra=android.support.v7.appcompat:android.support.design:android.support.v7.preference
extra=$extra:android.support.constraint:android.support.v7.recyclerview:android.support.v7.cardview
extra=$extra:android.support.compat:android.support.coordinatorlayout:android.support.transition
extra=$extra:com.codemybrainsout.ratingdialog

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${args[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
