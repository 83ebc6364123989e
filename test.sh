#!/usr/bin/env bash
# Starts the stand-in storage server (stubs/), runs the test suite against it, stops the server
# and exits with Maven's status.
cd "$(dirname "$0")"
java stubs/StorageServer.java 5000 silo-1 silo-2 silo-3 tester:secret@silo-locked &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 60); do
	(exec 3<>/dev/tcp/127.0.0.1/5000) 2>/dev/null && break
	sleep 0.5
done
mvn -B test
