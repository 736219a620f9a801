#!/bin/sh
# Sample service of the plain stand-in coordinator: "start" backgrounds a loop that appends a line to
# var/log/sample.log every second and records its pid, "status" exits 0 while that pid lives, "stop" kills it.
PID_FILE=var/run/sample.pid
running() {
    [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null
}
case "$1" in
    start)
        running && exit 0
        mkdir -p var/run var/log
        nohup sh -c 'while true; do echo "$(date -u +%Y-%m-%dT%H:%M:%SZ) sample service alive"; sleep 1; done' \
            >> var/log/sample.log 2>&1 < /dev/null &
        echo $! > "$PID_FILE"
        ;;
    status)
        running
        ;;
    stop)
        if running; then
            kill "$(cat "$PID_FILE")"
        fi
        rm -f "$PID_FILE"
        ;;
    *)
        echo "Usage: $0 start|status|stop" >&2
        exit 1
        ;;
esac
