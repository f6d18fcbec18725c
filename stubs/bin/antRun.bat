#!/bin/sh
# Stand-in for Ant's antRun launcher (ANT_HOME/bin/antRun.bat), which AntIasJspc runs:
# runs a command inside a given folder. Plain stand-in; like Windows, it takes "\" in <dir> as a
# folder separator.
# usage: antRun.bat <dir> <command> [args...]
cd "$(printf '%s' "$1" | tr '\\' /)" || exit 1
shift
PATH="$(dirname "$0"):$PATH" exec "$@"
