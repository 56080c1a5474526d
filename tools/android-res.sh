#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (classes into target/classes,
# res/ beside them), runs Debian's aapt for the R classes and the resource package Robolectric reads,
# and makes the backend replacement's key store and the app's trust store when they are missing.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/stubs"

packages=()
res_args=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-res/$name"
    if [[ ! -d $dir || $aar -nt $dir ]]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir" 'classes.jar' 'AndroidManifest.xml' 'res/*' 2>/dev/null || true
        [[ -f $dir/classes.jar ]] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
    fi
    if [[ -d $dir/res && -n $(ls -A "$dir/res") ]]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        res_args+=(-S "$dir/res")
    fi
done

# Robolectric's own AARs (androidx.test) are for the tests only.
mkdir -p "$T/test-classes"
for aar in "$T"/test-aar/*.aar; do
    unzip -q -o -p "$aar" classes.jar > "$T/test-aar/classes.jar"
    unzip -q -o "$T/test-aar/classes.jar" -d "$T/test-classes"
done
rm -f "$T/test-aar/classes.jar"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"

if [[ ! -f $T/stubs/trust.p12 && -f stubs/hosts ]]; then
    hosts=$(awk '!/^#/ && NF > 1 {for (i = 2; i <= NF; i++) printf "dns:%s,", $i}' stubs/hosts)
    rm -f "$T/stubs/server.p12"
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore "$T/stubs/server.p12" -storepass changeit -dname CN=localhost \
        -ext "SAN=${hosts}dns:localhost,ip:127.0.0.1" >/dev/null 2>&1
    keytool -exportcert -alias server -keystore "$T/stubs/server.p12" -storepass changeit \
        -file "$T/stubs/server.crt" >/dev/null 2>&1
    keytool -importcert -noprompt -alias server -storetype PKCS12 -keystore "$T/stubs/trust.p12" \
        -storepass changeit -file "$T/stubs/server.crt" >/dev/null 2>&1
fi
