/*
 * Final class with no members, so it holds no state or helpers.
 */
package com.quareza.zhuawawa.me.event;

public final class AddressUtils {
}
