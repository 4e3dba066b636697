# Generates R (Debian's aapt over the app's and the AARs' resources), BuildConfig and Robolectric's
# test_config.properties.
set -e
T=target; X=../aar/target/aarx; G=$T/generated-sources/r; mkdir -p $G/com/quareza/zhuawawa
S=""; PK="com.quareza.zhuawawa.jiawawa"
for d in $X/*/; do
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -J $G -M src/main/AndroidManifest.xml -S src/main/res $S --extra-packages $PK \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $G/com/quareza/zhuawawa/BuildConfig.java <<J
package com.quareza.zhuawawa;
public final class BuildConfig { public static final boolean ISDEBUG = ${ISDEBUG:-true}; }
J
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.quareza.zhuawawa
P
