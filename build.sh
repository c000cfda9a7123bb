#!/bin/sh -e
# Gets Capacitor and its AARs, links their resources with aapt, compiles Capacitor, then runs the tests.
npm install
mvn -q dependency:copy-dependencies
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
S="-S $C/res"
P=com.getcapacitor.android
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ ! -d $d/res ] || S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id /<item type="id" /' dependency/*/res/values/values.xml
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $S -A ../src/main/assets -A $C/assets \
  -I dependency/android-all-*.jar --extra-packages $P -J r -F app.apk
javac -nowarn -d classes -cp "classes:dependency/*" $(find $C/java r -name '*.java' ! -path 'r/sy/*')
cd ..
mvn -ntp test
