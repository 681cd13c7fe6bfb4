#!/usr/bin/env bash
# Build step run by Maven at generate-sources: puts the classes of the AARs that
# maven-dependency-plugin copied into target/dependency/<scope>/ on the class paths, then
# makes R for the app and each library, and the resource apk that Robolectric reads, with aapt.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r $t/android
res=() pkgs=()
for aar in $t/dependency/*/*.aar; do
    dir=$t/aars/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    out=$t/classes
    if [[ $aar == $t/dependency/test/* ]]; then out=$t/test-classes; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [[ -f $jar ]]; then unzip -qo "$jar" -d "$out"; fi
    done
    if [[ -d $dir/res ]]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/android/resources.ap_ \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
