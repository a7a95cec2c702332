/*
 * Empty Serializable type whose fixed serialVersionUID keeps its stream identifier stable.
 */
package com.garrovio.MFPParkingYY.model;

import java.io.Serializable;

/** 停车订单 */
public class Order implements Serializable {
    private static final long serialVersionUID = 1L;

}
