#!/usr/bin/env bash
# Build step (called by pom.xml): unpacks the classes of every AAR dependency into target/aar-classes
# (the pom puts them on the class path) and compiles src/main/res with the AARs' resources through Debian's aapt into
# target/resources.ap_ (the resource package Robolectric loads) and R.java for the app and each library package.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$target/.." && pwd)
classes=$target/aar-classes; gen=$target/generated-sources/r
mkdir -p "$classes" "$gen" "$target/aars"
res_args=(); packages=()
for file in "$target"/aar-files/*.aar; do
  dir=$target/aars/$(basename "$file" .aar)
  if [ ! -d "$dir" ]; then
    unzip -qo "$file" -d "$dir"
    # aapt (unlike aapt2) refuses a format on a framework attribute inside a styleable, and the <id> tag.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g; s/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} + 2>/dev/null || true
  fi
done
for aar in "$target"/aars/*/; do
  [ -f "$aar/AndroidManifest.xml" ] || continue
  # Robolectric's own AARs (androidx.test) go on the test class path only.
  case $(basename "$aar") in androidx.test.*) into=$target/test-classes; test=1 ;; *) into=$classes; test= ;; esac
  if [ ! -f "$aar/.unpacked" ]; then
    mkdir -p "$into"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$into"
    for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$into"; done
    touch "$aar/.unpacked"
  fi
  [ -n "$test" ] && continue
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res_args+=(-S "$aar/res")
  pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" com.galtedor.vana.common com.galtedor.vana.media | sort -u | grep -vx 'com.galtedor.vana' | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -F "$target/resources.ap_" -J "$gen" ${extra:+--extra-packages "$extra"}
