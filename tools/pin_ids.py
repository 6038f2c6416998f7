#!/usr/bin/env python3
"""Keeps src/main/res in step with the given R.java, whose ids the compiled resources must carry.

- res/values/ids.xml defines every id of R.java (aapt v1 does not count an @+id in a layout).
- res/values/public.xml pins every resource that res/ defines and R.java names to R.java's value.
Run by the build before aapt; safe to run by hand.
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
R_JAVA = os.path.join(ROOT, "src/main/java/cn/zenteria/mobile/zhongnan/R.java")
RES = os.path.join(ROOT, "src/main/res")
VALUES = os.path.join(RES, "values")
GENERATED = ("ids.xml", "public.xml")
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
              "integer": "integer", "array": "array", "string-array": "array", "integer-array": "array",
              "attr": "attr", "drawable": "drawable", "plurals": "plurals"}


def read_r():
    ids = {}
    kind = None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.search(r"public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"public static final int (\w+)\s*=\s*(-?\w+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def defined():
    found = {}
    for folder in sorted(os.listdir(RES)):
        kind = folder.split("-")[0]
        path = os.path.join(RES, folder)
        for name in sorted(os.listdir(path)):
            if kind != "values":
                found[(kind, name.split(".")[0])] = name.split(".")[0]
                continue
            if name in GENERATED:
                continue
            for el in ET.parse(os.path.join(path, name)).getroot().iter():
                res_name = el.get("name")
                kind_of = el.get("type") if el.tag == "item" else VALUE_TAGS.get(el.tag)
                if res_name and kind_of and not res_name.startswith("android:"):
                    found[(kind_of, res_name.replace(".", "_"))] = res_name
    return found


def write(path, lines):
    text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + "".join(lines) + "</resources>\n"
    old = open(path, encoding="utf-8").read() if os.path.exists(path) else None
    if old != text:
        with open(path, "w", encoding="utf-8") as out:
            out.write(text)


def main():
    r = read_r()
    os.makedirs(VALUES, exist_ok=True)
    write(os.path.join(VALUES, "ids.xml"),
          ['    <item type="id" name="%s"/>\n' % name for (kind, name) in sorted(r) if kind == "id"])
    found = defined()
    for (kind, name) in r:
        if kind == "id":
            found[(kind, name)] = name
    pins = []
    for key, value in sorted(r.items(), key=lambda item: item[1]):
        if key in found:
            pins.append('    <public type="%s" name="%s" id="0x%08x"/>\n' % (key[0], found[key], value))
    write(os.path.join(VALUES, "public.xml"), pins)
    return 0


if __name__ == "__main__":
    sys.exit(main())
