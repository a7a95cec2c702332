/* Stand-in for AMap's PoiItemDetail (com.amap.api.services.poisearch): details of one place; the
 * stand-in search never sends any. */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
