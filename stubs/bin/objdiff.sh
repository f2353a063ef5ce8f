#!/bin/bash
# Stand-in for the PACS host (not part of this module): objdiff.sh -m [-i ignoretags] <file> prints the MD5 of a stored object.
# The host leaves out the tags listed in the ignoretags file; this stand-in does not parse DICOM and hashes the whole file.
md5=0; ignore=
while getopts "mi:" opt; do
    case $opt in
        m) md5=1 ;;
        i) ignore=$OPTARG ;;
        *) echo "usage: objdiff.sh -m [-i ignoretags] file" >&2; exit 2 ;;
    esac
done
shift $((OPTIND - 1))
if [ $md5 -ne 1 ] || [ $# -ne 1 ]; then
    echo "usage: objdiff.sh -m [-i ignoretags] file" >&2; exit 2
fi
if [ ! -f "$1" ]; then
    echo "objdiff.sh: no such object: $1" >&2; exit 1
fi
md5sum "$1" | cut -d' ' -f1
