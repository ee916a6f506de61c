#!/usr/bin/env python3
"""Pins every resource that src/main/res ships to the id that the app's R.java gives it.

Writes src/main/res/values/public.xml (one <public> a resource) and src/main/res/values/ids.xml (the ids that the
layouts and menus declare, since aapt can pin only declared ids). aapt v1 forces type 0x01 to be attr, so a shipped
anim moves to type 0x02 (same entry), in public.xml and in R.java alike. Run it after adding or removing a resource.
"""
import os, re

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main')
RES = os.path.join(ROOT, 'res')
R_JAVA = os.path.join(ROOT, 'java', 'com', 'brasario', 'mainbadram', 'R.java')
OUT = ('public.xml', 'ids.xml')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'array': 'array', 'string-array': 'array',
              'integer-array': 'array', 'style': 'style', 'bool': 'bool', 'integer': 'integer', 'plurals': 'plurals'}


def read_r():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.match(r'\s*public static int (\w+) = (\d+);', line)
        if m:
            ids.setdefault(kind, {})[m.group(1)] = int(m.group(2))
    return ids


def shipped():
    found, declared_ids = set(), set()
    for folder in sorted(os.listdir(RES)):
        kind = folder.split('-')[0]
        for name in sorted(os.listdir(os.path.join(RES, folder))):
            path = os.path.join(RES, folder, name)
            if kind == 'values':
                if name in OUT:
                    continue
                text = open(path, encoding='utf-8').read()
                for tag, attrs in re.findall(r'<([\w-]+)\s+([^>]*?)/?>', text):
                    m = re.search(r'name="([^"]+)"', attrs)
                    t = re.search(r'type="(\w+)"', attrs)
                    if not m:
                        continue
                    if tag == 'item' and t:
                        found.add((t.group(1), m.group(1)))
                    elif tag in VALUE_TAGS:
                        found.add((VALUE_TAGS[tag], m.group(1)))
            else:
                found.add((kind, name.split('.')[0]))
                if kind in ('layout', 'menu'):
                    declared_ids.update(re.findall(r'"@\+id/(\w+)"', open(path, encoding='utf-8').read()))
    return found, declared_ids


def main():
    r = read_r()
    found, layout_ids = shipped()
    found |= {('id', i) for i in layout_ids}
    pubs, anims = [], []
    for kind, name in sorted(found):
        value = r.get(kind, {}).get(name.replace('.', '_'))
        if value is None:
            continue
        if kind == 'anim' and (value >> 16) & 0xff == 0x01:
            anims.append((name, value))
            value = (value & ~0xff0000) | 0x020000
        pubs.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
    ids = sorted(i for i in layout_ids if i in r.get('id', {}))
    header = '<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/pin_ids.py: do not edit -->\n<resources>\n'
    with open(os.path.join(RES, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write(header + '\n'.join(pubs) + '\n</resources>\n')
    with open(os.path.join(RES, 'values', 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write(header + ''.join('    <item type="id" name="%s"/>\n' % i for i in ids) + '</resources>\n')
    if anims:
        text = open(R_JAVA, encoding='utf-8').read()
        for name, value in anims:
            text = text.replace('int %s = %d;' % (name, value), 'int %s = %d;' % (name, (value & ~0xff0000) | 0x020000))
        open(R_JAVA, 'w', encoding='utf-8').write(text)
    print('pinned %d resources, %d ids declared' % (len(pubs), len(ids)))


if __name__ == '__main__':
    main()
