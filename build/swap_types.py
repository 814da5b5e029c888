#!/usr/bin/env python3
"""Swaps resource type ids 1 and 4 of package 0x7f in a packaged apk and in generated R.java files.

Debian's aapt (version 1) wants attr as type 1, the committed R.java numbers anim 1 and attr 4;
res/values/public.xml gives attr 0x7f01.... and anim 0x7f04...., and this step swaps them back.
  swap_types.py apk IN OUT          the resource table and every compiled XML file
  swap_types.py java FILE...        the numbers in generated R classes, in place
"""
import re, struct, sys, zipfile

REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(v):
    if v >> 24 == 0x7f and (v >> 16) & 0xff in (1, 4):
        return (v & 0xff00ffff) | ((5 - ((v >> 16) & 0xff)) << 16)
    return v


def fix_u32(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def fix_value(buf, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[off + 3] in REF_TYPES:
        fix_u32(buf, off + 4)


def fix_package(buf, start):
    header_size, size = struct.unpack_from('<HI', buf, start + 2)
    if struct.unpack_from('<I', buf, start + 8)[0] != 0x7f:
        return
    type_strings = start + struct.unpack_from('<I', buf, start + 268)[0]
    # the type-name pool: swap the offsets of strings 0 and 3 (type ids 1 and 4)
    offs = type_strings + struct.unpack_from('<H', buf, type_strings + 2)[0]
    a, b = struct.unpack_from('<II', buf, offs)[0], struct.unpack_from('<I', buf, offs + 12)[0]
    struct.pack_into('<I', buf, offs, b)
    struct.pack_into('<I', buf, offs + 12, a)
    pos = start + header_size
    while pos < start + size:
        ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype in (0x0201, 0x0202) and buf[pos + 8] in (1, 4):
            buf[pos + 8] = 5 - buf[pos + 8]
        if ctype == 0x0201:
            count, entries = struct.unpack_from('<II', buf, pos + 12)
            for i in range(count):
                eo = struct.unpack_from('<I', buf, pos + chead + 4 * i)[0]
                if eo == 0xffffffff:
                    continue
                e = pos + entries + eo
                esize, flags = struct.unpack_from('<HH', buf, e)
                if flags & 0x0001:  # a bag: parent, then (name, value) pairs
                    fix_u32(buf, e + 8)
                    n = struct.unpack_from('<I', buf, e + 12)[0]
                    for k in range(n):
                        m = e + esize + 12 * k
                        fix_u32(buf, m)
                        fix_value(buf, m + 4)
                else:
                    fix_value(buf, e + esize)
        pos += csize


def fix_table(data):
    buf = bytearray(data)
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        ctype, _, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0200:
            fix_package(buf, pos)
        pos += csize
    return bytes(buf)


def fix_xml(data):
    buf = bytearray(data)
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0180:  # resource map
            for o in range(pos + chead, pos + csize, 4):
                fix_u32(buf, o)
        elif ctype == 0x0102:  # start element: attributes
            ext = pos + chead
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(acount):
                fix_value(buf, ext + astart + asize * i + 12)
        elif ctype == 0x0104:  # CDATA
            fix_value(buf, pos + chead + 4)
        pos += csize
    return bytes(buf)


def main():
    if sys.argv[1] == 'apk':
        with zipfile.ZipFile(sys.argv[2]) as zin, zipfile.ZipFile(sys.argv[3], 'w') as zout:
            for info in zin.infolist():
                data = zin.read(info)
                if info.filename == 'resources.arsc':
                    data = fix_table(data)
                elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                    data = fix_xml(data)
                zout.writestr(info, data)
    else:
        for path in sys.argv[2:]:
            text = open(path).read()
            text = re.sub(r'0x7f0([14])([0-9a-f]{4})', lambda m: '0x7f0%d%s' % (5 - int(m.group(1)), m.group(2)), text)
            open(path, 'w').write(text)


if __name__ == '__main__':
    main()
