#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes onto the class path, their resources for aapt),
# then runs aapt once to make R for every R package the code uses and the resource table that
# Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-unpacked $T/generated-sources/r
mkdir -p $T/aar-unpacked $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES_ARGS=()
EXTRA=gnnt.MEBS.QuotationF.zhyh:gnnt.MEBS.TransactionManagement.zhyh:gnnt.MEBS.Sale.m6:gnnt.MEBS.bankinterfacem6.zhyh:gnnt.MEBS.JSBridge:gnnt.MEBS.gnntview
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-unpacked/$name
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        EXTRA=$EXTRA:$pkg
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r \
    --custom-package gnnt.MEBS.FrameWork --extra-packages "$EXTRA" \
    -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=gnnt.MEBS.FrameWork
PROPS
