#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin listed the resolved AARs in
# target/aars.txt (compile+runtime) and target/test-aars.txt (test). Puts their classes in target/classes and
# target/test-classes, links all resources with aapt v1 into target/resources.ap_ (loaded by Robolectric, see
# src/test/resources/com/android/tools/test_config.properties), with the app's assets, and compiles the R classes of the app and libraries.
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail; shopt -s nullglob
T=target FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "aar.sh: run apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f $T/resources.ap_ ] && [ -z "$(find $0 src/main/AndroidManifest.xml src/main/res src/main/assets $T/*aars.txt -newer $T/resources.ap_)" ] && exit 0
rm -rf $T/aar $T/r $T/classes $T/test-classes && mkdir -p $T/aar $T/r $T/classes $T/test-classes
res=() pkgs=()
for a in $(tr : " " < $T/aars.txt); do
  d=$T/aar/$(basename $a .aar); unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $T/classes; for j in $d/libs/*.jar; do unzip -qo $j -d $T/classes; done
  [ -d $d/res ] || continue
  # what aapt2 accepts and aapt v1 rejects: <id name=".."/>, format="" on android: attrs in styleables,
  # and @id/x used before the @+id/x in a layout
  find $d/res -path "*/values*/*.xml" -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find $d/res -path "*/layout*/*.xml" -exec sed -i 's/"@id\//"@+id\//g' {} +
  res+=(-S $d/res)
  [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
for a in $(tr : " " < $T/test-aars.txt); do unzip -qo $a classes.jar -d $T/aar/t && unzip -qo $T/aar/t/classes.jar -d $T/test-classes; done
# app resources first, library ones as overlays; R.java with the linked ids for the app and every library package
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I $FW -J $T/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_.tmp
javac -nowarn --release 8 -d $T/classes $(find $T/r -name R.java)
mv $T/resources.ap_.tmp $T/resources.ap_
