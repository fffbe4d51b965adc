#!/bin/bash
# The start: builds the app, starts the config server from stubs/ on this machine (unless one is
# already running), then runs Play, which reads its commands from standard input.
#   bash play.sh [ACTIVITY]      e.g.  bash play.sh   |   bash play.sh Home   |   bash play.sh xueshuiguo.BaiShuiGuo
set -e
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/play-classpath.txt -Dmdep.includeScope=test >&2
server=
if ! (exec 3<>/dev/tcp/127.0.0.1/8777) 2>/dev/null; then
	java stubs/configserver/ConfigServer.java 8777 stubs/configserver/config.json >&2 &
	server=$!
	trap 'kill $server 2>/dev/null' EXIT
	sleep 2
fi
java -Drobolectric.usePreinstrumentedJars=false -Xmx3g \
	-cp target/test-classes:target/classes:$(cat target/play-classpath.txt) \
	cn.com.jalrenia.xuexiyouxi.Play "$@" 2> >(grep -v "^\[Robolectric\] WARN" >&2)
