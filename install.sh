#!/usr/bin/env bash
# Installs what the build needs from Debian: Maven, aapt2 with the Android framework resources it
# links against, unzip for the AARs, and pocketsphinx with sox for the speech-to-text stand-in server.
set -euo pipefail
SUDO=
[ "$(id -u)" = 0 ] || SUDO=sudo
$SUDO apt-get update -qq
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq \
  maven aapt android-framework-res unzip pocketsphinx pocketsphinx-en-us sox >/dev/null
