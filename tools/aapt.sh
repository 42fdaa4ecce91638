#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) from the project directory, after
# maven-dependency-plugin copied every AAR dependency to TARGET/aar/*.aar.
#  1. unpack each AAR to TARGET/aar/<groupId.artifactId>/ and extract its classes.jar into
#     TARGET/classes: the output directory heads the compile and test classpaths.
#  2. aapt (v1) against Debian's framework-res.apk (API 29):
#     R.java for the app and each AAR with res/     -> TARGET/generated-sources/r
#     resources + binary manifest for Robolectric   -> TARGET/resources.ap_
# Usage: aapt.sh TARGET FRAMEWORK_RES_APK
set -euo pipefail
target=$1 framework=$2
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$framework" ] ||
  { echo "aapt.sh: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
res=() pkgs=()
mkdir -p "$target/generated-sources/r" "$target/classes"
for aar in "$target"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$target/classes"; fi
  if [ -d "$d/res" ]; then
    # what aapt2 accepts and aapt (v1) rejects: <id name=".."/>, format= on android: attrs
    # inside declare-styleable, forward @id/ references in layouts
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's#</id>#</item>#g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")   # an R class only for AARs that have resources
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
