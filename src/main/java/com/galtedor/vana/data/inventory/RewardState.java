/*
 * Lists three reward states: NEED_VIDEO, HAS_REWARD and DELETED_REWARD.
 */
package com.galtedor.vana.data.inventory;

public enum RewardState {
    NEED_VIDEO,
    HAS_REWARD,
    DELETED_REWARD
}
