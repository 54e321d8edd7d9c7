#!/usr/bin/env bash
# Links the app's resources with those of the unpacked AARs into target/resources.apk with
# Debian's aapt 1, generates R for the app and every library package, and points Robolectric at
# the result. Library resources are adapted for aapt 1 on copies.
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-target}
aars=$target/aars
libres=$target/libres
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$libres" "$gen"
for aar in "$target"/aar-files/*.aar; do
  dir=$aars/$(basename "$aar" .aar)
  [ "$dir/classes.jar" -nt "$aar" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  # Maven puts no AAR on a class path: their classes join the class output (test libraries the test output)
  out=$target/classes; [ "$(basename "$aar")" = monitor.aar ] && out=$target/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null || [ $? = 11 ]; fi
  done
  touch "$dir/classes.jar"
done
mkdir -p "$libres" "$gen"
args=()
pkgs=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" "$libres/$name"
  find "$libres/$name" -maxdepth 1 -type d -regex '.*-v\([3-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
  mapfile -d '' xmls < <(find "$libres/$name" -name '*.xml' -print0)
  # one perl run a library, as macros are used across its files
  perl -e '
    my (%macro, %text);
    for my $f (@ARGV) { local $/; open my $in, "<", $f or die; $text{$f} = <$in>;
      $macro{$1} = $2 while $text{$f} =~ s{\s*<macro name="([^"]+)">([^<]*)</macro>}{}; }
    for my $f (@ARGV) { $_ = $text{$f};
      1 while s{\@macro/([\w.]+)}{$macro{$1}}ge;
      s{<attr format="[^"]*" name="(android:\w+)"\s*/>}{<attr name="$1"/>}g;
      s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;
      s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{\s+android:lStar="[^"]*"}{}g;
      s{(<declare-styleable name="ColorStateListItem">.*?)<attr name="android:lStar"\s*/>}{$1<attr format="float" name="android_lStar"/>}s;
      open my $out, ">", $f or die; print $out $_; }' "${xmls[@]}"
  find "$libres/$name" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
  args+=(-S "$libres/$name")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --auto-add-overlay --extra-packages "$extra" -I "$framework" -F "$target/resources.apk"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$target/resources.apk")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.teldefen
PROPS
