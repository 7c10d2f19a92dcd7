set -e
cd target
mkdir -p ex gen classes
for a in dependency/*.aar; do
  d=ex/$(basename $a .aar)
  mkdir -p $d && (cd $d && jar xf ../../$a)
  (cd classes && jar xf ../$d/classes.jar)
  [ ! -f $d/res/values/values.xml ] || sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' $d/res/values/values.xml
  [ ! -d $d/res ] || res="$res -S $d/res"
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages ${pkgs#:} -I /usr/share/android-framework-res/framework-res.apk -F res.apk
javac -nowarn -d classes $(find gen -name R.java)
