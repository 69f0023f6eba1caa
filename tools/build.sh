#!/usr/bin/env bash
# Builds the app into target/classes: unpacks the AARs that Maven copied, makes R and the resource
# package with Debian's aapt, compiles Kotlin (with kotlinx.android.synthetic) and then Java.
# Run by Maven (process-classes).
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: resources and manifests for aapt, classes into target/classes (test-only ones into test-classes)
mkdir -p "$T/aar" "$T/classes" "$T/test-classes"
RES_ARGS=()
PACKAGES="com.xiao.library:com.jiaAnJu.property"
for aar in "$T"/aars/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
for aar in "$T"/test-aars/*.aar; do
  dir=$T/test-aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/test-classes"
  fi
done

# 2. R classes and the resource package
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" --extra-packages "$PACKAGES" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 3. Sources: the app, the stand-ins in stubs/ (but the server) and R
find src/main/java stubs -path stubs/server -prune -o \( -name '*.kt' -o -name '*.java' \) -print > "$T/sources.txt"
find "$T/generated-sources/r" -name '*.java' >> "$T/sources.txt"
CP="$T/classes:$(cat "$T/compile-classpath.txt")"

# 4. Kotlin, then Java
rm -rf "$T/kotlin-classes" && mkdir -p "$T/kotlin-classes"
if grep -q '\.kt$' "$T/sources.txt"; then
  {
    echo "-Xplugin=$T/kotlinc/kotlin-android-extensions.jar"
    echo "-P plugin:org.jetbrains.kotlin.android:package=com.mellelor"
    echo "-P \"plugin:org.jetbrains.kotlin.android:variant=main;$ROOT/src/main/res\""
    echo "-Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore"
    echo "-no-stdlib -no-reflect -jvm-target 1.8 -nowarn"
    echo "-classpath $CP"
    echo "-d $T/kotlin-classes"
    cat "$T/sources.txt"
  } > "$T/kotlinc.args"
  java -Xmx2g -cp "$(ls "$T"/kotlinc/*.jar | grep -v android-extensions | paste -sd:)" \
    org.jetbrains.kotlin.cli.jvm.K2JVMCompiler @"$T/kotlinc.args"
  cp -r "$T/kotlin-classes/." "$T/classes/"
fi
grep '\.java$' "$T/sources.txt" > "$T/java-sources.txt" || true
if [ -s "$T/java-sources.txt" ]; then
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -proc:none -cp "$CP" -d "$T/classes" @"$T/java-sources.txt"
fi

# 5. The stand-in for the app's servers (stubs/server), for the tests and the start command
if [ -d stubs/server ]; then
  javac -nowarn -encoding UTF-8 -cp "$CP" -d "$T/test-classes" $(find stubs/server -name '*.java')
fi

# 6. Where Robolectric finds the resources
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.mellelor
EOF
