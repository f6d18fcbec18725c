#!/bin/sh
# Stand-in for Ant's antRun launcher (ANT_HOME/bin/antRun.bat), which AntIasJspc runs:
# runs a command inside a given folder. Plain stand-in.
# usage: antRun.bat <dir> <command> [args...]
cd "$1" || exit 1
shift
PATH="$(dirname "$0"):$PATH" exec "$@"
