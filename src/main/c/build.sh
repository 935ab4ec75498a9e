#!/usr/bin/env bash
# Builds the project's JNI libraries into $1 (the build's native folder) against Debian's -dev packages.
set -euo pipefail
out=$1
src=$(cd "$(dirname "$0")" && pwd)
jdk=${JAVA_HOME:-}
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
lib() { # name source libs...
  local so="$out/lib$1.so" c="$src/$2"; shift 2
  if [ ! "$so" -nt "$c" ] || [ "$src/img.h" -nt "$so" ]; then
    gcc -shared -fPIC -O2 -Wall -Wl,--no-undefined -I"$jdk/include" -I"$jdk/include/linux" -o "$so" "$c" "$@"
  fi
}
lib rrspeex rrspeex.c -lspeex -lspeexdsp -logg
lib Lame lame.c -lmp3lame
lib gif gif.c -lgif -lpthread
lib webp webp.c -lwebp
lib imageprocess imageprocess.c -ljpeg -lpng
lib ImgCompress imgcompress.c -ljpeg
lib gpuimage-library gpuimage.c -lm
