#!/usr/bin/env bash
# Start command: starts the replacement server (the test phase does) and the app in its host, Robolectric,
# from the manifest's launcher activity; prints the screen it lands on and writes its screenshot.
# Usage: bash tools/start.sh [screenshot.png]   (after a build: mvn -B -ntp test)
set -euo pipefail
cd "$(dirname "$0")/.."
shot=$(realpath -m "${1:-start-screen.png}")
mvn -B -ntp -q test -Dapp.prebuilt=true -Dtest=StartApp -Dstart.screenshot="$shot" -Dsurefire.failIfNoSpecifiedTests=false \
  -DtrimStackTrace=true 2>&1 | grep -E '^(Screen|Title|Texts|Screenshot):|ERROR|FAIL' || true
[ -f "$shot" ]
