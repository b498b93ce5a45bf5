package com.evdabex.shared.models;

/**
 * Marker interface for items that can be displayed.
 */

public interface DisplayableItem { }
