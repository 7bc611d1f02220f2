/*
 * Three role events; their ordinals follow declaration order, with CREATE_ROLE first.
 */
package com.zenvono.pay.inter;

/**
 * 角色数据上报类型
 */
public enum RoleType {
    CREATE_ROLE, ENTER_GAME, ROLE_LEVELUP
}
