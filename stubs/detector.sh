#!/usr/bin/env bash
# Stand-in for the detector, not the device: makes a pty pair with socat, runs Detector.java on
# one end and prints the path of the other end, for the program's -Dgnu.io.rxtx.SerialPorts.
# Usage: stubs/detector.sh [Detector.java options]; it runs until stopped.
set -e
here=$(cd "$(dirname "$0")" && pwd)
dir=$(mktemp -d)
trap 'kill $(jobs -p) 2>/dev/null; rm -rf "$dir"' EXIT
trap 'exit 0' INT TERM
# The serial library locks a port by its file name, so each stand-in's port gets its own name.
port="$dir/ttyDetector${dir##*.}"
socat pty,raw,echo=0,link="$dir/device" pty,raw,echo=0,link="$port" &
while [ ! -e "$dir/device" ] || [ ! -e "$port" ]; do sleep 0.05; done
# Holds the program's end open, so that socat outlives the program closing the port.
sleep infinity 3<>"$port" &
java "$here/Detector.java" "$dir/device" "$@" > "$dir/log" &
until grep -q ready "$dir/log" 2>/dev/null; do kill -0 $! || exit 1; sleep 0.1; done
echo "$port"
wait
