#!/bin/sh
# Opens the applet in IcedTea-Web's javaws, serving this folder on 127.0.0.1:8000 until the applet
# window closes. Loads example/cards.txt, or the card file named, such as example/cards.enc.
cd "$(dirname "$0")"
[ -f target/TorsaNex.jar ] || mvn -q package -DskipTests || exit 1
python3 -m http.server --bind 127.0.0.1 8000 >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
javaws -Xnofork -Xtrustall -jnlp http://127.0.0.1:8000/example/TorsaNex.jnlp \
	-param dataurl=http://127.0.0.1:8000/${1:-example/cards.txt}
