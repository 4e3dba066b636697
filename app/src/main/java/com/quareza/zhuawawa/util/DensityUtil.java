package com.quareza.zhuawawa.util;

/** Another name for DensityUtils. */
public class DensityUtil extends DensityUtils {
}
