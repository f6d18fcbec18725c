#!/usr/bin/env bash
# Builds the project and starts (or stops) the servlet host with every web app of webapps/.
# usage: [JAVA_OPTS=-Dname=value] server/server.sh start|stop|run      (run: in the foreground)
set -e
cd "$(dirname "$0")/.."
case "${1:-start}" in
  stop) java -cp "$(cat target/host-classpath.txt)" -Dcatalina.base=server -Dcatalina.home=server \
          org.apache.catalina.startup.Catalina stop || true
        # the components' RMI registries and timers keep the JVM alive after Tomcat has stopped
        pid=$(cat server/logs/catalina.pid 2>/dev/null || true)
        for i in $(seq 1 10); do [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null || exit 0; sleep 1; done
        kill "$pid"; exit ;;
esac
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/host-classpath.txt -Dmdep.includeScope=runtime
CMD=(java ${JAVA_OPTS:-} --add-exports java.base/jdk.internal.loader=ALL-UNNAMED --add-opens java.base/java.lang=ALL-UNNAMED
     -cp "$(cat target/host-classpath.txt)" -Dcatalina.base=server -Dcatalina.home=server
     -Dproject.dir="$PWD" -Dproject.classes="$PWD/target/classes"
     org.apache.catalina.startup.Catalina start)
mkdir -p server/logs server/work
if [ "$1" = run ]; then exec "${CMD[@]}"; fi
nohup "${CMD[@]}" > server/logs/catalina.out 2>&1 &
echo $! > server/logs/catalina.pid
echo "started (pid $!); log: server/logs/catalina.out"
