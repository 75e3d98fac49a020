/*
 * Holds one public static counter, starting at zero.
 */
package com.liu;

public class Count
{
    public static int count = 0;
}
