#!/usr/bin/env bash
# Developer check: compiles main sources + stubs/android into a private temp dir (no Maven),
# so several people can check the tree at once. Needs one 'mvn generate-sources' run first
# (for target/aar and target/classpath.txt). Usage: build/check.sh [grep-filter]
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
out=$(mktemp -d /tmp/check.XXXXXX)
pkgs=$(for m in target/aar/*/AndroidManifest.xml; do d=$(dirname "$m"); [ -d "$d/res" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1; done | paste -sd: -)
res=(); for d in target/aar/*/res; do res+=(-S "$d"); done
mkdir -p "$out/r" "$out/classes"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" --extra-packages "$pkgs" 2>&1 | grep -v '^warning' || true
rm -f "$out/r/com/ixredex/user/Manifest.java"
cp=$(cat target/classpath.txt):$(ls target/aar/*/classes.jar | paste -sd: -)
find src/main/java stubs/android "$out/r" -name '*.java' > "$out/files" 2>/dev/null
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -source 8 -target 8 -cp "$cp" -d "$out/classes" @"$out/files" > "$out/log" 2>&1
grep -E '^(src|stubs|/tmp).*error:' "$out/log" | sed "s|^$root/||" > "$out/errors"
echo "errors: $(wc -l < "$out/errors")  (full log: $out/log)"
if [ $# -gt 0 ]; then grep -E "$1" "$out/errors"; fi
