/*
 * Declares an empty public class with no fields or methods.
 */
package com.evdabex;

public class DataBindingInfo {}
