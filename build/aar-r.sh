#!/usr/bin/env bash
# Writes an R class for each aar library from its R.txt (aapt2 builds only the app's resources):
# ints stay non-final, and each id name gets one application id, as a merged build would give it.
# Usage: build/aar-r.sh AAR_DIR OUT_DIR
set -euo pipefail
aars=$1 out=$2
rm -rf "$out"
for aar in "$aars"/*.aar; do
  txt=$(unzip -p "$aar" R.txt 2>/dev/null || true)
  [ -n "$txt" ] || continue
  pkg=$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
  mkdir -p "$out/${pkg//.//}"
  printf '%s\n' "$txt" | awk -v pkg="$pkg" -v ids="$out/.ids" '
    BEGIN { while ((getline l < ids) > 0) { split(l, a, " "); id[a[1]] = a[2]; n++ } close(ids)
      print "package " pkg ";\n\npublic final class R {" }
    { t = $2; if (!(t in seen)) { order[++nt] = t; seen[t] = 1 }
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); body[t] = body[t] "\t\tpublic static int[] " $3 " = " v ";\n"; next }
      v = $4
      if (t == "id") { if (!($3 in id)) { id[$3] = sprintf("0x7f0b%04x", n++); print $3, id[$3] >> ids } v = id[$3] }
      body[t] = body[t] "\t\tpublic static int " $3 " = " v ";\n" }
    END { for (i = 1; i <= nt; i++) print "\tpublic static final class " order[i] " {\n" body[order[i]] "\t}"; print "}" }
  ' > "$out/${pkg//.//}/R.java"
done
rm -f "$out/.ids"
