/*
 * Declares an empty bean type with no fields, constructors or methods.
 */
package com.torberio.fontsdk.bean;

public class Category {

}
