package com.galtedor.vana.model;

/**
 * A single integer count exposed by a model.
 */
public interface Countable {
    int getCount();
}
