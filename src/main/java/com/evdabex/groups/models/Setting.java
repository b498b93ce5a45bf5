/*
 * Declares an empty model class with no fields or methods.
 */
package com.evdabex.groups.models;

public class Setting {
}
