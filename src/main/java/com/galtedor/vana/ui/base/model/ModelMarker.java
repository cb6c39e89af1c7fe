package com.galtedor.vana.ui.base.model;

/**
 * Marker interface without members.
 */
public interface ModelMarker {}
