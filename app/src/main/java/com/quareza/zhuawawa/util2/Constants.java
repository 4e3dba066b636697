/*
 * An empty final class: it declares no constants or other members.
 */
package com.quareza.zhuawawa.util2;

public final class Constants {
}
