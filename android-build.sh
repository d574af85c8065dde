#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs
# to target/aars/{main,test}. Needs: aapt, android-framework-res, unzip, gcc (apt), a JDK (jni.h).
# usage: android-build.sh <basedir> <build dir> <java.home>
set -euo pipefail
BASE=$1; OUT=$2; JHOME=$3
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
APP_PKG=$(manifest_pkg "$MANIFEST")

# 1. unzip each AAR copied by maven-dependency-plugin next to itself, then its classes
#    (classes.jar + libs/*.jar): runtime-scope AARs -> target/classes (compile + test class path),
#    test-only AARs (e.g. androidx.test:monitor from Robolectric) -> target/test-classes
unpack() { local d=${1%.aar} mode=-o; rm -rf "$d"; unzip -q -o "$1" -d "$d"
           # the old support library never replaces a class that AndroidX already put there
           case "$1" in */com/android/support/*) mode=-n ;; esac
           for j in "$d/classes.jar" "$d"/libs/*.jar; do
             if [ -f "$j" ]; then unzip -q $mode "$j" -d "$2"; fi; done
           rm -f "$2/META-INF/MANIFEST.MF"; }
mkdir -p "$OUT/classes" "$OUT/test-classes"
res_args=(); assets=(); declare -A rtxt=()
[ -d "$BASE/src/main/assets" ] && assets+=(-A "$BASE/src/main/assets")
while IFS= read -r aar; do
  unpack "$aar" "$OUT/classes"; d=${aar%.aar}
  # the old support library (for Glide 3) is used for its classes only: its resources would clash
  # with AndroidX's, and the code that Glide reaches needs none of them
  case "$aar" in */com/android/support/*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) cannot read two aapt2-era idioms found in AAR values: <id name=".."/> and a format on
    # android:* attrs; and framework-res.apk (API 29) lacks android:lStar (API 31, androidx.core >= 1.7):
    # an app attr "android_lStar" yields the same R field name (ColorStateListItem_android_lStar)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then assets+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then        # library code reads <its package>.R at run time
    pkg=$(manifest_pkg "$d/AndroidManifest.xml"); rtxt[$pkg]="${rtxt[$pkg]:-} $d/R.txt"
  fi
done < <(find "$OUT/aars/main" -name '*.aar' 2>/dev/null | sort)
while IFS= read -r aar; do
  [ -f "$OUT/aars/main/${aar#"$OUT/aars/test/"}" ] || unpack "$aar" "$OUT/test-classes"
done < <(find "$OUT/aars/test" -name '*.aar' 2>/dev/null | sort)

# 2. aapt: full R.java for the app package and for app.resources, the packaged resources
#    (resources.ap_) that Robolectric loads, and R.txt (all symbols with their final ids).
GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/robolectric"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -J "$GEN" --extra-packages app.resources \
  --output-text-symbols "$OUT/robolectric" \
  -F "$OUT/robolectric/resources.ap_"

# 2b. one small R class per AAR package (as the Android Gradle plugin does): only the symbols
#     listed in the AAR's R.txt, with the final ids from the app's R.txt
for pkg in "${!rtxt[@]}"; do
  [ "$pkg" = "$APP_PKG" ] && continue
  out="$GEN/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; jt[$2 " " $3] = $1; next }
    (($2 " " $3) in val) && !seen[$2 " " $3]++ {
      body[$2] = body[$2] "    public static final " jt[$2 " " $3] " " $3 " = " val[$2 " " $3] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (t in body) print "  public static final class " t " {\n" body[t] "  }"
          print "}" }' "$OUT/robolectric/R.txt" ${rtxt[$pkg]} > "$out"
done

# 3. Robolectric build-system API: com/android/tools/test_config.properties on the test class path
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/robolectric/resources.ap_
android_custom_package=$APP_PKG
PROPS

# 4. the pbconfig stand-in (stubs/pbconfig), loaded by PbConf through java.library.path
mkdir -p "$OUT/native"
gcc -shared -fPIC -O2 -I"$JHOME/include" -I"$JHOME/include/linux" \
  -o "$OUT/native/libpbconfig.so" "$BASE"/stubs/pbconfig/*.c
