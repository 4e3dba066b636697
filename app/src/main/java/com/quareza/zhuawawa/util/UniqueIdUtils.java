package com.quareza.zhuawawa.util;

import java.util.UUID;

/**
 * Makes identifiers that are unique across calls.
 */
public class UniqueIdUtils {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
