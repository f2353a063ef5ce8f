#!/bin/bash
# Stand-in for the PACS host (not part of this module): getstates.sh -o <dir> [-h <host>] <study uid>...
# Writes <dir>/self.ls, one line per study: the uid and its store state record (meta document storestate_rec of the study:
# $STUDYDIR/<uid>/.info/storestate.rec, STUDYDIR as the PACS has it, default ${PACS_HOME:-/tmp/pacs}/studydir),
# and <dir>/error.log, one line per study that has no store state. -h names the server whose states are listed (default this
# server, SERVERNAME); this server is the only node of its tree, so any other host cannot be reached.
out=; host=
while getopts "o:h:" opt; do
    case $opt in
        o) out=$OPTARG ;;
        h) host=$OPTARG ;;
        *) echo "usage: getstates.sh -o dir [-h host] uid..." >&2; exit 2 ;;
    esac
done
shift $((OPTIND - 1))
if [ -z "$out" ]; then
    echo "usage: getstates.sh -o dir [-h host] uid..." >&2; exit 2
fi
self=${SERVERNAME:-localhost}
if [ -n "$host" ] && [ "$host" != "$self" ]; then
    echo "getstates.sh: cannot reach host $host" >&2; exit 3
fi
studydir=${STUDYDIR:-${PACS_HOME:-/tmp/pacs}/studydir}
mkdir -p "$out" || exit 1
: > "$out/self.ls"; : > "$out/error.log"
for uid in "$@"; do
    rec="$studydir/$uid/.info/storestate.rec"
    if [ -f "$rec" ]; then
        echo "$uid $(tr '\n' ' ' < "$rec" | sed 's/ *$//')" >> "$out/self.ls"
    else
        echo "$uid: no store state on $self" >> "$out/error.log"
    fi
done
exit 0
