package de.alrinia.storage;

/** Marker for nodes of a storage network. */
public interface NetworkNode {}
