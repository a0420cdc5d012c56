/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.elsania.friday.tool;

public class GPUImageFilterTools {
}
