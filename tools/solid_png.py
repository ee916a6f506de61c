#!/usr/bin/env python3
"""Writes a placeholder image: one solid square PNG.  Usage: solid_png.py OUT.png RRGGBB [SIZE]"""
import struct, sys, zlib


def chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)


def main(out, rgb, size=48):
    row = b'\x00' + bytes.fromhex(rgb) * size
    png = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
    png += chunk(b'IDAT', zlib.compress(row * size)) + chunk(b'IEND', b'')
    open(out, 'wb').write(png)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2], *(int(a) for a in sys.argv[3:]))
