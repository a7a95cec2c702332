/* Stand-in for AMap's AMapException (com.amap.api.services.core): a search request that failed;
 * the stand-in search never fails. */
package com.amap.api.services.core;

public class AMapException extends Exception {
}
