/*
 * Gives this package's Item the additional name CountableItem.
 */
package com.galtedor.vana.model.badge

typealias CountableItem = Item
