#!/bin/sh
# Stand-in for a site's callback hook (not part of this module): run by callbackhook.epw as `<script> -f <callback list file>`
# from $VAR/callback; records the file's name and line count in callbackhook.log beside the file; fails on an empty list.
[ "$1" = "-f" ] && [ -n "$2" ] || { echo "usage: $0 -f <file>" >&2; exit 2; }
[ -s "$2" ] || { echo "empty callback list: $2" >&2; exit 1; }
echo "$(date +%Y%m%d%H%M%S) $(basename "$2") $(wc -l < "$2")" >> "$(dirname "$2")/callbackhook.log"
echo "recorded $(basename "$2")"
