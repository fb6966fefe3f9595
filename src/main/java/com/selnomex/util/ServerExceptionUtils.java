/*
 * Declares the ServerExceptionUtils class, which has no fields or methods.
 */
package com.selnomex.util;

public class ServerExceptionUtils {
}
