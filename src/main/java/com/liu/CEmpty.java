/*
 * Declares an empty class with no fields or methods.
 */
package com.liu;

public class CEmpty
{
}
