/*
 * Declares an empty public class with no fields or methods.
 */
package com.welvavik.mobile.livetv.datatype;

public class HuDataType {
}
