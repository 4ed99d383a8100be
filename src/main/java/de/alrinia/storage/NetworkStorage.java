package de.alrinia.storage;

/** Marker for storage in a storage network. */
public interface NetworkStorage {}
