#!/bin/sh
# Stand-in for the patch's database script PATCH/product/others/dbpatch.sh, which the DBPatch
# plug-in runs as "dbpatch.sh configure <patch dir> <coresv.properties> <install dir> <old install dir>".
# Plain stand-in: changes nothing, prints its command line on stderr (DBPatch logs the script's stderr).
printf '%s\n' "dbpatch.sh $*" >&2
