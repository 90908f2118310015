#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs and the apklib copied to
# target/android-libs, puts their classes into target/classes, and runs one aapt over the app's
# res/ and every library's res/ to make the R classes and the compiled resources (resources.ap_)
# that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
libs=$target/android-libs
gen=$target/generated-sources/android
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$gen" "$libs/unpacked"
mkdir -p "$gen/r" "$gen/apklib" "$libs/unpacked" "$target/classes/com/android/tools"

res_args=()
packages=()
for lib in "$libs"/*.aar "$libs"/*.apklib; do
  [ -e "$lib" ] || continue
  dir=$libs/unpacked/$(basename "$lib")
  unzip -q -o "$lib" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    # An empty classes.jar makes unzip exit 11.
    unzip -q -o "$dir/classes.jar" -d "$target/classes" || [ $? -eq 11 ]
  fi
  if [ -d "$dir/src" ]; then
    cp -r "$dir/src/." "$gen/apklib/"
    # The apklib predates API 35, whose LinearLayout has a protected hasDividerBeforeChildAt that
    # IcsLinearLayout's private one may not hide; javac needs it at least protected.
    sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
      "$gen/apklib/com/viewpagerindicator/IcsLinearLayout.java"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$gen/r" \
  -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.drariria.ffrkwiki
EOF
