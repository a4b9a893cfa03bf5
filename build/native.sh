#!/usr/bin/env bash
# Build step for the stand-ins in stubs/: compiles the stand-in signer stubs/sign.c into
# target/native/libsign.so (loaded by SignGenerator through -Djava.library.path=target/native) and
# makes the TLS keystore of stubs/CloudStub.java (target/stub-tls.p12, for public.example and
# public-bucket.oss.example) and the truststore the JVM under test uses (target/stub-trust.p12).
# Password of both: changeit. Each piece is skipped when it is already present and up to date.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
if [ -z "${JAVA_HOME:-}" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi
mkdir -p "$T/native"
if [ ! "$T/native/libsign.so" -nt stubs/sign.c ]; then
  gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$T/native/libsign.so" stubs/sign.c
fi
if [ ! -f "$T/stub-tls.p12" ] || [ ! -f "$T/stub-trust.p12" ]; then
  rm -f "$T/stub-tls.p12" "$T/stub-trust.p12" "$T/stub-tls.crt"
  "$JAVA_HOME/bin/keytool" -genkeypair -alias cloudstub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=public.example" -ext "SAN=dns:public.example,dns:public-bucket.oss.example" \
    -storetype PKCS12 -keystore "$T/stub-tls.p12" -storepass changeit -keypass changeit
  "$JAVA_HOME/bin/keytool" -exportcert -rfc -alias cloudstub -keystore "$T/stub-tls.p12" \
    -storepass changeit -file "$T/stub-tls.crt"
  "$JAVA_HOME/bin/keytool" -importcert -noprompt -alias cloudstub -file "$T/stub-tls.crt" \
    -storetype PKCS12 -keystore "$T/stub-trust.p12" -storepass changeit
fi
