#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources). Does what the Android Gradle plugin
# would do for unit tests, with Debian's aapt (aapt 1):
#  1. unpacks every AAR that Maven resolved (lists written by dependency:build-classpath),
#  2. puts the classes of main-scope AARs into target/classes and of test-only AARs into
#     target/test-classes, so javac, kotlinc and surefire all see them,
#  3. compiles the app's res together with every library's res (app first = highest priority)
#     against Debian's API-29 framework-res.apk, writes R.java for the app package and for every
#     library package that has resources (--extra-packages), and packages target/app.ap_
#     (resources.arsc + binary XML + manifest + assets), which Robolectric loads.
# Needs: bash, aapt (Debian package aapt), android-framework-res, a JDK (for `jar`).
set -euo pipefail

basedir=$1           # ${project.basedir}
target=$2            # ${project.build.directory}
main_list=$3         # file: ':'-separated paths of the AARs of scope compile/runtime, in POM order
test_list=$4         # file: ':'-separated paths of all AARs incl. test scope
app_package=$5       # e.g. com.example.app
framework_res=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}

command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework_res" ] || { echo "$framework_res missing: apt-get install -y android-framework-res" >&2; exit 1; }

aar_dir=$target/aar
gen_dir=$target/generated-sources/r
mkdir -p "$aar_dir" "$gen_dir" "$target/classes" "$target/test-classes"

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t main_aars < <(read_list "$main_list")
mapfile -t all_aars < <(read_list "$test_list")

# AARs are built with aapt2, which accepts forms that aapt 1 rejects. Rewrite them in the
# unpacked copy (never in ~/.m2):
#  - <id name="x"/>                       -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  - <attr format="f" name="android:x"/>  -> <attr name="android:x"/>     ("Attribute android:x has already been defined")
aapt1_compat() {
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  declare_ids "$res" "$res/values/aapt1-ids.xml"
}

#  - a layout may use @id/x before the @+id/x that defines it (aapt 1: "No resource found that
#    matches the given name"): declare every @+id of a res dir up front in values/.
declare_ids() {
  local res=$1 out=$2
  mkdir -p "$(dirname "$out")"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$res" --include='*.xml' 2>/dev/null || true; } | sed 's#@+id/##' | sort -u |
      sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'; } > "$out"
}

# unpack one AAR (once per version) and copy its classes (classes.jar + libs/*.jar) into $2
unpack() {
  local aar=$1 dest_classes=$2 name dir jar
  name=$(basename "$aar" .aar)
  dir=$aar_dir/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    aapt1_compat "$dir/res"
    # the cropper's own AppBaseTheme (Holo, with an action bar) and AppTheme would replace QMUI's
    # AppBaseTheme under the app's AppTheme; nothing uses them (CropImageView reads its styleable)
    [[ $name == cropper-* ]] && perl -0pi -e 's#<style name="App(Base)?Theme".*?</style>##gs' "$dir"/res/values*/*.xml
    touch "$dir/.unpacked"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    (cd "$dest_classes" && jar xf "$jar")
  done
  rm -f "$dest_classes/META-INF/MANIFEST.MF"
  echo "$dir"
}

declare -A is_main=()
res_args=()
packages=()
for aar in "${main_aars[@]}"; do
  is_main[$aar]=1
  dir=$(unpack "$aar" "$target/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$pkg" != "$app_package" ] && packages+=("$pkg")
  fi
done
for aar in "${all_aars[@]}"; do
  [ -n "${is_main[$aar]:-}" ] && continue
  unpack "$aar" "$target/test-classes" >/dev/null
done

# org.litepal.R: App and PrivacyActivity read the app's app_name through it
packages+=(org.litepal)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")

# the app's own layouts may use forward @id references too
declare_ids "$basedir/src/main/res" "$target/app-ids-res/values/aapt1-ids.xml"

rm -rf "$gen_dir"; mkdir -p "$gen_dir"
"$aapt" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -S "$basedir/src/main/res" -S "$target/app-ids-res" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$framework_res" \
  -J "$gen_dir" \
  --extra-packages "$extra" \
  -F "$target/app.ap_"
echo "android-prepare: ${#main_aars[@]} main AARs, $(( ${#all_aars[@]} - ${#main_aars[@]} )) test AARs, R for $app_package and $(printf '%s\n' "${packages[@]}" | sort -u | wc -l) library packages -> $target/app.ap_"
