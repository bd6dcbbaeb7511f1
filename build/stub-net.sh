#!/usr/bin/env bash
# Build step (process-test-resources): points the host names the app calls by name at the portal
# stub's address (a hosts file for -Djdk.net.hosts.file) and makes a self-signed certificate for them
# (the stub's HTTPS key and the tests' trust store).
#   stub-net.sh <build dir> <stub ip>
set -euo pipefail
T=$1; IP=$2
NAMES="api.themoviedb.org image.tmdb.org img.youtube.com api.opensubtitles.com www.update-one.example www.update-two.example www.update-three.example"
mkdir -p "$T"
printf '127.0.0.1 localhost %s\n%s %s\n' "$(hostname)" "$IP" "$NAMES" > "$T/hosts"
if [ ! -f "$T/stub.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=portal-stub \
    -ext "SAN=$(printf 'dns:%s,' $NAMES | sed 's/,$//')" -storetype PKCS12 -keystore "$T/stub.p12" \
    -storepass stubpass -keypass stubpass 2>/dev/null
fi
