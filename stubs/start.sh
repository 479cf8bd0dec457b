#!/usr/bin/env bash
# Builds the bundle, starts the UCS manager stand-in on 127.0.0.1:8443 and runs the host stand-in
# against it with the example node in stubs/node.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q package -DskipTests >&2
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt >&2
java -cp target/test-classes standin.UcsManager 8443 admin secret stubs/ucs-data.xml &
trap 'kill $!' EXIT
for try in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/8443) 2>/dev/null && break
  sleep 0.2
done
java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" standin.Host target/zalnoza.jar stubs/node.properties
