#!/bin/sh
# Stand-in for the product's admin script INSTALL/bin/wsmadmin.sh, which PasswordObfuscationPlugin
# runs as "wsmadmin.sh encodePasswords <properties file> <password keys>". Plain stand-in:
# encodes nothing, appends its command line to wsmadmin.log next to itself.
printf '%s\n' "$*" >> "$(dirname "$0")/wsmadmin.log"
