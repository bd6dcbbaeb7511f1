#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class path, compiles the resources with
# Debian's aapt into one table whose ids for the app are those of the hand-written R.java, writes the
# libraries' R classes and Robolectric's test_config.properties.
#   prepare-res.sh <build dir> <framework-res.apk>
set -euo pipefail
T=$1; FW=$2
BASE=$(cd "$(dirname "$0")/.." && pwd)
RJAVA=$BASE/src/main/java/com/google/android/exoplayer2/demo/R.java
APP_PKG=com.google.android.exoplayer2.demo
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/pinned/values" "$T/pin-work" "$T/test-config/com/android/tools"
rm -rf "$T/gen"; mkdir -p "$T/gen"

# 1. AARs, in dependency order: classes into the class path, res into aapt's list
RES_ARGS=(); EXTRA=()
unpack() { # <aar> <classes dir> <with res: 1/0>
  local aar=$1 out=$2 withres=$3 d
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
    touch "$d/.done"
  fi
  if [ "$withres" = 1 ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ "$withres" = 1 ] && [ -s "$d/R.txt" ]; then
    EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
}
IFS=: read -r -a MAIN_AARS < "$T/aar-main.txt" || true
for a in "${MAIN_AARS[@]}"; do
  [ -n "$a" ] || continue
  case "$a" in
    */com/android/support/*|*/android/arch/*) unpack "$a" "$T/classes" 0 ;;  # glide 3's support classes only
    *) unpack "$a" "$T/classes" 1 ;;
  esac
done
if [ -s "$T/aar-test.txt" ]; then
  IFS=: read -r -a TEST_AARS < "$T/aar-test.txt" || true
  for a in "${TEST_AARS[@]}"; do [ -n "$a" ] && unpack "$a" "$T/test-classes" 0; done
fi

# 2. names that exist as resources (app and libraries), for pinning R.java's ids
RES_DIRS=("$BASE/src/main/res")
for ((i = 1; i < ${#RES_ARGS[@]}; i += 2)); do RES_DIRS+=("${RES_ARGS[$i]}"); done
EXIST=$T/pin-work/existing.txt
{
  for r in "${RES_DIRS[@]}"; do
    [ -d "$r" ] || continue
    for t in layout drawable color mipmap; do
      for f in "$r"/$t "$r"/$t-*; do
        [ -d "$f" ] && ls "$f" | sed -E "s/\\..*$//; s/^/$t /"
      done
    done
    find "$r" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r cat |
      sed -nE 's/.*<(string|color|dimen|style|drawable)[^>]* name="([^"]+)".*/\1 \2/p;
               s/.*<item[^>]* type="(string|color|dimen|style|drawable)"[^>]* name="([^"]+)".*/\1 \2/p;
               s/.*<item[^>]* name="([^"]+)"[^>]* type="(string|color|dimen|style|drawable)".*/\2 \1/p'
  done
} | sort -u > "$EXIST"

# 3. public.xml and ids.xml from R.java (id, layout, string, drawable, color, dimen, style)
awk -v exist="$EXIST" '
  BEGIN { while ((getline l < exist) > 0) { split(l, p, " "); n = p[2]; if (p[1] == "style") gsub(/\./, "_", n); have[p[1] " " n] = p[2] } }
  /public static final class/ { type = $5; next }
  /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
    name = $4; val = $6; sub(/;/, "", val)
    if (type !~ /^(id|layout|string|drawable|color|dimen|style)$/) next
    if (type == "id") { ids = ids "  <item type=\"id\" name=\"" name "\"/>\n"; res = name }
    else if ((type " " name) in have) res = have[type " " name]
    else next
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, res, val > "/dev/stdout"
  }
  END { printf "%s", ids > "/dev/stderr" }
' "$RJAVA" > "$T/pin-work/public.body" 2> "$T/pin-work/ids.body"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$T/pin-work/public.body"; echo '</resources>'; } > "$T/pinned/values/public.xml"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$T/pin-work/ids.body"; echo '</resources>'; } > "$T/pinned/values/ids.xml"

# 4. one aapt run
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | grep -v "^$APP_PKG\$" | sort -u | paste -sd: -)
mkdir -p "$T/rtxt"
aapt package -f --auto-add-overlay --non-constant-id -m -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$T/pinned" -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -F "$T/resources.ap_" -J "$T/gen" --extra-packages "$EXTRA_PKGS" --output-text-symbols "$T/rtxt"
rm -f "$T/gen/com/google/android/exoplayer2/demo/R.java"   # the app's R is the hand-written one

# 5. the compiled table must agree with R.java for every pinned resource
sed -nE 's/.*type="([a-z]+)" name="([^"]+)" id="(0x[0-9a-f]+)".*/\1 \2 \3/p' "$T/pinned/values/public.xml" |
  awk '{ n = $2; if ($1 == "style") gsub(/\./, "_", n); print $1, n, $3 }' | sort > "$T/pin-work/expected.txt"
awk '$1 == "int" && $2 ~ /^(id|layout|string|drawable|color|dimen|style)$/ { print $2, $3, $4 }' "$T/rtxt/R.txt" | sort > "$T/pin-work/actual.txt"
MISMATCH=$(join -j1 <(awk '{print $1"/"$2, $3}' "$T/pin-work/expected.txt" | sort) <(awk '{print $1"/"$2, $3}' "$T/pin-work/actual.txt" | sort) | awk '$2 != $3')
if [ -n "$MISMATCH" ]; then echo "resource ids differ from R.java:"; echo "$MISMATCH"; exit 1; fi

# 6. Robolectric finds the app through this file
cat > "$T/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
