#!/usr/bin/env bash
# Packages src/main/res with aapt, every resource at the id that src/main/java/com/talmeria/ku/R.java gives it.
set -euo pipefail
cd "$(dirname "$0")/.."
fw=/usr/share/android-framework-res/framework-res.apk
out=target/aapt; rm -rf "$out"; mkdir -p "$out/names" "$out/pinned/values"
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -I "$fw" -J "$out/names"
awk -v pub="$out/pinned/values/public.xml" -v ids="$out/pinned/values/ids.xml" '
  FNR == 1 { file++ }
  /static final class/ { type = $5 }
  /static final int / { name = $5; sub(/=.*/, "", name); val = $0; sub(/.*= */, "", val); sub(/;.*/, "", val)
    if (file == 1) given[type "/" name] = val; else if (type != "styleable") want[type "/" name] = 1 }
  END { print "<resources>" > pub; print "<resources>" > ids
    for (k in want) { if (!(k in given)) { print "not in R.java: " k > "/dev/stderr"; bad = 1; continue }
      split(k, p, "/"); printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", p[1], p[2], given[k] > pub
      if (p[1] == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", p[2] > ids }
    print "</resources>" > pub; print "</resources>" > ids; exit bad }
' src/main/java/com/talmeria/ku/R.java "$(find "$out/names" -name R.java)"
aapt package -f -M src/main/AndroidManifest.xml -S "$out/pinned" -S src/main/res --auto-add-overlay -I "$fw" -F target/resources.ap_
