#!/bin/sh
# Starts the stand-in shop API (stubs/server/ShopApi.java) on 127.0.0.1:80 in the background,
# unless something already answers there, then waits (max 30 s) until it answers.
# Log: target/shop-api.log, pid: target/shop-api.pid. Stop: kill "$(cat target/shop-api.pid)"
cd "$(dirname "$0")/.." || exit 1
up() { curl -sf -o /dev/null -m 2 -H 'Host: api.shop.example' http://127.0.0.1:80/sx/dev/paiming.php; }
if up; then echo "shop API already answering on 127.0.0.1:80"; exit 0; fi
mkdir -p target
nohup java stubs/server/ShopApi.java 80 stubs/catalogue.tsv > target/shop-api.log 2>&1 &
echo $! > target/shop-api.pid
i=0
while [ $i -lt 30 ]; do
  if up; then echo "shop API up on 127.0.0.1:80 (pid $(cat target/shop-api.pid), log target/shop-api.log)"; exit 0; fi
  kill -0 "$(cat target/shop-api.pid)" 2>/dev/null || break
  sleep 1; i=$((i+1))
done
echo "shop API did not come up; see target/shop-api.log" >&2
tail -5 target/shop-api.log >&2
exit 1
