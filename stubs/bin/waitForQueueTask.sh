#!/bin/bash
# Stand-in for the PACS host (not part of this module): waitForQueueTask.sh -o <cmd> -O <arg> -f <cmd> -F <arg> -R <n>
# Run as a task of the queue: checks up to n times, a second apart, whether any other task is queued (the lines of the
# file TASKQUEUE_LIST, which taskd keeps listing the other queued tasks). Empty: runs "<cmd> <arg>" of -o/-O and exits 0;
# still busy after n checks: runs "<cmd> <arg>" of -f/-F and exits 1.
ok=; okarg=; fail=; failarg=; retry=10
while getopts "o:O:f:F:R:" opt; do
    case $opt in
        o) ok=$OPTARG ;;
        O) okarg=$OPTARG ;;
        f) fail=$OPTARG ;;
        F) failarg=$OPTARG ;;
        R) retry=$OPTARG ;;
        *) echo "usage: waitForQueueTask.sh -o cmd -O arg -f cmd -F arg -R n" >&2; exit 2 ;;
    esac
done
if [ -z "$TASKQUEUE_LIST" ]; then
    echo "waitForQueueTask.sh: not run by taskd (no TASKQUEUE_LIST)" >&2; exit 2
fi
i=0
while [ $i -lt "$retry" ]; do
    i=$((i + 1))
    sleep 1
    others=$(grep -c . "$TASKQUEUE_LIST" 2>/dev/null)
    if [ "${others:-0}" -eq 0 ]; then
        "$ok" "$okarg"; exit 0
    fi
done
"$fail" "$failarg"
exit 1
