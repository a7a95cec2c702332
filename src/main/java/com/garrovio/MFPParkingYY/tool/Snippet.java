package com.garrovio.MFPParkingYY.tool;

/**
 * 常用全局静态常量类
 * 
 */

public class Snippet {
     public static final String FILE= "file://";
}
