#!/usr/bin/env bash
# Run by Maven at generate-sources: puts each AAR's classes into target/classes (Maven leaves AARs off the
# class path) and runs aapt once over the app's, the stand-ins' and the AARs' resources, for R and the
# resource APK that Robolectric reads. $1: the framework-res.apk to compile against.
set -euo pipefail
framework=$1
out=target
mkdir -p "$out/aars" "$out/classes" "$out/generated-sources/r"
res=(-S src/main/res -S stubs/res)
packages=com.google.android.vending.expansion.downloader
for aar in $(tr : ' ' < "$out/aars.txt"); do
    dir="$out/aars/$(basename "$aar" .aar)"
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
        packages+=":$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
    --extra-packages "$packages" -J "$out/generated-sources/r" -F "$out/resources.ap_"
