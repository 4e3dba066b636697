/*
 * Empty class with no fields or methods, so it adds no behaviour.
 */
package com.quareza.zhuawawa.me.event;

public class AddressBase {
}
