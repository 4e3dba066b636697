/*
 * Declares an empty class with no fields or methods.
 */
package com.quareza.zhuawawa.play.model;

public class PrizeMarker {
}
