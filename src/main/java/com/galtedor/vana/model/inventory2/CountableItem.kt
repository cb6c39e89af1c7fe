/*
 * Makes the badge package's Item available in this package as CountableItem.
 */
package com.galtedor.vana.model.inventory2

typealias CountableItem = com.galtedor.vana.model.badge.Item
