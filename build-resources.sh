#!/usr/bin/env bash
# Run by the build (pom.xml, phase generate-sources) in target/: unpacks the AARs that
# maven-dependency-plugin copied there, puts their classes on the class path (test AARs on the
# test class path) and makes R and resources.ap_ from src/main/res and the AARs' res with aapt.
set -e
mkdir -p classes test-classes r
S=
P=
for a in aars/*/*.aar test-aars/*/*.aar; do
  d=$(dirname "$a")/unpacked
  rm -rf "$d"
  unzip -qo "$a" -d "$d"
  c=classes
  case $a in test-aars/*) c=test-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ ! -f "$j" ] || unzip -qo "$j" -d "$c" -x 'META-INF/*'
  done
  if [ $c = classes ] && [ -d "$d"/res ]; then
    # aapt 1 does not read aapt2's <id name="..."/>.
    grep -rl '<id name=' "$d"/res | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" -J r -F resources.ap_
