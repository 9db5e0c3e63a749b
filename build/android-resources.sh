#!/usr/bin/env bash
# Unpacks the aars that Maven copied to target/aars, puts their classes on the classpath (main aars
# in target/classes, the test aars in target/test-classes), and has Debian's aapt write R.java and
# the binary resources (target/resources.ap_) from the manifest and the res folders.
set -e
base=$1
target=$2
res_args=()
for scope in main test; do
    classes=$target/classes
    if [ $scope = test ]; then classes=$target/test-classes; fi
    mkdir -p "$classes"
    for aar in "$target"/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            (cd "$dir" && jar xf "$aar")
        fi
        if [ -f "$dir/classes.jar" ]; then (cd "$classes" && jar xf "$dir/classes.jar"); fi
        if [ $scope = main ] && [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages android.support.v7.appcompat -F "$target/resources.ap_"
