/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.welmevel.rightbe.bindings;

public class VersionInfo {
}
