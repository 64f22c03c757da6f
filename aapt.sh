#!/bin/sh
# Run by exec-maven-plugin in generate-sources, right after dependency:copy-dependencies copied every AAR to target/dependency/.
# 1. unzip each AAR; its classes.jar (and libs/*.jar) -> target/classes, where javac and surefire see them
# 2. aapt (v1): app res + every AAR's res in one run -> R.java for the app and each AAR package, and the resource apk
# 3. com/android/tools/test_config.properties on the test classpath, read by Robolectric
set -eu
B=$(pwd); T=$B/target; A=$T/aar-unpacked
rm -rf "$A" "$T/classes" "$T/generated-sources/r"
mv "$T/dependency" "$A"   # so AARs of an older dependency set never linger into the next build
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }  # unzip is faster
S=""; P=""
for f in "$A"/*.aar; do
  a=${f%.aar}; mkdir "$a"; x "$f" "$a"
  for j in "$a"/classes.jar "$a"/libs/*.jar; do [ -f "$j" ] && x "$j" "$T/classes"; done
  if [ -d "$a/res" ]; then  # aapt v1 lacks aapt2's <id name="..."/> shorthand
    find "$a/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    S="$S -S $a/res"
  fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $S \
  --extra-packages "${P#:}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.torsatra.shudaxia
PROPS
# src/main/java/com/torsatra/shudaxia/R.java is the app's R: aapt's R for the app must agree with it.
# Every R.java entry must be in aapt's table with the same value; an id that no resource declares may
# be missing. Then aapt's copy is dropped, so that only R.java is compiled.
G="$T/generated-sources/r/com/torsatra/shudaxia/R.java"
r_entries() {
  awk 'function dec(v,  i, n, c) { if (v !~ /^0x/) return v + 0; n = 0
         for (i = 3; i <= length(v); i++) { c = index("0123456789abcdef", tolower(substr(v, i, 1))) - 1; n = n * 16 + c }
         return sprintf("%d", n) }
       /public static final class/ { cls = $5 }
       /public static final int\[\]/ { arr = $5; vals = ""; sub(/=.*/, "", arr); inarr = 1; next }
       inarr { line = $0; gsub(/[{};\t ]/, "", line); n = split(line, p, ",")
               for (i = 1; i <= n; i++) if (p[i] != "") vals = vals (vals == "" ? "" : ",") dec(p[i])
               if ($0 ~ /}/) { print cls "." arr " " vals; inarr = 0 } next }
       /public static final int / { line = $0; sub(/.*public static final int /, "", line); sub(/;.*/, "", line)
               split(line, p, "="); gsub(/ /, "", p[1]); gsub(/ /, "", p[2]); print cls "." p[1] " " dec(p[2]) }' "$1"
}
r_entries "$G" > "$T/r-aapt.txt"
r_entries "$B/src/main/java/com/torsatra/shudaxia/R.java" | awk -v aapt="$T/r-aapt.txt" '
  BEGIN { while ((getline l < aapt) > 0) { split(l, p, " "); v[p[1]] = p[2] } }
  { if (!($1 in v)) { if ($1 !~ /^id\./) { print "R.java: " $1 " is no resource"; bad = 1 } }
    else if (v[$1] != $2) { print "R.java: " $1 " = " $2 ", aapt has " v[$1]; bad = 1 } }
  END { exit bad }'
rm "$G"
