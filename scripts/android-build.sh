#!/bin/sh
# Android build steps that Maven has no plugin for: unpacks the AARs onto the class paths, links
# the resources with aapt v1 (R.java and target/resources.ap_ for Robolectric) and builds the
# stand-in native-lib of stubs/.
# Usage: android-build.sh <basedir> <target dir> <main AARs, ':'-separated, in link order> <test AARs> <java.home>
set -e
base=$1; target=$2; main_aars=$3; test_aars=$4; jhome=$5
aars=$target/aar
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/native"

# unpack <aar> <classes dir>: the AAR into target/aar/<name>, its classes.jar and libs/*.jar into the classes dir
unpack() {
    dir=$aars/$(basename "$1" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$1")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
    rm -rf "$2/META-INF"
}

res="-S $base/src/main/res"
packages=""
IFS=:
for aar in $main_aars; do
    unpack "$aar" "$target/classes"
    dir=$aars/$(basename "$aar" .aar)
    if [ -d "$dir/res" ]; then
        # aapt v1 reads neither <id name=".."/> nor a format on android: attrs, nor forward @id/ references.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
            -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
        find "$dir/res" \( -path '*/layout*' -o -path '*/xml*' -o -path '*/menu*' \) -name '*.xml' \
            -exec sed -i -e 's/"@id\//"@+id\//g' {} +
        res="$res -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
for aar in $test_aars; do
    unpack "$aar" "$target/test-classes"
done
unset IFS

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
    $res -A "$base/src/main/assets" --extra-packages "${packages#:}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.rallato.hdwallpaper
EOF

gcc -shared -fPIC -I"$jhome/include" -I"$jhome/include/linux" \
    -o "$target/native/libnative-lib.so" "$base/stubs/native-lib.c"
