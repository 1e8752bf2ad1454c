/*
 * Declares an empty utility class with no fields or methods.
 */
package com.branerel.eurostickers.utils;

public class HashTagUtils
{
}
