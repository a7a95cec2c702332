#!/bin/sh
# Usage: gen-public-xml.sh path/to/com/ice/R.java > res/values/public.xml
# Every "public static final int NAME = 0x7fTTEEEE;" inside "class TYPE {" becomes
#   <public type="TYPE" name="NAME" id="0x7fTTEEEE"/>
# (styleable is skipped: it is not a resource type). Pinned ids are also declared with
# <item type="id"/>, because aapt checks public.xml before it collects "@+id/" from layouts
# ("Public symbol id/X declared here is not defined" otherwise).
awk '
  BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
          print "<!-- generated from com/ice/R.java by gen-public-xml.sh: pins these ids in the aapt-generated R -->"
          print "<resources>" }
  /static final class [a-z]+/ { match($0, /class [a-z]+/); type = substr($0, RSTART + 6, RLENGTH - 6); next }
  type != "styleable" && /static final int [A-Za-z0-9_]+ *= *0x7f[0-9a-fA-F]+/ {
    match($0, /int [A-Za-z0-9_]+/); name = substr($0, RSTART + 4, RLENGTH - 4)
    match($0, /0x7f[0-9a-fA-F]+/); id = substr($0, RSTART, RLENGTH)
    if (type == "id") printf "    <item type=\"id\" name=\"%s\" />\n", name
    printf "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", type, name, id
  }
  END { print "</resources>" }
' "$1"
